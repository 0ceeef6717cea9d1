/*
 * Fills a FooterViewHolder's text and image fields from the footer layout and clears them on
 * unbind. findRequiredView fails with the quoted field description when an id is absent, and
 * castView fails the same way when the view is not the field's type.
 */
package com.quasalix.templateapp;

import android.view.View;

public class MenuDetailFragment$FooterViewHolder$$ViewBinder<T extends com.quasalix.templateapp.MenuDetailFragment.FooterViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_text, "field 'footerText'");
    target.footerText = finder.castView(view, R.id.footer_text, "field 'footerText'");
    view = finder.findRequiredView(source, R.id.footer_image, "field 'footerImage'");
    target.footerImage = finder.castView(view, R.id.footer_image, "field 'footerImage'");
  }

  @Override public void unbind(T target) {
    target.footerText = null;
    target.footerImage = null;
  }
}
