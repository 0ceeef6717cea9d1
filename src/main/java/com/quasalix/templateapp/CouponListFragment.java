/*
 * Shows a list of coupons passed in as arguments, and lets the user mark single-use coupons as
 * used. newInstance packs a title, the Styles and the coupon list into the arguments, and onCreate
 * unpacks them and fills the adapter. onActivityCreated sets the title and asks for storage
 * permission through the permissions dispatcher. Only once permission is granted is the adapter
 * attached, or an empty message shown when there are no coupons; a denial shows a toast and goes
 * back. In each row the use button opens a confirmation dialog, and on confirm the API records the
 * use, the coupon is stored locally and the row is redrawn with the used mark.
 */
package com.quasalix.templateapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.Coupon;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.CouponPersistentUtil;
import com.quasalix.templateapp.util.ThemeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import rx.android.schedulers.AndroidSchedulers;

@RuntimePermissions public class CouponListFragment extends BaseFragment {

  /**
   * Bundle keys for the title, the styles and the coupon list, in that order.
   */
  private static final String ARG_PARAM0 = "param0";
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  ListView list;
  TextView empty;

  private HereAdapter mAdapter;
  private ArrayList<Coupon> couponDatas;
  private Styles styles;
  private String title;

  /**
   * Set in onAttach when the host activity implements Callbacks, and null otherwise.
   */
  Callbacks callbacks;

