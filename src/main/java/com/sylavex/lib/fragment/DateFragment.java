/*
 * Shows a paged list of DateBean entries from "/v1/meeting/getList", a banner from
 * "/v1/banner/getBannerList", and a button that leads to ReleaseDateActivity. initData starts both
 * requests. Each list response is merged into mPersonListInfoArrayList, which is cleared first for
 * REFRESH and appended to for LOAD_MORE. initRvList builds the adapter and its listeners on the
 * first response and only notifies it after that. The page field is shared by the refresh and
 * load-more listeners and the request body, and tapping join on a row posts to "/v1/meeting/join"
 * through joinDate.
 */
package com.sylavex.lib.fragment;

import java.util.HashMap;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.ReleaseDateActivity;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.adapter.DateAdapter;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.BannerListInfo;
import com.sylavex.lib.bean.DateBean;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ViewClickUtil;
import com.sylavex.lib.view.EasyAlertDialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.OnBannerClickListener;
import unnamed.PrefsUtil;
import unnamed.QuickAdapter;
import unnamed.R;
import unnamed.ToastUtil;

public class DateFragment extends BaseFragment {


    private RecyclerView mRvDisvery;
    private View mView;
    private Banner mBanner;
    /**
     * Kept so a banner click can look up the entry at the clicked position; it is replaced on each
     * successful banner response.
     */
    private ArrayList<BannerListInfo> mBannerInfoList;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created in initData before any request is sent, because the list callback clears this list
     * and appends to it.
     */
    private List<DateBean> mPersonListInfoArrayList;
    private DateAdapter mDateAdapter;
    private UserInfo mUserInfo;
    /**
     * REFRESH and LOAD_MORE are the tags getDiscoveryList compares to decide whether to clear the
     * list on success and whether to step page back on failure.
     */
    private static final String REFRESH = "2";
    private static final String LOAD_MORE = "1";
    private static final String RANDOM_NUM = "" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0);
    /**
     * One-based page number sent as the "page" parameter. Refresh resets it to 1, and load-more
     * raises it before its request.
     */
    private int page =1;
    private ImageView mIvReleaseDynamic;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_date, container, false);
        return mView;
    }


    public static DateFragment newInstance() {
        DateFragment fragment = new DateFragment();
        return fragment;
    }

    @Override
    public void initData() {
        mPersonListInfoArrayList = new ArrayList<>();
        // Sends page as it stands, which is 1 on a new instance.
        getDiscoveryList(REFRESH);
        getBannerInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvDisvery = mView.findViewById(R.id.rv_discovery);
        mBanner = (Banner) mView.findViewById(R.id.banner_home);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
        mIvReleaseDynamic = mView.findViewById(R.id.iv_release_dynamic);
        mIvReleaseDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the GPS provider is checked. When it is off, the user is offered the
                // location settings instead of the release screen.
                LocationManager alm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    getBaseActivity().toActivity(ReleaseDateActivity.class,null);
                }else{
                    EasyAlertDialogHelper.createOkCancelDiolag(DateFragment.this.getBaseActivity(), "提示",
                            "App需要开启GPS定位服务才能正常使用", "去设置", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doCancelAction() {
                                }

                                // Confirming shows a toast and opens the system location settings;
                                // the cancel action does nothing here.
                                @Override
                                public void doOkAction() {
                                    Toast.makeText(DateFragment.this.getActivity(), "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    DateFragment.this.startActivityForResult(intent, 1315); //此为设置完成后返回到获取界面
                                }

                            }).show();
                }
            }
        });

        if (UserInfoManager.getIsPush()){
            mIvReleaseDynamic.setVisibility(View.VISIBLE);
        }else {
            mIvReleaseDynamic.setVisibility(View.GONE);
        }
    }

    /*获取Banner资源信息*/
    public void getBannerInfo() {
        final Map<String, String> id = new HashMap<>();
        id.put("scene", "actionList");
        // A failure is ignored, so the banner keeps whatever visibility the layout gave it.
        OkGoUtils.doStringPostRequest(getBaseActivity(), id, "/v1/banner/getBannerList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                mBannerInfoList = DataUtil.jsonToArrayList(result, BannerListInfo.class);
                if (mBannerInfoList != null && mBannerInfoList.size() != 0) {
                    mBanner.setVisibility(View.VISIBLE);
                    List<String> list = new ArrayList();
                    // Cover URLs are added in the same order as mBannerInfoList, so the position
                    // given to the click listener is used directly as an index into that list.
                    for (BannerListInfo banner : mBannerInfoList) {
                        list.add(banner.getCoverPic());
                    }
                    setBanner(list);
                } else {
                    //没有banner时候直接隐藏
                    mBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /*设置Banner*/
    private void setBanner(List<String> list) {
        mBanner.a(new GlideImageLoader());
        mBanner.a(list);
        mBanner.a(5000);
        mBanner.a(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerListInfo bannerListInfo = mBannerInfoList.get(position);
                if (TextUtils.isEmpty(bannerListInfo.getUrl())) {
                    return;
                } else {
                    // With openType 0, the URL opens in WebViewActivity with "title" and "url"
                    // extras. Any other value hands it to an app that handles ACTION_VIEW, and
                    // resolveActivity skips startActivity when no app can, which would otherwise
                    // throw ActivityNotFoundException. Entries with an empty URL return before
                    // either path.
                    if (bannerListInfo.getOpenType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bannerListInfo.getTitle());
                        bundle.putString("url", bannerListInfo.getUrl());
                        Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerListInfo.getUrl()));
                        if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        mBanner.a();
    }


    /**
     * tag should be REFRESH or LOAD_MORE; any other string neither clears the list on success nor
     * restores page on failure.
     */
    private void getDiscoveryList(final String tag) {
        final Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        OkGoUtils.doStringPostRequest(getContext(), map, "/v1/meeting/getList", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A refresh drops the old rows before adding page 1, while a load-more appends, so
                // rows accumulate across pages.
                if (REFRESH.equals(tag)){
                    mPersonListInfoArrayList.clear();
                }
                ArrayList<DateBean> dateList = DataUtil.jsonToArrayList(result, DateBean.class);
                mPersonListInfoArrayList.addAll(dateList);
                // Called after every successful response; the first such call is what creates the
                // adapter.
                initRvList();
            }

            @Override
            public void onFail(String code, String msg) {
                // Undoes the increment from onLoadmore, so the next load-more asks for the same
                // page again. For example, page 3 becomes 4 for the request and goes back to 3 if
                // it fails. A failed refresh leaves page at 1.
                if (LOAD_MORE.equals(tag)) {
                    page--;
                }
            }
        });
    }


    private void initRvList() {
        // The adapter, layout manager and all listeners are set up once, on the first successful
        // list response; before that, the refresh and load-more listeners are not attached.
        if (mDateAdapter == null) {
            mDateAdapter = new DateAdapter(getBaseActivity(), R.layout.item_date, mPersonListInfoArrayList);
            mRvDisvery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRvDisvery.setAdapter(mDateAdapter);
            mDateAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                    if (!ViewClickUtil.singleClick()) {
                        return;
                    }
                    int viewId = view.getId();
                    // position indexes mPersonListInfoArrayList directly, and an avatar tap is
                    // ignored when that row has no accid.
                    if (viewId == R.id.img_icon) {
                        if (mPersonListInfoArrayList.get(position).getYunxinAccid() ==null){
                            return;
                        }
                        ActivityUtil.startUserDetailActivity(mPersonListInfoArrayList.get(position).getYunxinAccid());
                    } else if (viewId == R.id.tv_join) {
                        // The button is disabled before the request is sent and enabled again if
                        // the join fails. The item's id is stored with value 1 once the join
                        // succeeds; an id of 42 is stored under the key "42".
                        view.setEnabled(false);
                        joinDate(mPersonListInfoArrayList.get(position).getId(),view,position,null);
                    }
                }
            });
            /*下拉刷新*/
            mSmartRefreshLayout.a(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to 1 before the request means a refresh always reloads the first
                    // page, whatever page load-more had reached.
                    page = 1;
                    getDiscoveryList(REFRESH);
                    mSmartRefreshLayout.l();
                }
            });
            /*上拉加载*/
            mSmartRefreshLayout.a(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // Incremented before the request so the body carries the next page; onFail in
                    // getDiscoveryList steps it back.
                    page++;
                    getDiscoveryList(LOAD_MORE);
                    mSmartRefreshLayout.m();
                }
            });
        } else {
            // Later responses only notify, since the list field is updated in place and never
            // replaced.
            mDateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Only id is sent, as a string. On success the id is stored and a toast is shown; a failure
     * enables the button again and shows the message.
     */
    private void  joinDate(final int id, final View view, final int position, String tag){
        final Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        OkGoUtils.doStringPostRequest(getBaseActivity(), map, "/v1/meeting/join", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                PrefsUtil.put(id + "", 1);
                ToastUtil.show("应约成功");
            }

            @Override
            public void onFail(String code, String msg) {
                if (view != null) {
                    view.setEnabled(true);
                }
                ToastUtil.show(msg);
            }
        });

    }
}
