/*
 * Pairs an accid with a message type string; the constructor sets both, and each can be read or
 * replaced through its own getter and setter.
 */
package com.sylavex.lib.event;

public class CustomMsgTypeEvent {
    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    private String accid;
    private String messageType;

    public CustomMsgTypeEvent(String accid, String messageType){
        this.accid=accid;
        this.messageType=messageType;
    }


}
