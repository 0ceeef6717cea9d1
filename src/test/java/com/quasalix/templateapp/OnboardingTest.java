/*
 * Drives the first-launch registration activity against the test server, from the push question
 * through the profile form to the language list. Opening the main screen ends onboarding. The
 * profile form stays hidden until FCM hands over a token. Each step is checked in the views and in
 * the member record the server holds, read through serverMember. One test accepts push and fills
 * the profile across a recreate; the other declines push and confirms an empty form.
 */
package com.quasalix.templateapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02 and J03: the first launch's onboarding, which registers the member once the device has its
 * push token.
 */
public class OnboardingTest extends AppTest {

    @Test
    public void aNewUserRegistersFillsTheProfileAndPicksALanguage() {
        // setup() takes the activity through create, start and resume, so the push question is
        // already showing when the dialog texts are read.
        org.robolectric.android.controller.ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        assertTrue(dialogTexts().contains(app().getString(R.string.push_notification_message)));
        // Accepting sets the member's push flag to true; declining in the other test sets it to
        // false.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainApplication.member.isPushNotificationEnabled());

        RegisterProfileFragment profile = waitForScreen(activity, RegisterProfileFragment.class);
        // Half a second of idling with no token shows that the form does not appear on its own.
        idle(500);
        assertEquals(View.GONE, profile.profileFormContainer.getVisibility());

        // The device gets its push token from FCM.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-onboarding");
        // The token is what brings up the form, and because push was accepted it also reaches the
        // server's device_token.
        waitUntil("the profile form", () -> profile.profileFormContainer.getVisibility() == View.VISIBLE);
        assertEquals("token-onboarding", serverMember("device_token"));
        assertEquals(View.VISIBLE, profile.passwordEntryView.getVisibility());

        ((EditText) activity.findViewById(R.id.input_name)).setText("Hanako");
        activity.findViewById(R.id.female).performClick();

        // Turning the phone keeps what was typed.
        activity = controller.recreate().get();
        // The typed name is still in the field after the activity is recreated, as a rotation
        // would do.
        assertEquals("Hanako", ((EditText) activity.findViewById(R.id.input_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.input_email)).setText("hanako@example.com");
        activity.findViewById(R.id.confirm).performClick();
        waitUntil("the profile on the server", () -> serverMember("username") != null);
        assertEquals("Hanako", serverMember("username"));
        // A female choice is stored as "1"; the settings test shows a male choice as "0".
        assertEquals("1", serverMember("gender"));
        // The member upload is waited for before the language screen is used, so the later lang
        // check starts from a settled member.
        waitForMemberSent();

        SelectLanguageFragment language = waitForScreen(activity, SelectLanguageFragment.class);
        ListView list = activity.findViewById(R.id.language_list);
        waitUntil("the shop's languages", () -> list.getVisibility() == View.VISIBLE);
        // Once visible, the list holds exactly these three languages in this order.
        assertEquals(Arrays.asList("日本語", "English", "한국어"), rows(list));
        clickItem(list, "English");

        // Choosing a language ends onboarding: the next started activity is the main screen, and
        // the member is no longer on its first launch.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(MainApplication.member.isFirstLaunch());
        // The lang code reaches the server asynchronously, so it is waited for rather than
        // asserted at once.
        waitUntil("the language on the server", () -> "en".equals(serverMember("lang")));
    }

    @Test
    public void confirmingAnEmptyProfileIsAcceptedAsItIs() {
        org.robolectric.android.controller.ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        // Declining sets the push flag to false, whereas the settings tests' untouched member
        // still has it null.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(MainApplication.member.isPushNotificationEnabled());
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-declined");
        RegisterProfileFragment profile = waitForScreen(activity, RegisterProfileFragment.class);
        waitUntil("the profile form", () -> profile.profileFormContainer.getVisibility() == View.VISIBLE);
        // Push was declined, so the token is not sent.
        assertEquals("", serverMember("device_token"));

        // Confirming with nothing typed still moves on to the language list.
        activity.findViewById(R.id.confirm).performClick();
        waitForScreen(activity, SelectLanguageFragment.class);
        waitUntil("the profile on the server", () -> serverMember("username") != null);
        // With no name typed and no gender picked, the server stores an empty username and gender
        // "1".
        assertEquals("", serverMember("username"));
        assertEquals("1", serverMember("gender"));

        // Turning the phone keeps the language list.
        RegisterActivity turned = controller.recreate().get();
        waitForScreen(turned, SelectLanguageFragment.class);
    }
}
