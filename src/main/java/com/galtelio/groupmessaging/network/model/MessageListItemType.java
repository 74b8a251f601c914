/*
 * Base for message list rows, each reporting a type constant, header or content.
 */
package com.galtelio.groupmessaging.network.model;

public abstract class MessageListItemType {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;

    public abstract int getType();
}
