/*
 * Same shape as the image variant: one unchecked int spaceTime, set by the constructor and exposed
 * through a getter and a setter.
 */
package com.sylavex.lib.event;

public class SendSpaceTimeTextMessageEvent {
    private int spaceTime;



    public SendSpaceTimeTextMessageEvent(int spaceTime) {
        this.spaceTime = spaceTime;
    }

    public int getSpaceTime() {
        return spaceTime;
    }

    public void setSpaceTime(int spaceTime) {
        this.spaceTime = spaceTime;
    }
}
