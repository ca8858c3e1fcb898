/*
 * Holds the two makeup tabs, the makeup list and the makeup-scene comparison, in a pager linked to
 * a tab bar. The action button appears only while page 1 is in view. Tapping it on that page opens
 * AfterPlayScreenAct with the comparison fragment's current filter fields. Selecting any other
 * page clears those fields and reloads that fragment. fillData creates both fragments, so the page
 * listeners depend on makeUpScenarioFg already existing.
 */
package com.weltanor.makeplay.sofa;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.view.MyViewpagerH;

import java.util.ArrayList;
import java.util.List;

/**
 * 梳化(化妆表、化妆场景对照)
 */
public class SofaAct extends BaseAcitvity implements View.OnClickListener {
    //头部相关
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;

    private TabLayout tabs;
    private MyViewpagerH my_view_pagger;
    /**
     * initView adds both titles, and fillData passes this list to the pager adapter, so the titles
     * must be present by then.
     */
    private List<String> tabTitleList = new ArrayList<String>();
    /**
     * Order matters: index 0 is the list fragment and index 1 is the comparison fragment that
     * carries the filters.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();//把子布局加入到这里
    private BaseFragmentAdapter fAdapter;
    private MakeUpListFg makeUpListFg;
    private MakeUpScenarioFg makeUpScenarioFg;

    @Override
    protected void initView() {
        View inflate = LayoutInflater.from(SofaAct.this).inflate(R.layout.activity_sofa, null);
        setContentView(inflate);
        setCheckTab(SofaAct.this, inflate);

        //获取对象
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("梳化");
        tv_action = (TextView) findViewById(R.id.tv_action);

        tabs = (TabLayout) findViewById(R.id.my_tabs);

        my_view_pagger = (MyViewpagerH) findViewById(R.id.my_view_pagger);
        tabTitleList.add("化妆表");
        tabTitleList.add("化妆场景对照");

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        //viewpager滑动页监听
        my_view_pagger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs for every scroll step, so the keyboard closes as soon as the user starts
                // swiping.
                hideInputMethod();
                // During a drag, position is the leftmost page in view, so the button shows
                // whenever page 1 is the left page on screen.
                if(position == 1){//带有筛选框的页面
                    tv_action.setText("筛选");
                    tv_action.setVisibility(View.VISIBLE);
                }else if(position == 2){
                    tv_action.setText("筛选");
                    tv_action.setVisibility(View.VISIBLE);
                }else{
                    tv_action.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageSelected(int position) {
                // Example: after filtering by major on page 1, swiping to page 0 finds major
                // non-empty, blanks all eight fields and calls getData to reload without filters.
                if (position != 1) {
                    //如果从带有筛选的页面移过来 就删除记录数据
                    if (!TextUtils.isEmpty(makeUpScenarioFg.shootStartDate)
                            || !TextUtils.isEmpty(makeUpScenarioFg.shootEndDate)
                            || !TextUtils.isEmpty(makeUpScenarioFg.startSeriesNo)
                            || !TextUtils.isEmpty(makeUpScenarioFg.endSeriesNo)
                            || !TextUtils.isEmpty(makeUpScenarioFg.startViewNo)
                            || !TextUtils.isEmpty(makeUpScenarioFg.endViewNo)
                            || !TextUtils.isEmpty(makeUpScenarioFg.major)
                            || !TextUtils.isEmpty(makeUpScenarioFg.roles)) {
                        // The local name is only an alias; the fields are cleared on
                        // makeUpScenarioFg itself.
                        MakeUpScenarioFg beforePlayScreenFg = makeUpScenarioFg;
                        beforePlayScreenFg.shootStartDate = "";
                        beforePlayScreenFg.shootEndDate = "";
                        beforePlayScreenFg.startSeriesNo = "";
                        beforePlayScreenFg.endSeriesNo = "";
                        beforePlayScreenFg.startViewNo = "";
                        beforePlayScreenFg.endViewNo = "";
                        beforePlayScreenFg.major = "";
                        beforePlayScreenFg.roles = "";
                        // Runs only when at least one field was non-empty, so switching pages
                        // without a filter causes no reload.
                        beforePlayScreenFg.getData();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void fillData() {
        makeUpListFg = new MakeUpListFg();
        fragments.add(makeUpListFg);

        makeUpScenarioFg = new MakeUpScenarioFg();
        fragments.add(makeUpScenarioFg);

        fAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // Three off-screen pages is more than the two pages here, so both fragments are kept and
        // their filter fields survive page changes.
        my_view_pagger.setOffscreenPageLimit(3);
        my_view_pagger.setAdapter(fAdapter);

        // Links the tab bar to the pager so that choosing a tab and swiping stay in step.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                // Only the comparison tab has filters; on tab 0 the tap does nothing.
                if (tabs.getSelectedTabPosition() == 1) {//第二个,化妆场景对照表带有筛选
                    Intent intent = new Intent(SofaAct.this, AfterPlayScreenAct.class);
                    // "makeup" set to "1" is passed along with the current filter values; the
                    // activity is started without waiting for a result.
                    intent.putExtra("makeup", "1");
                    intent.putExtra("shootStartDate", makeUpScenarioFg.shootStartDate);  //拍摄日期(起始)
                    intent.putExtra("shootEndDate", makeUpScenarioFg.shootEndDate);//拍摄日期(截止)
                    intent.putExtra("startSeriesNo", makeUpScenarioFg.startSeriesNo);//集号(起始)
                    intent.putExtra("endSeriesNo", makeUpScenarioFg.endSeriesNo);//集号(截止)
                    intent.putExtra("startViewNo", makeUpScenarioFg.startViewNo);//场号(起始)
                    intent.putExtra("endViewNo", makeUpScenarioFg.endViewNo);//场号(截止)
                    intent.putExtra("major", makeUpScenarioFg.major);
                    intent.putExtra("roles", makeUpScenarioFg.roles);
                    startActivity(intent);
                }
                break;
        }
    }

    public void hideInputMethod() {
        AndroidUtils.hideInputMethod(this);
    }
}
