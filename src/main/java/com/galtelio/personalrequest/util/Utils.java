/*
 * Static helpers with no shared state: HTML to text, server time conversion, title casing and the
 * session-expired dialog. Every date method goes through parse and format, which build a new
 * SimpleDateFormat per call with Locale.US. A null or unreadable time gives null from parse and an
 * empty string from format.
 */
package com.galtelio.personalrequest.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.galtelio.personalrequest.R;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text and date helpers of the lesson-request screens. Server times are "yyyy-MM-dd HH:mm:ss" in
 * GMT; DateTimeGMT turns them into the same form in the device's zone.
 */
public class Utils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static CharSequence getHtmlTextToString(String html) {
        // Null becomes an empty string. API 24 and up use the legacy-mode flag; older versions use
        // the one-argument form.
        if (html == null) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static String getHtmlText(String html) {
        // Unlike getHtmlTextToString, null stays null here.
        if (html == null) return null;
        return getHtmlTextToString(html).toString().trim();
    }

    private static Date parse(String date, TimeZone zone) {
        if (date == null) return null;
        // A new formatter each call, since SimpleDateFormat is not thread-safe and the zone
        // differs per caller.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        format.setTimeZone(zone);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        // The output uses the device's default zone, which is how dates parsed as GMT come out as
        // local time.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Server (GMT) time to local time, same form. */
    public static String DateTimeGMT(String gmtTime) {
        Date date = parse(gmtTime, TimeZone.getTimeZone("GMT"));
        // An unreadable time is returned unchanged rather than empty. Example: 14:00:00 GMT on a
        // device at GMT+2 comes back as 16:00:00 with the same date form.
        return date == null ? gmtTime : format(date, SERVER_FORMAT);
    }

    /** Local time (as DateTimeGMT gives it) to a Date; now when it can't be read. */
    public static Date getDate(String localTime) {
        Date date = parse(localTime, TimeZone.getDefault());
        return date == null ? new Date() : date;
    }

    /** Local time (as DateTimeGMT gives it) to a date for the list. */
    public static String getDateString(String localTime) {
        return format(parse(localTime, TimeZone.getDefault()), "MMM dd, yyyy");
    }

    /** Server (GMT) time to the local clock time. */
    public static String getTime(String gmtTime) {
        return format(parse(gmtTime, TimeZone.getTimeZone("GMT")), "hh:mm a");
    }

    /** Server (GMT) time of a video to the local date and time. */
    public static CharSequence getDateTimeOfVideo(String gmtTime) {
        return format(parse(gmtTime, TimeZone.getTimeZone("GMT")), "MMM dd, yyyy hh:mm a");
    }

    public static String toTitleCase(String text) {
        if (text == null) return "";
        StringBuilder builder = new StringBuilder(text.length());
        boolean start = true;
        // Upper-cases the first character and each one after whitespace, and lower-cases the rest.
        // Example: "hELLO wORLD" becomes "Hello World".
        for (char c : text.toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * The session-expired dialog (HTTP 401): OK hands over to the screen's token expiry, which
     * opens the login.
     */
    public static AlertDialog getAlertDialog(final Activity activity, final String message) {
        // Returns null and shows nothing when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Activities that aren't a SubscriptionListener just close the dialog.
                        if (activity instanceof SubscriptionListener) {
                            ((SubscriptionListener) activity).onTokenExpires(message);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
