/*
 * Holds only the list of comments of a dynamic. Each comment is a nested CommentsBean with just a
 * name and a text, which is less than DynamicCommentBean carries. The list stays null until it is
 * set.
 */
package com.sylavex.lib.bean;

import java.util.List;

/**
 * A tribe dynamic with its comments.
 */
public class DynamicsListInfo {
    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * One comment: commenter name and text.
     */
    public static class CommentsBean {
        private String uname;
        private String text;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
