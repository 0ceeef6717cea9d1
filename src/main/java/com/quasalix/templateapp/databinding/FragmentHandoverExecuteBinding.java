/*
 * Holds typed references to the button, text input and progress bar of the
 * fragment_handover_execute layout, plus static factories. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those either inflate
 * the layout through ViewDataBinding.inflateInternal or wrap an existing view through the base
 * class bind. Finding the three views is done by the subclass before it calls the constructor.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class FragmentHandoverExecuteBinding extends ViewDataBinding {
  @NonNull
  public final Button executeHandover;

  @NonNull
  public final EditText inputHandoverPhrase;

  @NonNull
  public final ProgressBar progress;

  protected FragmentHandoverExecuteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button executeHandover, EditText inputHandoverPhrase, ProgressBar progress) {
    // Stores the views exactly as passed; the base class receives the component, the root view and
    // the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.executeHandover = executeHandover;
    this.inputHandoverPhrase = inputHandoverPhrase;
    this.progress = progress;
  }

  @NonNull
  public static FragmentHandoverExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHandoverExecuteBinding>inflateInternal(inflater, R.layout.fragment_handover_execute, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHandoverExecuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root.
    return ViewDataBinding.<FragmentHandoverExecuteBinding>inflateInternal(inflater, R.layout.fragment_handover_execute, null, false, component);
  }

  @NonNull
  public static FragmentHandoverExecuteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandoverExecuteBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result to this type for the given view and layout id.
    return (FragmentHandoverExecuteBinding)bind(component, view, R.layout.fragment_handover_execute);
  }
}
