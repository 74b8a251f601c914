package com.galtelio.swingbyswing.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope every reply of the backend carries: success flag, message and status code. Error
 * bodies are read into it by RequestController.parseError.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    private boolean success;
    private String message;
    private int statusCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
