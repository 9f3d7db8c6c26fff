/*
 * A plain data holder for one comment on a dynamic; nothing is checked or derived. createdTime
 * comes as text and is shown as it is, and unset String fields stay null.
 */
package com.sylavex.lib.bean;

/**
 * One comment on a dynamic: the commenter and the text.
 */
public class DynamicCommentBean {
    private int id;
    private String yunxinAccid;
    private String uname;
    private String avatar;
    private String content;
    private String createdTime;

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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
