/*
 * Result of a notification-count request that adds errors, notificationCount and a boolean success
 * to the base status fields.
 */
package com.network.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Jackson skips unknown JSON keys here; the Gson SerializedName names below map the same fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationCountResult extends BaseResponse {

    /**
     * message and statusCode are read into the fields inherited from BaseResponse, which the
     * getters below return.
     */
    @SerializedName("errors")
    private List<Object> errors;

    @SerializedName("notificationCount")
    private int notificationCount;

    /**
     * This boolean, read from the JSON key success, hides the String success that BaseResponse
     * reads from status; isSuccess returns this one.
     */
    @SerializedName("success")
    private boolean success;

    public int getNotificationCount() {
        return this.notificationCount;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }

    public List<Object> getErrors() {
        return this.errors;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
