/*
 * Binds the single label text view of a list row or divider into its holder, and clears it again
 * on unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

public class GroupShopListFragment$HereAdapter$ViewHolder$$ViewBinder<T extends com.quasalix.templateapp.GroupShopListFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required in both row layouts, because the holder is built for dividers and elements alike.
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override
  public void unbind(T target) {
    target.label = null;
  }
}
