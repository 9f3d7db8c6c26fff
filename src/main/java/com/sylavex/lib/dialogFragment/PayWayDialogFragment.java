/*
 * Shows a payment-method dialog for one goods item and drives either an Alipay or a WeChat payment
 * from it. onCreateView reads the goods id and a JSON GoodsAndPayInfo from the arguments, then
 * uses it to show discount texts and hide invalid methods. A click on a method posts the goods id
 * to the backend to create an order, closes the dialog and hands the returned data to the matching
 * payment path. Alipay runs on a worker thread and returns its result through mHandler, which
 * reports it back to the server together with mPayId. WeChat either sends a PayReq through the SDK
 * ("app") or opens WxH5PayActivity ("h5").
 */
package com.sylavex.lib.dialogFragment;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.activity.WxH5PayActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlipayInfo;
import com.sylavex.lib.bean.GoodsAndPayInfo;
import com.sylavex.lib.bean.WeChatPayH5Info;
import com.sylavex.lib.bean.WeChatPayInfo;
import com.sylavex.lib.bean.WeChatPayParaInfo;
import com.sylavex.lib.dialog.LoadingDialog;
import com.sylavex.lib.helper.PayResult;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.PBUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import unnamed.AlipayTask;
import unnamed.ToastUtil;

/**
 * @Description 支付的dialog
 */
