/*
 * Binds a list row holder's required button to its btn field and clears it on unbind. It has no
 * base binder to call first.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

public class MenuCategoryListFragment$HereAdapter$Holder$$ViewBinder<T extends MenuCategoryListFragment.HereAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
  }

  @Override
  public void unbind(T target) {
    target.btn = null;
  }
}
