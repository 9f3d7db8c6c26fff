/*
 * Holds a message string and an askId string, both set by the constructor, and each can be read
 * and replaced through its own pair of accessors.
 */
package com.sylavex.lib.event;

//消息刷新EventBus
public class MsgRefreshEvent {
    private String message;
    private String askId;

    public MsgRefreshEvent(String message,String askId){
        this.message=message;
        this.askId=askId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }
}
