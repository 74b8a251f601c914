/*
 * Login response that adds an access token, a first-login flag and the user record to
 * BaseResponse.
 */
package com.galtelio.swingbyswing.network.response.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galtelio.swingbyswing.network.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends BaseResponse {

    /**
     * The JSON key "result" is mapped to this field, and the LoginResponseData getter and setter
     * expose it.
     */
    @JsonProperty("result")
    public LoginResponseData user;

    public String accessToken;

    public String isFirstLogin;

    public LoginResponseData getLoginResponseData() {
        return user;
    }

    public void setLoginResponseData(LoginResponseData user) {
        this.user = user;
    }
}
