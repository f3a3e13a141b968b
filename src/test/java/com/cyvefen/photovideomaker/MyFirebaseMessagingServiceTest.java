package com.cyvefen.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private HttpServer server;
    /**
     * The application's NotificationManager, read through its shadow to see posted notifications
     * and created channels.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void servePicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and url() reads the actual port back; a backlog
        // of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            // The body length is sent up front, so the response is not chunked.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Delivers a push message with a title, a body and the given picture path, and waits for its notification. */
    private Notification receive(String picture) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("gcm.n.title", "Hello").putExtra("gcm.n.body", "New frames");
        if (picture != null) {
            message.putExtra("picture", url(picture));
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Polls for up to 500 x 10 ms = 5 s, because the notification may be posted after
        // startCommand returns; on a timeout there is no notification and the assertions below
        // fail.
        for (int i = 0; i < 500 && notifications.size() == 0; i++) {
            Thread.sleep(10);
        }
        // Looks up the notification posted with id 0 and no tag.
        Notification notification = notifications.getNotification(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New frames", notification.extras.getString(Notification.EXTRA_TEXT));
        return notification;
    }

    private String url(String path) {
        // The absolute URL on the local server, used both in the message and when comparing the
        // extra.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postsTheMessageAsANotificationThatOpensTheSplash() throws Exception {
        Notification notification = receive(null);
        // The notification is posted on the "news" channel, which the service also creates.
        assertEquals("news", notification.getChannelId());
        assertEquals("news", notifications.getNotificationChannels().get(0).getId());
        assertEquals(1, notification.number);
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The saved intent of the PendingIntent is the one a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void showsTheDownloadedPicture() throws Exception {
        Notification notification = receive("/picture.png");
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // With a reachable picture the notification carries a big picture whose summary line
        // repeats the body.
        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(url("/picture.png"), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("picture"));
    }

    @Test
    public void postsThePlainNotificationWhenThePictureCannotBeLoaded() throws Exception {
        // /missing.png matches no context, so HttpServer answers 404 and the service falls back to
        // the plain notification.
        assertNull(receive("/missing.png").extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aDataOnlyMessageIsHandledWithoutANotification() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads are caught through the default uncaught-exception handler;
        // the previous handler is restored in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("from", "sender").putExtra("picture", url("/picture.png"))).create().startCommand(0, 1);
            // Waits at most 50 x 10 ms = 0.5 s for a crash to surface.
            for (int i = 0; i < 50 && crash[0] == null; i++) {
                Thread.sleep(10);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        assertEquals(0, notifications.size());
    }
}
