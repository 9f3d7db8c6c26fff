// Stand-in for the NetEase IM server (which can't be had): what the server would hand to this
// client. The backend stand-in or a test calls these to make another account send a message or a
// custom notification, revoke a message, publish a profile or end the login session. Everything
// goes through NimCore, so the observers of the logged-in account hear of it on the main thread.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImServerStandIn {

    /** A message of type text, image, audio or location from one account to another; returns its uuid. */
    public static String deliverMessage(String fromAccount, String fromNick, String toAccount, MsgTypeEnum type,
                                        String content, Map<String, Object> remoteExtension) {
        return deliver(MessageImpl.outgoing(toAccount, SessionTypeEnum.P2P, type, content, null), fromAccount, fromNick,
                remoteExtension);
    }

    /** A text message; returns its uuid. */
    public static String deliverText(String fromAccount, String fromNick, String toAccount, String text,
                                     Map<String, Object> remoteExtension) {
        return deliverMessage(fromAccount, fromNick, toAccount, MsgTypeEnum.text, text, remoteExtension);
    }

    /**
     * A custom message whose attachment is given as the JSON the sender's attachment toJson makes;
     * the registered parser reads it. Returns its uuid.
     */
    public static String deliverCustom(String fromAccount, String fromNick, String toAccount, String content,
                                       String attachmentJson, Map<String, Object> remoteExtension) {
        MessageImpl msg = MessageImpl.outgoing(toAccount, SessionTypeEnum.P2P, MsgTypeEnum.custom, content, null);
        msg.attachJson = attachmentJson;
        return deliver(msg, fromAccount, fromNick, remoteExtension);
    }

    /** The record of a call from one account to another (e.g. Missed); returns its uuid. */
    public static String deliverCallRecord(String fromAccount, String fromNick, String toAccount,
                                           AVChatRecordState state, int durationSeconds) {
        return deliver(MessageImpl.outgoing(toAccount, SessionTypeEnum.P2P, MsgTypeEnum.avchat, "",
                new AVChatAttachment(state, durationSeconds)), fromAccount, fromNick, null);
    }

    /** Sends msg from fromAccount to its session's account; returns its uuid. */
    private static String deliver(MessageImpl msg, String fromAccount, String fromNick,
                                  Map<String, Object> remoteExtension) {
        msg.fromAccount = fromAccount;
        msg.fromNick = fromNick;
        msg.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return NimCore.get().deliver(msg).getUuid();
    }

    /** A custom notification (JSON content); only a logged-in receiver gets it, nothing is stored. */
    public static void deliverNotification(String fromAccount, String toAccount, String content) {
        NimCore.get().deliverNotification(fromAccount, toAccount, content);
    }

    /** The sender revokes a message: it leaves both accounts' stores. */
    public static void revoke(String fromAccount, String toAccount, String uuid) {
        NimCore.get().revoke(fromAccount, toAccount, uuid);
    }

    /** A user's profile as UserService.getUserInfo gives it, for an account the app's server does not hold. */
    public static void putUser(String account, String name, String avatar) {
        NimCore.get().putUser(account, name, avatar);
    }

    /** Ends the login with a status such as KICK_BY_OTHER_CLIENT, KICKOUT, FORBIDDEN or PWD_ERROR. */
    public static void endSession(StatusCode code) {
        NimCore.get().endSession(code);
    }

    /** The messages stored for an account in its session with another account, oldest first. */
    public static List<IMMessage> queryMessages(String account, String sessionId) {
        return NimCore.get().history(account, sessionId);
    }

    /** The account logged in on this client, or null. */
    public static String loggedInAccount() {
        return NimCore.get().getAccount();
    }

    /** Forgets all accounts' messages, profiles and the login (between tests). */
    public static void reset() {
        NimCore.get().reset();
    }
}
