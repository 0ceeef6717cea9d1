/*
 * Binds the single headerTitleText field of a HeaderViewHolder to the view with id title, failing
 * with the quoted description if that view is missing, and nulls it on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

public class MenuDetailFragment$HeaderViewHolder$$ViewBinder<T extends com.quasalix.templateapp.MenuDetailFragment.HeaderViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'headerTitleText'");
    target.headerTitleText = finder.castView(view, R.id.title, "field 'headerTitleText'");
  }

  @Override public void unbind(T target) {
    target.headerTitleText = null;
  }
}
