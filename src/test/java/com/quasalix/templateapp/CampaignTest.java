/*
 * Takes a member through a campaign: it checks the title, the end date and the zero total, enters
 * a code in the stamp dialog that the get button opens, waits for the total to rise after the
 * dialog's result, and then checks that the history screen lists two campaigns.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: the campaign, its get button wired through data binding, and its history.
 */
public class CampaignTest extends AppTest {

    @Test
    public void aCampaignCodeAddsItsPointsAndTheHistoryListsTheCampaigns() {
        MainActivity top = openTop();
        openFromTop(top, "Spring rally", Custom1CampaignFragment.class);
        assertEquals("Spring rally", ((TextView) top.findViewById(R.id.campaign_title)).getText().toString());
        assertTrue(((TextView) top.findViewById(R.id.campaign_description)).getText().toString().contains("2030年03月31日"));
        assertEquals("0P", ((TextView) top.findViewById(R.id.campaign_total)).getText().toString());

        // The click is repeated until an activity has been started for a result, so the test does
        // not depend on when the button is first able to open the dialog.
        waitUntil("the get button", () -> {
            top.findViewById(R.id.get_campaign).performClick();
            return shadowOf(top).peekNextStartedActivityForResult() != null;
        });
        // The dialog activity is built from the intent the top screen started, and peek leaves
        // that intent queued for the receiveResult call further down.
        StampReceiveDialogActivity dialog = Robolectric.buildActivity(StampReceiveDialogActivity.class,
                shadowOf(top).peekNextStartedActivityForResult().intent).setup().get();
        ((EditText) dialog.findViewById(R.id.stamp_code_editText)).setText("SPRING-A");
        tap(dialog.findViewById(R.id.get_button));
        waitUntil("the campaign stamp", () -> shadowOf(dialog).getResultCode() == Activity.RESULT_OK);
        dialog.finish();
        // The result is delivered while the top activity is paused and is followed by a resume, as
        // happens when a dialog activity returns; get consumes the queued intent so the result
        // matches that request.
        topController.pause();
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        topController.resume();
        // "2P" is the total after the code SPRING-A is applied, starting from the "0P" checked
        // above.
        waitUntil("the points", () -> "2P".equals(((TextView) top.findViewById(R.id.campaign_total)).getText().toString()));

        shadowOf(top).clickMenuItem(R.id.action_history);
        waitForScreen(top, Custom1CampaignHistoryFragment.class);
        ListView history = top.findViewById(R.id.list);
        waitUntil("the history", () -> history.getAdapter() != null);
        assertEquals(2, history.getAdapter().getCount());
        // The first history row mentions a visit, and the second starts with another campaign's
        // title.
        assertTrue(rows(history).get(0).contains("Ginza visit"));
        assertTrue(rows(history).get(1).startsWith("Winter rally"));
    }
}
