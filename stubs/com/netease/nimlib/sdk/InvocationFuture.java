// Stand-in for the NetEase IM SDK: the pending result of an IM request; the callback set here is
// told the result on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
