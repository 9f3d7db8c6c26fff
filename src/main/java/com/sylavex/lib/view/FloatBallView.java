/*
 * Shows a floating image entry whose visibility, picture and target come from a popup-data request
 * with scene "floatBall". The request is sent from the constructor. The response replaces
 * alertViewInfo, and the click handler reads that field at tap time. A tap opens the link in
 * WebViewActivity when openType is 0, and otherwise opens it through ACTION_VIEW if some app can
 * resolve it.
 */
package com.sylavex.lib.view;

import com.blankj.utilcode.util.ActivityUtils;
import java.util.HashMap;
import com.liaohai.sq.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlertViewInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.Map;


public class FloatBallView extends RelativeLayout {
    private BaseActivity context;
    private RelativeLayout mRlFull;
    private ImageView floatBall;
    /**
     * Starts as a fresh instance, so a tap before the response arrives uses that instance's
     * values.
     */
    private AlertViewInfo alertViewInfo = new AlertViewInfo();

    public FloatBallView(Context context) {
        this(context, null);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException when the view is created with a context that is not a
        // BaseActivity.
        this.context = (BaseActivity) context;
        inflate(context, R.layout.floatball_view, this);
        init();
        // Runs after init, because the callback and the click listener use the views that init
        // looks up.
        getFloatBallData();

    }

    private void init() {
        mRlFull = (RelativeLayout) findViewById(R.id.rl_full);
        floatBall = (ImageView) findViewById(R.id.floatBall);
    }

    private void getFloatBallData() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "floatBall");
        OkGoUtils.doStringPostRequest(context, params, "/v1/popup/getPopupData", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String s) {
                // Replaces the shared field read by the click listener, so later taps use the
                // server's title, link and openType.
                alertViewInfo = GsonFactory.fromJson(s, AlertViewInfo.class);
                // When getIsPopup is false the whole layout is hidden; when it is true the layout
                // is shown and the picture loads into the ball.
                if (!alertViewInfo.getIsPopup()) {
                    mRlFull.setVisibility(GONE);
                } else {
                    mRlFull.setVisibility(VISIBLE);
                    ImageloaderUtil.load(floatBall, alertViewInfo.getPicUrl());
                }
            }

            @Override
            public void onFail(String tag, String errMsg) {

            }
        });

        // The listener is attached right after the request is sent, before any response arrives.
        mRlFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertViewInfo.getOpenType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", alertViewInfo.getTitle());
                    bundle.putString("url", alertViewInfo.getLinkUrl());
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtras(bundle);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alertViewInfo.getLinkUrl()));
                    // Starts the activity only when some app can handle the link, which avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });
    }
}
