/*
 * Plain holder for one related user, with getter and setter pairs only. The two booleans use
 * get-prefixed getters (getLike, getLikeBothway) rather than is-prefixed ones, so callers must use
 * those names. Both start false, id starts at 0 and the strings start at null.
 */
package com.sylavex.lib.bean;

/**
 * A user related to the reader (liked, liking, visitor, greeting). like: the reader likes this user; likeBothway: both like each other.
 */
public class RelatedUserInfo {
    private int id;
    private String yunxinAccid;
    private String name;
    private String avatar;
    private String shortDesc;
    private boolean like;
    /**
     * Nothing in this class forces likeBothway to be true only when like is true; the two are set
     * separately.
     */
    private boolean likeBothway;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getLikeBothway() {
        return likeBothway;
    }

    public void setLikeBothway(boolean likeBothway) {
        this.likeBothway = likeBothway;
    }
}
