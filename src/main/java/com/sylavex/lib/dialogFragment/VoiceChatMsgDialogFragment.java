/*
 * Shows a voice-chat permission prompt whose message and confirm button come from two string
 * arguments. voiceChatRightRedirect picks both the button label and the action taken on confirm:
 * "1" opens the VIP page, "2" opens the diamond page, and any other value only closes. The dialog
 * can't be cancelled, and it closes through iv_dismiss or the confirm button.
 */
package com.sylavex.lib.dialogFragment;

import com.liaohai.sq.R;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.lib.util.ActivityUtil;

/**
 * @Description 语音聊天权限提示的弹框
 */
public class VoiceChatMsgDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;

    private TextView mTvShowMsg;
    private TextView mTvSure;
    private String voiceChatRightMsg;//提示信息
    private String voiceChatRightRedirect;//vip或钻石的操作引导 1-去开通vip、2-去购买钻石、其他-无操作引导
    private ImageView mIvDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Both keys must be present, because onCreateView and onClick call equals on these
            // values with no null check.
            voiceChatRightMsg = bundle.getString("voiceChatRightMsg");
            voiceChatRightRedirect = bundle.getString("voiceChatRightRedirect");
        }

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_voice_chat_msg, null);
        mTvShowMsg = rootView.findViewById(R.id.tv_show_msg);
        // An empty message keeps the layout's default text in tv_show_msg.
        if (!voiceChatRightMsg.equals("")) {
            mTvShowMsg.setText(voiceChatRightMsg);
        }

        mTvSure = rootView.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        // Example: "2" labels the button "立即购买" and makes onClick open the diamond page, and "0"
        // gives "确定" with no navigation.
        if (voiceChatRightRedirect.equals("1")) {
            mTvSure.setText("立即开通");
        } else if (voiceChatRightRedirect.equals("2")) {
            mTvSure.setText("立即购买");
        } else {
            mTvSure.setText("确定");
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both branches return false, so every key continues to default handling, where
                // setCancelable(false) stops back from closing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return false;
            }
        });

        mIvDismiss = rootView.findViewById(R.id.iv_dismiss);
        // The close icon is forced visible regardless of its layout state.
        mIvDismiss.setVisibility(View.VISIBLE);
        mIvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before navigating, so it is gone when the target page opens.
        dismissDialog();
        if (voiceChatRightRedirect.equals("1")) {
            ActivityUtil.startVIPActivity();
        } else if (voiceChatRightRedirect.equals("2")) {
            ActivityUtil.startDiamondActivity();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Dismisses only while the host activity exists and is not finishing, and allows state loss.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();

        }
    }
}
