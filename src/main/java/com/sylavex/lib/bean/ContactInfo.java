package com.sylavex.lib.bean;

/**
 * Contact details bought with diamonds. An empty String means the user has not given that contact.
 */
public class ContactInfo {
    private String qq;
    private String weixin;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
