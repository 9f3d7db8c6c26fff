/*
 * Shows a full-width menu at the bottom of the screen and routes taps on its three entries through
 * one click handler. onCreate inflates the layout, registers this dialog as the listener for all
 * three views, then resizes and repositions the window. The two Runnables are read at tap time, so
 * set them before the user taps; an entry whose Runnable is still null does nothing.
 */
package com.sylavex.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.liaohai.sq.R;

/**
 * 底部选择菜单：“拍照”“从相册选择”“取消”。点前两项执行对应的 Runnable（菜单不自动关闭，
 * 由调用方在拿到结果后 dismiss），点“取消”取消菜单。
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private Runnable takePhotoRunnable;
    private Runnable takePictureRunnable;

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public void setTakePhotoRunnable(Runnable takePhotoRunnable) {
        this.takePhotoRunnable = takePhotoRunnable;
    }

    public void setTakePictureRunnable(Runnable takePictureRunnable) {
        this.takePictureRunnable = takePictureRunnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_dialog_custom);
        findViewById(R.id.project_tv_take_photo).setOnClickListener(this);
        findViewById(R.id.project_tv_take_picture).setOnClickListener(this);
        findViewById(R.id.project_tv_cancel).setOnClickListener(this);

        // Full width at the bottom of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // Writing the attributes back applies the changes; editing lp alone does not resize the
        // window.
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.project_tv_take_photo) {
            // The null checks let a caller set only one of the two actions.
            if (takePhotoRunnable != null) {
                takePhotoRunnable.run();
            }
        } else if (id == R.id.project_tv_take_picture) {
            if (takePictureRunnable != null) {
                takePictureRunnable.run();
            }
        } else if (id == R.id.project_tv_cancel) {
            // cancel() rather than dismiss(), so any cancel listener also runs before the dialog
            // closes.
            cancel();
        }
    }
}
