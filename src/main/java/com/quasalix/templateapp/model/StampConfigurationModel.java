/*
 * Wraps the current member's stamp-configuration API call in a lazily run Observable with a
 * five-minute in-memory cache, and adds helpers that put a StampHomeFragment into a layout once
 * data arrives. The constructor builds the observable once, and update subscribes an observer to
 * it. Each subscription either replays the cached response or calls the API, whose map step
 * refreshes the cache before the value reaches the subscriber. The cached data and its timestamp
 * belong to the instance, so all subscriptions within the window get the same response object.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.StampHomeFragment;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.StampConfigurationData;

import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class StampConfigurationModel {
    /**
     * Last successful response; it is read only while updateTime is set and recent.
     */
    private StampConfigurationData data;
    /**
     * Epoch milliseconds of the last successful response; it stays null until the first success,
     * which forces an API call.
     */
    private Long updateTime;
    /**
     * Not assigned here; whatever it holds when onNext runs is passed to StampHomeFragment, so set
     * it before showStampCard emits.
     */
    public String title;
    public Observable<StampConfigurationData> observable;

    public StampConfigurationModel() {
        observable = getObservable();
    }

    public Observable<StampConfigurationData> getObservable() {
        return Observable.create(new Observable.OnSubscribe<StampConfigurationData>() {
            @Override
            public void call(final Subscriber<? super StampConfigurationData> subscriber) {
                // キャッシュが残っている場合は再利用する
                if (updateTime != null && new Date().getTime() - updateTime < 5 * 60 * 1000) {
                    // The window is 5*60*1000 = 300000 ms: with updateTime 1,000,000 and now
                    // 1,250,000 the gap is 250000 < 300000, so the cached value is emitted and
                    // completed with no network call.
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                    return;
                }

                // On a cache miss the subscriber is attached straight to the API observable, so
                // the API's errors and completion reach it unchanged; the member id is read at
                // subscription time.
                MainApplication.api.getStampConfiguration(MainApplication.member.getId())
                        .map(new Func1<StampConfigurationData, StampConfigurationData>() {
                            @Override
                            public StampConfigurationData call(StampConfigurationData response) {
                                // The cache is written only when a response is emitted, so a
                                // failed call leaves the earlier timestamp and data as they were.
                                updateTime = new Date().getTime();
                                data = response;
                                return data;
                            }
                        })
                        .subscribe(subscriber);
            }
        });
    }

    /**
     * Each call makes a new subscription, so a call after the cache has expired starts a new API
     * request; the returned Subscription lets the caller unsubscribe.
     */
    public Subscription update(Observer<? super StampConfigurationData> o) {
        return observable.subscribe(o);
    }

    // スタンプカードの表を表示します
    public Subscription showStampCard(int layoutId, final BaseFragment fragment) {
        // Only onNext is overridden; onError and onCompleted come from DefaultErrorObserver. On
        // data, the fragment at layoutId is replaced with a stamp home screen built from
        // data.data.items.
        return update(new DefaultErrorObserver<StampConfigurationData>() {
            @Override
            public void onNext(StampConfigurationData data) {
                StampConfigurationData.Items items = data.data.items;
                fragment.replaceFragmentWithDefaultAnimation(layoutId, StampHomeFragment.newInstance(StampConfigurationModel.this.title, items));
            }
        });
    }
    /**
     * Same as the two-argument form, but also passes autoCode to StampHomeFragment.newInstance.
     */
    public Subscription showStampCard(int layoutId, final BaseFragment fragment,final String autoCode) {
        return update(new DefaultErrorObserver<StampConfigurationData>() {
            @Override
            public void onNext(StampConfigurationData data) {
                StampConfigurationData.Items items = data.data.items;
                fragment.replaceFragmentWithDefaultAnimation(layoutId, StampHomeFragment.newInstance(StampConfigurationModel.this.title, items,autoCode));
            }
        });
    }

}
