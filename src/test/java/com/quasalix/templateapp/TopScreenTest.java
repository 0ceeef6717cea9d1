/*
 * Robolectric tests of the top screen and of the intents that reach it, run against the test
 * server this class shares with its base class. The first tests cover launch: the member is
 * registered on the server, the shop's title, slider, ticker and menu grid appear, and
 * registration still happens when storage permission is denied or the server first answers with an
 * error page. The others open screens from the top menu or by passing extras to onNewIntent, wait
 * for the expected fragment, and check what it shows.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasalix.templateapp.view.LoopViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J04, J03 on the top screen, and the links into the app.
 */
public class TopScreenTest extends AppTest {

    @Test
    public void theTopScreenRegistersTheMemberAndShowsTheShop() {
        MainActivity activity = openTop();
        assertTrue(serverMember() != null);
        assertEquals("Quasalix Shop", activity.getTitle().toString());
        assertEquals(2, ((LoopViewPager) activity.findViewById(R.id.slider)).getAdapter().getCount());
        // The expected ticker text has a full-width space between its two sentences, so an
        // ordinary space there would fail the comparison.
        assertEquals("Welcome to Quasalix Shop!　Spring rally is on.", ((TextView) activity.findViewById(R.id.ticker)).getText().toString());
        assertEquals(Arrays.asList("Menu", "Coupons", "Stamp card", "Events", "News", "Information", "Jobs", "Videos",
                "Photos", "Catalogs", "Chat", "Shops", "Spring rally", "Our site"), texts(activity.findViewById(R.id.menu_grid)));
        // The logo is polled for rather than asserted at once, since the image may be set only
        // after setup returns.
        waitUntil("the logo", () -> ((android.widget.ImageView) activity.findViewById(R.id.logo)).getDrawable() != null);
        // The label stored under the key "stamp" is the same "Stamp card" text that the grid
        // shows.
        assertEquals("Stamp card", MainApplication.getTopMenuItem("stamp").label);
    }

