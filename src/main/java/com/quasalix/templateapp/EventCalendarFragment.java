/*
 * Shows a month calendar with a dot under each day that has events, and lists the topics of a
 * tapped day beneath it; each listed topic opens a topic screen. Event dates come either from the
 * list passed in the arguments or, when a shop id was passed, from the calendar model for that
 * shop. onActivityCreated draws the first markers and registers the month and date listeners.
 * onMonthChange then clears and refetches markers for each month, and onDateClick fetches that
 * day's topics. Both listeners move nowMonth, and a topic response is dropped once nowMonth no
 * longer points at the day it was requested for.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.DayTopics;
import com.quasalix.templateapp.model.data.EventDateList;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.model.data.Topic;
import com.quasalix.templateapp.util.OGAHtml;

import io.blackbox_vision.materialcalendarview.view.CalendarView;
import io.blackbox_vision.materialcalendarview.view.DayView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class EventCalendarFragment extends BaseFragment implements CalendarView.OnDateClickListener, CalendarView.OnMonthChangeListener {

    public static final String TAG = EventCalendarFragment.class.getSimpleName();

    /**
     * PARAM0 carries the title, PARAM1 the year-month string and PARAM2 the event date strings,
     * which setEventMarkers can only mark when they are in yyyy-MM-dd form.
     */
    public static final String ARG_PARAM0 = "param0";
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    /**
     * yyyyMMdd is the day sent to the topic API, and yyyy-MM-dd is the form event dates arrive in;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static final DateFormat API_PARAM_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final DateFormat API_RES_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    CalendarView calendarView;

    LinearLayout calendarListLayout;

    TextView calendarTitle;

    private String title;
    private String yearMonth;
    private ArrayList<String> eventDates;
    /**
     * -1 means no shop id argument, and onCreate then falls back to Constants.SHOP_ID.
     */
    private int shopId = -1;

    /**
     * True only while markers still have to be fetched from the calendar model. It is cleared in
     * onCreate when no shop id was passed, and again after the first fetch arrives.
     */
    private boolean isFromTab = true;

    /**
     * Read once at construction, so "today" stays fixed even if the fragment outlives the day.
     */
    final Calendar TODAY = Calendar.getInstance();
    // 表示カレンダーが持つ月の値（OnMonthChangeListener.onMonthChange() を受け取ることで更新される）
    Calendar nowMonth = Calendar.getInstance();

    CalendarCallbacks mCallbacks;
    Callbacks callbacks;

    /**
     * Holds the reference MainApplication.member had when this fragment was constructed; a later
     * reassignment of that static field is not seen here.
     */
    MemberInfo member = MainApplication.member;

    /**
     * No shop id is stored, so onCreate sees -1, uses the app's shop and marks these dates without
     * a fetch.
     */
    public static EventCalendarFragment newInstance(String title, String yearMonth, ArrayList<String> eventDates) {
        EventCalendarFragment fragment = new EventCalendarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, title);
        args.putString(ARG_PARAM1, yearMonth);
        args.putStringArrayList(ARG_PARAM2, eventDates);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the shop id, so onCreate keeps isFromTab set and the dates are fetched;
     * eventDates becomes an empty list and title stays null.
     */
    public static EventCalendarFragment newInstance(int shopId) {
        EventCalendarFragment fragment = new EventCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM0);
            yearMonth = getArguments().getString(ARG_PARAM1);
            eventDates = getArguments().getStringArrayList(ARG_PARAM2);
            if (eventDates == null) {
                eventDates = new ArrayList<>();
            }
            shopId = getArguments().getInt("shopId", -1);
        }

        // Covers both a missing shop id and an explicit -1; in either case the passed dates are
        // used instead of a fetch.
        if (shopId == -1) {
            shopId = Constants.SHOP_ID;
            isFromTab = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_calnedar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title comes from the argument first, then from the label of the top menu item keyed
        // event, then from the event_calendar string.
        if(TextUtils.isEmpty(title)) {
            TopScreenContents.TopMenu item = MainApplication.getTopMenuItem("event");
            if (item != null) {
                this.title = item.label;
            }
        }
        setTitle(title != null ? title : getString(R.string.event_calendar));

        if(callbacks != null) callbacks.getLogoView().setImageBitmap(null);

        if(isFromTab) {
            // Clearing isFromTab after the first result makes a recreated view reuse eventDates,
            // which setEventMarkers has just replaced with these items, instead of fetching again.
            subscriptions.add(MainApplication.calendarModel.updateOnUiThread(getActivity(), shopId, new DefaultErrorObserver<EventDateList>() {
                @Override
                public void onNext(EventDateList eventDateList) {
                    // A view gone meanwhile is not drawn; a new view asks again.
                    if (getView() == null) return;
                    setEventMarkers(new ArrayList<>(eventDateList.data.items));
                    isFromTab = false;
                }
            }));
        } else {
            setEventMarkers(eventDates);
        }

        // Posted to the view's message queue, so update(nowMonth) runs after this method has
        // finished its setup.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                calendarView.update(nowMonth);
            }
        });

        updateCalendarTitle(nowMonth.getTime());

        calendarView.setOnMonthChangeListener(this)
                .setOnDateClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the new context lacks this interface, mCallbacks keeps its old value; callbacks, by
        // contrast, is reset to null.
        if (context instanceof CalendarCallbacks) {
            mCallbacks = (CalendarCallbacks) context;
        }

        callbacks = (context instanceof Callbacks) ? (Callbacks) context : null;
    }

    @Override
    public void onDateClick(Date date) {
        // The response check below compares against the day stored here.
        nowMonth.setTime(date);

        // calendarListLayout に追加済みの child を消しておく
        calendarListLayout.removeAllViews();

        // send yyyyMMdd to MainApp with Member ID
        final String day = API_PARAM_DATE_FORMAT.format(nowMonth.getTime());
        // Each tap starts its own request, so answers to earlier taps can still arrive and are
        // filtered in onNext.
        subscriptions.add(MainApplication.api.listDayTopics(shopId, member.getId(), day)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<DayTopics>(getActivity()) {
                    @Override
                    public void onNext(DayTopics topics) {
                        // Only the day tapped last lists its topics.
                        if (!day.equals(API_PARAM_DATE_FORMAT.format(nowMonth.getTime()))) return;
                        final List<Topic> items = topics.data.items;
                        // An empty day leaves the list as removeAllViews left it.
                        if (items.size() == 0) {
                            return;
                        }
                        for (final Topic topic : items) {
                            // The list is passed as parent only for layout params (attach false);
                            // addView below attaches the child.
                            TextView child = (TextView) LayoutInflater.from(EventCalendarFragment.this.getActivity()).inflate(R.layout.item_day_topic, calendarListLayout, false);
                            child.setText(OGAHtml.fromHtml(topic.title));
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The topic is captured per row, so each child opens its own
                                    // topic in R.id.container with the fragment's current style
                                    // values.
                                    replaceFragmentWithDefaultAnimation(R.id.container, TopicViewFragment.newInstance(R.string.event, topic, getStyleValues()));
                                }
                            });
                            calendarListLayout.addView(child);
                        }
                    }

                }));
    }

    @Override
    public void onMonthChange(Date date) {
        updateCalendarTitle(date);

        // In the current year and month the selection lands on today's date; any other month
        // selects the 1st.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (TODAY.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && TODAY.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
            cal.set(Calendar.DATE, TODAY.get(Calendar.DATE));
        } else {
            cal.set(Calendar.DATE, 1);
        }
        calendarView.markDateAsSelected(cal.getTime());

        this.nowMonth = cal;

        // 以前の月につけた drawables をクリアする
        for (int i = 1; i <= cal.getActualMaximum(Calendar.DATE); i++) {
            // Runs once for each day of the month, 1 up to getActualMaximum (28 to 31), and
            // removes all four compound drawables so dots drawn for another month do not remain.
            cal.set(Calendar.DATE, i);
            DayView dayView = calendarView.findViewByDate(cal.getTime());
            dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Requests this month's event dates; onNext skips marking once the fragment has lost its
        // activity or view.
        subscriptions.add(MainApplication.calendarModel.updateOnUiThread(getActivity(), shopId, cal, new DefaultErrorObserver<EventDateList>() {
            @Override
            public void onNext(EventDateList eventDateList) {
                if(EventCalendarFragment.this.getActivity() == null || getView() == null) return;
                setEventMarkers(new ArrayList<>(eventDateList.data.items));
            }
        }));
    }

    /**
     * Puts a dot under each listed day and stores the list in eventDates only when every string
     * parses. A string that fails to parse stops the loop: days before it keep their dots, later
     * ones get none, and eventDates is unchanged.
     */
    private void setEventMarkers(ArrayList<String> items) {
        try {
            for (String date_string : items) {
                Date date = API_RES_DATE_FORMAT.parse(date_string);
                DayView dayView = calendarView.findViewByDate(date);
                dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_dot);
                // The negative padding, in pixels, draws the dot closer to the day number.
                dayView.setCompoundDrawablePadding(-20);
            }

            // keep current
            eventDates = items;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateCalendarTitle(Date date) {
        // The text is the four-digit year, then 年, then the zero-padded two-digit month, then 月.
        SimpleDateFormat format = new SimpleDateFormat("yyyy 年 MM 月", Locale.US);
        calendarTitle.setText(format.format(date));
    }

    /**
     * onAttach stores the host context in mCallbacks when the host implements this interface.
     */
    public interface CalendarCallbacks {
        Styles getStyles();
    }
}
