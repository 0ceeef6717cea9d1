/*
 * Declares the views of the fragment_knd_campaign layout, namely three text views, a button and a
 * list container, together with a bindable presenter variable of type Custom1CampaignFragment. The
 * presenter is read through getPresenter, while setting it is left abstract for a subclass to
 * implement. Static inflate and bind overloads resolve DataBindingUtil.getDefaultComponent() when
 * no component is given and forward to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or the base class bind with this layout's id.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.Custom1CampaignFragment;
import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class FragmentKndCampaignBinding extends ViewDataBinding {
  @NonNull
  public final TextView campaignDescription;

  @NonNull
  public final TextView campaignTitle;

  @NonNull
  public final TextView campaignTotal;

  @NonNull
  public final Button getCampaign;

  @NonNull
  public final LinearLayout stampDetailListContainer;

  /**
   * Protected so a subclass's setPresenter can write it directly; it stays null until that
   * happens.
   */
  @Bindable
  protected Custom1CampaignFragment mPresenter;

  protected FragmentKndCampaignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView campaignDescription, TextView campaignTitle, TextView campaignTotal, Button getCampaign, LinearLayout stampDetailListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.campaignDescription = campaignDescription;
    this.campaignTitle = campaignTitle;
    this.campaignTotal = campaignTotal;
    this.getCampaign = getCampaign;
    this.stampDetailListContainer = stampDetailListContainer;
  }

  public abstract void setPresenter(@Nullable Custom1CampaignFragment presenter);

  @Nullable
  public Custom1CampaignFragment getPresenter() {
    // Returns the stored presenter as is, or null if none has been set.
    return mPresenter;
  }

  @NonNull
  public static FragmentKndCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKndCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKndCampaignBinding>inflateInternal(inflater, R.layout.fragment_knd_campaign, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKndCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKndCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is returned unattached.
    return ViewDataBinding.<FragmentKndCampaignBinding>inflateInternal(inflater, R.layout.fragment_knd_campaign, null, false, component);
  }

  @NonNull
  public static FragmentKndCampaignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKndCampaignBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding over an existing view of this layout instead of inflating one.
    return (FragmentKndCampaignBinding)bind(component, view, R.layout.fragment_knd_campaign);
  }
}
