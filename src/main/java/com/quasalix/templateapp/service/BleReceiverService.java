/*
 * Runs a Bluetooth LE scan and posts a notification when a listed beacon reaches the incomming
 * status. startBleSearch packs the beacon list and a distance threshold into an Intent;
 * onHandleIntent unpacks them on the worker thread and passes them to handleActionBleScan, which
 * starts a scan whose callback outlives the call. The callback reads each advertisement, matches
 * its UUID against the list, keeps a BleDevice per UUID in bleHash, and notifies at most once per
 * calendar day per UUID, recording the time in SharedPreferences. Stamp beacons also request a
 * stamp from the server through getStamp.
 */
package com.quasalix.templateapp.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.Constants;
import com.quasalix.templateapp.MainActivity;
import com.quasalix.templateapp.MainApplication;
import com.quasalix.templateapp.R;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.BeaconStatus;
import com.quasalix.templateapp.model.data.BleDevice;
import com.quasalix.templateapp.model.data.IBeaconData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BleReceiverService extends IntentService {
    /**
     * Intent extra key under which the stamp code reaches MainActivity from a stamp beacon's
     * notification.
     */
    public final static String STAMP_CODE = "stamp-code";

    /**
     * Opened lazily by getPreferences; holds, per beacon UUID, the epoch milliseconds of its last
     * notification.
     */
    private SharedPreferences prefs;

    public static final String TAG = BleReceiverService.class.getSimpleName();
    private static final String BLE_SEARCH = "com.quasalix.service.action.BLE_SEARCH";

    private static final String PARAM1 = "com.quasalix.service.extra.PARAM1";
    private static final String PARAM2 = "com.quasalix.service.extra.PARAM2";

    /**
     * Values of a beacon's actionType that choose what the notification Intent carries.
     */
    public static final String ACTION_MESSAGE = "message";
    public static final String ACTION_URL = "url";
    public static final String ACTION_STAMP = "stamp";

    public final static String URL_CONTENT = "url-content";

    public BleReceiverService() {
        super("BleReceiverService");
    }

    /**
     * The ArrayList goes in as a Serializable extra, so its items must be serializable as well.
     */
    public static void startBleSearch(Context context, ArrayList<IBeaconData.Item> beaconList, String distance) {
        Intent intent = new Intent(context, BleReceiverService.class);
        intent.setAction(BLE_SEARCH);
        intent.putExtra(PARAM1, beaconList);
        intent.putExtra(PARAM2, distance);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with another action, or on releases before KitKat, are ignored without any
            // scan.
            if (BLE_SEARCH.equals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                // The cast relies on the extra being the ArrayList put in by startBleSearch.
                final ArrayList<IBeaconData.Item> beaconList = (ArrayList<IBeaconData.Item>) intent.getSerializableExtra(PARAM1);
                final String distance = intent.getStringExtra(PARAM2);

                handleActionBleScan(beaconList, distance);
            }
        }
    }

    /**
     * Per-UUID device state kept across scan callbacks; only entries whose record passes the
     * header check are stored.
     */
    LinkedHashMap<String, BleDevice> bleHash = new LinkedHashMap<>();

    /**
     * Offset added to a beacon id for its notification id and request code; id 7 gives 1007.
     */
    public static final int NOTIFICATION_ID = 1000;

    /**
     * The scan of the last search; only one runs at a time.
     */
    private static BluetoothAdapter.LeScanCallback runningScan;

    private void handleActionBleScan(final ArrayList<IBeaconData.Item> beaconList, String distance) {
        Log.d(TAG, "BLE Scan called");
        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // Without a Bluetooth manager or adapter the search ends quietly, and any earlier scan
        // keeps running.
        if (null == mBluetoothManager) {
            return;
        }
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        // Stays 1 when the distance string is not a number; e.g. "2.5" parses to 2.5.
        double parsedDistance = 1F;
        try {
            parsedDistance = Double.parseDouble(distance);
        } catch (NumberFormatException e) {
        }
        final double distanceNearEdge = parsedDistance;

        // From Android O on, notifications need a channel, so the beacon channel is created before
        // the scan can post to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID_BEACON,
                    "BLE ビーコン",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setLightColor(Color.YELLOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        Log.d(TAG, "BLE Scan starting");
        // The scan keeps running after onHandleIntent returns, until the next search replaces it.
        final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                // Formats scanRecord bytes at offsets 9 to 24 as upper-case hex in 8-4-4-4-12
                // groups, so a listed uuid only matches when written in the same upper-case dashed
                // form.
                final String uuid = IntToHex2(scanRecord[9] & 0xFF) +
                        IntToHex2(scanRecord[10] & 0xFF) +
                        IntToHex2(scanRecord[11] & 0xFF) +
                        IntToHex2(scanRecord[12] & 0xFF) + "-" +
                        IntToHex2(scanRecord[13] & 0xFF) +
                        IntToHex2(scanRecord[14] & 0xFF) + "-" +
                        IntToHex2(scanRecord[15] & 0xFF) +
                        IntToHex2(scanRecord[16] & 0xFF) + "-" +
                        IntToHex2(scanRecord[17] & 0xFF) +
                        IntToHex2(scanRecord[18] & 0xFF) + "-" +
                        IntToHex2(scanRecord[19] & 0xFF) +
                        IntToHex2(scanRecord[20] & 0xFF) +
                        IntToHex2(scanRecord[21] & 0xFF) +
                        IntToHex2(scanRecord[22] & 0xFF) +
                        IntToHex2(scanRecord[23] & 0xFF) +
                        IntToHex2(scanRecord[24] & 0xFF);

                // No break: if several entries share the UUID, the last one wins.
                IBeaconData.Item item = null;
                for (IBeaconData.Item beaconItem : beaconList) {
                    if (TextUtils.equals(beaconItem.ibeacon.uuid, uuid)) {
                        item = beaconItem;
                    }
                }

                // Advertisements from unlisted UUIDs are dropped before any state is created.
                if (null == item) {
                    return;
                }

                BleDevice bleDevice = bleHash.get(uuid);
                // A first sighting creates a device with screen 0 and the threshold scaled by 100
                // and truncated, so 2.5 gives 250.
                if (null == bleDevice) {
                    bleDevice = new BleDevice();
                    bleDevice.setDistanceNearEdge((int) (distanceNearEdge * 100F));
                    bleDevice.setUuid(uuid);
                    bleDevice.setScreen(0);
                }

                // Only records whose four bytes at offsets 5 to 8 equal these fixed values are
                // parsed for major, minor and distance; others are labelled BLE Device and not
                // stored.
                if (scanRecord[5] == 0x4c && scanRecord[6] == 0x00 && scanRecord[7] == 0x02 && scanRecord[8] == 0x15) {
                    bleDevice.setType("Beacon");

                    // Major and minor are two bytes each, written as four upper-case hex digits;
                    // e.g. bytes 0x01 0x2C give 012C.
                    final String major = IntToHex2(scanRecord[25] & 0xFF) +
                            IntToHex2(scanRecord[26] & 0xFF);
                    final String minor = IntToHex2(scanRecord[27] & 0xFF) +
                            IntToHex2(scanRecord[28] & 0xFF);

                    bleDevice.setMajor(major);
                    bleDevice.setMinor(minor);
                    bleDevice.setRssi(rssi);

                    bleDevice.ComputeDistance();

                    Log.d(TAG, "UUID: " + bleDevice.getUuid());
                    Log.d(TAG, "Distance: " + bleDevice.getDistance());

                    // Any status other than none is reset after handling, whatever it was; only
                    // incomming can lead to a notification.
                    if (bleDevice.getDistanceChanged() != BeaconStatus.none) {
                        if (bleDevice.getDistanceChanged() == BeaconStatus.incomming) {
                            final long lastNotified = getPreferences().getLong(item.ibeacon.uuid, 0);
                            Log.d(TAG, String.format("Notify if %1$tF %<tT is old than %2$tF %<tT of 1 day before", lastNotified, getTruncatedToday().getTime()));
                            // Notifies when the last notification is older than today's date at
                            // 00:00:00; e.g. one sent yesterday at 15:00 passes and one sent
                            // earlier today does not, while a UUID never notified reads 0 and
                            // passes.
                            if (getTruncatedToday().getTime() > lastNotified) {
                                getPreferences().edit()
                                        .putLong(item.ibeacon.uuid, System.currentTimeMillis())
                                        .apply();
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID_BEACON);
                                builder.setSmallIcon(R.drawable.icon);
                                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                                builder.setContentTitle(getString(R.string.app_name));
                                builder.setContentText(item.ibeacon.message);
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // The String switch needs a non-null actionType; message and any
                                // unknown value add no extra.
                                switch (item.ibeacon.actionType) {
                                    case ACTION_MESSAGE:
                                        break;
                                    case ACTION_URL:
                                        intent.putExtra(URL_CONTENT, item.ibeacon.url);
                                        break;
                                    case ACTION_STAMP:
                                        // The stamp is requested when the notification is posted,
                                        // not when it is tapped; the code also rides along as
                                        // STAMP_CODE.
                                        getStamp(item.stampCode.stampCode);
                                        intent.putExtra(STAMP_CODE, item.stampCode.stampCode);
                                        break;
                                }
                                // If MainActivity is already in the task, the activities above it
                                // are closed.
                                intent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Each beacon's notification id is its request code, so each
                                // keeps its own extras. FLAG_ONE_SHOT means each pending intent
                                // can fire only once.
                                builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), item.ibeacon.id + NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT));
                                builder.setAutoCancel(true);
                                notificationManager.notify(item.ibeacon.id + NOTIFICATION_ID, builder.build());
                            }
                        }
                        bleDevice.setDistanceChangedReset();
                    }
                    bleHash.put(uuid, bleDevice);
                } else {
                    bleDevice.setType("BLE Device");
                }
            }
        };
        // Stops the previous search's scan first, so a new beacon list or threshold replaces the
        // old one instead of adding a second callback.
        if (runningScan != null) mBluetoothAdapter.stopLeScan(runningScan);
        runningScan = mLeScanCallback;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    // 10進数を16進数に変換
    public String IntToHex2(int i) {
        // Uses bits 4 to 7 and 0 to 3 as two hex digits, so callers mask to one byte first; e.g.
        // 10 gives 0A and 255 gives FF.
        char hex_2[] = {Character.forDigit((i >> 4) & 0x0f, 16), Character.forDigit(i & 0x0f, 16)};
        String hex_2_str = new String(hex_2);
        return hex_2_str.toUpperCase();
    }

    /**
     * Read both when creating the channel and by each notification builder, which must see the
     * same id.
     */
    public static String CHANNEL_ID_BEACON = "channel_id_beacon";

    SharedPreferences getPreferences() {
        if (null == prefs) prefs = getSharedPreferences(TAG, MODE_PRIVATE);
        return prefs;
    }

    private Date getTruncatedToday() {
        Calendar today = Calendar.getInstance();
        // Keeps today's local date and zeroes hour, minute and second; the millisecond field is
        // left as it was.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        return today.getTime();
    }

    private void getStamp(final String code) {
        // Waits for the member id through a callback, then sends the stamp code with
        // Constants.SHOP_ID; the JsonObject reply is ignored.
        MainApplication.member.getId(new MemberInfo.SendCallback() {
            @Override
            public void withId(int id) {
                MainApplication.api.distributionStamp(code, Constants.SHOP_ID, id).subscribe(new DefaultErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                    }
                });
            }
        });
    }
}
