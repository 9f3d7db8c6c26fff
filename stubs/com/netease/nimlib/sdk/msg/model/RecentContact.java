// Stand-in for the NetEase IM SDK: one session in an account's recent-contact list
// (com.netease.nimlib.RecentContactImpl).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public interface RecentContact {
    String getContactId();

    /** uuid of the session's last message */
    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    int getUnreadCount();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}
