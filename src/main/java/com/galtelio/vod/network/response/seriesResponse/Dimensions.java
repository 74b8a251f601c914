package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The media's dimensions object of MediasItem; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dimensions{
}
