/*
 * Read-only holder of id, name and small profile image as read from a reply; id stays 0 when the
 * reply has no such key.
 */
package com.galtelio.groupmessaging.network.model;

/**
 * A group member as the group replies carry it; also the shape of a group's creator and of a
 * message's sender.
 */
public class Member {

    private int id;
    private String name;
    private String profileImageSmall;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileImageSmall() {
        return profileImageSmall;
    }
}
