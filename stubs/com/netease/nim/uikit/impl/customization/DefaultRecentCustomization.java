// Stand-in for NetEase IM UIKit (not served): the default preview text of a recent contact, by the
// type of its last message.
package com.netease.nim.uikit.impl.customization;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class DefaultRecentCustomization implements RecentCustomization {

    @Override
    public String getDefaultDigest(RecentContact recent) {
        return digest(recent.getMsgType(), recent.getContent());
    }

    /** Text of a message in a list or preview: its content, or its kind in brackets. */
    public static String digest(MsgTypeEnum type, String content) {
        switch (type) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case location:
                return "[位置]";
            case avchat:
                return "[语音通话]";
            case custom:
                return content == null || content.isEmpty() ? "[自定义消息]" : content;
            default:
                return content == null ? "" : content;
        }
    }
}
