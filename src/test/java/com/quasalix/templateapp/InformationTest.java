/*
 * Checks the outgoing actions of the information screen. The version label and a server-fed link
 * open a web page under the link's title. The inquiry opens a mailto intent whose body starts with
 * the enquirer text, or shows a toast when nothing can handle it. The terms and the licences open
 * an asset text screen. Each test starts from a fresh top screen and reaches the information
 * screen through openFromTop.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26, J27 and J28: the information screen's links, the inquiry mail, and the terms and licences.
 */
public class InformationTest extends AppTest {

    @Test
    public void theLinksOpenTheirPagesAndTheVersionIsShown() {
        MainActivity activity = openTop();
        openFromTop(activity, "Information", InformationFragment.class);
        // The label is compared as a whole string, including its "Version" prefix.
        assertEquals("Version 2.0.27", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        // The link rows come from the server after the screen opens, so the click waits until the
        // row exists.
        waitUntil("the links", () -> find(activity.findViewById(R.id.link_container), "Official site") != null);
        click(activity.findViewById(R.id.link_container), "Official site");
        OgaWebViewFragment page = waitForScreen(activity, OgaWebViewFragment.class);
        assertEquals("Official site", activity.getTitle().toString());
        // The page URL is built on the test server's address, so the check follows SERVER and not
        // a fixed host.
        assertEquals(SERVER + "/pages/about.html", shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }

    @Test
    public void theInquiryOpensAMailToTheShopWithTheProfile() {
        MainActivity activity = openTop();
        openFromTop(activity, "Information", InformationFragment.class);
        // The click is repeated inside the wait until an activity is started, because early clicks
        // may come before the shop's address is available.
        waitUntil("the shop's address", () -> {
            activity.findViewById(R.id.inquiry).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:shop@quasalix.example", mail.getDataString());
        // Only the start of the body is fixed to the enquirer template; the profile text that
        // follows is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(app().getString(R.string.enquirer_mail)));
    }

    @Test
    public void withoutAMailAppTheInquirySaysSo() {
        MainActivity activity = openTop();
        openFromTop(activity, "Information", InformationFragment.class);
        // With activity checking on, starting an intent that no activity resolves fails as it
        // would on a device without a mail app, so the inquiry has to fall back to the toast.
        shadowOf(app()).checkActivities(true);
        waitUntil("the shop's address", () -> {
            activity.findViewById(R.id.inquiry).performClick();
            return app().getString(R.string.mailer_not_found).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void theTermsAndTheLicenceShowTheirTexts() {
        MainActivity activity = openTop();
        openFromTop(activity, "Information", InformationFragment.class);
        activity.findViewById(R.id.user_terms).performClick();
        waitForScreen(activity, ShowAssetsFragment.class);
        assertEquals("Terms of use", activity.getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString().startsWith("Terms of use"));

        // Back returns to the information screen so the licence button can be reached from there.
        activity.onBackPressed();
        waitForScreen(activity, InformationFragment.class);
        activity.findViewById(R.id.license).performClick();
        // The licence text may show later than the terms did, so the screen type, the view's
        // presence and its text are all checked inside one wait.
        waitUntil("the licences", () -> current(activity) instanceof ShowAssetsFragment && activity.findViewById(R.id.text) != null
                && ((TextView) activity.findViewById(R.id.text)).getText().toString().startsWith("Open source licences"));
    }
}
