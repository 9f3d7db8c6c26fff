// Stand-in for the NetEase IM SDK and its server (which can't be had): a small working IM kept in
// memory. Messages, recent contacts and unread counts are stored per account; a message goes to the
// sender's store (Out) and to the receiver's store (In), whether or not the receiver is the account
// logged in here. Observers of the logged-in account are called on the main thread; an incoming
// message while no chat screen is in front gets a status-bar notice. The server side hands messages
// and notifications in through ImServerStandIn. A user's profile is the account the app's server (the
// backend stand-in) holds for that IM account, as that server registers its users with the IM server.
package com.netease.nimlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.BackendServer;

public class NimCore implements MsgService, MsgServiceObserve, AuthService, AuthServiceObserver, UserService {
    private static final NimCore INSTANCE = new NimCore();
    /** login failure code: wrong account or token */
    private static final int CODE_AUTH_FAILED = 302;
    /** send failure code: not logged in */
    private static final int CODE_NOT_LOGGED_IN = 1000;

    private Context context;
    private SDKOptions options;
    private String account;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private MsgAttachmentParser parser;

    private final Map<String, List<MessageImpl>> messages = new HashMap<>();
    private final Map<String, Map<String, RecentContactImpl>> recents = new HashMap<>();
    private final Map<String, UserInfoImpl> users = new HashMap<>();

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();

    public static NimCore get() {
        return INSTANCE;
    }

    /** Process start: no observers yet; the stored messages stay (they stand for the SDK's database). */
    public synchronized void init(Context context, LoginInfo info, SDKOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options;
        receiveObservers.clear();
        recentObservers.clear();
        recentDeletedObservers.clear();
        notificationObservers.clear();
        revokeObservers.clear();
        statusObservers.clear();
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        account = valid(info) ? info.getAccount() : null;
    }

    /** Forgets every account's data and the login (ImServerStandIn.reset). */
    synchronized void reset() {
        messages.clear();
        recents.clear();
        users.clear();
        account = null;
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    }

    public synchronized String getAccount() {
        return account;
    }

    synchronized MsgAttachmentParser getParser() {
        return parser;
    }

    private static boolean valid(LoginInfo info) {
        return info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty();
    }

    // ---- AuthService / AuthServiceObserver

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Only an empty or missing account or token fails here, so a wrong token still logs in,
        // unlike the real SDK, where the IM server checks the token.
        if (!valid(info)) {
            return Future.failed(CODE_AUTH_FAILED);
        }
        synchronized (this) {
            account = info.getAccount();
            chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        }
        post(statusObservers, StatusCode.LOGINED);
        return Future.success(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    /** The server ends the session (ImServerStandIn.endSession). */
    void endSession(StatusCode code) {
        synchronized (this) {
            account = null;
        }
        post(statusObservers, code);
    }

    // ---- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** Calls the observers registered at the time the main thread runs it. */
    private static <T> void post(final List<Observer<T>> list, final T event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }

    // ---- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored here, unlike the real SDK, where it marks the message as a
        // resend of one that failed.
        MessageImpl msg = (MessageImpl) message;
        synchronized (this) {
            if (account == null) {
                return Future.failed(CODE_NOT_LOGGED_IN);
            }
            msg.fromAccount = account;
            msg.fromNick = nickOf(account);
            msg.direct = MsgDirectionEnum.Out;
            msg.time = System.currentTimeMillis();
            transfer(msg);
        }
        return Future.success(null);
    }

    /** Call record of a call the logged-in account made (AVChatManager.hangUp2). */
    public void sendCallRecord(String toAccount, AVChatRecordState state, int duration) {
        if (toAccount != null) {
            sendMessage(MessageImpl.outgoing(toAccount, SessionTypeEnum.P2P, MsgTypeEnum.avchat, "",
                    new AVChatAttachment(state, duration)), false);
        }
    }

