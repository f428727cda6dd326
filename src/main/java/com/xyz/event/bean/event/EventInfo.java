/*
 * Immutable record of one event to report: its name, optional content, creation time and optional
 * result listener. Instances come only from the genEvent factories.
 */
package com.xyz.event.bean.event;

import com.xyz.event.EventListener;

/**
 * 一条待上报事件：名称、内容（可为空）、产生时间（毫秒）与可选回调。
 */
public class EventInfo {

    private final String name;
    private final String content;
    private final long time;
    private final EventListener listener;

    private EventInfo(String name, String content, EventListener listener) {
        this.name = name;
        this.content = content;
        this.listener = listener;
        // The time is stamped when the event is built, not when it is sent, so a queued delay
        // event keeps the moment it happened.
        this.time = System.currentTimeMillis();
    }

    public static EventInfo genEvent(String name) {
        return new EventInfo(name, null, null);
    }

    public static EventInfo genEvent(String name, EventListener listener) {
        return new EventInfo(name, null, listener);
    }

    public static EventInfo genEvent(String name, String content, EventListener listener) {
        return new EventInfo(name, content, listener);
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public EventListener getListener() {
        return listener;
    }
}
