// Part of the NetEase IM stand-in: one session of an account's recent-contact list.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * Keeps id, unread count and extension itself; message id, type, content and time come from the
 * message last passed to update.
 */
class RecentContactImpl implements RecentContact {
    private final String contactId;
    private MessageImpl last;
    int unreadCount;
    private Map<String, Object> extension;

    RecentContactImpl(String contactId) {
        this.contactId = contactId;
    }

    void update(MessageImpl message) {
        last = message;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getRecentMessageId() {
        return last.getUuid();
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    @Override
    public String getContent() {
        return last.getContent();
    }

    @Override
    public long getTime() {
        return last.getTime();
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
