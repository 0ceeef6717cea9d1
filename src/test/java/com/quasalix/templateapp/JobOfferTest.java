/*
 * Checks the job offers reached through a group's shop list. The common offers show as a list
 * whose body text carries an inline image that loads later. A shop offer with a url opens its page
 * under the shop job offer title. openShopOffers handles the navigation the two tests share.
 */
package com.quasalix.templateapp;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: reading the job offers, as a list or, for an offer with a url, as its page.
 */
public class JobOfferTest extends AppTest {

    /**
     * Opens Jobs, picks the Tokyo group, waits for the group's shops and clicks the given row. The
     * caller checks which screen opens, because the row decides whether a list or a page appears.
     */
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
        TextView body = shownRow(activity.findViewById(android.R.id.list), "Kitchen staff").findViewById(R.id.body);
        assertTrue(body.getText().toString().startsWith("Call 03-0000-0000"));
        // The body's image is loaded into the text.
        ImageSpan image = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
        waitUntil("the body's image", () -> image.getDrawable().getBounds().width() > 0);
    }

    @Test
    public void anOfferWithAUrlOpensItsPage() {
        MainActivity activity = openTop();
        openShopOffers(activity, "Branch Ginza");
        OgaWebViewFragment page = waitForScreen(activity, OgaWebViewFragment.class);
        // The url resolves against the test server, and the title comes from the string resource
        // rather than the offer.
        assertEquals(SERVER + "/pages/recruit.html", shadowOf((WebView) page.getView()).getLastLoadedUrl());
        assertEquals(app().getString(R.string.shop_job_offer), activity.getTitle().toString());
    }
}
