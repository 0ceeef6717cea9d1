/*
 * Drives the account handover from end to end against the test server. One install saves a
 * profile, publishes a handover phrase and copies it. A second install first enters a wrong phrase
 * and then the right one, and ends up with the first member's id and profile. The steps share
 * state through MainApplication.member, the server object and the default shared preferences, so
 * their order matters. Clearing the preferences midway makes the next openTop start as a new
 * install.
 */
package com.quasalix.templateapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * J31: handing the account over to another device with a phrase.
 */
public class HandoverTest extends AppTest {

    /**
     * Reaches the handover index from the top screen by way of the information screen. The
     * caller's MainActivity must already show the top screen, and both installs in the test enter
     * through this path.
     */
    private void openHandover(MainActivity top) {
        openFromTop(top, "Information", InformationFragment.class);
        top.findViewById(R.id.setting_handover).performClick();
        waitForScreen(top, HandoverIndexFragment.class);
    }

    @Test
    public void aPhrasePublishedOnOneDeviceMovesTheAccountToAnother() {
        MainActivity first = openTop();
        MainApplication.member.setUsername("Aki").setBirthdate("1990-04-07");
        waitForMemberSent();
        // Sends the profile and then waits until the server reports the username, so the profile
        // the second install receives is already stored there.
        MainApplication.member.send();
        waitUntil("the profile on the server", () -> "Aki".equals(serverMember("username")));
        // Kept so it can be compared with the second install's id before and after the handover.
        int firstId = MainApplication.member.getId();

        openHandover(first);
        first.findViewById(R.id.check_handover_number).performClick();
        HandoverPublishFragment publish = waitForScreen(first, HandoverPublishFragment.class);
        TextView phraseView = first.findViewById(R.id.handover_phrase);
        // The phrase arrives asynchronously; the wait ends once the view holds eight characters,
        // which the test takes as the full phrase.
        waitUntil("the phrase", () -> phraseView.getText().length() == 8);
        String phrase = phraseView.getText().toString();
        first.findViewById(R.id.copy_phrase).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must put exactly the shown phrase into the first item of the primary clip.
        assertEquals(phrase, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Within the hour the same phrase comes back.
        first.findViewById(R.id.republish_phrase).performClick();
        // Republishing within the hour shows the one-hour notice instead of a new phrase, so the
        // phrase on screen must stay the same.
        waitUntil("the one-hour notice", () -> "引き継ぎ番号の再発行は 1 時間毎となります".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(phrase, phraseView.getText().toString());

        // Leaving while the phrase is asked for again, the screen left shows nothing of the answer.
        ShadowToast.reset();
        // The republish click and the back press both happen while the test holds the server's
        // lock, and the lock is released only after the fragment is detached.
        synchronized (server) {
            first.findViewById(R.id.republish_phrase).performClick();
            first.onBackPressed();
            waitUntil("the screen gone", () -> publish.getActivity() == null);
        }
        // Gives the late answer 1.5 seconds to be handled; neither the notice nor a communication
        // error may surface on the screen that was left.
        runFor(1500);
        assertFalse(ShadowToast.showedToast("引き継ぎ番号の再発行は 1 時間毎となります"));
        assertFalse(ShadowToast.showedToast(app().getString(R.string.communication_error)));

        // The other device: a new install with its own member.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        MainActivity second = openTop();
        // The cleared preferences must produce a member with a different id, or the final id check
        // would prove nothing.
        assertNotEquals(firstId, MainApplication.member.getId());
        openHandover(second);
        second.findViewById(R.id.execute_handover).performClick();
        waitForScreen(second, HandoverExecuteFragment.class);

        ((EditText) second.findViewById(R.id.input_handover_phrase)).setText("WRONG123");
        second.findViewById(R.id.execute_handover).performClick();
        // A made-up phrase is refused with a toast, and the execute screen stays open so the user
        // can try again.
        waitUntil("the refusal", () -> "The transfer code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(second) instanceof HandoverExecuteFragment);

        ((EditText) second.findViewById(R.id.input_handover_phrase)).setText(phrase);
        second.findViewById(R.id.execute_handover).performClick();
        waitUntil("the handover", () -> app().getString(R.string.handover_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the right phrase, the in-memory member takes on the first install's id, name and
        // birthdate.
        assertEquals(firstId, MainApplication.member.getId());
        assertEquals("Aki", MainApplication.member.getUsername());
        assertEquals("1990-04-07", MainApplication.member.getBirthdate());
    }
}
