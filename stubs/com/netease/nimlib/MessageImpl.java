// Part of the NetEase IM stand-in: a message as stored for one account. A custom attachment travels
// as the JSON of its toJson and is parsed by the registered parser when first read.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MessageImpl implements IMMessage {
    String uuid = UUID.randomUUID().toString();
    String sessionId;
    SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    MsgTypeEnum msgType;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String fromAccount;
    String fromNick;
    String content;
    MsgAttachment attachment;
    /** carried JSON of a custom attachment not parsed yet */
    String attachJson;
    Map<String, Object> remoteExtension;
    CustomMessageConfig config;
    long time;

    /** A message the logged-in account is about to send (MessageBuilder). */
    public static MessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                       String content, MsgAttachment attachment) {
        MessageImpl msg = new MessageImpl();
        msg.sessionId = sessionId;
        msg.sessionType = sessionType;
        msg.msgType = msgType;
        msg.content = content;
        msg.attachment = attachment;
        return msg;
    }

    /** The copy stored for the receiving account; a custom attachment goes as its JSON. */
    MessageImpl incomingCopy(String wireJson) {
        MessageImpl in = new MessageImpl();
        in.uuid = uuid;
        in.sessionId = fromAccount;
        in.sessionType = sessionType;
        in.msgType = msgType;
        in.direct = MsgDirectionEnum.In;
        in.fromAccount = fromAccount;
        in.fromNick = fromNick;
        in.content = content;
        if (msgType == MsgTypeEnum.custom) {
            in.attachJson = wireJson;
        } else {
            in.attachment = attachment;
        }
        in.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        in.config = config;
        in.time = time;
        return in;
    }

    /** JSON carried to the receiver for a custom attachment */
    String wireJson() {
        if (msgType == MsgTypeEnum.custom && attachment != null) {
            return attachment.toJson(false);
        }
        return attachJson;
    }

    boolean countsUnread() {
        return config == null || config.enableUnreadCount;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public synchronized MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            MsgAttachmentParser parser = NimCore.get().getParser();
            if (parser != null) {
                attachment = parser.parse(attachJson);
            }
        }
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public long getTime() {
        return time;
    }
}
