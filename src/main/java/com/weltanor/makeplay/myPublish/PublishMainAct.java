/*
 * Shows the user's publications in two swipeable tabs, group messages and group searches, each a
 * separate fragment list. initView fills the tab titles, which fillData pairs with the fragments
 * in the same order; the back button closes the screen.
 */
package com.weltanor.makeplay.myPublish;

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

/**
 * 发布主页
 */
public class PublishMainAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fadapter;
    private GroupMessageListFg myGroupMessageListFg;
    private FindGroupListFg myFindGroupListFg;
    @Override
    protected void initView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.my_publication_list_layot, null);
        setContentView(mView);
        // Sets up the screen's tab handling from the base activity on the freshly inflated layout.
        setCheckTab(this, mView);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.zong_di_zi));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        rl_back= ((RelativeLayout) findViewById(R.id.rl_back));
        tv_title.setText("我的发布");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // Title order must match the order in which fillData adds the fragments.
        tabTitleList.add("组讯");
        tabTitleList.add("寻组");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        myGroupMessageListFg = new GroupMessageListFg();
        fragments.add(myGroupMessageListFg);
        myFindGroupListFg = new FindGroupListFg();
        fragments.add(myFindGroupListFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 2 keeps both list fragments in memory when switching tabs.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here, as set in setListener.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
