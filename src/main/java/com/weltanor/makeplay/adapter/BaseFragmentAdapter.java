package com.weltanor.makeplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个标题（给 TabLayout 用）。
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titleList;
    private List<Fragment> fragments;

    public BaseFragmentAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragments) {
        super(fm);
        this.titleList = titleList;
        this.fragments = fragments;
    }

    public void setLists(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
