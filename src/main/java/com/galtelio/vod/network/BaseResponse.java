package com.galtelio.vod.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Common envelope of every reply: success flag, status code and message. Unknown keys are
 * ignored, so it can also read any reply body on its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {
    private boolean success;
    private int statusCode;
    private String message;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
