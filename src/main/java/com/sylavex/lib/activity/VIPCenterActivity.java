/*
 * Shows the VIP purchase screen: initData requests the VIP goods list and the banner images, fills
 * a RecyclerView with the goods, and a tap on an item opens PayWayDialogFragment with the raw
 * goods JSON and that item's id. The back key and the return button are both caught, and each
 * shows DetainDialogFragment instead of closing the screen. The activity registers with EventBus
 * in onCreate and finishes when a CloseActivityEvent arrives. It keeps its live instance in a
 * static field, which onDestroy clears.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.VipInfoAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.GoodsAndPayInfo;
import com.sylavex.lib.bean.VIPAndDiamondInfo;
import com.sylavex.lib.dialogFragment.DetainDialogFragment;
import com.sylavex.lib.dialogFragment.PayWayDialogFragment;
import com.sylavex.lib.event.CloseActivityEvent;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.BannerImagLoader;
import com.sylavex.lib.util.DataUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.QuickAdapter;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/first/VIPCenterActivity")
public class VIPCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlReturn;
    private VipInfoAdapter mVipInfoAdapter;
    private RecyclerView mRvVipInfo;
    private TextView mTvVipTime;
    private GoodsAndPayInfo mGoodsAndPayInfo;
    /**
     * Points at the most recently created instance; onDestroy clears it only while it still refers
     * to that same instance.
     */
    public static VIPCenterActivity vipCenterActivity;
    /**
     * Raw JSON of the last goods response, passed unchanged to PayWayDialogFragment under the key
     * "data"; mGoodsAndPayInfo holds the parsed form of the same response.
     */
    private String mGoodsAndPayInfoStr;
    private List<String> imgList;
    private Banner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        vipCenterActivity = this;
        // Registered here and released in onDestroy; while it is registered, a CloseActivityEvent
        // posted anywhere finishes this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground, not only the first time it is
        // shown.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRvVipInfo = (RecyclerView) findViewById(R.id.rv_vip_info);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mTvVipTime = (TextView) findViewById(R.id.tv_vip_time);

    }

    @Override
    public void setListener() {
        super.setListener();
        // mLlReturn must already be assigned by initView when this runs, or this call throws a
        // NullPointerException.
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only mLlReturn is registered with this listener, so every click that reaches here comes
        // from the return button.
        showDetainDialogFragment();
    }

    /**
     * Shared by the return button and the back key, so both open the detain dialog rather than
     * leaving the activity.
     */
    public void showDetainDialogFragment() {
        DetainDialogFragment vipDialogFragment = new DetainDialogFragment();
        vipDialogFragment.show(getFragmentManager(), "");

    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.vip_center));
        getVIPInfo();
        getBannerInfo();
    }

    public void getBannerInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "goodsVip");
        OkGoUtils.doStringPostRequest(this, params, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                ArrayList<BannerListInfo> bannerInfos = DataUtil.jsonToArrayList(result, BannerListInfo.class);
                // A null parse result stops here and leaves the banner unset; the empty onFail
                // below does the same when the request fails.
                if (bannerInfos == null) {
                    return;
                }
                // Keeps only each entry's cover picture, in the order the server sent them, as the
                // banner's image list.
                imgList = new ArrayList<>();
                for (BannerListInfo bannerInfo : bannerInfos) {
                    imgList.add(bannerInfo.getCoverPic());
                }
                setBanner(imgList);
            }

            @Override
            public void onFail(String errorMsg, String resultCode) {

            }
        });
    }

    public void setBanner(List<String> imgList) {
        // With no images the banner view is not set up at all and keeps whatever the layout gives
        // it.
        if (imgList == null || imgList.size() == 0) {
            return;
        }

        banner = (Banner) findViewById(R.id.banner_vip_center); // 背景banner的初始化
        //设置图片加载器

        banner.a(new BannerImagLoader());
        //设置图片集合
        banner.a(imgList);
        banner.a(5000);
        banner.a();
    }


    public void getVIPInfo() {
        // pdShow is matched by pdDismiss in both onSuccess and onFail, so the progress indicator
        // is dismissed whether the request succeeds or fails.
        pdShow();
        Map<String, String> params = new HashMap<>();
        params.put("type", "vip");
        OkGoUtils.doStringPostRequest(this, params, "/v1/goods/getGoodsAndPayInfo", this.hashCode(), new NetResultCallback() {

            @Override
            public void onSuccess(String result) {
                pdDismiss();
                // The raw string is saved before parsing, so the payment dialog receives exactly
                // the text the server sent.
                mGoodsAndPayInfoStr = result;
                mGoodsAndPayInfo = GsonFactory.fromJson(result, GoodsAndPayInfo.class);
                // An empty expiry string means there is no date to show, so the expiry TextView
                // keeps its layout visibility.
                if (!(mGoodsAndPayInfo.getVipLimitTime().equals(""))) {
                    mTvVipTime.setVisibility(View.VISIBLE);
                    mTvVipTime.setText("VIP到期日期: " + mGoodsAndPayInfo.getVipLimitTime());
                }
                initRvList((ArrayList<VIPAndDiamondInfo>) mGoodsAndPayInfo.getGoods());

            }

            @Override
            public void onFail(String errorMsg, String resultCode) {
                pdDismiss();
            }
        });
    }

    private void initRvList(final ArrayList<VIPAndDiamondInfo> vipAndDiamondInfos) {
        // The adapter, layout manager and click listener are built only on the first call; on
        // later calls the argument is not used, and the existing adapter is only notified.
        if (mVipInfoAdapter == null) {
            mVipInfoAdapter = new VipInfoAdapter(this, R.layout.item_vip_info, vipAndDiamondInfos);
            mRvVipInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvVipInfo.setAdapter(mVipInfoAdapter);
            mVipInfoAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(QuickAdapter adapter, View view, int position) {
                    PayWayDialogFragment vipDialogFragment = new PayWayDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mGoodsAndPayInfoStr);
                    // position indexes the list from the first call, which is the list the adapter
                    // was built with. For example, tapping row 2 sends that entry's id as the
                    // string goodsId, alongside the full response under "data".
                    bundle.putString("goodsId", "" + vipAndDiamondInfos.get(position).getId());
                    vipDialogFragment.setArguments(bundle);
                    vipDialogFragment.show(getFragmentManager(), "");
                }
            });
        } else {
            mVipInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does not close the activity; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDetainDialogFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // This check stops an older instance that is destroyed after a newer one was created from
        // wiping out the newer instance's reference.
        if (vipCenterActivity == this) {
            vipCenterActivity = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseActivityEvent closeActivityEvent) {
        finish();
    }


}
