/*
 * Converts a dp size to whole pixels by scaling it with the screen density and rounding.
 */
package com.galtelio.bottomnavigationbar.badge;

import android.content.Context;

/**
 * Converts sizes between dp and pixels for the bottom bar and its badges.
 */
public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
