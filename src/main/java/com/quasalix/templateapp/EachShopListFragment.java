/*
 * Shows a shop list screen that mixes favorite shops, groups and shops in one ListView, with
 * dividers between the sections. From it the member can open a shop, open a group, toggle
 * favorites or see nearby shops on a map. Rows are built once in onCreate from the ArgData passed
 * to newInstance and held by HereAdapter, which picks a layout per row type. Tapping a shop opens
 * its detail screen for a result under CODE. onActivityResult then uses the remembered position to
 * update that row's favorite flag, or it clears the back stack. Network calls are added to the
 * inherited subscriptions.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.ShopsCloseBy;
import com.quasalix.templateapp.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EachShopListFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    public static final String SEARCHED_BY_CLOSE = "searched_by_close";
    public static final String IS_FAVORED = "is_favored";
    /**
     * Fragment request codes must fit in the lower 16 bits, so the class hash is masked; a hash of
     * 0x12345678 gives 0x5678.
     */
    public static final int CODE = EachShopListFragment.class.hashCode() & (0xffff);
    private BaseFragment.Callbacks mCallbacks;

    Button locationSearchButton;
    /**
     * Position of the last tapped row, so that a result from the detail screen can update that
     * row; -1 until a row is tapped.
     */
    private int lastSelectedItem = -1;

    private ArgData argData;
    private HereAdapter mAdapter;
    ListView list;
    TextView empty;

    /**
     * Decided in onCreate, before the button exists, and applied to the button in
     * onActivityCreated.
     */
    private int locationButtonVisibility = View.VISIBLE;

    /**
     * The only route that supplies argData, which onCreate reads without a fallback.
     */
    public static EachShopListFragment newInstance(ArgData argData) {
        EachShopListFragment fragment = new EachShopListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, argData);
        fragment.setArguments(args);
        return fragment;
    }

    public EachShopListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argData = (ArgData) getArguments().getSerializable(ARG_PARAM1);
        }
        // Rows are built once per fragment instance here; when the view is rebuilt after a
        // back-stack return, onActivityCreated reattaches the same adapter with its current rows.
        setStyleValues(MainApplication.styles);
        mAdapter = new HereAdapter(getActivity());
        // Traced row order: with two favorites the list is a divider, two favorite rows, a
        // divider, then the items. With no favorites and either no group or the not_grouped group,
        // it is a divider, a none row, a divider, then the items. With no favorites in a named
        // group, only the last divider and the items remain, and the location button is hidden. In
        // every case position 0 is a divider.
        if (argData.favoriteItems.size() > 0) {
            mAdapter.add(new ListRow(ListRow.DIVIDER, getString(R.string.favorite_shop)));
            for (ListRow listRow : argData.favoriteItems) mAdapter.add(listRow);
        } else {
            if (argData.group == null || argData.group.equals("not_grouped")) {
                mAdapter.add(new ListRow(ListRow.DIVIDER, getString(R.string.favorite_shop)));
                mAdapter.add(new ListRow(ListRow.ELEMENT_NONE, getString(R.string.none)));
            } else {
                locationButtonVisibility = View.GONE;
            }
        }
        // The closing header depends only on whether a group is set, not on which branch ran
        // above.
        mAdapter.add(new ListRow(ListRow.DIVIDER, argData.group == null ? getString(R.string.group_select) : getString(R.string.shop_list)));
        for (ListRow listRow : argData.listItems) mAdapter.add(listRow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eachshoplist, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view is bound in onCreateView, so list and locationSearchButton are set;
        // mCallbacks comes from onAttach.
        setTitle(argData.title);
        mCallbacks.getLogoView().setImageDrawable(null);
        list.setAdapter(mAdapter);
        locationSearchButton.setVisibility(locationButtonVisibility);
        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{locationSearchButton});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Position 0 is always a divider, so the lower bound skips it. The upper bound
                    // guards against a row list that has shrunk, for example after a favorite was
                    // removed.
                    if (lastSelectedItem > 0 && lastSelectedItem < mAdapter.getCount()) {
                        ListRow listRow = mAdapter.getItem(lastSelectedItem);
                        // Only the flag changes; notifyDataSetChanged redraws the favorite button
                        // icon on the visible row.
                        listRow.isFavored = data.getBooleanExtra(IS_FAVORED, false);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1001:
                    // toolbar home pressed in the detail screen: clear the whole back stack
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onActivityCreated calls through mCallbacks, so the host activity must implement
        // Callbacks.
        if (context instanceof BaseFragment.Callbacks) {
            mCallbacks = (BaseFragment.Callbacks) context;
        } else {
            mCallbacks = null;
        }
    }

    /**
     * When the location is unknown, asks the member to allow a location lookup and retries when
     * the listener reports a new location; a second failure shows a toast instead of a map.
     */
    void onClickLocationSearch() {
        final MemberInfo member = MainApplication.member;
        if (!tryToShowShopOnMap()) {
            new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert))
                    .setMessage(getString(R.string.area_confirm_title))
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //アラートダイアログのOKボタンが押された時に呼び出される
                            member.setCurrentLocation(new MemberInfo.OnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location newLocation) {
                                    if (!tryToShowShopOnMap()) {
                                        Toast.makeText(getContext(), R.string.cant_use_location, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }).show();
        }
    }

    /**
     * Shows the shops close to the member on a map view.
     *
     * @return false if the member's location is not known.
     */
    private boolean tryToShowShopOnMap() {
        final MemberInfo member = MainApplication.member;
        // Both coordinates must be known; otherwise nothing is requested and the caller falls back
        // to asking for the location.
        if (member.getLng() != null && member.getLat() != null) {
            subscriptions.add(MainApplication.api.listShopsCloseBy(member.getId(), member.getLat(), member.getLng())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorObserver<ShopsCloseBy>() {
                        @Override
                        public void onNext(ShopsCloseBy shopsCloseBy) {
                            // Each nearby shop becomes one map marker with its position, id, name
                            // and favorite flag, in the order the response lists them.
                            ArrayList<MapViewFragment.MarkerData> markerDatas = new ArrayList<>();
                            for (ShopsCloseBy.Shop shopData : shopsCloseBy.data.items) {
                                markerDatas.add(new MapViewFragment.MarkerData(shopData.latitude, shopData.longitude,
                                        shopData.shopId, shopData.name, shopData.isFavorited));
                            }
                            replaceFragmentWithDefaultAnimation(R.id.container, MapViewFragment.newInstance(markerDatas));
                        }
                    }));
            // True means the request was started, not that the map was shown; a failed request
            // goes to DefaultErrorObserver and leaves the list in place.
            return true;
        }
        return false;
    }

    void onItemClick(final int position) {
        // Returns early when isClickable is false, leaving lastSelectedItem unchanged.
        if (!isClickable()) return;
        // Recorded before the switch, so a group tap updates it too; onActivityResult uses it only
        // for results sent back under CODE.
        lastSelectedItem = position;
        ListRow listRow = mAdapter.getItem(position);
        // ELEMENT_NONE and DIVIDER rows do nothing; isEnabled already keeps the ListView from
        // reporting taps on them.
        switch (listRow.type) {
            case ListRow.ELEMENT:
                subscriptions.add(MainApplication.eachShopListModel.showEachShopDetail(this, argData.group, listRow.index,
                        false, CODE));
                break;
            case ListRow.GROUP:
                // A group row passes its label to showShops as the group name.
                subscriptions.add(MainApplication.eachShopListModel.showShops(R.id.container, this, listRow.label));
                break;
            case ListRow.FAVORITE:
                subscriptions.add(MainApplication.eachShopListModel.showEachShopDetail(this, argData.group, listRow.index,
                        true, CODE));
                break;
            case ListRow.DIVIDER:
                break;
        }
    }

    /**
     * Adapter over ListRow values that inflates a different layout per row type and keeps the
     * bound views in a ViewHolder stored as the view's tag. The member is captured once at
     * construction and used for every favorite request.
     */
    static class HereAdapter extends ArrayAdapter<ListRow> {
        LayoutInflater inflater;
        MemberInfo member;

        public HereAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(context);
            member = MainApplication.member;
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type constant is its view type, so the values 0 to 4 must stay below
            // getViewTypeCount.
            return getItem(position).type;
        }

        @Override
        public boolean isEnabled(int position) {
            int type = getItemViewType(position);
            // Dividers and the none row are not enabled, so the ListView neither highlights them
            // nor reports clicks on them.
            return type == ListRow.GROUP || type == ListRow.FAVORITE
                    || type == ListRow.ELEMENT;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            // A recycled view already has a holder; the ListView only passes a convertView made
            // for the same view type, so its layout matches.
            if (view == null) {
                switch (getItemViewType(position)) {
                    case ListRow.DIVIDER:
                        view = inflater.inflate(R.layout.list_divider, parent, false);
                        break;
                    case ListRow.ELEMENT:
                        view = inflater.inflate(R.layout.list_element_shop, parent, false);
                        break;
                    case ListRow.FAVORITE:
                        view = inflater.inflate(R.layout.list_favorite, parent, false);
                        break;
                    case ListRow.GROUP:
                        view = inflater.inflate(R.layout.list_element, parent, false);
                        break;
                    default:
                        // ELEMENT_NONE lands here and shares the group row layout.
                        view = inflater.inflate(R.layout.list_element, parent, false);
                }
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // The label is set again on every call because a recycled view may still show an
            // earlier row's text.
            holder.label.setText(getItem(position).label);
            switch (getItemViewType(position)) {
                case ListRow.DIVIDER:
                    setDivider(view, holder);
                    break;
                case ListRow.ELEMENT:
                    setElement(view, holder, position);
                    break;
                case ListRow.FAVORITE:
                    setFavorite(view, holder, position);
                    break;
                // Group and none rows need nothing beyond the label.
                case ListRow.GROUP:
                    break;
            }
            return view;
        }

        private void setDivider(View view, ViewHolder holder) {
            String customSectionColor = MainApplication.styles.customSectionColor;
        }

        private void setFavorite(final View view, ViewHolder holder, final int position) {
            // The item is captured here so the dialog and request act on this row even if the view
            // is later reused for another position.
            final ListRow item = getItem(position);
            if (holder.removeButton != null) {
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert))
                                .setTitle(R.string.favorite_delete)
                                .setMessage(R.string.sure)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //アラートダイアログのOKボタンが押された時に呼び出される
                                        v.setEnabled(false);
                                        // The button is disabled while the request runs, so a
                                        // second tap cannot send a duplicate removal; both onError
                                        // and onNext enable it again.
                                        final Observable<JsonObject> observable = MainApplication.api.offFavorite(Constants.SHOP_ID, item.shopId, member.getId());
                                        observable.observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new DefaultErrorObserver<JsonObject>(getContext()) {
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onNext(JsonObject object) {
                                                        // On success the row slides out first and is removed
                                                        // from the adapter only when the animation ends,
                                                        // which shifts every later position down by one.
                                                        Animation anim = AnimationUtils.loadAnimation(HereAdapter.this.getContext(), R.anim.item_slide_out);
                                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                HereAdapter.this.remove(item);
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {
                                                            }
                                                        });
                                                        view.startAnimation(anim);
                                                        v.setEnabled(true);
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //アラートダイアログのNegativeボタンが押された時に呼び出される
                                    }
                                })
                                .show();
                    }
                });
            }
        }

        private void setElement(final View view, final ViewHolder holder, final int position) {
            final ListRow item = getItem(position);
            // Only ELEMENT rows whose layout has a favorite button get the toggle; the icon shows
            // the current flag, with the reversed image when favored.
            if (holder.favoriteButton != null) {
                holder.favoriteButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        item.isFavored ? R.drawable.favo_tap_efect_reverse : R.drawable.favo_tap_efect));
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert))
                                .setTitle(item.isFavored ? R.string.favorite_delete : R.string.favorite_registration)
                                .setMessage(R.string.sure)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //アラートダイアログのOKボタンが押された時に呼び出される
                                        v.setEnabled(false);
                                        // The flag picks the call: a favored shop is unregistered
                                        // and any other shop is registered, matching the dialog
                                        // title chosen above.
                                        final Observable<JsonObject> observable = item.isFavored
                                                ? MainApplication.api.offFavorite(Constants.SHOP_ID, item.shopId, member.getId())
                                                : MainApplication.api.onFavorite(Constants.SHOP_ID, item.shopId, member.getId());
                                        observable.observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new DefaultErrorObserver<JsonObject>(getContext()) {
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onNext(JsonObject object) {
                                                        // The flag flips only after the server confirms, so
                                                        // a failed call leaves the row as it was.
                                                        item.isFavored = !item.isFavored;
                                                        // The rows are bound again, as this one's view may show
                                                        // another shop by now.
                                                        notifyDataSetChanged();
                                                        v.setEnabled(true);
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        //アラートダイアログのNegativeボタンが押された時に呼び出される
                                    }
                                })
                                .show();
                    }
                });
            }
        }

        static class ViewHolder {
            /**
             * label is always present; the two buttons exist only in some row layouts and stay
             * null otherwise.
             */
            TextView label;
            ImageButton favoriteButton;
            ImageButton removeButton;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                String customFontColor = MainApplication.styles.customFontColor;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 5;       // number of ListRow types
        }
    }

    /**
     * One list row, serializable so that ArgData can carry rows in fragment arguments. type
     * selects the layout and the click behaviour. index is passed to the detail screen, and shopId
     * is passed to the favorite calls.
     */
    public static class ListRow implements Serializable {
        public static final int DIVIDER = 0;
        public static final int FAVORITE = 1;
        public static final int GROUP = 2;
        public static final int ELEMENT = 3;
        public static final int ELEMENT_NONE = 4;
        boolean isFavored = false;
        int shopId;
        int type;
        String label;
        int index;

        public ListRow(int shopId, int type, String label, int index, boolean isFavored) {
            this.shopId = shopId;
            this.type = type;
            this.label = label;
            this.index = index;
            this.isFavored = isFavored;
        }

        /**
         * Used for dividers and the none row: index is -1, shopId is 0 and isFavored is false, and
         * none of these is read for those types here.
         */
        public ListRow(int type, String label) {
            this.type = type;
            this.label = label;
            this.index = -1;
        }
    }

    /**
     * Serializable holder for the screen's input. A group that is null or not_grouped keeps the
     * favorite section even when favoriteItems is empty, and title becomes the screen title. Both
     * lists start empty rather than null, which onCreate relies on.
     */
    public static class ArgData implements Serializable {
        public String group;
        public String title;
        public ArrayList<ListRow> listItems = new ArrayList<>();
        public ArrayList<ListRow> favoriteItems = new ArrayList<>();
    }
}
