/*
 * Turns each incoming push message that carries a notification part into a system notification.
 * The message's optional picture value goes to SplashActivity through the tap intent. When that
 * value is non-empty, the picture is also downloaded on the calling thread and shown in
 * big-picture style. On Android O and later, the channel named by the notification_channel_id
 * resource is created before posting. Every message is posted under the same notification ID, so
 * each new one replaces the one before.
 */
package com.cyvefen.photovideomaker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Counts the messages handled by this service instance; it starts at 0 and is pre-incremented,
     * so the first notification shows 1.
     */
    public int notificationCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Parse the notification payload on first access
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no title or body to show.
        if (notification == null) {
            return;
        }

        // Collect the string extras as message data, skipping the reserved keys
        Map<String, String> data = remoteMessage.getData();

        Log.d("FROM", remoteMessage.getFrom());

        Bundle bundle = new Bundle();
        // A missing picture key puts null in the bundle, and SplashActivity receives the extra
        // either way.
        bundle.putString("picture", data.get("picture"));

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, so a tap opens the splash screen with the latest picture value.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentInfo("Hello");
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setColor(getColor(R.color.colorAccent));
        notificationBuilder.setLights(Color.RED, 1000, 300);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setNumber(++notificationCount);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);

        try {
            String pictureUrl = data.get("picture");
            // An absent or empty picture value skips the download and leaves the plain text style.
            if (pictureUrl != null && !"".equals(pictureUrl)) {
                URL url = new URL(pictureUrl);
                Bitmap bigPicture;
                // The try-with-resources block closes the connection's stream once decoding
                // finishes or fails.
                try (InputStream in = url.openConnection().getInputStream()) {
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bigPicture);
                bigPictureStyle.setSummaryText(notification.getBody());
                notificationBuilder.setStyle(bigPictureStyle);
            }

        } catch (IOException e) {
            // A malformed URL or a failed download only drops the big picture; the notification is
            // still posted with its plain text.
            e.printStackTrace();
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and creating one whose ID already exists does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.notification_channel_id), "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Firebase Cloud Messaging");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID 0 makes each new message replace the notification shown before it.
        notificationManager.notify(0   /* ID of notification */, notificationBuilder.build());
    }
}
