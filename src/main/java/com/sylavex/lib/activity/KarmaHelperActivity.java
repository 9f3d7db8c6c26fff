/*
 * Shows and edits the message-helper switches: six on/off toggles for text, image, video, audio,
 * ask and auto-reply, and for text and auto-reply a choice of system or user message source.
 * initData posts to getSwitchData, parses the reply into helperSwitchInfo, and setSwitchStatus
 * restyles the views from it. Each tap in onClick first changes the local model and the toggle's
 * selected flag, then posts that one change through changeGroupsSenderStatus, then restyles the
 * views. The source buttons also open another screen. Until the fetch succeeds, helperSwitchInfo
 * is null and onClick ignores every tap except the fusion and secret-ask views.
 */
package com.sylavex.lib.activity;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.HelperSwitchInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;

import java.util.Map;

import unnamed.ToastUtil;

/**
 * 缘分小助手
 */
public class KarmaHelperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switch icons. On each, setSelected(true) marks the switch as closed (status "0") and
     * setSelected(false) marks it as open (status "1"), so isSelected() is the inverse of the
     * server's "on" flag.
     */
    private ImageView mImgTextSender, mImgImageSender, mImgVideoSender, mImgAudioSender, mImgAskSender, mImgAutoReplySender;
    /**
     * Source and secondary option views. A highlighted view gets shape_confirm_register with white
     * text; a greyed view gets shape_karma_helper with c_483A48 text.
     */
    private TextView mTvTextSenderSourceSys, mTvTextSenderSourceUser, mTvAutoReplySenderSourceSys,
            mTvAutoReplySenderSourceUser, mTvSecretImg, mTvSecretVideo, mTvSecretAudio, mTvSecretAsk,mTvFusion;
    /**
     * Server switch state as the only local model, mutated in place by onClick. It is null until
     * getSwitchData succeeds, or for good if the JSON cannot be parsed.
     */
    private HelperSwitchInfo helperSwitchInfo;
    /**
     * Container of the fusion entry, shown or hidden in initData by app code.
     */
    private RelativeLayout mRlFusion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups in initView need this layout to be set before they run.
        setContentView(R.layout.activity_karma_helper);
    }

    /**
     * Binds every view field. Each id must exist in activity_karma_helper, or the later
     * setOnClickListener and style calls would hit a null view.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mImgTextSender = (ImageView) findViewById(R.id.img_text_sender);
        mImgImageSender = (ImageView) findViewById(R.id.img_image_sender);
        mImgVideoSender = (ImageView) findViewById(R.id.img_video_sender);
        mImgAudioSender = (ImageView) findViewById(R.id.img_audio_sender);
        mImgAskSender = (ImageView) findViewById(R.id.img_ask_sender);
        mImgAutoReplySender = (ImageView) findViewById(R.id.img_auto_reply_sender);
        mTvTextSenderSourceSys = (TextView) findViewById(R.id.tv_text_sender_source_sys);
        mTvTextSenderSourceUser = (TextView) findViewById(R.id.tv_text_sender_source_user);
        mTvAutoReplySenderSourceSys = (TextView) findViewById(R.id.tv_auto_reply_sender_source_sys);
        mTvAutoReplySenderSourceUser = (TextView) findViewById(R.id.tv_auto_reply_sender_source_user);
        mTvSecretImg = (TextView) findViewById(R.id.tv_secret_img);
        mTvSecretVideo = (TextView) findViewById(R.id.tv_secret_video);
        mTvSecretAudio = (TextView) findViewById(R.id.tv_secret_audio);
        mTvSecretAsk = (TextView) findViewById(R.id.tv_secret_ask);
        mTvFusion = (TextView)findViewById(R.id.tv_fusion);
        mRlFusion = (RelativeLayout)findViewById(R.id.rl_fusion);
    }

    @Override
    public void initData() {
        super.initData();
        // The fetch is asynchronous, so the visibility check below runs before any switch data
        // arrives.
        initTitle("缘分小助手");
        getSwitchData();
        // The fusion row is visible only when the app code is exactly the string "99999"; any
        // other code hides it with GONE, which also frees its layout space.
        if(UserInfoManager.getAppCode().equals("99999")){
            mRlFusion.setVisibility(View.VISIBLE);
        }else{
            mRlFusion.setVisibility(View.GONE);
        }

    }

    /**
     * Routes every tappable view to onClick. The tv_secret_img and tv_secret_video views are
     * registered here, but their branches in onClick do nothing.
     */
    @Override
    public void setListener() {
        super.setListener();
        mImgTextSender.setOnClickListener(this);
        mImgImageSender.setOnClickListener(this);
        mImgVideoSender.setOnClickListener(this);
        mImgAudioSender.setOnClickListener(this);
        mImgAskSender.setOnClickListener(this);
        mImgAutoReplySender.setOnClickListener(this);
        mTvTextSenderSourceSys.setOnClickListener(this);
        mTvTextSenderSourceUser.setOnClickListener(this);
        mTvAutoReplySenderSourceSys.setOnClickListener(this);
        mTvAutoReplySenderSourceUser.setOnClickListener(this);
        mTvSecretImg.setOnClickListener(this);
        mTvSecretVideo.setOnClickListener(this);
        mTvSecretAudio.setOnClickListener(this);
        mTvSecretAsk.setOnClickListener(this);
        mTvFusion.setOnClickListener(this);

    }

    /**
     * Dispatches taps by view id. Toggle branches flip the switch, send status "0" or "1", and
     * grey or restore the related option views. Source branches require their switch to be on,
     * save source "1" (system) or "2" (user), and then navigate.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        // This guard allows only fusion and secret-ask through while data is missing, because
        // neither branch dereferences helperSwitchInfo without its own null check. Every other
        // branch below can therefore rely on helperSwitchInfo being non-null.
        if (helperSwitchInfo == null && v.getId() != R.id.tv_fusion && v.getId() != R.id.tv_secret_ask) {
            return;
        }
        if (v.getId() == R.id.img_text_sender) {
            // A switch that is not selected is currently open, so this tap closes it. For example,
            // an open text switch becomes selected, is stored as "0", and both source buttons turn
            // grey.
            if (!mImgTextSender.isSelected()) {
                mImgTextSender.setImageResource(R.drawable.setting_switch_close);
                mImgTextSender.setSelected(true);
                // The model is updated before the request so the current source value goes out
                // with the new status.
                helperSwitchInfo.setTextSender("0");
                // The current text source is sent along with the status, so turning the switch off
                // or on keeps the saved system or user choice.
                changeGroupsSenderStatus("text", "0", helperSwitchInfo.getTextSenderSource());
                mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                // When the switch reopens, the source buttons regain their highlight from the
                // stored source.
                mImgTextSender.setImageResource(R.drawable.setting_switch_open);
                mImgTextSender.setSelected(false);
                helperSwitchInfo.setTextSender("1");
                changeGroupsSenderStatus("text", "1", helperSwitchInfo.getTextSenderSource());
                // Source "1" highlights the system button. Any other value, for example "2",
                // highlights the user button instead.
                if (helperSwitchInfo.getTextSenderSource().equals("1")) {
                    mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_confirm_register);
                    mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
                    mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                } else {
                    mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
                    mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                    mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
                    mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }
        } else if (v.getId() == R.id.img_image_sender) {
            // Image, video, audio and ask follow the same toggle pattern, but each has one
            // secondary view and no source choice.
            if (!mImgImageSender.isSelected()) {
                mImgImageSender.setImageResource(R.drawable.setting_switch_close);
                mImgImageSender.setSelected(true);
                helperSwitchInfo.setImageSender("0");
                // These types send an empty sourceFrom because they carry no source.
                changeGroupsSenderStatus("image", "0", "");
                mTvSecretImg.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvSecretImg.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                mImgImageSender.setImageResource(R.drawable.setting_switch_open);
                mImgImageSender.setSelected(false);
                helperSwitchInfo.setImageSender("1");
                changeGroupsSenderStatus("image", "1", "");
                mTvSecretImg.setBackgroundResource(R.drawable.shape_confirm_register);
                mTvSecretImg.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (v.getId() == R.id.img_video_sender) {
            // The video toggle mirrors the image toggle, using tv_secret_video as its secondary
            // view.
            if (!mImgVideoSender.isSelected()) {
                mImgVideoSender.setImageResource(R.drawable.setting_switch_close);
                mImgVideoSender.setSelected(true);
                helperSwitchInfo.setVideoSender("0");
                changeGroupsSenderStatus("video", "0", "");
                mTvSecretVideo.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvSecretVideo.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                mImgVideoSender.setImageResource(R.drawable.setting_switch_open);
                mImgVideoSender.setSelected(false);
                helperSwitchInfo.setVideoSender("1");
                changeGroupsSenderStatus("video", "1", "");
                mTvSecretVideo.setBackgroundResource(R.drawable.shape_confirm_register);
                mTvSecretVideo.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (v.getId() == R.id.img_audio_sender) {
            // The audio toggle uses the same pattern and greys or highlights tv_secret_audio.
            if (!mImgAudioSender.isSelected()) {
                mImgAudioSender.setImageResource(R.drawable.setting_switch_close);
                mImgAudioSender.setSelected(true);
                helperSwitchInfo.setAudioSender("0");
                changeGroupsSenderStatus("audio", "0", "");
                mTvSecretAudio.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvSecretAudio.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                mImgAudioSender.setImageResource(R.drawable.setting_switch_open);
                mImgAudioSender.setSelected(false);
                helperSwitchInfo.setAudioSender("1");
                changeGroupsSenderStatus("audio", "1", "");
                mTvSecretAudio.setBackgroundResource(R.drawable.shape_confirm_register);
                mTvSecretAudio.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (v.getId() == R.id.img_ask_sender) {
            // The ask toggle changes only styling and status; tapping tv_secret_ask is what opens
            // IndicatorExpandActivity.
            if (!mImgAskSender.isSelected()) {
                mImgAskSender.setImageResource(R.drawable.setting_switch_close);
                mImgAskSender.setSelected(true);
                helperSwitchInfo.setAskSender("0");
                changeGroupsSenderStatus("ask", "0", "");
                mTvSecretAsk.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvSecretAsk.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                mImgAskSender.setImageResource(R.drawable.setting_switch_open);
                mImgAskSender.setSelected(false);
                helperSwitchInfo.setAskSender("1");
                changeGroupsSenderStatus("ask", "1", "");
                mTvSecretAsk.setBackgroundResource(R.drawable.shape_confirm_register);
                mTvSecretAsk.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (v.getId() == R.id.img_auto_reply_sender) {
            // The auto-reply toggle matches the text toggle and sends the current auto-reply
            // source with each status change.
            if (!mImgAutoReplySender.isSelected()) {
                mImgAutoReplySender.setImageResource(R.drawable.setting_switch_close);
                mImgAutoReplySender.setSelected(true);
                helperSwitchInfo.setAutoReplySender("0");
                changeGroupsSenderStatus("autoReply", "0", helperSwitchInfo.getAutoReplySenderSource());
                mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
                mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            } else {
                mImgAutoReplySender.setImageResource(R.drawable.setting_switch_open);
                mImgAutoReplySender.setSelected(false);
                helperSwitchInfo.setAutoReplySender("1");
                changeGroupsSenderStatus("autoReply", "1", helperSwitchInfo.getAutoReplySenderSource());
                // As with text, "1" highlights the system button and any other value highlights
                // the user button.
                if (helperSwitchInfo.getAutoReplySenderSource().equals("1")) {
                    mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_confirm_register);
                    mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
                    mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                } else {
                    mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
                    mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
                    mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
                    mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }
        } else if (v.getId() == R.id.tv_text_sender_source_sys) {
            // A source can only be chosen while the text switch is on. If it is "0", the toast is
            // shown and nothing is saved or opened.
            if (helperSwitchInfo != null && helperSwitchInfo.getTextSender().equals("0")) {
                ToastUtil.show("请先打开招呼消息开关");
                return;
            }
            // The model, request, styling and navigation run in that order, so the new source is
            // stored before the next screen opens.
            helperSwitchInfo.setTextSenderSource("1");
            // The status is sent as "1" because the guard above has already ruled out a closed
            // switch.
            changeGroupsSenderStatus("text", "1", "1");
            mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.white));
            mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            // The system source opens GreetMessageActivity, while the user source below opens
            // EditSecretMsgActivity. Both receive the same "type" key so the target knows which
            // message kind it handles.
            bundle = new Bundle();
            bundle.putString("title", "招呼信息");
            bundle.putString("type", "text");
            toActivity(GreetMessageActivity.class, bundle);
        } else if (v.getId() == R.id.tv_text_sender_source_user) {
            if (helperSwitchInfo != null && helperSwitchInfo.getTextSender().equals("0")) {
                ToastUtil.show("请先打开招呼消息开关");
                return;
            }
            // Same as the system branch, but stores and sends source "2".
            helperSwitchInfo.setTextSenderSource("2");
            changeGroupsSenderStatus("text", "1", "2");
            mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
            bundle = new Bundle();
            bundle.putString("title", "编辑招呼信息");
            bundle.putString("type", "text");
            // The title and type keys are the only data passed to the editor screen.
            toActivity(EditSecretMsgActivity.class, bundle);
        } else if (v.getId() == R.id.tv_auto_reply_sender_source_sys) {
            // Auto-reply sources repeat the text-source logic, guarded by the auto-reply switch
            // and using type "autoReply".
            if (helperSwitchInfo != null && helperSwitchInfo.getAutoReplySender().equals("0")) {
                ToastUtil.show("请先打开自动回复开关");
                return;
            }
            // This stores the system source for auto-reply before the list screen opens.
            helperSwitchInfo.setAutoReplySenderSource("1");
            changeGroupsSenderStatus("autoReply", "1", "1");
            mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.white));
            mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            bundle = new Bundle();
            bundle.putString("title", "自动回复");
            bundle.putString("type", "autoReply");
            toActivity(GreetMessageActivity.class, bundle);
        } else if (v.getId() == R.id.tv_auto_reply_sender_source_user) {
            if (helperSwitchInfo != null && helperSwitchInfo.getAutoReplySender().equals("0")) {
                ToastUtil.show("请先打开自动回复开关");
                return;
            }
            // This stores the user source for auto-reply before the editor opens.
            helperSwitchInfo.setAutoReplySenderSource("2");
            changeGroupsSenderStatus("autoReply", "1", "2");
            mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
            bundle = new Bundle();
            bundle.putString("title", "编辑自动回复");
            bundle.putString("type", "autoReply");
            toActivity(EditSecretMsgActivity.class, bundle);
        } else if (v.getId() == R.id.tv_secret_img) {

        } else if (v.getId() == R.id.tv_secret_video) {

        } else if (v.getId() == R.id.tv_secret_audio) {
            // When the audio switch is off, this branch only shows a toast; otherwise it does
            // nothing further.
            if (helperSwitchInfo != null && helperSwitchInfo.getAudioSender().equals("0")) {
                ToastUtil.show("请先打开群发语音开关");
                return;
            }
        } else if (v.getId() == R.id.tv_secret_ask) {
            if (helperSwitchInfo != null && helperSwitchInfo.getAskSender().equals("0")) {
                ToastUtil.show("请先打开群发回答问题开关");
                return;
            }
            // Null is passed as the bundle, so the target screen receives no extras from here.
            toActivity(IndicatorExpandActivity.class, null);
        } else if(v.getId() == R.id.tv_fusion){
            toActivity(FusionReplyActivity.class, null);
        }
    }

    /**
     * 获取缘分小助手开关数据
     */
    private void getSwitchData() {
        // Posts with no parameters. On success the parsed model replaces the field and drives
        // setSwitchStatus; on failure the server message is shown as a toast and the field stays
        // null.
        OkGoUtils.doStringPostRequest(this, null, "/v1/messageHelper/getSwitchData", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {
                helperSwitchInfo = GsonFactory.fromJson(message, HelperSwitchInfo.class);
                // If parsing yields null, the views keep their layout defaults and most taps stay
                // ignored.
                if (helperSwitchInfo == null) return;
                setSwitchStatus(helperSwitchInfo);
            }

            @Override
            public void onFail(String code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 修改缘分小助手开关
     *
     * @param type       修改的类型
     * @param status     开关状态 0关 1开
     * @param sourceFrom 消息来源 1系统 2用户
     */
    private void changeGroupsSenderStatus(String type, String status, String sourceFrom) {
        // Builds the form fields for one change. type is one of text, image, video, audio, ask or
        // autoReply; status is "0" or "1"; sourceFrom is "1", "2" or empty.
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type);
        params.put("status", status);
        params.put("sourceFrom", sourceFrom);
        // Both callbacks are empty, so the screen and helperSwitchInfo keep the user's choice
        // whatever the server replies, and no toast is shown.
        OkGoUtils.doStringPostRequest(this, params, "/v1/messageHelper/changeGroupSenderStatus", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFail(String code, String message) {

            }
        });

    }

    /**
     * Applies the loaded state in one pass. It changes only closed switches and user-source
     * choices and leaves open switches and system sources as the layout defines them. For example,
     * textSender "1" with source "1" touches no text views at all.
     */
    private void setSwitchStatus(HelperSwitchInfo helperSwitchInfo) {
        // A closed switch is drawn closed and marked selected so the next tap in onClick takes the
        // reopen path. Both of its source buttons are greyed.
        if (helperSwitchInfo.getTextSender().equals("0")) {
            mImgTextSender.setImageResource(R.drawable.setting_switch_close);
            mImgTextSender.setSelected(true);
            mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        // The image, video, audio and ask checks below follow the same rule, each with its single
        // secondary view.
        if (helperSwitchInfo.getImageSender().equals("0")) {
            mImgImageSender.setImageResource(R.drawable.setting_switch_close);
            mImgImageSender.setSelected(true);
            mTvSecretImg.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvSecretImg.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        if (helperSwitchInfo.getVideoSender().equals("0")) {
            mImgVideoSender.setImageResource(R.drawable.setting_switch_close);
            mImgVideoSender.setSelected(true);
            mTvSecretVideo.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvSecretVideo.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        if (helperSwitchInfo.getAudioSender().equals("0")) {
            mImgAudioSender.setImageResource(R.drawable.setting_switch_close);
            mImgAudioSender.setSelected(true);
            mTvSecretAudio.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvSecretAudio.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        if (helperSwitchInfo.getAskSender().equals("0")) {
            mImgAskSender.setImageResource(R.drawable.setting_switch_close);
            mImgAskSender.setSelected(true);
            mTvSecretAsk.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvSecretAsk.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        if (helperSwitchInfo.getAutoReplySender().equals("0")) {
            mImgAutoReplySender.setImageResource(R.drawable.setting_switch_close);
            mImgAutoReplySender.setSelected(true);
            mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
        }
        // The user source is highlighted only when its switch is on. For textSender "0" with
        // source "2", the grey styling from the first check stays in place.
        if (helperSwitchInfo.getTextSenderSource().equals("2") && helperSwitchInfo.getTextSender().equals("1")) {
            mTvTextSenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvTextSenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvTextSenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvTextSenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        // Same rule for auto-reply: the user button is highlighted only for source "2" with the
        // switch at "1".
        if (helperSwitchInfo.getAutoReplySenderSource().equals("2") && helperSwitchInfo.getAutoReplySender().equals("1")) {
            mTvAutoReplySenderSourceSys.setBackgroundResource(R.drawable.shape_karma_helper);
            mTvAutoReplySenderSourceSys.setTextColor(ContextCompat.getColor(this, R.color.c_483A48));
            mTvAutoReplySenderSourceUser.setBackgroundResource(R.drawable.shape_confirm_register);
            mTvAutoReplySenderSourceUser.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
