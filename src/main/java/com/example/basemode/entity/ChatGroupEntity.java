/*
 * Holds one chat group row's summary: the group name, the latest message's text, type and sender,
 * and an unread count. Every field is mutable through setters.
 */
package com.example.basemode.entity;

public class ChatGroupEntity {
    private String groupName;
    private String lastMessageContent;
    private int messageType;
    private int unreadMessage;
    /**
     * The constructor always overwrites this initializer with its own argument, which may be null.
     */
    private String lastMessageUserName = "";

    /**
     * The parameter order differs from the field order: the sender name comes before the unread
     * count. Swapping the two String arguments compiles silently.
     */
    public ChatGroupEntity(String groupName,String lastMessageContent,int messageType,String lastMessageUserName
            ,int unreadMessage) {
        this.groupName = groupName;
        this.lastMessageContent = lastMessageContent;
        this.messageType = messageType;
        this.unreadMessage = unreadMessage;
        this.lastMessageUserName = lastMessageUserName;
    }

    /**
     * Nothing bounds the count, so zero and negative values are stored as given.
     */
    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setLastMessageUserName(String lastMessageUserName) {
        this.lastMessageUserName = lastMessageUserName;
    }

    public String getLastMessageUserName() {
        return lastMessageUserName;
    }
}
