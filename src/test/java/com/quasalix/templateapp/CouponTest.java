/*
 * Exercises the coupon list reached through the "Tokyo" group. A single-use coupon's dialog is
 * cancelled and then confirmed, and the use is recorded on the server and carried over to the
 * member registered after the preferences are cleared. A recycled row for a used coupon must open
 * no dialog, an afternoon time must keep its hour through the API date format, a shop's coupon
 * shows no use button, and a denied storage permission closes the list with a message.
 */
package com.quasalix.templateapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J06: browsing and using coupons.
 */
public class CouponTest extends AppTest {

    /**
     * Waits until "Common" is among the group's shops before clicking it, because the list only
     * fills after the group's shops are loaded.
     */
    private CouponListFragment openCommonCoupons(MainActivity activity) {
        openFromTop(activity, "Coupons", GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Common"));
        clickItem(activity.findViewById(android.R.id.list), "Common");
        return waitForScreen(activity, CouponListFragment.class);
    }

    @Test
    public void aSingleUseCouponAsksThenIsMarkedUsedOnTheServerAndInTheList() {
        MainActivity activity = openTop();
        openCommonCoupons(activity);
        // The assertions below take this coupon to be the one the server keeps under id 103.
        View row = shownRow(activity.findViewById(android.R.id.list), "Morning set 100 yen off");
        View use = row.findViewById(R.id.use);
        assertEquals(View.VISIBLE, use.getVisibility());

        // Cancelling the dialog changes nothing.
        use.performClick();
        assertTrue(dialogTexts().contains(app().getString(R.string.coupon_dialog_title)));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The test idles after the cancel so that any request it might have sent would already
        // have reached the server before the check.
        idle(300);
        // getOrDefault with an empty map covers a member who has no uses at all.
        assertFalse(server.couponUses.getOrDefault(MainApplication.member.getId(), java.util.Collections.emptyMap()).containsKey(103));

        use.performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the used mark", () -> row.findViewById(R.id.used_mark).getVisibility() == View.VISIBLE);
        assertTrue(server.couponUses.get(MainApplication.member.getId()).containsKey(103));

        // The device remembers it: installed again, the app registers a new member with it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        openTop();
        waitUntil("the used coupon of the new member", () -> {
            synchronized (server) {
                return server.couponUses.getOrDefault(MainApplication.member.getId(), java.util.Collections.emptyMap()).containsKey(103);
            }
        });
    }

    @Test
    public void aRowShownAgainForAUsedCouponDoesNotUseTheCouponItShowedBefore() {
        MainActivity activity = openTop();
        openCommonCoupons(activity);
        ListView list = activity.findViewById(android.R.id.list);
        View row = shownRow(list, "Morning set 100 yen off");
        // The added coupon is single-use and already used, and getView at position 1 reuses the
        // row that showed the morning set; tapping its use button must open no dialog.
        CouponListFragment.HereAdapter adapter = (CouponListFragment.HereAdapter) list.getAdapter();
        adapter.add(MainApplication.gson.fromJson("{\"id\": 101, \"title\": \"10% off\", \"only_once\": true, \"is_used\": true}",
                com.quasalix.templateapp.model.data.Coupon.class));
        adapter.getView(1, row, list).findViewById(R.id.use).performClick();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void aUseInTheAfternoonIsKeptWithItsHour() {
        java.util.Calendar afternoon = java.util.Calendar.getInstance();
        afternoon.set(2026, java.util.Calendar.DECEMBER, 13, 15, 30, 0);
        String kept = com.quasalix.templateapp.util.DateUtils.formatToApiDatetime(afternoon.getTime());
        // The hour stays 15 in both directions, which a 12-hour pattern would write as 03.
        assertEquals("2026-12-13 15:30:00", kept);
        assertEquals("15:30", com.quasalix.templateapp.util.DateUtils.formatFromApiDatetime(kept, "HH:mm"));
    }

    @Test
    public void aShopsCouponsShowWhichAreUsable() {
        MainActivity activity = openTop();
        openFromTop(activity, "Coupons", GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Branch Ueno"));
        clickItem(activity.findViewById(android.R.id.list), "Branch Ueno");
        waitForScreen(activity, CouponListFragment.class);
        View row = shownRow(activity.findViewById(android.R.id.list), "Ueno 5% off");
        // For this shop's coupon the use button is GONE, not just disabled.
        assertEquals(View.GONE, row.findViewById(R.id.use).getVisibility());
    }

    @Test
    public void withoutTheStoragePermissionTheCouponsCloseWithAMessage() {
        MainActivity activity = openTop();
        // The denial is set before the list opens, so the fragment must ask for the permission;
        // the denial result is then passed straight to onRequestPermissionsResult with request
        // code 0.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CouponListFragment coupons = openCommonCoupons(activity);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        coupons.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.needs_storage_permission), ShadowToast.getTextOfLatestToast());
        waitUntil("the group list again", () -> current(activity) instanceof GroupShopListFragment);
    }
}
