/*
 * Shows the users who viewed the current user in a three-column grid, under a header whose title,
 * avatar and view count come from the launching intent. Each onResume and each pull-to-refresh
 * resets page to 1 and fetches with the REFRESH tag, which clears the list first; load-more
 * increments page and appends. On its first call initRvList builds the adapter and all listeners;
 * later calls only notify it, because the adapter holds the same list that the fetches change. The
 * like button flips the row's flag at once, posts it to /v1/ta/like and flips it back if the
 * request fails.
 */
package com.sylavex.lib.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.MyFootPrintAdapter;
import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.RelatedUserInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.ActivityUtil;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.view.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.aoy;
import unnamed.bwn;
import unnamed.bwz;
import unnamed.bxb;

/**
 * 我的-浏览足迹页面
 */
public class MyFootPrintActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvMyFootPrint;
    private LinearLayout mLlReturn;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyFootPrintAdapter mFootPrintAdapter;
    private List<RelatedUserInfo> mRelatedUserInfoList;
    /**
     * The 1-based page for the next fetch, shared by onResume, the refresh and load-more listeners
     * and getDataList's failure handler.
     */
    private int page = 1;
    private String topTitle;
    private String userIcon;
    /**
     * Shown in mTvCallNum when the intent carries no extras; when there are extras it is replaced
     * by their "viewNum" value.
     */
    private String viewNum = "99";//浏览次数
    /**
     * Tags for getDataList: REFRESH clears the list before results are added, while LOAD_MORE
     * appends and allows a page rollback on failure.
     */
    private static final String LOAD_MORE = "1";
    private static final String REFRESH = "2";
    private TextView mTvCallNum;
    private CircleImageView mImgUserIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_foot_print);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgUserIcon = findViewById(R.id.img_user_icon);
        mRvMyFootPrint = findViewById(R.id.rv_my_foot_print);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh);
        mTvCallNum = findViewById(R.id.tv_call_num);
        mLlReturn = findViewById(R.id.ll_return);
        mRelatedUserInfoList = new ArrayList<>();//浏览我的用户数据集合
        // Called before any data arrives, so the adapter and listeners exist by the time the first
        // fetch completes.
        initRvList();
    }

    @Override
    public void setListener() {
        mLlReturn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topTitle = bundle.getString("topTitle");
            userIcon = bundle.getString("userIcon");
            viewNum = bundle.getString("viewNum");
        }

        initTitle(topTitle);
        mTvCallNum.setText(viewNum);
        ImageloaderUtil.load(mImgUserIcon, userIcon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen restarts from page 1 and discards rows loaded by earlier
        // load-more calls.
        page = 1;
        getDataList(REFRESH);
    }

    /**
     * 浏览我的人
     */
    private void getDataList(final String tag) {
        Map map = new HashMap<>();
        // type "3" is sent with the page number to /v1/user/getRelatedUserList.
        map.put("type", "3");
        map.put("page", page + "");
        OkGoUtils.doStringPostRequest(this, map, "/v1/user/getRelatedUserList",
                hashCode(), new NetResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        //刷新
                        if (REFRESH.equals(tag)) {
                            mRelatedUserInfoList.clear();
                        }
                        ArrayList<RelatedUserInfo> list = DataUtil.jsonToArrayList(s, RelatedUserInfo.class);
                        mRelatedUserInfoList.addAll(list);
                        initRvList();
                    }

                    @Override
                    public void onFail(String err, String errMessage) {
                        // map still holds the page this request was sent with, so the rollback
                        // happens only when page has not moved since. Example: a load-more from 2
                        // to 3 fails, the stored "3" equals page, and page returns to 2. A failed
                        // refresh changes nothing.
                        if (LOAD_MORE.equals(tag) && map.get("page").equals(page + "")) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initRvList() {
        // The null check runs setup only once: the adapter, the grid layout manager and the
        // refresh and load-more listeners are created on the first call alone.
        if (mFootPrintAdapter == null) {
            mFootPrintAdapter = new MyFootPrintAdapter(this, R.layout.item_my_foot_print, mRelatedUserInfoList);
            mRvMyFootPrint.setLayoutManager(new GridLayoutManager(this, 3));
            mRvMyFootPrint.setAdapter(mFootPrintAdapter);

            mFootPrintAdapter.setOnItemChildClickListener(new aoy.a() {
                @Override
                public void onItemChildClick(aoy adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.img_icon) {//点击头像
                        // Rows without a Yunxin account id do not open a detail screen.
                        if (mRelatedUserInfoList.get(position).getYunxinAccid() == null) {
                            return;
                        }
                        ActivityUtil.startUserDetailActivity(mRelatedUserInfoList.get(position).getYunxinAccid());
                    } else if (id == R.id.img_foot_print_add_like) { //点赞
                        final RelatedUserInfo relatedUserInfo = mRelatedUserInfoList.get(position);
                        String status;
                        // The flag is toggled before the request is sent: a liked row sends status
                        // "2" to remove the like, and an unliked row sends "1".
                        if (relatedUserInfo.getLike()) {//已点赞,取消点赞
                            relatedUserInfo.setLike(false);
                            status = "2";
                        } else {
                            relatedUserInfo.setLike(true);
                            status = "1";
                        }
                        Map params = new HashMap<>();
                        params.put("id", mRelatedUserInfoList.get(position).getId() + "");
                        params.put("status", status);
                        OkGoUtils.doStringPostRequest(MyFootPrintActivity.this, params, "/v1/ta/like", hashCode(),
                                new NetResultCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // The same object is written back at its position and the
                                        // grid is redrawn, which shows the toggled state.
                                        mRelatedUserInfoList.set(position, relatedUserInfo);
                                        mFootPrintAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(String err, String errMessage) {
                                        // On failure the flag is flipped back, e.g. a like sent as
                                        // "1" returns the row to unliked before the grid is
                                        // redrawn.
                                        relatedUserInfo.setLike(!relatedUserInfo.getLike());
                                        mFootPrintAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });

            mSmartRefreshLayout.a(new bxb() {
                @Override
                public void onRefresh(bwn refreshlayout) {
                    // Refresh sets page to 1 before fetching, so getDataList sends the first page
                    // and the REFRESH tag clears the old rows.
                    page = 1;
                    getDataList(REFRESH);//刷新
                    mSmartRefreshLayout.l();
                }
            });

            mSmartRefreshLayout.a(new bwz() {
                @Override
                public void onLoadmore(bwn refreshlayout) {
                    // Load-more advances page before fetching; getDataList's failure handler
                    // undoes this step if the request fails.
                    page++;
                    getDataList(LOAD_MORE);//加载更多
                    mSmartRefreshLayout.m();
                }
            });
        } else {
            mFootPrintAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a click on ll_return finishes the activity; any other id, including tv_see_more,
        // does nothing.
        if (id != R.id.tv_see_more && id == R.id.ll_return) {
            finish();
        }
    }
}
