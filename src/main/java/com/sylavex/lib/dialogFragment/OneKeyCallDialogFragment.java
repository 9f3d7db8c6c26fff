/*
 * Shows a matching screen with two SVGA animations, "map.svga" and "PinJump.svga", and a pairing
 * count taken from the "num" argument. A tap anywhere on the root view, or a CloseOneKeyMatchEvent
 * posted on EventBus, dismisses it. It keeps the IsShowOneKeyMatch flag in UserInfoManager in step
 * with its visibility: onResume sets the flag to false, and dismissDialog or the back key set it
 * back to true. The back key also turns auto answer off. The EventBus registration made in
 * onCreateView is removed by dismissDialog or onDestroyView, whichever runs first.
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
import com.sylavex.lib.event.CloseOneKeyMatchEvent;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.bre;
import unnamed.brg;
import unnamed.brn;
import org.greenrobot.eventbus.Subscribe;

public class OneKeyCallDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;

    private TextView mTvMatchNum;
    /**
     * "686" is used only when there are no arguments; otherwise getString's result replaces it.
     */
    private String numStr = "686";

    private SVGAImageView mSVGAImageMap;
    private SVGAImageView mSVGAImageJump;

    private brg mMapParser;
    private brg mJumpParser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            numStr = bundle.getString("num");
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_one_key_call, null);
        view.setOnClickListener(this);

        mSVGAImageMap = view.findViewById(R.id.svg_map);
        mSVGAImageJump = view.findViewById(R.id.svg_jump);
        // Each animation gets its own brg, built from the activity context stored in onAttach.
        mMapParser = new brg(mContext);
        mJumpParser = new brg(mContext);

        // Each load's onComplete wraps the brn it receives in a bre, sets it on its view and calls
        // a() on that view; onError is empty, so a failed load leaves that view without the
        // drawable.
        playMapAnimation();
        playJumpAnimation();

        mTvMatchNum = view.findViewById(R.id.tv_match_num);
        // A count of "0" is shown as "30", while any other value is shown as given.
        if (numStr.equals("0")) {
            numStr = "30";
        }
        mTvMatchNum.setText("当前配对人数: " + numStr + "人");
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不消失
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This listener runs for both key down and key up, setting the same flags twice.
                // Returning false passes back on to the dialog, but because the dialog isn't
                // cancelable it stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //返回键：关闭自动接听
                    UserInfoManager.setIsAutoAnswerPhone(false);
                    UserInfoManager.setIsShowOneKeyMatch(true);
                    return false;
                }
                return false;
            }
        });
        // Registered every time the view is created. It is unregistered in dismissDialog or when
        // the view is destroyed.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void onDestroyView() {
        // Checking first makes the second of the two unregister paths a no-op when dismissDialog
        // has already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * The event is delivered on the main thread, so dismissDialog runs on the UI thread whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseOneKeyMatchEvent event) {
        dismissDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        this.mContext = activity;
        super.onAttach(activity);
    }

    private void playMapAnimation() {
        mMapParser.a("map.svga", new brg.b() {
            @Override
            public void onComplete(brn videoItem) {
                bre drawable = new bre(videoItem);
                mSVGAImageMap.setImageDrawable(drawable);
                mSVGAImageMap.a();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void playJumpAnimation() {
        mJumpParser.a("PinJump.svga", new brg.b() {
            @Override
            public void onComplete(brn videoItem) {
                bre drawable = new bre(videoItem);
                mSVGAImageJump.setImageDrawable(drawable);
                mSVGAImageJump.a();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissDialog() {
        // With no activity, or one that is finishing, this returns before the unregister and the
        // flag reset; onDestroyView still unregisters later.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Restores the flag that onResume cleared when the dialog came to the front.
        UserInfoManager.setIsShowOneKeyMatch(true);
    }
}
