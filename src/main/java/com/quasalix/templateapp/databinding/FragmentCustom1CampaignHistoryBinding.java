/*
 * Exposes the single ListView of the fragment_custom1_campaign_history layout and the static ways
 * to get it. The public inflate and bind overloads add DataBindingUtil.getDefaultComponent() and
 * forward to deprecated variants that take the component explicitly. Those variants call
 * ViewDataBinding.inflateInternal or the base class bind with this layout's id. The constructor
 * stores the list a subclass has already found.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class FragmentCustom1CampaignHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ListView list;

  protected FragmentCustom1CampaignHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static FragmentCustom1CampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustom1CampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustom1CampaignHistoryBinding>inflateInternal(inflater, R.layout.fragment_custom1_campaign_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustom1CampaignHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustom1CampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach: the view comes back unattached.
    return ViewDataBinding.<FragmentCustom1CampaignHistoryBinding>inflateInternal(inflater, R.layout.fragment_custom1_campaign_history, null, false, component);
  }

  @NonNull
  public static FragmentCustom1CampaignHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustom1CampaignHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return (FragmentCustom1CampaignHistoryBinding)bind(component, view, R.layout.fragment_custom1_campaign_history);
  }
}
