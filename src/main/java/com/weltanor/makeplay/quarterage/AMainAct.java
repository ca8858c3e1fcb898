/*
 * An activity with three tabbed pages ("入住", "日报", "住宿记录") in a ViewPager bound to a TabLayout,
 * plus one title-bar action button whose meaning follows the current page. initView finds the
 * views and fills the tab titles, setListener wires the back button, the action button and the
 * page listener, and fillData builds the three fragments and the adapter that takes those titles.
 * The state field records whether batch mode is on for the first page. It is shared by the action
 * click, the scroll handler that relabels the button and the event handler that resets it.
 */
package com.weltanor.makeplay.quarterage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.AMainEvent;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyViewpagerH;

import java.util.ArrayList;
import java.util.List;

public class AMainAct extends BaseAcitvity {
    private BaseFragmentAdapter fadapter;
    private RelativeLayout rl_back;
    private TextView tv_action;
    private TextView tv_title;

    private List<String> tabTitleList = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private IntakeFg intakeFg;
    private JiLuFg jiLuFg;
    private RiBaoFg riBaoFg;
    private TabLayout tabs;
    private MyViewpagerH my_view_pagger;
    /**
     * 0 means batch mode is off and the button reads "批量"; 1 means it is on and the button reads
     * "取消".
     */
    private int state=0;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.accommodation_main_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("住宿");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (MyViewpagerH) findViewById(R.id.my_view_pagger);

        tabTitleList.add("入住");
        tabTitleList.add("日报");
        tabTitleList.add("住宿记录");


    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab decides the action. On tab 0 the click toggles batch mode: from
                // state 0 it shows "取消", calls changeState(0) and sets state to 1, and from state
                // 1 it does the reverse.
                int position = tabs.getSelectedTabPosition();
                if (position == 0) {
                    if (state==0){
                        tv_action.setText("取消");
                        intakeFg.changeState(0);
                        state = 1;
                    }else{
                        tv_action.setText("批量");
                        intakeFg.changeState(1);
                        state = 0;
                    }

                }
                // On the other two tabs the button is a search trigger for that page's fragment.
                if (position == 1) {
                    riBaoFg.searchM();
                }
                if (position == 2) {
                    jiLuFg.searchJ();
                }
            }
        });
        my_view_pagger.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe, so the button's label and
                // visibility are recomputed on every call for the page at the given position.
                hideInputMethod();

                if (position == 0) {
                    // When the "readonly" preference is missing it counts as true, which hides the
                    // button on the first page. Otherwise the label is rebuilt from state, so
                    // returning to the page shows the current batch mode.
                    boolean readonly = SharedPreferencesUtils.getBoolean(AMainAct.this, "readonly", true);
                    if (readonly) {
                        tv_action.setVisibility(View.GONE);
                        return;
                    } else {
                        if(state==1){
                            tv_action.setText("取消");
                        }else {
                            tv_action.setText("批量");
                        }
                        tv_action.setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    tv_action.setText("搜索");
                    tv_action.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    tv_action.setText("搜索");
                    tv_action.setVisibility(View.VISIBLE);
                } else {
                    tv_action.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void fillData() {
        intakeFg = new IntakeFg();
        fragments.add(intakeFg);
        riBaoFg = new RiBaoFg();
        fragments.add(riBaoFg);
        jiLuFg = new JiLuFg();
        fragments.add(jiLuFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 4 is above the three pages, so no page is destroyed while swiping. The
        // fragment fields stay the live instances that the action button calls.
        my_view_pagger.setOffscreenPageLimit(4);
        my_view_pagger.setAdapter(fadapter);
        // setupWithViewPager fills the tabs from the adapter's titles, and the next line fills
        // them again from the same adapter.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    public void hideInputMethod() {
        AndroidUtils.hideInputMethod(this);
    }
    /**
     * This resets batch mode to off in the same way as the second branch of the toggle; the
     * event's contents are not read.
     */
    public void onEventMainThread(AMainEvent st){
        tv_action.setText("批量");
        intakeFg.changeState(1);
        state = 0;
    }
}
