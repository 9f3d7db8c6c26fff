// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not usable here): an observer that the
// IM stand-in calls on the main thread with each event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
