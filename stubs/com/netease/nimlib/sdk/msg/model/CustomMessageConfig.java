// Stand-in for the NetEase IM SDK: per-message switches.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    /** false: the message does not raise the receiver's unread count */
    public boolean enableUnreadCount = true;
    /** kept for the callers; the stand-in has a single device per account */
    public boolean enableRoaming = true;
}
