/*
 * Holds one client secret string, read and written through the accessors.
 */
package com.galtelio.vod.network.response;

public class ClientSecretData {
    String clientSecret;

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
