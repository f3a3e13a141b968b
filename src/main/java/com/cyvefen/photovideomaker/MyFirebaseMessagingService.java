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

import b.f.a_2;
import b.i.e.g_2;
import b.i.e.i_2;

import c.e.c.w.o;
import c.e.c.w.p;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public int notificationCount = 0;

    @Override
    public void e(p remoteMessage) {

        // Parse the notification payload on first access
        if (remoteMessage.e == null && o.l(remoteMessage.c)) {
            remoteMessage.e = new p.b_2(new o(remoteMessage.c), null);
        }
        p.b_2 notification = remoteMessage.e;

        // Collect the string extras as message data, skipping the reserved keys
        if (remoteMessage.d == null) {
            Bundle extras = remoteMessage.c;
            a_2<String, String> dataMap = new a_2<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Non-string extras never reach the data map.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Keys under the google. and gcm. prefixes plus from, message_type and
                    // collapse_key are delivery metadata, not payload.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, stringValue);
                    }
                }
            }
            // Stored on the message, so later reads reuse this map instead of rebuilding it.
            remoteMessage.d = dataMap;
        }
        Map<String, String> data = remoteMessage.d;

        Log.d("FROM", remoteMessage.c.getString("from"));

        Bundle bundle = new Bundle();
        // The picture URL is passed on to the splash screen; a missing key puts null into the
        // bundle.
        bundle.putString("picture", data.get("picture"));

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, whose extras are replaced by the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        i_2 notificationBuilder = new i_2(this, getString(R.string.notification_channel_id));
        notificationBuilder.e(notification.a);
        notificationBuilder.d(notification.b);
        notificationBuilder.c(true);
        notificationBuilder.h(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.f = pendingIntent;
        notificationBuilder.h = i_2.b("Hello");
        notificationBuilder.f(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.r = getColor(R.color.colorAccent);
        notificationBuilder.g(Color.RED, 1000, 300);
        notificationBuilder.x.defaults = Notification.DEFAULT_VIBRATE;
        // notificationCount is an instance field, so it counts only the messages handled by this
        // service instance.
        notificationBuilder.i = ++notificationCount;
        notificationBuilder.x.icon = R.drawable.ic_notification;

        try {
            String pictureUrl = data.get("picture");
            // A missing or empty picture URL skips the big-picture style; a failed download is
            // logged and the plain notification is still posted.
            if (pictureUrl != null && !"".equals(pictureUrl)) {
                URL url = new URL(pictureUrl);
                // The image is downloaded on the current thread before the notification is posted.
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                g_2 bigPictureStyle = new g_2();
                bigPictureStyle.d = bigPicture;
                bigPictureStyle.b = i_2.b(notification.b);
                bigPictureStyle.c = true;
                notificationBuilder.i(bigPictureStyle);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again does not reset
        // settings the user changed.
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

        // The fixed id 0 makes each new message replace the previous notification.
        notificationManager.notify(0   /* ID of notification */, notificationBuilder.a());
    }
}
