package com.meldetro.vibe.vibedating1.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

//class used for resizable image view
public class ResizableImageView extends ImageView {

    /*in general resizable image view solves the problem of
    * treating images responsive. in general all you are telling
    * is width and length of it, but scaling is ignored. so to
    * tackle this issue this class does that work.. it compares
    * the aspect ratio of the image with the one of the view and
    * scales one side accordingly.*/

    public ResizableImageView(Context context, AttributeSet attrs) {//simple constructor
        // Layout inflation calls this AttributeSet constructor when the view is declared in XML.
        super(context, attrs);
    }
    public ResizableImageView(Context context) {//simple constructor
        super(context);
    }

    //what to do when measuring or setting image view
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable(); //but first get the displayable

        //but drawable can be null, or have no size to keep the ratio of
        if(d==null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0){// then use the sizes the measure specs give
            super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        else{
            //else get height and width of the drawable
            int myDrawableHeight = d.getIntrinsicHeight();
            int myDrawableWidth = d.getIntrinsicWidth();

            //also get the specified width and height
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            //aspect ratio of the drawable
            float imageProportion = 0;
            if( myDrawableHeight > 0){
                imageProportion = (float) myDrawableWidth / (float) myDrawableHeight;
            }

            //aspect ratio of the resizable image view
            float screenProportion = 0;
            // A zero height size leaves screenProportion at 0, so any image ratio takes the
            // width-keeping branch below.
            if(height > 0){
                screenProportion = (float) width/ (float) height;
                // it makes the image fit within the view
                // and maintains the aspect ratio
                // without stretching the image
            }

            //compare the proportions and decide what to do
            if(imageProportion >= screenProportion){
                //image is relatively wider than the view, so keep width and scale height
                height = (myDrawableHeight*width)/myDrawableWidth;
            }
            else{
                // Multiplying before dividing keeps integer precision, e.g. a 200x400 drawable in
                // a 300x300 spec gives width 200*300/400 = 150.
                width = (myDrawableWidth*height) / myDrawableHeight;
            }

            // For the width-keeping branch, a 400x200 drawable in a 300x300 spec gets height
            // 200*300/400 = 150, so 300x150.
            setMeasuredDimension(width,height);
        }
    }
}
