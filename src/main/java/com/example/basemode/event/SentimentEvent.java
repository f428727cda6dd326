/*
 * Carries one message string, set at construction and read through getMessage.
 */
package com.example.basemode.event;

public class SentimentEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public SentimentEvent(String message) {
        this.message = message;
    }
}
