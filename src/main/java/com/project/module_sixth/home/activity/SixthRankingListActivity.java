/*
 * Shows a ranking screen with a charm tab and a hero tab. The top three entries are drawn in a
 * header view, and the remaining entries go into a RecyclerView list. Each tab click or successful
 * like toggle calls loadRankList, which requests the server list for a type. On success it clears
 * both lists and splits the response: the first entries go to the header slots and
 * rankingListTopThree, and the rest stay in rankingListInfoList. That list is the same object the
 * adapter was built with. currentRankType records the last type requested, so a like toggle
 * refreshes whichever tab was requested most recently.
 */
package com.project.module_sixth.home.activity;

import java.util.HashMap;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.base.BaseActivity;
import com.sylavex.lib.bean.RankListInfo;
import com.sylavex.lib.netRequestUtil.DataAnalysisUtil;
import com.sylavex.lib.netRequestUtil.NetRequestUtil;
import com.sylavex.lib.netRequestUtil.NetSuccessResultCallback;
import com.sylavex.lib.util.ImageloaderUtil;
import com.gcssloop.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PrefsUtil;
import unnamed.QuickAdapter;
import unnamed.RankListAdapter;

/**
 * 排行榜列表
 */
public class SixthRankingListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Inflated once and handed to the adapter as its header, so the tab buttons, return button and
     * podium views all live inside the scrolling list.
     */
    private View headerView;

    private TextView tab1;

    private TextView tab2;
    private LinearLayout ll_return;

    private RankListAdapter rankingListAdapter;
    /**
     * Backs the adapter directly; after each load it holds only the entries ranked below the top
     * three.
     */
    private List<RankListInfo> rankingListInfoList;
    /**
     * Receives the first one to three entries of each load and is cleared together with
     * rankingListInfoList.
     */
    private List<RankListInfo> rankingListTopThree;
    private RCImageView iv_first;
    private ImageView img_first_add_like;
    private TextView tv_first_name;
    private TextView tv_first_diamond;
    private TextView tv_first_charm;
    private ImageView iv_first_vip;
    private RCImageView iv_second;
    private ImageView img_second_add_like;
    private TextView tv_second_name;
    private TextView tv_second_diamond;
    private TextView tv_second_charm;
    private ImageView iv_second_vip;
    private RCImageView iv_third;
    private ImageView img_third_add_like;
    private TextView tv_third_name;
    private TextView tv_third_diamond;
    private TextView tv_third_charm;
    private ImageView iv_third_vip;

    private int pageNum = 1;

    /**
     * Updated at the start of every loadRankList call, before the response arrives, and read by
     * toggleLike to decide which ranking to reload.
     */
    private String currentRankType = "charm";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixth_ranking_list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_ranking_list);
        // Passing the RecyclerView's parent with attachToRoot false gives the header layout params
        // without adding it to that parent; the adapter attaches it later.
        headerView = getLayoutInflater().inflate(R.layout.second_ranking_top, (ViewGroup) recyclerView.getParent(), false);
        iv_first = headerView.findViewById(R.id.iv_first);
        img_first_add_like = headerView.findViewById(R.id.img_first_add_like);
        tv_first_name = headerView.findViewById(R.id.tv_first_name);
        tv_first_diamond = headerView.findViewById(R.id.tv_first_diamond);
        tv_first_charm = headerView.findViewById(R.id.tv_first_charm);
        iv_first_vip = headerView.findViewById(R.id.iv_first_vip);
        iv_second = headerView.findViewById(R.id.iv_second);
        img_second_add_like = headerView.findViewById(R.id.img_second_add_like);
        tv_second_name = headerView.findViewById(R.id.tv_second_name);
        tv_second_diamond = headerView.findViewById(R.id.tv_second_diamond);
        tv_second_charm = headerView.findViewById(R.id.tv_second_charm);
        iv_second_vip = headerView.findViewById(R.id.iv_second_vip);
        iv_third = headerView.findViewById(R.id.iv_third);
        img_third_add_like = headerView.findViewById(R.id.img_third_add_like);
        tv_third_name = headerView.findViewById(R.id.tv_third_name);
        tv_third_diamond = headerView.findViewById(R.id.tv_third_diamond);
        tv_third_charm = headerView.findViewById(R.id.tv_third_charm);
        iv_third_vip = headerView.findViewById(R.id.iv_third_vip);
        // The tabs and return button come from the header rather than the activity layout, so they
        // only exist once the header is inflated above.
        tab1 = headerView.findViewById(R.id.tab1);
        tab2 = headerView.findViewById(R.id.tab2);
        ll_return = headerView.findViewById(R.id.ll_return);
    }

    @Override
    public void initData() {
        rankingListInfoList = new ArrayList<>();
        rankingListTopThree = new ArrayList<>();

        // Starts on the charm ranking, matching the default of currentRankType and tab1.
        loadRankList("2", "charm");
    }

    @Override
    public void setListener() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        ll_return.setOnClickListener(this);

        img_first_add_like.setOnClickListener(this);
        img_second_add_like.setOnClickListener(this);
        img_third_add_like.setOnClickListener(this);

        iv_first.setOnClickListener(this);
        iv_second.setOnClickListener(this);
        iv_third.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab1 marks itself focused, resets tab2, loads the charm ranking and stores "charm" under
        // the rankType preference; tab2 does the mirror image for "hero".
        if (v.getId() == R.id.tab1) {
            tab1.setTextColor(getResources().getColor(R.color.c_C274C3));
            tab1.setBackgroundResource(R.drawable.shape_second_ranking_top_left_focused);
            tab2.setTextColor(getResources().getColor(R.color.white));
            tab2.setBackgroundResource(R.drawable.shape_second_ranking_top_right_normal);
            loadRankList("2", "charm");
            PrefsUtil.put("rankType", "charm");
        } else if (v.getId() == R.id.tab2) {
            tab1.setTextColor(getResources().getColor(R.color.white));
            tab1.setBackgroundResource(R.drawable.shape_second_ranking_top_left_normal);
            tab2.setTextColor(getResources().getColor(R.color.c_C274C3));
            tab2.setBackgroundResource(R.drawable.shape_second_ranking_top_right_focused);
            loadRankList("2", "hero");
            PrefsUtil.put("rankType", "hero");
        } else if (v.getId() == R.id.iv_first) {

        } else if (v.getId() == R.id.img_first_add_like) {

        } else if (v.getId() == R.id.iv_second) {

        } else if (v.getId() == R.id.img_second_add_like) {

        } else if (v.getId() == R.id.iv_third) {

        } else if (v.getId() == R.id.img_third_add_like) {

        } else if (v.getId() == R.id.ll_return) {
            // The return button is inside the header, so this click comes from the list header.
            finish();
        }

    }


    /**
     * Every caller in this class passes "2" as page, so each response replaces the previous
     * contents; any other page value would append to the existing lists.
     */
    private void loadRankList(String page, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Set before the request so that a like toggle made while this request is pending already
        // reloads the newly chosen type.
        currentRankType = type;

        NetRequestUtil.netSuccessRequest(this, params, "/v1/rank/getList", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String response) {
                // page is captured by the callback, so the check uses the value from the call that
                // started this request.
                if ("2".equals(page)) {
                    rankingListInfoList.clear();
                    rankingListTopThree.clear();
                }
                // The parsed entries are appended after the clear, so at this point
                // rankingListInfoList equals the response in server order.
                List<RankListInfo> infos = DataAnalysisUtil.jsonToArrayList(response, RankListInfo.class);

                rankingListInfoList.addAll(infos);
                // Only when there are more than three entries are the VIP badges, like icons and
                // score texts filled in. For example, five entries put entries 0 to 2 in the
                // header and leave two rows in the list.
                if (infos.size() > 3) {
                    bindTopThree(type);
                    // remove(get(0)) takes out the object currently at index 0, so three calls
                    // drop the first three entries one after another.
                    rankingListInfoList.remove(rankingListInfoList.get(0));
                    rankingListInfoList.remove(rankingListInfoList.get(0));
                    rankingListInfoList.remove(rankingListInfoList.get(0));
                    setupRankList();

                } else {
                    // Clears badges, like icons and score texts left by an earlier, longer
                    // ranking; with three or fewer entries only avatars and names are set again.
                    resetTopThree();
                    //不超过3个的时候，手动绑定前三
                    if (rankingListInfoList.size() == 1) {
                        //绑定第1个

                        ImageloaderUtil.load(iv_first, rankingListInfoList.get(0).getAvatar());
                        tv_first_name.setText(rankingListInfoList.get(0).getName());
                        // Moving the entry out leaves rankingListInfoList empty, so the list part
                        // shows no rows.
                        rankingListTopThree.add(rankingListInfoList.get(0));
                        rankingListInfoList.remove(rankingListInfoList.get(0));

                    } else if (rankingListInfoList.size() == 2) {
                        //绑定第1个,加第2个
                        ImageloaderUtil.load(iv_first, rankingListInfoList.get(0).getAvatar());
                        ImageloaderUtil.load(iv_second, rankingListInfoList.get(1).getAvatar());
                        tv_first_name.setText(rankingListInfoList.get(0).getName());
                        tv_second_name.setText(rankingListInfoList.get(1).getName());
                        rankingListTopThree.add(rankingListInfoList.get(0));
                        rankingListTopThree.add(rankingListInfoList.get(1));
                        rankingListInfoList.remove(rankingListInfoList.get(0));
                        // Two entries: both are copied to the header and removed, so the list is
                        // empty afterwards.
                        rankingListInfoList.remove(rankingListInfoList.get(0));

                    } else if (rankingListInfoList.size() == 3) {
                        //绑定第1个,加第2个,加第3个
                        ImageloaderUtil.load(iv_first, rankingListInfoList.get(0).getAvatar());
                        ImageloaderUtil.load(iv_second, rankingListInfoList.get(1).getAvatar());
                        ImageloaderUtil.load(iv_third, rankingListInfoList.get(2).getAvatar());
                        tv_first_name.setText(rankingListInfoList.get(0).getName());
                        tv_second_name.setText(rankingListInfoList.get(1).getName());
                        tv_third_name.setText(rankingListInfoList.get(2).getName());

                        rankingListTopThree.add(rankingListInfoList.get(0));
                        rankingListTopThree.add(rankingListInfoList.get(1));
                        rankingListTopThree.add(rankingListInfoList.get(2));
                        rankingListInfoList.remove(rankingListInfoList.get(0));
                        rankingListInfoList.remove(rankingListInfoList.get(0));
                        rankingListInfoList.remove(rankingListInfoList.get(0));
                    }
                    // Also called for zero entries, which leaves the cleared header and an empty
                    // list.
                    setupRankList();
                }
            }
        });

    }

    /**
     * Fills all three header slots from indexes 0 to 2 of rankingListInfoList, so it needs at
     * least three entries and must run before the caller removes them.
     */
    private void bindTopThree(String type) {
        ImageloaderUtil.load(iv_first, rankingListInfoList.get(0).getAvatar());
        ImageloaderUtil.load(iv_second, rankingListInfoList.get(1).getAvatar());
        ImageloaderUtil.load(iv_third, rankingListInfoList.get(2).getAvatar());

        // A VIP value of 0 hides the badge; any other value shows it.
        if (rankingListInfoList.get(0).getIsVip() == 0) {
            iv_first_vip.setVisibility(View.GONE);
        } else {
            iv_first_vip.setVisibility(View.VISIBLE);
        }

        if (rankingListInfoList.get(1).getIsVip() == 0) {
            iv_second_vip.setVisibility(View.GONE);
        } else {
            iv_second_vip.setVisibility(View.VISIBLE);
        }

        if (rankingListInfoList.get(2).getIsVip() == 0) {
            iv_third_vip.setVisibility(View.GONE);
        } else {
            iv_third_vip.setVisibility(View.VISIBLE);
        }

        // An entry whose isIsLike() is true gets the img_sixth_ranking_nolove drawable, and the
        // others get img_sixth_ranking_love.
        if (rankingListInfoList.get(0).isIsLike()) {
            img_first_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_nolove));
        } else {
            img_first_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_love));
        }

        if (rankingListInfoList.get(1).isIsLike()) {
            img_second_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_nolove));
        } else {
            img_second_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_love));
        }

        if (rankingListInfoList.get(2).isIsLike()) {
            img_third_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_nolove));
        } else {
            img_third_add_like.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_ranking_love));
        }

        tv_first_name.setText(rankingListInfoList.get(0).getName());
        tv_second_name.setText(rankingListInfoList.get(1).getName());
        tv_third_name.setText(rankingListInfoList.get(2).getName());

        // Any type other than "hero" falls through to the charm score.
        if (type.equals("hero")) {
            //豪气榜
            tv_first_charm.setText("豪气值:" + rankingListInfoList.get(0).getHeroNum());
            tv_second_charm.setText("豪气值:" + rankingListInfoList.get(1).getHeroNum());
            tv_third_charm.setText("豪气值:" + rankingListInfoList.get(2).getHeroNum());
        } else {
            //魅力榜
            tv_first_charm.setText("魅力值:" + rankingListInfoList.get(0).getCharmNum());
            tv_second_charm.setText("魅力值:" + rankingListInfoList.get(1).getCharmNum());
            tv_third_charm.setText("魅力值:" + rankingListInfoList.get(2).getCharmNum());
        }
        // These entries are appended; the caller has cleared the list on page "2" loads, so it
        // ends with exactly these three.
        rankingListTopThree.add(rankingListInfoList.get(0));
        rankingListTopThree.add(rankingListInfoList.get(1));
        rankingListTopThree.add(rankingListInfoList.get(2));
    }

    /**
     * Returns every header slot to an empty state, with images removed, texts blank and VIP badges
     * gone.
     */
    private void resetTopThree() {
        iv_first.setImageDrawable(null);
        iv_second.setImageDrawable(null);
        iv_third.setImageDrawable(null);
        tv_first_name.setText("");
        tv_second_name.setText("");
        tv_third_name.setText("");
        tv_first_charm.setText("");
        tv_second_charm.setText("");
        tv_third_charm.setText("");
        iv_first_vip.setVisibility(View.GONE);
        iv_second_vip.setVisibility(View.GONE);
        iv_third_vip.setVisibility(View.GONE);
        img_first_add_like.setImageDrawable(null);
        img_second_add_like.setImageDrawable(null);
        img_third_add_like.setImageDrawable(null);
    }


    /**
     * The adapter is built on the first call and wraps rankingListInfoList itself; later loads
     * mutate that same list and only need notifyDataSetChanged.
     */
    private void setupRankList() {

        if (rankingListAdapter == null) {
            rankingListAdapter = new RankListAdapter(this, R.layout.item_second_ranking_list, rankingListInfoList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The header is added only here, so it is never added twice on reloads.
            rankingListAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(rankingListAdapter);
            rankingListAdapter.setOnItemChildClickListener(new QuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.img_icon) {
                    } else if (view.getId() == R.id.img_ranking_love) {
                        // status "2" is sent for an entry already marked liked and "1" for one
                        // that is not; the entry's uid is sent as the id.
                        if (rankingListInfoList.get(position).isIsLike()) {
                            toggleLike(rankingListInfoList.get(position).getUid() + "", "2");
                        } else {
                            toggleLike(rankingListInfoList.get(position).getUid() + "", "1");
                        }
                    }
                }
            });
        } else {
            rankingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏 关注
     */
    private void toggleLike(String id, final String status) {
        // The server receives the target id and the status chosen by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        NetRequestUtil.netSuccessRequest(this, params, "/v1/ta/like", new NetSuccessResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Every successful toggle reloads the ranking of the tab that is showing.
                loadRankList("2", currentRankType);
            }
        });
    }


}
