/*
 * BaseResponse envelope whose subscriptionPackage list is exposed only through a getter that hands
 * back the stored list itself, not a copy.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionPackages extends BaseResponse {

    private ArrayList<SubscriptionData> subscriptionPackage;

    public ArrayList<SubscriptionData> getSubscriptionPackage() {
        return subscriptionPackage;
    }
}
