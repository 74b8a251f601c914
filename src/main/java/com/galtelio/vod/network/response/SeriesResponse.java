/*
 * Response carrying the video series list under result and the subscriptions under
 * allSeriesSubscriptions. Either list stays null when its key is absent from the JSON.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galtelio.vod.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesResponse extends BaseResponse {
    @JsonProperty("result")
    public ArrayList<VideoSeriesData> result;

    @JsonProperty("allSeriesSubscriptions")
    public ArrayList<SubscriptionData> allSeriesSubscriptions;


}
