/*
 * Plain mutable holder with one getter and setter per field; id starts at 0 and avatar at null
 * until set.
 */
package com.sylavex.lib.bean;

/**
 * A user offered for the one-key greeting.
 */
public class GreetListInfo {
    private int id;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
