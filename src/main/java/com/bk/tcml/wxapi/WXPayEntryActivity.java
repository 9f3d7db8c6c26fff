/*
 * Receives the WeChat pay result, reports it to the app's server and then closes or keeps the
 * result page. onCreate registers with the WeChat SDK using the pay app id stored in
 * UserInfoManager and hands it the launch intent. onNewIntent does the same for later intents, and
 * the SDK then calls onResp. onResp picks a toast and a status code, and syncPayStatus posts that
 * code with the stored server pay id. The back key, the confirm button and the return layout all
 * finish the page.
 */
package com.bk.tcml.wxapi;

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

/**
 * 微信支付返回页面
 * 支付完成以后当前activity通过finish 返回上级页面
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

	private TextView confirmReturnView;
	private IWXAPI wxApi;
	private TextView titleView;
	private LinearLayout returnLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_pay_success);
		String weChatPayAppId = UserInfoManager.getWechatPayAppId();
		// TextUtils.isEmpty already treats null as empty. Without a stored app id the method
		// returns before wxApi is set, so onResp never runs for this launch.
		if(weChatPayAppId == null || TextUtils.isEmpty(weChatPayAppId)){
			return;
		}
		wxApi = WXAPIFactory.createWXAPI(this, weChatPayAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		confirmReturnView = (TextView) findViewById(R.id.tv_sure_return);
		returnLayout = (LinearLayout)findViewById(R.id.ll_return);
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("支付成功");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the intent that was just handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void setListener() {
		super.setListener();
		confirmReturnView.setOnClickListener(this);
		returnLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finishActivity();
	}

	public void finishActivity(){
		finish();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				// Success reports status 0 but leaves the page open with its success title.
				// Cancel, failure and any other code finish the page at once.
				case 0:
					syncPayStatus("0");
					break;
				case -2:
					ToastUtil.show("支付取消");
					syncPayStatus("-2");
					finish();
					break;
				case -1:
					ToastUtil.show("支付失败");
					syncPayStatus("-1");
					finish();
					break;
				// Codes other than 0, -1 and -2 are not reported to the server. For them the page
				// sets RESULT_OK before it finishes.
				default:
					ToastUtil.show("支付失败");
					setResult(RESULT_OK);
					finish();
					break;
			}
		}

	}

	/**
	 * 同步支付结果
	 */
	public void syncPayStatus(String status){
		String servicePayId = UserInfoManager.getServicePayId();
		// Without a stored server pay id no request is made, so the server never learns the
		// result.
		if(servicePayId == null || TextUtils.isEmpty(servicePayId)){
			return;
		}
		Map<String,String> map = new ArrayMap<>();
		map.put("payId",servicePayId);//支付id
		map.put("status",status);//支付状态，0：支付成功，-1：支付失败，-2：取消支付
		// Both callbacks are empty, so neither a server failure nor a success changes the page.
		OkGoUtils.doStringPostRequest(this, map, "/v1/pay/wxpaySyncNotice", hashCode(), new NetResultCallback() {
			@Override
			public void onFail(String msg, String errorCode) {

			}

			@Override
			public void onSuccess(String data) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				finishActivity();
				// Returning true consumes the back key, so only finishActivity runs for it.
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

}
