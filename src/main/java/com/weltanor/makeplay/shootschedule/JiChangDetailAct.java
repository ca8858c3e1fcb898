/*
 * Hosts two tabs, finished and unfinished scenes, for one scene filter passed in the intent.
 * initView finds the views, setListener wires the back button, and fillData copies the intent
 * extras into public static fields before it creates the fragments. Those fields are how
 * AlreadyFnishFg's requests pick up the episode, location and actor filters. The title text and
 * the tab labels are built from the same extras.
 */
package com.weltanor.makeplay.shootschedule;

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
import com.weltanor.makeplay.bean.eventbus.JiChangDetailEvent;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class JiChangDetailAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private List<String> tabTitleList = new ArrayList<>();//tab标题
    private BaseFragmentAdapter fadapter;//适配器
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private AlreadyFnishFg alreadyFnishFg;
    private NotFnishFg notFnishFg;

    /**
     * These statics are shared by every instance and keep their values after the activity closes;
     * fillData overwrites all four each time, with null for any extra the intent lacks.
     */
    public static String title = "";//标题，来自 TotalProgressFg 时为集号
    public static String shootLocationId = "";//外景地使用
    public static String viewRoleId = "";// 演员使用
    public static String fromPage = "";   //来源页面，为 TotalProgressFg 时按集号筛选

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ji_chang_detail_layout, null);
        setContentView(view);
        setCheckTab(this, view);//状态栏

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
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
        // getExtras() must not return null here, so callers have to put at least one extra in the
        // intent.
        title = getIntent().getExtras().getString("title");
        shootLocationId = getIntent().getExtras().getString("shootLocationId");
        viewRoleId = getIntent().getExtras().getString("viewRoleId");
        fromPage = getIntent().getExtras().getString("fromPage");
        String AlreadyFnishCount = getIntent().getExtras().getString("AlreadyFnishCount");
        String NotFnishCount = getIntent().getExtras().getString("NotFnishCount");
        // Only crew types "1" and "2" get a title, and an episode title from TotalProgressFg gets
        // the 集 suffix, e.g. "5" becomes "5集"; every other crew type shows an empty title.
        if (SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewType, "").equals("1")
                || SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewType, "").equals("2")) {
            if (!TextUtils.isEmpty(title) && "TotalProgressFg".equals(fromPage))
                tv_title.setText(title + "集");
            else
                tv_title.setText(title);
        } else
            tv_title.setText("");
        // The counts are shown as the caller passed them, e.g. 12 gives "已完成(12)".
        tabTitleList.add("已完成(" + AlreadyFnishCount + ")");
        tabTitleList.add("未完成(" + NotFnishCount + ")");

        alreadyFnishFg = new AlreadyFnishFg();
        fragments.add(alreadyFnishFg);
        notFnishFg = new NotFnishFg();
        fragments.add(notFnishFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 2 keeps both fragments attached when switching tabs, so neither fragment's
        // view is destroyed and rebuilt on a tab change.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);

        tabs.setTabsFromPagerAdapter(fadapter);
    }

    public void onEventMainThread(JiChangDetailEvent event) {

    }
}
