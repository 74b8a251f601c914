package com.galtelio.vod.util;

import android.util.Log;

import com.galtelio.swingbyswing.util.StringUtils;

/**
 * Helper class for logging that enforces the correct tag.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "your app name";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Log.isLoggable throws on older Android releases when a tag is longer than 23 characters, so
     * every tag built here stays within that limit.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogUtils() {
    }

    /**
     * Get a log tag for a given class name.
     *
     * @param str Class name.
     * @return The tag.
     */
    public static String makeLogTag(String str) {
        // The prefix takes 13 characters, which leaves 10 for the name. A longer name is cut to 9,
        // so "MainActivityFragment" becomes the prefix plus "MainActiv", 22 characters in all.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * @param cls a class object to make the log tag from, usually the callee class object (ex: MainActivity.class).
     * @return String Appropriate Log Tag
     */
    public static String makeLogTag(Class cls) {
        // An anonymous class has an empty simple name, so its tag is the prefix alone.
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * @param tag  String the tag name
     * @param text String the log description text
     */
    public static void LOGD(final String tag, String text) {
        // Debug lines appear only when the tag's level has been set to DEBUG on the device. Null
        // or empty text is always dropped.
        if (Log.isLoggable(tag, Log.DEBUG) && !StringUtils.isNullOrEmpty(text)) {
            Log.d(tag, text);
        }
    }

    /**
     * @param tag   String the tag name
     * @param text  String the log description text
     * @param cause Throwable
     */
    public static void LOGD(final String tag, String text, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG) && !StringUtils.isNullOrEmpty(text)) {
            Log.d(tag, text, cause);
        }
    }


    // Verbose logging is disabled.
    public static void LOGV(String tag, String text) {
    }

    // Verbose logging is disabled.
    public static void LOGV(String tag, String text, Throwable cause) {
    }

    /**
     * Info, warning and error calls skip the isLoggable check and drop only null or empty text.
     */
    public static void LOGI(final String tag, String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            Log.i(tag, text);
        }
    }

    public static void LOGI(final String tag, String text, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(text)) {
            Log.i(tag, text, cause);
        }
    }

    public static void LOGW(final String tag, String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            Log.w(tag, text);
        }
    }

    public static void LOGW(final String tag, String text, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(text)) {
            Log.w(tag, text, cause);
        }
    }

    public static void LOGE(final String tag, String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            Log.e(tag, text);
        }
    }

    public static void LOGE(final String tag, String text, Throwable cause) {
        // Nothing is logged when the cause is null, even if the text is set.
        if (cause != null && !StringUtils.isNullOrEmpty(text)) {
            Log.e(tag, text, cause);
        }
    }

    public static void printStackTrace(Throwable e) {
        e.printStackTrace();
    }

}
