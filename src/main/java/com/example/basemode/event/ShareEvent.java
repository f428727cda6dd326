/*
 * Carries one integer status in a public, mutable field.
 */
package com.example.basemode.event;

public class ShareEvent {
    public int status;

    public ShareEvent(int status) {
        this.status = status;
    }
}
