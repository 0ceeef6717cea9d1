package com.quasalix.templateapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import rx.subscriptions.CompositeSubscription;

/**
 * Splash screen: checks Play Services when no device token is stored, then routes after a short
 * delay.
 */
public class SplashActivity extends AppCompatActivity {

    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    private static String TAG = "GCM Registration";
    private static final int SOLVE_PLAY_SERVICE_ERROR = 0;
    int playServicesCondition;
    CompositeSubscription subscription;

    private Handler handler = new Handler();
    private Runnable splashHandler = new Runnable() {
        @Override
        public void run() {
            // Waits only while Google's dialog can still mend Play Services; a device that cannot
            // have them goes on without push. The condition stays 0, equal to SUCCESS, when a
            // device token already exists, because the check is skipped.
            if (playServicesCondition == ConnectionResult.SUCCESS
                    || !googleApiAvailability.isUserResolvableError(playServicesCondition)) {
                if (MainApplication.member.isFirstLaunch()) {
                    startActivity(new Intent(getApplication(), RegisterActivity.class));
                } else {
                    startActivity(new Intent(getApplication(), MainActivity.class)
                                    .putExtra("push_data", (Parcelable) getIntent().getParcelableExtra("push_data")));
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the push notification when the app is opened.
        notificationManager.cancel(MyFcmListenerService.NOTIFICATION_ID);

        createNotificationChannel();
        // Checks Play Services only when there is no device token yet.
        if (MainApplication.member.getDeviceToken() == null) {
            playServicesCondition = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
            if (playServicesCondition != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(playServicesCondition)) {
                    googleApiAvailability.getErrorDialog(this, playServicesCondition, SOLVE_PLAY_SERVICE_ERROR).show();
                } else {
                    Toast.makeText(this, R.string.cant_use_push_notification, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted again on every resume and removed on pause, so leaving within 1000 ms cancels the
        // route.
        handler.postDelayed(splashHandler, 1000);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(splashHandler);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from Google's dialog, Play Services are checked again, and onResume routes once
        // they are there.
        switch (requestCode) {
            case SOLVE_PLAY_SERVICE_ERROR:
                playServicesCondition = googleApiAvailability.isGooglePlayServicesAvailable(this);
                if (playServicesCondition != ConnectionResult.SUCCESS) {
                    Toast.makeText(this, R.string.cant_use_push_notification, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            // The channel id "general" is what notifications must use to post to this channel.
            String id = "general";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
