/*
 * Callback for a batch upload: success gets a list of URLs, failure gets an API path.
 */
package com.sylavex.lib.callback;

import java.util.List;

public interface PostToUPaiYunListCallback {

    void onSuccess(List<String> urlBeanList);

    void onFail(String apiPath);
}
