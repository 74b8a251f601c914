/*
 * Holds the sign-up values as one request object. Setters fill the fields, and every field except
 * passcode_subscription is public and can be written directly. deviceType and userType start at 2
 * and 3.
 */
package com.network.models;

public class SignUpRequest {
    public String name;
    public String email;
    public String password;
    /**
     * The profile photo as base64 text.
     */
    public String image;
    public String pass_code;
    /**
     * Private with no getter, so only setPasscodeSubscription writes it.
     */
    private boolean passcode_subscription;
    public String deviceToken;
    public String purchaseToken;
    public int deviceType = 2;
    public int userType = 3;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Fills pass_code, a field whose name differs from this setter's.
     */
    public void setPasscode(String passcode) {
        this.pass_code = passcode;
    }

    public void setPasscodeSubscription(boolean passcode_subscription) {
        this.passcode_subscription = passcode_subscription;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
