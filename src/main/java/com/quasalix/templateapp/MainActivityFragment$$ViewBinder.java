/*
 * Binds the top screen's slider, slider position, ticker, menu grid and ad container by id after
 * the superclass binds BaseFragment's fields, and unbind clears them after the superclass does;
 * none of these views gets a click handler here.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class MainActivityFragment$$ViewBinder<T extends MainActivityFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each id must exist in fragment_main, since a missing required view stops the bind with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.slider_position, "field 'sliderPosition'");
    target.sliderPosition = finder.castView(view, R.id.slider_position, "field 'sliderPosition'");
    view = finder.findRequiredView(source, R.id.ticker, "field 'ticker'");
    target.ticker = finder.castView(view, R.id.ticker, "field 'ticker'");
    view = finder.findRequiredView(source, R.id.menu_grid, "field 'menuGrid'");
    target.menuGrid = finder.castView(view, R.id.menu_grid, "field 'menuGrid'");
    view = finder.findRequiredView(source, R.id.ads, "field 'ads'");
    target.ads = finder.castView(view, R.id.ads, "field 'ads'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared so the old views are not held once the fragment is unbound.
    target.slider = null;
    target.sliderPosition = null;
    target.ticker = null;
    target.menuGrid = null;
    target.ads = null;
  }
}
