/*
 * Request body carrying a lesson id, a page number and a device type string.
 */
package com.galtelio.personalrequest.network.request;

public class LearningListRequest {
    public int lessonId;
    public int page;
    public String deviceType;

    public void setDeviceType(String mDeviceType) {
        this.deviceType = mDeviceType;
    }
}
