/*
 * Holds the reply's fields and exposes them only through getters. Nothing here sets them, so they
 * come from deserialization.
 */
package com.galtelio.groupmessaging.network.model;

/**
 * Envelope of every group-messaging reply. success is boxed, so it is null when the reply has no
 * such key; errors is kept untyped and converted by the caller (a list of Error for the group
 * delete and mark-read calls).
 */
public class BaseResponse {

    private Boolean success;
    private String message;
    private Object errors;

    /**
     * Callers have to allow for null before unboxing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getErrors() {
        return errors;
    }
}
