/*
 * Runs the chat from both sides against the chat server. A member sets an avatar and posts, then a
 * manager logs in with cleared preferences and answers from the room list. Other tests cover a
 * returning member who reconnects after another cookie is stored, a member the server no longer
 * knows, and how a noon post's date is parsed. The chat server's event counts are kept across all
 * tests, so each wait compares a count against a value taken earlier instead of a fixed number.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.quasalix.standin.ChatServer;
import com.quasalix.templateapp.util.SocketDelegate;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 and J24: a member chats with the shop, and the shop's manager answers from the room list.
 */
public class ChatTest extends AppTest {

    /**
     * Reaches the avatar setup screen that comes before the chat, through the "Tokyo" group and
     * its "Common" shop; member and manager both start here.
     */
    private SetUpAvatarFragment openChatOf(MainActivity top) {
        openFromTop(top, "Chat", GroupShopListFragment.class);
        clickItem(top.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) top.findViewById(android.R.id.list)).contains("Common"));
        clickItem(top.findViewById(android.R.id.list), "Common");
        return waitForScreen(top, SetUpAvatarFragment.class);
    }

    private static ListView posts(Activity activity) {
        return activity.findViewById(R.id.post_list);
    }

    /**
     * How often the chat server handled the event, in every test so far.
     */
    private long count(String event) {
        // The count streams the events while holding the lock on that same collection.
        synchronized (ChatServer.running(server).events) {
            return ChatServer.running(server).events.stream().filter(event::equals).count();
        }
    }

    /**
     * Types the text and taps send; with empty text the post is expected to go nowhere.
     */
    private static void post(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.post_edit)).setText(text);
        tap(activity.findViewById(R.id.post));
    }

    @Test
    public void aMemberChatsWithTheShopAndItsManagerAnswers() throws Exception {
        MainActivity member = openTop();
        int memberId = MainApplication.member.getId();
        openChatOf(member);

        // A picture from a provider that gives no file path is shown but not uploaded.
        Uri document = Uri.parse("content://com.example.docs/document/7");
        // The stream is empty and no cursor is registered for this URI, so the app finds no file
        // path; the map is checked at once, without waiting for an upload.
        shadowOf(app().getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[0]));
        tap(member.findViewById(R.id.avatar_image));
        shadowOf(member).receiveResult(shadowOf(member).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(document));
        synchronized (server) {
            assertFalse(server.avatars.containsKey(memberId));
        }

        // The member picks an avatar from the gallery.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File file = new File(app().getCacheDir(), "avatar.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        Uri image = Uri.parse("content://com.example.gallery/images/1");
        shadowOf(app().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{file.getPath()}});
        shadowOf(app().getContentResolver()).setCursor(image, cursor);
        tap(member.findViewById(R.id.avatar_image));
        Intent pick = shadowOf(member).peekNextStartedActivityForResult().intent;
        // The second tap on the avatar must start a pick intent, which receives the gallery URI as
        // its result.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(member).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        waitUntil("the avatar on the server", () -> {
            synchronized (server) {
                return server.avatars.containsKey(memberId);
            }
        });

        // Because the history count builds up across tests, it is taken before the chat opens, and
        // the wait below needs a new request beyond it.
        long histories = count("room:messages:get");
        tap(member.findViewById(R.id.start_talk));
        waitForScreen(member, ChatFragment.class);
        // The single row is the shop's greeting, and an enabled send button marks that the
        // connection is up.
        waitUntil("the shop's greeting and the connection", () -> posts(member).getAdapter().getCount() == 1
                && member.findViewById(R.id.post).isEnabled());
        assertTrue(rows(posts(member)).get(0).startsWith("Welcome! Ask us anything."));
        // A post sent before the room's history is answered would come back twice.
        waitUntil("the member's room and its history", () -> count("room:messages:get") > histories);

        // An empty message is not sent.
        post(member, "");
        post(member, "Hello, is the terrace open?");
        // Two rows, the greeting and this post, also show that the empty post sent just before
        // never entered the list.
        waitUntil("the post back in the list", () -> posts(member).getAdapter().getCount() == 2);
        // On the member's own screen the member's post has view type 0, while the manager's answer
        // later shows there with type 1.
        assertEquals(0, posts(member).getAdapter().getItemViewType(1));
        // The member's room is found on the chat server by member_id, and its single stored
        // message shows that the empty post never reached the server either.
        Map<String, Object> room = ChatServer.running(server).rooms.values().stream()
                .filter(r -> r.get("member_id").equals(memberId)).findFirst().get();
        assertEquals(1, ((java.util.List<?>) room.get("messages")).size());

        // An attachment whose provider gives no file path is ignored.
        tap(member.findViewById(R.id.add_attachment_button));
        shadowOf(member).receiveResult(shadowOf(member).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/document/8")));

        // The shop's manager, on another device.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        MainActivity manager = openTop();
        SetUpAvatarFragment avatar = openChatOf(manager);
        // The login screen is awaited only after the second tap on the manager login control.
        tap(manager.findViewById(R.id.manager_login));
        tap(manager.findViewById(R.id.manager_login));
        waitForScreen(manager, ManagerLoginFragment.class);
        ((EditText) manager.findViewById(R.id.input_id)).setText("admin");
        ((EditText) manager.findViewById(R.id.input_password)).setText("wrong");
        tap(manager.findViewById(R.id.button_login));
        // A wrong password must bring the login_failures toast before the right password is tried.
        waitUntil("the refusal", () -> app().getString(R.string.login_failures).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) manager.findViewById(R.id.input_password)).setText("admin");
        tap(manager.findViewById(R.id.button_login));
        waitForScreen(manager, ChatRoomListFragment.class);
        ListView roomList = manager.findViewById(android.R.id.list);
        // Exactly one room is listed, and its row shows the member's last message.
        waitUntil("the member's room", () -> roomList.getAdapter().getCount() == 1);
        assertTrue(rows(roomList).get(0).contains("Hello, is the terrace open?"));

        clickItem(roomList, "Hello, is the terrace open?");
        waitForScreen(manager, ChatFragment.class);
        waitUntil("the room's history", () -> posts(manager).getAdapter() != null && posts(manager).getAdapter().getCount() == 1
                && manager.findViewById(R.id.post).isEnabled());
        // In the manager's view the member's post has type 1, so the type depends on who is
        // viewing.
        assertEquals(1, posts(manager).getAdapter().getItemViewType(0));
        post(manager, "Yes, until 20:00.");
        // Three rows: the greeting, the member's post and the manager's answer.
        waitUntil("the answer on the member's screen", () -> posts(member).getAdapter().getCount() == 3);
        assertEquals(1, posts(member).getAdapter().getItemViewType(2));
        assertTrue(rows(posts(member)).get(2).startsWith("Yes, until 20:00."));
    }

    @Test
    public void aMemberBackInTheChatReconnectsWithEveryCookieOfTheServer() throws Exception {
        MainActivity member = openTop();
        openChatOf(member);
        // The count before the chat opens; the first wait needs one more room generation, and the
        // later wait needs two.
        long rooms = count("rooms:generate");
        tap(member.findViewById(R.id.start_talk));
        waitForScreen(member, ChatFragment.class);
        waitUntil("the member's room", () -> count("rooms:generate") > rooms);

        // Another answer of the server set a second cookie.
        java.net.CookieManager cookies = (java.net.CookieManager) java.net.CookieHandler.getDefault();
        // Casting the default handler assumes it is a CookieManager; a second cookie, "lang", is
        // added for the chat URL.
        cookies.getCookieStore().add(java.net.URI.create(SocketDelegate.CHAT_URL), new java.net.HttpCookie("lang", "en"));
        // Pausing and resuming the top activity must make the chat generate its room again, which
        // brings the count past rooms + 1.
        topController.pause().resume();
        waitUntil("the member's room again", () -> count("rooms:generate") > rooms + 1);
    }

    @Test
    public void aMemberTheChatRefusesIsToldAndCanLeave() {
        MainActivity member = openTop();
        synchronized (server) {
            // With the member removed from the server, the chat is expected to refuse the login
            // with the cant_login toast, and back must return to the avatar screen.
            server.members.remove(MainApplication.member.getId());
        }
        openChatOf(member);
        tap(member.findViewById(R.id.start_talk));
        waitForScreen(member, ChatFragment.class);
        waitUntil("the refusal", () -> app().getString(R.string.cant_login).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        member.onBackPressed();
        waitForScreen(member, SetUpAvatarFragment.class);
    }

    @Test
    public void aPostOfTheNoonHourIsDatedAtNoon() throws Exception {
        // The time 12:30 is checked through HOUR_OF_DAY, so it must come back as 12 on the 24-hour
        // clock; the second argument to PostItem is the same id as user_id.
        org.json.JSONObject post = new org.json.JSONObject().put("id", "m1").put("avatar", "").put("text", "Lunch?")
                .put("date", "2026-12-13 12:30:00").put("user_id", 7);
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTime(new ChatFragment.PostItem(post, 7).date);
        assertEquals(12, date.get(java.util.Calendar.HOUR_OF_DAY));
    }
}