  /**
   * styles and couponDatas are stored as Serializable, so the list and its Coupon items must be
   * serializable.
   */
  public static CouponListFragment newInstance(String title, Styles styles, ArrayList<Coupon> couponDatas) {
    CouponListFragment fragment = new CouponListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM0, title);
    args.putSerializable(ARG_PARAM1, styles);
    args.putSerializable(ARG_PARAM2, couponDatas);
    fragment.setArguments(args);
    return fragment;
  }

  public CouponListFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      title = getArguments().getString(ARG_PARAM0);
      styles = (Styles) getArguments().getSerializable(ARG_PARAM1);
      couponDatas = (ArrayList<Coupon>) getArguments().getSerializable(ARG_PARAM2);
    }
    mAdapter = new HereAdapter(getActivity(), styles);
    // Adapter rows come from the argument list, in the same order.
    for (Coupon couponData : couponDatas) {
      mAdapter.add(couponData);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_couponlist, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // An empty title falls back to the label of the "coupon" top menu entry and, if title is still
    // null, to the coupon string resource.
    if (TextUtils.isEmpty(title)) {
      TopScreenContents.TopMenu topMenuItem = MainApplication.getTopMenuItem("coupon");
      if (topMenuItem != null) {
        title = topMenuItem.label;
      }
    }
    setTitle(title == null ? getString(R.string.coupon) : title);
    if (callbacks != null) {
      // Clears the host's logo image.
      callbacks.getLogoView().setImageBitmap(null);
    }
    // Asks for WRITE_EXTERNAL_STORAGE when needed. The dispatcher calls onPermissionGranted at
    // once if the permission is already held, or after the user's answer through
    // onRequestPermissionsResult.
    CouponListFragmentPermissionsDispatcher.onPermissionGrantedWithPermissionCheck(this);
  }

  @NeedsPermission({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void onPermissionGranted() {
    // With coupons the adapter is attached. With none, the empty view gets an icon below its text
    // and bottom padding, and it becomes the list's empty view.
    if (couponDatas.size() > 0) {
      list.setAdapter(mAdapter);
    } else {
      empty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_loyalty_black_24dp);
      empty.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_64));
      list.setEmptyView(empty);
      // This works only after setEmptyView above, because setEmptyText finds the view through
      // list.getEmptyView().
      setEmptyText(getString(R.string.coupon_not_available));
    }
  }

  @OnPermissionDenied({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void onPermissionDenied() {
    Toast.makeText(getActivity(), R.string.needs_storage_permission, Toast.LENGTH_SHORT).show();
    // Leaves the screen, since the list is only shown when the permission is granted.
    getActivity().onBackPressed();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    callbacks = context instanceof Callbacks ? (Callbacks) context : null;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  public void setEmptyText(CharSequence text) {
    // Sets the text only when the empty view is a TextView; otherwise, including when none is set,
    // it does nothing.
    View emptyView = list.getEmptyView();
    if (emptyView instanceof TextView) {
      ((TextView) emptyView).setText(text);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Passes permission results to the dispatcher, which then calls onPermissionGranted or
    // onPermissionDenied.
    CouponListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  static class HereAdapter extends ArrayAdapter<Coupon> {

    LayoutInflater mInflater;
    Styles styles;

    public HereAdapter(Context context, Styles styles) {
      super(context, 0);
      mInflater = LayoutInflater.from(context);
      this.styles = styles;
    }

    /**
     * Only single-use coupons count as enabled rows, so the ListView treats the others as not
     * selectable or clickable.
     */
    @Override public boolean isEnabled(int position) {
      return getItem(position).onlyOnce;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      if (v == null) {
        v = mInflater.inflate(R.layout.item_coupon, parent, false);
        // Holders are created only for new rows and kept in the tag for reuse.
        v.setTag(new ViewHolder(v, styles));
      }
      final ViewHolder holder = (ViewHolder) v.getTag();
      final Coupon item = getItem(position);
      // Visibility and the use listener are reset on every bind, because recycled rows may still
      // carry state from another coupon.
      ThemeUtil.getThemeColorStrokeButton(getContext(), holder.use);
      holder.usedMark.setVisibility(View.GONE);
      holder.use.setVisibility(View.VISIBLE);
      holder.use.setOnClickListener(null);

      holder.couponTitle.setText(item.title);
      // An empty optional text shows a placeholder dash instead of a blank.
      holder.description.setText(TextUtils.isEmpty(item.description) ? "\u2014" : item.description);
      RequestCreator requestCreator;
      // Without an image URL the bundled coupon image is loaded, and either load falls back to the
      // no-image drawable on error.
      if (TextUtils.isEmpty(item.couponImage)) {
        requestCreator = Picasso.with(getContext()).load(R.drawable.img_coupon);
      } else {
        requestCreator = Picasso.with(getContext()).load(item.couponImage);
      }
      requestCreator.error(R.drawable.ic_device_no_image).into(holder.couponImage);

      // The period needs both dates: begin and end are joined by a separator, or the placeholder
      // is shown if either one is empty.
      holder.usePeriodText.setText(TextUtils.isEmpty(item.beginDate) || TextUtils.isEmpty(item.endDate)
        ? "\u2014"
        : item.beginDate + "\u301c" + item.endDate);
      holder.limitationText.setText(TextUtils.isEmpty(item.limitation) ? "\u2014" : item.limitation);
      holder.attentionText.setText(TextUtils.isEmpty(item.attention) ? "\u2014" : item.attention);
      // There are three states. A used single-use coupon shows the mark while the button stays
      // visible with no listener; an unused single-use coupon gets the dialog listener; any other
      // coupon hides the button.
      if (item.onlyOnce) {
        if (item.isUsed) {
          holder.usedMark.setVisibility(View.VISIBLE);
        } else {
          // The listener is set only for unused single-use coupons.
          holder.use.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The AppCompat AlertDialog needs an AppCompat theme, so the adapter's context is
              // wrapped in one.
              new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.Theme_AppCompat_Light_Dialog_Alert))
                .setTitle(R.string.coupon_dialog_title)
                .setMessage(R.string.coupon_dialog_message)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                  }
                })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {

                    // The use is recorded for the current member, and the response is handled on
                    // the main thread because onNext shows a toast and refreshes the list.
                    MainApplication.api.registerUseCoupon(item.id, MainApplication.member.getId())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new DefaultErrorObserver<JsonObject>(getContext()) {

                        @Override public void onNext(JsonObject response) {
                          // The server message, when it is not JSON null, is shown as a long
                          // toast.
                          JsonObject info = response.getAsJsonObject("info");
                          JsonElement jsonElement = info.get("message");
                          if (!jsonElement.isJsonNull()) {
                            Toast.makeText(HereAdapter.this.getContext(), jsonElement.getAsString(), Toast.LENGTH_LONG).show();
                          }
                          // The coupon is stored locally and marked used, and the rows are bound
                          // again, so the row that now shows it gets the used mark.
                          CouponPersistentUtil.store(item);
                          Log.i("coupon use message", response.toString());
                          item.isUsed = true;
                          notifyDataSetChanged();
                        }
                      });
                  }
                })
                .show();
            }
          });
        }
      } else {
        // Coupons that are not single-use have no use button.
        holder.use.setVisibility(View.GONE);
      }

      return v;
    }

    /**
     * Views of one coupon row, filled by ButterKnife.bind in the constructor; the two lists share
     * their elements with the single fields.
     */
    static class ViewHolder {
      TextView couponTitle;
      TextView description;
      ImageView couponImage;
      Button use;
      TextView usePeriodLabel;
      TextView usePeriodText;
      TextView limitationLabel;
      TextView limitationText;
      TextView attentionLabel;
      TextView attentionText;
      ImageView usedMark;
      List<TextView> dividerViews;
      List<TextView> textViews;

      ViewHolder(View view, Styles styles) {
        ButterKnife.bind(this, view);
      }

      /**
       * Returns true only for ACTION_DOWN, which is enough for the used mark to receive and absorb
       * the gesture it starts; later events return false.
       */
      boolean onTouch(MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_DOWN;
      }
    }
  }
}
