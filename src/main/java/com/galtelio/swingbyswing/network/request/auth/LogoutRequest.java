/*
 * Request body carrying only the device type, sent on logout.
 */
package com.galtelio.swingbyswing.network.request.auth;

public class LogoutRequest {

    public String deviceType;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
