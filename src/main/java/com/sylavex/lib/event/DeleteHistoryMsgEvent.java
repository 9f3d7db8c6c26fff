package com.sylavex.lib.event;

/**
 * Asks for the recorded input-status messages to be deleted; the message text is stored as given.
 */
public class DeleteHistoryMsgEvent {
    private String message;

    public DeleteHistoryMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
