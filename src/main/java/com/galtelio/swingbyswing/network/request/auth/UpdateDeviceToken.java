/*
 * Request body carrying one device token, given at construction.
 */
package com.galtelio.swingbyswing.network.request.auth;

public class UpdateDeviceToken {

    public String deviceToken;

    public UpdateDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
