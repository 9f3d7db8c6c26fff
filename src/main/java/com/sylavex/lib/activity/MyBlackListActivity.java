/*
 * Shows the user's blacklist as a paged vertical list and lets them remove entries from it.
 * getDataList fetches pages from /v1/user/getBanList using the shared page field. Pull-to-refresh
 * resets that field to 1, load-more increments it, and a failed load-more steps it back. The
 * adapter's list is changed in place, cleared for page 1 and appended to otherwise. Removing a
 * user posts status "0" to /v1/user/ban and reloads from page 1.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.MyBlackListAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.MyBlackListInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;
import unnamed.aoy;
import unnamed.bwn;
import unnamed.bwz;
import unnamed.bxb;

/**
 * 我的黑名单
 */
public class MyBlackListActivity extends BaseActivity {
    private RecyclerView mRvMyBlackList;
    private int page = 1;
    private MyBlackListAdapter mMyblackListAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so each change to it is
     * followed by notifyDataSetChanged.
     */
    private List<MyBlackListInfo> mMyBlackListInfoList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_black_list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvMyBlackList = findViewById(R.id.rv_my_black_list);
        mRvMyBlackList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mMyblackListAdapter = new MyBlackListAdapter(this, R.layout.item_my_black_list, mMyBlackListInfoList);
        mRvMyBlackList.setAdapter(mMyblackListAdapter);

        mSmartRefreshLayout.a(new bxb() {
            @Override
            public void onRefresh(bwn refreshlayout) {
                // A refresh restarts from the first page, so getDataList's success handler clears
                // the list before adding the results.
                page = 1;
                getDataList();
                refreshlayout.x();
            }
        });
        mSmartRefreshLayout.a(new bwz() {
            @Override
            public void onLoadmore(bwn refreshlayout) {
                // The page is advanced before the request so getDataList sends the next page;
                // onFail steps it back if that request fails.
                page++;
                getDataList();
                refreshlayout.w();
            }
        });

        mMyblackListAdapter.setOnItemChildClickListener(new aoy.a() {
            @Override
            public void onItemChildClick(aoy adapter, View view, int position) {
                // Taps for which ViewClickUtil.singleClick returns false are ignored before the
                // row is read.
                if (ViewClickUtil.singleClick() == false) {
                    return;
                }
                MyBlackListInfo info = mMyBlackListInfoList.get(position);
                if (view.getId() == R.id.img_icon) {//点击头像
                    // Without a Yunxin account id there is no user to open, so the tap is ignored.
                    if (info.getYunxinAccid() == null) {
                        return;
                    }
                    ActivityUtil.startUserDetailActivity(info.getYunxinAccid());
                } else if (view.getId() == R.id.tv_cancel_blacklist) {//取消黑名单
                    if (position >= mMyBlackListInfoList.size()) {
                        return;
                    }
                    blackListUser(info.getYunxinAccid());//移除黑名单
                }
            }
        });
    }

    /**
     * 将用户移出黑名单
     */
    private void blackListUser(String blacklistAccid) {
        Map<String, String> params = new HashMap<>();
        params.put("banedAccid", blacklistAccid);
        // The row's account id goes in banedAccid, and status "0" lifts the ban rather than
        // setting it.
        params.put("status", "0");
        OkGoUtils.doStringPostRequest(this, params, "/v1/user/ban", hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show("对方已移出黑名单。");
                        // The whole list is reloaded from page 1 so the removed user drops out and
                        // paging restarts.
                        page = 1;
                        getDataList();
                    }

                    @Override
                    public void onFail(String err, String errMessage) {
                        ToastUtil.show(errMessage);
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("查看黑名单");

        getDataList();
    }

    private void getDataList() {
        Map map = new HashMap<>();
        // The page is captured at send time because page can change before the response arrives;
        // both callbacks compare against this copy.
        final int requestPage = page;
        map.put("page", requestPage + "");
        OkGoUtils.doStringPostRequest(this, map, "/v1/user/getBanList", hashCode(),
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Page 1 replaces the list and any later page appends, so requests for
                        // pages 1 then 2 leave both pages' rows in order.
                        if (requestPage == 1) {
                            //直接清除原数据
                            mMyBlackListInfoList.clear();
                        }
                        mMyBlackListInfoList.addAll(DataUtil.jsonToArrayList(s, MyBlackListInfo.class));
                        mMyblackListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String err, String errMessage) {
                        // Example: a load-more for page 3 fails while page is still 3, so page
                        // drops to 2 and the next load-more asks for 3 again. If a refresh set
                        // page to 1 in the meantime, page no longer equals requestPage and stays
                        // at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.show(errMessage);
                    }
                });
    }

    @Override
    public void setListener() {
        super.setListener();
    }
}
