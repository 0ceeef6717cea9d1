/*
 * Loads the member's coupon response and sends the user to the matching coupon screen by replacing
 * a fragment in a given container. Every show method subscribes through update, so each call sends
 * its own listCoupons request with the member's id, position and language, and builds its screen
 * in onNext. The response's each field decides the path: a JSON object holds shops under named
 * group keys, and an array is one ungrouped shop list. Navigation runs showGroups, then showShops
 * for one group, then showCoupons with that group and a shop's position in its array.
 */
package com.quasalix.templateapp.model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasalix.templateapp.CouponListFragment;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.Coupon;
import com.quasalix.templateapp.model.data.CouponData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.Helper;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CouponModel {
    public static final String NOT_GROUPED = "not_grouped";
    public static final String TAG = CouponModel.class.getSimpleName();
    public static final String TYPE = "coupon";

    public String title;

    private CouponData data;

    /**
     * Subscribes the caller directly to the API stream, so nothing is cached here and every
     * subscription starts a new request using the member values read at that moment.
     */
    private Observable<CouponData> observable = Observable.create(new Observable.OnSubscribe<CouponData>() {
        @Override
        public void call(Subscriber<? super CouponData> subscriber) {
            MemberInfo member = MainApplication.member;
            MainApplication.api.listCoupons(member.id, member.lat, member.lng, member.lang).subscribe(subscriber);
        }
    });

    /**
     * 次回のfetch/updateで強制フェッチがされるようにする
     */
    public void prepareForceUpdate() {
        this.data = null;
    }

    public Subscription update(Context context, Observer<? super CouponData> observer) {
        // If the fetch fails, onErrorResumeNext moves the observer onto the observable that
        // Helper.lockedContentObservableWrapper builds from this context and the same source, so
        // the observer gets that stream's results instead of the original error.
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, observable))
                .subscribe(observer);
    }

    public Subscription updateOnUiThread(Context context, Observer<? super CouponData> observer) {
        // Delivers results on the Android main thread; unlike update, it adds no error fallback,
        // so a failure goes straight to the observer's onError.
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public Subscription showGroups(final int targetLayoutId, final BaseFragment fragment) {

        return update(fragment.getActivity(), new DefaultErrorObserver<CouponData>() {
            @Override
            public void onNext(CouponData data) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = TYPE;
                listElements.group = null;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement each = data.data.each;
                // A JSON object holds one shop array per group name, and its keys become the
                // selectable rows in entry order; for example, {"A":[...],"B":[...]} lists A, then
                // B.
                if (each.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : each.getAsJsonObject().entrySet()) {
                        listElements.listItems.add(entry.getKey());
                    }
                    fragment.replaceFragmentWithDefaultAnimation(targetLayoutId, GroupShopListFragment.newInstance(
                        CouponModel.TAG, listElements));
                }
                else {
                    // An ungrouped but empty shop array leaves nothing to choose, so the shared
                    // common coupons open directly with the app-wide styles.
                    if (each.getAsJsonArray().size() < 1) {
                        ArrayList<Coupon> coupons = new ArrayList<>(data.data.common.coupons);
                        Styles styles = MainApplication.styles;
                        fragment.replaceFragmentWithDefaultAnimation(targetLayoutId,
                            CouponListFragment.newInstance(title, styles, coupons));
                        // Returning here stops the empty case from also reaching showShops, which
                        // would issue a second request.
                        return;
                    }

                    // NOT_GROUPEDの場合
                    showShops(targetLayoutId, fragment, NOT_GROUPED);
                }
            }
        });
    }

    public Subscription showShops(final int targetLayoutId, final BaseFragment fragment, final String group) {

        return update(fragment.getActivity(), new DefaultErrorObserver<CouponData>() {
            @Override
            public void onNext(CouponData data) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = TYPE;
                listElements.group = group;
                // hasCommon is only switched off, and only when there are no shared coupons;
                // otherwise the fragment's default value stays.
                if (data.data.common.coupons.isEmpty()) listElements.hasCommon = false;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement each = data.data.each;
                // NOT_GROUPED reads each as a bare array; any other group name must be a key of
                // the each object whose value is an array, or the Gson accessors fail.
                JsonArray jsonArray = (group.equals(NOT_GROUPED)) ? each.getAsJsonArray() : each.getAsJsonObject().getAsJsonArray(group);
                for (JsonElement jsonElement : jsonArray) {
                    // Rows follow array order, so a row's position matches the index showCoupons
                    // later uses to read the same array.
                    listElements.listItems.add(jsonElement.getAsJsonObject().get("shop_name").getAsString());
                }

                fragment.replaceFragmentWithDefaultAnimation(targetLayoutId, GroupShopListFragment.newInstance(
                    CouponModel.TAG, listElements));
            }
        });
    }

    public Subscription showCoupons(final int targetLayoutId, BaseFragment fragment) {
        // A null group with index -1 takes the first branch of the full overload, which shows
        // every coupon in data.data.coupons.
        return showCoupons(targetLayoutId, fragment, null, -1);
    }

    public Subscription showCoupons(final int targetLayoutId, final BaseFragment fragment, final String group, final int jsonIndex) {

        return update(fragment.getActivity(), new DefaultErrorObserver<CouponData>() {
            @Override
            public void onNext(CouponData data) {

                ArrayList<Coupon> coupons = new ArrayList<>();
                // The new Styles is only used in the single-shop case, where setShopStyles fills
                // it from that shop; the other two cases replace it with MainApplication.styles.
                Styles styles = new Styles();

                // A null group means all coupons, an index of -1 means the coupons shared by all
                // shops, and any other index selects one shop from the group's array.
                if (group == null) {
                    coupons = new ArrayList<>(data.data.coupons);
                    styles = MainApplication.styles;
                }
                else if (jsonIndex == -1) {
                    coupons = new ArrayList<>(data.data.common.coupons);
                    styles = MainApplication.styles;
                }
                else {
                    JsonElement each = data.data.each;
                    JsonArray jsonArray = (group.equals(NOT_GROUPED)) ? each.getAsJsonArray() : each.getAsJsonObject().getAsJsonArray(group);
                    // For example, group "A" with jsonIndex 2 deserializes the third element of
                    // each["A"] as a CouponData.Shop and uses its styles and coupons.
                    CouponData.Shop shop = MainApplication.gson.fromJson(jsonArray.get(jsonIndex), CouponData.Shop.class);
                    styles.setShopStyles(shop);
                    for (Coupon co : shop.coupons) {
                        coupons.add(co);
                    }
                }

                fragment.replaceFragmentWithDefaultAnimation(targetLayoutId, CouponListFragment.newInstance(title, styles, coupons));
            }
        });
    }

}
