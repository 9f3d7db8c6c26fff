/*
 * All setup happens in onCreate, which Dialog runs on the first show. The theme passed to the
 * constructor sets the window style around the layout.
 */
package com.sylavex.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.liaohai.sq.R;

/**
 * 上传等耗时操作时显示的小进度框（转圈加“请稍候...”），不能被返回键或点外部关闭，
 * 由调用方在操作结束时 dismiss()。
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_dialog_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
