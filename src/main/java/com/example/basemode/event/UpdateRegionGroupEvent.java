/*
 * Wraps a JSON string given at construction and exposes it read-only through getUpDataMessageJson.
 */
package com.example.basemode.event;

public class UpdateRegionGroupEvent {
    private String upDataMessageJson;
    public UpdateRegionGroupEvent(String upDataMessageJson){
        this.upDataMessageJson = upDataMessageJson;
    }

    public String getUpDataMessageJson() {
        return upDataMessageJson;
    }
}
