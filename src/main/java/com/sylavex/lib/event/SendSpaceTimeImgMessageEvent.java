/*
 * Holds one int spaceTime, set by the constructor and read or replaced through getSpaceTime and
 * setSpaceTime; no range is checked.
 */
package com.sylavex.lib.event;

//发送图片
public class SendSpaceTimeImgMessageEvent {
    private int spaceTime;

    public SendSpaceTimeImgMessageEvent(int spaceTime) {
        this.spaceTime = spaceTime;
    }

    public int getSpaceTime() {
        return spaceTime;
    }

    public void setSpaceTime(int spaceTime) {
        this.spaceTime = spaceTime;
    }
}
