/*
 * Lists withdrawal history page by page, with pull-to-refresh and load-more. It reuses the
 * activity_diamond_change layout and sets the title and empty-state text in code.
 * getDiamondLogList posts the page number, clears the list on refresh or appends to it on
 * load-more, and then notifies the adapter, which is built once on that same list. The return
 * button finishes the activity.
 */
package com.sylavex.lib.activity;

import com.liaohai.sq.R;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.WithDrawalChangeAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.WithdrawlHistoryBean;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithDrawalChangeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    /**
     * Next page to request: it is reset to 1 by refresh and raised by one before each load-more
     * request.
     */
    private int page = 1; //页码
    private LinearLayout mLlReturn;
    private WithDrawalChangeAdapter mWithDrawalChangeAdapter;
    private LinearLayout mLlEmpty;
    private TextView mTvEmptyContent;
    /**
     * Assigned in initData; because the adapter is built on this list object, its rows are changed
     * with clear and addAll rather than by reassigning the field.
     */
    private List<WithdrawlHistoryBean.RowsBean> mWithdrawlHistoryBeanlists;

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

        // The layout is activity_diamond_change, so the withdrawal title and empty message are set
        // here in code.
        initTitle("提现记录");
        mTvEmptyContent.setText("暂无提现记录！");

    }

    @Override
    public void setListener() {
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mWithdrawlHistoryBeanlists = new ArrayList<>();
        getDiamondLogList(REFRESH);

    }

    private void getDiamondLogList(final String tag) {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        // This callback has only onSuccess, so a failed request leaves the list, the views and the
        // page number as they were.
        NetRequestUtil.netSuccessRequest(this, params, "/v1/withdraw/getWithdrawHistory", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String result) {
                // On refresh the old rows are removed before the first page is added.
                if (REFRESH.equals(tag))
                    mWithdrawlHistoryBeanlists.clear();
                WithdrawlHistoryBean withdrawlHistoryBeans = GsonFactory.fromJson(result, WithdrawlHistoryBean.class);
                mWithdrawlHistoryBeanlists.addAll(withdrawlHistoryBeans.getRows());
                // The empty check looks at the accumulated list rather than just this page. An
                // empty load-more page therefore keeps the existing rows visible, and only a
                // refresh that returns no rows shows the empty view.
                if (mWithdrawlHistoryBeanlists == null || mWithdrawlHistoryBeanlists.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                }

                initRvList();
            }
        });
    }

    private void initRvList() {
        // The refresh and load-more listeners are attached once, together with the adapter, after
        // the first successful response.
        if (mWithDrawalChangeAdapter == null) {
            mWithDrawalChangeAdapter = new WithDrawalChangeAdapter(this, R.layout.item_withdrawal_change, mWithdrawlHistoryBeanlists);
            mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRvList.setAdapter(mWithDrawalChangeAdapter);
            mSmartRefreshLayout.a(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    page = 1;
                    getDiamondLogList(REFRESH);
                    mSmartRefreshLayout.l();
                }
            });
            mSmartRefreshLayout.a(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // For example, with page 1 shown, load-more requests page 2 and appends its
                    // rows below those of page 1.
                    page++;
                    getDiamondLogList(LOAD_MORE);
                    mSmartRefreshLayout.m();
                }
            });
        } else {
            mWithDrawalChangeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only mLlReturn uses this listener, so this id check matches every click that arrives
        // here.
        if (i == R.id.ll_return) {
            finish();

        }
    }
}
