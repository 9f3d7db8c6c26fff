/*
 * Receives the data string of a successful response from netSuccessRequest; it has no failure
 * method.
 */
package com.sylavex.lib.netRequestUtil;

/**
 * 请求回调
 */

public interface NetSuccessResultCallback {

    void onSuccess(String netResult);

}
