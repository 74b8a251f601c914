/*
 * Holds a search result's id and name as read from the reply, plus a selected flag that only
 * setSelected changes and that starts as false.
 */
package com.galtelio.groupmessaging.network.model;

/**
 * A member search result. id is a primitive because callers compare ids with ==; selected is
 * local state of the recipient picker, not sent by the server.
 */
public class UserDetails {

    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
