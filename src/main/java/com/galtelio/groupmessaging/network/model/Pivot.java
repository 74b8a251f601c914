/*
 * Holds the linking record between a user and a group: the user-group id, the user id, a group
 * status id and created and updated timestamps kept as strings. It has only a no-argument
 * constructor and plain getters and setters, so an instance is filled field by field.
 */
package com.galtelio.groupmessaging.network.model;

public class Pivot {

    private int usersGroupId;
    private int userId;
    private int groupStatusId;
    private String createdAt;
    private String updatedAt;

    /**
     * The int fields start at 0 and the string fields at null until their setters run.
     */
    public Pivot() {
    }

    public int getUsersGroupId() {
        return usersGroupId;
    }

    public void setUsersGroupId(int usersGroupId) {
        this.usersGroupId = usersGroupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupStatusId() {
        return groupStatusId;
    }

    public void setGroupStatusId(int groupStatusId) {
        this.groupStatusId = groupStatusId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
