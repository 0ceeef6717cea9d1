/*
 * Fills a job row holder's title, body and image fields from a row view by id, each one required,
 * and sets all three back to null on unbind; the bind runs from the ViewHolder constructor.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class JobOfferFragment$HereAdapter$ViewHolder$$ViewBinder<T extends JobOfferFragment.HereAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.body = null;
    target.image = null;
  }
}
