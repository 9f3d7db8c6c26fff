/*
 * Shows a full-width dialog where the user picks a VIP, diamond or coin product and pays for it
 * with WeChat Pay or Alipay. Launch arguments set the product style and the banner order.
 * onCreateView builds the views and asks the server for the products and payment options; the
 * diamond style also loads the account balance. The chosen product is kept in mGoodsInfo: the
 * server's default sets it first, then taps on the grid change it. Paying fetches order data from
 * the server and hands it to the WeChat SDK, an H5 page or the Alipay task, and the Alipay outcome
 * is reported back to the server with the saved pay id.
 */
package com.sylavex.lib.dialogFragment;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.activity.WxH5PayActivity;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.AlipayInfo;
import com.sylavex.lib.bean.GoodsAndPayInfo;
import com.sylavex.lib.bean.VIPAndDiamondInfo;
import com.sylavex.lib.bean.WeChatPayH5Info;
import com.sylavex.lib.bean.WeChatPayInfo;
import com.sylavex.lib.bean.WeChatPayParaInfo;
import com.sylavex.lib.dialog.LoadingDialog;
import com.sylavex.lib.dialogFragment.adapter.NewGoodsInfoAdapter;
import com.sylavex.lib.event.CloseActivityEvent;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.helper.PayResult;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.PBUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AlipayTask;
import org.greenrobot.eventbus.EventBus;
import unnamed.QuickAdapter;
import unnamed.ToastUtil;

