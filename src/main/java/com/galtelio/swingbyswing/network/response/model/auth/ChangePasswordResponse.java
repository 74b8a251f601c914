/*
 * Response type for a password change that adds nothing to BaseResponse.
 */
package com.galtelio.swingbyswing.network.response.model.auth;

import com.galtelio.swingbyswing.network.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {
}
