/*
 * Binds MovieDetailFragment's list and empty views after the base fragment's bindings and installs
 * an item-click listener on the list. unbind runs the base first, then nulls both views.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

public class MovieDetailFragment$$ViewBinder<T extends com.quasalix.templateapp.MovieDetailFragment>
        extends com.quasalix.templateapp.base.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onThumbnailClick'");
    target.list = finder.castView(view, android.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only p2, the row position, reaches the fragment. Rows still arrive here through
          // performItemClick from the thumbnail listener, even though the adapter disables them.
          target.onThumbnailClick(p2);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, android.R.id.empty, "field 'empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.list = null;
    target.empty = null;
  }
}
