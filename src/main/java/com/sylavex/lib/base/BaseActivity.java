/*
 * Base class for screens: it keeps the screen that was created or resumed last in a static field,
 * runs subclass hooks in a fixed order once a layout is set, and offers helpers for the title bar,
 * for starting screens and for a loading dialog made on first use. onCreate stores the saved state
 * and calls initParams before the subclass sets its layout. setContentView(int) then calls both
 * initView overloads, setListener and initData, in that order. onDestroy dismisses the dialog and
 * clears the static field if it still points here.
 */
package com.sylavex.lib.base;

import com.liaohai.sq.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylavex.lib.dialog.LoadingDialog;
import com.sylavex.lib.util.PBUtil;

/**
 * Base of the app's screens. A subclass calls setContentView in onCreate; the views are then
 * looked up (initView), their listeners set (setListener) and the data loaded (initData).
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** The screen shown last, for code that has no context of its own. */
    public static BaseActivity sInstance;

    private Bundle mSavedInstanceState;
    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        mSavedInstanceState = savedInstanceState;
        initParams(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here, so that when a screen comes back to the front after another one closes,
        // sInstance points to it once more.
        sInstance = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run only through this overload. Setting the layout with a View goes to another
        // overload and skips them. initView runs before setListener, so the views that listeners
        // are set on have already been found.
        initView(mSavedInstanceState);
        initView();
        setListener();
        initData();
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Title bar of the layout: its title text, and a back button that closes the screen. */
    public void initTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void toWebViewActivity(Class<?> cls, String url, Bundle bundle) {
        // A Bundle passed in by the caller is used as it is, and the "url" key is added to it.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        extras.putString("url", url);
        toActivity(cls, extras);
    }

    public void pdShow() {
        if (mProgressDialog == null) {
            // Made on first use and kept for every later call.
            mProgressDialog = PBUtil.getPD(this);
        }
        // The isFinishing check keeps the dialog from being shown on a screen that is closing.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void pdDismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        pdDismiss();
        // Cleared only if no newer screen has replaced it since, so closing an older screen leaves
        // the current one in place.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
