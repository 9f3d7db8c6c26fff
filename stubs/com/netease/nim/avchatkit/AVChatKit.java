// Stand-in for NetEase AVChatKit (not served): a call is a device and media job and is not rebuilt.
// outgoingCall starts a call in AVChatManager (unless one with that account is going on), records it
// in UserInfoManager (audio chat, account, name) and shows the plain stand-in call screen;
// AVChatManager.hangUp2 ends it: the audio flag is cleared, CancelFloatWindowEvent is posted and the
// screen closes. The last call asked for is kept so a test can see which account, name and type
// reached the kit.
package com.netease.nim.avchatkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.netease.nim.avchatkit.activity.AVChatStandInActivity;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.CancelFloatWindowEvent;

import org.greenrobot.eventbus.EventBus;

public class AVChatKit {
    private static Context context;
    private static AVChatOptions options;
    private static String account;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;
    private static String lastCallAccount;
    private static String lastCallName;
    private static int lastCallType;
    private static String currentCallAccount;
    private static long callBase;

    public static void setContext(Context context) {
        AVChatKit.context = context;
    }

    public static void init(AVChatOptions options) {
        AVChatKit.options = options;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        teamDataProvider = provider;
    }

    /**
     * Calls an account (callType and source as the app passes them). A call already going on with
     * the same account is shown again rather than started anew.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        lastCallAccount = account;
        lastCallName = displayName;
        lastCallType = callType;
        AVChatManager manager = AVChatManager.getInstance();
        if (manager.getCurrentChatId() == 0 || account == null || !account.equals(currentCallAccount)) {
            currentCallAccount = account;
            callBase = SystemClock.elapsedRealtime();
            manager.startCall(account, new Runnable() {
                @Override
                public void run() {
                    currentCallAccount = null;
                    UserInfoManager.setIsChatingAudio(false);
                    EventBus.getDefault().post(new CancelFloatWindowEvent());
                    AVChatStandInActivity.close();
                }
            });
        }
        String name = displayName;
        if ((name == null || name.isEmpty()) && userInfoProvider != null) {
            name = userInfoProvider.getUserDisplayName(account);
        }
        UserInfoManager.setIsChatingAudio(true);
        UserInfoManager.setIsChattingAccid(account);
        UserInfoManager.setIsChattingName(name);
        Context from = context != null ? context : AVChatKit.context;
        Intent intent = new Intent(from, AVChatStandInActivity.class);
        intent.putExtra(AVChatStandInActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(AVChatStandInActivity.EXTRA_NAME, name);
        intent.putExtra(AVChatStandInActivity.EXTRA_TYPE, callType);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** when the current call started (SystemClock.elapsedRealtime()) */
    public static long getCallBase() {
        return callBase;
    }

    public static String getLastCallAccount() {
        return lastCallAccount;
    }

    public static String getLastCallName() {
        return lastCallName;
    }

    public static int getLastCallType() {
        return lastCallType;
    }
}
