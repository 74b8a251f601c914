/*
 * Callbacks for an expired token and for a subscription click, each with a message.
 */
package com.galtelio.swingbyswing.interfaces;

public interface SubscriptionListener {

    void onTokenExpires(String message);

    void onSubscriptionClick(String message);

}
