// Stand-in for NetEase IM UIKit (not served): when a message is revoked, a tip line takes its place
// in the session.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {

    @Override
    public void onEvent(RevokeMsgNotification notification) {
        if (notification == null || notification.getMessage() == null) {
            return;
        }
        boolean self = notification.getRevokeAccount() != null
                && notification.getRevokeAccount().equals(NimUIKit.getAccount());
        NimCore.get().saveTip(notification.getMessage().getSessionId(), self ? "你撤回了一条消息" : "对方撤回了一条消息");
    }
}
