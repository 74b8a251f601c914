/*
 * Request body with a single version string; Jackson takes its JSON name, api_version, from the
 * getter.
 */
package com.galtelio.personalrequest.network.request;

public class EphemeralKeyData {
    private String api_version;


    public EphemeralKeyData(){

    }

    public void setApiVersion(String api_version){
        this.api_version =  api_version;
    }

    public String getApi_version() {
        return api_version;
    }
}
