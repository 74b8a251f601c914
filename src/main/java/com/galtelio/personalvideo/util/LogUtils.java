/*
 * Wraps android.util.Log with tag building and message filtering: makeLogTag prefixes a class or
 * string tag and trims it to fit the platform tag limit, and the LOGD, LOGI, LOGW and LOGE methods
 * drop null or empty messages before writing. Debug output also goes through Log.isLoggable, so it
 * appears only when the tag is enabled at DEBUG level.
 */
package com.galtelio.personalvideo.util;

import android.util.Log;

import com.galtelio.swingbyswing.util.StringUtils;

public class LogUtils {
    private static final String LOG_PREFIX = "your app name";
    private static final int LOG_PREFIX_LENGTH = 13;
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogUtils() {
    }

    /**
     * When the prefixed length would exceed 23, only the first 9 characters of the tag follow the
     * 13-character prefix; for example "MainActivityFragment" (20) gives 33 > 23, so the result is
     * the prefix plus "MainActiv", 22 characters, while "Player" gives 19 and is kept whole.
     */
    public static String makeLogTag(String tag) {
        return LOG_PREFIX_LENGTH + tag.length() > 23 ? "your app name" + tag.substring(0, 22 - "your app name".length()) : "your app name" + tag;
    }

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGV(String tag, String message) {
    }

    public static void LOGD(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG) && !StringUtils.isNullOrEmpty(message)) {
            Log.d(tag, message);
        }
    }

    public static void LOGD(String tag, String message, Throwable cause) {
        if (Log.isLoggable(tag, Log.DEBUG) && !StringUtils.isNullOrEmpty(message)) {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(String tag, String message, Throwable cause) {
    }

    public static void LOGI(String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.i(tag, message);
    }

    public static void LOGI(String tag, String message, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.i(tag, message, cause);
    }

    public static void LOGW(String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.w(tag, message);
    }

    public static void LOGW(String tag, String message, Throwable cause) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.w(tag, message, cause);
    }

    public static void LOGE(String tag, String message) {
        if (!StringUtils.isNullOrEmpty(message))
            Log.e(tag, message);
    }

    /**
     * Logs nothing when cause is null, so unlike the two-argument LOGE this one needs both a
     * throwable and a non-empty message to write anything.
     */
    public static void LOGE(String tag, String message, Throwable cause) {
        if (cause != null) {
            if (!StringUtils.isNullOrEmpty(message))
                Log.e(tag, message, cause);
        }
    }

    public static void printStackTrace(Throwable e) {
        e.printStackTrace();
    }
}
