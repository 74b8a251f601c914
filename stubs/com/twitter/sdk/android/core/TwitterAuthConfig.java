// Stand-in for Twitter Kit's TwitterAuthConfig (com.twitter.sdk.android.core), which no registry
// serves: the consumer key and secret VODDetailActivity configures Twitter with.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    /**
     * Stores both values without a null check and offers no getters; Twitter Kit's version rejects
     * nulls and exposes the key and secret.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
