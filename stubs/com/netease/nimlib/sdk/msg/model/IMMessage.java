// Stand-in for the NetEase IM SDK: a message as stored for one account (com.netease.nimlib.MessageImpl).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public interface IMMessage {
    String getUuid();

    /** the other account of the session */
    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    String getFromAccount();

    String getFromNick();

    String getContent();

    /** a received custom attachment is parsed by the registered parser on first read */
    MsgAttachment getAttachment();

    Map<String, Object> getRemoteExtension();

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    long getTime();
}
