package com.quasalix.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The slideshow's pager; the served ViewPager does the paging.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Set through reflection by SlideViewPagerSetupDelegate to change the paging speed; handed on
     * to the ViewPager before the next page change.
     */
    private Scroller mScroller;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The replacement is handed over once and then dropped, so later page changes keep
        // whatever scroller ViewPager now holds.
        if (mScroller != null) {
            try {
                // The field name must match ViewPager's private field. If it does not, the swap is
                // skipped with a warning and the default speed stays.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, mScroller);
            } catch (Exception e) {
                Log.w(LoopViewPager.class.getSimpleName(), "scroller not replaced", e);
            }
            mScroller = null;
        }
        super.setCurrentItem(item, smoothScroll);
    }
}
