/*
 * Pairs an int value with its matching string in one immutable holder.
 */
package com.example.basemode.entity;

public class EmojiEntity {
    private int emojiRes;
    private String emojiStr;

    public EmojiEntity(int emojiRes,String emojiStr) {
        this.emojiRes = emojiRes;
        this.emojiStr = emojiStr;
    }

    public int getEmojiRes() {
        return emojiRes;
    }

    public String getEmojiStr() {
        return emojiStr;
    }
}
