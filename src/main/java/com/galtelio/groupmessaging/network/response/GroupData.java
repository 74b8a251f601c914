/*
 * Read-only view of one group as deserialized: id, name, member and message lists, unread count
 * and creator. It also has a selected flag that only setSelected changes.
 */
package com.galtelio.groupmessaging.network.response;

import com.galtelio.groupmessaging.network.model.Member;
import com.galtelio.groupmessaging.network.model.Message;

import java.util.List;

/**
 * One group with its members and messages. name is empty or null for groups titled by their
 * members; selected is local state of the list's edit mode.
 */
public class GroupData {

    private int id;
    private String name;
    /**
     * Left null when the reply has no such key.
     */
    private List<Member> members;
    /**
     * Left null when the reply has no such key.
     */
    private List<Message> messages;
    /**
     * Stays 0 when the reply has no such key.
     */
    private int messagesUnreadCount;
    private Member createdUser;
    /**
     * Starts as false for every newly parsed group.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public int getMessagesUnreadCount() {
        return messagesUnreadCount;
    }

    public Member getCreatedUser() {
        return createdUser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
