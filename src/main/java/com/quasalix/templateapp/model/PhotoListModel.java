/*
 * Loads photo-list data for the member's location and language, caches it until
 * prepareForceUpdate, and shows it as group and shop lists or as a photo grid. Show methods
 * subscribe through one of two update overloads. The one taking a Context adds the locked-content
 * fallback on error; the other does not. Grid screens receive three index-aligned lists, so the
 * thumbnail, full image and description of one photo share a position. They also receive a
 * download flag taken from the response's shop entry.
 */
package com.quasalix.templateapp.model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.PhotoGridFragment;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.Photo;
import com.quasalix.templateapp.model.data.PhotoListData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PhotoListModel {
    public static final String TAG = PhotoListModel.class.getSimpleName();
    public static final String TYPE = "photo";

    public static final String NOT_GROUPED = "not_grouped";

    public String title;
    private PhotoListData data;
    /**
     * On a cache miss, it calls listPhotos with the member's coordinates and language, read at
     * subscribe time, and stores the response before passing it on. On a hit, it emits the cached
     * value without a request.
     */
    private Observable<PhotoListData> observable = Observable.create(new Observable.OnSubscribe<PhotoListData>() {
            @Override
            public void call(final Subscriber<? super PhotoListData> subscriber) {
                if (data != null) {
                    subscriber.onNext(data);
                } else {
                    MemberInfo member = MainApplication.member;
                    MainApplication.api.listPhotos(member.lat, member.lng, member.lang)
                            .map(new Func1<PhotoListData, PhotoListData>() {
                                @Override
                                public PhotoListData call(PhotoListData res) {
                                    data = res;
                                    return res;
                                }
                            })
                            .subscribe(subscriber);
                }
            }
        });

    /**
     * Clearing the cache makes the next subscription fetch again with the member's current
     * location and language.
     */
    public void prepareForceUpdate() {
        data = null;
    }
    /**
     * No error fallback, so errors go to the observer.
     */
    public Subscription update(Observer<? super PhotoListData> resultObserver) {
        return observable.subscribe(resultObserver);
    }
    /**
     * On error, resumes with the observable that Helper.lockedContentObservableWrapper builds from
     * the context and this model's observable.
     */
    public Subscription update(final Context context, final Observer<? super PhotoListData> resultObserver) {
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, observable)).subscribe(resultObserver);
    }
    public Subscription updateOnUiThread(Observer<? super PhotoListData> resultObserver) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(resultObserver);
    }
    /**
     * Lists the group keys of each when it is a JSON object; a plain array goes straight to
     * showShops under NOT_GROUPED. This entry point uses the Context overload of update, so it
     * gets the locked-content fallback, while showShops does not.
     */
    public Subscription showGroups(
            final int frameId,
            final BaseFragment fragment
        ) {
        return update(fragment.getActivity(), new DefaultErrorObserver<PhotoListData>() {
            @Override
            public void onNext(PhotoListData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = PhotoListModel.TYPE;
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
                    showShops(frameId, fragment, PhotoListModel.NOT_GROUPED);
                }
            }
        });
    }

    /**
     * Items are the shop_name values of the group's array, or of each itself for NOT_GROUPED, in
     * array order.
     */
    public Subscription showShops(
            final int frameId,
            final BaseFragment fragment,
            final String group
        ) {
        return update(new DefaultErrorObserver<PhotoListData>() {
            @Override
            public void onNext(PhotoListData res) {
                GroupShopListFragment.ListElements listElement = new GroupShopListFragment.ListElements();
                listElement.itemType = PhotoListModel.TYPE;
                listElement.group = group;
                listElement.title = title;
                listElement.listTitle = R.string.group_select;
                JsonElement each = res.data.each;
                JsonArray shops;
                if (group.equals(PhotoListModel.NOT_GROUPED)) {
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
     * shopIndex -1 shows the shared photos in common with the app-wide styles. Any other value
     * decodes that element of the group's array to PhotoListData.Shop and uses that shop's photos
     * and styles; for NOT_GROUPED the array is each itself. Example: group "A" with shopIndex 0
     * shows the first shop under key A.
     */
    public Subscription showPhotos(
            final int frameId,
            final BaseFragment fragment,
            final String group,
            final int shopIndex
        ) {
        return update(new DefaultErrorObserver<PhotoListData>() {
            @Override
            public void onNext(PhotoListData res) {
                // The three lists are filled together, one entry per photo in each.
                ArrayList<String> thumbUrls = new ArrayList<>();
                ArrayList<String> imageUrls = new ArrayList<>();
                ArrayList<String> descriptions = new ArrayList<>();
                // Starts empty and is filled from the shop in the shop branch; the common branch
                // replaces it with the shared app styles.
                Styles styles = new Styles();
                if (shopIndex == -1) {
                    for (Photo photo: res.data.common.photos) {
                        thumbUrls.add(photo.thumbImage);
                        imageUrls.add(photo.image);
                        descriptions.add(photo.description);
                    }
                    styles = MainApplication.styles;
                } else {
                    JsonElement each = res.data.each;
                    JsonArray shops;
                    if (group.equals(PhotoListModel.NOT_GROUPED)) {
                        shops = each.getAsJsonArray();
                    } else {
                        shops = each.getAsJsonObject().getAsJsonArray(group);
                    }
                    PhotoListData.Shop shop = MainApplication.gson.fromJson(shops.get(shopIndex), PhotoListData.Shop.class);
                    styles.setShopStyles(shop);
                    for (Photo photo: shop.photos) {
                        thumbUrls.add(photo.thumbImage);
                        imageUrls.add(photo.image);
                        descriptions.add(photo.description);
                    }
                }
                // Downloads default to allowed; only a shop entry in the response can change this,
                // through isAllowDownloadPhoto.
                boolean shopAllowDownload = true;
                if (res.data.shop != null) {
                    shopAllowDownload = res.data.shop.isAllowDownloadPhoto;
                }
                PhotoGridFragment fr = PhotoGridFragment.newInstance(title, styles, thumbUrls, imageUrls, descriptions, shopAllowDownload);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }
    /**
     * Single-list form: reads the top-level photos, uses the app-wide styles and subscribes with
     * the locked-content fallback, unlike the grouped showPhotos.
     */
    public Subscription showPhotos(
            final int frameId,
            final BaseFragment fragment
        ) {
        return update(fragment.getActivity(), new DefaultErrorObserver<PhotoListData>() {
            @Override
            public void onNext(PhotoListData res) {
                ArrayList<String> thumbUrls = new ArrayList<>();
                ArrayList<String> imageUrls = new ArrayList<>();
                ArrayList<String> descriptions = new ArrayList<>();
                for (Photo photo: res.data.photos) {
                    thumbUrls.add(photo.thumbImage);
                    imageUrls.add(photo.image);
                    descriptions.add(photo.description);
                }
                boolean shopAllowDownload = true;
                if (res.data.shop != null) {
                    shopAllowDownload = res.data.shop.isAllowDownloadPhoto;
                }
                PhotoGridFragment fr = PhotoGridFragment.newInstance(title, MainApplication.styles, thumbUrls, imageUrls, descriptions, shopAllowDownload);
                fragment.replaceFragmentWithDefaultAnimation(frameId, fr);
            }
        });
    }
}
