/*
 * Serves a fixed list of Fragments to a ViewPager by position. The page count is the list size,
 * and the list is read on every call.
 */
package com.weltanor.makeplay.approval;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 审批首页 发起/待审核/已处理 三个页面的 adapter
 */
public class ApprovalMainFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ApprovalMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
