/*
 * Holds the last message id string.
 */
package com.example.basemode.entity;

public class SendMessageBean {
    private String lastMsgId;

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }
}
