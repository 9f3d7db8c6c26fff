// Stand-in for the NetEase IM SDK: the profiles the IM stand-in knows (null for an unknown account).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    NimUserInfo getUserInfo(String account);
}
