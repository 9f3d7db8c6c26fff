// Stand-in for the NetEase IM SDK: login and logout of the IM stand-in (com.netease.nimlib.NimCore).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** An empty account or token fails (code 302); any other login succeeds. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
