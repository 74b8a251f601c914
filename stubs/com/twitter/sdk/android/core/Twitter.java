// Stand-in for Twitter Kit's Twitter entry point (com.twitter.sdk.android.core), which no
// registry serves. There is no Twitter service here: initialize keeps the configuration and
// logs (in debug) that no sign-in is available; nothing is signed in.
package com.twitter.sdk.android.core;

import android.util.Log;

public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    /**
     * Only the config is kept; Twitter Kit's initialize also builds the instance that its
     * getInstance returns.
     */
    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.debug && twitterConfig.logger != null) {
            twitterConfig.logger.log(Log.DEBUG, "Twitter initialized; no Twitter service here, no sign-in");
        }
    }
}
