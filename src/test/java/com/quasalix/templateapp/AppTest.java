package com.quasalix.templateapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.ConnectionResult;
import com.quasalix.standin.ShopServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in servers run for the whole test run, and each test starts
 * the app as its user does, on a device with Play Services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The default URL names a host with no port.
     */
    static final String SERVER = System.getProperty("server.url", "http://127.0.0.1");

    protected ShopServer server;
    protected org.robolectric.android.controller.ActivityController<MainActivity> topController;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once per test class, before any test's freshApp.
        com.quasalix.standin.ChatServer.running(ShopServer.running(SERVER));
    }

    @Before
    public void freshApp() throws Exception {
        server = ShopServer.running(SERVER);
        // Every test starts with Play Services available, whatever the previous test set.
        ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS;
        // The models are process-wide caches, and ButterKnife's guard against double taps is too;
        // a new test is a new process.
        MainApplication.clearResponseCache(MainApplication.member);
        // ButterKnife's guard is a static flag that a tap clears until a posted task on the main
        // looper sets it again. A test that ends right after a tap would leave the next test's
        // clicks ignored.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main thread until the condition holds, while the network answers.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is 15 s of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Only 10 ms of looper time runs per round. The 20 ms sleep then gives the network
            // threads real time to answer, and the condition is checked after each round.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            // fail throws, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until the member's profile is no longer being sent; a send started meanwhile is
     * dropped by the app.
     */
    protected static void waitForMemberSent() {
        waitUntil("the member sent", () -> {
            try {
                // isSending is read as a private static field. If it is renamed, this ends in an
                // AssertionError.
                java.lang.reflect.Field sending = com.quasalix.templateapp.model.MemberInfo.class.getDeclaredField("isSending");
                sending.setAccessible(true);
                return !sending.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Taps the view, then lets the main thread run, as ButterKnife's guard against double taps
     * needs before the next tap.
     */
    protected static void tap(View view) {
        view.performClick();
        // Running the looper here lets ButterKnife's posted re-enable happen, so the next tap
        // counts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main thread for a while of real time, so that a late answer of the network has
     * arrived.
     */
    protected static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This is capped by waitUntil's 15 s limit: a call such as runFor(20000) fails the test
        // with a timeout.
        waitUntil("time to pass", () -> System.currentTimeMillis() > end);
    }

    protected static void idle(long millis) {
        // This advances the looper clock without waiting real time, so network answers may not
        // have arrived yet.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * This device went through the onboarding before, in English.
     */
    protected void asReturningMember() {
        // The preferences are written first; the member and the API are then built anew from the
        // app.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("is_first_launch", false).putString("lang", "en").commit();
        MainApplication.member = new com.quasalix.templateapp.model.MemberInfo(app());
        MainApplication.updateApi(MainApplication.member);
    }

    /**
     * A member who went through the onboarding before: the app starts on the top screen, which
     * registers the member with the server.
     */
    protected MainActivity openTop() {
        asReturningMember();
        // The permissions are granted before the activity starts, so its storage checks pass from
        // the first frame.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        topController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = topController.get();
        waitUntil("the top menu and the member's id", () ->
                MainApplication.member.getId() != -1 && !texts(activity.findViewById(R.id.menu_grid)).isEmpty());
        return activity;
    }

    /**
     * Taps the top menu entry and waits for the screen it opens.
     */
    protected <T extends Fragment> T openFromTop(MainActivity activity, String label, Class<T> screen) {
        click(activity.findViewById(R.id.menu_grid), label);
        return waitForScreen(activity, screen);
    }

    protected static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> screen) {
        // The view must exist too: a fragment found before its view is created would give nothing
        // to query.
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(current(activity)) && current(activity).getView() != null);
        return screen.cast(current(activity));
    }

    protected static Fragment current(FragmentActivity activity) {
        // Only the fragment in R.id.container counts as the current screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the view under root that shows the text.
     */
    protected static void click(View root, String text) {
        View view = find(root, text);
        // The failure message lists the visible texts, to show what was there instead.
        if (view == null) fail("no \"" + text + "\" in " + texts(root));
        // Unlike tap, this does not run the looper, so a second click straight after may be
        // swallowed by ButterKnife's guard.
        view.performClick();
    }

    protected static View find(View root, String text) {
        // The whole text must match exactly. The first match in depth-first order wins, including
        // views that are not visible.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The texts shown under root.
     */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and everything below it are skipped, and so are empty texts. find does not
        // skip hidden views.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Answers the lock password prompt.
     */
    protected void answerLockPrompt(String password) {
        // Waiting on the prompt's text keeps an older dialog that is still showing from counting.
        waitUntil("the password prompt", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains(app().getString(R.string.lock_password_prompt)));
        // This takes the first EditText in depth-first order.
        android.widget.EditText field = findEditText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        field.setText(password);
        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    protected static android.widget.EditText findEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Presses a button (DialogInterface.BUTTON_...) of the dialog shown last.
     */
    protected static void pressDialogButton(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The lock prompt is an AppCompat dialog and DateTimePickerDialog a platform one, so both
        // kinds are handled. Any other dialog fails the cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The texts of the dialog shown last.
     */
    protected static List<String> dialogTexts() {
        return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Taps the row of the list that shows the text.
     */
    protected static void clickItem(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, with no recycled view, so rows off screen
            // are found too, and the click gets that detached row.
            View row = adapter.getView(i, null, (ViewGroup) list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no row \"" + text + "\"");
    }

    /**
     * The shown row of the list that has the text.
     */
    protected static View shownRow(ViewGroup list, String text) {
        waitUntil("the row " + text, () -> {
            // Only rows currently laid out as children count here, unlike clickItem.
            for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return true;
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    /**
     * The texts of the list's rows.
     */
    protected static List<String> rows(android.widget.AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row's texts are joined with " | ": a row showing "Title" and "10" gives "Title |
            // 10".
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, (ViewGroup) list))));
        }
        return rows;
    }

    /**
     * What the server holds on the member of this device.
     */
    protected com.google.gson.JsonObject serverMember() {
        // The map is read while holding the server's lock, so code that takes the same lock cannot
        // change it mid-read.
        synchronized (server) {
            return server.members.get(MainApplication.member.getId());
        }
    }

    /**
     * A field of the member on the server, or null.
     */
    protected String serverMember(String field) {
        com.google.gson.JsonObject member = serverMember();
        // A missing field gives null, but a field that is JSON null, an array or an object throws
        // from getAsString.
        return member == null || !member.has(field) ? null : member.get(field).getAsString();
    }

    protected static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
