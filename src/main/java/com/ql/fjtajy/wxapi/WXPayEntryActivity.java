/*
 * Receives the result the WeChat SDK delivers to this activity, reports it to the backend and
 * shows a result page. onCreate builds the IWXAPI from the stored app id and passes it the
 * launching intent. onNewIntent does the same for later intents, and the SDK calls back onResp.
 * For responses of type 5, onResp shows a toast, posts the status with the stored service pay id,
 * and then closes. On errCode 0 it stays open until the return controls or key code 4 close it.
 */
package com.ql.fjtajy.wxapi;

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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import unnamed.ToastUtil;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler
{
  private IWXAPI api;
  private LinearLayout returnLayout;
  private TextView returnButton;
  private TextView titleView;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wechat_pay_success);

    String appId = UserInfoManager.getWechatPayAppId();
    // Without an app id the layout is shown but api stays null, so no response reaches onResp.
    if ((appId == null) || (TextUtils.isEmpty(appId)))
    {
      return;
    }

    this.api = WXAPIFactory.createWXAPI(this, appId);
    // handleIntent reads the SDK data from the intent and calls back onReq or onResp on this
    // activity.
    this.api.handleIntent(getIntent(), this);
  }

  @Override
  public void initView(Bundle savedInstanceState)
  {
    super.initView(savedInstanceState);
    this.returnButton = ((TextView)findViewById(R.id.tv_sure_return));
    this.returnLayout = ((LinearLayout)findViewById(R.id.ll_return));

    this.titleView = ((TextView)findViewById(R.id.tv_title));
    // The title text is fixed here before any result arrives.
    this.titleView.setText("支付成功");
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this newer intent.
    setIntent(intent);
    this.api.handleIntent(intent, this);
  }

  @Override
  public void setListener()
  {
    super.setListener();
    this.returnButton.setOnClickListener(this);
    this.returnLayout.setOnClickListener(this);
  }

  /**
   * The return button and the return layout share this handler; both just finish.
   */
  @Override
  public void onClick(View view)
  {
    closePage();
  }

  public void closePage()
  {
    finish();
  }

  @Override
  public void onReq(BaseReq req)
  {
  }

  @Override
  public void onResp(BaseResp resp)
  {
    // Responses of any other type are ignored.
    if (resp.getType() == 5)
    {
      // errCode -2 (cancel) and -1 (fail) each toast, sync their code and finish. Code 0 only
      // syncs "0" and leaves the page open. Any other code, for example -3, toasts, sets result -1
      // and finishes without syncing.
      switch (resp.errCode)
      {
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
        case 0:
          syncPayStatus("0");
          break;
        default:
          ToastUtil.show("支付失败");
          setResult(-1);
          finish();
      }
    }
  }

  /**
   * Sends nothing when no service pay id is stored. Otherwise it posts payId and status; both
   * callbacks are empty, so the reply never changes the page.
   */
  public void syncPayStatus(String status)
  {
    String payId = UserInfoManager.getServicePayId();
    if ((payId == null) || (TextUtils.isEmpty(payId)))
    {
      return;
    }

    Map<String, String> params = new ArrayMap<>();
    params.put("payId", payId);
    params.put("status", status);
    OkGoUtils.doStringPostRequest(this, params, "/v1/pay/wxpaySyncNotice", hashCode(), new NetResultCallback()
    {
      @Override
      public void onSuccess(String result)
      {

      }

      @Override
      public void onFail(String code, String msg)
      {

      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is consumed by returning true after closing; other keys go to the default
    // handling.
    if (keyCode == 4)
    {
      closePage();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
