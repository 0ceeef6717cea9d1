/*
 * Fetches the current member's notification history from the API on every subscription and records
 * the response, and the time it arrived, in fields. update and updateOnUiThread differ only in
 * whether the observer is called on the main thread.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.NotificationHistory;

import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NotificationHistoryModel {
    private NotificationHistory data;
    private Long updateTime;
    /**
     * There is no cache check, so each subscribe issues a new listNotificationHistory request for
     * the member's id. The map step stores the response and its arrival time in milliseconds
     * before passing it on.
     */
    private Observable<NotificationHistory> observable = Observable.create(new Observable.OnSubscribe<NotificationHistory>() {
            @Override
            public void call(final Subscriber<? super NotificationHistory> subscriber) {
                MemberInfo member = MainApplication.member;
                MainApplication.api.listNotificationHistory(member.id)
                    .map(new Func1<NotificationHistory, NotificationHistory>() {
                        @Override
                        public NotificationHistory call(NotificationHistory res) {
                            updateTime = new Date().getTime();
                            data = res;
                            return res;
                        }
                    })
                    .subscribe(subscriber);
            }
        });

    public Subscription update(Observer<? super NotificationHistory> resultObserver) {
        return observable.subscribe(resultObserver);
    }
    public Subscription updateOnUiThread(Observer<? super NotificationHistory> resultObserver) {
        return observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(resultObserver);
    }

    public Subscription showNotificationHistoryList(
            final int frameId,
            final BaseFragment fragment
        ) {
        // Each call starts a fresh request through update, without moving to the main thread;
        // error handling is left to DefaultErrorObserver.
        return update(new DefaultErrorObserver<NotificationHistory>() {
            @Override
            public void onNext(NotificationHistory res) {
            }
        });
    }
}
