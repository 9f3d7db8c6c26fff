/*
 * Serves a fixed list of fragments as pager pages by index, keeps each page alive once it has been
 * created, and titles each tab with the fragment's class name.
 */
package com.sylavex.lib.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class NewTopTabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmenList;

    public NewTopTabPagerAdapter(FragmentManager fm, List<Fragment> mFragmenList) {
        super(fm);
        this.mFragmenList = mFragmenList;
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
     * FragmentPagerAdapter's own destroyItem is not called, so pages scrolled away from stay
     * attached in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, a page whose fragment class is FooFragment gets the title "FooFragment".
        return mFragmenList.get(position).getClass().getSimpleName();
    }
}
