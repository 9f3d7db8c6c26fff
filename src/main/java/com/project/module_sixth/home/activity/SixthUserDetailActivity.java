/*
 * Shows another user's profile page. The user is found by the "yunxinAccid" intent extra, fetched
 * from "/v1/ta/detail", bound to the header views, and then two pages are built under a pair of
 * tabs. Click handling covers liking, tab switching, badge tips, the recorded voice intro, chat
 * and voice calls. The loaded profile in taInfo is shared state: clicks are ignored until it
 * arrives. The voice intro's state lives in voiceIdle, playStatus, voiceTimer and voicePlayer, and
 * onPause resets it. initView must run before setListener and the network callbacks, since they
 * use the views it looks up.
 */
package com.project.module_sixth.home.activity;

import java.util.HashMap;
import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlertViewInfo;
import com.sylavex.lib.bean.EditorVoiceBean;
import com.sylavex.lib.bean.TaDetailInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.sylavex.lib.view.MyViewPager;
import com.sylavex.lib.view.NewMessageView;
import com.sylavex.lib.view.PlayerView;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.OnBannerClickListener;
import unnamed.PrefsUtil;
import unnamed.QuickReplyDialogFragment;
import unnamed.SVGADrawable;
import unnamed.SVGAParser;
import unnamed.SVGAVideoEntity;
import unnamed.TipPopup;
import unnamed.TipPopupBuilder;
import unnamed.UserDetailFragment;
import unnamed.UserShortVideoFragment;

/**
 * Profile screen reached through the router path below. The activity is its own click listener, so
 * one onClick method sorts every tap by view id.
 */
@Route(path = "/sixth/SixthUserDetailActivity")

