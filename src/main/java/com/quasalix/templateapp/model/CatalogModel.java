/*
 * Loads catalog data through MainApplication.api.listCatalogs, keeps it in memory and turns it
 * into navigation: a group list, a shop list or a catalog list fragment, which the calling
 * fragment places in a container. The one observable built in the constructor hands the cached
 * CatalogData to each subscriber until prepareForceUpdate clears it. The response's "each" is
 * either a JSON object keyed by group name or a plain array of shops, and the show methods read it
 * according to their group argument, with NOT_GROUPED marking the array form. Each show method
 * falls back to Helper.lockedContentObservableWrapper on error.
 */
package com.quasalix.templateapp.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalix.templateapp.CatalogListFragment;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.CatalogData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.Helper;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class CatalogModel {
    public static final String TAG = CatalogModel.class.getSimpleName();
    public static final String TYPE = "catalog";
    public static final String NOT_GROUPED = "not_grouped";
    public String title;
    /**
     * Package-private and shared by all three show methods, so they all see the same cached data.
     */
    Observable<CatalogData> observable;
    private CatalogData data;

    public CatalogModel() {
        observable = Observable.create(new Observable.OnSubscribe<CatalogData>() {
            @Override
            public void call(Subscriber<? super CatalogData> subscriber) {
                // With data cached, no request is made and the subscriber gets the stored value.
                if (data != null) {
                    subscriber.onNext(data);
                } else {
                    MainApplication.api.listCatalogs()
                            .doOnNext(new Action1<CatalogData>() {
                                @Override
                                public void call(CatalogData catalogData) {
                                    // doOnNext stores the response before the subscriber receives
                                    // it, so later subscriptions hit the cache.
                                    data = catalogData;
                                }
                            }).subscribe(subscriber);
                }
            }
        });

    }

    /**
     * Only clears the cache, so the next subscription to the observable fetches again.
     */
    public void prepareForceUpdate() {
        data = null;
    }

    public Subscription showCatalogs(final int containerId, final BaseFragment fragment) {
        // A null group with index -1 selects the top-level catalogs list.
        return showCatalogs(containerId, fragment, null, -1);
    }

    /**
     * A null group takes data.catalogs. A set group with index -1 takes the common catalogs. Any
     * other index parses the index-th shop with Gson, reading it from the group's array, or from
     * the top-level array for NOT_GROUPED. For example, group "A" with index 2 reads each["A"][2].
     */
    public Subscription showCatalogs(final int containerId, final BaseFragment fragment, final String group, final int index) {
        return observable
                .onErrorResumeNext(Helper.lockedContentObservableWrapper(fragment.getActivity(), observable))
                .subscribe(new DefaultErrorObserver<CatalogData>(fragment.getActivity()) {
                    @Override
                    public void onNext(CatalogData catalogData) {
                        ArrayList<CatalogData.Catalog> catalogs = new ArrayList<>();
                        Styles styles = MainApplication.styles;

                        if (group == null) {
                            catalogs.addAll(catalogData.data.catalogs);
                        } else {
                            if (index == -1) {
                                catalogs.addAll(catalogData.data.common.catalogs);
                            } else {
                                JsonElement jsonElement = catalogData.data.each;
                                JsonArray jsonArray;
                                if (group.equals(NOT_GROUPED)) {
                                    jsonArray = jsonElement.getAsJsonArray();
                                } else {
                                    jsonArray = jsonElement.getAsJsonObject().getAsJsonArray(group);
                                }
                                CatalogData.Shop shop = MainApplication.gson.fromJson(
                                        jsonArray.get(index),
                                        CatalogData.Shop.class
                                );
                                // Applies that shop's styles to the app-wide Styles instance
                                // before the catalog list opens.
                                styles.setShopStyles(shop);
                                catalogs.addAll(shop.catalogs);
                            }
                        }
                        // Download is allowed when the response has no shop; otherwise the shop's
                        // isAllowDownloadCatalog flag decides.
                        boolean allowDownload = catalogData.data.shop == null || catalogData.data.shop.isAllowDownloadCatalog;
                        fragment.replaceFragmentWithDefaultAnimation(containerId, CatalogListFragment.newInstance(title, catalogs, allowDownload));
                    }
                });
    }

    /**
     * Builds a group list from the object form of "each". The array form goes straight to the shop
     * list, or to the common catalogs when the array is empty.
     */
    public Subscription showGroups(final int containerId, final BaseFragment fragment) {
        return observable
                .onErrorResumeNext(Helper.lockedContentObservableWrapper(fragment.getActivity(), observable))
                .subscribe(new DefaultErrorObserver<CatalogData>(fragment.getActivity()) {
                    @Override
                    public void onNext(CatalogData catalogData) {

                        GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                        listElements.itemType = TYPE;
                        listElements.group = null;
                        listElements.title = title;
                        listElements.listTitle = R.string.group_select;

                        JsonElement jsonElement = catalogData.data.each;
                        // When "each" is an object, its keys become the group list; otherwise
                        // group selection is skipped and the ungrouped shops are listed.
                        if (jsonElement.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> item : jsonElement.getAsJsonObject().entrySet()) {
                                // Group names are added in the JSON object's entry order.
                                listElements.listItems.add(item.getKey());
                            }

                            // TAG tells GroupShopListFragment which model the list belongs to.
                            fragment.replaceFragmentWithDefaultAnimation(containerId, GroupShopListFragment.newInstance(TAG, listElements));
                        } else if (jsonElement.getAsJsonArray().size() < 1) {
                            // No shop to pick: index -1 lists the common catalogs.
                            showCatalogs(containerId, fragment, NOT_GROUPED, -1);
                        } else {
                            // A non-empty array has no groups, so the group step is skipped.
                            showShops(containerId, fragment, NOT_GROUPED);
                        }
                    }
                });
    }

    /**
     * group must not be null. NOT_GROUPED reads "each" as an array; any other name reads the array
     * under that key, so group "A" lists the shops in each["A"].
     */
    public Subscription showShops(final int containerId, final BaseFragment fragment, final String group) {
        return observable
                .onErrorResumeNext(Helper.lockedContentObservableWrapper(fragment.getActivity(), observable))
                .subscribe(new DefaultErrorObserver<CatalogData>(fragment.getActivity()) {
                    @Override
                    public void onNext(CatalogData catalogData) {

                        GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                        listElements.itemType = TYPE;
                        listElements.group = group;
                        listElements.title = title;
                        listElements.listTitle = R.string.group_select;

                        JsonElement jsonElement = catalogData.data.each;
                        JsonArray jsonArray;
                        if (group.equals(NOT_GROUPED)) {
                            jsonArray = jsonElement.getAsJsonArray();
                        } else {
                            jsonArray = jsonElement.getAsJsonObject().getAsJsonArray(group);
                        }

                        for (JsonElement element : jsonArray) {
                            JsonObject jsonObject = element.getAsJsonObject();
                            // Each element must hold "shop_name". List positions follow array
                            // order, matching the index that showCatalogs passes to
                            // jsonArray.get(index).
                            listElements.listItems.add(jsonObject.get("shop_name").getAsString());
                        }

                        fragment.replaceFragmentWithDefaultAnimation(containerId, GroupShopListFragment.newInstance(TAG, listElements));
                    }
                });
    }
}
