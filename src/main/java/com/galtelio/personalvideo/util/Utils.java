package com.galtelio.personalvideo.util;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and session-expiry helpers of the library screens.
 */
public class Utils {

    /** The server writes times in UTC in this form. */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String DISPLAY_FORMAT = "MMM dd, yyyy hh:mm a";

    public static void getAlertDialog(Activity activity, String message) {
        com.galtelio.swingbyswing.util.Utils.getAlertDialog(activity, message);
    }

    /**
     * A server time shown in the device's zone; an unreadable value is shown as it came.
     */
    public static String getDateTimeFormate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = in.parse(dateTime);
            return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
