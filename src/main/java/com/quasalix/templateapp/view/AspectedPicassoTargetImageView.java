/*
 * An image view that acts as a Picasso Target: it shows the placeholder and error drawables as
 * given and scales a loaded bitmap to a set width or height while keeping its aspect ratio. The
 * size has to be set through the setters before the bitmap arrives, because it is read only in
 * onBitmapLoaded.
 */
package com.quasalix.templateapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AspectedPicassoTargetImageView extends AppCompatImageView implements Target {

    private int imageWidth = 0;  // target width; takes precedence over height, 0 to ignore
    private int imageHeight = 0; // target height, used when width is 0
    public AspectedPicassoTargetImageView(Context context) {
        super(context);
    }

    public AspectedPicassoTargetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectedPicassoTargetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (imageWidth != 0 || imageHeight != 0) {
            /*
            need to resize, keeping the aspect ratio
             */
            float scale;
            if (imageWidth != 0) {
                // One factor scales both axes, e.g. imageWidth 300 on a 600x400 bitmap gives 0.5
                // and a 300x200 result; imageHeight 100 alone on the same bitmap gives 0.25 and
                // 150x100.
                scale = ((float) imageWidth) / bitmap.getWidth();
            } else {
                scale = ((float) imageHeight) / bitmap.getHeight();
            }

            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.setScale(scale, scale);
            // recreate the new Bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            setImageBitmap(resizedBitmap);
        } else
            setImageBitmap(bitmap);
    }

    /**
     * Scales source by sWidth/tWidth and truncates toward zero, e.g. source 100, sWidth 300,
     * tWidth 600 gives 50.
     */
    private int ratioConvert(int source, int sWidth, int tWidth) {
        return (int) (source * ((double)sWidth / (double)tWidth));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setImageDrawable(placeHolderDrawable);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
