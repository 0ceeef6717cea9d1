/*
 * Turns a received broadcast into a status-bar notification for one topic, using the topic id and
 * title from the Intent; tapping it opens MainActivity with that id under TOPIC_ID. An Intent
 * without a topic id only shows a fixed toast.
 */
package com.quasalix.templateapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.quasalix.templateapp.MainActivity;
import com.quasalix.templateapp.R;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_ID = AlarmBroadcastReceiver.class.hashCode();
    public static final String CHANNEL_DEFAULT = "general";
    public static final String TOPIC_ID = "topic_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // -1 marks a missing extra, so a real topic id of -1 is treated as missing too.
        int topic_id = intent.getIntExtra(TOPIC_ID, -1);
        String topic_title = intent.getStringExtra("topic_title");
        if (topic_id == -1) {
            Toast.makeText(context, "イベントがあります", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intentNotification = new Intent(context, MainActivity.class);
        intentNotification.putExtra(TOPIC_ID, topic_id);
        // Request code and notification id are both NOTIFICATION_ID + topic_id, so each topic gets
        // its own pending intent; FLAG_UPDATE_CURRENT swaps in fresh extras when one with that
        // code already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID + topic_id, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_DEFAULT)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(topic_title))
                .setContentText(topic_title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // cancelAll clears every notification this app has posted, beacon ones included, so only
        // the newest topic notification stays visible.
        nm.cancelAll();
        nm.notify(NOTIFICATION_ID + topic_id, notification);
    }
}
