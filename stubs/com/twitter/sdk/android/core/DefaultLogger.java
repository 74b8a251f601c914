// Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android.core), which no registry
// serves: writes Twitter's messages to logcat at or above the level it is given.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    void log(int priority, String message) {
        if (priority >= level) {
            Log.println(priority, "Twitter", message);
        }
    }
}