    /** A message from the server side: stored for both accounts like a sent one. */
    synchronized MessageImpl deliver(MessageImpl out) {
        out.direct = MsgDirectionEnum.Out;
        out.time = System.currentTimeMillis();
        if (out.fromNick == null) {
            out.fromNick = nickOf(out.fromAccount);
        } else if (!users.containsKey(out.fromAccount)) {
            // the server knows the sender's profile by its nick
            putUser(out.fromAccount, out.fromNick, null);
        }
        transfer(out);
        return out;
    }

    /** Stores the Out copy for the sender and the In copy for the receiver (not twice for oneself). */
    private void transfer(MessageImpl out) {
        String wire = out.wireJson();
        add(out.fromAccount, out, false);
        if (!out.sessionId.equals(out.fromAccount)) {
            add(out.sessionId, out.incomingCopy(wire), true);
        }
    }

    private void add(String owner, MessageImpl msg, boolean incoming) {
        historyOf(owner).add(msg);
        RecentContactImpl recent = recentOf(owner, msg.sessionId, true);
        recent.update(msg);
        boolean online = owner.equals(account);
        if (incoming && msg.countsUnread() && !(online && msg.sessionId.equals(chattingAccount))) {
            recent.unreadCount++;
        }
        if (online) {
            if (incoming) {
                post(receiveObservers, Collections.<IMMessage>singletonList(msg));
                notifyStatusBar(msg);
            }
            post(recentObservers, Collections.<RecentContact>singletonList(recent));
        }
    }

