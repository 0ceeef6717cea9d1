package com.quasalix.templateapp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J34: content the shop locks with a password asks for it, then shows.
 */
public class LockedContentTest extends AppTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCatalogs() {
        MainActivity activity = openTop();
        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answerLockPrompt("guess");
        waitUntil("the refusal", () -> app().getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(activity) instanceof MainActivityFragment);

        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answerLockPrompt("open-sesame");
        waitForScreen(activity, GroupShopListFragment.class);
        assertEquals("open-sesame", MainApplication.member.getLockPassword());
    }
}
