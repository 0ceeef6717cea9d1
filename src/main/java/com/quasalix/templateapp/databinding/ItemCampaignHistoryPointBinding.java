/*
 * Base type of the binding for one point line in a campaign history, with a title view and a value
 * view, opened from R.layout.item_campaign_history_point. The overloads without a component pass
 * DataBindingUtil's default component to those that take one. The inflate methods create the
 * layout; bind wraps a view already inflated from it.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class ItemCampaignHistoryPointBinding extends ViewDataBinding {
  @NonNull
  public final TextView pointTitle;

  @NonNull
  public final TextView pointValue;

  /**
   * Both views arrive found and cast; the constructor only keeps them in the public final fields.
   */
  protected ItemCampaignHistoryPointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pointTitle, TextView pointValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pointTitle = pointTitle;
    this.pointValue = pointValue;
  }

  @NonNull
  public static ItemCampaignHistoryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is given with attachToRoot false, it supplies layout parameters only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCampaignHistoryPointBinding>inflateInternal(inflater, R.layout.item_campaign_history_point, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCampaignHistoryPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and left unattached, for the caller to add.
    return ViewDataBinding.<ItemCampaignHistoryPointBinding>inflateInternal(inflater, R.layout.item_campaign_history_point, null, false, component);
  }

  @NonNull
  public static ItemCampaignHistoryPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCampaignHistoryPointBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the layout id selects to this line's type.
    return (ItemCampaignHistoryPointBinding)bind(component, view, R.layout.item_campaign_history_point);
  }
}
