package com.evranor.makefriends.main;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.CallInfo;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.event.CloseActivityEvent;
import com.sylavex.lib.event.CloseReceiveMatchActivityEvent;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.view.CustomVideoView;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.liaohai.sq.R;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Incoming match call screen. It rings, optionally loops a muted video and counts down. It closes
 * on refuse, accept, a close event or the 45 s timeout.
 */
public class ReceiveMatchActivity extends BaseActivity {

    /**
     * Set in onCreate to the most recently created screen.
     */
    public static ReceiveMatchActivity instance;

    private CallInfo callInfo;
    private MediaPlayer ringPlayer;
    /**
     * Set once the user refuses, a permitted accept succeeds or the check fails. While false, the
     * 45 s timer closes the screen.
     */
    private boolean responded = false;
    /**
     * Decides whether onPause stops ringing, video and countdown.
     */
    private boolean recordPermissionGranted = false;
    private CustomVideoView videoView;
    private ImageView videoBgImage;
    private ImageView iconImage;
    private ImageView receiveImage;
    private ImageView vipImage;
    private TextView locationText;
    private ImageView likeButton;
    private TextView ageText;
    private TextView nameText;
    private CountDownTimer countDownTimer;
    private final Handler closeHandler = new Handler();
    private LinearLayout refuseLayout;
    private LinearLayout receiveLayout;
    private TextView restTimeText;
    private TextView chatUidText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setStatusBarTransparent();
        ScreenUtils.setPortrait(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Parsed from the "content" JSON extra. It stays null when the intent has no extras.
            callInfo = GsonFactory.fromJson(bundle.getString("content"), CallInfo.class);
        }
        setContentView(R.layout.activity_receive_match);
        // 45秒内未响应则自动关闭
        closeHandler.postDelayed(new Runnable() {
            public void run() {
                // Fires 45 s after creation. The screen closes only if the user has not responded
                // by then.
                if (!responded) {
                    finish();
                    stopMedia();
                }

            }
        }, 45 * 1000);
        // Registered after the layout is set. Unregistration in onDestroy is guarded by
        // isRegistered, so a repeat destroy is harmless.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before microphone permission is granted, pausing (for example under the permission
        // prompt) leaves ring, video and countdown running.
        if (!recordPermissionGranted) {
            return;
        }
        stopMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMedia();
        closeHandler.removeCallbacksAndMessages(null);
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        if (instance == this) {
            instance = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Null-safe and idempotent. It stops the players and the timer but does not release them.
     */
    private void stopMedia() {
        if (ringPlayer != null)
            ringPlayer.stop();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseActivityEvent closeActivityEvent) {
        finish();
        stopMedia();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseReceiveMatchActivityEvent closeActivityEvent) {
        finish();
        stopMedia();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Rings in a loop until stopMedia stops it.
        ringPlayer = MediaPlayer.create(this, R.raw.avchat_ring);
        ringPlayer.setLooping(true);
        ringPlayer.start();

        // 视频背景相关
        if (callInfo.getVideoInfo() == null || TextUtils.isEmpty(callInfo.getVideoInfo().getUrl())) {
        } else {
            // Only reached when video info and a non-empty URL exist. Otherwise videoView stays
            // null and stopMedia skips it.
            videoBgImage = (ImageView) findViewById(R.id.img_bg_receive_phone);
            videoView = (CustomVideoView) findViewById(R.id.vv_receive_phone);
            // 第一帧封面图片填充
            try {
                // A failed cover load is swallowed; the placeholder background then stays.
                RequestOptions gRequestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.avchat_call_bg);
                Glide.with(this).load(callInfo.getVideoInfo().getFirstFrameUrl())
                        .apply(gRequestOptions)
                        .into(videoBgImage);
            } catch (Exception e) {
            }

            videoView.setVideoPath(callInfo.getVideoInfo().getUrl());
            videoView.seekTo(0);
            videoView.requestFocus();
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Sound is muted once rendering starts. Every info event also enables
                            // looping and hides the cover image.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                mp.setVolume(0, 0);
                            }
                            mp.setLooping(true);
                            videoBgImage.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            // 按视频宽高比重新计算VideoView的宽度
                            float ratio = (float) width / (float) height;
                            // Width follows the video aspect and height fills the screen. A
                            // 1280x720 video gives ratio 1.78, so on a 1920 px tall screen the
                            // view is 3413 px wide.
                            int videoWidth = (int) (ratio * ScreenUtils.getScreenHeight());
                            int videoHeight = ScreenUtils.getScreenHeight();
                            videoView.setMeasure(videoWidth, videoHeight);
                            videoView.requestLayout();
                        }
                    });
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error handled, so VideoView shows no error dialog.
                    // Only the video is hidden; the call screen stays.
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    return true;
                }
            });
        }

        // 用户信息填充
        iconImage = (ImageView) findViewById(R.id.img_icon);
        ImageloaderUtil.load(iconImage, callInfo.getFromUserAvatar());

        receiveImage = (ImageView) findViewById(R.id.iv_receive);
        vipImage = (ImageView) findViewById(R.id.img_is_vip);
        locationText = (TextView) findViewById(R.id.tv_location);
        likeButton = (ImageView) findViewById(R.id.iv_like);
        ageText = (TextView) findViewById(R.id.tv_age);
        chatUidText = (TextView) findViewById(R.id.tv_chat_uid);
        nameText = (TextView) findViewById(R.id.tv_name);


        if (callInfo.getIsVip() == 1) {
            vipImage.setVisibility(View.VISIBLE);
        } else {
            vipImage.setVisibility(View.GONE);
        }


        // An empty location hides the label entirely.
        if (callInfo.getLocation().equals("")) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(callInfo.getLocation());
        }

        ageText.setText(callInfo.getAge() + "");
        nameText.setText(callInfo.getFromUserName());
        chatUidText.setText("UID：" + callInfo.getFromUid());//聊友id

        // 放大效果
        Scale(receiveImage);
        refuseLayout = (LinearLayout) findViewById(R.id.refuse);

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends status "1" and swaps the icon at once.
                sendLikeStatus("1");
                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.img_foot_print_have_like));
            }
        });

        refuseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing marks the call as answered so the 45 s timer does nothing further.
                finish();
                responded = true;
                stopMedia();
            }
        });


        receiveLayout = (LinearLayout) findViewById(R.id.receive);
        receiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Microphone permission is requested on every tap. The voice-chat check runs only
                // after it is granted.
                PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO}).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ReceiveMatchActivity.this.recordPermissionGranted = true;
                        checkVoiceChatRight(callInfo.getFromYunxinAccid(), callInfo.getFromUserName());
                    }

                    @Override
                    public void onDenied() {
                        // Denial is ignored once the activity is gone, so no dialog is attached to
                        // a finished screen.
                        if (!ActivityUtils.isActivityAlive(ReceiveMatchActivity.this)) {
                            return;
                        }
                        ReceiveMatchActivity.this.recordPermissionGranted = false;
                        EasyAlertDialogHelper.createOkCancelDiolag(ReceiveMatchActivity.this,
                                "提示", "App需要访问麦克风权限才能正常使用", "去设置", "取消", true,
                                new EasyAlertDialogHelper.OnDialogActionListener() {
                                    @Override
                                    public void doOkAction() {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }

                                    @Override
                                    public void doCancelAction() {

                                    }
                                }).show();
                    }
                }).request();
            }
        });

        restTimeText = (TextView) findViewById(R.id.tv_rest_time);
        // 46 s with 1 s ticks. 45500 ms left shows "45". When the 45 s auto-close fires, roughly 1
        // s is still displayed.
        countDownTimer = new CountDownTimer(46 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                int second = (int) millisUntilFinished / 1000;
                restTimeText.setText(second + "秒后未接听将自动挂断...");
            }

            public void onFinish() {
            }
        }.start();

    }

    private void checkVoiceChatRight(String yunxinAccid, final String nameInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("yunxinAccid", yunxinAccid);
        // The request is tagged with this activity's hashCode.
        OkGoUtils.doStringPostRequest(this, params, "/v2/account/detail", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(response, AccountDetailInfo.class);

                // Without voice-chat rights a dialog is shown and the screen stays open.
                // Interception popup type 1 shows the pay dialog with banner index 7; any other
                // type shows the message dialog. The 45 s timer can still close the screen.
                if (!accountDetailInfo.getVoiceChatRight()) {
                    if (UserInfoManager.getInterceptPopupType() == 1) {
                        NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("chatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        bundle.putInt("bannerIndex", 7);
                        payWayDialogFragment.setArguments(bundle);
                        payWayDialogFragment.show(getFragmentManager(), "");
                    } else {
                        VoiceChatMsgDialogFragment voiceChatMsgDialogFragment = new VoiceChatMsgDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("voiceChatRightMsg", accountDetailInfo.getVoiceChatRightMsg());
                        bundle.putString("voiceChatRightRedirect", accountDetailInfo.getVoiceChatRightRedirect() + "");
                        voiceChatMsgDialogFragment.setArguments(bundle);
                        voiceChatMsgDialogFragment.show(getFragmentManager(), "");
                    }
                } else {
                    // With rights the call to the inviter starts, the screen closes and media stops.
                    AVChatKit.outgoingCall(ReceiveMatchActivity.this, yunxinAccid, nameInfo, 1, 1);
                    finish();
                    responded = true;
                    stopMedia();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Failure closes the screen; media is stopped later in onDestroy.
                finish();
                responded = true;
            }
        });
    }

    private void setStatusBarTransparent() {
        // KitKat gets a translucent status bar. Lollipop and later replace it with a drawn black
        // bar and lay the content out behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    //放大效果
    public void Scale(View view) {
        // Scales 1.0 to 1.2 around the centre, 500 ms each way, reversing forever. It is applied
        // to receiveImage.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        receiveImage.startAnimation(scaleAnimation);
    }


    //喜欢状态
    private void sendLikeStatus(String status) {
        Map<String, String> params = new HashMap<>();
        // Likes the caller by uid. A failure puts the icon back.
        params.put("id", callInfo.getFromUid() + "");
        params.put("status", status);

        OkGoUtils.doStringPostRequest(ReceiveMatchActivity.this, params, "/v1/ta/like", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(final String result) {

            }

            @Override
            public void onFail(String code, String msg) {
                likeButton.setImageDrawable(getResources().getDrawable(R.drawable.img_foot_print_add_like));
            }
        });

    }
}
