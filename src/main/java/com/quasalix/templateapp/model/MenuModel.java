/*
 * Loads menu data from the API for the current member's location and language, caches it, and
 * turns it into fragment screens: a group list, a shop list or a menu category list. The whole-app
 * menu is cached in data, and per-shop menus are cached in dataList by shop id. Both caches last
 * until prepareForceUpdate clears them. Every show method subscribes through an update overload,
 * and its observer picks the fragment to put in frameId from the shape of data.each. Navigation
 * therefore runs from groups to shops to categories. Per-shop menus are fetched separately by shop
 * id, either for a shop chosen from the list or for the fixed app shop.
 */
package com.quasalix.templateapp.model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.MenuCategoryListFragment;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.EachShopMenuData;
import com.quasalix.templateapp.model.data.MenuData;
import com.quasalix.templateapp.model.data.ShopCommon;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MenuModel {
    public static final String TAG = MenuModel.class.getSimpleName();
    public static final String TYPE = "menu";

    /**
     * Group key meaning that each is a plain array of shops rather than an object of named groups.
     * The show methods compare against it to decide which form to read.
     */
    public static final String NOT_GROUPED = "not_grouped";

    public String title;
    /**
     * Cached whole-app menu; null until the first successful fetch, and null again after
     * prepareForceUpdate.
     */
    private MenuData data;
    /**
     * Per-shop menu cache keyed by shop id; an entry is added only when that shop's fetch delivers
     * a response.
     */
    private Map<Integer, EachShopMenuData> dataList = new HashMap<>();
    /**
     * Each subscription re-checks the cache, so a value fetched for one subscriber is reused by
     * later ones without another request. On a miss it calls listMenus with the member's latitude,
     * longitude and language, read at subscribe time. The map step stores the response before the
     * subscriber sees it. A changed location only takes effect once the cache is cleared.
     */
    private Observable<MenuData> observable = Observable.create(new Observable.OnSubscribe<MenuData>() {
            @Override
            public void call(final Subscriber<? super MenuData> subscriber) {
                if (data != null) {
                    subscriber.onNext(data);
                } else {
                    MemberInfo member = MainApplication.member;
                    MainApplication.api.listMenus(member.lat, member.lng, member.lang)
                            .map(new Func1<MenuData, MenuData>() {
                                @Override
                                public MenuData call(MenuData res) {
                                    data = res;
                                    return res;
                                }
                            })
                            .subscribe(subscriber);
                }
            }
        });
    /**
     * Built fresh on each call so the shop id is captured. The cache check and the store into
     * dataList happen at subscribe time, as with the whole-app observable.
     */
    private Observable<EachShopMenuData> getEachMenuObservable(final int shopId) {
        return Observable.create(new Observable.OnSubscribe<EachShopMenuData>() {
                @Override
                public void call(final Subscriber<? super EachShopMenuData> subscriber) {
                    if (dataList.get(shopId) != null) {
                        subscriber.onNext(dataList.get(shopId));
                    } else {
                        MemberInfo member = MainApplication.member;
                        MainApplication.api.listEachShopMenus(shopId, member.lat, member.lng, member.lang)
                            .map(new Func1<EachShopMenuData, EachShopMenuData>() {
                                @Override
                                public EachShopMenuData call(EachShopMenuData res) {
                                    dataList.put(shopId, res);
                                    return res;
                                }
                            })
                            .subscribe(subscriber);
                    }
                }
            });
    }

    /**
     * Clears both caches so the next subscription of either observable goes to the API again.
     * dataList is replaced with a new map rather than emptied.
     */
    public void prepareForceUpdate() {
        data = null;
        dataList = new HashMap<>();
    }
    /**
     * On error, the stream resumes with whatever Helper.lockedContentObservableWrapper builds from
     * the context and this same observable. Results are not moved to another thread.
     */
    public Subscription update(final Context context, final Observer<? super MenuData> resultObserver) {
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, observable)).subscribe(resultObserver);
    }
    /**
     * Same as update, but results are moved to the Android main thread before they reach the
     * observer.
     */
    public Subscription updateOnUiThread(final Context context, final Observer<? super MenuData> resultObserver) {
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, observable)).observeOn(AndroidSchedulers.mainThread()).subscribe(resultObserver);
    }
    /**
     * Per-shop form of update with the same error fallback. One shop-specific observable serves
     * both as the source and as the argument to the wrapper.
     */
    public Subscription update(final Context context, final int shopId, final Observer<? super EachShopMenuData> resultObserver) {
        Observable<EachShopMenuData> eachShopObservable = getEachMenuObservable(shopId);
        return eachShopObservable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, eachShopObservable)).subscribe(resultObserver);
    }
    /**
     * The result reaches the observer on the main thread. This variant has no locked-content
     * fallback.
     */
    public Subscription updateOnUiThread(final int shopId, final Observer<? super EachShopMenuData> resultObserver) {
        Observable<EachShopMenuData> eachShopObservable = getEachMenuObservable(shopId);
        return eachShopObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(resultObserver);
    }
    /**
     * Picks the first screen from the shape of data.each. Example: each = {"A":[...],"B":[...]}
     * lists the keys A and B as groups. each = [] shows the common categories directly with the
     * app-wide styles. A non-empty array skips the group step and shows the shops under
     * NOT_GROUPED.
     */
    public Subscription showGroups(
            final int frameId,
            final BaseFragment fragment
        ) {
        return update(fragment.getActivity(), new DefaultErrorObserver<MenuData>() {
            @Override
            public void onNext(MenuData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = MenuModel.TYPE;
                listElement.group = null;
                listElement.title = title;
                listElement.listTitle = R.string.group_select;
                JsonElement each = res.data.each;
                if (each.isJsonObject()) {
                    Iterator<Map.Entry<String, JsonElement>> it = each.getAsJsonObject().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, JsonElement> entry = it.next();
                        listElement.listItems.add(entry.getKey());
                    }
                    GroupShopListFragment fr = GroupShopListFragment.newInstance(TAG, listElement);
                    fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
                } else {
                    JsonArray jsonArray = each.getAsJsonArray();
                    if (jsonArray.size() < 1) {
                        MenuCategoryListFragment fr = MenuCategoryListFragment.newInstance(title, MainApplication.styles, new ArrayList<>(res.data.common));
                        fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
                    } else {
                        // showShops subscribes again, but the menu is now cached, so no second
                        // request is made unless the cache was cleared in between.
                        showShops(frameId, fragment, MenuModel.NOT_GROUPED);
                    }
                }
            }
        });
    }
    /**
     * Lists the shops of one group by their shop_name field, in array order. For NOT_GROUPED, each
     * itself is the shop array; otherwise the array stored under the group key is used.
     */
    public Subscription showShops(
            final int frameId,
            final BaseFragment fragment,
            final String group
        ) {
        return update(fragment.getActivity(), new DefaultErrorObserver<MenuData>() {
            @Override
            public void onNext(MenuData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = MenuModel.TYPE;
                listElement.group = group;
                // hasCommon is only set here, to false, when there are no shared categories;
                // otherwise ListElements keeps its own value.
                if (res.data.common.isEmpty()) {
                    listElement.hasCommon = false;
                }
                listElement.title = title;
                listElement.listTitle = R.string.group_select;
                JsonElement each = res.data.each;
                JsonArray shops;
                if (group.equals(MenuModel.NOT_GROUPED)) {
                    shops = each.getAsJsonArray();
                } else {
                    shops = each.getAsJsonObject().getAsJsonArray(group);
                }
                for (JsonElement shop: shops) {
                    listElement.listItems.add(shop.getAsJsonObject().
                            get("shop_name").getAsString());
                }
                GroupShopListFragment fr = GroupShopListFragment.newInstance(TAG, listElement);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }
    /**
     * jsonIndex is the shop's position within the group's array, and -1 selects the shared
     * categories instead of a single shop.
     */
    public Subscription showMenuCategories(
            final int frameId,
            final BaseFragment fragment,
            final String group,
            final int jsonIndex
        ) {
        return update(fragment.getActivity(), new DefaultErrorObserver<MenuData>() {
            @Override
            public void onNext(MenuData res) {
                if (jsonIndex == -1) {
                    MenuCategoryListFragment fr = MenuCategoryListFragment.newInstance(title, MainApplication.styles, new ArrayList<>(res.data.common));
                    fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
                } else {
                    JsonElement each = res.data.each;
                    JsonArray shops;
                    if (group.equals(MenuModel.NOT_GROUPED)) {
                        shops = each.getAsJsonArray();
                    } else {
                        shops = each.getAsJsonObject().getAsJsonArray(group);
                    }
                    // The raw JSON at that position is decoded to ShopCommon to get the shop id
                    // and the styles used below.
                    final ShopCommon shop = MainApplication.gson.fromJson(shops.get(jsonIndex), ShopCommon.class);
                    // A second, per-shop fetch is chained inside the first result and delivers on
                    // the main thread. Its subscription goes into fragment.subscriptions so it is
                    // kept with the fragment's other subscriptions.
                    fragment.subscriptions.add(updateOnUiThread(shop.shopId, new DefaultErrorObserver<EachShopMenuData>() {
                        @Override
                        public void onNext(EachShopMenuData res) {
                            // Uses styles built from the selected shop rather than
                            // MainApplication.styles.
                            MenuCategoryListFragment fr = MenuCategoryListFragment.newInstance(title, new Styles().setShopStyles(shop), new ArrayList<>(res.data));
                            fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
                        }
                    }));
                }
            }
        });
    }
    /**
     * Goes straight to the category list with the app-wide styles, through the per-shop cache and
     * the locked-content fallback.
     */
    public Subscription showMenuCategoriesOfShop(
            final int frameId,
            final BaseFragment fragment
        ) {
        // The shop id is fixed, so this always shows the menu of the app's shop.
        final int shopId = Constants.SHOP_ID;
        return update(fragment.getActivity(), shopId, new DefaultErrorObserver<EachShopMenuData>() {
            @Override
            public void onNext(EachShopMenuData res) {
                MenuCategoryListFragment fr = MenuCategoryListFragment.newInstance(title, MainApplication.styles, new ArrayList<>(res.data));
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }
}
