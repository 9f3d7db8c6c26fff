/*
 * Shows a prompt that the user can't close with the back key, with cancel or with a touch outside,
 * and that offers two choices. onAttach stores the host activity in mContext, and onCreateView
 * then uses it to inflate the layout and wire both text buttons to onClick. The leave choice
 * dismisses the dialog and posts a CloseActivityEvent on the default EventBus so that subscribers
 * can react. The other choice only dismisses.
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
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.event.CloseActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class DetainDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;

    private TextView mTvDetain; //弹窗提示

    private TextView mTvBear;//离开
    private TextView mTvThink;//再想想

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_detain_dialog, null);
        mTvDetain = view.findViewById(R.id.tv_detain);
        //判断性别
        if (UserInfoManager.getUserSex() == 1) {
            mTvDetain.setText("帅哥十万火急不等人，小姐姐请三思！");
        }
        mTvBear = view.findViewById(R.id.tv_bear);
        mTvBear.setOnClickListener(this);
        mTvThink = view.findViewById(R.id.tv_think);
        mTvThink.setOnClickListener(this);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不消失
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        //屏蔽返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every back key event, both down and up, so the dialog
                // never reacts to back; all other keys return false and are handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        // mContext is set only here, before super, and onCreateView inflates with it, so attach
        // must come before view creation.
        this.mContext = activity;
        super.onAttach(activity);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_bear) {
            // The dialog is dismissed before the event is posted; the event carries an empty
            // string.
            dismissDialog();
            EventBus.getDefault().post(new CloseActivityEvent(""));
        } else if (i == R.id.tv_think) {
            dismissDialog();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show can throw IllegalStateException when the fragment manager has already saved
        // its state; the exception is swallowed, so in that case the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissDialog() {
        // Dismissal is skipped when the fragment has no activity or the activity is finishing;
        // otherwise dismissAllowingStateLoss is used so that dismissing after a state save does
        // not throw.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }


}
