/*
 * Progress dialog whose content is replaced on creation by a layout the caller gives, and which
 * closes when the user taps outside it.
 */
package com.sylavex.lib.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 等待对话框
 */

public class LoadingDialog extends ProgressDialog {

    private int layoutRes;


    public LoadingDialog(Context context, int layoutResID) {
        super(context);
        layoutRes = layoutResID;
    }

    public LoadingDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        layoutRes = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
        setContentView(layoutRes);
    }

    private void init(Context context) {
        // Set here in onCreate, so the outside tap dismisses the dialog once it is shown.
        setCanceledOnTouchOutside(true);
        setContentView(layoutRes);
    }


}
