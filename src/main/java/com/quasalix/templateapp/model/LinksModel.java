/*
 * Caches link data per shop id for five minutes and exposes it through observables. Each
 * subscription checks the cache first, and listLinks is called only when an entry is missing or
 * too old. A fetched result is stored together with its time, so the two maps stay in step.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.model.data.Links;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * リンクの情報
 */
public class LinksModel {

    /**
     * Both maps are keyed by shop id and written together, so every non-null entry in data has a
     * matching time in updateTime.
     */
    private Map<Integer, Links> data = new HashMap<>();
    private Map<Integer, Long> updateTime = new HashMap<>();

    /**
     * A ready-made observable for the app's shop. The other shops go through getObservable.
     */
    public Observable<Links> observable = getObservable(Constants.SHOP_ID);

    public Observable<Links> getObservable(final int shopId) {
        return Observable.create(new Observable.OnSubscribe<Links>() {
            // The null check runs first, so updateTime is only read when an entry exists. The age
            // limit of 300000 ms is inclusive: data fetched at 0 is still served at 300000 and
            // fetched again at 300001.
            @Override
            public void call(Subscriber<? super Links> subscriber) {
                // キャッシュは5分間有効
                if (data.get(shopId) != null && (new Date().getTime() - updateTime.get(shopId) <= 1000 * 60 * 5)) {
                    subscriber.onNext(data.get(shopId));
                    // A cache hit completes the stream here; on a miss, completion comes from the
                    // API stream.
                    subscriber.onCompleted();
                } else {
                    MainApplication.api.listLinks(shopId)
                        .map(new Func1<Links, Links>() {
                            @Override
                            public Links call(Links links) {
                                data.put(shopId, links);
                                updateTime.put(shopId, new Date().getTime());
                                return links;
                            }
                        })
                        .subscribe(subscriber);
                }

            }
        });
    }

}
