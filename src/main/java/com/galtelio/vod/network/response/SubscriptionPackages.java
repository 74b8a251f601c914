/*
 * Response whose result list is exposed as the subscription package list. The JsonProperty
 * annotation maps the result key onto the private field, and there is only a getter.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galtelio.vod.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionPackages extends BaseResponse {

    @JsonProperty("result")
    private ArrayList<SubscriptionData> subscriptionPackage;

    public ArrayList<SubscriptionData> getSubscriptionPackage() {
        return subscriptionPackage;
    }

}
