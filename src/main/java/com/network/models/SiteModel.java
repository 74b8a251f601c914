/*
 * Response that holds a SiteResult under the JSON key result, read through getSiteResult and
 * replaced through setResult.
 */
package com.network.models;

import com.google.gson.annotations.SerializedName;

public class SiteModel extends BaseResponse {

    @SerializedName("result")
    SiteResult result;

    public SiteResult getSiteResult() {
        return result;
    }

    public void setResult(SiteResult result) {
        this.result = result;
    }


}
