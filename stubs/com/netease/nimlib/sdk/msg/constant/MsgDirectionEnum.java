// Stand-in for the NetEase IM SDK: whether a stored message was sent (Out) or received (In) by the
// account it is stored for.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
