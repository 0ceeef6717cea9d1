/*
 * Resolves data-binding classes for this module's layouts. A layout resource id is first mapped to
 * a small internal number. The inflated root's tag must then match the expected "layout/<name>_0"
 * string before the matching binding implementation is built. Reverse lookups turn such tags back
 * into resource ids, and turn binding variable ids into names. Layouts not listed here yield null
 * or 0, and collectDependencies names one further mapper from the data-binding base adapters
 * library.
 */
package com.quasalix.templateapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quasalix.templateapp.databinding.ActivityBugReportBindingImpl;
import com.quasalix.templateapp.databinding.ActivityImagePreviewBindingImpl;
import com.quasalix.templateapp.databinding.ActivitySelectFavShopBindingImpl;
import com.quasalix.templateapp.databinding.ActivitySelectFavShopOldBindingImpl;
import com.quasalix.templateapp.databinding.FragmentCustom1CampaignHistoryBindingImpl;
import com.quasalix.templateapp.databinding.FragmentHandoverExecuteBindingImpl;
import com.quasalix.templateapp.databinding.FragmentHandoverIndexBindingImpl;
import com.quasalix.templateapp.databinding.FragmentHandoverPublishBindingImpl;
import com.quasalix.templateapp.databinding.FragmentKndCampaignBindingImpl;
import com.quasalix.templateapp.databinding.ItemCampaignHistoryBindingImpl;
import com.quasalix.templateapp.databinding.ItemCampaignHistoryPointBindingImpl;
import com.quasalix.templateapp.databinding.ItemStampDetailListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means
   * the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYBUGREPORT = 1;

  private static final int LAYOUT_ACTIVITYIMAGEPREVIEW = 2;

  private static final int LAYOUT_ACTIVITYSELECTFAVSHOP = 3;

  private static final int LAYOUT_ACTIVITYSELECTFAVSHOPOLD = 4;

  private static final int LAYOUT_FRAGMENTCUSTOM1CAMPAIGNHISTORY = 5;

  private static final int LAYOUT_FRAGMENTHANDOVEREXECUTE = 6;

  private static final int LAYOUT_FRAGMENTHANDOVERINDEX = 7;

  private static final int LAYOUT_FRAGMENTHANDOVERPUBLISH = 8;

  private static final int LAYOUT_FRAGMENTKNDCAMPAIGN = 9;

  private static final int LAYOUT_ITEMCAMPAIGNHISTORY = 10;

  private static final int LAYOUT_ITEMCAMPAIGNHISTORYPOINT = 11;

  private static final int LAYOUT_ITEMSTAMPDETAILLIST = 12;

  /**
   * Capacity 12 matches the twelve layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bug_report, LAYOUT_ACTIVITYBUGREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_preview, LAYOUT_ACTIVITYIMAGEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_fav_shop, LAYOUT_ACTIVITYSELECTFAVSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_fav_shop_old, LAYOUT_ACTIVITYSELECTFAVSHOPOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom1_campaign_history, LAYOUT_FRAGMENTCUSTOM1CAMPAIGNHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handover_execute, LAYOUT_FRAGMENTHANDOVEREXECUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handover_index, LAYOUT_FRAGMENTHANDOVERINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handover_publish, LAYOUT_FRAGMENTHANDOVERPUBLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_knd_campaign, LAYOUT_FRAGMENTKNDCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_campaign_history, LAYOUT_ITEMCAMPAIGNHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_campaign_history_point, LAYOUT_ITEMCAMPAIGNHISTORYPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stamp_detail_list, LAYOUT_ITEMSTAMPDETAILLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_stamp_detail_list yields 12, while a layout from another module
    // yields 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws RuntimeException before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBUGREPORT: {
          // Each case accepts exactly one tag; any other tag for that layout throws
          // IllegalArgumentException naming the received tag.
          if("layout/activity_bug_report_0".equals(tag)) {
            return new ActivityBugReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bug_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEPREVIEW: {
          if("layout/activity_image_preview_0".equals(tag)) {
            return new ActivityImagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTFAVSHOP: {
          if("layout/activity_select_fav_shop_0".equals(tag)) {
            return new ActivitySelectFavShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_fav_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTFAVSHOPOLD: {
          if("layout/activity_select_fav_shop_old_0".equals(tag)) {
            return new ActivitySelectFavShopOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_fav_shop_old is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOM1CAMPAIGNHISTORY: {
          if("layout/fragment_custom1_campaign_history_0".equals(tag)) {
            return new FragmentCustom1CampaignHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom1_campaign_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANDOVEREXECUTE: {
          if("layout/fragment_handover_execute_0".equals(tag)) {
            return new FragmentHandoverExecuteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handover_execute is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANDOVERINDEX: {
          if("layout/fragment_handover_index_0".equals(tag)) {
            return new FragmentHandoverIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handover_index is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHANDOVERPUBLISH: {
          if("layout/fragment_handover_publish_0".equals(tag)) {
            return new FragmentHandoverPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_handover_publish is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKNDCAMPAIGN: {
          if("layout/fragment_knd_campaign_0".equals(tag)) {
            // Builds the binding that Custom1CampaignFragment inflates as
            // FragmentKndCampaignBinding.
            return new FragmentKndCampaignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_knd_campaign is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAMPAIGNHISTORY: {
          if("layout/item_campaign_history_0".equals(tag)) {
            return new ItemCampaignHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_campaign_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAMPAIGNHISTORYPOINT: {
          if("layout/item_campaign_history_point_0".equals(tag)) {
            return new ItemCampaignHistoryPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_campaign_history_point is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTAMPDETAILLIST: {
          if("layout/item_stamp_detail_list_0".equals(tag)) {
            return new ItemStampDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stamp_detail_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id outside the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so a known layout with a tagged first view still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An unknown id returns null, as SparseArray.get does for absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the only dependency listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids: 0 is "_all" and 1 is "presenter", the variable set through setPresenter
   * in Custom1CampaignFragment.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "presenter");
    }
  }

  /**
   * Keys are the same tag strings checked in getDataBinder, so getLayoutId and getDataBinder agree
   * for all twelve layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_bug_report_0", R.layout.activity_bug_report);
      sKeys.put("layout/activity_image_preview_0", R.layout.activity_image_preview);
      sKeys.put("layout/activity_select_fav_shop_0", R.layout.activity_select_fav_shop);
      sKeys.put("layout/activity_select_fav_shop_old_0", R.layout.activity_select_fav_shop_old);
      sKeys.put("layout/fragment_custom1_campaign_history_0", R.layout.fragment_custom1_campaign_history);
      sKeys.put("layout/fragment_handover_execute_0", R.layout.fragment_handover_execute);
      sKeys.put("layout/fragment_handover_index_0", R.layout.fragment_handover_index);
      sKeys.put("layout/fragment_handover_publish_0", R.layout.fragment_handover_publish);
      sKeys.put("layout/fragment_knd_campaign_0", R.layout.fragment_knd_campaign);
      sKeys.put("layout/item_campaign_history_0", R.layout.item_campaign_history);
      sKeys.put("layout/item_campaign_history_point_0", R.layout.item_campaign_history_point);
      sKeys.put("layout/item_stamp_detail_list_0", R.layout.item_stamp_detail_list);
    }
  }
}
