package com.quasalix.templateapp;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: reading the job offers, as a list or, for an offer with a url, as its page.
 */
public class JobOfferTest extends AppTest {

    private void openShopOffers(MainActivity activity, String row) {
        openFromTop(activity, "Jobs", GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains(row));
        clickItem(activity.findViewById(android.R.id.list), row);
    }

    @Test
    public void theCommonOffersAreListed() {
        MainActivity activity = openTop();
        openShopOffers(activity, "Common");
        waitForScreen(activity, JobOfferFragment.class);
        assertEquals("Jobs", activity.getTitle().toString());
        assertTrue(shownRowTexts(activity).contains("Call 03-0000-0000"));
    }

    @Test
    public void anOfferWithAUrlOpensItsPage() {
        MainActivity activity = openTop();
        openShopOffers(activity, "Branch Ginza");
        OgaWebViewFragment page = waitForScreen(activity, OgaWebViewFragment.class);
        assertEquals(SERVER + "/pages/recruit.html", shadowOf((WebView) page.getView()).getLastLoadedUrl());
        assertEquals(app().getString(R.string.shop_job_offer), activity.getTitle().toString());
    }

    private static java.util.List<String> shownRowTexts(MainActivity activity) {
        return texts(shownRow(activity.findViewById(android.R.id.list), "Kitchen staff"));
    }
}
