/*
 * Declares the typed view fields for the activity_select_fav_shop_old layout and the static entry
 * points that produce them. Every inflate and bind overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin. That twin does the
 * work through ViewDataBinding.inflateInternal or the base class bind with this layout's id. The
 * constructor only stores the five views it receives, and locating them in the view tree is left
 * to the subclass that calls it.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class ActivitySelectFavShopOldBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Spinner spinnerFavGroup;

  @NonNull
  public final Spinner spinnerFavShop;

  @NonNull
  public final Button submit;

  @NonNull
  public final Toolbar toolbar;

  protected ActivitySelectFavShopOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView2, Spinner spinnerFavGroup, Spinner spinnerFavShop, Button submit, Toolbar toolbar) {
    // _localFieldCount is the number of observable fields the subclass tracks;
    // ActivitySelectFavShopOldBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView2 = scrollView2;
    this.spinnerFavGroup = spinnerFavGroup;
    this.spinnerFavShop = spinnerFavShop;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySelectFavShopOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectFavShopOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectFavShopOldBinding>inflateInternal(inflater, R.layout.activity_select_fav_shop_old, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectFavShopOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectFavShopOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the inflated view comes back detached and
    // without parent layout params.
    return ViewDataBinding.<ActivitySelectFavShopOldBinding>inflateInternal(inflater, R.layout.activity_select_fav_shop_old, null, false, component);
  }

  @NonNull
  public static ActivitySelectFavShopOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectFavShopOldBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the layout id tells the base class which binding type to
    // build.
    return (ActivitySelectFavShopOldBinding)bind(component, view, R.layout.activity_select_fav_shop_old);
  }
}
