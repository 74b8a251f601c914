/*
 * Request body for refreshing a session. It holds the refresh token, the device type and the user
 * id, each set and read through plain setters and getters.
 */
package com.galtelio.swingbyswing.network.request.auth;

import com.galtelio.swingbyswing.network.BaseRequest;

public class RefreshTokenRequest extends BaseRequest {
    private String mRefreshToken;
    private String mDeviceType;
    /**
     * Stays 0 until setUserId is called.
     */
    private int mUserId;

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }
}
