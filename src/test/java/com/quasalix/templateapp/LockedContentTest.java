package com.quasalix.templateapp;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J34: content the shop locks with a password asks for it, then shows.
 */
public class LockedContentTest extends AppTest {

    private void answer(String password) {
        waitUntil("the password prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains(app().getString(R.string.lock_password_prompt)));
        EditText field = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        field.setText(password);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCatalogs() {
        MainActivity activity = openTop();
        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answer("guess");
        waitUntil("the refusal", () -> app().getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(activity) instanceof MainActivityFragment);

        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        answer("open-sesame");
        waitForScreen(activity, GroupShopListFragment.class);
        assertEquals("open-sesame", MainApplication.member.getLockPassword());
    }
}
