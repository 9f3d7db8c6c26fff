package com.evranor.makefriends.main;

import com.blankj.utilcode.util.AppUtils;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.awen.photo.FrescoImageLoader;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.evranor.makefriends.initial.Activity.SplashActivity;
import com.liaohai.sq.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.AppRouter;
import unnamed.CustomMsgRegistry;
import unnamed.HttpClientManager;
import androidx.multidex.MultiDex;

/**
 * 自定义 ApplicationLike 类继承 DefaultApplicationLike
 * 用于回调 Application 的生命周期
 */

public class MyTinkerApplicationLike extends DefaultApplicationLike {


    /**
     * Application handed in by the Tinker loader. Every SDK init below uses this field rather than
     * the ApplicationLike itself.
     */
    private Application mApplication;

    public MyTinkerApplicationLike(Application application, int tinkerFlags,
                                   boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                   long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        mApplication = application;
        // Published statically in the constructor so ApplicationHolder is filled before
        // onBaseContextAttached and onCreate run.
        ApplicationHolder.instance = mApplication;
    }

    @Override
    public void onCreate() {
        // Init order: app code and channel first, then network, analytics, crash, IM and image
        // loading. Debug switches are applied before AppRouter.init, so keep that order when
        // adding steps.
        super.onCreate();
        initAppData();
        initOkGo();
        initUmeng();
        initBugly();
        initNIM();
        initPhotoView();
        if (AppUtils.isAppDebug()) {
            AppRouter.enableLog();
            AppRouter.enableDebug();
        }
        AppRouter.init(mApplication);
    }

    /**
     * Fixed app code and channel. If setting them throws, the catch branch stores fallback values
     * so both are never left unset.
     */
    private void initAppData() {
        try {
            UserInfoManager.setAppCode("20001");
            UserInfoManager.setAppChannel("xiaomi");
        } catch (Exception e) {
            UserInfoManager.setAppCode("default");
            UserInfoManager.setAppChannel("channel");
        }
    }

    /**
     * Runs before onCreate. MultiDex is installed before Tinker so classes in secondary dex files
     * can be loaded by everything that follows.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * ApplicationLike is not an Application, so lifecycle callbacks are registered on the real
     * application object.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


    /**
     * Logging is switched on unconditionally. The push secret argument is passed as null.
     */
    private void initUmeng() {
        //日志模式
        UMConfigure.setLogEnabled(true);
        //初始化友盟SDK
        UMConfigure.init(mApplication, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(mApplication, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Shared HTTP client: read, write and connect timeouts are each 60000 ms, that is 60 s.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //全局的读取超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        // 不使用系统代理
        builder.proxySelector(new ProxySelector() {
                    // Every URI gets NO_PROXY, so requests go direct whatever proxy the device has
                    // configured.
                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }

                    // Left empty because a proxy is never chosen, so there is no proxy failure to
                    // record.
                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                    }
                }
        );

        HttpClientManager.getInstance().init(mApplication).setOkHttpClient(builder.build());
    }

    /**
     * Bugly debug mode follows AppUtils.isAppDebug(). The upgrade check period is 2 * 60 * 1000 =
     * 120000 ms, two minutes. Upgrade dialogs are limited to MainActivity.
     */
    private void initBugly() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(mApplication);
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // LinkedHashMap keeps the extra crash entries in insertion order.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                Log.v("application", "onCrash");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    Log.v("application", "onCrashHan");
                    // UTF-8 is always available, so the catch only logs and returns null for no
                    // extra data.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    Log.v("application", "onCrashHan exception");
                    return null;
                }
            }
        });

        // 初始化Bugly
        Bugly.init(mApplication, "YOUR_BUGLY_APP_ID", AppUtils.isAppDebug(), userStrategy);

        //是否自动初始化
        Beta.autoInit = true;
        //是否自动检查升级
        Beta.autoCheckUpgrade = true;
        //是否自动下载
        Beta.autoDownloadOnWifi = true;
        //是否显示弹窗提示用户升级
        Beta.showInterruptedStrategy = true;
        //是否显示消息通知
        Beta.enableNotification = true;
        Beta.showInterruptedStrategy = true;
        //升级检查周期设置
        Beta.upgradeCheckPeriod = 2 * 60 * 1000;
        // 设置Wifi下自动下载
        Beta.autoDownloadOnWifi = true;
        // 设置apk保存位置
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        //设置可以显示弹窗的Activity，不设置默认所有Activity都可以显示弹窗；
        Beta.canShowUpgradeActs.add(MainActivity.class);
    }

    /**
     * 初始化云信
     */
    public void initNIM() {

        // Must precede NIMClient.init: loginInfo(), evaluated as its argument, calls
        // AVChatKit.setAccount.
        AVChatKit.setContext(mApplication);

        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(mApplication, loginInfo(), options());

        // 初始化UIKit模块
        if (NIMUtil.isMainProcess(mApplication)) {
            // NIMClient.init runs in every process; the UI kit and AV chat kit are set up only in
            // the main process.
            initUiKit();
            initAVChatKit();
        }
    }

    /**
     * 初始化云信UI模块
     */
    private void initUiKit() {
        // UIKit is initialised before custom messages are registered and before a stored account
        // is marked logged in.
        NimUIKit.init(mApplication);
        CustomMsgRegistry.init();

        String mAccid = UserInfoManager.getUserNimAccid();
        // Only a non-empty stored account is passed to loginSuccess.
        if (mAccid != null && !TextUtils.isEmpty(mAccid)) {
            NimUIKit.loginSuccess(mAccid);
        }
    }

    private void initAVChatKit() {
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
                // todo 退出应用
            }
        };
        // Entrance activity and notification icon are set before AVChatKit.init reads the options.
        avChatOptions.entranceActivity = SplashActivity.class;
        avChatOptions.notificationIconRes = R.drawable.shape_voice_chat_icon;// 通知图标
        AVChatKit.init(avChatOptions);

        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // Delegates to the UIKit provider so both kits resolve the same user data.
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });

        // 设置群聊相关资料提供者(若不需要默认不用设置)
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    /**
     * 配置 SDK 初始化时需要的信息
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping a notification opens MainActivity. Ring and vibration are off and notifications
        // are not folded.
        config.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        config.ring = false;
        config.vibrate = false;
        config.notificationFolded = false;
        options.statusBarNotificationConfig = config;

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(mApplication);

        // 定制通知栏提醒文案（可选，如果不定制将采用SDK默认文案）
        options.messageNotifierCustomization = new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                // Custom messages get a fixed voice-call invitation text. Every other type returns
                // null.
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    return "对方邀请您语音通话";
                }

                return null;
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                return null;
            }

            @Override
            public String makeRevokeMsgTip(String s, IMMessage iMMessage) {
                return null;
            }

        };

        return options;
    }

    /**
     * 如果已经存在用户登录信息，返回LoginInfo，否则返回null即可
     */
    private LoginInfo loginInfo() {
        // An empty account returns null, so the SDK skips auto-login. The token is not checked. A
        // non-empty account is also given to AVChatKit as a side effect.
        String mAccid = UserInfoManager.getUserNimAccid();// 帐号
        String mToken = UserInfoManager.getUserNimToken();

        if (TextUtils.isEmpty(mAccid)) {
            return null;
        } else {
            AVChatKit.setAccount(mAccid);
            return new LoginInfo(mAccid, mToken);
        }
    }

    private void initPhotoView() {
        FrescoImageLoader.init(mApplication);
    }


}
