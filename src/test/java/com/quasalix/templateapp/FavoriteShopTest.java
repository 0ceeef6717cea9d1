/*
 * Opens the favourite shop screen directly and hands a new push token to the messaging service.
 * Submitting with no shop chosen must give a toast and leave the screen open. Choosing the third
 * shop must start the top screen, turn push on, turn first launch off, and put shop 14 among the
 * member's favourites on the server.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35: choosing a favourite shop, on the screen its intent starts.
 */
public class FavoriteShopTest extends AppTest {

    @Test
    public void aFavouriteShopIsRequiredThenRegisteredAndTheTopScreenOpens() {
        SelectFavShopActivity activity = Robolectric.buildActivity(SelectFavShopActivity.class).setup().get();
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-favourite");
        // The scroll view becomes visible once the shop list has loaded, and the group spinner is
        // expected to stay hidden.
        waitUntil("the shops", () -> activity.findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE);
        Spinner shops = activity.findViewById(R.id.spinner_fav_shop);
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_fav_group).getVisibility());
        // There are three entries, and the third, "Branch Ueno", is the shop the last wait expects
        // the server to hold under id 14.
        assertEquals(3, shops.getAdapter().getCount());
        assertEquals("Branch Ueno", shops.getAdapter().getItem(2));

        // A submit before any selection must be refused.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(app().getString(R.string.please_select_favorite_shop), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shops.setSelection(2);
        activity.findViewById(R.id.submit).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(MainApplication.member.isPushNotificationEnabled());
        assertFalse(MainApplication.member.isFirstLaunch());
        // getOrDefault with an empty set lets the wait poll before the member has any favourites.
        waitUntil("the favourite on the server", () -> server.favorites.getOrDefault(MainApplication.member.getId(), Collections.emptySet()).contains(14));
    }
}
