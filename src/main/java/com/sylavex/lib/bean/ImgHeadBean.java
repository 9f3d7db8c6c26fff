package com.sylavex.lib.bean;

/**
 * The answer to an avatar change: the new avatar URL.
 */
public class ImgHeadBean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
