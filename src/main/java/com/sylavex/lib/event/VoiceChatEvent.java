/*
 * Holds two strings, a hint text and a redirect link per the field comments. Both are set by the
 * constructor, and each has its own getter and setter; neither is checked for null or emptiness.
 */
package com.sylavex.lib.event;

public class VoiceChatEvent {


    private String voiceChatRightMsg; //文字提示
    private String voiceChatRightRedirect; //跳转链接

    public VoiceChatEvent(String voiceChatRightMsg, String voiceChatRightRedirect) {
        this.voiceChatRightMsg = voiceChatRightMsg;
        this.voiceChatRightRedirect = voiceChatRightRedirect;
    }


    public String getVoiceChatRightMsg() {
        return voiceChatRightMsg;
    }

    public void setVoiceChatRightMsg(String voiceChatRightMsg) {
        this.voiceChatRightMsg = voiceChatRightMsg;
    }

    public String getVoiceChatRightRedirect() {
        return voiceChatRightRedirect;
    }

    public void setVoiceChatRightRedirect(String voiceChatRightRedirect) {
        this.voiceChatRightRedirect = voiceChatRightRedirect;
    }
}
