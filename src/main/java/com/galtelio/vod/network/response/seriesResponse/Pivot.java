/*
 * Models the pivot object nested in each TopicsItem: a flat group of ids filled by key name, with
 * no check that they agree with each other or with the enclosing topic.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pivot {

    /**
     * A String while seriesId is an int, so comparing the two needs a conversion by the caller.
     */
    @SerializedName("fkSeries")
    private String fkSeries;

    @SerializedName("fkTopic")
    private int fkTopic;

    /**
     * This and the other int ids below read as 0 when their key is missing.
     */
    @SerializedName("roleId")
    private int roleId;

    @SerializedName("userId")
    private int userId;

    @SerializedName("seriesId")
    private int seriesId;

    @SerializedName("categoryId")
    private int categoryId;

    public void setFkSeries(String fkSeries) {
        this.fkSeries = fkSeries;
    }

    public String getFkSeries() {
        return fkSeries;
    }

    public void setFkTopic(int fkTopic) {
        this.fkTopic = fkTopic;
    }

    public int getFkTopic() {
        return fkTopic;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

}
