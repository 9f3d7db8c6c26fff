/*
 * Runs the bottom-tab home screen and, for as long as it exists, listens for instant-messaging,
 * call and app-lifecycle events. onCreate registers several NIMClient observers, an app status
 * listener, a 25-second sync timer and EventBus. onDestroy removes each of them through the same
 * field references, so those fields must not be reassigned in between. Incoming messages drive the
 * unread badge, a sliding in-window message banner, a saved missed-call list and two
 * comma-terminated uuid strings in UserInfoManager, which the DeleteHistoryMsgEvent handler later
 * deletes. Call flags in UserInfoManager decide whether an audio-call float window is shown,
 * hidden, or the call screen is reopened.
 */
package com.evranor.makefriends.main;

import java.util.HashMap;
import android.app.Activity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlertViewInfo;
import com.sylavex.lib.bean.CallInfo;
import com.sylavex.lib.bean.ChatRecordInfo;
import com.sylavex.lib.bean.GreetListInfo;
import com.sylavex.lib.bean.TokenInfo;
import com.sylavex.lib.dialogFragment.GreetDialogFragment;
import com.sylavex.lib.event.CancelFloatWindowEvent;
import com.sylavex.lib.event.CloseActivityEvent;
import com.sylavex.lib.event.CustomMsgTypeEvent;
import com.sylavex.lib.event.DeleteHistoryMsgEvent;
import com.sylavex.lib.event.PictureMessageEvent;
import com.sylavex.lib.event.RelatedUserEvent;
import com.sylavex.lib.event.SendImgPathEvent;
import com.sylavex.lib.event.ShowFloatWindowAudioTimeEvent;
import com.sylavex.lib.event.ShowFloatWindowEvent;
import com.sylavex.lib.fragment.NoticeFragment;
import com.sylavex.lib.netRequestUtil.DataAnalysisUtil;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.TipInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.AlertAdUtil;
import com.sylavex.lib.util.DataFormatUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.MissedCallUtil;
import com.sylavex.lib.util.TimeUtil;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.liaohai.sq.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.project.module_sixth.topbar.SixthTopTabFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.blankj.utilcode.util.AppUtils;
import unnamed.PrefsUtil;
import unnamed.ToastUtil;
import com.bumptech.glide.Glide;
import unnamed.bmy;
import unnamed.cah;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentTransaction;
import unnamed.MessageListFragment;
import unnamed.MessageTabsFragment;
import unnamed.MineFragment;
import unnamed.NearMaleRecommendFragment;
import unnamed.NearbyUserFragment;
import unnamed.OneStarUserFragment;
import unnamed.RecommendedMaleFragment;
import unnamed.SixthDiscoveryFragment;
import unnamed.SixthHomeFragment;
import unnamed.SixthVoiceChatHomeFragment;
import unnamed.TextMessageAttachment;
import unnamed.ThreeStarUserFragment;
import unnamed.TwoStarUserFragment;
import unnamed.UserListFragment;
import unnamed.HomeTabFragment;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Calls syncAppStatus on every tick. It is created in startSyncTimer and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    private RelativeLayout newMsgLayout;
    private RCImageView newMsgAvatar;
    private TextView nameText, contentText, ageText;
    /**
     * Built by initTabs, with index i belonging to the i-th bottom tab. switchTab indexes into it
     * directly, so an index must stay below its size, which is four or five depending on the
     * branch taken.
     */
    private List<Fragment> fragments;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    private int totalUnreadCount = 0, pendingCount = 0;
    /**
     * Holds "0" while no message banner is attached to the decor view and "1" from
     * showToastAnimated until hideView removes it. showNewMessageToast only displays a banner in
     * state "0", so banners never stack.
     */
    private String floatViewState = "0";
    /**
     * Sent as the "status" parameter of every syncAppStatus request.
     */
    private int appStatus = 1;
    private boolean needBadWordUpdate = true;
    /**
     * Static handle to the live activity, set in onCreate.
     */
    public static MainActivity instance;
    /**
     * Holds incoming missed or rejected calls. It is restored from the "ChatRecordInfolist"
     * preference in initData and re-saved whole after each append.
     */
    private List<ChatRecordInfo> chatRecordList = new ArrayList<>();
    private RelativeLayout fullLayout;
    private ImageView floatBallImage;
    private Chronometer audioChronometer;
    /**
     * Starts as an empty AlertViewInfo so the float ball click handler has an object to read
     * before the popup request returns. It is replaced when that request succeeds.
     */
    private AlertViewInfo popupInfo = new AlertViewInfo();
    /**
     * Kept so onDestroy can unregister the exact observer instance that was registered.
     */
    private Observer<CustomNotification> customNotificationObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the observers are registered, so callbacks that reach the activity through
        // this field find it.
        instance = this;
        setContentView(R.layout.activity_main);
        // Each of these registrations is undone in onDestroy by passing false with the same
        // observer field. Adding a new observer here needs a matching line there.
        registerMessageObserver();
        registerRecentContactObserver();
        registerOnlineStatusObserver();
        registerCustomNotificationObserver();
        startSyncTimer();
        registerRecentContactDeletedObserver();
        setupAVChatCallback();
        // Fills the badge from the SDK total before any observer callback arrives.
        refreshUnreadCount();
        // May start a network fetch of the bad-word list, depending on the stored timestamp.
        checkBadWordUpdate();
        // This is the counterpart of the isRegistered and unregister calls in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 注册并处理自定义通知事件。
     */
    private void registerCustomNotificationObserver() {
        // Parses the notification content as CallInfo and dispatches on its actionType string.
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                handleNotification(message);
            }

            public void handleNotification(CustomNotification message) {
                try {
                    // Empty content is skipped. Content that fails to parse, or a non-numeric
                    // channelId, throws into the empty catch, so such a notification is dropped
                    // without any trace.
                    if (message.getContent() != null && !TextUtils.isEmpty(message.getContent())) {
                        L.v("CustomNotification:", message.getContent());
                        CallInfo callInfo = GsonFactory.fromJson(message.getContent(), CallInfo.class);
                        // Action types other than these five fall through with no effect. "liked"
                        // and "viewed" both post a RelatedUserEvent carrying the type string
                        // itself.
                        if ("voiceChat".equals(callInfo.getActionType())) {
                            handleVoiceChatAction(message);
                        } else if ("receiveNewVcNotice".equals(callInfo.getActionType())) {
                            handleReceiveNewVcNoticeAction();
                        } else if ("liked".equals(callInfo.getActionType())) {
                            EventBus.getDefault().post(new RelatedUserEvent(callInfo.getActionType()));
                        } else if ("viewed".equals(callInfo.getActionType())) {
                            EventBus.getDefault().post(new RelatedUserEvent(callInfo.getActionType()));
                        } else if ("deleteChannel".equals(callInfo.getActionType())) {
                            // The channel id arrives as a string and is parsed to the long the
                            // call manager uses. For example, "42" hangs up only when call 42 is
                            // current.
                            hangUpChannel(Long.parseLong(callInfo.getChannelId()));
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Passing true registers the observer; onDestroy passes false with the same instance.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);


    }

    /**
     * 结束音视频通话。
     *
     * @param chatId 通话的标识符
     */
    private void hangUpChannel(long chatId) {
        // The logging is wrapped so that a failure while reading the current id cannot stop the
        // comparison below.
        try {
            L.v("deleteChannel:channelId:", AVChatManager.getInstance().getCurrentChatId() + ":::");
            L.v("deleteChannel:chatId:", chatId + ":::");
        } catch (Exception e) {
        }
        // Only the current call is hung up. A notification for a different channel returns here.
        if (chatId != AVChatManager.getInstance().getCurrentChatId()) {
            return;
        }
        // The outcome of the hang-up is only logged in all three callbacks.
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                L.v("deleteChannel:", "onSuccessonSuccess");
            }

            @Override
            public void onFailed(int code) {
                L.v("hangup", "hangup onFailed->" + code);
            }

            @Override
            public void onException(Throwable e) {
                L.v("hangup", "hangup onException->" + e);
            }
        });
        // Posted as soon as the hang-up request is issued, without waiting for onSuccess.
        // Subscribers therefore close their screen even if the hang-up later fails.
        EventBus.getDefault().post(new CloseActivityEvent(""));
    }

    /**
     * 处理语音聊天动作。
     *
     * @param message 自定义通知消息
     */
    private void handleVoiceChatAction(CustomNotification message) {
        // The match screen opens only when one-key match is on and the float window is not folded.
        // showFloatWindowAudio sets the fold flag and hideFloatWindowAudio clears it, so matches
        // are ignored while the float window is up. The raw notification JSON is passed on under
        // "content".
        if (UserInfoManager.getIsShowOneKeyMatch() && !UserInfoManager.getIsFoldAVChat()) {
            Bundle bundle = new Bundle();
            bundle.putString("content", message.getContent());
            toActivity(ReceiveMatchActivity.class, bundle);
        }
    }

    /**
     * 处理接收新语音聊天通知的动作。
     */
    private void handleReceiveNewVcNoticeAction() {
        // Acts only when the app code equals "99999". Clicking the fourth tab hides this layout
        // again under the same condition.
        if (UserInfoManager.getAppCode().equals("99999")) {
            anchorNoticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示一个新的消息提示。
     *
     * @param message IM消息对象
     */
    public void showNewMessageToast(IMMessage message) {
        // The flag is set true in onResume, initData and every tab click, and false in onPause.
        // Banners therefore appear only while this activity is in the foreground.
        if (!UserInfoManager.getIsShowNewMsgToast()) {
            return;
        }
        // Round-trips the message's remote extension map through Gson so it can be read as a
        // TipInfo.
        TipInfo tipInfo = GsonFactory.fromJson(new Gson().toJson(message.getRemoteExtension()), TipInfo.class);
        String avatarUrl;
        // Uses an explicit non-empty userAvatar as is. Otherwise it builds the scheme plus "://"
        // followed by avatarUrlArr joined with "/" and no trailing slash, so a three-element array
        // yields the scheme, then the three parts separated by two slashes.
        if (tipInfo.getUserAvatar() != null && !TextUtils.isEmpty(tipInfo.getUserAvatar())) {
            avatarUrl = tipInfo.getUserAvatar();
        } else {
            avatarUrl = tipInfo.getAvatarHttpType() + "://";
            for (int i = 0; i < tipInfo.getAvatarUrlArr().size(); i++) {
                if (i == tipInfo.getAvatarUrlArr().size() - 1) {
                    avatarUrl = avatarUrl + tipInfo.getAvatarUrlArr().get(i);
                } else {
                    avatarUrl = avatarUrl + tipInfo.getAvatarUrlArr().get(i) + "/";
                }
            }
        }
        // A fresh banner view is inflated for each message. The view fields below are repointed at
        // the newest one.
        View toastLayout = getLayoutInflater().inflate(R.layout.toast_new_message, null);
        newMsgLayout = toastLayout.findViewById(R.id.rl_new_msg);
        newMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this message, so tapping the banner opens a P2P session with its
                // sender.
                NimUIKit.startP2PSession(MainActivity.this, message.getFromAccount());
            }
        });
        newMsgAvatar = toastLayout.findViewById(R.id.img_icon);
        Glide.with(MainActivity.this)
                .load(avatarUrl)
                .into(newMsgAvatar);
        nameText = toastLayout.findViewById(R.id.tv_name);
        nameText.setText(message.getFromNick());
        contentText = toastLayout.findViewById(R.id.tv_content);
        // Only these four types set text; any other type leaves the layout's default.
        // handleIncomingMessage calls this method only for these four types.
        if (message.getMsgType() == MsgTypeEnum.text) {
            contentText.setText(message.getContent());
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            contentText.setText("美女给你发来一张福利照片");
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            contentText.setText("美女给你发来一条语音消息");
        } else if (message.getMsgType() == MsgTypeEnum.location) {
            contentText.setText("美女给你发来一条位置消息");
        }
        ageText = toastLayout.findViewById(R.id.tv_age);
        // The age label is shown only when TipInfo carries an age, and is removed from layout
        // otherwise.
        if (tipInfo.getUserAge() != null) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(tipInfo.getUserAge() + "");
        } else {
            ageText.setVisibility(View.GONE);
        }
        // If a banner is already on screen, this one is fully built but never attached.
        if (floatViewState.equals("0")) {
            showToastAnimated(toastLayout);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banners while another screen is in front.
        UserInfoManager.setIsShowNewMsgToast(false);
        //将当前在聊天的好友至空
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points at this instance, so destroying an older activity
        // does not wipe a newer one's handle.
        if (instance == this) {
            instance = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Each call below undoes one registration made in onCreate or setupAVChatCallback, using
        // the same stored reference.
        AppUtils.unregisterAppStatusChangedListener(appStatusChangedListener);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentContactDeletedObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化未阅计数
     */
    private void refreshUnreadCount() {
        // Called on every recent-contact change, contact deletion and tab click, so the badge
        // follows the SDK's own unread total.
        totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        updateMessageBadge(totalUnreadCount);

    }

    /**
     * 更新未读的数量
     */
    public void updateMessageBadge(int newMessageCount) {
        // Zero hides all three labels. A non-zero count writes the number into all three but makes
        // only the second one visible. For example, 5 shows "5" on the second label, while the
        // first and third keep their previous visibility.
        if (newMessageCount == 0) {
            messageNumFirst.setVisibility(View.GONE);
            messageNumSecond.setVisibility(View.GONE);
            messageNumThird.setVisibility(View.GONE);
        }
        if (newMessageCount != 0) {
            messageNumFirst.setText(String.valueOf(newMessageCount));
            messageNumSecond.setText(String.valueOf(newMessageCount));
            messageNumThird.setText(String.valueOf(newMessageCount));
        }
        if (newMessageCount != 0) {
            messageNumSecond.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout tabFirstLayout, tabSecondLayout, tabThirdLayout, tabFourLayout, anchorNoticeLayout, tabFiveLayout;
    private ImageView tabFirstIcon, tabSecondIcon, tabThirdIcon, tabFourthIcon, tabFifthIcon;
    private TextView tabFirstText, tabSecondText, tabThirdText, tabFourthText, tabFifthText, messageNumFirst, messageNumSecond, messageNumThird;

    @Override
    public void initView(Bundle view) {
        // These lookups must come before initTabs, which sets tab icons and texts and hides
        // tabFiveLayout.
        super.initView(view);
        tabFirstLayout = findViewById(R.id.rl_tab_first);
        tabSecondLayout = findViewById(R.id.rl_tab_second);
        tabThirdLayout = findViewById(R.id.rl_tab_third);
        tabFourLayout = findViewById(R.id.rl_tab_four);
        tabFiveLayout = findViewById(R.id.rl_tab_five);
        // The first tab starts selected to match the switchTab(0) call in initData.
        tabFirstLayout.setSelected(true);
        anchorNoticeLayout = findViewById(R.id.rl_anchor_notice);
        tabFirstIcon = findViewById(R.id.img_tab_first);
        tabSecondIcon = findViewById(R.id.img_tab_second);
        tabThirdIcon = findViewById(R.id.img_tab_third);
        tabFourthIcon = findViewById(R.id.img_tab_fourth);
        tabFifthIcon = findViewById(R.id.img_tab_fifth);
        tabFirstText = findViewById(R.id.tv_tab_first);
        tabSecondText = findViewById(R.id.tv_tab_second);
        tabThirdText = findViewById(R.id.tv_tab_third);
        tabFourthText = findViewById(R.id.tv_tab_fourth);
        tabFifthText = findViewById(R.id.tv_tab_fifth);

        messageNumFirst = findViewById(R.id.tv_message_num_first);
        messageNumSecond = findViewById(R.id.tv_message_num_second);
        messageNumThird = findViewById(R.id.tv_message_num_third);
        fullLayout = findViewById(R.id.rl_full);
        floatBallImage = findViewById(R.id.floatBall);
        initTabs();
    }

    @Override
    public void setListener() {
        super.setListener();
        // All five tabs share onClick, which dispatches on the view id.
        tabFirstLayout.setOnClickListener(this);
        tabSecondLayout.setOnClickListener(this);
        tabThirdLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);
        tabFiveLayout.setOnClickListener(this);
    }

    /**
     * Index of the fragment currently shown. It starts at 0, so the first switchTab(0) treats
     * fragment 0 as the current one.
     */
    private int currentTab;

    /**
     * 切换到指定的Fragment并根据需要更新界面。
     * 索引不为0且与当前显示的Fragment相同时不做切换。
     *
     * @param currentTab 当前要显示的Fragment的索引。
     */
    public void switchTab(int currentTab) {
        // Runs even when the switch below is skipped.
        UserInfoManager.setIsShowOneKeyMatch(true);
        // Repeating tab 0 is not skipped and re-runs the hide and show for fragment 0; repeating
        // any other tab returns. For example, while on tab 2, clicking tab 2 does nothing, but
        // clicking tab 0 while on tab 0 commits a transaction.
        if (currentTab != 0 && currentTab == this.currentTab) {
            return;
        }
        Fragment to = fragments.get(currentTab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 隐藏当前Fragment
        if (!fragments.get(this.currentTab).isHidden()) {
            transaction.hide(fragments.get(this.currentTab));
        }

        // On its first visit a fragment is added with its simple class name as tag. After that it
        // is only shown or hidden, so its views and state persist across tab changes.
        if (!to.isAdded()) {
            L.v("Main", "添加了" + to.toString());
            transaction.add(R.id.fl_container, to, to.getClass().getSimpleName());
            transaction.show(to);
        } else {
            L.v("Main", "展示了" + to.toString());
            transaction.show(to);
        }

        // commit schedules the transaction rather than running it at once. currentTab is updated
        // immediately, so a quick second call compares against the new index.
        transaction.commit();
        this.currentTab = currentTab;
    }


    /**
     * 初始化标签页，根据用户性别和自定义属性来确定显示的片段和布局。
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        // When getUserSex() is 1, four tabs are built. The order of the adds fixes which fragment
        // each tab index opens. Tab five is hidden, so index 4 is never requested from a click.
        if (UserInfoManager.getUserSex() == 1) {
            List<Fragment> firstFragments = new ArrayList<>();
            firstFragments.add(NearbyUserFragment.newInstance());
            List<String> firstTitles = new ArrayList<>();
            firstTitles.add("热门");
            fragments.add(SixthTopTabFragment.newInstance(firstFragments, firstTitles, true));

            List<Fragment> Fragments = new ArrayList<>();
            Fragments.add(UserListFragment.newInstance());
            List<String> Titles = new ArrayList<>();
            Titles.add("推荐");
            fragments.add(SixthTopTabFragment.newInstance(Fragments, Titles, true));

            List<Fragment> messageFragments = new ArrayList<>();
            messageFragments.add(MessageListFragment.createInstance());
            messageFragments.add(NoticeFragment.newInstance());
            List<String> messageTitles = new ArrayList<>();
            messageTitles.add("消息");
            messageTitles.add("通知");
            fragments.add(SixthTopTabFragment.newInstance(messageFragments, messageTitles, true));

            fragments.add(MineFragment.getInstance());

            tabFiveLayout.setVisibility(View.GONE);
            tabFirstIcon.setImageResource(R.drawable.selector_tab_female_first);
            tabSecondIcon.setImageResource(R.drawable.selector_tab_female_second);
            tabThirdIcon.setImageResource(R.drawable.selector_tab_female_third);
            tabFourthIcon.setImageResource(R.drawable.selector_tab_female_fourth);
            tabFirstText.setText("热门");

            tabSecondText.setText("推荐");
            tabThirdText.setText("消息");
            tabFourthText.setText("我的");

        } else {
            // UI type "a" also builds four tabs, with its own second-tab fragment, icon and title,
            // and hides tab five.
            if (UserInfoManager.getShowUiType().equals("a")) {
                List<Fragment> firstFragment = new ArrayList<>();
                firstFragment.add(RecommendedMaleFragment.newInstance());
                firstFragment.add(OneStarUserFragment.newInstance());
                firstFragment.add(TwoStarUserFragment.newInstance());
                firstFragment.add(ThreeStarUserFragment.newInstance());
                firstFragment.add(NearMaleRecommendFragment.newInstance());
                List<String> firstTitle = new ArrayList<>();
                firstTitle.add("热门");
                firstTitle.add("1星");
                firstTitle.add("2星");
                firstTitle.add("3星");
                firstTitle.add("附近");
                fragments.add(SixthTopTabFragment.newInstance(firstFragment, firstTitle, false));

                List<Fragment> secondFragment = new ArrayList<>();
                secondFragment.add(SixthDiscoveryFragment.newInstance());
                List<String> secondTitle = new ArrayList<>();
                secondTitle.add("动态");
                fragments.add(SixthTopTabFragment.newInstance(secondFragment, secondTitle, true));

                List<Fragment> thirdFragment = new ArrayList<>();
                thirdFragment.add(MessageListFragment.createInstance());
                thirdFragment.add(NoticeFragment.newInstance());
                List<String> thirdTitle = new ArrayList<>();
                thirdTitle.add("消息");
                thirdTitle.add("通知");
                fragments.add(SixthTopTabFragment.newInstance(thirdFragment, thirdTitle, true));
                fragments.add(MineFragment.getInstance());
                tabFiveLayout.setVisibility(View.GONE);
                tabFirstIcon.setImageResource(R.drawable.selector_tab_female_first);
                tabSecondIcon.setImageResource(R.drawable.selector_tab_male_a_second);
                tabThirdIcon.setImageResource(R.drawable.selector_tab_female_third);
                tabFourthIcon.setImageResource(R.drawable.selector_tab_female_fourth);

                tabFirstText.setText("热门");
                tabSecondText.setText("动态");
                tabThirdText.setText("消息");
                tabFourthText.setText("我的");

            } else {
                // Any other case builds five fragments. Tab icons and texts keep their layout
                // defaults and tab five stays visible.
                fragments.add(HomeTabFragment.getInstance());
                fragments.add(SixthHomeFragment.getInstance());
                fragments.add(MessageTabsFragment.getInstance());
                fragments.add(SixthVoiceChatHomeFragment.getInstance());
                fragments.add(MineFragment.getInstance());
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Shows the first tab before the requests below.
        switchTab(0);
        // A failure in any of these three calls is swallowed, so the chat-record restore and the
        // flags below still run.
        try {
            requestFloatBallData();
            // The greet list is requested only when no user token is stored.
            if (TextUtils.isEmpty(UserInfoManager.getUserToken())) {
                requestGreetList();
            }
            AlertAdUtil.showAlertAdWithActivity(this, "recTab");

        } catch (Exception exception) {

        }
        // Restores the records saved by handleIncomingMessage, so later appends re-save the full
        // list rather than only the new entries.
        if (PrefsUtil.getString("ChatRecordInfolist") != null && !PrefsUtil.getString("ChatRecordInfolist").equals("")) {
            ArrayList<ChatRecordInfo> list = DataUtil.jsonToArrayList(PrefsUtil.getString("ChatRecordInfolist"), ChatRecordInfo.class);
            chatRecordList.addAll(list);
        }
        // Scene 3 is what syncAppStatus reports as "scene" from now on.
        UserInfoManager.setIsShowNewMsgToast(true);
        UserInfoManager.setActivityScene(3);

    }

    /**
     * 显示打招呼对话框
     *
     * @param content 对话框内容
     */
    private void showGreetDialog(String content) {
        GreetDialogFragment fragment = new GreetDialogFragment();
        Bundle bundle = new Bundle();
        // The raw response JSON is passed to the dialog unparsed.
        bundle.putString("greetInfo", content);
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * 请求打招呼列表，不为空时显示打招呼对话框
     */
    private void requestGreetList() {
        OkGoUtils.doStringPostRequest(this, null, "/v1/ta/getGreetList", hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // An empty list shows nothing, and a parse failure is swallowed. The
                            // dialog receives the original result string, not the parsed list.
                            List<GreetListInfo> list = DataUtil.jsonToArrayList(result, GreetListInfo.class);
                            if (list.size() == 0) {
                            } else {
                                showGreetDialog(result);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }

    /**
     * 在活动的结果返回时处理接收到的数据。
     *
     * @param requestCode 请求代码，用于区分不同的请求。
     * @param resultCode  结果代码，用于区分不同的结果。
     * @param data        结果数据，包含了返回的意图数据。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.v("Main", "requestCode" + requestCode);
        // Code 102 checks only that data is present, not resultCode. Below API 21 it just shows a
        // failure toast. On newer versions only the first entry of bmy.a(data) is used, and its
        // d() value is posted.
        if (data != null && requestCode == 102) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<LocalMedia> medias = bmy.a(data);
                if (medias.size() != 0) {

                    String imgPath = medias.get(0).d();
                    EventBus.getDefault().post(new SendImgPathEvent(imgPath));
                }
            } else {
                Toast.makeText(getBaseContext(), "上传失败", Toast.LENGTH_LONG).show();

            }

        }
        // Code 188 requires RESULT_OK and forwards the whole media list in a PictureMessageEvent.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> medias = bmy.a(data);
            EventBus.getDefault().post(new PictureMessageEvent(medias));
        }
    }

    /**
     * 拦截返回键按下事件，处理返回键逻辑。
     *
     * @param keyCode 按下的键的代码。
     * @param event   键盘事件的详细信息。
     * @return 如果事件被处理，则返回true；否则，交给父类处理。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is never closed by default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回按钮的按下事件。
     * 此方法用于实现双击返回键退出应用程序的功能。
     * 如果两次返回键按下的时间间隔不超过2000毫秒，则认为是双击，执行关闭应用程序的操作。
     * 否则，仅提示用户再按一次可退出应用，记录当前时间用于下次比较。
     */
    private void handleBackPress() {
        // Exits only when the previous hinted press was at most 2000 ms ago. For example, presses
        // at 10000 and 11500 ms differ by 1500, which leads to exit; presses at 10000 and 12500
        // differ by 2500, which shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            L.v("MainActivity", "销毁执行了");
            finish();
            // Waits 500 ms after finish before notifying MobclickAgent and killing the process.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onKillProcess(getApplicationContext());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 500);
        }

    }

    /**
     * 点击事件处理方法。
     *
     * @param v 被点击的视图。
     */
    @Override
    public void onClick(View v) {
        try {
            // With no active call, an id of 0, any leftover call float window is removed on every
            // tab click.
            if (AVChatManager.getInstance().getCurrentChatId() == 0) {
                hideFloatWindowAudio();
            }
        } catch (Exception e) {

        }
        // Re-enables banners and refreshes the badge before switching tabs.
        UserInfoManager.setIsShowNewMsgToast(true);
        refreshUnreadCount();
        switch (v.getId()) {
            // Each case marks exactly one tab as selected and deselects the other four.
            case R.id.rl_tab_first:
                switchTab(0);
                tabFirstLayout.setSelected(true);
                tabSecondLayout.setSelected(false);
                tabThirdLayout.setSelected(false);
                tabFourLayout.setSelected(false);
                tabFiveLayout.setSelected(false);
                // The first and third tabs each trigger AlertAdUtil with their own scene key.
                AlertAdUtil.showAlertAdWithActivity(this, "recTab");
                break;
            case R.id.rl_tab_second:
                switchTab(1);
                tabFirstLayout.setSelected(false);
                tabSecondLayout.setSelected(true);
                tabThirdLayout.setSelected(false);
                tabFourLayout.setSelected(false);
                tabFiveLayout.setSelected(false);
                break;
            case R.id.rl_tab_third:
                switchTab(2);
                tabFirstLayout.setSelected(false);
                tabSecondLayout.setSelected(false);
                tabThirdLayout.setSelected(true);
                tabFourLayout.setSelected(false);
                tabFiveLayout.setSelected(false);
                AlertAdUtil.showAlertAdWithActivity(this, "msgTab");
                break;
            case R.id.rl_tab_four:
                switchTab(3);
                tabFirstLayout.setSelected(false);
                tabSecondLayout.setSelected(false);
                tabThirdLayout.setSelected(false);
                tabFourLayout.setSelected(true);
                tabFiveLayout.setSelected(false);
                // Clears the notice shown by handleReceiveNewVcNoticeAction under the same app
                // code check.
                if (UserInfoManager.getAppCode().equals("99999")) {
                    anchorNoticeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_tab_five:
                switchTab(4);
                tabFirstLayout.setSelected(false);
                tabSecondLayout.setSelected(false);
                tabThirdLayout.setSelected(false);
                tabFourLayout.setSelected(false);
                tabFiveLayout.setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * 在该页面恢复时调用。设置消息接收属性，管理AV聊天的显示状态。
     */
    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.setIsShowNewMsgToast(true);
        //设置消息接收在任何页面
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This applies on API 23 or later only. When PermissionUtils.isGrantedDrawOverlays() is false and an
                // audio chat is flagged, the call screen is reopened with arguments 2 and 1.
                if (PermissionUtils.isGrantedDrawOverlays() == false) {
                    if (UserInfoManager.getIsChatingAudio())
                        AVChatKit.outgoingCall(this, UserInfoManager.getIsChattingAccid(), UserInfoManager.getIsChattingName(), 2, 1);
                }
            }
        } catch (Exception e) {

        }
    }


    private Observer<RecentContact> recentContactDeletedObserver;

    /**
     * 注册最近联系人删除的观察者，删除后刷新未读数。
     */
    private void registerRecentContactDeletedObserver() {
        // Any contact deletion only re-reads the unread total; the deleted contact itself is not
        // inspected.
        recentContactDeletedObserver = new Observer<RecentContact>() {
            @Override
            public void onEvent(RecentContact recentContact) {
                handleRecentContactDeleted(recentContact);
            }

            public void handleRecentContactDeleted(RecentContact recentContact) {
                refreshUnreadCount();
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentContactDeletedObserver, true);
    }

    private Observer<List<IMMessage>> receiveMessageObserver;

    /**
     * 注册对消息事件的观察者，以便在有新消息时进行处理。
     */
    private void registerMessageObserver() {
        receiveMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                // 处理新收到的消息
                handleMessages(messages);
            }

            public void handleMessages(List<IMMessage> messages) {
                try {
                    // Null or empty batches are skipped. An exception in one message ends the loop
                    // for the rest of the batch.
                    if (messages != null && messages.size() > 0) {
                        for (IMMessage imMessage : messages) {
                            handleIncomingMessage(imMessage);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        };
        // 注册对消息事件的观察者
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, true);
    }

    /**
     * 处理接收到的 IMMessage 消息。
     *
     * @param imMessage IMMessage 对象，表示接收到的消息。
     */
    private void handleIncomingMessage(IMMessage imMessage) {
        if (imMessage == null) {
            return;
        }
        try {
            // Records only incoming missed or rejected calls. Calls whose sender is the user's own
            // account are skipped.
            if (imMessage.getAttachment() != null && imMessage.getAttachment() instanceof AVChatAttachment) {
                AVChatAttachment mAVChatAttachment = (AVChatAttachment) imMessage.getAttachment();
                if ((mAVChatAttachment.getState() == AVChatRecordState.Missed || mAVChatAttachment.getState() == AVChatRecordState.Rejected) &&
                        !imMessage.getFromAccount().equals(UserInfoManager.getUserNimAccid())) {
                    ChatRecordInfo chatRecordInfo = MissedCallUtil.setMissedCall(imMessage);
                    chatRecordList.add(chatRecordInfo);
                    // The whole list is re-serialized with fastjson on every append, overwriting
                    // the stored value.
                    PrefsUtil.putString("ChatRecordInfolist", JSON.toJSONString(chatRecordList));
                }
            }

            // 处理消息内容
            if (imMessage.getAttachment() != null && imMessage.getAttachment() instanceof TextMessageAttachment) {
                // Appends this message's uuid plus a comma to the stored list. For example, "u1,"
                // becomes "u1,u2,", and an empty store becomes "u2,".
                UserInfoManager.setDeleteMsgInUuid(UserInfoManager.getDeleteMsgInUuid() != null && !TextUtils.isEmpty(UserInfoManager.getDeleteMsgInUuid()) ? UserInfoManager.getDeleteMsgInUuid() + imMessage.getUuid() + "," : imMessage.getUuid() + ",");
            } else {
                // Every message without a TextMessageAttachment triggers a deletion pass over both
                // stored uuid lists.
                EventBus.getDefault().post(new DeleteHistoryMsgEvent(""));
            }

            // 检查远程扩展信息
            if (imMessage.getRemoteExtension() == null || TextUtils.isEmpty(imMessage.getFromNick()) || TextUtils.isEmpty(imMessage.getFromAccount())) {
                return;
            }

            // 检查消息类型
            if (imMessage.getMsgType() == MsgTypeEnum.text ||
                    imMessage.getMsgType() == MsgTypeEnum.image ||
                    imMessage.getMsgType() == MsgTypeEnum.audio ||
                    imMessage.getMsgType() == MsgTypeEnum.location) {
                showNewMessageToast(imMessage);
            }
        } catch (Exception e) {
            L.v("新消息处理失败，", "新消息处理失败");
        }
    }

    private Observer<List<RecentContact>> recentContactObserver;

    /**
     * 注册近期联系人的观察者。
     * 当近期联系人发生变化时，会触发回调函数进行处理。
     */
    private void registerRecentContactObserver() {
        // Refreshes the badge first, then tries to copy location data into contacts.
        recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                // 处理近期联系人的列表
                handleRecentContacts(recentContacts);
            }

            public void handleRecentContacts(List<RecentContact> recentContacts) {
                refreshUnreadCount();
                try {
                    for (RecentContact recentContact : recentContacts) {
                        // Only contacts without an extension are examined, and the two service
                        // accounts are always excluded.
                        if (recentContact.getExtension() == null && !recentContact.getContactId().equals(UserInfoManager.getYunxinServiceAccid()) && !recentContact.getContactId().equals(UserInfoManager.getGreetServiceAccid())) {
                            List<String> uuidList = new ArrayList<>();
                            uuidList.add(recentContact.getRecentMessageId());
                            // This is a blocking query run inside the observer callback, once per
                            // qualifying contact.
                            List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
                            IMMessage message = null;
                            if (msgList != null && msgList.size() > 0) {
                                message = msgList.get(0);
                            }
                            // Once an extension is set, the contact is skipped on later events.
                            // Contacts whose latest message has no "location" are queried again on
                            // every change.
                            if (message != null && message.getRemoteExtension() != null && message.getRemoteExtension().get("location") != null) {
                                //在联系人的扩展里面添加位置信息
                                Map<String, Object> map = new HashMap<>();
                                map.put("recentLocation", message.getRemoteExtension().get("location"));
                                recentContact.setExtension(map);
                                NIMClient.getService(MsgService.class).updateRecent(recentContact);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // 注册观察者，开始监听近期联系人的变化
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    private Observer<StatusCode> onlineStatusObserver;

    private Utils.OnAppStatusChangedListener appStatusChangedListener;

    /**
     * 注册在线状态观察者，当用户的在线状态发生变化时，进行相应的处理。
     */
    private void registerOnlineStatusObserver() {
        onlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                handleOnlineStatus(statusCode);
            }

            public void handleOnlineStatus(StatusCode statusCode) {
                // 根据状态码进行相应的处理
                if (statusCode == StatusCode.PWD_ERROR) {
                    // A password error triggers a token refresh, then a fresh login with the new
                    // IM token. The login result is ignored because the callback is null.
                    ToastUtil.show("提示：用户云信登录失效，如遇问题请重启APP");
                    L.v("云信用户名或密码错误,", "云信用户名或密码错误");
                    NetRequestUtil.netSuccessRequest(MainActivity.this, null, "/v1/login/refreshToken", new NetSuccessResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            TokenInfo tokenInfo = DataAnalysisUtil.jsonToBean(data, TokenInfo.class);
                            UserInfoManager.setUserToken(tokenInfo.getToken());
                            UserInfoManager.setUserNimToken(tokenInfo.getYunxinToken());
                            LoginInfo info = new LoginInfo(UserInfoManager.getUserNimAccid(), UserInfoManager.getUserNimToken());
                            NIMClient.getService(AuthService.class).login(info).setCallback(null);
                        }
                    });
                }
                // These four states end the session: the app logs out of both the SDK and the UI
                // kit, clears all stored user data and relaunches.
                if (statusCode == StatusCode.KICKOUT || statusCode == StatusCode.VER_ERROR || statusCode == StatusCode.KICK_BY_OTHER_CLIENT || statusCode == StatusCode.FORBIDDEN) {
                    // 用户被踢出、版本错误、被其他设备踢出或被禁止，退出登录
                    ToastUtil.show("登录连接失败，请重新登录");
                    NIMClient.getService(AuthService.class).logout();
                    NimUIKit.logout();
                    UserInfoManager.removeAllData();
                    AppUtils.relaunchApp();
                }

            }

        };
        // 注册在线状态观察者
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
    }


    /**
     * 设置音视频聊天的自定义配置回调。
     * 在应用程序中用于管理音视频聊天的特定行为。
     */
    private void setupAVChatCallback() {
        // The listener is kept in a field so onDestroy can unregister the same instance.
        AppUtils.registerAppStatusChangedListener(appStatusChangedListener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                try {
                    // An ongoing audio call brings MainActivity to the front whenever the app
                    // returns to the foreground.
                    if (UserInfoManager.getIsChatingAudio() == true) {
                        toActivity(MainActivity.class, null);
                    }
                    // Below API 23 neither branch runs. With overlay permission the float window
                    // is shown; without it the call screen is reopened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.isGrantedDrawOverlays() == true) {
                            if (UserInfoManager.getIsChatingAudio()) {
                                showFloatWindowAudio();
                            }
                        } else {
                            if (UserInfoManager.getIsChatingAudio())
                                AVChatKit.outgoingCall(MainActivity.this, UserInfoManager.getIsChattingAccid(), UserInfoManager.getIsChattingName(), 2, 1);
                        }
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onBackground(Activity activity) {
                try {
                    // The float window is removed when the app goes to the background during an
                    // audio call.
                    if (UserInfoManager.getIsChatingAudio()) {
                        hideFloatWindowAudio();
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * 开始同步APP状态。
     * 通过定时器定期执行同步操作。
     */
    private void startSyncTimer() {
        // Counts down 86,400,000 ms (24 hours) in 25,000 ms steps, giving roughly 3456 syncs
        // before onFinish.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 25000) {
            @Override
            public void onTick(long millisUntilFinished) {
                L.v("当前appStaus:", appStatus + "");
                syncAppStatus();
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
            }
        }.start();
    }

    /**
     * 同步应用程序状态到服务器。
     * 构造请求参数并发送到服务器，用于同步应用程序的当前状态。
     */
    private void syncAppStatus() {
        // Every tick posts the current appStatus and activity scene. For example, after initData
        // the request carries status "1" and scene "3".
        Map<String, String> params = new HashMap<>();
        params.put("status", appStatus + "");
        params.put("scene", UserInfoManager.getActivityScene() + "");
        L.v("/syncAppStatus:scene", UserInfoManager.getActivityScene() + "");
        OkGoUtils.doStringPostRequest(ApplicationHolder.instance, params, "/v1/user/syncAppStatus", hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                    }
                });
    }

    /**
     * 检查并处理不良词汇列表的更新。
     * 基于时间戳和最后一次更新时间，决定是否需要更新不良词汇列表。
     */
    private void checkBadWordUpdate() {
        // With no stored stamp, the else branch stores the current value and fetches immediately.
        if (!TextUtils.isEmpty(PrefsUtil.getString("oldTimeStamp")) && PrefsUtil.getString("oldTimeStamp") != null) {
            int oldTimeStamp = Integer.valueOf(PrefsUtil.getString("oldTimeStamp")).intValue();
            // Refetches only when the current value minus the stored one reaches 604800, in the
            // units TimeUtil.getTimeBIZService returns. For example, stored 1000 and now 605800
            // refetches, while now 605799 does not. The stamp is rewritten only when a refetch
            // happens.
            if (Integer.valueOf(TimeUtil.getTimeBIZService(new Date())).intValue() - oldTimeStamp >= 604800) {
                // 更新最后一次检查时间
                PrefsUtil.putString("oldTimeStamp", TimeUtil.getTimeBIZService(new Date()));
                needBadWordUpdate = true; //表示需要更新
            } else {
                needBadWordUpdate = false; //表示不需要更新
            }

            if (needBadWordUpdate) {
                fetchBadWordData();
            }

        } else {
            PrefsUtil.putString("oldTimeStamp", TimeUtil.getTimeBIZService(new Date())); // 重新设置
            needBadWordUpdate = true;
            fetchBadWordData();
        }
    }

    /**
     * 获取不良词汇数据。
     * 通过发送网络请求获取最新的不良词汇数据。
     */
    private void fetchBadWordData() {
        OkGoUtils.doStringPostRequest(this, null, "/v1/init/getBadWordData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Stores the raw response string as is.
                UserInfoManager.setBadWords(result);
            }

            @Override
            public void onFail(String errorCode, String msg) {
            }
        });
    }

    /**
     * 请求显示悬浮球数据。
     * 通过发送网络请求获取悬浮球的数据信息。
     */
    private void requestFloatBallData() {
        // Asks the popup endpoint for the "floatBall" scene.
        Map<String, String> params = new HashMap<>();
        params.put("scene", "floatBall");
        OkGoUtils.doStringPostRequest(this, params, "/v1/popup/getPopupData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                popupInfo = GsonFactory.fromJson(result, AlertViewInfo.class);
                // A response without a popup hides the float ball layout, and nothing further is
                // loaded.
                if (!popupInfo.getIsPopup()) {
                    fullLayout.setVisibility(View.GONE);
                    return;
                }
                fullLayout.setVisibility(View.VISIBLE);
                ImageloaderUtil.load(floatBallImage, popupInfo.getPicUrl());
            }

            @Override
            public void onFail(String errorCode, String msg) {
            }
        });
        // The listener is attached immediately. It reads popupInfo at click time, so it uses
        // whatever the latest successful response stored.
        fullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open type 0 opens the link in WebViewActivity with its title. Any other type
                // hands the link to an external ACTION_VIEW handler.
                if (popupInfo.getOpenType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", popupInfo.getTitle());
                    bundle.putString("url", popupInfo.getLinkUrl());
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupInfo.getLinkUrl()));
                    // Starts the external activity only if some app can resolve the intent;
                    // otherwise the click does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });


    }

    /**
     * 显示带有平移动画效果的 View，动画结束后将其移除。
     *
     * @param contentView 要显示的 View。
     */
    @SuppressLint("InflateParams")
    private void showToastAnimated(View contentView) {
        // Marks a banner as on screen before it is attached, so overlapping messages are dropped
        // from this point on.
        floatViewState = "1";
        // 向上平移动画
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(contentView, "translationY", 0f, -dpToPx(80));
        slideDown.setDuration(500);

        // 回到原位的平移动画
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(contentView, "translationY", -dpToPx(80), 0f);
        slideUp.setDuration(500);

        // 创建动画集合
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        // slideUp starts at time 0 and brings the view down from -80 dp to rest by 500 ms.
        // slideDown waits for both slideUp and a 3000 ms delay, so it runs from 3000 to 3500 ms.
        // onAnimationEnd then fires and the view is removed.
        slideAnimatorSet.play(slideDown).after(slideUp).after(3000);

        // 动画结束时隐藏View
        slideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view also resets floatViewState to "0", which lets the next banner
                // show.
                hideView(contentView);

            }
        });

        // 开始动画
        showView(contentView);

        slideAnimatorSet.start();
    }

    /**
     * 将 dp 转换为像素单位。
     *
     * @param dp 要转换的 dp 值。
     * @return 转换后的像素值。
     */
    private int dpToPx(int dp) {
        // Uses the system display density, truncating the result. For example, 80 dp at density
        // 2.625 gives 210 px, and at density 3.0 gives 240 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public void showView(View view) {
        // 确保Activity处于活跃状态，否则不执行操作
        if (!isFinishing()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(view);
        }
    }

    public void hideView(View view) {
        // 确保Activity处于活跃状态，否则不执行操作
        if (!isFinishing()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // Removes the view and resets the state only if it is still a child of the decor view,
            // so a second call for the same view does nothing.
            if (decorView.indexOfChild(view) != -1) {
                decorView.removeView(view);
                floatViewState = "0";
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowFloatWindowAudioTimeEvent event) {
        try {
            // Waits 300 ms, then acts only if showFloatWindowAudio created a chronometer that
            // hideFloatWindowAudio has not cleared since.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (audioChronometer != null) {
                        // Chronometer measures elapsed time from its base against
                        // SystemClock.elapsedRealtime(), so event.getTime() must be on that clock
                        // for the displayed duration to be right.
                        audioChronometer.setBase(event.getTime());
                        audioChronometer.start();
                        // 时间监听器
                        audioChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                            @Override
                            public void onChronometerTick(Chronometer chronometer) {
                                // Each tick checks whether the call has ended, shown by an id of
                                // 0, and removes the float window once it has.
                                if (AVChatManager.getInstance().getCurrentChatId() == 0) {
                                    hideFloatWindowAudio();
                                }
                            }
                        });
                    }
                }
            }, 300);
        } catch (Exception e) {

        }
    }

    /**
     * 处理显示悬浮窗口事件的回调函数。
     * 当接收到ShowFloatWindowEvent事件时，如果符合一定条件，则显示悬浮窗口。
     *
     * @param event 包含悬浮窗口事件信息的ShowFloatWindowEvent对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowFloatWindowEvent event) {
        try {
            // Requires an active call, overlay permission and the audio-call flag before showing
            // the window.
            if (AVChatManager.getInstance().getCurrentChatId() != 0 && PermissionUtils.isGrantedDrawOverlays()) {
                if (UserInfoManager.getIsChatingAudio()) {
                    showFloatWindowAudio();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示悬浮窗口音频组件。
     */
    private void showFloatWindowAudio() {
        // Sets the fold flag first, which makes handleVoiceChatAction ignore incoming match
        // notifications while the window exists.
        UserInfoManager.setIsFoldAVChat(true);
        try {
            View floatBectroView = getLayoutInflater().inflate(R.layout.view_float_window_audio, null);
            audioChronometer = floatBectroView.findViewById(R.id.chronometer_audio_time);
            floatBectroView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the window reopens the call screen for the stored account and
                        // name. The window is hidden whether or not that call throws.
                        AVChatKit.outgoingCall(MainActivity.this, UserInfoManager.getIsChattingAccid(), UserInfoManager.getIsChattingName(), 1, 1);
                        hideFloatWindowAudio();
                    } catch (Exception e) {
                        hideFloatWindowAudio();
                    }

                }
            });

            cah.a(this.getApplicationContext())
                    .a(floatBectroView)
                    .a(300)
                    .b(300)
                    .c(100)
                    .a(1, 0.3f)
                    .a(true)
                    .a();
        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CancelFloatWindowEvent event) {
        hideFloatWindowAudio();
    }

    /**
     * 隐藏悬浮窗口音频组件。
     */
    private void hideFloatWindowAudio() {
        // Clears the fold flag before anything that could throw, so match notifications resume
        // even if the rest fails.
        UserInfoManager.setIsFoldAVChat(false);
        try {
            cah.a();
            if (audioChronometer != null) {
                // Nulling the chronometer makes the delayed ShowFloatWindowAudioTimeEvent handler
                // skip its work.
                audioChronometer.stop();
                audioChronometer = null;
            }

        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CustomMsgTypeEvent event) {
        try {
            // Builds a custom P2P message whose attachment JSON holds only "actionType" set to the
            // event's message type.
            TextMessageAttachment attachment = new TextMessageAttachment();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", event.getMessageType());
            attachment.setJson(jsonObject.toString());
            IMMessage message = MessageBuilder.createCustomMessage(event.getAccid(), SessionTypeEnum.P2P, "正在输入", attachment);
            CustomMessageConfig config = new CustomMessageConfig();
            // The message adds nothing to the unread count and is not roamed to other devices.
            config.enableUnreadCount = false;
            config.enableRoaming = false;
            message.setConfig(config);
            // false marks this as a first send, not a resend.
            NIMClient.getService(MsgService.class).sendMessage(message, false);
            // Appends the sent message's uuid plus a comma to the outgoing store, so the next
            // deletion pass removes it.
            UserInfoManager.setDeleteMsgOutUuid(UserInfoManager.getDeleteMsgOutUuid() != null && !TextUtils.isEmpty(UserInfoManager.getDeleteMsgOutUuid()) ? UserInfoManager.getDeleteMsgOutUuid() + message.getUuid() + "," : message.getUuid() + ",");
        } catch (Exception e) {

        }

    }

    /**
     * 处理删除历史消息事件的回调函数。
     * 当接收到DeleteHistoryMsgEvent事件时，如果满足条件，则删除对应的历史消息。
     *
     * @param event 包含删除历史消息事件信息的DeleteHistoryMsgEvent对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DeleteHistoryMsgEvent event) {
        try {
            // Skipped while the message activity is alive; both stores are kept for a later pass.
            if (UserInfoManager.getIsMessageActivityAlive()) {
                return;
            }
            List<String> strings = new ArrayList<>();
            // Both stored lists are parsed with DataFormatUtil.jsonToList and merged, outgoing
            // first, into one blocking uuid query.
            List<String> listOut = (DataFormatUtil.jsonToList(UserInfoManager.getDeleteMsgOutUuid()));
            if (listOut != null) {
                strings.addAll(listOut);
            }
            List<String> listIn = (DataFormatUtil.jsonToList(UserInfoManager.getDeleteMsgInUuid()));
            if (listIn != null) {
                strings.addAll(listIn);
            }
            List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(strings);
            // When nothing matches, the method returns before the clears below, so the stored
            // uuids remain.
            if (messageList == null || messageList.size() == 0) {
                return;
            }
            for (IMMessage message : messageList) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }
            // Both stores are emptied only after every matched message has been deleted from chat
            // history.
            UserInfoManager.setDeleteMsgInUuid("");
            UserInfoManager.setDeleteMsgOutUuid("");
        } catch (Exception e) {
            L.v("Exception:::", e.getMessage());
        }
    }

}
