/*
 * Exercises the shop list, a shop's detail page and the location search against the test server.
 * In the test data, shop 13 is Branch Ginza and shop 14 has no position. openGroup opens the Shops
 * entry, picks the Tokyo group and leaves its list on the shared top activity. favourite reads the
 * server's favourites for the current member. Detail pages are built straight from an intent
 * carrying KEY_SHOP_ID, and their results are handed back to top by hand with receiveResult.
 */
package com.quasalix.templateapp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20, J21 and J22: the shop list with its favourites, the nearby shops, and a shop's page.
 */
public class ShopTest extends AppTest {

    private MainActivity top;

    private ListView openGroup() {
        top = openTop();
        openFromTop(top, "Shops", EachShopListFragment.class);
        ListView list = top.findViewById(android.R.id.list);
        // The list mixes section rows with entries, and no shop is listed until a group is chosen.
        assertEquals(java.util.Arrays.asList("Favorite shops", "None", "Choose a group", "Tokyo"), rows(list));
        clickItem(list, "Tokyo");
        // The list is looked up again inside the condition, so the check sees whatever list the
        // screen shows once the group has loaded.
        waitUntil("the group's shops", () -> rows((ListView) top.findViewById(android.R.id.list)).contains("Branch Ginza"));
        return top.findViewById(android.R.id.list);
    }

    private boolean favourite(int shop) {
        // The read is made under the server's monitor; a member with no favourites gets an empty
        // set, which gives false.
        synchronized (server) {
            return server.favorites.getOrDefault(MainApplication.member.getId(), Collections.emptySet()).contains(shop);
        }
    }

