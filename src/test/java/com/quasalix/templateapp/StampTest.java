/*
 * Drives the stamp card on the top screen and the dialogs it starts for a result: code entry, QR
 * reader, SNS share and reward ticket. openCard opens the card and stores the top activity and
 * fragment in fields the other helpers use, so it must run first. Each dialog is built from the
 * recorded intent, and back returns its result to the card by hand. Checks are made on the card's
 * cells, counted by stampsShown, and on the server's stamps and tickets for each member.
 */
package com.quasalix.templateapp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J07, J08 and J09: collecting stamps with a code or a scan, the SNS stamp, and the reward ticket.
 */
public class StampTest extends AppTest {

    private MainActivity top;
    private StampHomeFragment card;

    private void openCard() {
        top = openTop();
        card = openFromTop(top, "Stamp card", StampHomeFragment.class);
        waitUntil("the card", () -> top.findViewById(R.id.content).getVisibility() == View.VISIBLE);
    }

    /**
     * The dates shown in the card's cells, one per stamp.
     */
    private int stampsShown() {
        // Each row of stamp_Layout holds cells, and a cell counts only when its get_date text is
        // non-empty, so blank cells add nothing.
        int stamps = 0;
        LinearLayout rows = top.findViewById(R.id.stamp_Layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j).findViewById(R.id.get_date)).getText().length() > 0) stamps++;
            }
        }
        return stamps;
    }

    private StampReceiveDialogActivity openReceiveDialog() {
        top.findViewById(R.id.receive_button).performClick();
        // peek keeps the request queued until back takes it.
        return Robolectric.buildActivity(StampReceiveDialogActivity.class,
                shadowOf(top).peekNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * The dialog closes, and its result goes back to the card.
     */
    private void back(Activity dialog) {
        dialog.finish();
        // The card is paused before the result and resumed after it, so it gets onActivityResult
        // and then onResume, the order Android uses when a started activity returns.
        topController.pause();
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent,
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        topController.resume();
    }

    private void type(StampReceiveDialogActivity dialog, String code) {
        ((EditText) dialog.findViewById(R.id.stamp_code_editText)).setText(code);
        tap(dialog.findViewById(R.id.get_button));
    }

    @Test
    public void aRightCodeAddsStampsAndFiveWrongOnesLockTheInput() {
        openCard();
        assertEquals(0, stampsShown());
        StampReceiveDialogActivity dialog = openReceiveDialog();
        // SHOP-B is worth two stamps, taking the card from 0 to 2.
        type(dialog, "SHOP-B");
        waitUntil("the stamp", () -> dialog.findViewById(R.id.get_finish_Layout).getVisibility() == View.VISIBLE);
        tap(dialog.findViewById(R.id.close_button));
        back(dialog);
        waitUntil("the stamps on the card", () -> stampsShown() == 2);

        // Afternoon where the member is, so the hour of the day counts.
        java.util.TimeZone here = java.util.TimeZone.getDefault();
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        // This picks the whole-hour offset that makes the local time fall in the 15:00 hour, kept
        // within GMT-9 to GMT+14. At 06:00 UTC it is 9, giving GMT+9. At 00:00 UTC, 15 exceeds 14,
        // so 24 is subtracted, giving GMT-9, which is 15:00 the previous day.
        int offset = 15 - utcHour > 14 ? 15 - utcHour - 24 : 15 - utcHour;
        // %+d always writes the sign, as in GMT+9 or GMT-9, which is the form getTimeZone accepts.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        // The default zone is restored in finally, so a failure here does not change the zone for
        // later tests.
        try {
            lockedAfterFiveWrongCodes();
        } finally {
            java.util.TimeZone.setDefault(here);
        }
    }

    private void lockedAfterFiveWrongCodes() {
        StampReceiveDialogActivity wrong = openReceiveDialog();
        // Codes are case-sensitive: the lower-case form of a valid code is refused and counts as
        // the first failure.
        type(wrong, "shop-b");
        assertEquals(app().getString(R.string.stamp_not_match), ShadowToast.getTextOfLatestToast());
        // Four more failures make five, after which the input is disabled and its hint shows the
        // lock message.
        for (int i = 0; i < 4; i++) type(wrong, "NOPE");
        EditText input = wrong.findViewById(R.id.stamp_code_editText);
        assertFalse(input.isEnabled());
        assertEquals(app().getString(R.string.stamp_fail_over), input.getHint().toString());
        back(wrong);

        // Reopened within the hour, the input stays locked.
        StampReceiveDialogActivity again = openReceiveDialog();
        // A newly opened dialog starts with the get button disabled, and the server still holds
        // only the two earlier stamps.
        assertFalse(again.findViewById(R.id.get_button).isEnabled());
        assertEquals(2, server.stamps.get(MainApplication.member.getId()).size());
    }

    @Test
    public void twoQuickTapsOnGetLeaveNoProgressShowing() {
        openCard();
        StampReceiveDialogActivity dialog = openReceiveDialog();
        ((EditText) dialog.findViewById(R.id.stamp_code_editText)).setText("SHOP-B");
        // Both taps run while the server's monitor is held, so server code synchronized on it
        // cannot answer the first tap before the second is made.
        synchronized (server) {
            tap(dialog.findViewById(R.id.get_button));
            tap(dialog.findViewById(R.id.get_button));
        }
        waitUntil("the answers", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void aScannedCodeIsUsedTheSameWay() {
        openCard();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        StampReceiveDialogActivity dialog = openReceiveDialog();
        tap(dialog.findViewById(R.id.qr_button));
        Intent scan = shadowOf(dialog).peekNextStartedActivityForResult().intent;
        QrCodeReaderActivity reader = Robolectric.buildActivity(QrCodeReaderActivity.class, scan).setup().get();

        // The camera reads the shop's code.
        CompoundBarcodeView camera = reader.findViewById(R.id.view_compound);
        // The scanner's callback is taken from the barcode view's callback field by reflection and
        // called with a decoded SHOP-A, as a camera read would.
        BarcodeCallback callback = ReflectionHelpers.getField(camera.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result("SHOP-A", null, null, BarcodeFormat.QR_CODE), null));
        // A scan finishes the reader at once, and its result is then delivered to the code dialog
        // by hand.
        assertTrue(reader.isFinishing());
        shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivityForResult().intent,
                shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());

        waitUntil("the stamp", () -> dialog.findViewById(R.id.get_finish_Layout).getVisibility() == View.VISIBLE);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // SHOP-A adds one stamp on the server, whereas SHOP-B adds two.
        assertEquals(1, server.stamps.get(MainApplication.member.getId()).size());
    }

    @Test
    public void anSnsShareGivesItsStampOnce() {
        openCard();
        assertEquals(View.VISIBLE, top.findViewById(R.id.sns_share_layout).getVisibility());
        // The share runs twice to show that the second round adds no further stamp.
        for (int share = 0; share < 2; share++) {
            top.findViewById(R.id.line_share_button).performClick();
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            Intent line = shadowOf(top).peekNextStartedActivityForResult().intent;
            assertTrue(line.getDataString().startsWith("http://line.me/R/msg/text/?"));
            // Back from LINE, whatever it answers.
            topController.pause();
            shadowOf(top).receiveResult(line, Activity.RESULT_CANCELED, null);
            // Whatever result code comes back, the stamp is granted; taking the request here lets
            // the next round's peek see its own intent.
            shadowOf(top).getNextStartedActivityForResult();
            topController.resume();
            waitUntil("the SNS stamp", () -> stampsShown() == 1);
        }
        // After two shares, the member is marked as having shared, and the server holds exactly
        // one stamp.
        assertTrue(MainApplication.member.getIsSharedLine());
        assertEquals(1, server.stamps.get(MainApplication.member.getId()).size());
    }

    @Test
    public void aFullCardBecomesATicketThatIsUsedOnce() {
        openCard();
        // Without a full card there is no reward to get.
        card.receiveComplete();
        // The refusal is compared with a literal string rather than a resource.
        waitUntil("the refusal", () -> "Your card is not full yet.".equals(ShadowToast.getTextOfLatestToast()));
        // Two SHOP-B codes add four stamps, after which the card shows its complete button.
        for (int i = 0; i < 2; i++) {
            StampReceiveDialogActivity dialog = openReceiveDialog();
            type(dialog, "SHOP-B");
            waitUntil("the stamp", () -> dialog.findViewById(R.id.get_finish_Layout).getVisibility() == View.VISIBLE);
            back(dialog);
        }
        waitUntil("the full card", () -> top.findViewById(R.id.complete_receive_button).getVisibility() == View.VISIBLE);
        top.findViewById(R.id.complete_receive_button).performClick();
        waitForScreen(top, StampCompleteFragment.class);
        ListView tickets = top.findViewById(android.R.id.list);
        View ticket = shownRow(tickets, "Free drink");
        ticket.findViewById(R.id.use_button).performClick();
        assertTrue(dialogTexts().contains(app().getString(R.string.stamp_use_confirm)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the used ticket", () -> shownRow(tickets, "Free drink").findViewById(R.id.used_Layout).getVisibility() == View.VISIBLE);
        // The server's first ticket for this member is now flagged as used.
        assertTrue(server.tickets.get(MainApplication.member.getId()).get(0).get("is_used").getAsBoolean());
    }

    @Test
    public void theTicketDialogChecksTheTicketCode() {
        openCard();
        int member = MainApplication.member.getId();
        // The ticket is seeded under the server's monitor and replaces any ticket list the member
        // had.
        synchronized (server) {
            com.google.gson.JsonObject ticket = new com.google.gson.JsonObject();
            ticket.addProperty("id", 77);
            ticket.addProperty("is_used", false);
            server.tickets.put(member, new java.util.ArrayList<>(java.util.Arrays.asList(ticket)));
        }
        // The dialog receives the ticket id, the expected code and the row position as extras.
        Intent use = new Intent(app(), TicketUseDialogActivity.class)
                .putExtra(StampCompleteFragment.TICKET_ID, 77)
                .putExtra(StampCompleteFragment.TICKET_CODE, "1234")
                .putExtra(StampCompleteFragment.TARGET_POSITION, 0);
        TicketUseDialogActivity dialog = Robolectric.buildActivity(TicketUseDialogActivity.class, use).setup().get();
        ((EditText) dialog.findViewById(R.id.ticket_code_editText)).setText("9999");
        tap(dialog.findViewById(R.id.ok_button));
        // A wrong code is refused with the same not-match message used for stamp codes.
        assertEquals(app().getString(R.string.stamp_not_match), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.ticket_code_editText)).setText("1234");
        tap(dialog.findViewById(R.id.ok_button));
        waitUntil("the ticket used", dialog::isFinishing);
        // On success, the result intent carries the ticket id back, and the server marks the
        // ticket as used.
        assertEquals(77, shadowOf(dialog).getResultIntent().getIntExtra("ticket_id", -1));
        assertTrue(server.tickets.get(member).get(0).get("is_used").getAsBoolean());
    }
}
