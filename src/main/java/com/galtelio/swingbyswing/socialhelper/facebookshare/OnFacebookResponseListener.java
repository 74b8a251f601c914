/*
 * Receives the Facebook login outcome, either success without data or failure with a message.
 */
package com.galtelio.swingbyswing.socialhelper.facebookshare;

public interface OnFacebookResponseListener {

    void onFacebookSuccess();

    void onFacebookFailure(String error);
}
