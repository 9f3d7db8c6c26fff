// Part of the NetEase IM stand-in: a request result that is already known; the callback gets it on
// the main thread.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * Posts an already known result to the callback on the main thread; onException is never called
 * here.
 */
class Future<T> implements InvocationFuture<T> {
    private final boolean success;
    private final T result;
    private final int code;

    private Future(boolean success, T result, int code) {
        this.success = success;
        this.result = result;
        this.code = code;
    }

    static <T> Future<T> success(T result) {
        return new Future<>(true, result, 200);
    }

    static <T> Future<T> failed(int code) {
        return new Future<>(false, null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
