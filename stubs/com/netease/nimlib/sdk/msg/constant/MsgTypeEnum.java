// Stand-in for the NetEase IM SDK: message types (image/audio/location only arrive from the server
// stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    location,
    /** call record (AVChatAttachment) */
    avchat,
    tip,
    custom
}
