/*
 * Supplies a fixed list of fragments as pager pages, titled by position from the final_home_title
 * string array resource.
 */
package com.sylavex.lib.adapter;

import com.liaohai.sq.R;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FinalHomePageAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private Context mContext;
    private String[] mTableTitle;
    private List<Fragment> fragmenList;

    /**
     * Leaves the fragment list and titles null; only the three-argument constructor sets them.
     */
    public FinalHomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Titles are read by position, so the array needs at least as many entries as the fragment
     * list or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public FinalHomePageAdapter(FragmentManager fm, Context mContext, List<Fragment> fragmenList) {
        super(fm);
        mFragmentManager = fm;
        this.mContext = mContext;
        mTableTitle = mContext.getResources().getStringArray(R.array.final_home_title);
        this.fragmenList = fragmenList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmenList.get(position);
    }

    @Override
    public int getCount() {
        return fragmenList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTableTitle[position];
    }

    /**
     * The empty body skips the superclass detaching the fragment, so pages scrolled off stay
     * attached in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
