/*
 * Holds the message, numeric status code and success flag (kept as text) read from JSON replies.
 */
package com.galtelio.calendly.models;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("message")
    public String message;
    @SerializedName("statusCode")
    public int statusCode;
    @SerializedName("success")
    public String success;

}
