/*
 * Login request body holding credentials, a passcode, device token, login type, social ids,
 * purchase token and app tier. Callers fill it through setters or the public fields. deviceType
 * and userType start at 2 and 3 and have no setters, so every request carries those values unless
 * the public fields are assigned directly.
 */
package com.network.models;

public class LoginRequest {
    public String deviceToken, type;
    public String email;
    /**
     * pass_code is read and written through getPasscode and setPasscode.
     */
    public String password, pass_code;
    /**
     * Private with only a setter, so nothing in this class reads it back.
     */
    private boolean passcode_subscription;
    public int deviceType = 2;
    public int userType = 3;

    /**
     * Assigned by setFacebookId.
     */
    public String fbId;
    /**
     * Assigned by setGoogleId.
     */
    public String GooglePlusId;
    public String appTier;

    public void setPasscodeSubscription(boolean passcode_subscription) {
        this.passcode_subscription = passcode_subscription;
    }

    public String getPasscode() {
        return pass_code;
    }

    public void setPasscode(String passcode) {
        this.pass_code = passcode;
    }

    /**
     * Filled by setPurchaseToken, which has no matching getter.
     */
    public String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getAppTier() {
        return appTier;
    }

    public void setAppTier(String appTier) {
        this.appTier = appTier;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getUserType() {
        return userType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFacebookId(String fbId) {
        this.fbId = fbId;
    }

    public void setGoogleId(String googleplusid) {
        this.GooglePlusId = googleplusid;
    }
}
