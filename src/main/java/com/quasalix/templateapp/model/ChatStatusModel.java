/*
 * Fetches the member's chat status through MainApplication.api.listChatStatus and caches it for
 * five minutes. It then opens a group list, a shop list or the avatar setup screen from that data.
 * The constructor's observable serves the cached ChatStatus while it is at most five minutes old;
 * otherwise it fetches again and a map step records the data and its time. items.each is either an
 * object keyed by group name or an array marked by NOT_GROUPED, and each method reads it that way.
 * These subscriptions have no locked-content fallback, so errors go to DefaultErrorObserver.
 */
package com.quasalix.templateapp.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.SetUpAvatarFragment;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.ChatStatus;

import java.util.Date;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class ChatStatusModel {
    public static final String TAG = ChatStatusModel.class.getSimpleName();
    public static final String TYPE = "chat";
    public static final String NOT_GROUPED = "not_grouped";
    public String title;
    private Observable<ChatStatus> observable;
    private ChatStatus data;
    /**
     * Milliseconds since the epoch of the last fetch; it starts at 0, but the cache is also
     * skipped while data is null.
     */
    private long updateTime;

    public ChatStatusModel() {
        observable = Observable.create(new Observable.OnSubscribe<ChatStatus>() {
            @Override
            public void call(Subscriber<? super ChatStatus> subscriber) {
                long elapsedTime = new Date().getTime() - updateTime;
                // The limit is 5*60*1000 = 300000 ms. Data stored 200000 ms ago is served, while
                // data stored 300001 ms ago triggers a new request.
                if (data != null && elapsedTime <= 5 * 60 * 1000) {
                    subscriber.onNext(data);
                } else {
                    MainApplication.api.listChatStatus(MainApplication.member.id).map(new Func1<ChatStatus, ChatStatus>() {
                        @Override
                        public ChatStatus call(ChatStatus data) {
                            // The time is taken when the response arrives, not when the request is
                            // sent.
                            updateTime = new Date().getTime();
                            ChatStatusModel.this.data = data;
                            return data;
                        }
                    }).subscribe(subscriber);
                }
            }
        });
    }

    public Subscription showGroups(final int containerId, final BaseFragment fragment) {
        return observable.subscribe(new DefaultErrorObserver<ChatStatus>() {
            @Override
            public void onNext(ChatStatus chatStatus) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = TYPE;
                listElements.group = null;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement jsonElement = chatStatus.data.items.each;
                // Any "each" that is not an object, including an empty array, goes to the shop
                // list.
                if (jsonElement.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> item : jsonElement.getAsJsonObject().entrySet()) {
                        listElements.listItems.add(item.getKey());
                    }

                    fragment.replaceFragmentWithDefaultAnimation(containerId, GroupShopListFragment.newInstance(TAG, listElements));
                } else {
                    showShops(containerId, fragment, NOT_GROUPED);
                }
            }
        });
    }

    public Subscription showShops(final int containerId, final BaseFragment fragment, final String group) {
        return observable.subscribe(new DefaultErrorObserver<ChatStatus>() {
            @Override
            public void onNext(ChatStatus chatStatus) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = TYPE;
                listElements.group = group;
                // hasCommon comes from common.jobOfferChat.
                listElements.hasCommon = chatStatus.data.items.common.jobOfferChat;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement jsonElement = chatStatus.data.items.each;
                JsonArray jsonArray;
                if (group.equals(NOT_GROUPED)) {
                    jsonArray = jsonElement.getAsJsonArray();
                } else {
                    jsonArray = jsonElement.getAsJsonObject().getAsJsonArray(group);
                }

                for (JsonElement element : jsonArray) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    // Each shop element must hold "shop_name", and list positions follow array
                    // order.
                    listElements.listItems.add(jsonObject.get("shop_name").getAsString());
                }

                fragment.replaceFragmentWithDefaultAnimation(containerId, GroupShopListFragment.newInstance(TAG, listElements));
            }
        });
    }

    public Subscription setUpAvatar(final int containerId, final BaseFragment fragment, final String group, final int index) {
        return observable.subscribe(new DefaultErrorObserver<ChatStatus>() {
            @Override
            public void onNext(ChatStatus chatStatus) {
                JsonArray jsonArray;
                // Index -1 keeps the app's own shop; any other index reads "shop_id" from the chosen
                // shop entry.
                int shopId = Constants.SHOP_ID;
                if (index != -1) {
                    JsonElement jsonElement = chatStatus.data.items.each;
                    if (group.equals(NOT_GROUPED)) {
                        jsonArray = jsonElement.getAsJsonArray();
                    } else {
                        jsonArray = jsonElement.getAsJsonObject().getAsJsonArray(group);
                    }
                    // Reads shop_id as an integer from the index-th element. For example, group
                    // "A" with index 1 reads each["A"][1].shop_id, and NOT_GROUPED reads element 1
                    // of the top-level array.
                    shopId = jsonArray.get(index).getAsJsonObject().get("shop_id").getAsInt();
                }
                fragment.replaceFragmentWithDefaultAnimation(containerId, SetUpAvatarFragment.newInstance(shopId));
            }
        });
    }
}
