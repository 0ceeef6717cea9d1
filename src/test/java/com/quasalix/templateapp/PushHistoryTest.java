/*
 * Walks the push history opened from the top screen. The list shows each message as its title and
 * time, newest first. Opening a topic reports it read to the server and clears its unread mark
 * once the list is rebuilt. A coupon message opens the coupon list with that coupon first.
 */
package com.quasalix.templateapp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J14: the push history, opening a topic and a coupon, and marking them read.
 */
public class PushHistoryTest extends AppTest {

    @Test
    public void theHistoryListsTheMessagesAndOpensTheirContent() {
        MainActivity activity = openTop();
        openFromTop(activity, "News", NotificationListFragment.class);
        ListView list = activity.findViewById(android.R.id.list);
        // The adapter is set only once the history has loaded, so waiting for it avoids reading an
        // empty list.
        waitUntil("the history", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Live music | 2024-05-03 09:00", "10% off | 2024-05-02 10:00",
                "Summer sale | 2024-05-01 10:00", "Happy birthday! | 2024-04-30 10:00"), rows(list));

        clickItem(list, "Live music");
        waitForScreen(activity, TopicViewFragment.class);
        assertEquals("Live music", ((TextView) activity.findViewById(R.id.topic_title)).getText().toString());
        // A member with no read reports yet maps to an empty set, so the wait keeps failing until
        // id 41 is recorded for this member.
        waitUntil("the read report", () -> server.notificationsRead.getOrDefault(MainApplication.member.getId(), Collections.emptySet()).contains("41"));

        activity.onBackPressed();
        NotificationListFragment history = waitForScreen(activity, NotificationListFragment.class);
        ListView again = activity.findViewById(android.R.id.list);
        waitUntil("the history again", () -> again.getAdapter() != null);
        View read = shownRow(again, "Live music");
        // The read row hides its unread sign with INVISIBLE, so the sign keeps its space in the
        // row.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.unread_sign).getVisibility());
        clickItem(again, "10% off");
        waitForScreen(activity, CouponListFragment.class);
        assertEquals(app().getString(R.string.coupon), activity.getTitle().toString());
        assertTrue(rows((ListView) activity.findViewById(android.R.id.list)).get(0).startsWith("10% off"));
    }
}
