// Stand-in for NetEase IM UIKit (not served): which messages may not be forwarded (kept by NimUIKit;
// the stand-in session screen has no forward action).
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
