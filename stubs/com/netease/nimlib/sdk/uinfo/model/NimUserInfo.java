// Stand-in for the NetEase IM SDK: a user profile held by the IM stand-in (handed in by the server
// stand-in, com.netease.nimlib.ImServerStandIn.putUser).
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
