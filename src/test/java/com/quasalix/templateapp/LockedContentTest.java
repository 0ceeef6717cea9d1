/*
 * Checks the password lock on the Catalogs feature. A wrong password gives the communication error
 * and stays on the top screen, and a cancelled prompt leaves the screen as it is. The right
 * password opens the group list and is stored on the member. With the server stopped, the error
 * appears without any prompt and the stored password survives.
 */
package com.quasalix.templateapp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J34: content the shop locks with a password asks for it, then shows; other failures do not ask.
 */
public class LockedContentTest extends AppTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCatalogs() {
        MainActivity activity = openTop();
        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answerLockPrompt("guess");
        // A wrong password is reported with the same communication error toast used for other
        // failures, not with a message of its own.
        waitUntil("the refusal", () -> app().getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(activity) instanceof MainActivityFragment);

        // Cancelling the prompt leaves the content closed.
        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        waitUntil("the password prompt", () -> dialogTexts().contains(app().getString(R.string.lock_password_prompt)));
        // The negative button cancels the prompt, and after half a second of idle time the screen
        // must not have changed.
        pressDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        idle(500);
        assertTrue(current(activity) instanceof MainActivityFragment);

        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answerLockPrompt("open-sesame");
        waitForScreen(activity, GroupShopListFragment.class);
        // The accepted password is kept on the member.
        assertEquals("open-sesame", MainApplication.member.getLockPassword());
    }

    @Test
    public void anUnreachableServerShowsTheCommunicationErrorAndKeepsThePassword() throws Exception {
        MainActivity activity = openTop();
        MainApplication.member.setLockPassword("open-sesame");
        // The finally block starts the server again whatever happens in the wait.
        server.stop();
        try {
            click(activity.findViewById(R.id.menu_grid), "Catalogs");
            waitUntil("the communication error", () -> app().getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.start();
        }
        // The prompt check is guarded because no dialog may have been shown at all in this test.
        assertFalse(ShadowDialog.getLatestDialog() != null && dialogTexts().contains(app().getString(R.string.lock_password_prompt)));
        assertEquals("open-sesame", MainApplication.member.getLockPassword());
    }
}
