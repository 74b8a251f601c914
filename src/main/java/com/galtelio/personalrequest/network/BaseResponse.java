/*
 * Primitive fields default to false and 0 when the reply lacks them. ignoreUnknown lets extra keys
 * pass without failing the parse.
 */
package com.galtelio.personalrequest.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Common part of every reply: success flag, message and status code. Jackson fills the fields
 * (there are no setters, so a subclass that declares the same fields gets them instead).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    private boolean success;
    private String message;
    private int statusCode;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * ConversationFragment treats 401 here as an auth error and shows its message in a dialog.
     */
    public int getStatusCode() {
        return statusCode;
    }
}