    @Test
    public void withoutTheStorageTheMemberIsRegisteredWithoutTheUsedCoupons() {
        asReturningMember();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityFragment top = waitForScreen(activity, MainActivityFragment.class);
        // The launch asks for READ_EXTERNAL_STORAGE first; the shadow records the request, so the
        // test can read the permission back.
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is handed straight to the fragment's handler, as if the user refused the
        // dialog.
        top.onRequestPermissionsResult(3, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // An id of -1 counts as not yet registered, so this waits until registration finishes
        // without the storage.
        waitUntil("the member's id", () -> MainApplication.member.getId() != -1);
        assertTrue(serverMember() != null);
    }

    @Test
    public void aRegistrationTheServerCouldNotAnswerIsMadeAtTheNextStart() throws Exception {
        // The test server is stopped so its host and port are free for the proxy; the finally
        // block starts it again so openTop and later tests reach it.
        server.stop();
        // A proxy answers for the server with its error page.
        java.net.URI address = java.net.URI.create(SERVER);
        com.sun.net.httpserver.HttpServer proxy = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(address.getHost(), address.getPort() == -1 ? 80 : address.getPort()), 0);
        // The handler runs on the HttpServer's own threads while the test reads the list, so
        // access to it is synchronized.
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // Every path gets a 502 with an HTML body, so the app gets an error page instead of the
        // server's answer.
        proxy.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            asReturningMember();
            // Both storage permissions are granted up front, so no permission request stands
            // between the launch and the registration call.
            shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil("the registration", () -> asked.contains("/api/members/edit"));
            waitForMemberSent();
        } finally {
            proxy.stop(0);
            server.start();
        }
        // This launch runs against the restored server and is the next start the test name refers
        // to.
        openTop();
    }

    @Test
    public void turningThePhoneKeepsTheScreenAndItsWayBack() {
        MainActivity activity = openTop();
        openFromTop(activity, "Coupons", GroupShopListFragment.class);
        // recreate rebuilds the activity as a configuration change such as rotation does. The new
        // instance must come back on the coupon list, and Back must still lead to the top menu.
        MainActivity turned = topController.recreate().get();
        waitForScreen(turned, GroupShopListFragment.class);
        turned.onBackPressed();
        waitUntil("the top menu", () -> current(turned) instanceof MainActivityFragment);
    }

    @Test
    public void eachMenuEntryOpensItsFeature() {
        MainActivity activity = openTop();
        // A LinkedHashMap keeps insertion order, so the entries are opened in the order the grid
        // lists them.
        Map<String, Class<? extends Fragment>> features = new LinkedHashMap<>();
        features.put("Menu", GroupShopListFragment.class);
        features.put("Coupons", GroupShopListFragment.class);
        features.put("Stamp card", StampHomeFragment.class);
        features.put("Events", EventCalendarFragment.class);
        features.put("News", NotificationListFragment.class);
        features.put("Information", InformationFragment.class);
        features.put("Jobs", GroupShopListFragment.class);
        features.put("Videos", GroupShopListFragment.class);
        features.put("Photos", GroupShopListFragment.class);
        features.put("Chat", GroupShopListFragment.class);
        features.put("Shops", EachShopListFragment.class);
        features.put("Spring rally", Custom1CampaignFragment.class);
        features.put("Our site", OgaWebViewFragment.class);
        for (Map.Entry<String, Class<? extends Fragment>> feature : features.entrySet()) {
            openFromTop(activity, feature.getKey(), feature.getValue());
            // Each screen sets the activity title to the label of the menu entry that opened it.
            assertEquals(feature.getKey(), activity.getTitle().toString());
            activity.onBackPressed();
            // Waiting for the "Shops" cell as well as the fragment makes sure the grid is filled
            // again before the next entry is opened.
            waitUntil("the top menu again", () -> current(activity) instanceof MainActivityFragment
                    && find(activity.findViewById(R.id.menu_grid), "Shops") != null);
        }
    }

    @Test
    public void aStampCodeLinkOpensTheStampCardAndItsReceiveDialog() {
        MainActivity activity = openTop();
        // A "stamp-code" extra on a new intent opens the stamp card and passes the code on.
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("stamp-code", "SHOP-A"));
        waitForScreen(activity, StampHomeFragment.class);
        // peek leaves the started activity in the shadow's queue; the get on the next line takes
        // it off to inspect the intent.
        waitUntil("the receive dialog", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StampReceiveDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("SHOP-A", dialog.getStringExtra(StampReceiveDialogActivity.AUTO_CODE));
    }

    @Test
    public void aPageLinkOpensThePage() {
        MainActivity activity = openTop();
        // The "url-content" extra carries a full URL. The fragment's view is the WebView itself,
        // so its shadow reports the last URL loaded.
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("url-content", SERVER + "/pages/ginza.html"));
        OgaWebViewFragment page = waitForScreen(activity, OgaWebViewFragment.class);
        assertEquals(SERVER + "/pages/ginza.html", shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void aTopicLinkOpensTheTopicAndAnUnknownOneStaysOnTop() {
        MainActivity activity = openTop();
        // Topic 21 is known to the server as "Live music"; the id is put as an int extra.
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("topic_id", 21));
        waitForScreen(activity, TopicViewFragment.class);
        assertEquals("Live music", ((TextView) activity.findViewById(R.id.topic_title)).getText().toString());

        // Topic 999 is unknown to the server, so the app shows the communication error toast.
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("topic_id", 999));
        waitUntil("the error", () -> app().getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives any late navigation time to happen before checking that the top menu is
        // still current.
        idle(500);
        assertTrue(current(activity) instanceof MainActivityFragment);
    }

    @Test
    public void aTappedPushNotificationOpensItsContentAndIsReported() {
        MainActivity activity = openTop();
        Bundle push = new Bundle();
        // Push values arrive as strings. Content type "3" with content id "31" opens the topic
        // "Summer sale", and notification id "43" must be reported as read under the member's id.
        push.putString("notification_id", "43");
        push.putString("content_type", "3");
        push.putString("content_id", "31");
        push.putBoolean("flag_notification", true);
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("push_data", push));
        waitForScreen(activity, TopicViewFragment.class);
        assertEquals("Summer sale", ((TextView) activity.findViewById(R.id.topic_title)).getText().toString());
        waitUntil("the read report", () -> server.notificationsRead.getOrDefault(MainApplication.member.getId(), java.util.Collections.emptySet()).contains("43"));

        // A birthday coupon opens as a coupon.
        Bundle birthday = new Bundle();
        // Content type "6" opens a coupon list. This bundle has no notification_id, so nothing is
        // reported for it.
        birthday.putString("content_type", "6");
        birthday.putString("content_id", "201");
        activity.onNewIntent(new Intent(app(), MainActivity.class).putExtra("push_data", birthday));
        waitForScreen(activity, CouponListFragment.class);
        assertTrue(rows((android.widget.ListView) activity.findViewById(android.R.id.list)).get(0).startsWith("Happy birthday!"));

        // A launch without any link stays on the top screen.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the top menu", () -> find(plain.findViewById(R.id.menu_grid), "Shops") != null);
        idle(500);
        assertTrue(current(plain) instanceof MainActivityFragment);
    }
}
