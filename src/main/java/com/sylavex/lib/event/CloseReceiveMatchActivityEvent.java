/*
 * Holds a single string given at construction; getActionType returns it and setActionType replaces
 * it, through the activityName field.
 */
package com.sylavex.lib.event;

public class CloseReceiveMatchActivityEvent {
    private String activityName;

    public CloseReceiveMatchActivityEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActionType() {
        return activityName;
    }

    public void setActionType(String activityName) {
        this.activityName = activityName;
    }
}
