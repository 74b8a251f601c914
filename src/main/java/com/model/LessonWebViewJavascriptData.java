/*
 * Gson-mapped message carrying an action string and a payload string. It has no setters, so values
 * come only from deserialization.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

public class LessonWebViewJavascriptData {

    @SerializedName ("payload")
    private String payload;
    @SerializedName("action")
    private String action;

    public String getPayload() {
        return payload;
    }

    public String getAction() {
        return action;
    }
}
