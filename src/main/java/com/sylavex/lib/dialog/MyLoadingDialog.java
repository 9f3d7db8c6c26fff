/*
 * Progress dialog with a fixed layout that the user cannot dismiss; only code can close it.
 */
package com.sylavex.lib.dialog;

import com.liaohai.sq.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class MyLoadingDialog extends ProgressDialog {

    private Context context;

    public MyLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    /**
     * Back presses and outside taps are both blocked, so the caller must call dismiss or the
     * dialog stays up.
     */
    private void init(Context context) {
        setCancelable(false);//不可取消
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.my_dialog_load);


        // Runs after setContentView in onCreate. It shrinks the window to the size of its content
        // rather than filling the screen.
        WindowManager.LayoutParams wm = getWindow().getAttributes();  //获取对话框当前的参数值
        wm.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(wm);
    }


}
