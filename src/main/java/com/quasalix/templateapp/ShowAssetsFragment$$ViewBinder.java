/*
 * Binds ShowAssetsFragment's one text view after the base binder, failing if the id is missing,
 * and nulls it after the base unbind.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class ShowAssetsFragment$$ViewBinder<T extends ShowAssetsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.text = null;
  }
}
