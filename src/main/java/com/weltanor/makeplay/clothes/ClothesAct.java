/*
 * Runs a two-page clothing screen: a ViewPager with tabs shows a ClothesListFg page (index 0) and
 * a ClothesScenarioFg page (index 1), with titles from tabTitleList. The header action button
 * appears only while the scenario page is in view. Tapping it opens AfterPlayScreenAct, passing
 * along the filter fields that the scenario fragment currently holds. Moving to another page
 * clears those fields and asks the scenario fragment to reload unfiltered data.
 */
package com.weltanor.makeplay.clothes;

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
import com.weltanor.makeplay.sofa.AfterPlayScreenAct;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.view.MyViewpagerH;

import java.util.ArrayList;
import java.util.List;

public class ClothesAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;
    private TabLayout tabs;
    private MyViewpagerH my_view_pagger;
    /**
     * Filled in initView and handed to the adapter in fillData, so initView must run before
     * fillData or the tabs get no titles.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fAdapter;
    /**
     * Created in fillData. The page listener reads and clears its public filter fields, so no page
     * may be selected before fillData has run.
     */
    private ClothesScenarioFg clothesScenarioFg;
    private ClothesListFg clothesListFg;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sofa, null);
        setContentView(view);
        setCheckTab(this, view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服装");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (MyViewpagerH) findViewById(R.id.my_view_pagger);
        tabTitleList.add("服装表");
        tabTitleList.add("服装场景对照");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        my_view_pagger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideInputMethod();
                if (position == 1) {
                    tv_action.setText("筛选");
                    tv_action.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tv_action.setText("筛选");
                    tv_action.setVisibility(View.VISIBLE);
                } else {
                    tv_action.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the scenario page with any of the eight filter fields non-empty resets
                // them all to empty strings and calls getData on the fragment. Returning to it
                // then shows the unfiltered list. If every field is already empty, no reload is
                // made.
                if (position != 1 && (!TextUtils.isEmpty(clothesScenarioFg.shootStartDate) || !TextUtils.isEmpty(clothesScenarioFg.shootEndDate)
                        || !TextUtils.isEmpty(clothesScenarioFg.startSeriesNo) || !TextUtils.isEmpty(clothesScenarioFg.endSeriesNo)
                        || !TextUtils.isEmpty(clothesScenarioFg.startViewNo) || !TextUtils.isEmpty(clothesScenarioFg.endViewNo)
                        || !TextUtils.isEmpty(clothesScenarioFg.major)
                        || !TextUtils.isEmpty(clothesScenarioFg.roles))) {
                    clothesScenarioFg.shootStartDate = "";
                    clothesScenarioFg.shootEndDate = "";
                    clothesScenarioFg.startSeriesNo = "";
                    clothesScenarioFg.endSeriesNo = "";
                    clothesScenarioFg.startViewNo = "";
                    clothesScenarioFg.endViewNo = "";
                    clothesScenarioFg.major = "";
                    clothesScenarioFg.roles = "";
                    clothesScenarioFg.getData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void hideInputMethod() {
        AndroidUtils.hideInputMethod(this);
    }

    @Override
    protected void fillData() {
        clothesListFg = new ClothesListFg();
        fragments.add(clothesListFg);
        clothesScenarioFg = new ClothesScenarioFg();
        fragments.add(clothesScenarioFg);
        fAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 3 is larger than the two pages, so neither fragment is torn down when off
        // screen. That keeps the scenario fragment's filter fields alive between swipes.
        my_view_pagger.setOffscreenPageLimit(3);
        my_view_pagger.setAdapter(fAdapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                // The selected tab is checked rather than the pager, so the button does nothing
                // unless the scenario tab (index 1) is active. The extras hand the current filter
                // values to the filter screen, with "makeup" set to "1".
                if (tabs.getSelectedTabPosition() == 1) {
                    Intent intent = new Intent(ClothesAct.this, AfterPlayScreenAct.class);
                    intent.putExtra("makeup", "1");
                    intent.putExtra("shootStartDate", clothesScenarioFg.shootStartDate);
                    intent.putExtra("shootEndDate", clothesScenarioFg.shootEndDate);
                    intent.putExtra("startSeriesNo", clothesScenarioFg.startSeriesNo);
                    intent.putExtra("endSeriesNo", clothesScenarioFg.endSeriesNo);
                    intent.putExtra("startViewNo", clothesScenarioFg.startViewNo);
                    intent.putExtra("endViewNo", clothesScenarioFg.endViewNo);
                    intent.putExtra("major", clothesScenarioFg.major);
                    intent.putExtra("roles", clothesScenarioFg.roles);
                    startActivity(intent);
                }
                break;
        }
    }
}
