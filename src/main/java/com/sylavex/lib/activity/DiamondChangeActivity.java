/*
 * Shows the user's diamond change log as a paged list with pull-to-refresh and pull-up loading.
 * Each page comes from the getDiamondLog endpoint; a refresh clears the list before adding the
 * page, while a load-more appends to it. The adapter and the pull handlers are built on the first
 * successful load, and later loads only notify the adapter. An empty result swaps the list for an
 * empty-state view.
 */
package com.sylavex.lib.activity;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.DiamondChangeAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.DiamondLogBean;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.R;

public class DiamondChangeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlReturn;
    private RecyclerView mRvList;
    private List<DiamondLogBean> mDiamondLogBeanlists;
    private DiamondChangeAdapter mDiamondChangeAdapter;
    /**
     * The tag passed to getDiamondLogList decides what happens to the existing rows: REFRESH
     * replaces them and LOAD_MORE keeps them and appends.
     */
    private static final String REFRESH = "2";
    private static final String LOAD_MORE = "1";
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Page numbers start at 1; a load-more increments page before requesting, and a failed
     * load-more undoes that.
     */
    private int page = 1;
    private LinearLayout mLlEmpty;
    private TextView mTvEmptyContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_change);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mLlReturn = (LinearLayout) findViewById(R.id.ll_return);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mTvEmptyContent = (TextView) findViewById(R.id.tv_empty_content);
        initTitle("钻石变更记录");

        mTvEmptyContent.setText("暂无钻石变更记录！");
    }

    @Override
    public void setListener() {
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mDiamondLogBeanlists = new ArrayList<>();
        // The first load uses page 1 and the REFRESH tag, so the list starts from a clean state.
        getDiamondLogList(REFRESH);
    }

    //钻石变更记录接口
    private void getDiamondLogList(String tag) {
        Map<String, String> param = new ArrayMap<>();
        // The page number is stored in param as a string, so the failure callback can tell whether
        // page has moved since this request was sent.
        param.put("page", page + "");
        OkGoUtils.doStringPostRequest(this, param, "/v1/user/getDiamondLog", hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Clearing happens only when a response arrives, so a failed refresh keeps the
                // rows already shown.
                if (REFRESH.equals(tag)) {
                    mDiamondLogBeanlists.clear();
                }
                List<DiamondLogBean> list = DataUtil.jsonToArrayList(data, DiamondLogBean.class);
                mDiamondLogBeanlists.addAll(list);
                // The empty view is shown instead of the list when no rows have been added at all;
                // the list is never null at this point, since it is created in initData.
                if (mDiamondLogBeanlists == null || mDiamondLogBeanlists.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                }
                initRvList();
            }

            @Override
            public void onFail(String code, String msg) {
                // Rolls page back only if it still equals the page this request asked for; for
                // example a failed request for page 3 sets page back to 2, so the next pull asks
                // for 3 again.
                if (LOAD_MORE.equals(tag) && param.get("page").equals(page + "")) {
                    page--;
                }
            }
        });
    }

    private void initRvList() {
        // The adapter is created on the first successful load; the pull-down and pull-up handlers
        // are attached only on this pass, so they are set up once.
        if (mDiamondChangeAdapter == null) {
            mDiamondChangeAdapter = new DiamondChangeAdapter(this,R.layout.item_diamond_change,mDiamondLogBeanlists);
            mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRvList.setAdapter(mDiamondChangeAdapter);
            mSmartRefreshLayout.a(new OnRefreshListener() {//下拉实现
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull-down restarts from page 1 and replaces the list.
                    page = 1;
                    getDiamondLogList(REFRESH);
                    mSmartRefreshLayout.l();
                }
            });
            mSmartRefreshLayout.a(new OnLoadmoreListener() {//上拉加载
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    page++;
                    getDiamondLogList(LOAD_MORE);
                    mSmartRefreshLayout.m();
                }
            });
        } else {
            // On later loads the adapter already holds the same list object, so a notify is enough
            // to show the new rows.
            mDiamondChangeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_return) {
            finish();
        }
    }

}
