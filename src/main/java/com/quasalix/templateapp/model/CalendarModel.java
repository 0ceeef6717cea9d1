/*
 * Loads a shop's event dates month by month through MainApplication.api and keeps each result in
 * memory, keyed by shop id and a six-character yyyyMM month, along with the time it was stored.
 * getEventDateListObservable builds a deferred source: on subscribe it serves a cached month or
 * calls the API, and a map step fills the cache before the value reaches the subscriber.
 * updateOnUiThread and showCalendar subscribe to that source with
 * Helper.lockedContentObservableWrapper as the error fallback. prepareForceUpdate drops both
 * caches, so the next subscription fetches again.
 */
package com.quasalix.templateapp.model;

import android.content.Context;
import android.util.Log;

import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.EventCalendarFragment;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.data.EventDateList;
import com.quasalix.templateapp.util.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CalendarModel {
    public static final String TAG = CalendarModel.class.getSimpleName();
    public static final String TYPE = "calendar";
    public static final String YEARMONTH_RECENT = "recent";
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Formats a calendar as a four-digit year and a two-digit month; for the sixth month of a
     * year, the key ends in "06".
     */
    private static SimpleDateFormat keyDateFormat =  new SimpleDateFormat("yyyyMM", Locale.US);
    public String title;
    /**
     * The outer key is the shop id and the inner key is the yyyyMM month. The inner maps for a
     * shop are created together with those in updateTimes.
     */
    private Map<Integer, Map<String, EventDateList>> dataList;
    /**
     * Holds the fetch time in milliseconds for each shop and month; a missing shop entry here
     * decides that both inner maps need creating.
     */
    private Map<Integer, Map<String, Long>> updateTimes;

    public CalendarModel() {
        dataList = new HashMap<>();
        updateTimes = new HashMap<>();
    }

    private Observable<EventDateList> getEventDateListObservable(int shopId, String yearMonth) {
        return Observable.create(new Observable.OnSubscribe<EventDateList>() {
            @Override
            public void call(Subscriber<? super EventDateList> subscriber) {
                // "recent" is never served from the cache, because its month is only known once
                // the response arrives; a concrete month is served from the cache when it is
                // present for that shop.
                if (!YEARMONTH_RECENT.equals(yearMonth) && dataList.get(shopId) != null && dataList.get(shopId).get(yearMonth) != null) {
                    subscriber.onNext(dataList.get(shopId).get(yearMonth));
                } else {
                    MemberInfo member = MainApplication.member;
                    Func1<EventDateList, EventDateList> func = new Func1<EventDateList, EventDateList>() {
                        @Override
                        public EventDateList call(EventDateList eventDateList) {
                            String targetKey = yearMonth;
                            if (YEARMONTH_RECENT.equals(yearMonth)) {
                                // The first six characters of ymNextTopic become the cache key. If
                                // ymNextTopic is null, the result is returned without caching, so
                                // the next "recent" request fetches again.
                                String key = eventDateList.data.ymNextTopic;
                                if (key == null) {
                                    return eventDateList;
                                } else {
                                    targetKey = key.substring(0, 6);
                                }
                            }
                            // Checks only updateTimes, relying on the two per-shop maps always
                            // being created together.
                            if (updateTimes.get(shopId) == null) {
                                updateTimes.put(shopId, new HashMap<String, Long>());
                                dataList.put(shopId, new HashMap<String, EventDateList>());
                            }
                            updateTimes.get(shopId).put(targetKey, new Date().getTime());
                            dataList.get(shopId).put(targetKey, eventDateList);
                            return eventDateList;
                        }
                    };
                    Observable<EventDateList> observable;
                    if (YEARMONTH_RECENT.equals(yearMonth)) {
                        observable = MainApplication.api.listRecentEventDate(shopId, member.id);
                    } else {
                        // The endpoint takes a day, so "01" is appended: a yyyyMM key becomes the
                        // first day of that month as yyyyMM01.
                        observable = MainApplication.api.listEventDate(shopId, member.id, yearMonth + "01");
                    }
                    // map runs before the subscriber's onNext, so the cache already holds the
                    // month when the caller sees it.
                    observable.map(func).subscribe(subscriber);
                }
            }
        });
    }


    public void prepareForceUpdate() {
        // Both maps are cleared, so every month is fetched again.
        updateTimes = new HashMap<>();
        dataList = new HashMap<>();
    }

    /**
     * Passing a null calendar asks for the "recent" month.
     */
    public Subscription updateOnUiThread(Context context, int shopId, Observer<? super EventDateList> observer) {
        return updateOnUiThread(context, shopId, null, observer);
    }

    public Subscription updateOnUiThread(final Context context, final int shopId, Calendar calendar, Observer<? super EventDateList> observer) {
        // A null calendar selects "recent"; otherwise the calendar's month is formatted into the
        // yyyyMM key.
        final Observable<EventDateList> observable = getEventDateListObservable(shopId, calendar == null ? YEARMONTH_RECENT : keyDateFormat.format(calendar.getTime()));
        // On error, logs it and resubscribes through the locked-content wrapper around the same
        // observable. observeOn comes after the fallback, so both the normal and the fallback
        // results reach the observer on the main thread.
        return observable                  .onErrorResumeNext(new Func1<Throwable, Observable<? extends EventDateList>>() {
            @Override
            public Observable<? extends EventDateList> call(Throwable throwable) {
                Log.e(TAG, "Error on observable", throwable);
                return Helper.lockedContentObservableWrapper(context, observable);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public Subscription showCalendar(final int containerId, final BaseFragment fragment) {
        // The app's shop is fixed here, and the call always asks for the most recent month.
        Observable<EventDateList> observable = getEventDateListObservable(Constants.SHOP_ID, YEARMONTH_RECENT);
        // The fallback is built at once rather than per error, and there is no observeOn, so
        // onNext runs on the thread that delivers the result.
        return observable.onErrorResumeNext(Helper.lockedContentObservableWrapper(fragment.getActivity(), observable))
                .subscribe(new DefaultErrorObserver<EventDateList>() {
                    @Override
                    public void onNext(EventDateList data) {
                        // Copies the items into a new ArrayList and passes the title and
                        // ymNextTopic to the calendar fragment.
                        fragment.replaceFragmentWithDefaultAnimation(containerId, EventCalendarFragment.newInstance(title, data.data.ymNextTopic, new ArrayList<>(data.data.items)));
                    }
                });
    }
}
