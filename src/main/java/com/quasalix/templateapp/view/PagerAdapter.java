package com.quasalix.templateapp.view;

/**
 * The adapter of LoopViewPager: the served ViewPager's adapter under the name the slideshow uses.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
