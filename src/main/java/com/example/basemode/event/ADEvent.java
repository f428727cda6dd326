/*
 * Immutable event that carries one integer ad type, read through getAdType.
 */
package com.example.basemode.event;

public class ADEvent {

    private int adType;

    public int getAdType() {
        return adType;
    }

    public ADEvent(int adType) {
        this.adType = adType;
    }
}
