/*
 * Provides the current member's stamp privileges as an Observable with a five-minute cache held in
 * the model. A subscription within 300000 ms of the last success replays the stored response.
 * Otherwise it calls the API, and the map step updates the cache before the value reaches the
 * subscriber.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.model.data.StampPrivilegeData;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class StampPrivilegeModel {
    /**
     * Last successful response, shared by all subscriptions to this instance.
     */
    private StampPrivilegeData data;
    /**
     * Epoch milliseconds of the last success; null means nothing has been fetched yet.
     */
    private Long updateTime;
    public Observable<StampPrivilegeData> observable;

    public StampPrivilegeModel() {
        observable = getObservable();
    }

    public Observable<StampPrivilegeData> getObservable() {
        return Observable.create(new Observable.OnSubscribe<StampPrivilegeData>() {
            @Override
            public void call(final Subscriber<? super StampPrivilegeData> subscriber) {
                // キャッシュが残っている場合は再利用する
                if (updateTime != null && new Date().getTime() - updateTime < 5 * 60 * 1000) {
                    // A cache hit emits the stored value and completes at once, with no network
                    // call.
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                    return;
                }

                MainApplication.api.getStampPrivilege(MainApplication.member.getId())
                        .map(new Func1<StampPrivilegeData, StampPrivilegeData>() {
                            @Override
                            public StampPrivilegeData call(StampPrivilegeData response) {
                                // The timestamp is taken when the response arrives, so the
                                // five-minute window counts from receipt, not from the request.
                                updateTime = new Date().getTime();
                                data = response;
                                return data;
                            }
                        })
                        .subscribe(subscriber);
            }
        });
    }
}
