/*
 * Read-only holder of one system notice, with getters for time, title and content and no setters.
 */
package com.example.basemode.entity;

/**
 * One system notice of /play/hb/sysMsgs.
 */
public class SystemMessageEntity {
    private String time; //显示的时间文字
    private String title;
    private String content;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
