/*
 * Checks how the splash screen routes after its delay. A first launch goes to registration, and a
 * returning member goes to the main screen with the push data passed on. When Play Services are
 * missing, the splash waits on the resolution dialog. Time is advanced with idle, and
 * ShadowGoogleApiAvailability.result sets what the availability check returns, so it must be set
 * before each splash is built.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J01: the launch, routed after the splash.
 */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchGoesToTheOnboardingAfterTheSplashDelay() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing may start at 900 ms, but the route must start by 1100 ms, which places the delay
        // between the two.
        idle(900);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so it does not stay behind the next screen.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aReturningMemberGoesToTheTopScreenWithThePushData() {
        // Turning off the first-launch flag and replacing the member with a new one built from the
        // app context makes the splash treat the device as a returning one.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_first_launch", false).commit();
        MainApplication.member = new com.quasalix.templateapp.model.MemberInfo(app());
        Bundle push = new Bundle();
        push.putString("title", "Summer sale");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app(), SplashActivity.class).putExtra("push_data", push)).setup();
        idle(1100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The push bundle given to the splash must reach the main screen's intent unchanged.
        assertEquals("Summer sale", next.getBundleExtra("push_data").getString("title"));
    }

    @Test
    public void missingPlayServicesWaitForGooglesDialogThenTheAppGoesOn() {
        ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_MISSING;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Even at 3 seconds, well past the 1100 ms route, nothing starts while the dialog is
        // showing.
        idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The user installs them from the dialog and comes back.
        ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS;
        // Pause, result and resume follow the order of coming back from the dialog's activity;
        // with SUCCESS now returned, the route follows after the usual delay.
        splash.pause();
        splash.get().onActivityResult(0, android.app.Activity.RESULT_OK, null);
        splash.resume();
        idle(1100);
        assertEquals(RegisterActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        // A device whose Play Services cannot be mended is told so, and goes on without push.
        ShadowGoogleApiAvailability.result = ConnectionResult.INTERNAL_ERROR;
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // An error that cannot be resolved shows the toast during setup instead of a dialog, and
        // the route to registration still follows.
        assertEquals(app().getString(R.string.cant_use_push_notification), ShadowToast.getTextOfLatestToast());
        idle(1100);
        assertEquals(RegisterActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
