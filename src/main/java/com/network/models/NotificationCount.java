/*
 * Reads the JSON notificationCount into a private field exposed only through a getter.
 */
package com.network.models;

import com.google.gson.annotations.SerializedName;

public class NotificationCount {

    @SerializedName("notificationCount")
    private int unreadNotificationCount;

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }
}
