/*
 * Request body whose only content is a device type string.
 */
package com.galtelio.personalrequest.network.request;

public class TopicLessonRequest {
    public String deviceType;

    public void setDeviceType(String mDeviceType) {
        this.deviceType = mDeviceType;
    }
}
