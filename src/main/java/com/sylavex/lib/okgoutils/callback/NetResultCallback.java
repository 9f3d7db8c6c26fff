package com.sylavex.lib.okgoutils.callback;

/**
 * 请求回调: onSuccess gets the response's data as JSON; onFail the code ("99999" when the request
 * did not reach the server) and the message.
 */
public interface NetResultCallback {

    void onSuccess(String netResult);

    void onFail(String code, String msg);
}
