/*
 * Fetches the member's campaign data and passes its inner data either to a new
 * Custom1CampaignFragment or to a caller's callback. Both methods send their own getCampaign
 * request and leave errors to DefaultErrorObserver.
 */
package com.quasalix.templateapp.model;

import com.quasalix.templateapp.Custom1CampaignFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.Custom1CampaignIndexData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class Custom1CampaignModel {
    public String title;

    public Subscription showCampaign(final int defaultFragmentContainerId, final BaseFragment fragment) {
        // No observeOn is applied here, so the fragment replacement runs on whichever thread the
        // API stream emits on.
        return MainApplication.api.getCampaign(MainApplication.member.id)
                .subscribe(new DefaultErrorObserver<Custom1CampaignIndexData>() {
                    @Override
                    public void onNext(Custom1CampaignIndexData data) {
                        Custom1CampaignFragment destinationFragment = Custom1CampaignFragment
                            .newInstance(title, data.data);
                        fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, destinationFragment);
                    }
                });
    }

    public Subscription getDataOnUiThread(final Func1<Custom1CampaignIndexData.ResponseData, Void> responseDataCallback) {
        // observeOn moves onNext onto the main thread so the callback may update views; the Void
        // value the callback returns is ignored.
        return MainApplication.api.getCampaign(MainApplication.member.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<Custom1CampaignIndexData>() {
                    @Override
                    public void onNext(Custom1CampaignIndexData data) {
                        responseDataCallback.call(data.data);
                    }
                });
    }
}
