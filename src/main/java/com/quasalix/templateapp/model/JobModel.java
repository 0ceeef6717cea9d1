/*
 * Loads job offers and moves the user through group, shop and job screens by replacing a fragment
 * in a container. The first successful listJobOffers result is stored in data and handed to every
 * later subscriber until prepareForceUpdate clears it, so chained calls such as showGroups
 * followed by showShops reuse one fetch. The each field is either a JSON object of named groups or
 * a bare array of ungrouped shops. When a job list contains a job with a non-empty url, a web view
 * of that url opens instead of the job list screen.
 */
package com.quasalix.templateapp.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quasalix.templateapp.GroupShopListFragment;
import com.quasalix.templateapp.JobOfferFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.OgaWebViewFragment;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.JobData;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.util.Helper;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class JobModel {
    public static final String NOT_GROUPED = "not_grouped";
    public static final String TAG = JobModel.class.getSimpleName();
    public static final String TYPE = "jobs";

    public String title;
    private JobData data;

    private Observable<JobData> observable = Observable.create(new Observable.OnSubscribe<JobData>() {
        @Override
        public void call(Subscriber<? super JobData> subscriber) {
            // A cached response is emitted at once; otherwise the API result is stored before it
            // reaches the subscriber, so only successful responses fill the cache.
            if(data != null) {
                subscriber.onNext(data);
            }
            else {
                MainApplication.api.listJobOffers().map(new Func1<JobData, JobData>() {
                    @Override
                    public JobData call(JobData t) {
                        JobModel.this.data = t;
                        return t;
                    }
                }).subscribe(subscriber);
            }
        }
    });

    /**
     * Clearing the cache makes the next subscription call listJobOffers again instead of reusing
     * the stored response.
     */
    public void prepareForceUpdate() {
        this.data = null;
    }

    public Subscription update(Context context, Observer<? super JobData> observer) {
        // On error, the observer moves onto the stream that Helper.lockedContentObservableWrapper
        // builds from this context and the same source observable.
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context, observable))
                .subscribe(observer);
    }

    public Subscription updateOnUiThread(Context context, Observer<? super JobData> observer) {
        // Uses the same error fallback as update, then delivers results on the main thread.
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(context,observable))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public Subscription showGroups(final int defaultFragmentContainerId, final BaseFragment fragment) {
        return update(fragment.getActivity(), new DefaultErrorObserver<JobData>() {
            @Override
            public void onNext(JobData data) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = JobModel.TYPE;
                listElements.group = null;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement each = data.data.each;
                // In a JSON object, each key is a group name and becomes one selectable row, in
                // entry order.
                if(each.isJsonObject()) {
                    for(Map.Entry<String, JsonElement> entry : each.getAsJsonObject().entrySet()) {
                        listElements.listItems.add(entry.getKey());
                    }

                    fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, GroupShopListFragment.newInstance(
                            JobModel.TAG, listElements));
                }
                else {
                    // An empty ungrouped array leaves no shops to choose, so the shared common
                    // jobs open directly with the app-wide styles.
                    if (each.getAsJsonArray().size() < 1) {
                        ArrayList<JobData.Job> jobs = new ArrayList<>(data.data.common.jobs);
                        Styles styles = MainApplication.styles;
                        BaseFragment destination = JobOfferFragment.newInstance(title, styles, jobs);
                        // The first job with a non-empty url wins; for jobs [{url: ""}, {url:
                        // "u"}], the web view opens "u" and the job list screen is dropped.
                        for(JobData.Job job : jobs) {
                            if(!TextUtils.isEmpty(job.url)) {
                                destination = OgaWebViewFragment.newInstance(fragment.getString(R.string.shop_job_offer), job.url);
                                break;
                            }
                        }
                        fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, destination);
                        // Returning here stops the empty case from also reaching showShops.
                        return;
                    }

                    // NOT_GROUPED の場合
                    showShops(defaultFragmentContainerId, fragment, NOT_GROUPED);
                }
            }
        });
    }

    public Subscription showShops(final int defaultFragmentContainerId, final BaseFragment fragment, final String group) {
        return update(fragment.getActivity(), new DefaultErrorObserver<JobData>() {
            @Override
            public void onNext(JobData data) {
                GroupShopListFragment.ListElements listElements = new GroupShopListFragment.ListElements();
                listElements.itemType = JobModel.TYPE;
                listElements.group = group;
                // hasCommon is only switched off, and only when there are no shared jobs;
                // otherwise the fragment's default value stays.
                if(data.data.common.jobs.isEmpty()) listElements.hasCommon = false;
                listElements.title = title;
                listElements.listTitle = R.string.group_select;

                JsonElement each = data.data.each;
                // NOT_GROUPED reads each as a bare array; any other group must be a key of the
                // each object holding an array, and row order matches the array index used later
                // by showJobOffers.
                JsonArray jsonArray = (group.equals(NOT_GROUPED)) ? each.getAsJsonArray() : each.getAsJsonObject().getAsJsonArray(group);
                for(JsonElement jsonElement : jsonArray) {
                    listElements.listItems.add(jsonElement.getAsJsonObject().get("shop_name").getAsString());
                }

                fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, GroupShopListFragment.newInstance(
                        JobModel.TAG, listElements));
            }
        });
    }

    /**
     * 求人情報を表示する
     * @param defaultFragmentContainerId 切り替えを行う対象となるフラグメントビューのID
     * @param fragment 受け取ったFragmentであるthis　を渡す場合に使用
     */
    public Subscription showJobOffers(final int defaultFragmentContainerId, BaseFragment fragment) {
        // A null group with index -1 selects every job in data.data.jobs.
        return showJobOffers(defaultFragmentContainerId, fragment, null, -1);
    }

    public Subscription showJobOffers(final int defaultFragmentContainerId, final BaseFragment fragment, final String group, final int jsonIndex) {
        return update(fragment.getActivity(), new DefaultErrorObserver<JobData>() {
            @Override
            public void onNext(JobData data) {
                ArrayList<JobData.Job> jobs = new ArrayList<>();
                Styles styles = new Styles();

                // A null group means all jobs, an index of -1 means the jobs shared by all shops,
                // and any other index selects one shop from the group's array and uses its styles
                // and jobs.
                if (group == null) {
                    jobs = new ArrayList<>(data.data.jobs);
                    styles = MainApplication.styles;
                }
                else if (jsonIndex == -1) {
                    jobs = new ArrayList<>(data.data.common.jobs);
                    styles = MainApplication.styles;
                }
                else {
                    JsonElement each = data.data.each;
                    JsonArray jsonArray = (group.equals(NOT_GROUPED)) ? each.getAsJsonArray() : each.getAsJsonObject().getAsJsonArray(group);
                    // For example, group "A" with jsonIndex 1 deserializes the second element of
                    // each["A"] as a JobData.Shop.
                    JobData.Shop shop = MainApplication.gson.fromJson(jsonArray.get(jsonIndex), JobData.Shop.class);
                    styles.setShopStyles(shop);
                    for (JobData.Job job : shop.jobs) {
                        jobs.add(job);
                    }
                }
                BaseFragment destination = JobOfferFragment.newInstance(title, styles, jobs);
                // Follows the same url rule as showGroups: the first job with a url sends the user
                // to a web view instead of the job list.
                for (JobData.Job job : jobs) {
                    if (!TextUtils.isEmpty(job.url)) {
                        destination = OgaWebViewFragment.newInstance(fragment.getString(R.string.shop_job_offer), job.url);
                        break;
                    }
                }
                fragment.replaceFragmentWithDefaultAnimation(defaultFragmentContainerId, destination);
            }
        });
    }

}
