// Stand-in for NetEase IM UIKit (not served): a user's display name (profile name, else the account).
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    public static String getUserDisplayName(String account) {
        UserInfo user = NimUIKit.getUserInfoProvider() == null ? null : NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (user != null && user.getName() != null && !user.getName().isEmpty()) {
            return user.getName();
        }
        return account;
    }
}
