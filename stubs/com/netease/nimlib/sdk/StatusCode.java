// Stand-in for the NetEase IM SDK: the login status the IM stand-in reports to
// AuthServiceObserver.observeOnlineStatus.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED,
    /** wrong account or token */
    PWD_ERROR,
    /** ended by the server */
    KICKOUT,
    /** another client logged in with the same account */
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    VER_ERROR
}