public class NewPayWayDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;

    private ImageView mImgCloseDialog;

    private Banner mBanner;
    private LinearLayout mLlDiamondMsg;
    private TextView mTvMyDiamondNum;

    private RelativeLayout mRlWxPay, mRlAliPay;
    private ImageView mImgVipTag;
    private TextView mTvWxpayDiscount, mTvAlipayDiscount;

    private TextView mTvPayAgreement, mTvUserAgreement;

    private IWXAPI wxapi;
    /**
     * Loading dialogs, one per payment path: pd for Alipay and pd1 for WeChat. Each is shown when
     * its order request starts and dismissed in that request's callback.
     */
    private LoadingDialog pd, pd1;

    /**
     * Parsed server response for the product list and the two payment methods. It stays null until
     * getGoodsDataList succeeds, and both pay paths refuse to start while it is null.
     */
    private GoodsAndPayInfo mGoodsAndPayInfo;
    /**
     * Product that will be bought. The server's isDefault flag sets it first, then a grid tap
     * replaces it.
     */
    private VIPAndDiamondInfo mGoodsInfo;
    private AccountDetailInfo mUserAccountInfo;

    private RecyclerView mRvGoodsInfo;
    private NewGoodsInfoAdapter mSecondGoodsInfoAdapter;
    /**
     * Backing list shared with the adapter. It holds the same objects, in the same order, as
     * mGoodsAndPayInfo.getGoods(), so an adapter position is also an index into that list.
     */
    private List<VIPAndDiamondInfo> mGoodsInfoList = new ArrayList<>();

    /**
     * Product style, one of "vip", "diamond", "coin" or "none". It is sent as the "type" request
     * parameter and picks the grid column count and which header views are shown.
     */
    private String mStrGoodsStyle = "vip";
    /**
     * Index from 0 to 7 naming the banner image to show first and the tip text to use. The value 5
     * remains only when the fragment has no arguments bundle.
     */
    private int bannerIndex = 5;
    private TextView mTvGoodsTip;
    private String mStrGoodsTip;

    /**
     * Pay id from the Alipay order response, sent with the Alipay result report. It is empty until
     * an Alipay order succeeds.
     */
    private String mPayId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initView and getGoodsDataList because both depend on
        // mStrGoodsStyle. Bundle.getInt returns 0 for a missing key, so a bundle without
        // bannerIndex selects the first banner ordering.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String chatRightRedirect = arguments.getString("chatRightRedirect");
            bannerIndex = arguments.getInt("bannerIndex");
            // Maps the redirect code to a style: "1" gives vip, "2" diamond, "3" coin, and
            // anything else none.
            if (chatRightRedirect.equals("1")) {
                mStrGoodsStyle = "vip";
            } else if (chatRightRedirect.equals("2")) {
                mStrGoodsStyle = "diamond";
            } else if (chatRightRedirect.equals("3")) {
                mStrGoodsStyle = "coin";
            } else {
                mStrGoodsStyle = "none";
            }
        }
        // Inflates with mContext, the activity stored in onAttach, which runs before onCreateView.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_pay_way_dialog, null);
        initView(contentView, mContext);
        // Runs after initView because its callback fills the adapter and payment rows created
        // there.
        getGoodsDataList();

        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses are routed to dismissDialog so closing goes through its activity check;
        // returning true consumes the key so the default cancel does not also run.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        return contentView;
    }

    private void initView(View view, Context context) {
        mBanner = (Banner) view.findViewById(R.id.banner_goods);
        mImgCloseDialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        mImgCloseDialog.setOnClickListener(this);
        mImgVipTag = (ImageView) view.findViewById(R.id.img_vip_tag);
        mLlDiamondMsg = (LinearLayout) view.findViewById(R.id.ll_diamond_msg);
        mTvMyDiamondNum = (TextView) view.findViewById(R.id.tv_my_diamond_num);

        mRlWxPay = (RelativeLayout) view.findViewById(R.id.rl_wx_pay);
        mRlWxPay.setOnClickListener(this);
        mRlAliPay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        mRlAliPay.setOnClickListener(this);
        mTvGoodsTip = (TextView) view.findViewById(R.id.tv_goods_tip);
        mTvWxpayDiscount = (TextView) view.findViewById(R.id.tv_wxpay_discount);
        mTvAlipayDiscount = (TextView) view.findViewById(R.id.tv_alipay_discount);

        mTvPayAgreement = (TextView) view.findViewById(R.id.tv_pay_agreement);
        mTvPayAgreement.setOnClickListener(this);
        mTvUserAgreement = (TextView) view.findViewById(R.id.tv_user_agreement);
        mTvUserAgreement.setOnClickListener(this);

        mRvGoodsInfo = (RecyclerView) view.findViewById(R.id.rv_goods_info);

        // Column counts are 3 for vip, 2 for coin and 3 for diamond. For "none" no layout manager
        // is set here.
        if (mStrGoodsStyle.equals("vip")) {
            mRvGoodsInfo.setLayoutManager(new GridLayoutManager(context, 3));
        } else if (mStrGoodsStyle.equals("coin")) {
            mRvGoodsInfo.setLayoutManager(new GridLayoutManager(context, 2));
        } else if (mStrGoodsStyle.equals("diamond")) {
            mRvGoodsInfo.setLayoutManager(new GridLayoutManager(context, 3));
        }

        mSecondGoodsInfoAdapter = new NewGoodsInfoAdapter(mContext, mStrGoodsStyle, R.layout.item_second_goods_info, mGoodsInfoList);
        mRvGoodsInfo.setAdapter(mSecondGoodsInfoAdapter);
        // Selection is single-choice: the tapped product becomes the only one with isDefault 1.
        mSecondGoodsInfoAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                // Taps before the product response arrives are ignored, since there is no list to
                // mark yet.
                if (mGoodsAndPayInfo == null) {
                    return;
                }
                List<VIPAndDiamondInfo> goods = mGoodsAndPayInfo.getGoods();
                // For example, tapping position 2 among four goods sets the flags to 0,0,1,0 and
                // makes goods[2] the selected product.
                for (int i = 0; i < goods.size(); i++) {
                    VIPAndDiamondInfo vipAndDiamondInfo = goods.get(i);
                    if (position == i) {
                        vipAndDiamondInfo.setIsDefault(1);
                        mGoodsInfo = goods.get(i);

                    } else {
                        vipAndDiamondInfo.setIsDefault(0);
                    }
                }
                // Reloads the same objects with their updated flags and redraws the grid so the
                // highlight moves.
                mGoodsInfoList.clear();
                mGoodsInfoList.addAll(goods);
                mSecondGoodsInfoAdapter.notifyDataSetChanged();
            }
        });

        // vip shows the banner and VIP tag. diamond hides the banner, shows the balance and
        // fetches it. coin and none leave these views as the layout defines them.
        List<Integer> list = new ArrayList<>();
        if (mStrGoodsStyle.equals("vip")) {
            list.addAll(getBannerImages());
            setBanner(list);
            mImgVipTag.setVisibility(View.VISIBLE);
            mLlDiamondMsg.setVisibility(View.GONE);
            mBanner.setVisibility(View.VISIBLE);
            mTvMyDiamondNum.setVisibility(View.GONE);
        } else if (mStrGoodsStyle.equals("diamond")) {
            mImgVipTag.setVisibility(View.GONE);
            mLlDiamondMsg.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
            mTvMyDiamondNum.setVisibility(View.VISIBLE);
            mTvGoodsTip.setVisibility(View.GONE);
            getUserAccountData();
        }
    }

    /**
     * Returns all eight banner resources with the chosen one first and the rest in ascending
     * order, so bannerIndex 3 gives 3,0,1,2,4,5,6,7. It also sets the matching tip text. Any index
     * outside 0 to 7 returns an empty list and leaves the tip null. It writes to mTvGoodsTip, so
     * it must run after that view is looked up.
     */
    private List<Integer> getBannerImages() {
        List<Integer> list = new ArrayList<>();
        if (bannerIndex == 0) {
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "解锁VIP，发布动态，吸引更多异性来撩。";
        } else if (bannerIndex == 1) {
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "对方只允许VIP查看她的联系方式哟~";
        } else if (bannerIndex == 2) {
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "解锁VIP，海量优质用户等你来选";
        } else if (bannerIndex == 3) {
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "对方只允许VIP查看私密照片和动态哟~";
        } else if (bannerIndex == 4) {
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "解锁VIP，一键匹配，马上和异性聊起来";
        } else if (bannerIndex == 5) {
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "解锁VIP，查看哪些异性喜欢了我";
        } else if (bannerIndex == 6) {
            list.add(R.mipmap.img_second_vip_banner6);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner7);
            mStrGoodsTip = "成为VIP，与所有异性文字畅聊";
        } else if (bannerIndex == 7) {
            list.add(R.mipmap.img_second_vip_banner7);
            list.add(R.mipmap.img_second_vip_banner0);
            list.add(R.mipmap.img_second_vip_banner1);
            list.add(R.mipmap.img_second_vip_banner2);
            list.add(R.mipmap.img_second_vip_banner3);
            list.add(R.mipmap.img_second_vip_banner4);
            list.add(R.mipmap.img_second_vip_banner5);
            list.add(R.mipmap.img_second_vip_banner6);
            mStrGoodsTip = "成为VIP，与所有异性语音畅聊";
        }

        mTvGoodsTip.setText(mStrGoodsTip);
        return list;
    }

    /**
     * Auto-play is off, so the first image, the one picked by bannerIndex, stays in view instead
     * of rotating.
     */
    private void setBanner(List<Integer> list) {
        // 设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        // 设置图片集合
        mBanner.setImages(list);
        // 设置自动轮播，默认为true
        mBanner.isAutoPlay(false);
        // 开始轮播
        mBanner.start();
    }

    /**
     * Posts the style as "type". On success it fills the grid, picks the default product, shows or
     * hides the WeChat row and sets the discount labels. Failures are silent, so the grid simply
     * stays empty.
     */
    private void getGoodsDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", mStrGoodsStyle);
        OkGoUtils.doStringPostRequest(mContext, params, "/v1/goods/getGoodsAndPayInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A response that does not parse leaves mGoodsAndPayInfo null, so both pay buttons
                // keep showing the "select a product first" toast.
                mGoodsAndPayInfo = GsonFactory.fromJson(result, GoodsAndPayInfo.class);
                if (mGoodsAndPayInfo == null) {
                    return;
                }
                List<VIPAndDiamondInfo> goods = mGoodsAndPayInfo.getGoods();
                // If several goods are flagged as default, the last one wins. If none is flagged,
                // mGoodsInfo stays null until the user taps a product.
                for (int i = 0; i < goods.size(); i++) {
                    VIPAndDiamondInfo vipAndDiamondInfo = goods.get(i);
                    if (vipAndDiamondInfo.getIsDefault() == 1) {
                        mGoodsInfo = goods.get(i);
                    }
                }

                // Appends to the shared list; onCreateView issues this request once per view
                // creation.
                mGoodsInfoList.addAll(goods);
                mSecondGoodsInfoAdapter.notifyDataSetChanged();

                // The WeChat row is shown only when the server marks WeChat Pay valid (isValid ==
                // 1). The Alipay row is never hidden here.
                if (mGoodsAndPayInfo.getWxpay().getIsValid() == 1) {
                    mRlWxPay.setVisibility(View.VISIBLE);
                } else {
                    mRlWxPay.setVisibility(View.GONE);
                }

                setGoodsDiscount();
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Each discount label is hidden when its description is null or empty, because
     * TextUtils.isEmpty treats both the same way. Otherwise the label shows the server text.
     */
    private void setGoodsDiscount() {
        String wxpayDescri = mGoodsAndPayInfo.getWxpay().getDescri();
        if (TextUtils.isEmpty(wxpayDescri)) {
            mTvWxpayDiscount.setVisibility(View.GONE);
        } else {
            mTvWxpayDiscount.setVisibility(View.VISIBLE);
            mTvWxpayDiscount.setText(wxpayDescri);
        }

        String alipayDescri = mGoodsAndPayInfo.getAlipay().getDescri();
        if (TextUtils.isEmpty(alipayDescri)) {
            mTvAlipayDiscount.setVisibility(View.GONE);
        } else {
            mTvAlipayDiscount.setVisibility(View.VISIBLE);
            mTvAlipayDiscount.setText(alipayDescri);
        }
    }

    /**
     * Fetches the account with no parameters and writes the diamond balance into the header.
     */
    private void getUserAccountData() {
        OkGoUtils.doStringPostRequest(mContext, null, "/v2/account/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mUserAccountInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
                // Also checks the view, since the response can arrive at any time after the
                // request is sent.
                if (mUserAccountInfo == null || mTvMyDiamondNum == null) {
                    return;
                }
                mTvMyDiamondNum.setText("钻石余额：" + mUserAccountInfo.getDiamondNum());
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {

            }
        });
    }

    /**
     * The activity is stored as the fragment's context before the super call. Later code relies on
     * it being an Activity, for example the cast in transitionZfb.
     */
    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
    }

    /**
     * Handles the close icon, the two pay rows and the two agreement links; each agreement opens
     * WebViewActivity with a title and URL.
     */
    @Override
    public void onClick(View v) {
        if (v == mImgCloseDialog) {
            dismissDialog();
        } else if (v == mRlWxPay) {
            // Dismisses only when the same guard inside getWxPayInfo passed, so a missing
            // selection keeps the dialog open with its toast. The order request continues after
            // the dialog closes.
            getWxPayInfo();
            if (mGoodsAndPayInfo != null && mGoodsInfo != null) {
                dismissDialog();
            }
        } else if (v == mRlAliPay) {
            getAliPayInfo();
            if (mGoodsAndPayInfo != null && mGoodsInfo != null) {
                dismissDialog();
            }
        } else if (v == mTvPayAgreement) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "充值协议");
            bundle.putString("url", ApiConfig.PAY_AGREEMENT_URL);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == mTvUserAgreement) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("url", ApiConfig.USER_PROTOCOL_URL);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Guard shared by the WeChat path: both the server data and a selected product must be present
     * before an order is requested.
     */
    private void getWxPayInfo() {
        if (mGoodsAndPayInfo == null || mGoodsInfo == null) {
            ToastUtil.show("请先选择需要购买的商品");
            return;
        }

        getWeChatPayInfo();

    }

    //微信支付
    private void getWeChatPayInfo() {
        // The loading dialog stays up until the order request returns or fails.
        pd1 = PBUtil.getPD(mContext);
        pd1.show();
        // The current chat account id is added only when one exists.
        String accid = UserInfoManager.getIsChattingAccid();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", mGoodsInfo.getId() + "");
        if (accid != null) {
            map.put("yunxinAccid", accid);
        }
        // The server's WeChat type decides how the response is parsed further down: "app" launches
        // the SDK and "h5" opens a web payment page.
        map.put("payType", mGoodsAndPayInfo.getWxpay().getType());
        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/wxpayPay", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // For a type other than "app" or "h5", nothing more happens after the dialogs are
                // closed.
                dismissDialog();
                pd1.dismiss();
                if (mGoodsAndPayInfo.getWxpay().getType().equals("app")) {
                    WeChatPayInfo weChatPayInfo = GsonFactory.fromJson(result, WeChatPayInfo.class);
                    // The pay id is stored through UserInfoManager before the payment screen is
                    // launched.
                    UserInfoManager.setServicePayId(weChatPayInfo.getPayId());
                    WeChatPayParaInfo weChatPayParaInfo = weChatPayInfo.getParams();
                    transitionWeChat(weChatPayParaInfo);
                } else if (mGoodsAndPayInfo.getWxpay().getType().equals("h5")) {
                    Bundle bundle = new Bundle();
                    WeChatPayH5Info weChatPayH5Info = GsonFactory.fromJson(result, WeChatPayH5Info.class);
                    UserInfoManager.setServicePayId(weChatPayH5Info.getPayId());
                    bundle.putString("url", weChatPayH5Info.getUrl());
                    bundle.putString("referer", weChatPayH5Info.getReferer());
                    // This dialog was already dismissed at the top of this callback, so the H5
                    // page is started through BaseActivity.sInstance with the URL and referer from
                    // the response.
                    BaseActivity.sInstance.toActivity(WxH5PayActivity.class, bundle);
                    EventBus.getDefault().post(new CloseActivityEvent(""));
                }
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {
                pd1.dismiss();
                ToastUtil.show(errorInfo);
            }
        });
    }

    /**
     * Registers the app id from the order with the WeChat API and stores it through
     * UserInfoManager. Both steps run before the install check, so the id is stored even when
     * WeChat is missing.
     */
    private void transitionWeChat(WeChatPayParaInfo weChatPayParaInfo) {
        wxapi = WXAPIFactory.createWXAPI(mContext, weChatPayParaInfo.getAppid(), false);
        wxapi.registerApp(weChatPayParaInfo.getAppid());
        UserInfoManager.setWechatPayAppId(weChatPayParaInfo.getAppid());


        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show("请您先安装微信客户端!");
            return;
        }
        // The PayReq is built from the server's signed parameters and sent on a new thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayReq req = new PayReq();
                req.appId = weChatPayParaInfo.getAppid();
                req.partnerId = weChatPayParaInfo.getPartnerid();
                req.prepayId = weChatPayParaInfo.getPrepayid();
                req.packageValue = weChatPayParaInfo.getNewPackage();
                req.nonceStr = weChatPayParaInfo.getNoncestr();
                req.timeStamp = weChatPayParaInfo.getTimestamp();
                req.sign = weChatPayParaInfo.getSign();
                wxapi.sendReq(req);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Posted as soon as the thread starts, without waiting for the payment outcome.
        EventBus.getDefault().post(new CloseActivityEvent(""));
    }

    /**
     * Same guard as the WeChat path, applied before the Alipay order request.
     */
    private void getAliPayInfo() {
        if (mGoodsAndPayInfo == null || mGoodsInfo == null) {
            ToastUtil.show("请先选择需要购买的商品");
            return;
        }
        getZfbPayInfo();
    }

    //支付宝支付
    private void getZfbPayInfo() {
        // Sends the same goodsId and optional chat account id as the WeChat path, but without
        // payType.
        pd = PBUtil.getPD(mContext);
        pd.show();
        String accid = UserInfoManager.getIsChattingAccid();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", mGoodsInfo.getId() + "");
        if (accid != null) {
            map.put("yunxinAccid", accid);
        }
        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/alipayPay", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                pd.dismiss();
                AlipayInfo alipayInfo = GsonFactory.fromJson(result, AlipayInfo.class);
                // An empty or missing order string ends the flow quietly, after the dialog and
                // loading indicator have been closed.
                if (alipayInfo.getPayString() == null || TextUtils.isEmpty(alipayInfo.getPayString())) {
                    return;
                }
                // The pay id must be saved before transitionZfb starts, because the handler's
                // report reads mPayId.
                mPayId = alipayInfo.getPayId();
                transitionZfb(alipayInfo.getPayString());
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {
                pd.dismiss();
                ToastUtil.show(errorInfo);
            }
        });
    }

    /**
     * Runs the Alipay task on a worker thread. The Activity cast holds because onAttach stores an
     * Activity in mContext.
     */
    private void transitionZfb(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造支付任务对象
                AlipayTask alipay = new AlipayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.pay(orderInfo, true);

                // The result map goes back through mHandler, so it is processed on the handler's
                // looper rather than the worker thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 支付调用会阻塞，放在子线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        EventBus.getDefault().post(new CloseActivityEvent(""));
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this fragment. It wraps the result map in PayResult, reports its string form,
     * then dismisses.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            if (payResult.toString() != null) {
                uploadAlipayResultInfo(payResult.toString());
                dismissDialog();
            }
        }
    };

    /**
     * Sends the result string and the stored pay id to the server. On success it posts a
     * NimMessageEvent with null and a CloseActivityEvent. Failures are ignored.
     */
    private void uploadAlipayResultInfo(String resultString) {
        Map<String, String> map = new HashMap<>();
        map.put("resultString", resultString);
        map.put("payId", mPayId);
        OkGoUtils.doStringPostRequest(mContext, map, "/v1/pay/alipaySyncNotice", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new NimMessageEvent(null));
                EventBus.getDefault().post(new CloseActivityEvent(""));
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Sizing runs in onStart because the dialog window exists by then. The window is centered,
     * full screen width, and as tall as its content.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //动态调整dialog大小，以达到与手机屏幕同样的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置窗口位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Showing after the host has saved its state throws IllegalStateException. Here the exception
     * is swallowed, so the dialog just does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {//忽略状态丢失异常
        }
    }

    /**
     * Skips dismissal when the fragment has no activity or the activity is finishing.
     * dismissAllowingStateLoss avoids the exception dismiss() would raise after the state is
     * saved.
     */
    public void dismissDialog() {
        //判断Activity是否结束
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }
}
