/*
 * Reply to the subscription-details check, giving a list of SubscriptionData entries and an int
 * flag for premium-plus status.
 */
package com.galtelio.swingbyswing.network.response.model.subscription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.swingbyswing.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionDetailsResponse extends BaseResponse {
    public ArrayList<SubscriptionData> subscriptionDetails;
    public int premiumPlusSubscribed;
}
