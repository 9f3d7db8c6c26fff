/*
 * A plain data holder for one call record. The start time and the duration come as ready-made text
 * (startTime, lastTimeDesc), so they are shown as they are and not worked out from numbers. Fields
 * that are never set stay null, or 0 for the int fields.
 */
package com.sylavex.lib.bean;

/**
 * One voice-call record. type 1 is an outgoing call; lastTimeDesc is the duration text, costDiamond the diamonds it cost.
 */
public class ChatRecordInfo {
    /**
     * An int here, while CallInfo carries the caller's id as a String.
     */
    private int uid;
    private String yunxinAccid;
    private String name;
    private String avatar;
    private int sex;
    /**
     * Only the value 1 has a stated meaning; this class does not tell the other values apart.
     */
    private int type;
    private String startTime;
    private String lastTimeDesc;
    private int costDiamond;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLastTimeDesc() {
        return lastTimeDesc;
    }

    public void setLastTimeDesc(String lastTimeDesc) {
        this.lastTimeDesc = lastTimeDesc;
    }

    public int getCostDiamond() {
        return costDiamond;
    }

    public void setCostDiamond(int costDiamond) {
        this.costDiamond = costDiamond;
    }
}
