/*
 * Handles Firebase Cloud Messaging pushes and turns each data message into a system notification.
 * New registration tokens go to Utils.setDeviceToken. When a message arrives and Hawk holds a
 * non-empty userToken, buildNotification sets the push "count" as the app-wide count and the
 * launcher badge. It then builds a notification whose tap opens HomeActivity or SplashActivity
 * with the full data map as the "data" extra. createChannels runs before every notify, so the
 * channel exists on Android O and later before the first post.
 */
package com.belrivio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zalvenex.chrismayson.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.ui.activity.BaseActivity;
import com.ui.activity.HomeActivity;
import com.ui.activity.SplashActivity;
import com.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives push messages and shows them as notifications, passing the push data
 * on to the screen that gets opened.
 */
public class ClubbyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Channel id shared by the builder and createChannels, so notifications are posted to the
     * channel created there.
     */
    private static String DEMO_CHANNEL_ID = "DEMO_CH_ID";
    /**
     * Not final: createChannels replaces it with the app_name string each time it runs, so that
     * string is the channel's visible name.
     */
    private static String DEMO_CHANNEL_NAME = "DEMO_CH_NAME";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Utils.setDeviceToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The empty default means pushes are dropped whenever no userToken is stored.
        String userToken = Hawk.get("userToken", "");

        if (remoteMessage != null && !TextUtils.isEmpty(userToken))
            buildNotification(remoteMessage);
    }

    /**
     * Builds and shows a notification for a data message, storing its data in the intent extras.
     * @param remoteMessage
     */
    private void buildNotification(RemoteMessage remoteMessage) {
        // Messages with an empty data map produce no notification, badge or count update.
        if (remoteMessage.getData().size() > 0) {

            // If "count" is missing or not an integer, parseInt throws NumberFormatException and
            // nothing below runs.
            int count = Integer.parseInt(remoteMessage.getData().get("count"));
            ApplicationClass.getInstance().setPushNotificationCount(count);
            ShortcutBadger.applyCount(this, count);

            Map<String, String> map = remoteMessage.getData();
            // A random id per push means each push adds a new notification instead of replacing
            // the last one; negative ids are possible.
            int m = new Random().nextInt();

            // intent associated with the notification
            Intent intent;
            // When BaseActivity.isVisible() is true the tap goes straight to HomeActivity;
            // otherwise it starts at SplashActivity.
            if (BaseActivity.isVisible())
                intent = new Intent(this, HomeActivity.class);
            else
                intent = new Intent(this, SplashActivity.class);

            /*
             * Unique action so each notification gets its own PendingIntent with its own extras
             */
            intent.setAction(Long.toString(System.currentTimeMillis()));

            // pass the push data on to the opened screen
            intent.putExtra("data", new HashMap<>(map));


            // read the notification content from the push data
            String body = map.get("body");
            String notificationTitle = map.get("title");

            // Every notification uses request code 0, so only the unique action set above keeps
            // their PendingIntents and extras apart; FLAG_IMMUTABLE fixes the extras once created.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, DEMO_CHANNEL_ID);
            // The accent colour is only applied from Lollipop up; older versions get the icon
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.icon_notification_trans)
                        .setColor(getResources().getColor(R.color.notification_color));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.icon_notification_trans);
            }
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setContentText(body);
            // BigTextStyle lets a long body expand instead of being cut to one line.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            // Tapping removes the notification from the shade.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);



            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created before notify because on Android O and later a post to a
            // channel that does not exist is not shown.
            createChannels(notificationManager);
            if (notificationManager != null) {
                notificationManager.notify(m /* ID of notification */, notificationBuilder.build());
            }
        }
    }

    /**
     * used to create notification channels
     * @param notificationManager
     */
    private void createChannels(NotificationManager notificationManager) {
        DEMO_CHANNEL_NAME = ApplicationClass.getInstance().getResources().getString(im.ene.toro.R.string.app_name);

        // Channels only exist from Android O, so older versions skip creation and the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel demoChannel = new NotificationChannel(DEMO_CHANNEL_ID, DEMO_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager
                    .createNotificationChannel(demoChannel);
        }
    }
}
