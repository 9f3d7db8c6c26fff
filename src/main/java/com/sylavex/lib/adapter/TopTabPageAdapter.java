/*
 * Serves a fixed list of fragments as pager pages, with tab titles taken by index from a parallel
 * list of strings. Pages are never destroyed once created. The title list must hold at least as
 * many entries as there are fragments.
 */
package com.sylavex.lib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TopTabPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmenList;
    //    总标题
    private List<String> mTopTitleList;
    private FragmentManager mFragmentManager;
    private Context mContext;

    public TopTabPageAdapter(FragmentManager fm, Context context, List<Fragment> fragmenList, List<String> topTitleList) {
        super(fm);
        this.mFragmentManager = fm;
        this.mContext = context;
        this.mFragmenList = fragmenList;
        this.mTopTitleList = topTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmenList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmenList.size();
    }

    /**
     * Because FragmentPagerAdapter's destroyItem is not called, every page that has been visited
     * stays attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is copied into a new array on every call, and a position past the end of
        // the title list throws an index exception.
        String[] titles = mTopTitleList.toArray(new String[mTopTitleList.size()]);
        return titles[position];
    }
}
