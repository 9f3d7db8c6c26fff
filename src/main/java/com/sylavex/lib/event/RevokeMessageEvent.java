/*
 * Wraps one message UUID string, set by the constructor and read or replaced through getMsgUuid
 * and setMsgUuid.
 */
package com.sylavex.lib.event;

public class RevokeMessageEvent {

    private String msgUuid;

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public RevokeMessageEvent(String msgUuid) {
        this.msgUuid = msgUuid;
    }
}
