/*
 * Response extending BaseResponse; Gson maps the JSON key subscriptionPackage onto the
 * subscriptionPackages list through SerializedName.
 */
package com.model;

import com.google.gson.annotations.SerializedName;
import com.network.models.BaseResponse;

import java.util.ArrayList;

public class SubscriptionResponse extends BaseResponse {
    @SerializedName("subscriptionPackage")
    public ArrayList<SubscriptionPackageModel> subscriptionPackages ;
}