public class PayWayDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach, which runs before onCreateView, so the inflater and every request below can
     * use it.
     */
    private Context mContext;
    private Activity mActivity;
    private IWXAPI wxapi;
    private ImageView mIvDismiss;
    private RelativeLayout mRvWxPay;
    private RelativeLayout mRvZfbPay;
    private TextView mTvWxPayDiscount;
    private TextView mTvAliPayDiscount;
    private TextView mTvPayAgreement;
    private TextView mTvUserAgreement;
    private TextView mTvCircleAliPay;
    private TextView mTvCircleWeChat;
    /**
     * Both pay buttons do nothing while this is null or empty.
     */
    private String mStrGoodsId = "";//商品id

    private LoadingDialog pd;//支付宝支付时的加载框
    private LoadingDialog pd1;//微信支付时的加载框
    /**
     * Written when the Alipay order is created and read later by uploadAlipayInfo, so it must be
     * set before transitionZfb starts.
     */
    private String mPayId = "";//阿里支付订单id
    private GoodsAndPayInfo mGoodsAndPayInfo;//商品价格及支付方式信息

    /**
     * The no-arg Handler binds to the Looper of the thread that creates this fragment, so the pay
     * thread's result is handled there rather than on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by AlipayTask.pay in transitionZfb.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // Any result, success or not, is reported to the server as its string form.
            if (payResult.toString() != null) {
                uploadAlipayInfo(payResult.toString());
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            mStrGoodsId = bundle.getString("goodsId");
            // The arguments must carry "data", because the lines below read mGoodsAndPayInfo with
            // no null check.
            mGoodsAndPayInfo = GsonFactory.fromJson(bundle.getString("data"), GoodsAndPayInfo.class);
        }
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_pay_way_dialog, null);

        mRvWxPay = rootView.findViewById(R.id.rv_wx_pay);
        mRvWxPay.setOnClickListener(this);
        mRvZfbPay = rootView.findViewById(R.id.rv_zfb_pay);
        mRvZfbPay.setOnClickListener(this);
        mTvWxPayDiscount = rootView.findViewById(R.id.tv_wxpay_discount);
        if (!TextUtils.isEmpty(mGoodsAndPayInfo.getWxpay().getDescri())) {
            mTvWxPayDiscount.setVisibility(View.VISIBLE);
            mTvWxPayDiscount.setText(mGoodsAndPayInfo.getWxpay().getDescri());
        }
        mTvAliPayDiscount = rootView.findViewById(R.id.tv_alipay_discount);
        if (!TextUtils.isEmpty(mGoodsAndPayInfo.getAlipay().getDescri())) {
            mTvAliPayDiscount.setVisibility(View.VISIBLE);
            mTvAliPayDiscount.setText(mGoodsAndPayInfo.getAlipay().getDescri());
        }
        mTvCircleAliPay = rootView.findViewById(R.id.tv_circle_alipay);
        mTvCircleWeChat = rootView.findViewById(R.id.tv_circle_wechat);

        // An isValid of 0 removes that method's row entirely, so its click branch can no longer be
        // reached.
        if (mGoodsAndPayInfo.getWxpay().getIsValid() == 0) {
            mRvWxPay.setVisibility(View.GONE);
        }
        if (mGoodsAndPayInfo.getAlipay().getIsValid() == 0) {
            mRvZfbPay.setVisibility(View.GONE);
        }

        mIvDismiss = rootView.findViewById(R.id.iv_dismiss);
        mIvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWayDialogFragment.this.dismissDialog();
            }
        });

        mTvPayAgreement = rootView.findViewById(R.id.tv_pay_agreement);
        mTvPayAgreement.setOnClickListener(this);
        mTvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        mTvUserAgreement.setOnClickListener(this);


        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back and outside touches are ignored, leaving iv_dismiss or a successful order as the
        // only ways to close.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The selected method's circle turns to c_72DD6B and the other to c_bababa before the
        // request starts, giving immediate feedback.
        if (id == R.id.rv_zfb_pay) {
            if (null != mStrGoodsId && !TextUtils.isEmpty(mStrGoodsId)) {
                mTvCircleAliPay.setBackgroundColor(getResources().getColor(R.color.c_72DD6B));
                mTvCircleWeChat.setBackgroundColor(getResources().getColor(R.color.c_bababa));
                getZfbPayInfo();
            }

        } else if (id == R.id.rv_wx_pay) {
            if (null != mStrGoodsId && !TextUtils.isEmpty(mStrGoodsId)) {
                mTvCircleAliPay.setBackgroundColor(getResources().getColor(R.color.c_bababa));
                mTvCircleWeChat.setBackgroundColor(getResources().getColor(R.color.c_72DD6B));
                getWeChatPayInfo();
            }

        } else if (view == mTvPayAgreement) {
            Bundle args = new Bundle();
            args.putString("title", "充值协议");
            args.putString("url", ApiConfig.PAY_AGREEMENT_URL);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(args);
            startActivity(intent);

        } else if (view == mTvUserAgreement) {
            Bundle args = new Bundle();
            args.putString("title", "用户协议");
            args.putString("url", ApiConfig.USER_PROTOCOL_URL);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    //支付宝支付
    private void getZfbPayInfo() {
        // A new loading dialog is created per click and dismissed in both callbacks.
        pd = PBUtil.getPD(mContext);
        pd.show();

        String yunxin = UserInfoManager.getIsChattingAccid();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", mStrGoodsId);
        // yunxinAccid is sent only when UserInfoManager has one, so the request may carry goodsId
        // alone.
        if (null != yunxin) {
            map.put("yunxinAccid", yunxin);
        }
        // The fragment's hashCode serves as the request tag passed to OkGoUtils.
        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/alipayPay", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String respanse) {
                // The payment dialog closes before Alipay opens, so the user cannot start a second
                // order from it.
                dismissDialog();
                pd.dismiss();

                AlipayInfo alipayInfo = GsonFactory.fromJson(respanse, AlipayInfo.class);

                // An empty payString ends the flow here, with no message to the user and mPayId
                // unchanged.
                if (null != alipayInfo.getPayString() && !TextUtils.isEmpty(alipayInfo.getPayString())) {
                    mPayId = alipayInfo.getPayId();
                    transitionZfb(alipayInfo.getPayString());
                }
            }

            @Override
            public void onFail(String code, String msg) {
                pd.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    //拉取支付宝支付
    private void transitionZfb(final String orderInfo) {
        // The Alipay call runs on a new thread, and its result map is posted to mHandler instead
        // of being used here.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AlipayTask 对象
                AlipayTask alipayTask = new AlipayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipayTask.pay(orderInfo, true);

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //上传阿里支付的信息
    private void uploadAlipayInfo(String answer) {
        Map<String, String> map = new HashMap<>();
        map.put("resultString", answer);
        map.put("payId", mPayId);
        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/alipaySyncNotice", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String respanse) {
                //上传成功 不做处理
            }

            @Override
            public void onFail(String code, String msg) {
                //上传失败 不做处理 不通知用户
            }
        });
    }

    //微信支付
    private void getWeChatPayInfo() {
        pd1 = PBUtil.getPD(mContext);
        pd1.show();

        String yunxin = UserInfoManager.getIsChattingAccid();

        Map<String, String> map = new HashMap<>();
        map.put("goodsId", mStrGoodsId);
        if (null != yunxin) {
            map.put("yunxinAccid", yunxin);
        }
        // payType decides which response shape the server returns and which branch in onSuccess
        // parses it.
        map.put("payType", mGoodsAndPayInfo.getWxpay().getType());

        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/wxpayPay", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String respanse) {
                dismissDialog();
                pd1.dismiss();

                // The type is compared again here to choose the parser, so any type other than
                // "app" or "h5" closes the dialog and does nothing else.
                if (mGoodsAndPayInfo.getWxpay().getType().equals("app")) {
                    WeChatPayInfo weChatPayInfo = GsonFactory.fromJson(respanse, WeChatPayInfo.class);
                    // The server pay id is kept in UserInfoManager because the WeChat result
                    // arrives outside this dialog.
                    UserInfoManager.setServicePayId(weChatPayInfo.getPayId());
                    WeChatPayParaInfo weChatPayParaInfo = weChatPayInfo.getParams();
                    transitionWeChat(weChatPayParaInfo);
                } else if (mGoodsAndPayInfo.getWxpay().getType().equals("h5")) {
                    WeChatPayH5Info weChatPayInfo = GsonFactory.fromJson(respanse, WeChatPayH5Info.class);
                    UserInfoManager.setServicePayId(weChatPayInfo.getPayId());
                    Bundle args = new Bundle();
                    args.putString("url", weChatPayInfo.getUrl());
                    args.putString("referer", weChatPayInfo.getReferer());
                    // The H5 page opens through BaseActivity.sInstance, since this dialog has
                    // already been dismissed.
                    BaseActivity.sInstance.toActivity(WxH5PayActivity.class, args);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                pd1.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    //发起微信支付
    private void transitionWeChat(final WeChatPayParaInfo weChatPayParaInfo) {
        // The app id comes from the server response, and it is registered and stored in
        // UserInfoManager before the install check runs.
        wxapi = WXAPIFactory.createWXAPI(mContext, weChatPayParaInfo.getAppid(), false);
        wxapi.registerApp(weChatPayParaInfo.getAppid());
        UserInfoManager.setWechatPayAppId(weChatPayParaInfo.getAppid());
        // Without the WeChat client installed, only a toast is shown and no request is sent.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show("请您先安装微信客户端！");
            return;
        }

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Each PayReq field is copied one-for-one from the server parameters, with
                // packageValue taken from getNewPackage.
                PayReq payReq = new PayReq();
                payReq.appId = weChatPayParaInfo.getAppid();
                payReq.partnerId = weChatPayParaInfo.getPartnerid();
                payReq.prepayId = weChatPayParaInfo.getPrepayid();
                payReq.packageValue = weChatPayParaInfo.getNewPackage();
                payReq.nonceStr = weChatPayParaInfo.getNoncestr();
                payReq.timeStamp = weChatPayParaInfo.getTimestamp();
                payReq.sign = weChatPayParaInfo.getSign();
                wxapi.sendReq(payReq);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Dismisses only while the host activity exists and is not finishing, and allows state loss so
     * it can run from async callbacks.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();

        }
    }
}
