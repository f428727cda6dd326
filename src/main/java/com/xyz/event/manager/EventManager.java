package com.xyz.event.manager;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已注册的事件名，以及其中哪些实时上报、哪些延时批量上报。
 * Marking a name instant or delay does not register it; only addEvent does.
 */
public class EventManager {

    private final Set<String> mEvents = newSet();
    private final Set<String> mInstantEvents = newSet();
    private final Set<String> mDelayEvents = newSet();

    public void addEvent(String name) {
        add(mEvents, name);
    }

    public void addInstantEvent(String name) {
        add(mInstantEvents, name);
    }

    public void addDelayEvent(String name) {
        add(mDelayEvents, name);
    }

    public boolean isRegistered(String name) {
        return name != null && mEvents.contains(name);
    }

    /**
     * A delay event is queued for the batch; an instant mark wins if a name has both.
     */
    public boolean isDelay(String name) {
        return name != null && mDelayEvents.contains(name) && !mInstantEvents.contains(name);
    }

    private static Set<String> newSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }

    private static void add(Set<String> set, String name) {
        if (name != null) {
            set.add(name);
        }
    }
}
