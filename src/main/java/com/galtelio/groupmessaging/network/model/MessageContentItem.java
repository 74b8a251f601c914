/*
 * Wraps one Message as a row of a message list whose type is always TYPE_CONTENT, so code that
 * checks getType can tell it from header rows.
 */
package com.galtelio.groupmessaging.network.model;

public class MessageContentItem extends MessageListItemType {

    private Message messageDataModel;

    public Message getMessageDataModel() {
        return messageDataModel;
    }

    public void setMessageDataModel(Message messageDataModel) {
        this.messageDataModel = messageDataModel;
    }

    @Override
    public int getType() {
        return TYPE_CONTENT;
    }

}
