/*
 * Reply from making a subscription, holding one SubscriptionDetail besides the common BaseResponse
 * fields.
 */
package com.galtelio.swingbyswing.network.response.model.subscription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.swingbyswing.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionResponse extends BaseResponse {
    public SubscriptionDetail subscriptionDetail;
}
