/*
 * Holds one media entry of a series topic as read from JSON. Gson fills each private field from
 * the key named in its @SerializedName, and the setters and getters only copy values in and out.
 * TopicsItem keeps a list of these, so one topic can carry several entries, each with its own
 * URLs, device fields, timestamps and a nested Dimensions object. No value is parsed or checked
 * here, so dates and the video duration stay as the raw strings the server sent.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Makes Jackson skip JSON keys this class does not declare instead of failing the whole read; Gson
 * skips such keys without being told.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediasItem {

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("videoDuration")
    private String videoDuration;

    /**
     * Primitive, so a missing id key leaves 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("s3mediaUrl")
    private String s3mediaUrl;

    /**
     * Only a numeric key: no link to a TopicsItem object is built, so matching an entry to its
     * topic is left to the caller.
     */
    @SerializedName("fkTopic")
    private int fkTopic;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("originalMediaUrl")
    private String originalMediaUrl;

    @SerializedName("thumbUrl")
    private String thumbUrl;

    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * Stays null when the key is absent, so callers must check before using it.
     */
    @SerializedName("dimensions")
    private Dimensions dimensions;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setS3mediaUrl(String s3mediaUrl) {
        this.s3mediaUrl = s3mediaUrl;
    }

    public String getS3mediaUrl() {
        return s3mediaUrl;
    }

    public void setFkTopic(int fkTopic) {
        this.fkTopic = fkTopic;
    }

    public int getFkTopic() {
        return fkTopic;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setOriginalMediaUrl(String originalMediaUrl) {
        this.originalMediaUrl = originalMediaUrl;
    }

    public String getOriginalMediaUrl() {
        return originalMediaUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setDimensions(Dimensions dimensions) {
        this.dimensions = dimensions;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

}
