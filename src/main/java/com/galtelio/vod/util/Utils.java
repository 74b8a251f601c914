/*
 * Static helpers for the VOD screens. They read the device time zone id and turn HTML into styled
 * text. They reformat server dates by trying fixed patterns in order. They also show a
 * non-cancellable alert whose OK button passes a token-expiry call either to BaseActivity's
 * listener or to the current HomeActivity.
 */
package com.galtelio.vod.util;

import android.app.Activity;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.galtelio.vod.ui.BaseActivity;
import com.galtelio.vod.ui.HomeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers of the VOD screens: time zone, HTML text, dates and the session-expired alert.
 */
public class Utils {

    /**
     * The device's time zone id, e.g. "Europe/London", sent with the list requests.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Shows the message with an OK button. OK hands the expiry to the registered
     * SubscriptionListener, or to the module's own HomeActivity when none is registered.
     */
    public static void getAlertDialog(Activity activity, String message) {
        // Nothing is shown for a null or finishing activity, so no expiry callback can fire
        // either.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    // Because of setCancelable(false), OK is the only way to close the dialog.
                    // With no listener and an activity that is not a HomeActivity, OK only closes
                    // it.
                    if (BaseActivity.getSubscriptionListener() != null) {
                        BaseActivity.getSubscriptionListener().onTokenExpires("VOD");
                    } else if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).onTokenExpires("");
                    }
                })
                .show();
    }

    /**
     * HTML text as styled text; null gives an empty text.
     */
    public static CharSequence getHtmlTextToString(String html) {
        if (html == null) return "";
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * A server date ("yyyy-MM-dd'T'HH:mm:ss", optionally with millis and zone, or
     * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd") as "MMM dd, yyyy"; text in no known form is
     * returned unchanged.
     */
    public static String getDateTimeFormate(String date) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        // The patterns are tried in order and the first that parses wins. SimpleDateFormat.parse
        // reads from the start and ignores trailing text, so a value with 'T' and seconds followed
        // by millis or a zone matches the first pattern with the suffix dropped. A date-only value
        // fails the first two patterns and matches the third.
        for (String pattern : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                Date parsed = in.parse(date);
                return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(parsed);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }
}
