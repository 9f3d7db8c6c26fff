// Stand-in for the NetEase IM SDK: session types (only one-to-one sessions exist here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P
}
