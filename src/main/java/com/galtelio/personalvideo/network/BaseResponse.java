package com.galtelio.personalvideo.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The library's replies carry the same envelope as the swingbyswing ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse extends com.galtelio.swingbyswing.network.BaseResponse {
}
