/*
 * Response wrapping one RequestDetails object under requests; unknown JSON fields are ignored.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.personalrequest.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LearningListDetailsReasponse extends BaseResponse {

    public RequestDetails requests;
}
