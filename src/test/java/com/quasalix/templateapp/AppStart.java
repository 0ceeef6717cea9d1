/*
 * Drives one cold start under Robolectric. It launches the splash, runs its looper for 1100 ms,
 * and builds whatever activity the splash started with the same intent. It may then deliver a push
 * token through the FCM service, then keeps the main looper running for five seconds of wall time
 * so network answers arrive. show prints the visible texts of the screen and of any showing
 * dialog. It draws both into target/start.png and writes the same text to target/start.txt.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.quasalix.templateapp.service.gcm.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what a phone does when the app is tapped. The stand-in servers run, SplashActivity is
 * launched on a device with Play Services, and the screen it routes to is printed and written to
 * target/start.png. A first launch by default; -Dstart.returning=true starts as a returning member.
 * The device delivers its push token (-Dstart.token, default on) as FCM does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only for the property text "true", ignoring case; unset means
        // a first launch.
        if (Boolean.getBoolean("start.returning")) asReturningMember();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 1100 ms so the splash's posted work runs before the next
        // started activity is checked.
        idle(1100);
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash routed nowhere, the splash itself is shown.
        if (next == null) {
            show(splash);
            return;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Only the exact value "false" skips the token; unset or any other value delivers it.
        if (!"false".equals(System.getProperty("start.token"))) {
            Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("start-token");
        }
        // Loops on wall time: each idle(100) adds 100 ms of looper time, so looper time tracks the
        // iteration count.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle(100);
        }
        show(activity);
    }

    private void show(Activity activity) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The latest dialog of the run may have been opened by either activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        for (String text : texts(screen)) out.append("  ").append(text).append('\n');
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            for (String text : texts(dialog.getWindow().getDecorView())) out.append("  ").append(text).append('\n');
        }
        System.out.print(out);

        // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // An alpha of 120 out of 255 dims the screen at about 47 percent under the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centers the dialog; for example, a 360 px screen and a 300 px dialog shift it right
            // by 30.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        new File("target").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // Saves the same text that was printed, as UTF-8.
        Files.write(new File("target/start.txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