public class SixthUserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager with two pages, detail and short videos. It has no adapter until the profile request
     * succeeds and initPager runs.
     */
    private MyViewPager viewPager;

    /**
     * Tab titles and underlines. The selected tab is drawn black, bold, 16sp with its underline
     * shown; the other is 13sp, normal weight, with its underline gone.
     */
    private TextView tabFirst;
    private TextView tabSecond;
    private ImageView tabLineFirst;
    private ImageView tabLineSecond;
    // 内容数组
    private List<Fragment> fragments;

    private TextView locationText;
    private LinearLayout returnLayout;

    private Banner albumBanner;
    private TextView nameText;
    private TextView userIdText;
    private TextView diamondLabel;
    private TextView diamondNumText;
    private ImageView likeIcon;
    private ImageView chatIcon;
    private ImageView voiceIcon;
    private ImageView diamondIcon;
    private ImageView anchorAuthIcon;
    private ImageView unionAuthIcon;
    private TextView ageText;
    private LinearLayout chatLayout;
    private LinearLayout voiceLayout;

    private LinearLayout voiceDescLayout;
    private ImageView voiceDescIcon;
    private TextView voiceDescText;
    private ImageView voicePlayIcon;
    private ImageView voicePauseIcon;
    private SVGAImageView voiceDescSvg;

    /**
     * Holds whichever badge tip was shown last; each tap on a badge icon replaces it.
     */
    private TipPopup authPopup;

    /**
     * Stays null until the detail request parses. onClick and onPause check it first, so taps
     * before loading do nothing.
     */
    private TaDetailInfo taInfo;

    /**
     * Read from the intent extras and used both for the detail request and for opening a chat
     * session.
     */
    private String targetAccid;

    /**
     * Created up front so the float-ball click listener, which is attached before the response
     * arrives, always has an object to read.
     */
    private AlertViewInfo floatBallInfo = new AlertViewInfo();

    private ImageView floatBallImage;

    private RelativeLayout fullLayout;

    private SVGAParser svgaLoader;

    private PlayerView voicePlayer;

    /**
     * Countdown for the voice intro's seconds label. It is created only on the first play, so the
     * pause paths expect a play to have happened earlier.
     */
    private CountDownTimer voiceTimer;

    /**
     * Parsed from the profile's voice info only when a voice URL is present, and gives the clip's
     * duration in seconds.
     */
    private EditorVoiceBean voiceDesc;

    /**
     * True while the voice intro is not playing. Each tap on the intro flips it, and the timer's
     * finish and onPause set it back to true.
     */
    private Boolean voiceIdle = true;

    /**
     * Starts as "1" and becomes "2" once playback has begun. onPause only does its reset when the
     * value is "2".
     */
    private String playStatus = "1";

    /**
     * Container that receives a NewMessageView when the views are set up.
     */
    private RelativeLayout detailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixth_user_detail);
        // On API 21 and above the content is laid out behind the status bar, and the status bar is
        // made transparent so the header shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looks up every view, styles the first tab as selected before any page event fires, and
        // hides the second underline. It also creates the animation parser and the audio player
        // and starts the float-ball request.
        super.initView(savedInstanceState);
        viewPager = findViewById(R.id.vp);
        detailLayout = findViewById(R.id.rl_detail);
        NewMessageView messageView = new NewMessageView(this);
        detailLayout.addView(messageView);
        tabFirst = findViewById(R.id.tab);
        // The first tab starts selected: 16sp, black and bold, matching what onPageSelected(0)
        // applies later.
        tabFirst.setTextSize(16);
        tabFirst.setTextColor(ContextCompat.getColor(this, R.color.color_000000));
        tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabSecond = findViewById(R.id.tab1);
        tabLineFirst = findViewById(R.id.tab_line);
        tabLineSecond = findViewById(R.id.tab1_line);
        tabLineSecond.setVisibility(View.GONE);
        albumBanner = findViewById(R.id.banner_user_album);
        nameText = findViewById(R.id.tv_name);
        userIdText = findViewById(R.id.tv_user_id);
        likeIcon = findViewById(R.id.iv_liked);
        chatIcon = findViewById(R.id.iv_chat);
        voiceIcon = findViewById(R.id.iv_voice);
        diamondIcon = findViewById(R.id.iv_diamond);
        anchorAuthIcon = findViewById(R.id.iv_anchor_auth);
        unionAuthIcon = findViewById(R.id.iv_union_auth);
        ageText = findViewById(R.id.tv_age);
        returnLayout = findViewById(R.id.ll_return);
        fullLayout = findViewById(R.id.rl_full);
        floatBallImage = findViewById(R.id.floatBall);
        chatLayout = findViewById(R.id.ll_chat);
        voiceLayout = findViewById(R.id.ll_voice);
        diamondLabel = findViewById(R.id.tv_diamond);
        diamondNumText = findViewById(R.id.tv_diamond_num);
        locationText = findViewById(R.id.tv_location);
        voiceDescLayout = findViewById(R.id.ll_voice_desc);
        voiceDescIcon = findViewById(R.id.iv_voice_desc);
        voiceDescText = findViewById(R.id.tv_voice_desc);
        voicePlayIcon = findViewById(R.id.iv_voice_play);
        voicePauseIcon = findViewById(R.id.iv_voice_pause);
        voiceDescSvg = findViewById(R.id.svg_voice_desc);
        svgaLoader = new SVGAParser(SixthUserDetailActivity.this);
        voicePlayer = new PlayerView();
        loadFloatBall();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        // Sends every clickable view to this activity's onClick, and keeps the tab styling in sync
        // with the page that is showing.
        super.setListener();

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);

        likeIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        anchorAuthIcon.setOnClickListener(this);
        unionAuthIcon.setOnClickListener(this);
        voiceDescLayout.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the two tab styles. Positions other than 0 and 1 change nothing, and the
                // adapter only ever holds two pages.
                if (position == 0) {
                    tabFirst.setTextColor(ContextCompat.getColor(SixthUserDetailActivity.this, R.color.color_000000));
                    tabFirst.setTextSize(16);
                    tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabSecond.setTextColor(ContextCompat.getColor(SixthUserDetailActivity.this, R.color.color_333333));
                    tabSecond.setTextSize(13);
                    tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLineFirst.setVisibility(View.VISIBLE);
                    tabLineSecond.setVisibility(View.GONE);
                } else if (position == 1) {
                    tabFirst.setTextColor(ContextCompat.getColor(SixthUserDetailActivity.this, R.color.color_333333));
                    tabFirst.setTextSize(13);
                    tabFirst.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabSecond.setTextColor(ContextCompat.getColor(SixthUserDetailActivity.this, R.color.color_000000));
                    tabSecond.setTextSize(16);
                    tabSecond.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabLineFirst.setVisibility(View.GONE);
                    tabLineSecond.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadUserDetail();
    }

    /**
     * Reads the target account from the extras and sends the request. With no extras, nothing is
     * requested and the page stays empty.
     */
    public void loadUserDetail() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            targetAccid = bundle.getString("yunxinAccid");
            requestUserDetail(targetAccid);
        }
    }

    private void requestUserDetail(final String yunxinAccid) {
        // A single form parameter names the profile to fetch. The activity's hashCode is passed as
        // the request tag, as with every other request here.
        Map<String, String> params = new HashMap<>();
        params.put("yunxinAccid", yunxinAccid);
        OkGoUtils.doStringPostRequest(this, params, "/v1/ta/detail", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // If the response can't be parsed to a profile, nothing is bound and the pager is
                // never built.
                taInfo = GsonFactory.fromJson(data, TaDetailInfo.class);
                if (taInfo == null) {
                    return;
                }
                // Binding comes first, then the raw JSON is saved under "userDetailInfo", and only
                // then are the pages created. The fragments are made after the data is stored.
                bindUserInfo(taInfo);
                PrefsUtil.save("userDetailInfo", data);
                initPager();
            }

            @Override
            public void onFail(String code, String message) {
                // Any failure to load the profile closes the screen.
                finish();
            }
        });
    }

    private void initPager() {
        // Builds a fresh list of the two pages and a new adapter each time. Index 0 is the detail
        // page and index 1 is the short-video page, matching the two tabs.
        fragments = new ArrayList<>();
        UserDetailFragment detailFragment = new UserDetailFragment();
        UserShortVideoFragment shortVideoFragment = new UserShortVideoFragment();
        fragments.add(detailFragment);
        fragments.add(shortVideoFragment);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves pages straight from the fragments list. It is set on the pager only after the list is
     * filled, so getItem and getCount never see a null list.
     */
    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Copies the profile into the header. The age is turned into text by string concatenation, for
     * example 25 becomes "25". Each badge icon is shown only when its flag is true.
     */
    private void bindUserInfo(TaDetailInfo taInfo) {

        nameText.setText(taInfo.getName());
        ageText.setText(taInfo.getAge() + "");
        if (taInfo.isAnchorAuth()) {
            anchorAuthIcon.setVisibility(View.VISIBLE);
        } else {
            anchorAuthIcon.setVisibility(View.GONE);
        }

        if (taInfo.isUnionAuth()) {
            unionAuthIcon.setVisibility(View.VISIBLE);
        } else {
            unionAuthIcon.setVisibility(View.GONE);
        }

        // The current user's sex picks the price display. For sex 2 it shows a label and
        // "<cost>钻石/分钟", the voice chat cost per minute. For any other value it shows the diamond
        // icon and the raw diamond count.
        if (UserInfoManager.getUserSex() == 2) {
            diamondLabel.setText("语音聊天价格：");
            diamondIcon.setVisibility(View.GONE);
            diamondLabel.setVisibility(View.VISIBLE);
            diamondNumText.setText(taInfo.getVoiceChatCost() + "钻石/分钟");
        } else {
            diamondLabel.setVisibility(View.GONE);
            diamondIcon.setVisibility(View.VISIBLE);
            diamondNumText.setText(taInfo.getDiamondNum() + "");
        }

        // Empty location hides the label; any other value is shown as is.
        if (taInfo.getLocation().equals("")) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(taInfo.getLocation());
        }

        // An empty voice URL hides the intro row. Otherwise the separate voice info JSON is parsed
        // to get the duration shown, for example "8 s".
        if (taInfo.getVoiceDescUrl().equals("")) {
            voiceDescLayout.setVisibility(View.GONE);
        } else {
            voiceDesc = GsonFactory.fromJson(taInfo.getVoiceDescInfo(), EditorVoiceBean.class);
            voiceDescText.setText(voiceDesc.getDur() + " s");
            voiceDescLayout.setVisibility(View.VISIBLE);
        }

        userIdText.setText("id: " + taInfo.getId());
        // The age badge background is chosen by the profile's sex: 2 gets one drawable and every
        // other value gets the other.
        ageText.setBackgroundResource(taInfo.getSex() == 2 ? R.drawable.second_male_my : R.drawable.second_female_my);
        if (taInfo.isIsLike()) {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_white_sixth_detail_liked));
        } else {
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_detail_unliked));
        }

        // The banner is set up after the text fields, using the same profile object, whose photo
        // list it may change.
        setupBanner(taInfo);

        // The app-wide push flag and UI type decide the final visibility and override the choices
        // made above. Push off hides the voice button and all price views. Push on with type "a"
        // shows the label and number, with the icon shown only when the user's sex is not 2. Any
        // other type hides all three.
        if (Boolean.valueOf(UserInfoManager.getIsPush())) {
            voiceLayout.setVisibility(View.VISIBLE);
            if (UserInfoManager.getShowUiType().equals("a")) {
                diamondLabel.setVisibility(View.VISIBLE);
                diamondNumText.setVisibility(View.VISIBLE);
                if (UserInfoManager.getUserSex() == 2) {
                    diamondIcon.setVisibility(View.GONE);
                } else {
                    diamondIcon.setVisibility(View.VISIBLE);
                }
            } else {
                diamondNumText.setVisibility(View.GONE);
                diamondIcon.setVisibility(View.GONE);
                diamondLabel.setVisibility(View.GONE);
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
            diamondIcon.setVisibility(View.GONE);
            diamondLabel.setVisibility(View.GONE);
            diamondNumText.setVisibility(View.GONE);
        }
    }

    private void setupBanner(TaDetailInfo taInfo) {
        // A null profile or photo list leaves the banner unconfigured.
        if (taInfo == null) {
            return;
        }
        if (taInfo.getPhotos() == null) {
            return;
        }

        // 没有相册时用封面图
        if (taInfo.getPhotos().size() == 0) {
            // With no album photos the cover picture is added to the profile's own photo list, so
            // the banner always has at least one image. This also changes taInfo.
            taInfo.getPhotos().add(taInfo.getCoverPic());
        }

        //设置图片加载器
        albumBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        albumBanner.a(taInfo.getPhotos());
        albumBanner.a(2000);
        albumBanner.c(2);
        albumBanner.a(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                L.v("ccccc", "eeeeee");
            }
        });
        albumBanner.b(53);
        albumBanner.a(true);
        albumBanner.a();
    }

    @Override
    public void onClick(View v) {
        // Every tap, even the return button, is ignored until the profile has loaded.
        if (taInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_liked) {
            if (taInfo == null) {
                return;
            }
            // Optimistic like toggle. The icon and the flag change at once, then the server gets
            // "1" for like or "2" for unlike. postLike reverts both if the request fails.
            if (taInfo.isIsLike()) {
                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_detail_unliked));
                taInfo.setIsLike(false);
                postLike("2");
            } else {
                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_white_sixth_detail_liked));
                taInfo.setIsLike(true);
                postLike("1");
            }

        } else if (id == R.id.ll_return) {
            finish();
        } else if (id == R.id.iv_anchor_auth) {
            // Builds the tip text by hand: 12dip purple text with 10dp padding and 4dp extra line
            // spacing. It is shown in a popup 80dp wide with a 5dp margin, centred horizontally on
            // the tapped badge.
            TextView content = new TextView(this);
            content.setLineSpacing(DensityUtil.dp(this, 4), 1f);
            int padding = DensityUtil.dp(this, 10);
            content.setPadding(padding, padding, padding, padding);
            content.setText("主播认证");
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            content.setTextColor(getResources().getColor(R.color.color_purple));

            authPopup = TipPopupBuilder.create(this, DensityUtil.dp(this, 80))
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setContentView(content)
                    .setMargin(DensityUtil.dp(this, 5))
                    .setPosition(3)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    })
                    .show(v);
        } else if (id == R.id.iv_union_auth) {
            // Same tip layout as the anchor badge, with the guild-certification text.
            TextView content = new TextView(this);
            content.setLineSpacing(DensityUtil.dp(this, 4), 1f);
            int padding = DensityUtil.dp(this, 10);
            content.setPadding(padding, padding, padding, padding);
            content.setText("工会认证");
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            content.setTextColor(getResources().getColor(R.color.color_purple));

            authPopup = TipPopupBuilder.create(this, DensityUtil.dp(this, 80))
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setContentView(content)
                    .setMargin(DensityUtil.dp(this, 5))
                    .setPosition(3)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    })
                    .show(v);
        } else if (id == R.id.ll_voice_desc) {
            // The URL is handed to the player on every tap, before the state check.
            voicePlayer.playUrl(taInfo.getVoiceDescUrl());
            // When idle, the playing icon and the animation replace the static icon, the countdown
            // starts, and playback begins. When playing, it pauses, the static icons come back,
            // the label is reset to the full duration and the countdown is cancelled. Both
            // branches flip voiceIdle.
            if (voiceIdle) {
                voicePlayIcon.setVisibility(View.VISIBLE);
                voicePauseIcon.setVisibility(View.GONE);

                voiceDescIcon.setVisibility(View.GONE);
                voiceDescSvg.setVisibility(View.VISIBLE);
                loadVoiceSvga();
                startVoiceTimer();
                voiceIdle = !voiceIdle;
                voicePlayer.play();
                // Marks that playback has started, so onPause knows to reset the player and the
                // UI.
                playStatus = "2";
            } else {
                voicePlayer.pause();

                voicePlayIcon.setVisibility(View.GONE);
                voiceDescSvg.setVisibility(View.GONE);
                voiceDescIcon.setVisibility(View.VISIBLE);
                voicePauseIcon.setVisibility(View.VISIBLE);
                voiceDescSvg.b();

                voiceDescText.setText(voiceDesc.getDur() + " s");
                voiceTimer.cancel();
                voiceIdle = !voiceIdle;
            }
        } else if (id == R.id.ll_chat) {
            // The single-click guard drops quick repeat taps, so only one chat session is opened.
            if (!ViewClickUtil.singleClick()) {
                return;
            }
            NimUIKit.startP2PSession(this, targetAccid);
        } else if (id == R.id.ll_voice) {
            if (!ViewClickUtil.singleClick()) {
                return;
            }
            // A voice call needs the microphone. If permission is granted, the server checks
            // whether the call is allowed. If denied, a dialog offers to open the app's system
            // settings.
            PermissionUtils permission = PermissionUtils.permission(new String[]{
                    Manifest.permission.RECORD_AUDIO,
            });
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    checkVoiceChatRight(taInfo.getYunxinAccid(), taInfo.getName());
                }

                @Override
                public void onDenied() {
                    EasyAlertDialogHelper.createOkCancelDiolag(SixthUserDetailActivity.this, "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }).show();
                }
            }).request();
        } else if (id == R.id.tab) {
            // Tab taps only move the pager. The styling follows through onPageSelected.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tab1) {
            viewPager.setCurrentItem(1);
        }
    }

    private void startVoiceTimer() {
        // The duration in seconds becomes milliseconds by adding "000" to its text: 12 becomes
        // "12000", which is 12000 ms. With a 1000 ms interval the label counts down by whole
        // seconds through integer division, for example 11999 shows "11 s".
        voiceTimer = new CountDownTimer(Long.parseLong(voiceDesc.getDur() + "000"), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                voiceDescText.setText((millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the same idle UI as a manual pause is restored, the
                // label goes back to the full duration, and voiceIdle becomes true so the next tap
                // plays again.
                voicePlayIcon.setVisibility(View.GONE);
                voiceDescSvg.setVisibility(View.GONE);
                voiceDescIcon.setVisibility(View.VISIBLE);
                voicePauseIcon.setVisibility(View.VISIBLE);
                voiceDescSvg.b();

                voiceDescText.setText(voiceDesc.getDur() + " s");
                voiceIdle = true;
            }
        };
        voiceTimer.start();
    }

    private void checkVoiceChatRight(final String yunxinAccid, final String name) {
        Map<String, String> params = new HashMap<>();
        // The scene parameter is "1" when the current user's sex is 1 and "0" for any other value.
        if (UserInfoManager.getUserSex() == 1) {
            params.put("scene", "1");
        } else {
            params.put("scene", "0");
        }
        params.put("yunxinAccid", yunxinAccid);
        OkGoUtils.doStringPostRequest(this, params, "/v2/account/detail", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                AccountDetailInfo userInfo = GsonFactory.fromJson(data, AccountDetailInfo.class);
                // Call permission decides the outcome. If it is allowed, an outgoing call starts.
                // If not, redirect 4 opens the quick-reply dialog with the message, account and
                // name. Otherwise the intercept type decides: type 1 with redirect 0 shows the
                // message dialog, type 1 with any other redirect shows the payment dialog on
                // banner 7, and any other type shows the message dialog.
                if (!userInfo.getVoiceChatRight()) {
                    if (userInfo.getVoiceChatRightRedirect() == 4) {
                        QuickReplyDialogFragment fragemnt = new QuickReplyDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", userInfo.getVoiceChatRightMsg());
                        bundle.putString("yunxinAccid", yunxinAccid);
                        bundle.putString("nickName", name);
                        fragemnt.setArguments(bundle);
                        fragemnt.show(getFragmentManager(), "");
                    } else {
                        if (UserInfoManager.getInterceptPopupType() == 1) {
                            if (userInfo.getVoiceChatRightRedirect() == 0) {
                                VoiceChatMsgDialogFragment fragemnt = new VoiceChatMsgDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("voiceChatRightMsg", userInfo.getVoiceChatRightMsg());
                                bundle.putString("voiceChatRightRedirect", "" + userInfo.getVoiceChatRightRedirect());
                                fragemnt.setArguments(bundle);
                                fragemnt.show(getFragmentManager(), "");
                            } else {
                                NewPayWayDialogFragment fragemnt = new NewPayWayDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("chatRightRedirect", "" + userInfo.getVoiceChatRightRedirect());
                                bundle.putInt("bannerIndex", 7);
                                fragemnt.setArguments(bundle);
                                fragemnt.show(getFragmentManager(), "");
                            }
                        } else {
                            VoiceChatMsgDialogFragment fragemnt = new VoiceChatMsgDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("voiceChatRightMsg", userInfo.getVoiceChatRightMsg());
                            bundle.putString("voiceChatRightRedirect", "" + userInfo.getVoiceChatRightRedirect());
                            fragemnt.setArguments(bundle);
                            fragemnt.show(getFragmentManager(), "");
                        }


                    }
                } else {
                    AVChatKit.outgoingCall(SixthUserDetailActivity.this, yunxinAccid, name, 1, 1);
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    private void postLike(final String status) {
        Map<String, String> params = new HashMap<>();
        // Sends the profile id and the status, "1" to like or "2" to unlike. Success needs no work
        // because the UI was already updated.
        params.put("id", taInfo.getId() + "");
        params.put("status", status);
        OkGoUtils.doStringPostRequest(this, params, "/v1/ta/like", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String code, String message) {
                // Rolls back the optimistic toggle. A failed unlike ("2") sets liked back to true,
                // and a failed like ("1") sets it to false, with the icon matching.
                boolean liked = "2".equals(status);
                taInfo.setIsLike(liked);
                likeIcon.setImageDrawable(getResources().getDrawable(liked ? R.drawable.img_white_sixth_detail_liked : R.drawable.img_sixth_detail_unliked));
            }
        });
    }

    private void loadFloatBall() {
        Map<String, String> params = new HashMap<>();
        // Asks for popup data for the "floatBall" scene. If the response says not to pop up, the
        // whole float-ball layer is hidden; otherwise its image is loaded.
        params.put("scene", "floatBall");
        OkGoUtils.doStringPostRequest(this, params, "/v1/popup/getPopupData", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                floatBallInfo = GsonFactory.fromJson(data, AlertViewInfo.class);
                if (!floatBallInfo.getIsPopup()) {
                    fullLayout.setVisibility(View.GONE);
                    return;
                }
                fullLayout.setVisibility(View.VISIBLE);
                ImageloaderUtil.load(floatBallImage, floatBallInfo.getPicUrl());
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
        // The click handler is attached at once, not in the callback, so it reads whatever
        // floatBallInfo holds at tap time.
        fullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open type 0 opens the link in the in-app web view with its title. Any other type
                // hands the URL to the system. That is skipped when no app can handle it, which
                // avoids the exception startActivity would throw.
                if (floatBallInfo.getOpenType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", floatBallInfo.getTitle());
                    bundle.putString("url", floatBallInfo.getLinkUrl());
                    Intent intent = new Intent(SixthUserDetailActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(floatBallInfo.getLinkUrl()));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadVoiceSvga() {
        // Parses the bundled "play.svga" animation on each play and shows it when parsing
        // finishes. A parse error leaves the animation view empty.
        svgaLoader.parse("play.svga", new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                voiceDescSvg.setImageDrawable(drawable);
                voiceDescSvg.a();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player so audio does not carry on after the screen closes.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        NewMessageView messageView = new NewMessageView(this);
        detailLayout.removeView(messageView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts if playback has ever started and the profile has a voice URL. It pauses the
        // audio, restores the idle icons and the full-duration label, cancels the countdown and
        // marks the intro idle, so returning to the screen starts fresh.
        if (playStatus.equals("2")) {
            if (taInfo == null) {
                return;
            }

            if (!taInfo.getVoiceDescUrl().equals("")) {
                if (voicePlayer != null) {
                    voicePlayer.pause();
                    voicePlayIcon.setVisibility(View.GONE);
                    voiceDescSvg.setVisibility(View.GONE);
                    voiceDescIcon.setVisibility(View.VISIBLE);
                    voicePauseIcon.setVisibility(View.VISIBLE);
                    voiceDescSvg.b();

                    voiceDescText.setText(voiceDesc.getDur() + " s");
                    voiceTimer.cancel();
                    voiceIdle = true;
                }
            }
        }
    }
}
