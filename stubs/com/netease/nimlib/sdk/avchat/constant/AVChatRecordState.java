// Stand-in for the NetEase AVChat SDK: how a call ended, as written in its call-record message.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed,
    Rejected,
    Canceled
}