    @Test
    public void theStarAsksThenAddsTheFavourite() {
        ListView shops = openGroup();
        View star = shownRow(shops, "Branch Ginza").findViewById(R.id.favorite_button);
        star.performClick();
        assertTrue(dialogTexts().contains(app().getString(R.string.favorite_registration)));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Declining sends nothing: after 300 ms of idling, shop 13 is still not a favourite.
        idle(300);
        assertFalse(favourite(13));

        star.performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the favourite on the server", () -> favourite(13));
        // The answer reaches the row after the server has stored it.
        waitUntil("the filled star", () -> shadowOf(((android.widget.ImageButton) star).getDrawable()).getCreatedFromResId() == R.drawable.favo_tap_efect_reverse);
        // getCreatedFromResId tells which drawable the star shows; it becomes the filled one only
        // after the server has stored the add.
        assertEquals(R.drawable.favo_tap_efect_reverse, shadowOf(((android.widget.ImageButton) star).getDrawable()).getCreatedFromResId());

        // Tapped again, the star removes it.
        star.performClick();
        // On a shop that is already a favourite, the tap asks the removal question instead.
        assertTrue(dialogTexts().contains(app().getString(R.string.favorite_delete)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the favourite removed", () -> !favourite(13));
    }

    @Test
    public void aShopOpensItsPageWhoseFavouriteComesBackToTheList() {
        ListView shops = openGroup();
        clickItem(shops, "Branch Ginza");
        // The page starts asynchronously after the click, so the test polls for the recorded
        // request before reading it.
        waitUntil("the shop's page", () -> shadowOf(top).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(top).peekNextStartedActivityForResult().intent;
        // The Branch Ginza row carries shop id 13 in the intent.
        assertEquals(13, intent.getIntExtra(EachShopDetailActivity.KEY_SHOP_ID, -1));
        EachShopDetailActivity detail = Robolectric.buildActivity(EachShopDetailActivity.class, intent).setup().get();
        waitUntil("the shop", () -> "Branch Ginza".contentEquals(((TextView) detail.findViewById(R.id.name)).getText()));
        assertEquals("4-1 Ginza", ((TextView) detail.findViewById(R.id.address)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.shop_details)).contains("10:00-20:00"));
        assertEquals(java.util.Arrays.asList("Menu", "Coupons", "Events", "Information", "Map", "Chat"), texts(detail.findViewById(R.id.shop_menus)));

        tap(detail.findViewById(R.id.favorite_button));
        waitUntil("the favourite on the server", () -> favourite(13));
        // The page puts the new favourite state into its result intent, and the list later reads
        // it back.
        waitUntil("the result", () -> shadowOf(detail).getResultIntent() != null);
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra(EachShopListFragment.IS_FAVORED, false));
        detail.finish();
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the result is delivered and a short idle, the list's star for this shop is the
        // filled drawable.
        idle(100);
        View star = shownRow(top.findViewById(android.R.id.list), "Branch Ginza").findViewById(R.id.favorite_button);
        assertEquals(R.drawable.favo_tap_efect_reverse, shadowOf(((android.widget.ImageButton) star).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theShopPagesEntriesOpenTheShopsOwnScreens() {
        openTop();
        EachShopDetailActivity detail = Robolectric.buildActivity(EachShopDetailActivity.class,
                new Intent(app(), EachShopDetailActivity.class).putExtra(EachShopDetailActivity.KEY_SHOP_ID, 13)).setup().get();
        // Waiting for styles as well as the Coupons entry means the page has finished loading
        // before any entry is clicked.
        waitUntil("the entries", () -> find(detail.findViewById(R.id.shop_menus), "Coupons") != null && detail.styles != null);

        click(detail.findViewById(R.id.shop_menus), "Coupons");
        waitForScreen(detail, CouponListFragment.class);
        assertTrue(rows((ListView) detail.findViewById(android.R.id.list)).get(0).startsWith("Ginza cake set"));
        detail.onBackPressed();

        // After each back press the entries are shown again, so each step waits for the detail
        // fragment and the next entry before clicking.
        waitUntil("the page", () -> current(detail) instanceof EachShopDetailFragment && find(detail.findViewById(R.id.shop_menus), "Information") != null);
        click(detail.findViewById(R.id.shop_menus), "Information");
        waitForScreen(detail, InformationFragment.class);
        waitUntil("the shop's links", () -> find(detail.findViewById(R.id.link_container), "Ginza blog") != null);
        detail.onBackPressed();

        waitUntil("the page", () -> current(detail) instanceof EachShopDetailFragment && find(detail.findViewById(R.id.shop_menus), "Menu") != null);
        click(detail.findViewById(R.id.shop_menus), "Menu");
        waitForScreen(detail, MenuCategoryListFragment.class);
        // This shop lists a single menu category.
        assertEquals(java.util.Arrays.asList("Ginza lunch"), rows((ListView) detail.findViewById(android.R.id.list)));
        detail.onBackPressed();

        waitUntil("the page", () -> current(detail) instanceof EachShopDetailFragment && find(detail.findViewById(R.id.shop_menus), "Events") != null);
        click(detail.findViewById(R.id.shop_menus), "Events");
        waitForScreen(detail, EventCalendarFragment.class);
        // The test expects this shop's event on day 15 of the current month; index 3 of
        // getCompoundDrawables is the bottom drawable, which is set on that day's cell.
        java.util.Calendar fifteenth = java.util.Calendar.getInstance();
        fifteenth.set(java.util.Calendar.DAY_OF_MONTH, 15);
        io.blackbox_vision.materialcalendarview.view.CalendarView calendar = detail.findViewById(R.id.calendar);
        waitUntil("the shop's event", () -> calendar.findViewByDate(fifteenth.getTime()).getCompoundDrawables()[3] != null);

        // The phone number calls the shop once the permission is given.
        detail.onBackPressed();
        waitUntil("the page", () -> current(detail) instanceof EachShopDetailFragment && ((TextView) detail.findViewById(R.id.phone)).getText().length() > 0);
        tap(detail.findViewById(R.id.phone));
        // Tapping the number first asks for CALL_PHONE instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant and the permission callback with request code 1 are both supplied by hand;
        // after them the call is started.
        current(detail).onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the shop's number as a tel: URI.
        assertEquals("tel:03-1234-5678", call.getDataString());
    }

    @Test
    public void turningThePhoneOnAShopsMapKeepsItsOneMarker() {
        openTop();
        ActivityController<EachShopDetailActivity> controller = Robolectric.buildActivity(EachShopDetailActivity.class,
                new Intent(app(), EachShopDetailActivity.class).putExtra(EachShopDetailActivity.KEY_SHOP_ID, 13)).setup();
        waitUntil("the entries", () -> find(controller.get().findViewById(R.id.shop_menus), "Map") != null);
        click(controller.get().findViewById(R.id.shop_menus), "Map");
        waitForScreen(controller.get(), MapViewFragment.class);
        // recreate rebuilds the map fragment, and the marker list read by reflection must still
        // hold one entry rather than one per creation.
        MapViewFragment map = waitForScreen(controller.recreate().get(), MapViewFragment.class);
        assertEquals(1, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(map, "markerDatas")).size());
    }

    @Test
    public void aPageWithoutAShopClosesWithAMessage() {
        ActivityController<EachShopDetailActivity> detail = Robolectric.buildActivity(EachShopDetailActivity.class).setup();
        // An intent without KEY_SHOP_ID shows this toast and the activity is already finishing
        // when setup returns.
        assertTrue(ShadowToast.showedToast(app().getString(R.string.missing_each_shop_id)));
        assertTrue(detail.get().isFinishing());
    }

    @Test
    public void aShopWithoutPositionGoesBackFromTheMapToItsPage() {
        EachShopDetailActivity detail = Robolectric.buildActivity(EachShopDetailActivity.class,
                new Intent(app(), EachShopDetailActivity.class).putExtra(EachShopDetailActivity.KEY_SHOP_ID, 14)).setup().get();
        waitUntil("the entries", () -> find(detail.findViewById(R.id.shop_menus), "Map") != null);
        click(detail.findViewById(R.id.shop_menus), "Map");
        waitUntil("the message", () -> app().getString(R.string.latlng_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // For shop 14, which has no position, the map shows a message and goes back, leaving the
        // detail fragment with an empty back stack.
        waitUntil("the page again", () -> current(detail) instanceof EachShopDetailFragment && detail.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void theLocationSearchAsksForTheNearbyShopsAndShowsThemOnTheMap() {
        openGroup();
        top.onBackPressed();
        // Backing out of the group returns to the list that holds the location search button.
        waitUntil("the list", () -> find(top.findViewById(R.id.button_location_search), app().getString(R.string.location_search)) != null);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled so that each one can be asked for a position.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tap(top.findViewById(R.id.button_location_search));
        assertTrue(dialogTexts().contains(app().getString(R.string.area_confirm_title)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The device finds its position, and stops asking every provider.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6715);
        here.setLongitude(139.7652);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        MapViewFragment map = waitForScreen(top, MapViewFragment.class);
        // After the first fix, no network-provider request is left registered.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // The nearby-shops request carries the simulated latitude.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/shops/close") && r.contains("lat=35.6715")));
        // The markers reach the map as its param1 argument: two nearby shops, with Branch Ginza
        // second.
        ArrayList<MapViewFragment.MarkerData> markers = (ArrayList<MapViewFragment.MarkerData>) map.getArguments().getSerializable("param1");
        assertEquals(2, markers.size());
        assertEquals("Branch Ginza", markers.get(1).name);
    }
}
