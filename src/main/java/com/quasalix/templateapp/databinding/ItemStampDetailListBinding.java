/*
 * Exposes the eight views of the item_stamp_detail_list layout as public final fields, with static
 * factories that either inflate that layout or bind a view already inflated from it. The inflate
 * overloads pass the layout id to ViewDataBinding.inflateInternal, and bind passes it to the base
 * bind so the matching binding class is built. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), and those that take a component are deprecated. A
 * subclass supplies the views from its own bindings array.
 */
package com.quasalix.templateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.R;

@SuppressWarnings("unchecked")
public abstract class ItemStampDetailListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView compOverlay;

  @NonNull
  public final TextView pointAchieved;

  @NonNull
  public final TextView pointNotAchieved;

  @NonNull
  public final ImageView stampImg;

  @NonNull
  public final TextView stampOnCampaign;

  @NonNull
  public final TextView stampPeriod;

  @NonNull
  public final TextView stampStatus;

  @NonNull
  public final TextView stampText;

  /**
   * Only stores the views it is handed; _localFieldCount goes to the base class, which tracks that
   * many observable fields.
   */
  protected ItemStampDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView compOverlay, TextView pointAchieved, TextView pointNotAchieved,
      ImageView stampImg, TextView stampOnCampaign, TextView stampPeriod, TextView stampStatus,
      TextView stampText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compOverlay = compOverlay;
    this.pointAchieved = pointAchieved;
    this.pointNotAchieved = pointNotAchieved;
    this.stampImg = stampImg;
    this.stampOnCampaign = stampOnCampaign;
    this.stampPeriod = stampPeriod;
    this.stampStatus = stampStatus;
    this.stampText = stampText;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters; when it is true, the
   * inflated view is also added to root.
   */
  @NonNull
  public static ItemStampDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStampDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemStampDetailListBinding>inflateInternal(inflater, R.layout.item_stamp_detail_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view
   * somewhere.
   */
  @NonNull
  public static ItemStampDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStampDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemStampDetailListBinding>inflateInternal(inflater, R.layout.item_stamp_detail_list, null, false, component);
  }

  @NonNull
  public static ItemStampDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStampDetailListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to create for the view, and the result
    // is cast to this type.
    return (ItemStampDetailListBinding)bind(component, view, R.layout.item_stamp_detail_list);
  }
}
