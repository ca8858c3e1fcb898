/*
 * Shows the plan screen as four tabbed pages: total plan, shooting location, main scene and role.
 * initView builds the layout and the tab titles. fillData creates the four fragments in the same
 * order and binds both lists to the pager and tab bar, so it relies on initView having already
 * found the pager and tabs. The back button only finishes the activity.
 */
package com.weltanor.makeplay.plan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.view.MyViewpagerH;

import java.util.ArrayList;
import java.util.List;

public class PlanAct extends BaseAcitvity  {


    private BaseFragmentAdapter fadapter;
    private TabLayout tabs;
    private List<String> tabTitleList = new ArrayList<String>();
    private MyViewpagerH my_view_pagger;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TotalPlanFg totalPlanFg;
    private MasterShotPlanFg masterShotPlanFg;
    private ActorPlanFg actorPlanFg;
    private FilmedPlanFg filmedPlanFg;
    private RelativeLayout rl_back;
    private TextView tv_title;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_plan,null);
        setContentView(view);
        setCheckTab(this,view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title =  findViewById(R.id.tv_title);
        tv_title.setText("计划");
        tabs = findViewById(R.id.my_tabs);
        my_view_pagger = findViewById(R.id.my_view_pagger);
        // Kept in the same order as the fragments in fillData, since the two lists are passed
        // together to BaseFragmentAdapter.
        tabTitleList.add("总计划");
        tabTitleList.add("拍摄地");
        tabTitleList.add("主场景");
        tabTitleList.add("角色");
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
        totalPlanFg = new TotalPlanFg();
        fragments.add(totalPlanFg);
        filmedPlanFg = new FilmedPlanFg();
        fragments.add(filmedPlanFg);
        masterShotPlanFg = new MasterShotPlanFg();
        fragments.add(masterShotPlanFg);
        actorPlanFg = new ActorPlanFg();
        fragments.add(actorPlanFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // In ViewPager terms, a limit of 4 covers all three other pages, so none is destroyed when
        // switching tabs.
        my_view_pagger.setOffscreenPageLimit(4);
        my_view_pagger.setAdapter(fadapter);
        // Links tab selection and page swipes in both directions.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }


}
