/*
 * Ranking screen with three tabs: ratings, on-demand and box office. Each tab is backed by a
 * fragment that shows a web page. initView inflates the layout, tints the status bar and adds the
 * three titles to both tabTitleList and the TabLayout. fillData then creates the three fragments
 * in the same order, so index i of tabTitleList labels index i of fragments in
 * BaseFragmentAdapter. Finally it links the tabs to the ViewPager.
 */
package com.weltanor.makeplay.community;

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

//排行榜
public class RatingsAct extends BaseAcitvity implements View.OnClickListener{

    private RelativeLayout rl_back;
    /**
     * Tab labels shared with the pager adapter; their order must match the fragments list.
     */
    private List<String> tabTitleList = new ArrayList<>();
    /**
     * Pages in tab order, filled once by fillData.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private BaseFragmentAdapter fadapter;
    private TextView tv_title;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ratings_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.zong_di_zi));
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("排行榜");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        tabTitleList.add("收视排行");
        tabTitleList.add("点播排行");
        tabTitleList.add("票房排行");
        for (int i = 0; i < tabTitleList.size(); i++) {
            tabs.addTab(tabs.newTab().setText(tabTitleList.get(i)));
        }

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        RatingsFgOne ratingsFgOne = new RatingsFgOne();
        fragments.add(ratingsFgOne);
        RatingsFgTwo ratingsFgTwo = new RatingsFgTwo();
        fragments.add(ratingsFgTwo);
        RatingsFgThree ratingsFgThree = new RatingsFgThree();
        fragments.add(ratingsFgThree);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 3 with only three pages keeps every page retained when it is off screen
        // rather than destroyed.
        my_view_pagger.setOffscreenPageLimit(3);
        my_view_pagger.setAdapter(fadapter);
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the ones added in
        // initView; the next call repopulates them from the same adapter.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }


    @Override
    public void onClick(View view) {
        // Only the back control is registered with this listener, and any other id falls through
        // without action.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }

    }
}
