/*
 * A Robolectric test that walks ProfileDataActivity's pages for a user first created through
 * confirm_otp1.php, then checks every field the server stored. The wizard reads the user id and
 * location from SplashScreenActivity's static fields, so these are set before the activity starts.
 * Pages are visited in order, and each is awaited until its views exist. The photo step imitates
 * the camera by writing a file where the camera intent asks and returning RESULT_OK. The last
 * check compares the uploaded image with the file the app saved on external storage.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.meldetro.vibe.vibedating1.Activity.ProfileDataActivity;
import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up wizard sends what it collected, then opens MainActivity. */
public class SignUpWizardTest extends AppTestBase {

    /**
     * Sets the text of the EditText with this id; any other view type fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void doneStoresTheWholeProfileAndOpensMain() throws Exception {
        String id = api("confirm_otp1.php", "phone", "+15550104000").getAsJsonObject().get("id").getAsString();
        // The wizard's upload carries these values, as the latitude and langitute checks at the
        // end show.
        SplashScreenActivity.profile_id = id;
        SplashScreenActivity.latitude1 = 35.68;
        SplashScreenActivity.longitude1 = 139.69;
        final ProfileDataActivity activity = Robolectric.setupActivity(ProfileDataActivity.class);

        type(activity, R.id.input_name, "Ana");
        type(activity, R.id.input_email, "ana@example.com");
        type(activity, R.id.input_number, "+15550104000");
        type(activity, R.id.input_password, "secret");
        activity.findViewById(R.id.next_page1).performClick();
        // A page's views can be found only after the wizard has moved to that page, so the test
        // waits for one of them.
        await(() -> activity.findViewById(R.id.gender_women) != null);
        activity.findViewById(R.id.gender_women).performClick();
        activity.findViewById(R.id.choose_male).performClick();
        activity.findViewById(R.id.next_page2).performClick();
        await(() -> activity.findViewById(R.id.calender_btn) != null);
        activity.findViewById(R.id.calender_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; the stored date is 1990-3-5, with no
        // zero padding.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.next_page4).performClick();
        await(() -> activity.findViewById(R.id.cemara_btn1) != null);

        // The camera writes its photo where the app asks it to, and the app shows it.
        File storage = Environment.getExternalStorageDirectory();
        // The camera button opens a dialog, and its first item leads to the camera intent read
        // next.
        activity.findViewById(R.id.cemara_btn1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy refuses an existing target, so nothing may be at the output path yet. The
        // source path is relative to the working directory, which must be the app module.
        Files.copy(Paths.get("src/main/res/drawable/man.png"), Paths.get(output.getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Taking the photo opens no further activity.
        assertNull(next(activity));
        // The photo shown is the camera's, 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.main_profile)).getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.done_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

        JsonObject profile = profile(id).getAsJsonObject();
        assertEquals("Ana", profile.get("name").getAsString());
        assertEquals("ana@example.com", profile.get("email_id").getAsString());
        assertEquals("women", profile.get("gender").getAsString());
        assertEquals("male", profile.get("intrasted_in").getAsString());
        assertEquals("1990-3-5", profile.get("dob").getAsString());
        assertEquals("35.68", profile.get("latitude").getAsString());
        assertEquals("139.69", profile.get("langitute").getAsString());
        byte[] photo = http.newCall(new Request.Builder().url(profile.get("images").getAsString()).build()).execute().body().bytes();
        // The first file in Phoenix/default is taken as the saved photo, so that folder should
        // hold only this run's file. The bytes served from the images URL must equal it.
        File saved = new File(storage, "Phoenix/default").listFiles()[0];
        assertArrayEquals(Files.readAllBytes(saved.toPath()), photo);
    }
}
