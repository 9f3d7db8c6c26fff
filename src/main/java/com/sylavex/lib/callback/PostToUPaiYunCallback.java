/*
 * Callback for a single upload: success gets a URL, failure gets an API path.
 */
package com.sylavex.lib.callback;

public interface PostToUPaiYunCallback {

    void onSuccess(String url);

    void onFail(String apiPath);
}
