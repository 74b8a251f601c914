/*
 * Login reply: the inherited status fields plus an accessToken string.
 */
package com.network.models;

public class LoginResponse extends BaseResponse {
    public String accessToken;
}
