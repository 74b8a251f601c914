/*
 * Holds a single API version string, set through the setter and read through the getter.
 */
package com.galtelio.vod.network.response;

public class EphemeralKeyData {
    private String api_version;
    public void setApiVersion(String api_version) {
        this.api_version = api_version;
    }

    public String getApi_version() {
        return api_version;
    }
}
