/*
 * Hosts a two-tab pager for one group message: a group-info page and a recruitment page. Whether
 * the screen edits an existing message ("up") or publishes a new one is held in static fields, and
 * the fragments read them directly. fillData reads the intent, clears the leftover static position
 * list, builds the pages and then sets the title and ids for the chosen mode.
 */
package com.weltanor.makeplay.myPublish;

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
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧组信息
 */
public class PublishGroupMessageDetailAct extends BaseAcitvity {
    /**
     * 布局交给视图
     */
    private View mView;
    /**
     * 剧组信息
     */
    public static String groupMessageId = "";
    /**
     * Set from the intent on every fillData; "up" means editing, any other value means publishing.
     */
    public static String source = "";
    public static String resumeCount = "0";
    private RelativeLayout rl_back;
    private TextView tv_title;
    public static GroupMessgeDetailBean.groupMessageDetailM teamInfoModel;
    /**
     * Static, so it outlives a finished screen; fillData clears it when it is non-null.
     */
    public static List<GroupMessgeDetailBean.positionInfoM> positionInfoList ;
    private GroupMessageInfoFg groupMessageInfoFg;
    private GroupMessageRecruitmentFg groupMessageRecruitmentFg;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.myinf_group_message_detail_layout, null);
        setContentView(mView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // The order of the titles must match the order of the fragments added in bindFragemtn.
        tabTitleList.add("剧组信息");
        tabTitleList.add("招募职位");
    }
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fadapter;

    /**
     * Index 1 is the recruitment page, the second fragment added.
     */
    public void  changTab(){
        my_view_pagger.setCurrentItem(1);
    }
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishGroupMessageDetailAct.this.finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // The intent must carry extras, since getExtras is called without a null check.
        source = getIntent().getExtras().getString("source");
        if(positionInfoList!=null)
            positionInfoList.clear();
        bindFragemtn();
        if ("up".equals(source)) {
            tv_title.setText("修改组讯");
            groupMessageId = getIntent().getExtras().getString("groupMessageId");
            resumeCount = getIntent().getExtras().getString("resumeCount");
        } else {
            // The static fields still hold the values of an earlier screen, so publish mode resets
            // them.
            groupMessageId="";
            resumeCount = "0";
            tv_title.setText("发布组讯");
        }
    }
    /**
     * 绑定Fragemtn
     */
    private void bindFragemtn() {
        groupMessageInfoFg = new GroupMessageInfoFg();
        fragments.add(groupMessageInfoFg);
        groupMessageRecruitmentFg = new GroupMessageRecruitmentFg();
        fragments.add(groupMessageRecruitmentFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 2 keeps both pages alive while the other one is showing.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

}
