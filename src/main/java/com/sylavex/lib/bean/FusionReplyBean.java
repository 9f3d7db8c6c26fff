package com.sylavex.lib.bean;

/**
 * One item of a fused reply: type "text", "image", "audio" or "voiceChat", and its content (the
 * text, or the media description as JSON text).
 */
public class FusionReplyBean {
    private String type;
    private String content;

    public FusionReplyBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
