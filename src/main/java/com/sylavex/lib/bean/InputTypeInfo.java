package com.sylavex.lib.bean;

/**
 * The JSON of a typing-status TextMessageAttachment: actionType is "sendingAudio",
 * "sendingPhoto" or another value for typing.
 */
public class InputTypeInfo {
    private String actionType;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
