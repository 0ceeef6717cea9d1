/*
 * Measures as a square: picks one side length from the incoming specs and passes it to the
 * superclass as an EXACTLY spec for both width and height.
 */
package com.quasalix.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int size;
        // An exact nonzero width wins; otherwise an exact nonzero height, or a zero width, sets
        // the size; otherwise the smaller side is used, so AT_MOST 500 by AT_MOST 300 gives 300.
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            size = widthSize;
        } else if ((heightMode == MeasureSpec.EXACTLY && heightSize > 0) || widthSize == 0) {
            size = heightSize;
        } else if (heightSize != 0 && widthSize >= heightSize) {
            size = heightSize;
        } else {
            size = widthSize;
        }

        int finalMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }
}
