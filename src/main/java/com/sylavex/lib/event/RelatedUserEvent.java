package com.sylavex.lib.event;

/**
 * Carries the action type ("liked", "viewed", "dismiss" ...), stored as given.
 */
public class RelatedUserEvent {
    private String actionType;

    public RelatedUserEvent(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }
}
