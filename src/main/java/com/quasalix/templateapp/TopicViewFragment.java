/*
 * Shows one topic with its date, title, HTML body and an image scaled to the width of its view. A
 * menu offers a reminder alarm or an entry in the device calendar. newInstance packs the title
 * resource, the topic and the styles into the arguments, and onCreate unpacks them.
 * onActivityCreated fills the views bound in onCreateView and then starts the Picasso load into
 * the target field. Both menu actions parse the topic's datetime with topicParseFormat and fall
 * back to the current time when it is missing or malformed.
 */
package com.quasalix.templateapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.data.Styles;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.model.data.Topic;
import com.quasalix.templateapp.service.AlarmBroadcastReceiver;
import com.quasalix.templateapp.util.DateUtils;
import com.quasalix.templateapp.util.OGAHtml;
import com.quasalix.templateapp.util.ThemeUtil;
import com.quasalix.templateapp.view.DateTimePickerDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Use the {@link TopicViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class TopicViewFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * The server's datetime format, shared by setReminder and addSchedule. Locale.US keeps the
     * parsing of digits independent of the device locale.
     */
    final SimpleDateFormat topicParseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Chooses both the fallback title and the menu to inflate; only R.string.event enables the
     * reminder and calendar actions.
     */
    private int titleResId;
    private Topic topicData;
    /**
     * Set in onAttach only when the host implements the callbacks; otherwise null.
     */
    private BaseFragment.Callbacks callbacks;

    TextView date;
    TextView topicTitle;
    WebView topicBody;
    ImageView topicImage;

    public TopicViewFragment() {
        // Required empty public constructor
    }

    public static TopicViewFragment newInstance(int titleResId, Topic topic, Styles styles) {
        TopicViewFragment fragment = new TopicViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, titleResId);
        args.putSerializable(ARG_PARAM2, topic);
        args.putSerializable(ARG_PARAM3, styles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances built through newInstance always carry all three arguments.
        if (getArguments() != null) {
            titleResId = getArguments().getInt(ARG_PARAM1);
            topicData = (Topic)getArguments().getSerializable(ARG_PARAM2);
            setStyleValues((Styles)getArguments().getSerializable(ARG_PARAM3));
        }
    }

    /**
     * Kept in a field because Picasso holds targets weakly; a target that is not stored elsewhere
     * could be collected before the load finishes.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The load can finish after the fragment has been detached or its view destroyed; in
            // that case the bitmap is dropped.
            if (getActivity() == null || getView() == null) {
                return;
            }

            final Runnable updateImageLayout = new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }

                    // imageに使う領域の幅を取得
                    int maxWidth = topicImage.getMeasuredWidth();
                    // 取得した領域の幅から、bitmapの幅と高さの比率を反映させたサイズでX,Y計算する
                    int maxHeight = maxWidth * bitmap.getHeight() / bitmap.getWidth();
                    // imageViewの高さを変更
                    ViewGroup.LayoutParams layoutParams = topicImage.getLayoutParams();
                    // The height keeps the bitmap's aspect ratio at the view's width. For example,
                    // a view 1080 px wide and a 600x400 bitmap give 1080 * 400 / 600 = 720 px.
                    // Multiplying before dividing keeps integer precision.
                    layoutParams.height = maxHeight;
                    topicImage.setLayoutParams(layoutParams);
                    topicImage.setImageBitmap(bitmap);

                    // The image is clickable only when the topic has an imageLink. A click opens
                    // that link in a web view fragment that replaces the container.
                    if (!TextUtils.isEmpty(topicData.imageLink)) {
                        topicImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                replaceFragmentWithDefaultAnimation(R.id.container,
                                        OgaWebViewFragment.newInstance(null, topicData.imageLink));
                            }
                        });
                    }
                }
            };
            // A width of 0 means the view has not been measured yet, and the height would then
            // also come out as 0.
            if (topicImage.getMeasuredWidth() == 0) {
                // 横幅が取れなかった(viewが表示されていない)場合はレイアウト完了のリスナを追加し
                // 完了後に横幅が取れるようにする
                ViewTreeObserver vto = topicImage.getViewTreeObserver();
                // The listener resizes the view after the next layout pass and then removes
                // itself, so the resize runs only once.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // レイアウトが完了してから欲しい処理
                        updateImageLayout.run();
                        // フラグを元に戻さないとこの処理が走り続けるので削除
                        topicImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                // 横幅が取れていれば普通に計算してセットする
                updateImageLayout.run();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_topic_view, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = null;
        TopScreenContents.TopMenu menuItem;
        // Notification topics take their title from the history menu entry, and all other topics
        // from the event entry. An empty or missing label falls back to the string resource.
        if (titleResId != R.string.notification) {
            menuItem = MainApplication.getTopMenuItem("event");
        } else {
            menuItem = MainApplication.getTopMenuItem("history");
        }
        if (menuItem != null) {
            title = menuItem.label;
        }
        setTitle(TextUtils.isEmpty(title)? getString(titleResId) : title);
        if (callbacks != null) {
            // Clears the logo image in the host's view while the topic is shown.
            callbacks.getLogoView().setImageBitmap(null);
        }

        // A topic without a datetime hides the date row instead of showing an empty label.
        if (topicData.datetime != null) {
            date.setText(DateUtils.format(topicData.datetime, "yyyy-MM-dd hh:mm:ss", "yyyy/MM/dd (E)"));
        } else {
            date.setVisibility(View.GONE);
        }
        topicTitle.setTextColor(Color.BLACK);
        topicTitle.setText(OGAHtml.fromHtml(topicData.title));
        // Falls back to the description when the topic has no body. The HTML is loaded with the
        // server URL as its base, so relative links and images resolve against that server.
        String body = topicData.body != null ? topicData.body : topicData.description;
        topicBody.loadDataWithBaseURL(Constants.SERVER_URL, OGAHtml.crToTag(body), "text/html", "UTF-8", null);
        Picasso picasso = Picasso.with(getActivity());
        picasso.load(topicData.image).into(target);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragment.Callbacks) {
            callbacks = (BaseFragment.Callbacks) context;
        } else {
            callbacks = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only event topics get the reminder and calendar actions; every other title inflates the
        // common menu.
        if (titleResId == R.string.event) {
            inflater.inflate(R.menu.menu_event_alert_home, menu);
        } else {
            inflater.inflate(R.menu.menu_home_only_common, menu);
        }
        ThemeUtil.applyToMenuIcon(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_reminder:
                setReminder(topicData);
                return true;
            case R.id.action_add_schedule:
                addSchedule(topicData);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setReminder(final Topic topicData) {
        // Label format for the chosen time, for example 3/7 09:30.
        final SimpleDateFormat textFormat = new SimpleDateFormat("M/d HH:mm", Locale.US);
        View dialogRoot = View.inflate(getActivity(), R.layout.dialog_set_reminder, null);
        final Button datetimeLabel = dialogRoot.findViewById(R.id.datetime_label);
        final Calendar calendar = Calendar.getInstance();
        // Starts from the topic's datetime. When parsing fails, or the datetime is null and parse
        // throws, the calendar keeps the current time.
        try {
            calendar.setTime(topicParseFormat.parse(topicData.datetime));
        } catch (ParseException | NullPointerException e) {
            Log.d(TAG, "Failed to parse topic datetime. Use today datetime.");
        }
        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{datetimeLabel});
        datetimeLabel.setText(getString(R.string.set_reminder_at, textFormat.format(calendar.getTime())));
        datetimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DateTimePickerDialog(getActivity(), new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(DatePicker datePicker, TimePicker timePicker, int year, int month, int day, int hour, int minute) {
                        // set replaces the fields only down to the minute, so seconds and
                        // milliseconds keep their parsed or current values.
                        calendar.set(year, month, day, hour, minute);
                        datetimeLabel.setText(getString(R.string.set_reminder_at, textFormat.format(calendar.getTime())));
                    }
                }, calendar.getTime(), true).show();
            }
        });
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert))
                .setTitle(R.string.set_event_reminder)
                .setView(dialogRoot)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm is set only when the user presses OK, using the time the
                        // calendar holds at that moment.
                        setAlertBroadcast(topicData, calendar);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    //アラームセット
    private void setAlertBroadcast(Topic topic, Calendar calendar){
        //AlarmManagerのインスタンス生成
        AlarmManager alarmManager =
                (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        //BroadcastReceiverを起動するIntent発行
        Intent broadcastIntent = new Intent(getActivity().getApplicationContext(), AlarmBroadcastReceiver.class);
        // The receiver gets the topic id and title so it can build its notification.
        broadcastIntent.putExtra("topic_id", topic.id);
        broadcastIntent.putExtra("topic_title", topic.title);

        //PendingIntentの作成
        int requestCode = AlarmBroadcastReceiver.NOTIFICATION_ID + topic.id;
        // Adding topic.id to the request code gives each topic its own PendingIntent. A second
        // reminder for the same topic reuses that PendingIntent, so FLAG_UPDATE_CURRENT refreshes
        // its extras and AlarmManager replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(
                getActivity().getApplicationContext(),
                requestCode,
                broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //アラームをセット
        /*
            RTC_WAKEUP : AlarmClockアプリのようにアラームをセットする
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // RTC_WAKEUP uses wall-clock time and wakes the device. From KitKat on, set may be
            // batched, so setExact is used there to keep the reminder on time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

        Toast.makeText(getActivity(), R.string.setted, Toast.LENGTH_SHORT).show();
    }

    private void addSchedule(Topic topic) {
        // Insert new event
        Date beginDate = new Date();
        try {
            // The begin time stays at now when the datetime is missing or not in the expected
            // format.
            beginDate = topicParseFormat.parse(topic.datetime);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // Opens the calendar app's insert screen prefilled with the start time, title and body; no
        // end time is passed.
        startActivity(new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginDate.getTime())
                .putExtra(CalendarContract.Events.TITLE, topic.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, topic.body));
    }
}
