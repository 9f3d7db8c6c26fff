/*
 * Listens to NIM incoming messages while attached. For text, image, audio or location messages
 * that carry a remote extension and sender info, it builds a banner from a separate layout and
 * adds it to the host activity's decor view. The banner shows the sender's avatar, nickname, a
 * content line and an optional age, all read from the extension parsed as TipInfo. It slides with
 * an animator set and is removed when the set ends. The state string works as a busy flag, so only
 * one banner shows at a time and messages arriving meanwhile get no banner.
 */
package com.sylavex.lib.view;

import com.liaohai.sq.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.bean.TipInfo;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.L;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 收到新消息时在窗口顶部弹出提示框
 */

public class NewMessageView extends RelativeLayout {

    private BaseActivity context;
    private RCImageView mImgNewMessage;
    private TextView mNewMsgName;
    private TextView mNewMsgContent;
    private TextView mNewMsgAge;
    private RelativeLayout mRlNewMsg;
    private String state = "0";
    private Observer<List<IMMessage>> incomingMessageObserver;

    public NewMessageView(Context context) {//在代码中创建时调用
        this(context, null);
    }

    public NewMessageView(Context context, AttributeSet attrs) {//在xml中声明时调用
        super(context, attrs);
        // The cast means the view must be created with a BaseActivity context; any other context
        // throws ClassCastException.
        this.context = (BaseActivity) context;
        // Inflates new_messagee_view into this layout; the banner itself comes from another layout
        // in showNewMessageToast.
        inflate(context, R.layout.new_messagee_view, this);

        //注册最新消息监听
        registerNewMessage();
    }

    /**
     * 最新消息推送注册监听器
     */
    private void registerNewMessage() {
        // Only builds the observer; the attach and detach callbacks register it with the SDK and
        // remove it.
        incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        // 处理新收到的消息
                        try {
                            L.v("size:", "size:" + messages.size());
                            for (IMMessage message : messages) {
                                // A null message, or one lacking the extension, nickname or
                                // account, returns from onEvent, so later messages in the same
                                // batch are skipped too. Any exception in the batch is caught and
                                // ignored.
                                if (message == null) {
                                    return;
                                }
                                if (message.getRemoteExtension() == null || message.getFromNick() == null || TextUtils.isEmpty(message.getFromNick()) || message.getFromAccount() == null || TextUtils.isEmpty(message.getFromAccount())) {
                                    return;
                                }
                                // Other message types show no banner.
                                if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.audio || message.getMsgType() == MsgTypeEnum.location) {
                                    showNewMessageToast(message);//未读消息提示框展示方法
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // true registers the observer with the NIM SDK for incoming messages while the view is shown.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // false removes the registration, so no messages are delivered after the view leaves the
        // window.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        super.onDetachedFromWindow();
    }

    /**
     * 消息界面最新消息提示框
     */
    public void showNewMessageToast(IMMessage Message) {
        Gson gson = new Gson();
        // The extension map is serialized to JSON and read back as TipInfo, which maps its keys
        // onto the bean's fields.
        String json = gson.toJson(Message.getRemoteExtension());
        TipInfo tipInfo = GsonFactory.fromJson(json, TipInfo.class);//解析消息的扩展字段

        String userAvatar;
        if (tipInfo.getUserAvatar() != null && !TextUtils.isEmpty(tipInfo.getUserAvatar())) {
            userAvatar = tipInfo.getUserAvatar();
        } else {
            userAvatar = tipInfo.getAvatarHttpType() + "://";
            for (int i = 0; i < tipInfo.getAvatarUrlArr().size(); i++) {
                if (i == tipInfo.getAvatarUrlArr().size() - 1) {
                    userAvatar = userAvatar + tipInfo.getAvatarUrlArr().get(i);
                } else {
                    userAvatar = userAvatar + tipInfo.getAvatarUrlArr().get(i) + "/";
                }
            }
        }

        // A new banner view is inflated for each message, but it is added to the window only when
        // no banner is showing.
        View view = context.getLayoutInflater().inflate(R.layout.toast_new_message, null);
        mRlNewMsg = view.findViewById(R.id.rl_new_msg);
        //最新收到的消息点击
        mRlNewMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mImgNewMessage = view.findViewById(R.id.img_icon);
        if (context == null) {//如果值为空，实例化后的布局不加载进窗口中
            return;
        }
        Glide.with(context)
                .load(userAvatar)
                .into(mImgNewMessage);
        mNewMsgName = view.findViewById(R.id.tv_name);
        mNewMsgName.setText(Message.getFromNick());
        mNewMsgContent = view.findViewById(R.id.tv_content);
        if (Message.getMsgType() == MsgTypeEnum.text) {
            mNewMsgContent.setText(Message.getContent());//文本消息
        } else if (Message.getMsgType() == MsgTypeEnum.image) {
            mNewMsgContent.setText("美女给你发来一张福利照片");//图片消息
        } else if (Message.getMsgType() == MsgTypeEnum.audio) {
            mNewMsgContent.setText("美女给你发来一条语音消息");//语音消息
        } else if (Message.getMsgType() == MsgTypeEnum.location) {
            mNewMsgContent.setText("美女给你发来一条位置消息");//位置消息
        }

        mNewMsgAge = view.findViewById(R.id.tv_age);
        // Age is shown only when the extension has it; otherwise the field takes no space.
        if (tipInfo.getUserAge() != null) {
            mNewMsgAge.setVisibility(View.VISIBLE);
            mNewMsgAge.setText(tipInfo.getUserAge() + "");
        } else {
            mNewMsgAge.setVisibility(View.GONE);
        }
        // "0" means idle; while a banner is running, the view built above is discarded.
        if (state.equals("0")) {
            createAndStart(view);//创建并且开始动画
        }

    }

    @SuppressLint("InflateParams")
    private void createAndStart(final View view) {
        // Marked busy before starting; hideView sets it back to "0" only after it has removed the
        // view.
        state = "1";
        ObjectAnimator openAni = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, -dp2px(80)}).setDuration(500);
        ObjectAnimator closeAni = ObjectAnimator.ofFloat(view, "translationY", new float[]{-dp2px(80), 0.0f}).setDuration(500);
        AnimatorSet set = new AnimatorSet();
        // closeAni runs first, moving the banner from translationY -80 dp down to 0 over 500 ms.
        // openAni waits for both that and the 3000 ms delay, so it starts at about 3 s, moves the
        // banner back up to -80 dp and ends near 3.5 s.
        set.play(openAni).after(closeAni).after(3000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideView(view);
            }
        });
        showView(view);
        set.start();
    }

    private int dp2px(int i) {
        // Uses the system display density with no rounding: 80 dp at density 2.75 gives 220 px.
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 显示推送消息提醒
     */
    public void showView(View view) {
        // Adding to the decor view makes the banner overlay the activity's whole window; nothing
        // is added while the activity is finishing.
        if (context != null && !context.isFinishing()) {//显示view
            ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
            decor.addView(view);
        }
    }

    /**
     * 隐藏消息提醒
     *
     * @param view View
     */
    public void hideView(View view) {
        if (context != null && !context.isFinishing()) {
            ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
            // indexOfChild confirms the view was actually added before removing it and clearing
            // the busy flag.
            if (decor.indexOfChild(view) != -1) {
                decor.removeView(view);
                state = "0";
            }
        }
    }

}
