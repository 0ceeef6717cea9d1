/*
 * Binds the shop page's view fields to views found by id in the inflated layout, wires the
 * favourite and phone views to their click handlers, and unbind clears the same fields.
 * ButterKnife.bind in the fragment's onCreateView runs bind, so the fields are set before
 * onActivityCreated touches them.
 */
package com.quasalix.templateapp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class EachShopDetailFragment$$ViewBinder<T extends EachShopDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds BaseFragment's own fields first; unbind likewise calls up before
    // clearing this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every id bound here must exist in fragment_each_shop_detail.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.favorite_button, "field 'favoriteButton' and method 'onClickFavorite'");
    target.favoriteButton = finder.castView(view, R.id.favorite_button, "field 'favoriteButton'");
    // The debouncing listener drops repeated taps that come in together, so a burst of taps on the
    // star sends one favourite request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.slider_position, "field 'sliderPosition'");
    target.sliderPosition = finder.castView(view, R.id.slider_position, "field 'sliderPosition'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClickPhone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.shop_details, "field 'shopDetails'");
    target.shopDetails = finder.castView(view, R.id.shop_details, "field 'shopDetails'");
    view = finder.findRequiredView(source, R.id.shop_menus, "field 'shopMenus'");
    target.shopMenus = finder.castView(view, R.id.shop_menus, "field 'shopMenus'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields lets the old view hierarchy go once the fragment is unbound; they stay
    // null until the next bind.
    target.name = null;
    target.favoriteButton = null;
    target.slider = null;
    target.sliderPosition = null;
    target.address = null;
    target.phone = null;
    target.email = null;
    target.shopDetails = null;
    target.shopMenus = null;
  }
}
