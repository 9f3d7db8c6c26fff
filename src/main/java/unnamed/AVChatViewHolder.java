/*
 * Renders one audio/video call record as a chat bubble and turns a tap on it into a new voice
 * call. The layout holds a mirrored pair of view groups, one "Out" and one "In". bindContentView
 * styles both groups by message direction, then updateState picks which time or status row is
 * visible and fills in the text for the call state. A tap on any of the four rows asks for the
 * microphone permission, queries the account detail endpoint, and then either starts the outgoing
 * call or shows one of three dialog fragments.
 */
package unnamed;

import java.util.HashMap;
import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.dialogFragment.MessageDialogFragment;
import com.sylavex.lib.dialogFragment.NewPayWayDialogFragment;
import com.sylavex.lib.dialogFragment.VoiceChatMsgDialogFragment;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.liaohai.sq.R;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

import java.util.Map;

/**
 * 语音视频通话tip消息
 */
public class AVChatViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Views of the outgoing-side copy of the bubble; updateStyle and updateState write to them on
     * every bind, whichever side ends up visible.
     */
    private ImageView typeImageOut;
    private TextView stateTextOut;
    private TextView timeTextOut;
    private LinearLayout contentOutLayout;
    private RelativeLayout timeOutLayout;
    private RelativeLayout statusOutLayout;

    /**
     * Mirror of the Out group for the incoming side; each id lookup below uses the same row names
     * with an "_in" suffix.
     */
    private ImageView typeImageIn;
    private TextView stateTextIn;
    private TextView timeTextIn;
    private LinearLayout contentInLayout;
    private RelativeLayout timeInLayout;
    private RelativeLayout statusInLayout;


    @Override
    public void inflateContentView() {
        timeOutLayout = findViewById(R.id.rl_message_chat_time_out);
        statusOutLayout = findViewById(R.id.rl_message_chat_status_out);
        contentOutLayout = findViewById(R.id.ll_message_content_out);
        typeImageOut = findViewById(R.id.message_item_avchat_type_img_out);
        stateTextOut = findViewById(R.id.message_item_avchat_state_out);
        timeTextOut = findViewById(R.id.tv_message_chat_time_out);

        timeInLayout = findViewById(R.id.rl_message_chat_time_in);
        statusInLayout = findViewById(R.id.rl_message_chat_status_in);
        contentInLayout = findViewById(R.id.ll_message_content_in);
        typeImageIn = findViewById(R.id.message_item_avchat_type_img_in);
        stateTextIn = findViewById(R.id.message_item_avchat_state_in);
        timeTextIn = findViewById(R.id.tv_message_chat_time_in);

        // Only the time and status rows take clicks, not the content layout or icon; all four
        // route to onClick, which starts the same call flow whichever row or direction was tapped.
        timeOutLayout.setOnClickListener(this);
        statusOutLayout.setOnClickListener(this);
        timeInLayout.setOnClickListener(this);
        statusInLayout.setOnClickListener(this);
    }

    @Override
    public void bindContentView() {
        // With no attachment the early return leaves every view as the previous bind left it; both
        // helpers below cast the attachment to AVChatAttachment, the class CustomMsgRegistry maps
        // to this holder.
        if (message.getAttachment() == null) {
            return;
        }

        // Style runs before state, but they touch separate properties (icons and colors versus
        // visibility and text), so swapping them would give the same result.
        updateStyle();
        updateState();
    }

    /**
     * Paints both sides the same way from the message direction alone: a received call gets the
     * red phone icon, a white background and red state text; a sent call gets the white icon, a
     * purple background and white text. Both copies are styled, so whichever row updateState shows
     * already matches.
     */
    private void updateStyle() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        if (isReceivedMessage()) {
            typeImageOut.setImageResource(R.drawable.img_phone_red);
            typeImageIn.setImageResource(R.drawable.img_phone_red);
            contentOutLayout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            contentInLayout.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            stateTextOut.setTextColor(context.getResources().getColor(R.color.color_message_red));
            stateTextIn.setTextColor(context.getResources().getColor(R.color.color_message_red));
        } else {
            typeImageOut.setImageResource(R.drawable.img_phone_white);
            typeImageIn.setImageResource(R.drawable.img_phone_white);
            contentOutLayout.setBackgroundColor(context.getResources().getColor(R.color.color_purple));
            contentInLayout.setBackgroundColor(context.getResources().getColor(R.color.color_purple));
            stateTextOut.setTextColor(Color.WHITE);
            stateTextIn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Chooses the visible rows per call state and direction; text starts empty, so a state not
     * listed in the switch clears both state labels while leaving row visibility as it was.
     */
    private void updateState() {
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        String text = "";
        switch (attachment.getState()) {
            // Completed call: both status rows are hidden and one time row is shown (In when
            // received, Out when sent), with the duration formatted by TimeUtil.secToTime after a
            // prefix meaning "call time".
            case Success:
                statusOutLayout.setVisibility(View.GONE);
                statusInLayout.setVisibility(View.GONE);
                if (isReceivedMessage()) {
                    timeOutLayout.setVisibility(View.GONE);
                    timeInLayout.setVisibility(View.VISIBLE);
                } else {
                    timeOutLayout.setVisibility(View.VISIBLE);
                    timeInLayout.setVisibility(View.GONE);
                }
                text = TimeUtil.secToTime(attachment.getDuration());
                timeTextOut.setText("通话时间 " + text);
                timeTextIn.setText("通话时间 " + text);
                break;
            // Missed call: same row layout as Success, but the time texts and the state labels all
            // read "sent a voice chat invitation" instead of a duration.
            case Missed:
                statusOutLayout.setVisibility(View.GONE);
                statusInLayout.setVisibility(View.GONE);
                if (isReceivedMessage()) {
                    timeOutLayout.setVisibility(View.GONE);
                    timeInLayout.setVisibility(View.VISIBLE);
                } else {
                    timeOutLayout.setVisibility(View.VISIBLE);
                    timeInLayout.setVisibility(View.GONE);
                }
                text = "发来一个语聊邀请";
                timeTextOut.setText("发来一个语聊邀请");
                timeTextIn.setText("发来一个语聊邀请");
                break;
            // Rejected splits by direction. A received call looks like Missed. A sent one hides
            // both time rows and shows only the Out status row, reading "rejected by the other
            // party"; its time texts are not rewritten but stay hidden.
            case Rejected:
                if (isReceivedMessage()) {
                    timeOutLayout.setVisibility(View.GONE);
                    timeInLayout.setVisibility(View.VISIBLE);
                    statusOutLayout.setVisibility(View.GONE);
                    statusInLayout.setVisibility(View.GONE);
                    text = "发来一个语聊邀请";
                    timeTextOut.setText("发来一个语聊邀请");
                    timeTextIn.setText("发来一个语聊邀请");
                } else {
                    timeOutLayout.setVisibility(View.GONE);
                    timeInLayout.setVisibility(View.GONE);
                    statusOutLayout.setVisibility(View.VISIBLE);
                    statusInLayout.setVisibility(View.GONE);
                    text = "被对方拒绝接听";
                }
                break;
            // Canceled hides both time rows and shows the status row on the message's own side,
            // with text meaning "voice call canceled".
            case Canceled:
                timeOutLayout.setVisibility(View.GONE);
                timeInLayout.setVisibility(View.GONE);
                if (isReceivedMessage()) {
                    statusOutLayout.setVisibility(View.GONE);
                    statusInLayout.setVisibility(View.VISIBLE);
                } else {
                    statusOutLayout.setVisibility(View.VISIBLE);
                    statusInLayout.setVisibility(View.GONE);
                }
                text = "已取消语音通话";
                break;
            default:
                break;
        }
        // Set after the switch so every state, including the default, writes both state labels in
        // one place.
        stateTextOut.setText(text);
        stateTextIn.setText(text);
    }

    /**
     * Requests RECORD_AUDIO through PermissionUtils; only the granted path reaches the network
     * request, so nothing is sent without microphone permission.
     */
    private void requestPermissionAndCall() {
        PermissionUtils.permission(new String[]{Manifest.permission.RECORD_AUDIO}).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The callee comes from UserInfoManager's current chat account rather than from
                // this message, while the display name is the message sender's nickname.
                startVoiceCall(UserInfoManager.getIsChattingAccid(), message.getFromNick());
            }

            // On denial the dialog's confirm button opens the app's system settings page; cancel
            // only closes it, and the call is not retried afterwards.
            @Override
            public void onDenied() {
                //权限被拒绝
                EasyAlertDialogHelper.createOkCancelDiolag(context, "提示", "App需要访问麦克风权限才能正常使用",
                        "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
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
    }

    /**
     * Asks the backend whether the current user may voice chat with accid before dialing, tagging
     * the request with this holder's hashCode(). On success the parsed AccountDetailInfo decides
     * between dialing and a blocking dialog; onFail does nothing.
     */
    private void startVoiceCall(String accid, String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("yunxinAccid", accid);
        params.put("scene", "1");
        OkGoUtils.doStringPostRequest(context,
                params,
                "/v2/account/detail",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        final AccountDetailInfo detailInfo = GsonFactory.fromJson(json, AccountDetailInfo.class);
                        // When voiceChatRight is false, redirect 4 gets MessageDialogFragment.
                        // Otherwise, with intercept popup type 1, redirect 0 gets
                        // MessageDialogFragment and any other redirect gets
                        // NewPayWayDialogFragment. With any other popup type,
                        // VoiceChatMsgDialogFragment is shown. For example, redirect 2 with popup
                        // type 1 leads to the pay-way dialog.
                        if (!detailInfo.getVoiceChatRight()) {
                            if (detailInfo.getVoiceChatRightRedirect() == 4) {
                                MessageDialogFragment dialog = new MessageDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("voiceChatRightMsg", detailInfo.getVoiceChatRightMsg());
                                // The redirect code travels as a string built by concatenation, so
                                // 4 becomes "4".
                                bundle.putString("voiceChatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
                                dialog.setArguments(bundle);
                                // Dialogs are shown on the fragment manager of
                                // BaseMessageActivity.sInstance rather than one reached through
                                // this holder's context, so that static instance must be set when
                                // the response arrives.
                                dialog.show(BaseMessageActivity.sInstance.getFragmentManager(), "");
                            } else if (UserInfoManager.getInterceptPopupType() == 1) {
                                if (detailInfo.getVoiceChatRightRedirect() == 0) {
                                    MessageDialogFragment dialog = new MessageDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("voiceChatRightMsg", detailInfo.getVoiceChatRightMsg());
                                    bundle.putString("voiceChatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
                                    dialog.setArguments(bundle);
                                    dialog.show(BaseMessageActivity.sInstance.getFragmentManager(), "");
                                } else {
                                    NewPayWayDialogFragment payWayDialogFragment = new NewPayWayDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("chatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
                                    // The pay-way dialog gets a different key, chatRightRedirect,
                                    // instead of the two keys the other dialogs get, plus the
                                    // fixed bannerIndex 7 and no message text.
                                    bundle.putInt("bannerIndex", 7);
                                    payWayDialogFragment.setArguments(bundle);
                                    payWayDialogFragment.show(BaseMessageActivity.sInstance.getFragmentManager(), "");
                                }
                            } else {
                                VoiceChatMsgDialogFragment msgDialogFragment = new VoiceChatMsgDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("voiceChatRightMsg", detailInfo.getVoiceChatRightMsg());
                                bundle.putString("voiceChatRightRedirect", detailInfo.getVoiceChatRightRedirect() + "");
                                msgDialogFragment.setArguments(bundle);
                                msgDialogFragment.show(BaseMessageActivity.sInstance.getFragmentManager(), "");
                            }
                        } else {
                            // Reached only when the backend grants voice chat; the callee account
                            // and name are the ones passed into startVoiceCall.
                            AVChatKit.outgoingCall(context, accid, name, 1, 1);
                        }
                    }


                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }

    /**
     * Every registered row click lands here regardless of v, so the permission check runs again on
     * each tap.
     */
    @Override
    public void onClick(View v) {
        requestPermissionAndCall();
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_avchat1;
    }

    /**
     * No-argument constructor passes null to the base; CustomMsgRegistry registers this class by
     * type rather than building an instance.
     */
    protected AVChatViewHolder() {
        super(null);
    }

}
