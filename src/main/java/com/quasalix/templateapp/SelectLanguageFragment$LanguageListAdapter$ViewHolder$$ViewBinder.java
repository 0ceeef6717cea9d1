/*
 * Fills a row holder's symbol and name fields from the row view passed to bind, failing if either
 * id is absent, and nulls both on unbind; unlike the fragment binders it has no base binder to
 * call.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

public class SelectLanguageFragment$LanguageListAdapter$ViewHolder$$ViewBinder<T extends SelectLanguageFragment.LanguageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.symbol, "field 'symbol'");
    target.symbol = finder.castView(view, R.id.symbol, "field 'symbol'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {

    target.symbol = null;
    target.name = null;
  }
}
