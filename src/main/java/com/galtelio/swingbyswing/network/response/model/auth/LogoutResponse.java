/*
 * Logout response that adds nothing to BaseResponse and ignores unknown JSON fields.
 */
package com.galtelio.swingbyswing.network.response.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.swingbyswing.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LogoutResponse extends BaseResponse {

}
