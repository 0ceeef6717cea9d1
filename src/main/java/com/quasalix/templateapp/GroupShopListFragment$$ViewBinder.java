/*
 * Binds the shop list fragment's list and empty views from Android's standard ids and routes list
 * item clicks to the fragment's onItemClick; unbind drops both fields after the base binder has
 * run.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

public class GroupShopListFragment$$ViewBinder<T extends com.quasalix.templateapp.GroupShopListFragment> extends com.quasalix.templateapp.base.BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onItemClick'");
    target.list = finder.castView(view, android.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row view and its position are passed; the parent and row id are dropped, and
          // the position counts divider rows too.
          target.onItemClick(p1, p2);
        }
      });
    view = finder.findRequiredView(source, android.R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, android.R.id.empty, "field 'empty'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.list = null;
    target.empty = null;
  }
}
