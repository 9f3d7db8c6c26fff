// Stand-in for the NetEase IM SDK: turns the carried JSON of a custom message back into its
// attachment (registered with MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
