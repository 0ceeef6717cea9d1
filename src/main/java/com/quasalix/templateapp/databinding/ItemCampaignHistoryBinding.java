/*
 * Base type of the campaign history row binding. It holds the row's period, title, history
 * container and point-total views, and opens R.layout.item_campaign_history through inflate and
 * bind. Each overload that takes no component passes DataBindingUtil's default component to the
 * overload that takes one. The inflate methods create the layout and return its binding; bind
 * wraps a view already inflated from this layout.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class ItemCampaignHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView campaignPeriod;

  @NonNull
  public final TextView campaignTitle;

  @NonNull
  public final LinearLayout historyContainer;

  @NonNull
  public final TextView pointTotal;

  /**
   * The subclass passes 0 for _localFieldCount, as this row observes no fields; the four views
   * arrive already found and cast.
   */
  protected ItemCampaignHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView campaignPeriod, TextView campaignTitle, LinearLayout historyContainer, TextView pointTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.campaignPeriod = campaignPeriod;
    this.campaignTitle = campaignTitle;
    this.historyContainer = historyContainer;
    this.pointTotal = pointTotal;
  }

  @NonNull
  public static ItemCampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, a non-null root still lends the row its layout parameters
    // without adding it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCampaignHistoryBinding>inflateInternal(inflater, R.layout.item_campaign_history, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCampaignHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the returned root view wherever it needs it.
    return ViewDataBinding.<ItemCampaignHistoryBinding>inflateInternal(inflater, R.layout.item_campaign_history, null, false, component);
  }

  @NonNull
  public static ItemCampaignHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the generic binding that the layout id selects to this row's type.
    return (ItemCampaignHistoryBinding)bind(component, view, R.layout.item_campaign_history);
  }
}
