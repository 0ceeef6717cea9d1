/*
 * Hosts the main screen. onCreate sets up the toolbar, blanks the title and logo, and switches the
 * app resources to the member's language. On a first start it puts a MainActivityFragment built
 * from the launch intent into the container, and onNewIntent does the same for later intents.
 * Between onStart and onStop it fetches the member's iBeacon setup from MainApplication.api and,
 * when there are beacons and the device has Bluetooth LE, starts a beacon search through the
 * permission dispatcher. It also serves fragments as their logo view and toolbar home handler.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.IBeaconData;
import com.quasalix.templateapp.service.BleReceiverService;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends AppCompatActivity implements MainActivityFragment.Listener, BaseFragment.Callbacks{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        setTitle(null);
        getLogoView().setImageDrawable(null);
        // Any failure here, such as a null language making the Locale constructor throw, is
        // printed and the resources keep their current locale.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Configuration conf = getResources().getConfiguration();
            conf.locale = new Locale(MainApplication.member.getLang());
            getResources().updateConfiguration(conf, dm);

        } catch(Exception e){
            e.printStackTrace();
        }

        // Every intent, including one from onNewIntent, replaces the container with a fresh
        // MainActivityFragment; a recreation keeps the screens the system restored.
        if (savedInstanceState == null) {
            processIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * Each call builds a new fragment and replaces whatever the container holds; this replace is
     * not added to the back stack.
     */
    void processIntent(Intent intent){
        MainActivityFragment fragment = new MainActivityFragment();
        // Extras are only forwarded when the activity was not relaunched from history
        if( (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("push_data", intent.getParcelableExtra("push_data"));
            // topic_id reads as -1 when the intent has no such extra.
            bundle.putInt("topic_id", intent.getIntExtra("topic_id", -1));
            bundle.putString("url-content", intent.getStringExtra("url-content"));
            bundle.putString("stamp-code", intent.getStringExtra("stamp-code"));
            fragment.setArguments(bundle);
        }
        // commit only schedules the change, so the fragment is attached on a later pass of the
        // main loop, not during this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MemberInfo memberInfo = MainApplication.member;
        // MainApplication.onCreate set member and built api before any activity starts, so both
        // are ready here; the request carries the member's id and language.
        Observable<IBeaconData> ibeacons = MainApplication.api.getIBeacons(memberInfo.getId(), memberInfo.getLang());

        // observeOn moves onNext, and the permission request it may start, onto the UI thread;
        // errors are left to DefaultErrorObserver.
        beaconSubscription = ibeacons.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorObserver<IBeaconData>() {
                    @Override
                    public void onNext(IBeaconData data) {
                        // data.data is checked for null before its items are read; the search
                        // needs at least one beacon item and a device that reports Bluetooth LE.
                        if ((data.data != null && data.data.items.size() > 0) &&
                                getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                            MainActivityPermissionsDispatcher.startBleSearchWithPermissionCheck(MainActivity.this, data);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        // The beacons asked for at start are no longer waited for; the next start asks again.
        beaconSubscription.unsubscribe();
        super.onStop();
    }

    /**
     * Reached through MainActivityPermissionsDispatcher once the location permissions are held; it
     * hands BleReceiverService a copy of the beacon items and the configured beacon distance.
     */
    void startBleSearch(IBeaconData data){
        BleReceiverService.startBleSearch(getApplicationContext(),
                new ArrayList<>(data.data.items),
                data.data.config.iBeaconDistance);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to the dispatcher, which starts the waiting beacon search only if
        // every permission was granted.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public ImageView getLogoView() {
        return findViewById(R.id.logo);
    }

    @Override
    public void onClickToolBarHome() {
        // Pops every back stack entry, returning to the fragment that processIntent placed in the
        // container.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private Messenger serviceMessenger;
    /**
     * Set in onStart and released in onStop, so onStop depends on onStart having run first.
     */
    private Subscription beaconSubscription;

}
