/*
 * Shows a consent dialog for the user agreement and privacy policy that can't be closed by back,
 * an outside touch or cancel. The two links open WebViewActivity through a BaseActivity that the
 * caller must supply with setBaseActivity before either link is tapped. Agreeing just dismisses
 * the dialog, while disagreeing relaunches the app, so the dialog reappears for whatever logic
 * shows it at startup.
 */
package com.sylavex.lib.dialogFragment;

import com.blankj.utilcode.util.AppUtils;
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
import android.widget.TextView;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.ApiConfig;


/**
 * @Description 展示用户协议的弹框
 */
public class UserProtocolDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private TextView mTvUserProtocol;
    private TextView mTvUserPolicy;
    private TextView mTvAgree;
    private TextView mTvDisagree;

    /**
     * Null until setBaseActivity is called, and the two link branches of onClick dereference it.
     */
    private BaseActivity mBaseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_user_protocol, null);
        mTvUserProtocol = rootView.findViewById(R.id.tv_user_protocol);
        mTvUserProtocol.setOnClickListener(this);
        mTvUserPolicy = rootView.findViewById(R.id.tv_user_policy);
        mTvUserPolicy.setOnClickListener(this);
        mTvAgree = rootView.findViewById(R.id.tv_agree);
        mTvAgree.setOnClickListener(this);
        mTvDisagree = rootView.findViewById(R.id.tv_disagree);
        mTvDisagree.setOnClickListener(this);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never reaches the dialog's default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == mTvUserProtocol) {
            Bundle args = new Bundle();
            args.putString("title", "用户协议");
            // The URL is passed separately while the title travels in the Bundle.
            mBaseActivity.toWebViewActivity(WebViewActivity.class, ApiConfig.USER_PROTOCOL_URL, args);
        } else if (view == mTvUserPolicy) {
            Bundle args = new Bundle();
            args.putString("title", "隐私权政策");
            mBaseActivity.toWebViewActivity(WebViewActivity.class, ApiConfig.USER_POLICY_URL, args);
        } else if (view == mTvAgree) {
            dismissDialog();
        } else if (view == mTvDisagree) {
            // Relaunching the app is the only way this dialog reacts to refusal.
            AppUtils.relaunchApp();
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
