/*
 * Progress dialog that fills the screen and shows one line of text. The layout is inflated in
 * onCreate. The text view is then looked up by R.id.easy_progress_dialog_message and filled from
 * the stored message, which the setters may have set earlier.
 */
package com.sylavex.lib.dialog;

import com.liaohai.sq.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/*
 * 一个简单的进度对话框，只显示一行提示语
 */
public class EasyProgressDialog extends Dialog {
    private int mLayoutId;
    private String mMessage;

    private TextView message;
    private Context mContext;

    public EasyProgressDialog(Context context, String message) {
        this(context, R.style.easy_dialog_style, R.layout.nim_easy_progress_dialog);
        setMessage(message);
    }

    public EasyProgressDialog(Context context) {
        this(context, R.style.easy_dialog_style, R.layout.nim_easy_progress_dialog);
    }

    /**
     * The window size is set here, in the constructor, before onCreate. Every constructor passes
     * through this one, so all instances are full screen.
     */
    public EasyProgressDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        mContext = context;
        /*
        设置对话框全屏的时候，需要设置布局的宽和高为 ViewGroup.LayoutParams.MATCH_PARENT
         */
        WindowManager.LayoutParams wm = getWindow().getAttributes();  //获取对话框当前的参数值
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(wm);

        mLayoutId = layoutId;
    }

    /**
     * Any layout passed here needs a TextView with the easy_progress_dialog_message id. Without it
     * the lookup returns null and no message is shown.
     */
    public EasyProgressDialog(Context context, int layoutResId, String message) {
        this(context, R.style.easy_dialog_style, layoutResId);
        setMessage(message);
    }

    /**
     * Only stores the text. It appears when onCreate runs, so a call after the dialog is shown has
     * no visible effect.
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Updates the view at once if it exists. Before onCreate the text is only stored.
     */
    public void updateLoadingMessage(String msg) {
        this.mMessage = msg;
        showMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        message = (TextView) findViewById(R.id.easy_progress_dialog_message);
        showMessage();
    }

    private void showMessage() {
        // A null or empty message leaves the text view as the layout defines it.
        if (message != null && !TextUtils.isEmpty(mMessage)) {
            message.setVisibility(View.VISIBLE);
            message.setText(mMessage);
        }
    }
}
