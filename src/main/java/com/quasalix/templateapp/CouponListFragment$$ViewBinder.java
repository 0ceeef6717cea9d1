/*
 * Connects CouponListFragment to its layout after the base binder has run. It requires the list
 * and empty views, stores them in the fragment, and passes each item click with all four arguments
 * to onItemClick. unbind clears both fields after the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class CouponListFragment$$ViewBinder<T extends com.quasalix.templateapp.CouponListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id, or a view of the wrong type, stops binding with an error that names the field.
    view = finder.findRequiredView(source, android.R.id.list, "field 'list' and method 'onItemClick'");
    target.list = finder.castView(view, android.R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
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
