/*
 * Binds the title, thumbnail and description views of one movie row holder, each looked up by id
 * in the row and cast to the field's type. An id that is missing makes bind fail with the quoted
 * field description, and unbind drops all three references.
 */
package com.quasalix.templateapp;

import android.view.View;

public class MovieDetailFragment$HereAdapter$ViewHolder$$ViewBinder<T extends com.quasalix.templateapp.MovieDetailFragment.HereAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.thumbnail = null;
    target.description = null;
  }
}
