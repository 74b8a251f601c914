/*
 * Request body holding the purchase token, subscription id and order id of a subscription
 * purchase, all set once through the constructor.
 */
package com.galtelio.swingbyswing.network.request.subscription;

public class SubscriptionParam {


    public String purchaseToken;

    public String subscriptionId;

    public String orderId;

    public SubscriptionParam(String purchaseToken, String subscriptionId, String orderId) {
        this.purchaseToken = purchaseToken;
        this.subscriptionId = subscriptionId;
        this.orderId = orderId;
    }
}
