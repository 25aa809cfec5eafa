/*
 * Robolectric tests that ChatActivity and ImageFragment inflate their layouts, and that
 * ResizableImageView sizes itself from its drawable. One view is measured again and again with a
 * fixed width and a height limit, and the drawable is swapped between measures. Each result
 * therefore depends only on the drawable set last.
 */
package com.meldetro.vibe.vibedating1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldetro.vibe.vibedating1.Activity.ChatActivity;
import com.meldetro.vibe.vibedating1.Fragment.ImageFragment;
import com.meldetro.vibe.vibedating1.view.ResizableImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ChatActivity, ImageFragment and ResizableImageView. */
public class SmallScreensTest extends AppTestBase {

    @Test
    public void chatActivityAndImageFragmentShowTheirLayouts() {
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        // The content frame holds exactly one child, the root of the chat layout.
        assertEquals(1, ((ViewGroup) chat.findViewById(android.R.id.content)).getChildCount());

        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        ImageFragment image = new ImageFragment();
        // commitNow attaches the fragment at once, so its view exists when checked next.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, image).commitNow();
        assertTrue(image.getView() instanceof ImageView);
        assertTrue(image.getView().isShown());
    }

    @Test
    public void resizableImageViewMeasuresToTheGivenSizesAndKeepsThePhotosAspectRatio() {
        ResizableImageView view = new ResizableImageView(context());
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, AT_MOST));
        // The sizes alone, with none of the specs' mode bits left in the measured values.
        assertEquals(300, view.getMeasuredWidthAndState());
        assertEquals(200, view.getMeasuredHeightAndState());

        view.setImageDrawable(new BitmapDrawable(context().getResources(), Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        // A 200 by 400 bitmap is twice as tall as wide. The full width of 300 would need a height
        // of 600, over the limit of 300, so the height becomes 300 and the width 300 × 200 / 400 =
        // 150, even though the width spec is exact.
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, AT_MOST));
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
        view.setImageDrawable(new BitmapDrawable(context().getResources(), Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        // For 400 by 200 the full width fits: a width of 300 gives a height of 300 × 200 / 400 =
        // 150.
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
        // A drawable without a size has no ratio to keep.
        view.setImageDrawable(new ShapeDrawable());
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(200, AT_MOST));
        // The results are the spec sizes, 300 and 200, just as with no drawable.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }
}
