/*
 * Shared response envelope: the JSON keys status, statusCode and message, which other response
 * models inherit.
 */
package com.network.models;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("status")
    public String success;

    @SerializedName("statusCode")
    public int statusCode;

    @SerializedName("message")
    public String message;
}
