// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The events of one /event/report request, in the order sent. */
public final class EventBatch {

    public final String sdkUid;
    public final String provinceId;
    public final List<ReportedEvent> events;
    /** The request's other members (the app's event param strategies), as text. */
    public final Map<String, String> params;

    public EventBatch(String sdkUid, String provinceId, List<ReportedEvent> events, Map<String, String> params) {
        this.sdkUid = sdkUid;
        this.provinceId = provinceId;
        this.events = Collections.unmodifiableList(new ArrayList<>(events));
        this.params = Collections.unmodifiableMap(new HashMap<>(params));
    }

    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (ReportedEvent e : events) {
            out.add(e.name);
        }
        return out;
    }

    public int size() {
        return events.size();
    }

    @Override
    public String toString() {
        return events.toString();
    }
}
