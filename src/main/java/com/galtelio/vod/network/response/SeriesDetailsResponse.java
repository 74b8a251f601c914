/*
 * Response carrying one video series, together with its topics, under the result key; unknown JSON
 * keys are ignored.
 */
package com.galtelio.vod.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galtelio.vod.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesDetailsResponse extends BaseResponse {
    @JsonProperty("result")
    public VideoSeriesData result;
}
