/*
 * A plain holder for one ranking entry with user id, display name, avatar, account id, VIP flag, a
 * like flag and two counts; it only stores and returns values.
 */
package com.sylavex.lib.bean;

public class RankListInfo {
    /**
     * charmNum is a String while heroNum is an int, so sorting by charm needs a numeric parse
     * first.
     */
    private String charmNum;
    private int uid;
    private String name;
    private String avatar;
    private int heroNum;
    private String yunxinAccid;
    private int isVip;
    /**
     * The boolean getter is isIsLike, not isLike, so accessor-based tools name the property
     * isLike.
     */
    private boolean isLike;
    public String getCharmNum() {
        return charmNum;
    }

    public void setCharmNum(String charmNum) {
        this.charmNum = charmNum;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getHeroNum() {
        return heroNum;
    }

    public void setHeroNum(int heroNum) {
        this.heroNum = heroNum;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
