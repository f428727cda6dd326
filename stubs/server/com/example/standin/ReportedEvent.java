// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

/** One event that arrived at /event/report. */
public final class ReportedEvent {

    public final String sdkUid;
    public final String name;
    /** The content as sent (objects and arrays as JSON text), or null when absent. */
    public final String content;
    /** The time as sent, as text, or null when absent. */
    public final String time;

    public ReportedEvent(String sdkUid, String name, String content, String time) {
        this.sdkUid = sdkUid;
        this.name = name;
        this.content = content;
        this.time = time;
    }

    @Override
    public String toString() {
        return name + (content == null ? "" : "(" + content + ")");
    }
}
