/*
 * Loads the member's shop list and turns it into list screens, a shop detail activity, or a
 * grouped map for callers. Each method subscribes again through update or updateOnUiThread, so
 * every call sends a new listShops request, and each response is also stored in data along with
 * its fetch time. items.each is either a JSON object of named groups or a bare array for one
 * ungrouped list, and items.favorites holds the member's favourite shops. Rows built here carry a
 * shop's index, so showEachShopDetail can find the same shop again in favorites or in each.
 */
package com.quasalix.templateapp.model;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quasalix.templateapp.EachShopDetailActivity;
import com.quasalix.templateapp.EachShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.EachShopListData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class EachShopListModel {

    public static final String TAG = EachShopListModel.class.getSimpleName();

    private EachShopListData data;
    private Long updateTime;

    public static final String TYPE = "shop";
    public static final String NOT_GROUPED = "not_grouped";
    public String title;

    /**
     * Latitude and longitude are passed as null. The map step only records the latest response and
     * its time in milliseconds, then passes the response on unchanged.
     */
    private Observable<EachShopListData> observable = Observable.create(new Observable.OnSubscribe<EachShopListData>() {
        @Override
        public void call(Subscriber<? super EachShopListData> subscriber) {
            MemberInfo member = MainApplication.member;
            MainApplication.api.listShops(member.id, null, null, member.lang).map(new Func1<EachShopListData, EachShopListData>() {
                @Override
                public EachShopListData call(EachShopListData data) {
                    updateTime = new Date().getTime();
                    EachShopListModel.this.data = data;
                    return data;
                }
            }).subscribe(subscriber);
        }
    });

    public Subscription update(Observer<? super EachShopListData> observer) {
        // Adds no error fallback and no thread switch: errors reach the observer's onError, and
        // results arrive on the thread the API stream emits on.
        return observable.subscribe(observer);
    }

    public Subscription updateOnUiThread(Observer<? super EachShopListData> observer) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public Subscription showGroups(final int defaultFragmentContainerId, final BaseFragment fragment) {

        return update(new DefaultErrorObserver<EachShopListData>() {
            @Override
            public void onNext(EachShopListData data) {
                EachShopListFragment.ArgData argData = new EachShopListFragment.ArgData();
                argData.title = title;
                argData.group = null;
                // Favourites also appear on the group screen, as rows of their own.
                argData.favoriteItems = getFavoritesList(data.data.items.favorites);
                JsonElement each = data.data.items.each;

                // A JSON object means named groups, and each key becomes one GROUP row in entry
                // order. An array skips the group screen and goes to showShops with NOT_GROUPED,
                // which sends a second request.
                if(each.isJsonObject()) {
                    for(Map.Entry<String, JsonElement> entry : each.getAsJsonObject().entrySet()) {
                        argData.listItems.add(new EachShopListFragment.ListRow(EachShopListFragment.ListRow.GROUP, entry.getKey()));
                    }
                    fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, EachShopListFragment.newInstance(argData));
                }
                else {
                    // NOT_GROUPED の場合
                    showShops(defaultFragmentContainerId, fragment, NOT_GROUPED);
                }
            }
        });
    }

    public Subscription showShops(final int defaultFragmentContainerId, final BaseFragment fragment, final String group) {

        return update(new DefaultErrorObserver<EachShopListData>() {
            @Override
            public void onNext(EachShopListData data) {

                EachShopListFragment.ArgData argData = new EachShopListFragment.ArgData();
                argData.group = group;
                argData.title = title;
                List<EachShopListData.Shop> shops;

                JsonElement each = data.data.items.each;
                JsonArray jsonArray;

                // Favourites appear only on the ungrouped list; inside a named group, the screen
                // gets an empty favourites list.
                if(group.equals(NOT_GROUPED)) {
                    argData.favoriteItems = getFavoritesList(data.data.items.favorites);
                    jsonArray = each.getAsJsonArray();
                }
                else {
                    argData.favoriteItems = new ArrayList<>();
                    jsonArray = each.getAsJsonObject().getAsJsonArray(group);
                }

                shops = getShopListFromJsonArray(jsonArray);
                for(EachShopListData.Shop shop : shops) {
                    EachShopListFragment.ListRow row = new EachShopListFragment.ListRow(
                            shop.shopId, EachShopListFragment.ListRow.ELEMENT, shop.shopName, shops.indexOf(shop), shop.isFavorite);
                    argData.listItems.add(row);
                }
                fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, EachShopListFragment.newInstance(argData));
            }
        });
    }

    /**
     * jsonIndex is a position in favorites when isFavored is true, and otherwise a position in the
     * group's array; CODE is the request code the fragment sees with the activity result.
     */
    public Subscription showEachShopDetail(final BaseFragment fragment, final String group, final int jsonIndex, final boolean isFavored, final int CODE) {
        return update(new DefaultErrorObserver<EachShopListData>() {
            @Override
            public void onNext(EachShopListData data) {

                int shopId;
                boolean favored;

                // A favourites entry is favoured by definition, so the flag is set without reading
                // it from the shop.
                if(isFavored) {
                    EachShopListData.Shop shop = data.data.items.favorites.get(jsonIndex);
                    shopId = shop.shopId;
                    favored = true;
                }
                else {
                    JsonElement each = data.data.items.each;
                    JsonArray jsonArray = (group.equals(NOT_GROUPED)) ? each.getAsJsonArray() : each.getAsJsonObject().getAsJsonArray(group);
                    EachShopListData.Shop shop = MainApplication.gson.fromJson(jsonArray.get(jsonIndex), EachShopListData.Shop.class);
                    shopId = shop.shopId;
                    favored = shop.isFavorite;
                }

                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), EachShopDetailActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("favored", favored);
                // Calling startActivityForResult on the fragment sends the result back to that
                // fragment, tagged with CODE.
                fragment.startActivityForResult(intent, CODE);
            }
        });
    }

    public Subscription getEachShopList(final EachShopListCallback callback) {

        return updateOnUiThread(new DefaultErrorObserver<EachShopListData>() {
            @Override
            public void onNext(EachShopListData data) {
                // LinkedHashMap keeps groups in the order the JSON object lists them; for example,
                // {"A":[...],"B":[...]} gives keys A, then B.
                Map<String, List<EachShopListData.Shop>> eachShopLists = new LinkedHashMap<>();
                JsonElement each = data.data.items.each;

                if(each.isJsonObject()) {
                    for(Map.Entry<String, JsonElement> entry : each.getAsJsonObject().entrySet()) {
                        eachShopLists.put(entry.getKey(), getShopListFromJsonArray(entry.getValue().getAsJsonArray()));
                    }
                }
                else { // NOT_GROUPED
                    // An ungrouped response becomes a single entry, named by the no_group string
                    // resource.
                    eachShopLists.put(MainApplication.context.getString(R.string.no_group), getShopListFromJsonArray(each.getAsJsonArray()));
                }
                callback.withEachShopList(eachShopLists);
            }
        });
    }

    private List<EachShopListData.Shop> getShopListFromJsonArray(JsonArray jsonArray) {
        // The TypeToken subclass keeps the generic element type at runtime, which Gson needs to
        // build Shop objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<EachShopListData.Shop>>(){}.getType();
        return MainApplication.gson.fromJson(jsonArray, listType);
    }

    private ArrayList<EachShopListFragment.ListRow> getFavoritesList(List<EachShopListData.Shop> favorites) {
        ArrayList<EachShopListFragment.ListRow> favoritesList = new ArrayList<>();

        for(EachShopListData.Shop shop : favorites) {
            // Favourite rows take their label from shop.name and are always marked as favoured;
            // their index points into the same favorites list that showEachShopDetail reads.
            EachShopListFragment.ListRow row = new EachShopListFragment.ListRow(
                    shop.shopId, EachShopListFragment.ListRow.FAVORITE, shop.name, favorites.indexOf(shop), true);
            favoritesList.add(row);
        }
        return favoritesList;
    }

    public interface EachShopListCallback {
        /**
         * グループ化された各店舗リストを返す
         * @param eachShopLists グループの順序を保持したショップリスト。グループ化されていない場合、グループは1コで、グループ名は文字列リソース「no_group」を使う。
         */
        void withEachShopList(Map<String, List<EachShopListData.Shop>> eachShopLists);
    }
}
