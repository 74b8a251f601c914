/*
 * Adds nothing to BaseResponse; unknown JSON fields are ignored rather than making parsing fail.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCommentResponse extends BaseResponse {
}
