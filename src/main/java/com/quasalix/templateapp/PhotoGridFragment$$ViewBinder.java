/*
 * After the base binder runs, this binder finds PhotoGridFragment's list and empty views by their
 * android ids, sends the list's item taps and long presses to the fragment's handlers, and clears
 * both fields on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class PhotoGridFragment$$ViewBinder<T extends PhotoGridFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout has no view with the list id; its message names every
    // member that depends on that view.
    view = finder.findRequiredView(source, android.R.id.list, "field 'list', method 'onItemClick', and method 'onItemLongClick'");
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
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The fragment's return value tells the list whether the long press was consumed.
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
    target.empty = finder.castView(finder.findRequiredView(source, android.R.id.empty, "field 'empty'"), android.R.id.empty, "field 'empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Reached through ButterKnife.unbind in BaseFragment.onDestroyView; setting the fields to null
    // lets the old views be released.
    target.list = null;
    target.empty = null;
  }
}
