/*
 * Wraps the member's complete-ticket request in a deferred observable, so each subscription reads
 * MainApplication.member at that moment and sends a fresh request with no cache. The map step
 * passes each value through unchanged.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.model.data.CompleteTicketData;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CompleteTicketModel {
    public Observable<CompleteTicketData> observable;

    public CompleteTicketModel() {
        // The public field holds one such observable; each getObservable call builds another that
        // behaves the same.
        observable = getObservable();
    }

    public Observable<CompleteTicketData> getObservable() {
        return Observable.create(new Observable.OnSubscribe<CompleteTicketData>() {
            @Override
            public void call(Subscriber<? super CompleteTicketData> subscriber) {
                MemberInfo member = MainApplication.member;
                MainApplication.api.getCompleteTicket(member.getId()).map(new Func1<CompleteTicketData, CompleteTicketData>() {
                    @Override
                    public CompleteTicketData call(CompleteTicketData completeTicketData) { return completeTicketData; }
                }).subscribe(subscriber);
            }
        });
    }
}
