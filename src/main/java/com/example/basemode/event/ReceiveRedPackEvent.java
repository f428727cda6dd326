/*
 * Carries no data; an instance signals only through its type.
 */
package com.example.basemode.event;

public class ReceiveRedPackEvent {
    public ReceiveRedPackEvent() {

    }
}
