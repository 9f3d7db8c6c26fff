package com.sylavex.lib.bean;

/**
 * The answer to a login or registration: the app token and the NetEase IM account and token.
 */
public class LoginSubmitInfo {
    private String token;
    private String yunxinAccid;
    private String yunxinToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }
}
