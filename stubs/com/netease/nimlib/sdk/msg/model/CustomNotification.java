// Stand-in for the NetEase IM SDK: a custom notification (JSON content) from another account; it is
// not stored, only handed to the observers of the account it is for.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private String sessionId;
    private String fromAccount;
    private String content;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
