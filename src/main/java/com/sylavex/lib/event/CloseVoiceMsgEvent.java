/*
 * Holds one voice message string, given to the constructor and later read or replaced through its
 * getter and setter.
 */
package com.sylavex.lib.event;

public class CloseVoiceMsgEvent {

    private String voiceMsg;
    public CloseVoiceMsgEvent(String voiceMsg){
        this.voiceMsg=voiceMsg;
    }

    public String getVoiceMsg() {
        return voiceMsg;
    }

    public void setVoiceMsg(String voiceMsg) {
        this.voiceMsg = voiceMsg;
    }
}
