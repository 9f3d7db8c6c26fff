package com.sylavex.lib.dialog;

import android.content.Context;

/**
 * 全局进度框：同一时间只显示一个 EasyProgressDialog。
 */
public class DialogMaker {

    private static EasyProgressDialog progressDialog;

    /**
     * Closes the one shown before, if any, and shows a new progress dialog with the message.
     */
    public static EasyProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new EasyProgressDialog(context, message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Closes the dialog shown by showProgressDialog; does nothing when none is shown.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
