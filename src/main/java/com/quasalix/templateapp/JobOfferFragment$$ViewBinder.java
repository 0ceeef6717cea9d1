/*
 * Binds the job list fragment's list and empty views from its inflated layout on top of the base
 * fragment's own bindings. It sends list item clicks to the fragment's onItemClick, and on unbind
 * clears both fields after the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class JobOfferFragment$$ViewBinder<T extends JobOfferFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Butter Knife's findRequiredView throws if android.R.id.list is missing, so the layout must
    // contain it; this one view receives both the field and the click listener.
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
