/*
 * Opens each setting from the top screen's information page and checks what reaches the app's
 * member, the test server and the information screen. openSetting taps a button, reads the intent
 * the information screen started for a result, and builds the registration activity from it. back
 * then hands the setting's result code and intent to the information screen through that same
 * request, and the toast checks come after it. The shared top field is set by openSetting, or
 * directly by tests that build the activity themselves; back needs it set.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15, J29 and J30: the push, profile and language settings, opened from the information screen.
 */
public class SettingsTest extends AppTest {

    private MainActivity top;

    /**
     * Taps the setting's button and opens the screen it starts.
     */
    private RegisterActivity openSetting(int button) {
        top = openTop();
        openFromTop(top, "Information", InformationFragment.class);
        top.findViewById(button).performClick();
        // peek leaves the request queued, so back can later take it with
        // getNextStartedActivityForResult and deliver the result against it.
        Intent intent = shadowOf(top).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * The setting's screen closes, and its result goes back to the information screen.
     */
    private void back(RegisterActivity setting) {
        // The setting must have finished itself before its result is delivered; a screen that is
        // still open fails here.
        assertTrue(setting.isFinishing());
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent,
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    @Test
    public void pushAndSoundSwitchesReachTheServerAndTheApp() {
        RegisterActivity setting = openSetting(R.id.push_notification);
        // Push was accepted at the onboarding, and the device has its token.
        MainApplication.member.setIsPushNotificationEnabled(true);
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-settings");
        waitUntil("the token on the server", () -> "token-settings".equals(serverMember("device_token")));
        waitForMemberSent();
        waitForScreen(setting, PushSettingFragment.class);
        // With push enabled and a token on the server, the screen opens with "on" selected.
        assertTrue(((android.widget.RadioButton) setting.findViewById(R.id.notification_on)).isChecked());
        setting.findViewById(R.id.notification_off).performClick();
        setting.findViewById(R.id.sound_off).performClick();
        setting.findViewById(R.id.confirm).performClick();
        back(setting);
        assertEquals(app().getString(R.string.changed), ShadowToast.getTextOfLatestToast());
        // After the result is delivered, both switches are off on the member, and the server's
        // token is withdrawn to an empty string.
        assertFalse(MainApplication.member.isPushNotificationEnabled());
        assertFalse(MainApplication.member.isNotificationSoundEnabled());
        waitUntil("the token withdrawn", () -> "".equals(serverMember("device_token")));
    }

    @Test
    public void backingOutOfThePushSettingsChangesNothing() {
        RegisterActivity setting = openSetting(R.id.push_notification);
        waitForScreen(setting, PushSettingFragment.class);
        setting.findViewById(R.id.notification_off).performClick();
        setting.onBackPressed();
        back(setting);
        // Backing out discards the "off" choice: the flag stays null because nothing in this test
        // set it, and no toast is shown.
        assertEquals(null, MainApplication.member.isPushNotificationEnabled());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileIsEditedWithTheLockPasswordThenCleared() {
        RegisterActivity setting = openSetting(R.id.profile_setting);
        RegisterProfileFragment profile = waitForScreen(setting, RegisterProfileFragment.class);
        waitUntil("the profile form", () -> profile.profileFormContainer.getVisibility() == android.view.View.VISIBLE);
        ((EditText) setting.findViewById(R.id.input_name)).setText("Taro");
        setting.findViewById(R.id.male).performClick();
        ((EditText) setting.findViewById(R.id.input_password)).setText("open-sesame");
        setting.findViewById(R.id.confirm).performClick();
        back(setting);
        assertEquals(app().getString(R.string.changed), ShadowToast.getTextOfLatestToast());
        waitUntil("the profile on the server", () -> "Taro".equals(serverMember("username")));
        // A male choice is stored as "0".
        assertEquals("0", serverMember("gender"));
        // The lock password typed in the form ends up on the app's member.
        assertEquals("open-sesame", MainApplication.member.getLockPassword());

        // The cleared profile.
        waitForMemberSent();
        // The same information screen is used again, so a second intent is peeked from the same
        // activity.
        top.findViewById(R.id.profile_setting).performClick();
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, shadowOf(top).peekNextStartedActivityForResult().intent).setup().get();
        waitForScreen(again, RegisterProfileFragment.class);
        // The trash menu item does not clear at once; it first shows a confirmation dialog.
        shadowOf(again).clickMenuItem(R.id.action_trash);
        assertTrue(dialogTexts().contains(app().getString(R.string.setting_clear_confirm_msg)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The activity finishes asynchronously after the clear is confirmed, so finishing is
        // waited for before back.
        waitUntil("the profile cleared", () -> again.isFinishing());
        back(again);
        assertEquals(app().getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
        assertEquals("", serverMember("username"));
        // Clearing leaves the server's username empty and sets the app member's birthdate to
        // "1800-01-01".
        assertEquals("1800-01-01", MainApplication.member.getBirthdate());
    }

    @Test
    public void theProfileCanBeEditedWhenTheShopSettingsCannotBeHad() throws Exception {
        top = openTop();
        openFromTop(top, "Information", InformationFragment.class);
        top.findViewById(R.id.profile_setting).performClick();
        // The intent is read before the server stops, so only the registration activity runs
        // without the server.
        Intent intent = shadowOf(top).peekNextStartedActivityForResult().intent;
        server.stop();
        // finally restarts the server even if the form never shows, so later tests get a running
        // server.
        try {
            RegisterActivity setting = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
            RegisterProfileFragment profile = waitForScreen(setting, RegisterProfileFragment.class);
            waitUntil("the profile form", () -> profile.profileFormContainer.getVisibility() == android.view.View.VISIBLE);
        } finally {
            server.start();
        }
    }

    @Test
    public void leavingTheProfileWhileItIsClearedDoesNotCrash() {
        top = openTop();
        openFromTop(top, "Information", InformationFragment.class);
        top.findViewById(R.id.profile_setting).performClick();
        org.robolectric.android.controller.ActivityController<RegisterActivity> controller =
                Robolectric.buildActivity(RegisterActivity.class, shadowOf(top).peekNextStartedActivityForResult().intent).setup();
        waitForScreen(controller.get(), RegisterProfileFragment.class);
        shadowOf(controller.get()).clickMenuItem(R.id.action_trash);
        // The button press and the activity's destruction both happen while this thread holds the
        // server's monitor, so any server code synchronized on it waits until the screen is gone.
        synchronized (server) {
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            controller.pause().stop().destroy();
        }
        // The member's reset birthdate shows the clear finished after the screen was destroyed.
        waitUntil("the cleared member", () -> "1800-01-01".equals(MainApplication.member.getBirthdate()));
        // The loop then runs for another half second, so late work on the destroyed screen still
        // gets its turn.
        runFor(500);
    }

    @Test
    public void cancellingTheClearClosesTheProfileUnchanged() {
        RegisterActivity setting = openSetting(R.id.profile_setting);
        waitForScreen(setting, RegisterProfileFragment.class);
        shadowOf(setting).clickMenuItem(R.id.action_trash);
        // The neutral button cancels the clear and closes the screen at once, with no toast
        // afterwards.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(setting.isFinishing());
        back(setting);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewLanguageReachesTheServerAndLaterRequests() {
        RegisterActivity setting = openSetting(R.id.setting_language);
        waitForScreen(setting, SelectLanguageFragment.class);
        ListView list = setting.findViewById(R.id.language_list);
        waitUntil("the languages", () -> list.getVisibility() == android.view.View.VISIBLE);
        waitForMemberSent();
        clickItem(list, "한국어");
        // Picking a row sets RESULT_OK before any waiting is done.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        back(setting);
        assertEquals("ko", MainApplication.member.getLang());
        waitUntil("the language on the server", () -> "ko".equals(serverMember("lang")));
        // The server's lastLanguage is "ko", matching the member's new language.
        assertEquals("ko", server.lastLanguage);
    }
}
