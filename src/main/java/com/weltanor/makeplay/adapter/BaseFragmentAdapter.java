/*
 * Feeds a ViewPager with Fragments and optional tab titles, and lets the whole set of Fragments be
 * replaced. Page ids and positions are tied to Fragment identity. After setLists, the pager
 * therefore drops fragments that are no longer in the list and creates the new ones, instead of
 * reusing cached pages by index.
 */
package com.weltanor.makeplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个标题（给 TabLayout 用，不要标题时传 null）。
 * setLists 换成新的一组 Fragment 后页面跟着刷新。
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
        // When titles are given, titleList needs an entry for every fragment position.
        return titleList == null ? null : titleList.get(position);
    }

    /**
     * 按 Fragment 对象区分页面，setLists 之后新的 Fragment 会重新加进来
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // POSITION_NONE makes the ViewPager destroy a page whose fragment is no longer in the
        // current list.
        return index < 0 ? POSITION_NONE : index;
    }
}
