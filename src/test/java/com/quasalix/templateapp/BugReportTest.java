/*
 * Checks the two ways a bug report reaches the server: one the user types on the report screen
 * opened from the information page, and one the crash handler sends before it passes the crash on
 * to the default handler it replaced. Both checks read the reports the server has collected
 * through reported, which scans them under the server's lock.
 */
package com.quasalix.templateapp;

import android.content.Intent;
import android.widget.EditText;

import com.quasalix.templateapp.util.OgaExceptionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: the bug report typed by the user, and the report of a crash.
 */
public class BugReportTest extends AppTest {

    /**
     * True when any collected report's "bug" entry contains the text; the whole scan is done while
     * holding the lock on server.
     */
    private boolean reported(String text) {
        synchronized (server) {
            for (java.util.Map<String, String> report : server.bugReports) {
                if (report.get("bug").contains(text)) return true;
            }
            return false;
        }
    }

    @Test
    public void aTypedReportReachesTheServer() {
        MainActivity top = openTop();
        openFromTop(top, "Information", InformationFragment.class);
        top.findViewById(R.id.bug_report).performClick();
        Intent intent = shadowOf(top).getNextStartedActivity();
        // Robolectric only records the intent the button started, so the test builds
        // BugReportActivity from that same intent to reach the screen the user would see.
        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.bug_content)).setText("The map does not open");
        report.findViewById(R.id.submit).performClick();
        assertEquals("送信しました", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        // The expected text has the package name and a newline ahead of the typed words, so the
        // check also covers the prefix the report gets before it is sent.
        waitUntil("the report on the server", () -> reported("com.quasalix.templateapp\nThe map does not open"));
    }

    @Test
    public void aCrashIsReportedThenHandedToTheSystem() {
        List<Throwable> system = new ArrayList<>();
        // The system ends the process at once, so the report must be sent by then.
        List<Boolean> reportedBefore = new ArrayList<>();
        // This handler stands in the system's place: it records the exception, and whether the
        // report was already on the server at the moment it was called.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            system.add(e);
            reportedBefore.add(reported("crashed in a test"));
        });
        // The order matters: the assertions below expect the crash to reach the recording handler,
        // which is the default only until this line replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new OgaExceptionHandler(app()));
        RuntimeException crash = new IllegalStateException("crashed in a test");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, system.get(0));
        // A one-element list holding true shows that the recording handler ran once, and that the
        // report was on the server by then.
        assertEquals(java.util.Collections.singletonList(true), reportedBefore);
    }
}
