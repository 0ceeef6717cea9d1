/*
 * Checks how push messages and shop beacons become notifications and what their taps open. A push
 * is handed straight to the messaging service, and its notification's saved intent is replayed
 * through the splash into the main screen, which must report the read to the server. The push
 * dialog's two buttons either close it or route to the splash. For beacons, the beacon search
 * service is started from the top screen, and its registered scan callback is fed advertisements
 * built by advertisement. This exercises the once-a-day rule, the URL beacon's page, the stamp tap
 * and the replacement of the scan on each new start.
 */
package com.quasalix.templateapp;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quasalix.templateapp.service.BleReceiverService;
import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13 and J33: a push message and a shop's beacon notify the member, and their notifications open
 * the content.
 */
public class NotificationTest extends AppTest {

    /**
     * Fetched anew on each call from the app context.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Tells whether the server recorded the notification id as read for the current member. It
     * reads under the server's lock, and a member with no record counts as having read nothing.
     */
    private boolean read(String notification) {
        synchronized (server) {
            return server.notificationsRead.getOrDefault(MainApplication.member.getId(), Collections.emptySet()).contains(notification);
        }
    }

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheContentAndReportsTheRead() {
        openTop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Summer sale").addData("body", "From Friday")
                .addData("image", SERVER + "/img/sale.png").addData("notification_id", "43")
                .addData("content_type", "3").addData("content_id", "31").build();
        // The service is created directly and handed the message, so the notification is posted
        // synchronously and can be read right after.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message);

        Notification notification = shadowOf(notifications()).getNotification(MyFcmListenerService.NOTIFICATION_ID);
        // The notification must use the service's channel, and that channel must already be
        // registered with the manager.
        assertEquals(MyFcmListenerService.CHANNEL_ID, notification.getChannelId());
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId()));
        assertEquals("Summer sale", shadowOf(notification).getContentText());
        assertNotNull(shadowOf(notification).getBigPicture());

        // The tap opens the app, which routes to the content.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        idle(1100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitForScreen(main, TopicViewFragment.class);
        assertEquals("Summer sale", ((TextView) main.findViewById(R.id.topic_title)).getText().toString());
        // Opening through the notification reports id 43 as read.
        waitUntil("the read report", () -> read("43"));
    }

    @Test
    public void thePushDialogClosesOrOpensTheContent() {
        openTop();
        Bundle push = new Bundle();
        push.putString("shop_name", "Quasalix Shop");
        push.putString("title", "10% off");
        push.putString("notification_id", "42");
        Intent intent = new Intent(app(), PushDialogActivity.class).putExtra(MyFcmListenerService.PUSH_DATA, push);
        PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        assertEquals("Quasalix Shop", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Closing finishes the dialog without a read report; after 300 ms of idle time, id 42 is
        // still unread.
        tap(dialog.findViewById(R.id.close));
        assertTrue(dialog.isFinishing());
        idle(300);
        assertTrue(!read("42"));

        // A second dialog from the same intent tries the other button, which starts the splash
        // with the push data and reports id 42 as read.
        PushDialogActivity again = Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
        tap(again.findViewById(R.id.view_detail));
        Intent splash = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("10% off", splash.getBundleExtra("push_data").getString("title"));
        waitUntil("the read report", () -> read("42"));
    }

    /**
     * A beacon's advertisement for the UUID, received at the strength given.
     */
    private static byte[] advertisement(String uuid) {
        // Builds a 30-byte record. Indexes 0 to 4 and 25 to 29 stay zero, four fixed bytes go at
        // indexes 5 to 8, and the 16 UUID bytes follow at indexes 9 to 24.
        byte[] record = new byte[30];
        record[5] = 0x4c;
        record[6] = 0x00;
        record[7] = 0x02;
        record[8] = 0x15;
        String hex = uuid.replace("-", "");
        // Each pair of hex digits becomes one byte; for example, the first pair "B9" of the stamp
        // UUID gives (byte) 0xB9, which is -71. The loop expects 32 hex digits once the dashes are
        // removed.
        for (int i = 0; i < 16; i++) record[9 + i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return record;
    }

    @Test
    public void aBeaconNearAShopNotifiesOnceADayAndItsTapGivesTheStamp() {
        // Declaring BLE support and granting both location permissions lets the top screen start
        // the beacon search service.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openTop();
        waitUntil("the beacon search", () -> shadowOf(app()).peekNextStartedService() != null);
        Intent search = shadowOf(app()).getNextStartedService();
        assertEquals(BleReceiverService.class.getName(), search.getComponent().getClassName());
        // The captured intent is fed to a newly built service; start ids 1 here and 2 below mark
        // two separate starts.
        Robolectric.buildService(BleReceiverService.class, search).create().startCommand(0, 1);
        BluetoothAdapter adapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        waitUntil("the scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // At this point only one callback is registered, so the first one is the active scan.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();

        byte[] stampBeacon = advertisement("B9407F30-F5F8-466E-AFF9-25556B57FE6D");
        // A strong reading of the stamp beacon posts a notification under NOTIFICATION_ID + 1, and
        // the URL beacon's notification below uses NOTIFICATION_ID + 2.
        scan.onLeScan(null, -50, stampBeacon);
        Notification notification = shadowOf(notifications()).getNotification(1 + BleReceiverService.NOTIFICATION_ID);
        assertEquals("Welcome! Here is a stamp", shadowOf(notification).getContentText());
        // The beacon also records exactly one stamp for the member on the server.
        waitUntil("the stamp on the server", () -> server.stamps.getOrDefault(MainApplication.member.getId(), new ArrayList<>()).size() == 1);

        // A URL beacon notified the same day opens its own page, not the stamp card.
        scan.onLeScan(null, -50, advertisement("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0"));
        Intent pageTap = shadowOf(shadowOf(notifications()).getNotification(2 + BleReceiverService.NOTIFICATION_ID).contentIntent).getSavedIntent();
        OgaWebViewFragment page = waitForScreen(Robolectric.buildActivity(MainActivity.class, pageTap).setup().get(), OgaWebViewFragment.class);
        assertEquals(SERVER + "/pages/ginza.html", shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());

        // Leaving and coming back the same day notifies no more.
        notifications().cancelAll();
        // A weak reading at -95 followed by a strong one acts as leaving and coming back. After
        // cancelAll, a new notification under the stamp id would show up, so its absence proves no
        // second notice was sent that day.
        scan.onLeScan(null, -95, stampBeacon);
        scan.onLeScan(null, -50, stampBeacon);
        assertNull(shadowOf(notifications()).getNotification(1 + BleReceiverService.NOTIFICATION_ID));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The stamp notification's tap carries the shop's stamp code and opens the stamp home
        // screen.
        assertEquals("SHOP-A", tap.getStringExtra(BleReceiverService.STAMP_CODE));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitForScreen(main, StampHomeFragment.class);

        // Each return to the app searches again, and its scan replaces the one before.
        Robolectric.buildService(BleReceiverService.class, search).create().startCommand(0, 2);
        waitUntil("the one new scan", () -> !shadowOf(adapter).getLeScanCallbacks().contains(scan)
                && shadowOf(adapter).getLeScanCallbacks().size() == 1);
    }

    @Test
    public void withoutTheLocationPermissionNoBeaconIsSearched() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = openTop();
        // The test answers request code 2 with both location permissions denied.
        waitUntil("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null
                && shadowOf(main).getLastRequestedPermission().requestCode == 2);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(300);
        // After the refusal, no beacon search service may have been started.
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
