/*
 * Hosts a row of scrollable title tabs over a ViewPager of caller-supplied page fragments, plus a
 * rank row that opens SixthRankingListActivity. newInstance only stores the lists and the hideRank
 * flag on the instance. onCreateView binds the views and then builds the pager adapter and the
 * tabs from those lists. initData shows or hides the rank row from hideRank. onDestroyView
 * releases the bindings.
 */
package com.project.module_sixth.topbar;

import androidx.core.content.ContextCompat;
import com.liaohai.sq.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sylavex.lib.adapter.NewTopTabPagerAdapter;
import com.sylavex.lib.base.BaseFragment;
import com.project.module_sixth.home.activity.SixthRankingListActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.List;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;

public class SixthTopTabFragment extends BaseFragment {

    private View rootView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields below.
     */
    private Unbinder unbinder;

    @BindView(R.id.sixthTabSegment)
    QMUITabSegment mSixthTabSegment;

    @BindView(R.id.sixthContentViewPager)
    ViewPager mSixthContentViewPager;

    /**
     * Set only by newInstance and kept on the instance, not in arguments. Tab i selects page i, so
     * titles must follow the same order as fragments.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Read in initData; false keeps the rank row visible.
     */
    private boolean hideRank = false;

    @BindView(R.id.ll_top_tab_rank)
    LinearLayout mLlTopTabRank;

    /**
     * Stores the given list references as they are, so later changes to those lists reach this
     * fragment.
     */
    public static SixthTopTabFragment newInstance(List<Fragment> fragments, List<String> titles, boolean hideRank) {
        SixthTopTabFragment fragment = new SixthTopTabFragment();
        fragment.fragments = fragments;
        fragment.titles = titles;
        fragment.hideRank = hideRank;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_top_tab, container, false);
        // Binding must come before initTabs, which uses the bound tab segment and pager.
        unbinder = ButterKnife.bind(this, rootView);

        // A copy that Android restores (rotation, process restart) has no lists; MainActivity
        // adds new tabs in its place
        if (fragments != null) {
            initTabs();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    private void initTabs() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // the activity.
        NewTopTabPagerAdapter newTopTabPagerAdapter = new NewTopTabPagerAdapter(getChildFragmentManager(), fragments);
        mSixthContentViewPager.setAdapter(newTopTabPagerAdapter);
        // Opens on the first page without a scroll animation.
        mSixthContentViewPager.setCurrentItem(0, false);

        // One builder is reused for every title. Text is 15sp when normal and 20sp when selected,
        // and the two colors follow the same normal/selected order.
        QMUITabBuilder builder = mSixthTabSegment.tabBuilder();
        for (String type : titles) {
            QMUITab itemView = builder
                    .setText(type)
                    .setTextSize(QMUIDisplayHelper.sp2px(getContext(), 15), QMUIDisplayHelper.sp2px(getContext(), 20))
                    .setColor(ContextCompat.getColor(getContext(), R.color.c_333333), ContextCompat.getColor(getContext(), R.color.c_F34981))
                    .build(getContext());
            mSixthTabSegment.addTab(itemView);
        }
        // With 10dp spacing between tabs, the segment gets 20dp of padding on the left and 10dp on
        // the right.
        int space = QMUIDisplayHelper.dp2px(getContext(), 10);
        mSixthTabSegment.setItemSpaceInScrollMode(space);
        mSixthTabSegment.setPadding(space * 2, 0, space, 0);
        // The indicator is 2dp high.
        int height = QMUIDisplayHelper.dp2px(this.getActivity(), 2);
        mSixthTabSegment.setIndicator(new QMUITabIndicator(height, false, true));
        // Passing false keeps the tabs built above instead of replacing them with adapter page
        // titles.
        mSixthTabSegment.setupWithViewPager(mSixthContentViewPager, false);
        // Scrollable mode lets a long list of titles run past the screen width instead of being
        // squeezed.
        mSixthTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);

        mSixthTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
            }

            // Only a double tap does anything: it clears the sign-count badge on the tapped tab.
            @Override
            public void onDoubleTap(int index) {
                mSixthTabSegment.clearSignCountView(index);
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initData() {
        super.initData();
        // Toggles the rank row that onClick() serves.
        if (hideRank) {
            mLlTopTabRank.setVisibility(View.GONE);
        } else {
            mLlTopTabRank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty; rank-row taps reach the no-argument onClick through the binding class.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Opens SixthRankingListActivity with no extras when the rank row is tapped.
     */
    @OnClick()
    public void onClick() {
        getBaseActivity().toActivity(SixthRankingListActivity.class, null);
    }

}