    private List<MessageImpl> historyOf(String owner) {
        List<MessageImpl> list = messages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(owner, list);
        }
        return list;
    }

    private RecentContactImpl recentOf(String owner, String contactId, boolean create) {
        Map<String, RecentContactImpl> map = recents.get(owner);
        if (map == null) {
            if (!create) {
                return null;
            }
            map = new LinkedHashMap<>();
            recents.put(owner, map);
        }
        RecentContactImpl recent = map.get(contactId);
        if (recent == null && create) {
            recent = new RecentContactImpl(contactId);
            map.put(contactId, recent);
        }
        return recent;
    }

    /** The logged-in account's messages of one session, oldest first (the stand-in session screen). */
    public synchronized List<IMMessage> queryHistory(String sessionId) {
        if (account == null) {
            return new ArrayList<>();
        }
        return history(account, sessionId);
    }

    /** Messages stored for any account in one session (ImServerStandIn.queryMessages). */
    synchronized List<IMMessage> history(String owner, String sessionId) {
        List<IMMessage> result = new ArrayList<>();
        for (MessageImpl msg : historyOf(owner)) {
            if (msg.sessionId.equals(sessionId)) {
                result.add(msg);
            }
        }
        return result;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        if (account == null || uuids == null) {
            return result;
        }
        for (MessageImpl msg : historyOf(account)) {
            if (uuids.contains(msg.uuid)) {
                result.add(msg);
            }
        }
        return result;
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        if (account == null || message == null) {
            return;
        }
        Iterator<MessageImpl> it = historyOf(account).iterator();
        while (it.hasNext()) {
            if (it.next().uuid.equals(message.getUuid())) {
                it.remove();
            }
        }
    }

    @Override
    public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = chatting;
        }
        if (chatting != null && !MSG_CHATTING_ACCOUNT_ALL.equals(chatting) && !MSG_CHATTING_ACCOUNT_NONE.equals(chatting)) {
            clearUnreadCount(chatting, sessionType);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        if (account != null && recents.get(account) != null) {
            for (RecentContactImpl recent : recents.get(account).values()) {
                total += recent.unreadCount;
            }
        }
        return total;
    }

    @Override
    public synchronized void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        if (account == null || contactId == null) {
            return;
        }
        RecentContactImpl recent = recentOf(account, contactId, false);
        if (recent != null && recent.unreadCount != 0) {
            recent.unreadCount = 0;
            post(recentObservers, Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void updateRecent(RecentContact recent) {
        if (account == null || recent == null) {
            return;
        }
        RecentContactImpl stored = recentOf(account, recent.getContactId(), false);
        if (stored != null) {
            stored.setExtension(recent.getExtension());
            post(recentObservers, Collections.<RecentContact>singletonList(stored));
        }
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>();
        if (account != null && recents.get(account) != null) {
            result.addAll(recents.get(account).values());
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return result;
    }

    // ---- revoke, tips, custom notifications (server side and UIKit)

    /** The server revokes a message: it leaves both accounts' stores; online observers are told. */
    void revoke(String fromAccount, String toAccount, String uuid) {
        for (String owner : new String[]{fromAccount, toAccount}) {
            MessageImpl removed = null;
            synchronized (this) {
                Iterator<MessageImpl> it = historyOf(owner).iterator();
                while (it.hasNext()) {
                    MessageImpl msg = it.next();
                    if (msg.uuid.equals(uuid)) {
                        removed = msg;
                        it.remove();
                    }
                }
                if (removed == null || !owner.equals(account)) {
                    continue;
                }
            }
            post(revokeObservers, new RevokeMsgNotification(removed, fromAccount));
        }
    }

    /** A local tip line in a session of the logged-in account (UIKit's revoke observer). */
    public synchronized void saveTip(String sessionId, String text) {
        if (account == null) {
            return;
        }
        MessageImpl tip = MessageImpl.outgoing(sessionId, SessionTypeEnum.P2P, MsgTypeEnum.tip, text, null);
        tip.fromAccount = account;
        tip.time = System.currentTimeMillis();
        add(account, tip, false);
    }

    /** A custom notification is not stored: only the logged-in receiver's observers get it. */
    void deliverNotification(String fromAccount, String toAccount, String content) {
        synchronized (this) {
            if (account == null || !account.equals(toAccount)) {
                return;
            }
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        post(notificationObservers, notification);
    }

    // ---- UserService

    synchronized void putUser(String account, String name, String avatar) {
        users.put(account, new UserInfoImpl(account, name, avatar));
    }

    /** An account of the app's server has the profile that server registered; others the one put here. */
    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        String[] profile = BackendServer.imProfile(account);
        return profile != null ? new UserInfoImpl(account, profile[0], profile[1]) : users.get(account);
    }

    private String nickOf(String account) {
        NimUserInfo user = getUserInfo(account);
        return user == null ? null : user.getName();
    }

    // ---- status-bar notice

    private void notifyStatusBar(final MessageImpl msg) {
        if (context == null || options == null || options.statusBarNotificationConfig == null
                || !MSG_CHATTING_ACCOUNT_NONE.equals(chattingAccount)) {
            return;
        }
        final Context ctx = context;
        final SDKOptions opts = options;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showNotice(ctx, opts, msg);
            }
        });
    }

    private static void showNotice(Context ctx, SDKOptions opts, IMMessage msg) {
        StatusBarNotificationConfig config = opts.statusBarNotificationConfig;
        String nick = msg.getFromNick();
        if (opts.userInfoProvider != null) {
            UserInfo user = opts.userInfoProvider.getUserInfo(msg.getFromAccount());
            if (user != null && user.getName() != null) {
                nick = user.getName();
            }
        }
        if (nick == null) {
            nick = msg.getFromAccount();
        }
        String text = null;
        String ticker = null;
        if (opts.messageNotifierCustomization != null) {
            text = opts.messageNotifierCustomization.makeNotifyContent(nick, msg);
            ticker = opts.messageNotifierCustomization.makeTicker(nick, msg);
        }
        if (text == null) {
            text = msg.getMsgType() == MsgTypeEnum.text ? msg.getContent() : "发来一条新消息";
        }
        String channelId = "nim_message";
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(nick)
                .setContentText(text)
                .setTicker(ticker)
                .setAutoCancel(true);
        int defaults = 0;
        if (config.ring) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (config.vibrate) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        if (config.notificationEntrance != null) {
            Intent intent = new Intent(ctx, config.notificationEntrance);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int id = config.notificationFolded ? 0 : msg.getSessionId().hashCode();
        manager.notify(id, builder.build());
    }
}
