/*
 * Binds the notification list fragment's views after the base fragment's own bindings. The
 * required android list view becomes its list field and forwards only the clicked position to
 * onItemClick(int). The required android empty view becomes its empty field. unbind nulls both
 * fields after the base unbinding.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class NotificationListFragment$$ViewBinder<T extends NotificationListFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
          // Only the position is passed; the fragment looks the item up in its own adapter.
          target.onItemClick(p2);
        }
      });
    target.empty = finder.castView(finder.findRequiredView(source, android.R.id.empty, "field 'empty'"), android.R.id.empty, "field 'empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.list = null;
    target.empty = null;
  }
}
