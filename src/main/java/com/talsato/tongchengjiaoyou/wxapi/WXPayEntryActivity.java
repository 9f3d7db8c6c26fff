/*
 * Receives the WeChat Pay result and shows a payment success page. On creation, and again on each
 * new intent, the intent is handed to the WeChat API, which calls back onResp. A pay response is
 * mapped to a status string and sent to the server through syncPayStatus. Cancel and error
 * responses show a toast and close the page, while success leaves the page open until the user
 * taps a close control or presses back.
 */
package com.talsato.tongchengjiaoyou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.liaohai.sq.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import unnamed.ToastUtil;

//接微信回调到此activity
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {


    private IWXAPI api;
    private TextView tvSureReturn;
    private LinearLayout llReturn;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_success);

        String appId = UserInfoManager.getWechatPayAppId();
        // Without a configured app id no API object is created, so neither this intent nor later
        // ones reach onResp.
        if (appId != null && !TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(this, appId);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSureReturn = findViewById(R.id.tv_sure_return);
        llReturn = findViewById(R.id.ll_return);
        title = findViewById(R.id.tv_title);
        title.setText("支付成功");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see this one, and then hands it to
        // the API when one exists.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tvSureReturn.setOnClickListener(this);
        llReturn.setOnClickListener(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onClick(View v) {
        closePage();
    }

    public void closePage() {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show("支付取消");
                    // Cancel is reported as "-2" and a general error as "-1"; both close the page
                    // after the toast.
                    syncPayStatus("-2");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtil.show("支付失败");
                    syncPayStatus("-1");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Success is reported as "0" and the page stays open to show the success
                    // layout.
                    syncPayStatus("0");
                    break;
                default:
                    ToastUtil.show("支付失败");
                    // Any other error code is only toasted; no status is sent, and the page closes
                    // with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends nothing when no server-side payment id is stored.
     */
    public void syncPayStatus(String payStatus) {
        String paymentId = UserInfoManager.getServicePayId();
        if (paymentId != null && !TextUtils.isEmpty(paymentId)) {
            Map<String, String> paramsMap = new ArrayMap<>();
            paramsMap.put("payId", paymentId);
            paramsMap.put("status", payStatus);

            // Both callbacks are empty, so the outcome of the sync has no effect on this screen.
            OkGoUtils.doStringPostRequest(this, paramsMap, "/v1/pay/wxpaySyncNotice", hashCode(), new NetResultCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFail(String exp, String code) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closePage, the same path as the on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
