// Stand-in for the NetEase AVChat SDK: a call is a device and media job and is not rebuilt. The
// manager only keeps the current call (id and account) that AVChatKit.outgoingCall started; hanging
// it up ends it, stores its call record (state Canceled: the stand-in never connects) in the IM
// stand-in and runs the end action given at the start (AVChatKit's: the audio flag is cleared,
// CancelFloatWindowEvent is posted and the stand-in call screen closes).
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private long nextChatId = 1000;
    private long currentChatId;
    private String currentAccount;
    private Runnable onEnd;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    /** 0 when no call is going on */
    public synchronized long getCurrentChatId() {
        return currentChatId;
    }

    /** Starts a call with the account; returns its chat id. */
    public synchronized long startCall(String account, Runnable onEnd) {
        currentChatId = ++nextChatId;
        currentAccount = account;
        this.onEnd = onEnd;
        return currentChatId;
    }

    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        final boolean ended;
        String account = null;
        Runnable end = null;
        synchronized (this) {
            ended = chatId != 0 && chatId == currentChatId;
            if (ended) {
                account = currentAccount;
                end = onEnd;
                currentChatId = 0;
                currentAccount = null;
                onEnd = null;
            }
        }
        if (ended) {
            NimCore.get().sendCallRecord(account, AVChatRecordState.Canceled, 0);
        }
        final Runnable endAction = end;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (endAction != null) {
                    endAction.run();
                }
                if (callback != null) {
                    if (ended) {
                        callback.onSuccess(null);
                    } else {
                        // no such call
                        callback.onFailed(404);
                    }
                }
            }
        });
    }
}
