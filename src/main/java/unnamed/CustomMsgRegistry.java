/*
 * Connects the app's custom message types and behaviors to the NIM SDK and its UI kit through a
 * single static init(). It registers the attachment parser and maps each custom attachment class
 * to its view holder. It also installs an avatar-click listener, supplies recent-list and P2P
 * session customizations, and sets filters that decide which messages are skipped for revoking or
 * forwarding. The two customizations are built lazily into static fields, so repeated calls reuse
 * the same objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.util.ActivityUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;

public class CustomMsgRegistry {
    /**
     * Each is built on first use by its getter below and then reused.
     */
    private static SessionCustomization sessionCustomization;
    private static RecentCustomization recentCustomization;


    /**
     * Each step hands one piece of behavior to an SDK or kit entry point; no step uses another's
     * return value.
     */
    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MessageAttachmentParser());
        registerViewHolders();
        registerSessionListener();
        NimUIKit.setRecentCustomization(getRecentCustomization());
        NimUIKit.setCommonP2PSessionCustomization(getSessionCustomization());
        registerRevokeFilter();
        registerRevokeObserver();
        registerForwardFilter();
    }

    /**
     * Each attachment class is mapped to the holder that renders it; TextMessageAttachment is
     * shown by InputStatusViewHolder, not a plain text bubble, and tip messages go to
     * TipMsgViewHolder.
     */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(
                VoiceChatMessageAttachment.class, InviteViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(
                AVChatAttachment.class, AVChatViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(
                AskMessageAttachment.class, QuestionViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(
                TextMessageAttachment.class, InputStatusViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(
                PokeMessageAttachment.class, PokeViewHolder.class);
        NimUIKit.registerTipMsgViewHolder(
                TipMsgViewHolder.class);
    }

    private static void registerSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Only incoming messages react; taps on the user's own avatar do nothing.
                if (message.getDirect() == MsgDirectionEnum.In) {
                    // 点击头像跳转到用户详情，系统通知账号和空账号除外
                    if (TextUtils.equals(message.getFromAccount(), UserInfoManager.getYunxinServiceAccid())) {
                    } else if(message.getFromAccount()==null||TextUtils.isEmpty(message.getFromAccount())){
                    }else {
                        // Reached only when the sender is neither the system service account nor a
                        // null or empty account; the two empty branches above absorb those cases.
                        ActivityUtil.startUserDetailActivity(message.getFromAccount());
                    }

                }
            }

            // Long clicks and acknowledgement clicks are accepted but ignored.
            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }


            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        };
        NimUIKit.setSessionListener(listener);
    }

    /**
     * Only the digest text changes. The service account shows the configured service description,
     * or a fallback saying system notifications will be passed on. The greeting account shows a
     * fixed prompt to see who greeted you. Every other contact gets the default digest.
     */
    private static RecentCustomization getRecentCustomization() {
        if (null == recentCustomization) {
            recentCustomization = new DefaultRecentCustomization() {
                @Override
                public String getDefaultDigest(RecentContact recent) {
                    if (recent.getContactId().equals(UserInfoManager.getYunxinServiceAccid())) {
                        if (TextUtils.isEmpty(UserInfoManager.getServiceDesc())) {
                            return "系统通知我都会告诉你哦~！";
                        }
                        return UserInfoManager.getServiceDesc();
                    } else if (recent.getContactId().equals(UserInfoManager.getGreetServiceAccid())) {
                        return "点击查看和你打招呼的用户~！";
                    }
                    return super.getDefaultDigest(recent);
                }
            };
        }
        return recentCustomization;
    }

    /**
     * Sessions get an empty action list and stickers enabled; the onActivityResult override only
     * forwards to the base.
     */
    private static SessionCustomization getSessionCustomization() {
        if (null == sessionCustomization) {
            sessionCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };
            ArrayList<BaseAction> actions = new ArrayList<>();
            sessionCustomization.actions = actions;
            sessionCustomization.withSticker = true;
        }
        return sessionCustomization;
    }

    /**
     * Returning true marks a message to be ignored by revoke handling. Call records, questions,
     * voice chat invitations and anything extending BaseMessageAttachment are ignored by type, and
     * so is every message whose session id equals the logged-in account.
     */
    private static void registerRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof AVChatAttachment
                            || message.getAttachment() instanceof AskMessageAttachment || message.getAttachment() instanceof VoiceChatMessageAttachment
                            || message.getAttachment() instanceof BaseMessageAttachment) {
                        return true;
                    }
                }
                // 与自己账号的会话中的消息
                if ((NimUIKit.getAccount()).equals(message.getSessionId())) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The second argument, true, registers NimMessageRevokeObserver for revoke notifications.
     */
    private static void registerRevokeObserver() {
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    /**
     * Returns true for every message, so no message passes the forward filter.
     */
    private static void registerForwardFilter() {
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return true;
            }
        });
    }
}
