/*
 * Wraps the current member's stamp-member API call in an Observable built once in the constructor.
 * Unlike the configuration and privilege models, it keeps no cache, so each subscription sends a
 * new request and the response passes through unchanged.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.model.data.StampMemberData;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class StampMemberModel {
    public Observable<StampMemberData> observable;

    public StampMemberModel() {
        observable = getObservable();
    }

    public Observable<StampMemberData> getObservable() {
        return Observable.create(new Observable.OnSubscribe<StampMemberData>() {
            @Override
            public void call(Subscriber<? super StampMemberData> subscriber) {
                // The member id is read at subscription, not at construction; the map is an
                // identity step kept as the place for caching or merging.
                MainApplication.api.getStampMember(MainApplication.member.getId())
                        .map(new Func1<StampMemberData, StampMemberData>() {
                            @Override
                            public StampMemberData call(StampMemberData response) {
                                // キャッシュを残す場合はここで保存や前回のデータとの結合を行う
                                return response;
                            }
                        })
                        .subscribe(subscriber);
            }
        });

    }
}
