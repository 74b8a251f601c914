// Stand-in for the Android-DateTimeUtils library's DateTimeUtils
// (com.github.thunder413.datetimeutils), which no registry serves. CommentAdapter and
// LearningResponseAdapter call getTimeAgo to show how long ago a comment or response was made;
// it is worked out from the current time. A time in the future counts as "just now".
package com.github.thunder413.datetimeutils;

import android.content.Context;

import java.util.Date;

public final class DateTimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    private DateTimeUtils() {
    }

    /**
     * This stub ignores the context and the style and always gives these short English forms; the
     * library loads localized strings through the context.
     */
    public static String getTimeAgo(Context context, Date date, DateTimeStyle style) {
        if (date == null) {
            return "";
        }
        long elapsed = System.currentTimeMillis() - date.getTime();
        if (elapsed < MINUTE) {
            return "just now";
        } else if (elapsed < HOUR) {
            return elapsed / MINUTE + " min ago";
        } else if (elapsed < DAY) {
            return elapsed / HOUR + " h ago";
        } else if (elapsed < WEEK) {
            return elapsed / DAY + " d ago";
        } else if (elapsed < MONTH) {
            return elapsed / WEEK + " w ago";
        } else if (elapsed < YEAR) {
            return elapsed / MONTH + " mo ago";
        }
        return elapsed / YEAR + " y ago";
    }
}
