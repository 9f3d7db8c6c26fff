package com.sylavex.lib.event;

/**
 * Carries one message string, stored unchecked; null is allowed.
 */
public class NimMessageEvent {
    private String message;

    public NimMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
