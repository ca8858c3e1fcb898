/*
 * Shows the user's own publications on two swipeable pages with matching tabs: a group-message
 * list and a find-group list. initView finds the views and fills the tab titles, setListener wires
 * the back button, and fillData builds both fragments and binds them to the pager and tabs. Both
 * later steps rely on fields set in initView, so it has to run first.
 */
package com.weltanor.makeplay.userAct;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布（组讯、寻组）
 *
 */

public class MypublicationAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private BaseFragmentAdapter fadapter;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Kept in the same order as tabTitleList, since the adapter is given both lists and each tab
     * is titled from the entry at the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private MyGroupMessageListFg myGroupMessageListFg; // 我的组讯列表Fragment
    private MyFindGroupListFg myFindGroupListFg;//寻找组织Fragment

    @Override
    protected void initView() {
        setContentView(R.layout.my_publication_list_layot);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("我的发布");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        tabTitleList.add("组讯");
        tabTitleList.add("寻组");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        myGroupMessageListFg = new MyGroupMessageListFg();
        fragments.add(myGroupMessageListFg);
        myFindGroupListFg = new MyFindGroupListFg();
        fragments.add(myFindGroupListFg);
        //为TabLayout添加tab名称
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);

        //给ViewPager设置适配器
        my_view_pagger.setOffscreenPageLimit(2);
        // The limit of 2 set above keeps both of the two pages alive, so switching tabs does not
        // recreate either fragment.
        my_view_pagger.setAdapter(fadapter);
        //将TabLayout与ViewPager绑定在一起
        tabs.setupWithViewPager(my_view_pagger);
        // Rebuilds the tabs from the adapter's titles after the pager link, giving 组讯 then 寻组.
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    /**
     * No event-bus subscriptions here, so both hooks are empty.
     */
    @Override
    protected void registerEvent() {

    }

    @Override
    protected void unRegisterEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
        }
    }
}
