/*
 * Covers the events calendar on a 360×640dp screen: the marks on event days, a later day staying
 * empty when an earlier day's answer comes after it, paging to the next month with its request and
 * title, and a topic opened from the 10th. It also sets a reminder five minutes ahead, fires its
 * alarm, opens the topic from the notification, and checks the insert intent for the device's
 * calendar. day and openTopicOfThe10th tie every test to the 10th of the current month.
 */
package com.quasalix.templateapp;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.CalendarContract;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quasalix.templateapp.view.DateTimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.blackbox_vision.materialcalendarview.view.CalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10, J11 and J12: the event calendar and its topics, a reminder, and adding an event to the
 * device's calendar.
 */
@Config(qualifiers = "w360dp-h640dp")
public class EventTest extends AppTest {

    /**
     * Keeps the current time and month and changes only the day, so day(10) is the 10th of this
     * month at the present hour.
     */
    private static Calendar day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    private TopicViewFragment openTopic(MainActivity top) {
        openFromTop(top, "Events", EventCalendarFragment.class);
        return openTopicOfThe10th(top);
    }

    private TopicViewFragment openTopicOfThe10th(MainActivity top) {
        CalendarView calendar = top.findViewById(R.id.calendar);
        calendar.findViewByDate(day(10).getTime()).performClick();
        LinearLayout topics = top.findViewById(R.id.calendar_list_layout);
        // The whole month leaves room below it, where the day's topic shows.
        waitUntil("the day's topics on the screen", () -> topics.getChildCount() == 1
                && calendar.findViewByDate(day(10).getTime()).getGlobalVisibleRect(new Rect())
                && topics.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // The topic is clicked only once exactly one row exists and both that row and the day's
        // cell report a visible rectangle.
        topics.getChildAt(0).performClick();
        return waitForScreen(top, TopicViewFragment.class);
    }

    @Test
    public void theCalendarMarksEventDaysAndADayListsItsTopics() {
        MainActivity top = openTop();
        openFromTop(top, "Events", EventCalendarFragment.class);
        CalendarView calendar = top.findViewById(R.id.calendar);
        // Index 3 of getCompoundDrawables is the bottom drawable, which marks a day with events;
        // the 11th has none.
        assertNotNull(calendar.findViewByDate(day(10).getTime()).getCompoundDrawables()[3]);
        assertNull(calendar.findViewByDate(day(11).getTime()).getCompoundDrawables()[3]);

        // A day without events lists nothing, even when a day tapped just before answers later.
        synchronized (server) {
            // Both taps happen while the test holds the server's lock, back to back, before either
            // request is answered in this thread.
            calendar.findViewByDate(day(10).getTime()).performClick();
            calendar.findViewByDate(day(11).getTime()).performClick();
        }
        LinearLayout topics = top.findViewById(R.id.calendar_list_layout);
        idle(500);
        // The wait ends when two topics requests have been seen, and runFor then lets any late
        // answer arrive before the list for the 11th is checked to be empty.
        waitUntil("the answers", () -> server.requests.stream().filter(r -> r.contains("topics/topics")).count() == 2);
        runFor(500);
        assertEquals(0, topics.getChildCount());

        // The next month is asked for.
        click(calendar, ">");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The month parameter is the next month's yyyyMM followed by "01", its first day; only
        // year and month are used, so the day add(MONTH, 1) lands on does not matter.
        String month = new SimpleDateFormat("yyyyMM", Locale.US).format(next.getTime()) + "01";
        waitUntil("the next month's events", () -> server.requests.stream().anyMatch(r -> r.contains("topics/calendar") && r.contains(month)));
        assertEquals(new SimpleDateFormat("yyyy 年 MM 月", Locale.US).format(next.getTime()),
                ((TextView) top.findViewById(R.id.calendar_title)).getText().toString());
        // Paging back returns to the current month, where the 10th has its topic.
        click(calendar, "<");

        openTopicOfThe10th(top);
        assertEquals("Live music", ((TextView) top.findViewById(R.id.topic_title)).getText().toString());
        // Only the first ten characters, the yyyy/MM/dd part, are compared.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day(10).getTime()),
                ((TextView) top.findViewById(R.id.date)).getText().toString().substring(0, 10));
    }

    @Test
    public void aReminderFiresItsNotificationWhichOpensTheTopic() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity top = openTop();
        openTopic(top);
        shadowOf(top).clickMenuItem(R.id.action_reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.datetime_label).performClick();
        // The label opens a second dialog, the date and time picker, which is now the latest
        // dialog; reminder keeps a reference to the first dialog so it can be confirmed
        // afterwards.
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 5);
        DatePicker date = findView(picker.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = findView(picker.getWindow().getDecorView(), TimePicker.class);
        date.updateDate(soon.get(Calendar.YEAR), soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH));
        // Only hour and minute are set, since the picker has no seconds.
        time.setHour(soon.get(Calendar.HOUR_OF_DAY));
        time.setMinute(soon.get(Calendar.MINUTE));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(((TextView) reminder.findViewById(R.id.datetime_label)).getText().toString()
                .endsWith(new SimpleDateFormat("M/d HH:mm", Locale.US).format(soon.getTime())));
        ((androidx.appcompat.app.AlertDialog) reminder).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(app().getString(R.string.setted), ShadowToast.getTextOfLatestToast());

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The check compares whole minutes: soon at 10:05:42 and an alarm at 10:05:00 both divide
        // to the same minute.
        assertEquals(soon.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
        // The alarm goes off.
        app().sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle(0);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel must exist, which Android needs in order to post on API 26
        // and later.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals("Live music", shadowOf(notification).getContentText());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // A MainActivity built from the notification's intent must go straight to the topic.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitForScreen(opened, TopicViewFragment.class);
        assertEquals("Live music", ((TextView) opened.findViewById(R.id.topic_title)).getText().toString());
    }

    @Test
    public void anEventIsAddedToTheDevicesCalendar() {
        MainActivity top = openTop();
        openTopic(top);
        shadowOf(top).clickMenuItem(R.id.action_add_schedule);
        Intent insert = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Live music", insert.getStringExtra(CalendarContract.Events.TITLE));
        Calendar begin = day(10);
        // The event is expected to begin at 19:00 on the 10th, and it too is compared by the
        // minute.
        begin.set(Calendar.HOUR_OF_DAY, 19);
        begin.set(Calendar.MINUTE, 0);
        assertEquals(begin.getTimeInMillis() / 60000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
    }

    /**
     * Searches depth first, checking the view itself before its children in order; it returns the
     * first match, or null if none matches.
     */
    private static <T> T findView(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
