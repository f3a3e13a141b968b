/*
 * Walks through the app's screens as a phone would, starting from SplashActivity with storage
 * permissions already granted. Each screen is drawn to a PNG, and then the main looper runs for
 * four seconds so timers can start the next activity. That activity is built from the class named
 * in the intent, using the intent itself so its extras carry over. The walk stops after the fifth
 * screen, or at the first screen that starts nothing.
 */
package com.cyvefen.photovideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test): launches the real launcher
 * activity, lets it hand over to the next screen as on a phone, and writes a screenshot of each
 * screen it reaches to target/screens/. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The user allows storage access when the start screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // n counts screens from 1; a null screen means the previous screen started no activity.
        for (int n = 1; screen != null && n <= 5; n++) {
            shot(screen, n + "-" + screen.getClass().getSimpleName());
            // Four seconds of looper time let delayed hand-overs fire before the next started
            // activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Building the new activity with the received intent gives it the same extras it would
            // see on a device.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen " + n + " hands over to " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so the drawing reflects the latest posted changes.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels is the 360x640 dp configuration at xhdpi's density factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists, and that result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + new File(dir, name + ".png"));
    }
}
