/*
 * Shows one notice's details as five tabs backed by five fragments in a ViewPager. initView sets
 * the title from the intent and builds the tab titles. fillData reads the notice extras and binds
 * fragments and titles through BaseFragmentAdapter. It expects the launching intent to carry
 * extras, as LocaleScheduleListAct supplies.
 */
package com.weltanor.makeplay.localeschedule;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;

import java.util.ArrayList;
import java.util.List;

public class LocalescheduleMainAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private BaseFragmentAdapter fadapter;
    private List<String> tabTitleList = new ArrayList<>();
    private LinearLayout ll_content, ll_loading;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private XianChangXinXiFg xianChangXinXiFg;
    private YanYuanChuQinFg yanYuanChuQinFg;
    private ZhiYuanKaoQinFg zhiYuanKaoQinFg;
    private TeShuDaoJuFg teShuDaoJuFg;
    private ZhongYaoBeiZhuFg zhongYaoBeiZhuFg;


    /**
     * Static, so they can be read anywhere in the process without a reference to this activity;
     * each new instance overwrites them in fillData.
     */
    public static String noticeId = "";
    public static String startTime = "";
    public String noticeType = "";

    @Override
    protected void initView() {
        setContentView(R.layout.locale_schedule_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getExtras().getString("title"));
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // These titles are in the same order as the fragments added in fillData, and the adapter
        // pairs titles with fragments by index.
        tabTitleList.add("现场信息");
        tabTitleList.add("演员出勤");
        tabTitleList.add("职员考勤");
        tabTitleList.add("特殊道具");
        tabTitleList.add("重要备注");

        for (int i = 0; i < tabTitleList.size(); i++) {
            tabs.addTab(tabs.newTab().setText(tabTitleList.get(i)));
        }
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
        noticeId = getIntent().getExtras().getString("noticeId");
        startTime= getIntent().getExtras().getString("startTime");
        noticeType= getIntent().getExtras().getString("noticeType");
        xianChangXinXiFg = new XianChangXinXiFg();
        fragments.add(xianChangXinXiFg);
        yanYuanChuQinFg = new YanYuanChuQinFg();
        fragments.add(yanYuanChuQinFg);
        zhiYuanKaoQinFg = new ZhiYuanKaoQinFg();
        fragments.add(zhiYuanKaoQinFg);

        teShuDaoJuFg = new TeShuDaoJuFg();
        fragments.add(teShuDaoJuFg);
        zhongYaoBeiZhuFg = new ZhongYaoBeiZhuFg();
        fragments.add(zhongYaoBeiZhuFg);
        my_view_pagger.removeAllViews();
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 5 covers the four other pages, so all five fragments stay created while
        // swiping.
        my_view_pagger.setOffscreenPageLimit(5);
        my_view_pagger.setAdapter(fadapter);
        // setupWithViewPager rebuilds the tab row from the adapter's titles, replacing the tabs
        // added in initView.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

}
