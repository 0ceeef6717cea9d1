/*
 * Wires MenuDetailFragment's list and empty views after BaseFragment's own bindings, and routes
 * list item clicks to the fragment's onItemClick with all four arguments unchanged. bind looks
 * each view up by id in the source, casts it to the field's type and stores it. unbind calls the
 * base first and then drops both view references, so the fragment no longer holds them.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

public class MenuDetailFragment$$ViewBinder<T extends com.quasalix.templateapp.MenuDetailFragment>
        extends com.quasalix.templateapp.base.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onItemClick'");
    target.list = finder.castView(view, android.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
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
