/*
 * Jackson-read state of one subscription: whether it is active or cancelled, its type, a platform
 * code, and its end and expiry dates.
 */
package com.galtelio.swingbyswing.network.response.model.subscription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionDetail {

    public int isSubscriptionActive;
    public String subscriptionType;
    public boolean isCancelled;
    public String subscriptionEndDate;
    public int platform;
    public String expiresAt;
}
