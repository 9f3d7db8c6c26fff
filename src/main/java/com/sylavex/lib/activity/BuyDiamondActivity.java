/*
 * Shows the user's diamond balance, a vertical list of diamond packages and a banner, each loaded
 * by its own POST request started from initData. Tapping a package opens a payment-method dialog
 * that receives the whole raw goods-and-pay response plus the chosen item's id. Both the return
 * button and the back key open a detain dialog instead of leaving directly. A CloseActivityEvent
 * delivered on the main thread finishes the screen, and a static reference to the live instance is
 * kept between onCreate and onDestroy.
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
import com.sylavex.lib.adapter.BuyDiamondAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.GoodsAndPayInfo;
import com.sylavex.lib.bean.VIPAndDiamondInfo;
import com.sylavex.lib.dialogFragment.DetainDialogFragment;
import com.sylavex.lib.dialogFragment.PayWayDialogFragment;
import com.sylavex.lib.event.CloseActivityEvent;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.bean.AccountDetailInfo;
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
import org.greenrobot.eventbus.Subscribe;
import unnamed.QuickAdapter;

@Route(path = "/first/BuyDiamondActivity")
public class BuyDiamondActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvMyDiamond;
    private RecyclerView mRvBuyDiamond;
    private LinearLayout mLlReturn;
    private LinearLayout mLlBaseChangeDiamond;
    /**
     * Holds the most recently created instance; it becomes null after that instance is destroyed,
     * unless a newer instance has already replaced it.
     */
    public static BuyDiamondActivity buyDiamondActivity;
    private BuyDiamondAdapter mDiamondAdapter;
    /**
     * Parsed form of the goods response, used only to get the goods list for the adapter.
     */
    private GoodsAndPayInfo mGoodsAndPayInfo;
    /**
     * Raw JSON of the same response, kept unparsed because item clicks forward it as the "data"
     * argument of PayWayDialogFragment.
     */
    private String mGoodsAndPayInfoStr;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_diamond);
        buyDiamondActivity = this;
        // Pairs with the guarded unregister in onDestroy; without it the Event subscriber never
        // receives CloseActivityEvent.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first start.
        UserInfoManager.setIsShowOneKeyMatch(false);
    }

    public void getBannerInfo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("scene", "goodsDiamond");
        OkGoUtils.doStringPostRequest(this, maps, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<BannerListInfo> bannerListInfos = DataUtil.jsonToArrayList(result, BannerListInfo.class);
                // A null parse result leaves the banner unconfigured, while an empty list still
                // reaches setBanner with no images.
                if (bannerListInfos == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                // Only each entry's cover picture is used, kept in server order.
                for (BannerListInfo info : bannerListInfos) {
                    list.add(info.getCoverPic());
                }
                setBanner(list);
            }
        });
    }

    public void setBanner(List<String> list) {
        // Looks the view up on every call, so it depends on setContentView having run in onCreate.
        Banner banner = (Banner) findViewById(R.id.banner_vip_center);
        //设置图片加载器
        banner.setImageLoader(new BannerImagLoader());
        //设置图片网址或地址的集合
        banner.a(list);
        banner.a(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.a();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvMyDiamond = (TextView) findViewById(R.id.tv_my_diamond_count);
        mRvBuyDiamond = (RecyclerView) findViewById(R.id.rv_buy_diamond);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mLlBaseChangeDiamond = (LinearLayout) findViewById(R.id.ll_base_black_change_diamond);
        mLlBaseChangeDiamond.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        super.setListener();
        mLlReturn.setOnClickListener(this);
        mLlBaseChangeDiamond.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares view identity, so only these two exact views are handled and other clicks are
        // ignored.
        if (view == mLlReturn) {
            showDetainDialogFragment();
        } else if (view == mLlBaseChangeDiamond) {
            toActivity(DiamondChangeActivity.class, null);
        }
    }

    public void showDetainDialogFragment() {
        DetainDialogFragment detainDialogFragment = new DetainDialogFragment();
        // Each call builds and shows a new dialog instance with an empty tag.
        detainDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void initData() {
        super.initData();
        initTitle(getString(R.string.buy_diamod));
        // The three requests start together and can finish in any order; only getDiamondInfo shows
        // and dismisses the progress indicator.
        getMyDiamond();
        getDiamondInfo();
        getBannerInfo();
    }

    //获取我的钻石数量
    public void getMyDiamond() {
        OkGoUtils.doStringPostRequest(this, null, "/v2/account/detail", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuccess(String result) {
                AccountDetailInfo accountDetailInfo = GsonFactory.fromJson(result, AccountDetailInfo.class);
                // Displays the balance as the decimal string of getDiamondNum, for example 120
                // becomes "120".
                mTvMyDiamond.setText(String.valueOf(accountDetailInfo.getDiamondNum()));
            }
        });
    }

    //获取钻石列表
    public void getDiamondInfo() {
        pdShow();
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "diamond");
        OkGoUtils.doStringPostRequest(this, maps, "/v1/goods/getGoodsAndPayInfo", hashCode(), new NetResultCallback() {
            @Override
            public void onFail(String code, String msg) {
                // Dismissed on failure as well, so the indicator closes whichever way the request
                // ends.
                pdDismiss();
            }

            @Override
            public void onSuccess(String result) {
                pdDismiss();
                // The raw string is stored before parsing so a later item click can pass it along
                // unchanged.
                mGoodsAndPayInfoStr = result;
                mGoodsAndPayInfo = GsonFactory.fromJson(mGoodsAndPayInfoStr, GoodsAndPayInfo.class);
                // The cast requires getGoods to return an ArrayList at runtime.
                initRvList((ArrayList<VIPAndDiamondInfo>) mGoodsAndPayInfo.getGoods());
            }
        });
    }

    /**
     * On the first call, builds the adapter around the given list, sets a vertical layout and
     * registers the click handler; later calls only notify the existing adapter, which still holds
     * the list from the first call.
     */
    private void initRvList(final ArrayList<VIPAndDiamondInfo> vipAndDiamondInfos) {
        if (mDiamondAdapter == null) {
            mDiamondAdapter = new BuyDiamondAdapter(this, R.layout.item_buy_diamond, vipAndDiamondInfos);
            mRvBuyDiamond.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvBuyDiamond.setAdapter(mDiamondAdapter);
            mDiamondAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(QuickAdapter adapter, View view, int position) {
                    PayWayDialogFragment payWayDialogFragment = new PayWayDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mGoodsAndPayInfoStr);
                    // position indexes the list the adapter was built with; tapping the third row
                    // sends element 2's id, turned into a String by the + "" concatenation.
                    bundle.putString("goodsId", vipAndDiamondInfos.get(position).getId() + "");
                    payWayDialogFragment.setArguments(bundle);
                    payWayDialogFragment.show(getFragmentManager(), "");
                }
            });
        } else {
            mDiamondAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是不是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the screen stays open behind the detain
            // dialog; other keys fall through to the default handling.
            showDetainDialogFragment();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance's
        // reference is not wiped.
        if (buyDiamondActivity == this) {
            buyDiamondActivity = null;
        }
        // The check keeps unregister from running when this instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收退出Activity的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseActivityEvent event) {
        // Finishes this screen whenever any CloseActivityEvent is posted while it is registered.
        this.finish();
    }
}
