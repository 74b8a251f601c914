/*
 * Builds tags for android.util.Log and wraps its debug, info, warning and error calls so that null
 * or empty messages are dropped before they reach the system log. A caller creates a tag once per
 * class with makeLogTag and passes it to the LOG methods. Debug output is written only when
 * Log.isLoggable allows DEBUG for that tag.
 */
package com.galtelio.swingbyswing.util;

import android.util.Log;

public class LogUtils {

    private static final String LOG_PREFIX = "your app name";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogUtils() {
    }

    /**
     * Keeps the tag within 23 characters after the 13-character prefix: names of up to 10
     * characters are kept whole, and longer ones are cut to their first 9, so a 12-character class
     * name yields a 22-character tag.
     */
    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Don't use this when obfuscating class names!
     */
    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(final String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            if (!StringUtils.isNullOrEmpty(message))
                Log.d(tag, message);
        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            if (!StringUtils.isNullOrEmpty(message))
                Log.d(tag, message, cause);
        }
    }

    public static void LOGV(final String tag, String message) {
    }

    public static void LOGV(final String tag, String message, Throwable cause) {
    }

    public static void LOGI(final String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.i(tag, message);
    }

    public static void LOGI(final String tag, String message, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.i(tag, message, cause);
    }

    public static void LOGW(final String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.w(tag, message);
    }

    public static void LOGW(final String tag, String message, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.w(tag, message, cause);
    }

    public static void LOGE(final String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.e(tag, message);
    }

    public static void LOGE(final String tag, String message, Throwable cause) {
        // Unlike the other overloads, nothing is logged when cause is null, even if the message is
        // non-empty.
        if (cause != null && !StringUtils.isNullOrEmpty(message))
            Log.e(tag, message, cause);
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

}
