package com.galtelio.vod.network.response.vodResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The media's dimensions object of MediaItem; no member is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dimensions {
}
