/*
 * Checks the splash screen's timed hand-over to StartActivity and what it logs about the messaging
 * token. With storage permissions granted and AsyncTask work run inline, the start screen loads
 * its list synchronously and, with no media present, shows the list as empty.
 */
package com.cyvefen.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvefen.photovideomaker.videomaker.activity.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void handsOverToTheStartScreenAndItsEmptyList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask background work on the calling thread, so it is finished by the time
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms of looper time is not enough for the hand-over. Adding 100 ms, for 3000 ms in
        // all, is enough, and the splash then finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // The start screen is built from the intent the splash sent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, start.videoAdapter.getItemCount());
        assertEquals(View.VISIBLE, start.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void logsOnlyWhetherTheInstanceIdArrived() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first line logged under FCM TOKEN says only that a token came, not what the token
        // is.
        assertEquals("token received", ShadowLog.getLogsForTag("FCM TOKEN").get(0).msg);
    }
}
