package com.quasalix.templateapp.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the images of an HTML text with Picasso: each image starts empty, and once loaded it is
 * scaled to the given width at most and the text is laid out again.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private final Resources resources;
    private final Picasso picasso;
    private final TextView textView;
    private final int maxWidth;
    /**
     * Picasso holds its targets weakly, so they are kept here until their image arrives.
     */
    private final Set<Target> targets = new HashSet<>();

    public PicassoImageGetter(Resources resources, Picasso picasso, TextView textView, int maxWidth) {
        this.resources = resources;
        this.picasso = picasso;
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The holder is returned with empty bounds, so the text is first laid out without room for
        // the image.
        final ImageHolder holder = new ImageHolder();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(this);
                int width = Math.min(bitmap.getWidth(), maxWidth);
                // Keeps the aspect ratio: a 1600×1200 image with maxWidth 800 is drawn 800×600.
                // Narrower images keep their size.
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                holder.drawable = new BitmapDrawable(resources, bitmap);
                holder.drawable.setBounds(0, 0, width, height);
                holder.setBounds(0, 0, width, height);
                // Setting the same text again lays it out with the holder's new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed image stays empty and is no longer held.
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        picasso.load(source).into(target);
        return holder;
    }

    private static class ImageHolder extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the image has loaded.
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
