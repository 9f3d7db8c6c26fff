// Stand-in for NetEase IM UIKit (not served): which messages may not be revoked (kept by NimUIKit;
// the stand-in session screen has no revoke action).
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
