/*
 * Hosts a two-page member management screen, with a "成员" (members) tab backed by MemberMangeFg and
 * a "权限" (authority) tab backed by AuthorityFg, in a ViewPager tied to a TabLayout. initView finds
 * the views and records the tab titles, and setListener and fillData rely on those views. fillData
 * builds the fragments and the pager adapter. The header action "添加成员" opens FindMemberAct, and it
 * is shown only for the members page.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;

import java.util.ArrayList;
import java.util.List;

public class MemberManageMainAct extends BaseAcitvity{
    /**
     * The titles and the fragments are paired by index in BaseFragmentAdapter, so the two lists
     * must be filled in the same order and to the same length.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private TextView tv_action;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private BaseFragmentAdapter fadapter;
    private MemberMangeFg memberMangeFg;
    private AuthorityFg authorityFg;

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.member_manage_main_layout, null);
        setContentView(rootView);
        setCheckTab(this, rootView);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.zong_di_zi));
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("成员管理");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // Title order must match the order of fragments.add in fillData: index 0 is the members
        // page and index 1 is the authority page.
        tabTitleList.add("成员");
        tabTitleList.add("权限");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberManageMainAct.this,FindMemberAct.class);
                startActivity(intent);
            }
        });
        my_view_pagger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Here position is the leftmost page currently on screen. While swiping from page
                // 0 to page 1 it stays 0, so the button hides only once page 1 fully covers the
                // screen.
                if(position == 0){
                    tv_action.setText("添加成员");
                    tv_action.setVisibility(View.VISIBLE);
                }else {
                    tv_action.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void fillData() {
        memberMangeFg = new MemberMangeFg();
        fragments.add(memberMangeFg);

        authorityFg = new AuthorityFg();
        fragments.add(authorityFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 2 is more than the one extra page that two pages need, so both fragments stay
        // alive when switching tabs.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        // The tab labels come from the adapter's titles, taken from tabTitleList.
        tabs.setTabsFromPagerAdapter(fadapter);

    }
}
