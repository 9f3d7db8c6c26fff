/*
 * Carries one string from the constructor, read and replaced through getActionType and
 * setActionType although the field is named activityName.
 */
package com.sylavex.lib.event;

public class CloseActivityEvent {
    private String activityName;

    public CloseActivityEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActionType() {
        return activityName;
    }

    public void setActionType(String activityName) {
        this.activityName = activityName;
    }
}
