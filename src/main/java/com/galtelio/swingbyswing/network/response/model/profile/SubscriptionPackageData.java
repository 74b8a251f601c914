/*
 * One purchasable package as Jackson reads it from the package-list reply: its length in months,
 * price, store identifiers and plan type, plus a nested SubscriptionDetail for any subscription to
 * it.
 */
package com.galtelio.swingbyswing.network.response.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.swingbyswing.network.response.model.subscription.SubscriptionDetail;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionPackageData {

    public int months;
    public String features;
    public String packageId;
    public String packageName;
    public String productId;
    public int id;
    public int status;
    public String createdAt;
    public String price;
    public int subscriptionType;
    public int isPremiumPlus;
    public String packageIdWithTrial;

    public SubscriptionDetail subscribed;

    public String stripePackage;
}
