/*
 * Plain holder for a tip: user age and avatar as Strings, an int tip type, the tip text, an avatar
 * HTTP type string and a list of avatar URLs. Each field sits behind a getter and setter with no
 * checks, and unset fields read null, or 0 for tipType.
 */
package com.sylavex.lib.okgoutils.bean;

import java.util.List;

public class TipInfo {
    private String userAge;
    private String userAvatar;
    private int tipType;
    private String tipText;
    private String avatarHttpType;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so edits
     * on either side change this object's list. It stays null until set.
     */
    private List<String> avatarUrlArr;

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getAvatarHttpType() {
        return avatarHttpType;
    }

    public void setAvatarHttpType(String avatarHttpType) {
        this.avatarHttpType = avatarHttpType;
    }

    public List<String> getAvatarUrlArr() {
        return avatarUrlArr;
    }

    public void setAvatarUrlArr(List<String> avatarUrlArr) {
        this.avatarUrlArr = avatarUrlArr;
    }
}
