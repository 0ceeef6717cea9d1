/*
 * Pager adapter that shows a fixed list of ImageViews, one per page, each added at full width and
 * at the given height in pixels.
 */
package com.quasalix.templateapp.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalix.templateapp.view.PagerAdapter;

import java.util.List;

public class LoopViewPagerAdapter extends PagerAdapter {

    private List<ImageView> images = null;
    private int pagerHeight = 0;

    public LoopViewPagerAdapter(List<ImageView> images, int pagerHeight) {
       this.images = images;
       this.pagerHeight = pagerHeight;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The ImageView itself is both the page and its key object, which is why isViewFromObject
        // compares with equals and destroyItem removes the key object as a view.
        container.addView(images.get(position), ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight);
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
