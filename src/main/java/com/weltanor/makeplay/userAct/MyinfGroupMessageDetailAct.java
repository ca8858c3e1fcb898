/*
 * Screen for publishing or editing one group message, with two tabs: team information and
 * recruited positions. The "source" extra decides the mode. With "up" it reads groupMessageId and
 * resumeCount, fetches the detail, and pushes it into both tab fragments. Any other value only
 * sets the publish title. Adding a position requires a non-empty groupMessageId.
 * MyinfGroupMessageDetailEvent triggers the same detail fetch again.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.bean.eventbus.MyinfGroupMessageDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyinfGroupMessageDetailAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;

    private TabLayout tabs;
    private List<String> tabTitleList = new ArrayList<>();
    private ViewPager my_view_pagger;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fadapter;
    private MyinfGroupMessageInfoFg groupMessageInfoFg;
    private MyinfGroupMessageRecruitmentFg groupMessageRecruitmentFg;

    private String source = "";
    /**
     * Public and possibly null in publish mode; the add-position button stays blocked until it
     * holds an id.
     */
    public String groupMessageId;
    private GroupMessgeDetailBean.groupMessageDetailM teamInfoModel;
    private List<GroupMessgeDetailBean.positionInfoM> positionInfoList;

    /**
     * Stays "0" unless the edit-mode intent supplies a count; it is passed through to the info
     * fragment when detail is bound.
     */
    private String resumeCount= "0";
    @Override
    protected void initView() {
        setContentView(R.layout.myinf_group_message_detail_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("添加职位");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // Title order must match the fragment order added in fillData: index 0 is information,
        // index 1 is recruitment.
        tabTitleList.add("剧组信息");
        tabTitleList.add("招募职位");
    }

    /**
     * Switches to index 1, the recruitment tab, relying on that order.
     */
    public void changTab(){
        my_view_pagger.setCurrentItem(1);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: in publish mode with no id set yet, tapping shows the "save team info
                // first" toast and AddRecruitmentAct is not opened.
                if(TextUtils.isEmpty(groupMessageId)){
                    MyToastUtil.showToast(MyinfGroupMessageDetailAct.this, "请先保存剧组信息");
                    return;
                }
                Intent intent = new Intent(MyinfGroupMessageDetailAct.this, AddRecruitmentAct.class );
                intent.putExtra("source", "add");
                intent.putExtra("groupMessageId", groupMessageId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        // Assumes the launching intent carries extras; the list screen supplies "source",
        // "groupMessageId" and "resumeCount".
        source = getIntent().getExtras().getString("source");
        if ("up".equals(source)) {
            tv_title.setText("修改组讯");
            groupMessageId = getIntent().getExtras().getString("groupMessageId");
            resumeCount = getIntent().getExtras().getString("resumeCount");
            // The request is asynchronous, so its callback runs after this method has created both
            // fragments that it binds into.
            getGroupMessgeDetail();
        }else{
            tv_title.setText("发布组讯");
        }
        groupMessageInfoFg = new MyinfGroupMessageInfoFg();
        fragments.add(groupMessageInfoFg);
        groupMessageRecruitmentFg = new MyinfGroupMessageRecruitmentFg();
        fragments.add(groupMessageRecruitmentFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // Keeping both pages alive means neither tab fragment is destroyed while swiping, so data
        // bound into them is not lost.
        my_view_pagger.setOffscreenPageLimit(2); //参数为保留的Pager个数
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    // 注册事件
    @Override
    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the user id and teamId; on success it binds the team model into the info tab and the
     * position list into the recruitment tab. A server failure shows its message; network errors
     * are silent.
     */
    private void getGroupMessgeDetail(){
        RequestParams params = new RequestParams(AppRequestUrl.group_detail);
        params.addBodyParameter("createUser", currentUserId);
        params.addBodyParameter("teamId",groupMessageId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<GroupMessgeDetailBean> bb = new Gson().fromJson(result, new TypeToken<BaseBean<GroupMessgeDetailBean>>() {
                }.getType());
                if (bb.success) {
                    teamInfoModel = bb.data.teamInfoModel;
                    positionInfoList = bb.data.positionInfoList;
                    groupMessageInfoFg.bindDate(source, teamInfoModel, resumeCount);
                    groupMessageRecruitmentFg.bindData(source, positionInfoList);
                } else {
                    MyToastUtil.showToast(MyinfGroupMessageDetailAct.this, bb.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Called on the main thread for each posted MyinfGroupMessageDetailEvent while registered; it
     * re-fetches so both tabs show the server's current data.
     */
    public void onEventMainThread(MyinfGroupMessageDetailEvent re) {
        getGroupMessgeDetail();
    }
}
