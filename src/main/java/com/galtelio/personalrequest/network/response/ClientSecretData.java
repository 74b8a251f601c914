/*
 * Holds one client secret string behind a getter and setter.
 */
package com.galtelio.personalrequest.network.response;

public class ClientSecretData {
    String clientSecret;

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
