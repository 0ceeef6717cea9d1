/*
 * Binding for the bug report layout that holds its text field and submit button. It offers static
 * methods to inflate the layout or to attach to a view that is already inflated. Every public
 * overload passes DataBindingUtil's default component to the deprecated overload that takes a
 * component, and that overload does the work.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class ActivityBugReportBinding extends ViewDataBinding {
  /**
   * Both views are assigned once, in the constructor, from the views the concrete binding finds.
   */
  @NonNull
  public final EditText bugContent;

  @NonNull
  public final Button submit;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the concrete binding
   * passes 0.
   */
  protected ActivityBugReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText bugContent, Button submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bugContent = bugContent;
    this.submit = submit;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; otherwise root only provides
   * layout parameters.
   */
  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so inflateInternal always builds this layout's binding.
    return ViewDataBinding.<ActivityBugReportBinding>inflateInternal(inflater, R.layout.activity_bug_report, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return ViewDataBinding.<ActivityBugReportBinding>inflateInternal(inflater, R.layout.activity_bug_report, null, false, component);
  }

  @NonNull
  public static ActivityBugReportBinding bind(@NonNull View view) {
    // Binds a view that is already inflated from this layout, through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBugReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding returned by the base bind call is cast to this layout's type.
    return (ActivityBugReportBinding)bind(component, view, R.layout.activity_bug_report);
  }
}
