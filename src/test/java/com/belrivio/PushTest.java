/*
 * Drives the push service directly under Robolectric. It checks token storage, the badge count,
 * notification content and channel, and which screen a tap opens. The target of each notification
 * is read back from its PendingIntent's shadow. Sign-in state comes from the user token written
 * into Hawk. BaseActivity's visibility flag decides the tap target, so the test resets it to false
 * afterwards so the state does not carry into other tests.
 */
package com.belrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.ui.activity.BaseActivity;
import com.ui.activity.HomeActivity;
import com.ui.activity.SplashActivity;
import com.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Firebase's part is played by calling the service as Firebase would: a new token, then data messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Created fresh for every test, because JUnit builds a new instance per test method.
     */
    private final ClubbyFirebaseMessagingService service = Robolectric.buildService(ClubbyFirebaseMessagingService.class).create().get();
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Every message carries the same body and request id; only the badge count and the title vary.
     */
    private static RemoteMessage message(String count, String title) {
        return new RemoteMessage.Builder("academy@fcm.googleapis.com")
                .addData("count", count).addData("title", title).addData("body", "Your coach replied.").addData("request_id", "42").build();
    }

    /**
     * Recovers the Intent wrapped by the notification's PendingIntent so its target class and
     * extras can be checked.
     */
    private Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aNewTokenIsKeptForLaterLogins() {
        service.onNewToken("fcm-token-1");
        Utils.clearData();   // a logout keeps it
        assertEquals("fcm-token-1", Utils.getDeviceToken());
    }

    @Test
    public void aMessageForASignedInUserSetsTheBadgeAndOpensTheApp() {
        Hawk.put("userToken", "signed-in");
        BaseActivity.setVisibility(false);
        service.onMessageReceived(message("3", "New reply"));
        // Idles the main looper so anything the service posted to the main thread has run before
        // the badge count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(3), ApplicationClass.getInstance().getPushNotificationCount().getValue());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New reply", n.extras.getString(Notification.EXTRA_TITLE));
        // The channel is checked both by its id and by its user-visible name, which must equal the
        // app name.
        assertEquals("DEMO_CH_ID", n.getChannelId());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.zalvenex.chrismayson.R.string.app_name),
                notifications.getNotificationChannel("DEMO_CH_ID").getName().toString());
        Intent splash = opened(n);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The message data arrives as a serializable map in the "data" extra, so request_id
        // reaches the splash screen.
        assertEquals("42", ((Map<?, ?>) splash.getSerializableExtra("data")).get("request_id"));

        // While an app screen shows, the notification opens home instead.
        BaseActivity.setVisibility(true);
        service.onMessageReceived(message("4", "Another reply"));
        // Found by title because the shadow keeps every notification posted, the first one
        // included.
        Notification second = null;
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            if ("Another reply".equals(each.extras.getString(Notification.EXTRA_TITLE))) {
                second = each;
            }
        }
        assertEquals(HomeActivity.class.getName(), opened(second).getComponent().getClassName());
        BaseActivity.setVisibility(false);
    }

    @Test
    public void noNotificationWithoutALogin() {
        // An empty token counts as signed out, so the message is dropped and nothing is posted.
        Hawk.put("userToken", "");
        service.onMessageReceived(message("5", "New reply"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
