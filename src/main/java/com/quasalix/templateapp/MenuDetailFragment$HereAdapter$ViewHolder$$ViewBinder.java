/*
 * Binds the three views a menu-detail row holder uses: a text title, a web view for the body and
 * an image view, each looked up by id in the row. Every lookup is required, so a row layout
 * missing one of these ids fails at bind time rather than later in getView. unbind nulls all
 * three.
 */
package com.quasalix.templateapp;

import android.view.View;

public class MenuDetailFragment$HereAdapter$ViewHolder$$ViewBinder<T extends com.quasalix.templateapp.MenuDetailFragment.HereAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.detail_body, "field 'detailBody'");
    target.detailBody = finder.castView(view, R.id.detail_body, "field 'detailBody'");
    view = finder.findRequiredView(source, R.id.detail_image, "field 'detailImage'");
    target.detailImage = finder.castView(view, R.id.detail_image, "field 'detailImage'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.detailBody = null;
    target.detailImage = null;
  }
}
