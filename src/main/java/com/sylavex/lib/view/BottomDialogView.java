/*
 * A Dialog that shows a view supplied by the caller, pinned to the bottom of the screen at full
 * width and wrapped to its content height. The cancel flags and the layout are applied in
 * onCreate, so they take effect when the dialog is first shown.
 */
package com.sylavex.lib.view;

import com.liaohai.sq.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialogView extends Dialog {

    private Context context;
    private View view;
    private boolean iscancelable, isBackCancelable;

    public BottomDialogView(Context context, View view, boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // iscancelable controls whether the back key dismisses the dialog.
        setCancelable(iscancelable);
        // isBackCancelable only controls whether a touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(isBackCancelable);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Gravity and size must be set on the window attributes after setContentView so that they
        // fill the width instead of wrapping.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

}
