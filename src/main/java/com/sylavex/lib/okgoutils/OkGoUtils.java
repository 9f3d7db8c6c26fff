/*
 * Hands context, parameter map, URL and callback straight to NetRequestUtil.netRequest while
 * holding the OkGoUtils class lock, so concurrent callers enter it one at a time.
 */
package com.sylavex.lib.okgoutils;

import android.content.Context;

import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;

import java.util.Map;

public class OkGoUtils {

    public synchronized static void doStringPostRequest(Context context, Map<String, String> hashMap, String mUrl, int tag, NetResultCallback mNetResultCallback) {

        NetRequestUtil.netRequest(context, hashMap, mUrl, mNetResultCallback);
    }
}
