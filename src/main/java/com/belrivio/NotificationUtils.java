/*
 * A ContextWrapper that, as it is constructed, registers two notification channels with the ids
 * enter_channel_id and exit_channel_id on Android O and later. Both channels get the app_name
 * string as their name. getManager fetches the NotificationManager once and caches it for later
 * calls.
 */
package com.belrivio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.ui.ApplicationClass;

import im.ene.toro.R;

public class NotificationUtils extends ContextWrapper {

    /**
     * Ids are what tell the two channels apart, since both end up with the same name.
     */
    private static String ENTER_CHANNEL_ID = "enter_channel_id";
    private static String ENTER_CHANNEL_NAME = "enter_channel_name";

    private static String EXIT_CHANNEL_ID = "exit_channel_id";
    private static String EXIT_CHANNEL_NAME = "exit_channel_name";

    /**
     * Filled lazily by getManager; stays null until the first call.
     */
    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        super(context);
        createChannels();
    }

    private void createChannels() {

        /*
         * channel names
         */
        ENTER_CHANNEL_NAME = ApplicationClass.getInstance().getResources().getString(R.string.app_name);
        // Both names come from the same resource, so the two channels look identical in system
        // settings.
        EXIT_CHANNEL_NAME = ApplicationClass.getInstance().getResources().getString(R.string.app_name);

        // create android channels
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O) {
            /*
             * create ENTER channel
             */
            NotificationChannel enterChannel = new NotificationChannel(ENTER_CHANNEL_ID,
                    ENTER_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Calls getManager instead of reading mManager, because the field is still null during
            // construction.
            getManager().createNotificationChannel(enterChannel);

            /*
             * create EXIT channel
             */
            NotificationChannel exitChannel = new NotificationChannel(EXIT_CHANNEL_ID,
                    EXIT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            getManager().createNotificationChannel(exitChannel);


        }
    }

    /**
     * Looks the service up only on the first call, then returns the cached instance.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
