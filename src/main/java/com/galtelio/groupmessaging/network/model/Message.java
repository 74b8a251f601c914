/*
 * Read-only holder of one message's text, time text, media link and sender. The sender is given
 * both as an id and as a full Member.
 */
package com.galtelio.groupmessaging.network.model;

/**
 * One message of a group. createdAt is kept as the server's "yyyy-MM-dd hh:mm:ss" text; mediaUrl
 * is empty for a text-only message.
 */
public class Message {

    private String message;
    /**
     * Kept as text; any parsing into a date is left to the caller.
     */
    private String createdAt;
    private String mediaUrl;
    private int sentUserId;
    private Member sentUser;

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getSentUserId() {
        return sentUserId;
    }

    public Member getSentUser() {
        return sentUser;
    }
}
