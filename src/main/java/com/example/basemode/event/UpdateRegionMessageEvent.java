/*
 * Wraps a JSON string; ChatViewFragment posts one on EventBus holding each batch of newly polled
 * city-group messages.
 */
package com.example.basemode.event;

public class UpdateRegionMessageEvent {
    private String upDataMessageJson;
    public UpdateRegionMessageEvent(String upDataMessageJson){
        this.upDataMessageJson = upDataMessageJson;
    }

    public String getUpDataMessageJson() {
        return upDataMessageJson;
    }
}
