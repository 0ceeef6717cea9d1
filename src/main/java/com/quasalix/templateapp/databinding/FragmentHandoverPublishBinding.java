/*
 * Exposes the phrase text view and the copy and republish buttons of the fragment_handover_publish
 * layout, along with static inflate and bind entry points. Calls without a component resolve
 * DataBindingUtil.getDefaultComponent() and pass it to the deprecated overloads. Those inflate
 * through ViewDataBinding.inflateInternal or bind an existing view through the base class bind,
 * both keyed by this layout's id.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class FragmentHandoverPublishBinding extends ViewDataBinding {
  @NonNull
  public final Button copyPhrase;

  @NonNull
  public final TextView handoverPhrase;

  @NonNull
  public final Button republishPhrase;

  protected FragmentHandoverPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button copyPhrase, TextView handoverPhrase, Button republishPhrase) {
    // Parameter order is copyPhrase, handoverPhrase, republishPhrase; a subclass must pass its
    // views in exactly that order, whatever their slot numbers.
    super(_bindingComponent, _root, _localFieldCount);
    this.copyPhrase = copyPhrase;
    this.handoverPhrase = handoverPhrase;
    this.republishPhrase = republishPhrase;
  }

  @NonNull
  public static FragmentHandoverPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHandoverPublishBinding>inflateInternal(inflater, R.layout.fragment_handover_publish, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHandoverPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent, no attach: the returned view has no parent yet.
    return ViewDataBinding.<FragmentHandoverPublishBinding>inflateInternal(inflater, R.layout.fragment_handover_publish, null, false, component);
  }

  @NonNull
  public static FragmentHandoverPublishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverPublishBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over an existing view using this layout's id.
    return (FragmentHandoverPublishBinding)bind(component, view, R.layout.fragment_handover_publish);
  }
}
