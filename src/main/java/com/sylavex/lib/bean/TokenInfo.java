/*
 * Two independent strings with getter and setter pairs, both null until set; unlike
 * LoginSubmitInfo, it carries no IM account.
 */
package com.sylavex.lib.bean;

/**
 * A refreshed app token and NetEase IM token.
 */
public class TokenInfo {
    private String token;
    private String yunxinToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }
}
