/*
 * Pairs a page of message records with a last message id string.
 */
package com.example.basemode.entity;

import java.util.List;

public class ChatMessageEntity {
    /**
     * This is a plain string stored as given. Nothing here orders or checks it against the
     * records.
     */
    private String lastMsgId;
    private List<MessageEntity> records;

    public List<MessageEntity> getRecords() {
        return records;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }
    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setRecords(List<MessageEntity> records) {
        this.records = records;
    }

}
