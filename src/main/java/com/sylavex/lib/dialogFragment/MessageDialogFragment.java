/*
 * Shows the message from the "voiceChatRightMsg" argument with one action button whose label and
 * target depend on the "voiceChatRightRedirect" code. onCreateView maps the codes "1", "2", "3",
 * "11", "12" and "13" to labels, and any other code to a plain confirm label. onClick dismisses
 * the dialog first and then starts the screen for the same code, so other codes only close the
 * dialog. The four private helpers start activities by implicit action names built from the
 * package name, going through ApplicationHolder.instance with FLAG_ACTIVITY_NEW_TASK. Cancel and
 * outside touches are disabled, so only the button or the close icon closes the dialog.
 */
package com.sylavex.lib.dialogFragment;

import com.liaohai.sq.R;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.util.ActivityUtil;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;

    private TextView mTvShowMsg; //提示消息
    private TextView mTvSure; //确定
    /**
     * These "" defaults are replaced by whatever getString returns when arguments exist, and that
     * may be null.
     */
    private String voiceChatRightMsg = ""; //提示信息内容
    private String voiceChatRightRedirect = ""; //跳转类型

    private ImageView mIvDismiss; //关闭按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            voiceChatRightMsg = bundle.getString("voiceChatRightMsg");
            voiceChatRightRedirect = bundle.getString("voiceChatRightRedirect");
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_fragment_message, null);
        mTvShowMsg = view.findViewById(R.id.tv_show_msg);
        // A null or empty message keeps the text from the layout.
        if (!TextUtils.isEmpty(voiceChatRightMsg)) {
            mTvShowMsg.setText(voiceChatRightMsg);
        }
        mTvSure = view.findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        // A missing code is set to "0", which gets the plain confirm label and, in onClick, starts
        // nothing.
        if (voiceChatRightRedirect == null) {
            voiceChatRightRedirect = "0";
        }
        // Codes "1" and "3" share one label but lead to different screens in onClick: the VIP
        // screen and the letter purchase screen.
        if (voiceChatRightRedirect.equals("1") || voiceChatRightRedirect.equals("3")) {
            mTvSure.setText("立即开通");
        } else if (voiceChatRightRedirect.equals("2")) {
            mTvSure.setText("立即购买");
        } else if (voiceChatRightRedirect.equals("11")) {
            mTvSure.setText("上传照片");
        } else if (voiceChatRightRedirect.equals("12")) {
            mTvSure.setText("补充资料");
        } else if (voiceChatRightRedirect.equals("13")) {
            mTvSure.setText("发布动态");
        } else {
            mTvSure.setText("确定");
        }
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不消失
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        mIvDismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        mIvDismiss.setVisibility(View.VISIBLE);
        // The close icon only dismisses the dialog and never follows the redirect code.
        mIvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        this.mContext = activity;
        super.onAttach(activity);

    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any branch runs, so it closes even when the code is empty
        // or matches no screen.
        dismissDialog();
        if (voiceChatRightRedirect == null || TextUtils.isEmpty(voiceChatRightRedirect)) {
            return;
        }
        if (voiceChatRightRedirect.equals("1")) {
            ActivityUtil.startVIPActivity();
        } else if (voiceChatRightRedirect.equals("2")) {
            ActivityUtil.startDiamondActivity();
        } else if (voiceChatRightRedirect.equals("3")) {
            // Codes "3", "11", "12" and "13" go through helpers that use mContext only to read the
            // package name.
            toBuyLetterActivity(mContext);
        } else if (voiceChatRightRedirect.equals("11")) {
            toUploadAlbumActivity(mContext);
        } else if (voiceChatRightRedirect.equals("12")) {
            toCompleteUserInfoActivity(mContext);
        } else if (voiceChatRightRedirect.equals("13")) {
            toPublishDynamicActivity(mContext);
        }
    }

    /**
     * The action is the package name plus a fixed suffix; for example, package "a.b" gives
     * "a.b.EighthBuyLetterActivity". The start goes through ApplicationHolder.instance rather than
     * the activity, with FLAG_ACTIVITY_NEW_TASK set, and nothing starts if that instance is null.
     */
    private void toBuyLetterActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".EighthBuyLetterActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Uses the same pattern as toBuyLetterActivity, with the ".MyAlbumActivity" action suffix.
     */
    private void toUploadAlbumActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".MyAlbumActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Uses the same pattern, with the ".PersonInforActivity" suffix.
     */
    private void toCompleteUserInfoActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".PersonInforActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Uses the same pattern, with the ".UploadShortVideoActivity" suffix.
     */
    private void toPublishDynamicActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".UploadShortVideoActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from super.show is swallowed, so the dialog is not shown
            // after the state was saved.
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public void dismissDialog() {
        // Returns early without a live activity; otherwise the dialog is dismissed allowing state
        // loss.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }


}
