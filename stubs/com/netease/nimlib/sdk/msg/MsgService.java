// Stand-in for the NetEase IM SDK: messages, unread counts and recent contacts of the logged-in
// account, kept in memory by the IM stand-in (com.netease.nimlib.NimCore).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** the app is in front but no chat is open: no status-bar notice, unread counts still rise */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** no chat screen in front: incoming messages get a status-bar notice */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    void deleteChattingHistory(IMMessage message);

    /** the session in front: its incoming messages are read at once */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    void updateRecent(RecentContact recent);

    /** the logged-in account's sessions, latest first */
    List<RecentContact> queryRecentContactsBlock();
}
