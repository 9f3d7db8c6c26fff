// Stand-in for the NetEase IM SDK (the served 3.2.0 lacks members the code calls and loads
// Android-only native code): entry point of the in-memory IM stand-in (com.netease.nimlib.NimCore).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** Starts the IM for this process; a non-null login info with account and token logs it in. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info, options);
    }

    /** MsgService, MsgServiceObserve, AuthService, AuthServiceObserver or UserService */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(NimCore.get());
    }
}
