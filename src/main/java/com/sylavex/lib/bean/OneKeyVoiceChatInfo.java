package com.sylavex.lib.bean;

/**
 * The answer to a one-key call: how many users the invitation went to.
 */
public class OneKeyVoiceChatInfo {
    private int sendedCount;

    public int getSendedCount() {
        return sendedCount;
    }

    public void setSendedCount(int sendedCount) {
        this.sendedCount = sendedCount;
    }
}
