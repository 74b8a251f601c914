/*
 * A mutable date label for a list row. getType is overridden to return the header constant
 * whatever date is set.
 */
package com.galtelio.groupmessaging.network.model;

/**
 * A list row holding one day's date ("dd-MM-yyyy"); its type is always TYPE_HEADER.
 */
public class MessageHeaderItem extends MessageListItemType {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }

}
