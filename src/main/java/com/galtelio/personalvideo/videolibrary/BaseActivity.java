package com.galtelio.personalvideo.videolibrary;

import com.orhanobut.hawk.Hawk;

/**
 * Base of the library's screens (the swingbyswing base: progress dialog, snackbar, lifecycle
 * flags and the subscription listener) and the library's settings, which the app sets at start.
 */
public abstract class BaseActivity extends com.galtelio.swingbyswing.BaseActivity {

    /** Hawk key of the longest clip in seconds, read by the trimmers. */
    public static final String VIDEO_TRIM_LIMIT = "VIDEO_TRIM_LIMIT";

    private static boolean backMenuOption;
    private static boolean libraryFilterVisibility = true;
    private static boolean libraryHeaderVisibility = true;

    /** True: the library shows a back button (opened from a menu) instead of being a tab. */
    public static void setBackMenuOption(boolean show) {
        backMenuOption = show;
    }

    public static boolean isBackMenuOption() {
        return backMenuOption;
    }

    public static void setTrimVideoLength(int seconds) {
        Hawk.put(VIDEO_TRIM_LIMIT, seconds);
    }

    public static int getTrimVideoLength() {
        return Hawk.get(VIDEO_TRIM_LIMIT, 25);
    }

    public static void setLibraryFilterVisibility(boolean visible) {
        libraryFilterVisibility = visible;
    }

    public static boolean isLibraryFilterVisible() {
        return libraryFilterVisibility;
    }

    public static void setLibraryHeaderVisibility(boolean visible) {
        libraryHeaderVisibility = visible;
    }

    public static boolean isLibraryHeaderVisible() {
        return libraryHeaderVisibility;
    }
}
