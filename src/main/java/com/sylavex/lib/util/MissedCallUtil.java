/*
 * Builds a ChatRecordInfo for a missed call from the sender's account. It fills avatar and name
 * from NIM's user info for that account, and the time from the current device clock.
 */
package com.sylavex.lib.util;

import com.sylavex.lib.bean.ChatRecordInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未接来电 工具类
 */

public class MissedCallUtil {

    public static ChatRecordInfo setMissedCall(IMMessage imMessage) {

        ChatRecordInfo chatRecordInfo = new ChatRecordInfo();
        // If the lookup or any later step throws, the remaining fields stay unset and the partly
        // filled record is still returned; the account id is set last.
        try {
            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(imMessage.getFromAccount());

            chatRecordInfo.setAvatar(nimUserInfo.getAvatar());
            chatRecordInfo.setName(nimUserInfo.getName());

            // The timestamp is the current local time when this method runs, not the message's own
            // time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = format.format(new Date(System.currentTimeMillis()));
            chatRecordInfo.setLastTimeDesc(date);

            chatRecordInfo.setYunxinAccid(imMessage.getFromAccount());

        }catch (Exception e) {

        }
        return chatRecordInfo;
    }

}
