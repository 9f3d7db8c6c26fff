/*
 * Holds one parsed notification as plain fields with getters and setters; nothing is checked or
 * derived. Which fields are filled depends on actionType, so a reader checks actionType before
 * reading the caller fields, videoInfo or channelId. A field that is never set stays null, or 0
 * for isVip.
 */
package com.sylavex.lib.bean;

/**
 * Content JSON of a NetEase IM custom notification. actionType is "voiceChat" (an incoming
 * match invitation, with the caller's fields), "receiveNewVcNotice", "liked", "viewed" or
 * "deleteChannel" (with channelId, the call to hang up).
 */
public class CallInfo {
    private String actionType;
    private String channelId;
    private String fromUid;
    private String fromYunxinAccid;
    private String fromUserName;
    private String fromUserAvatar;
    /**
     * age is kept as a String here, while ActionDetailBean and DateBean keep it as an int.
     */
    private String age;
    private String location;
    /**
     * An int flag, not a boolean; this class gives no meaning to its values.
     */
    private int isVip;
    /**
     * A nested object that stays null unless it is set, so read it only after a null check.
     */
    private VideoInfo videoInfo;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromYunxinAccid() {
        return fromYunxinAccid;
    }

    public void setFromYunxinAccid(String fromYunxinAccid) {
        this.fromYunxinAccid = fromYunxinAccid;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * The video of the caller shown on the match screen.
     */
    public static class VideoInfo {
        private String url;
        private String firstFrameUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFirstFrameUrl() {
            return firstFrameUrl;
        }

        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }
    }
}
