/*
 * Gives typed access to the two buttons of the fragment_handover_index layout and to factories
 * that produce the binding. Each overload lacking a component obtains
 * DataBindingUtil.getDefaultComponent() and delegates to a deprecated overload. There the real
 * inflate goes through ViewDataBinding.inflateInternal and the real bind through the base class
 * bind with this layout's id.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class FragmentHandoverIndexBinding extends ViewDataBinding {
  @NonNull
  public final Button checkHandoverNumber;

  @NonNull
  public final Button executeHandover;

  protected FragmentHandoverIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkHandoverNumber, Button executeHandover) {
    // The superclass is given the root view and the observable-field count; the subclass in this
    // package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkHandoverNumber = checkHandoverNumber;
    this.executeHandover = executeHandover;
  }

  @NonNull
  public static FragmentHandoverIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot true and a non-null root, the new view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHandoverIndexBinding>inflateInternal(inflater, R.layout.fragment_handover_index, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHandoverIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHandoverIndexBinding>inflateInternal(inflater, R.layout.fragment_handover_index, null, false, component);
  }

  @NonNull
  public static FragmentHandoverIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverIndexBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that already exists; no inflation takes place.
    return (FragmentHandoverIndexBinding)bind(component, view, R.layout.fragment_handover_index);
  }
}
