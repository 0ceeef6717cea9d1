/*
 * Receives Firebase Cloud Messaging events. A new push token is saved on the shared member and
 * sent to the server. Each data message is copied into a Bundle that travels under the key
 * push_data. Below Android 10 (API 29) that bundle opens PushDialogActivity at once; from Android
 * 10 on it is attached to a notification whose tap opens SplashActivity. The notification text
 * comes from the title and body data keys, an optional image key adds a downloaded picture, and
 * sound follows the member's setting.
 */
package com.quasalix.templateapp.service.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quasalix.templateapp.BuildConfig;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.PushDialogActivity;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.SplashActivity;
import com.quasalix.templateapp.model.MemberInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    public static final String TAG = MyFcmListenerService.class.getSimpleName();

    public static final String PUSH_DATA = "push_data";

    /**
     * Serves both as the PendingIntent request code and as the notification id, so a new push
     * replaces a notification still shown instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 0;
    /**
     * On Android 8 and later a notification is shown only if a channel with this id exists.
     */
    public static final String CHANNEL_ID = "general";

    /**
     * A new push token is stored and sent: a member not registered yet is registered with it,
     * which hands the new id to whoever waits for it, and a registered one is updated.
     */
    @Override
    public void onNewToken(String token) {
        MemberInfo member = MainApplication.member;
        // Release builds mark the token as production and debug builds as not.
        member.setDeviceToken(token).setIsProduction(!BuildConfig.DEBUG);
        if (member.getId() == -1) {
            member.sendAddMember();
        } else {
            member.send();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message){
        String from = message.getFrom();
        Map<String, String> data = message.getData();

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Content: " + data.toString());

        Bundle bundle = new Bundle();
        // Every data value is copied as a string extra under its own key; an empty data map gives
        // an empty bundle.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // push_dataをBundleにして渡す
            try {
                Log.d(TAG, "Call PushDialogActivity");
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras
                // are replaced by this message's bundle before it is sent.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(getApplicationContext(), PushDialogActivity.class).putExtra(PUSH_DATA, bundle), PendingIntent.FLAG_UPDATE_CURRENT);
                contentIntent.send();
                Log.d(TAG, "PushDialogActivity has called");
            } catch (PendingIntent.CanceledException e) {
                Log.d(TAG, "Failed to call PushDialogActivity");
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "sendNotification");
            sendNotification(data, bundle);
        }
    }

    private void sendNotification(Map<String, String> data, Bundle bundle) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Marks the bundle as coming from a notification tap; the dialog path used below Android
        // 10 never sets this key.
        bundle.putBoolean("flag_notification", true);
        // The same request code as the notification id with FLAG_UPDATE_CURRENT means tapping the
        // notification opens SplashActivity with the newest message's bundle.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, NOTIFICATION_ID, new Intent(getApplicationContext(), SplashActivity.class)
                        .putExtra(PUSH_DATA, bundle), PendingIntent.FLAG_UPDATE_CURRENT);

        // The collapsed view shows only the title, while the expanded text style shows the title
        // and the body on two lines.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(data.get("title"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("title") + "\n" + data.get("body")))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The image is fetched synchronously before notify, so a slow server delays the
        // notification; on any IOException the text style is kept.
        String imgUrl = data.get("image");
        if (!TextUtils.isEmpty(imgUrl)) {
            URL url;
            try {
                url = new URL(imgUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setDoInput(true);
                con.connect();

                InputStream is = con.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                con.disconnect();

                // A loaded image becomes both the large icon and the expanded picture, replacing
                // the text style; bigLargeIcon(null) hides the large icon while the notification
                // is expanded.
                notificationBuilder.setLargeIcon(bitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(null));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A null setting counts as off, so default sound, vibration and lights are used only when
        // the setting is explicitly true.
        if (MainApplication.member.isNotificationSoundEnabled() != null && MainApplication.member.isNotificationSoundEnabled()) {
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            // Otherwise no defaults and no sound are set.
            notificationBuilder.setDefaults(0)
                    .setSound(null);
        }

        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

}
