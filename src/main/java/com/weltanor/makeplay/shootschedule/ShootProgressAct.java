/*
 * Hosts the five shooting-progress tabs (total, daily, roles, locations, editing) and shows one
 * fragment at a time in R.id.layout_shoot_progress. fillData copies the progress figures from the
 * launching intent into public static fields, which TotalProgressFg reads when it binds its header
 * bars, and then shows the tab at sIndex. Each tab selection stores its position in sIndex and
 * calls changPage. changPage hides every fragment created so far, and changeFragment adds or shows
 * the selected one in the same transaction.
 */
package com.weltanor.makeplay.shootschedule;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.utils.AndroidUtils;

/**
 * 拍摄进度
 *
 */
public class ShootProgressAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * Opened by changPage and committed by changeFragment; it holds one tab switch and is replaced
     * on the next switch.
     */
    private FragmentTransaction transaction;
    /**
     * These are static so fragments can read the figures without a reference to this activity; the
     * values stay from the last launch until fillData overwrites them.
     */
    public static double shootedViews = 0;//已拍场次
    public static double allViews = 0;//总场次
    public static String allShootDays;//计划拍摄天数
    public static double shootedDays = 0;//实际拍摄天数
    public static String totalPageCount;//项目总页数
    public static double shootedPageCount = 0;//已拍摄页数
    private MontageFg montageFg;
    private TotalProgressFg totalProgressFg;
    private DayShootProgressFg dayShootProgressFg;
    private ActorProgressFg actorProgressFg;
    private SceneProgressFg sceneProgressFg;
    private TabLayout tabs;
    /**
     * Position of the selected tab, 0 to 4 in the order initView adds the tabs; any other value
     * leaves every fragment hidden after a switch.
     */
    private int sIndex = 0;


    @Override
    protected void initView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.shoot_progress_layout, null);
        setContentView(rootView);
        setCheckTab(this,rootView);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍摄进度");

        // The order of the tabs added here defines sIndex: 0 total, 1 daily, 2 roles, 3 locations,
        // 4 editing.
        tabs =  (TabLayout) findViewById(R.id.my_tabs);
        tabs.addTab(tabs.newTab().setText("总进度"));
        tabs.addTab(tabs.newTab().setText("日进度"));
        tabs.addTab(tabs.newTab().setText("角色"));
        tabs.addTab(tabs.newTab().setText("实景"));
        tabs.addTab(tabs.newTab().setText("剪辑"));

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sIndex = tab.getPosition();
                changPage();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    protected void fillData() {
        // Bundle.getDouble returns 0.0 for a missing key, so absent counts read as zero; planned
        // days and total pages arrive as strings and stay null when absent.
        shootedViews = getIntent().getExtras().getDouble("shootedViews");
        allViews = getIntent().getExtras().getDouble("allViews");
        shootedDays = getIntent().getExtras().getDouble("shootedDays");
        allShootDays = getIntent().getExtras().getString("allShootDays");
        shootedPageCount = getIntent().getExtras().getDouble("shootedPageCount");
        totalPageCount = getIntent().getExtras().getString("totalPageCount");
        // sIndex is still 0 on the first fill, so the total-progress fragment appears first.
        changPage();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back://返回
                hideInputMethod();
                finish();
                break;
        }
    }

    /**
     * Hides all fragments created so far in a fresh transaction, so only the one changeFragment
     * shows stays visible. Fragments are kept rather than replaced, so their views and loaded data
     * survive tab switches.
     */
    private void changPage() {
        hideInputMethod();
        transaction = getSupportFragmentManager().beginTransaction();
        if (totalProgressFg != null) {
            transaction.hide(totalProgressFg);
        }
        if (dayShootProgressFg != null) {
            transaction.hide(dayShootProgressFg);
        }
        if (actorProgressFg != null) {
            transaction.hide(actorProgressFg);
        }
        if (sceneProgressFg != null) {
            transaction.hide(sceneProgressFg);
        }
        if (montageFg != null) {
            transaction.hide(montageFg);
        }

        changeFragment();
    }

    /**
     * Must run after changPage has opened transaction, because it adds to that field and commits
     * it. The first visit to a tab creates and adds its fragment, and later visits only show the
     * kept instance.
     */
    public void changeFragment() {
        switch (sIndex) {
            case 0:
                if (totalProgressFg == null) {
                    totalProgressFg = new TotalProgressFg();
                    transaction.add(R.id.layout_shoot_progress, totalProgressFg);
                } else {
                    transaction.show(totalProgressFg);
                }
                break;
            case 1:
                if (dayShootProgressFg == null) {
                    dayShootProgressFg = new DayShootProgressFg();
                    transaction.add(R.id.layout_shoot_progress, dayShootProgressFg);
                } else {
                    transaction.show(dayShootProgressFg);
                }
                break;
            case 2:
                if (actorProgressFg == null) {
                    actorProgressFg = new ActorProgressFg();
                    transaction.add(R.id.layout_shoot_progress, actorProgressFg);
                } else {
                    transaction.show(actorProgressFg);
                }
                break;
            case 3:
                if (sceneProgressFg == null) {
                    sceneProgressFg = new SceneProgressFg();
                    transaction.add(R.id.layout_shoot_progress, sceneProgressFg);
                } else {
                    transaction.show(sceneProgressFg);
                }
                break;
            case 4:
                if (montageFg == null) {
                    montageFg = new MontageFg();
                    transaction.add(R.id.layout_shoot_progress, montageFg);
                } else {
                    transaction.show(montageFg);
                }
                break;
        }

        // commitAllowingStateLoss does not throw if the activity state was already saved, but this
        // switch may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏输入键盘
     */
    public void hideInputMethod() {
        AndroidUtils.hideInputMethod(this);
    }
}
