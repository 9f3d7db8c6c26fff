/*
 * Plain holder of three strings with getter and setter pairs; each is null until set.
 */
package com.sylavex.lib.bean;

/**
 * One user on the ban list.
 */
public class MyBlackListInfo {
    /**
     * Same field name as the IM account field in LoginSubmitInfo.
     */
    private String yunxinAccid;
    private String name;
    private String avatar;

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
}
