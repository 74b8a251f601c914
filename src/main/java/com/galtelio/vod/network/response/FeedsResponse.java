/*
 * Feed response holding feed items under the feeds key and categories under the categories key,
 * alongside the base fields; other keys are ignored.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galtelio.vod.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedsResponse extends BaseResponse {
    @JsonProperty("feeds")
    public ArrayList<FeedData> feeds;

    @JsonProperty("categories")
    public ArrayList<CategoryData> categories;

}
