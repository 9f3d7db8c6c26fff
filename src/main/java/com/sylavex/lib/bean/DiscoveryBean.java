package com.sylavex.lib.bean;

/**
 * One dynamic in the feed: the dynamic as ActionDetailBean has it (type 1 carries images, any
 * other type a video), plus the poster's city, when it was posted and whether the reader liked it
 * (zan).
 */
public class DiscoveryBean extends ActionDetailBean {
    private String city;
    private boolean zan;
    private int zanNum;
    private String createdTime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean getZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
