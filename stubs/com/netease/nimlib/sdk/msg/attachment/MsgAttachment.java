// Stand-in for the NetEase IM SDK: the attachment of a custom (or call-record) message. toJson is
// what the IM stand-in carries to the receiving account.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
