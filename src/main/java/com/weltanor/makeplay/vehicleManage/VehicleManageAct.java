/*
 * Hosts the vehicle-management screen: a title bar with a back button and three tabs for vehicles,
 * costs and oil cards, each a fragment in a ViewPager linked to a TabLayout. initView fills the
 * tab titles and fillData adds the fragments in the same order, so title index i labels fragment
 * i. Titles must be filled before fillData builds the adapter from both lists.
 */
package com.weltanor.makeplay.vehicleManage;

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
 * 车辆管理
 */

public class VehicleManageAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private BaseFragmentAdapter fadapter;
    private VehicleListFg vehicleInfoFg;
    private VehicleOilFg vehicleOilFg;

    private List<String> tabTitleList=new ArrayList<>();
    private ArrayList<Fragment> fragments=new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.vehicle_detail_layout);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆管理");
        tabs= (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger= (ViewPager) findViewById(R.id.my_view_pagger);
        tabTitleList.add("车辆");
        tabTitleList.add("费用");
        tabTitleList.add("油卡");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        vehicleInfoFg = new VehicleListFg();
        fragments.add(vehicleInfoFg);
         vehicleOilFg = new VehicleOilFg();
        fragments.add(vehicleOilFg);
        OilCardFg oilCardFg =new OilCardFg();
        fragments.add(oilCardFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // With three pages, a limit of 2 keeps both other pages alive from any tab, so none of the
        // fragments is destroyed when switching.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);//将TabLayout和ViewPager关联起来。
        // Sets the tab titles from the adapter again after linking them to the pager.
        tabs.setTabsFromPagerAdapter(fadapter);//给Tabs设置适配器

    }
}
