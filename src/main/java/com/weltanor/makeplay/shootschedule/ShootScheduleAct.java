/*
 * Shows a crew's shooting progress on a screen. fillData reads shot and total counts from the
 * launching intent, fills two progress bars, and loads a daily statistics page for currentCrewId
 * into the web view. It then posts a request whose reply fills the major and guest role lists, and
 * bindData turns each role into a clickable row in one of two containers. The tabs switch which
 * container is visible and set showViewType, which then decides which list a clicked row's index
 * is read from. fillData uses views looked up in initView, so it has to run after initView.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ActorListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 拍摄进度
 */
public class ShootScheduleAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private MyWebView v_webview;
    private ProgressBar progress_tianshu, progress_jindu;
    private TextView tv_progress_tianshu, tv_progress_jindu;

    /**
     * Counts passed in by the launching screen; getDouble yields 0.0 for a missing key.
     */
    private double shootedViews, allViews, shootedDays;
    /**
     * Kept as a String, unlike the other counts, so the second setProgress call passes a String
     * total.
     */
    private String allShootDays;

    private LinearLayout ll_teyue_actor, ll_main_actor;
    private LayoutInflater mInflater;
    /**
     * Starts at 1 and changes only in the tab listener. showActorType uses it to pick the list, so
     * it has to match the container that is currently visible.
     */
    private int showViewType = 1;  //1代表主要角色  2代表特约角色

    /**
     * Replaced, not added to, when the server reply arrives, so these initial empty lists only
     * matter before the reply.
     */
    public List<ConcernRoleBean> majorRoleList = new ArrayList<>();
    public List<ConcernRoleBean> guestRoleList = new ArrayList<>();

    @Override
    protected void initView() {
        // Created first because bindData inflates every row with it.
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.shoot_schedule);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍摄进度");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        tabs.addTab(tabs.newTab().setText("主要演员"));
        tabs.addTab(tabs.newTab().setText("特约演员"));
        v_webview = (MyWebView) findViewById(R.id.v_webview);
        progress_tianshu = (ProgressBar) findViewById(R.id.progress_tianshu);
        progress_jindu = (ProgressBar) findViewById(R.id.progress_jindu);
        tv_progress_jindu = (TextView) findViewById(R.id.tv_progress_jindu);
        tv_progress_tianshu = (TextView) findViewById(R.id.tv_progress_tianshu);

        ll_teyue_actor = (LinearLayout) findViewById(R.id.ll_teyue_actor);
        ll_main_actor = (LinearLayout) findViewById(R.id.ll_main_actor);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        // Hides both containers and then shows only the chosen one. A click can only come from a
        // row in the visible container, so the index stays valid for the list that showViewType
        // selects.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                ll_main_actor.setVisibility(View.GONE);
                ll_teyue_actor.setVisibility(View.GONE);
                if (position==0){
                    showViewType = 1;
                    //显示主要演员
                    ll_main_actor.setVisibility(View.VISIBLE);
                }else{
                    showViewType = 2;
                    //显示特约角色
                    ll_teyue_actor.setVisibility(View.VISIBLE);
                }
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
        // getExtras() has to be non-null here, so the caller must put at least one extra in the
        // intent.
        shootedViews = getIntent().getExtras().getDouble("shootedViews");
        allViews = getIntent().getExtras().getDouble("allViews");
        shootedDays = getIntent().getExtras().getDouble("shootedDays");
        allShootDays = getIntent().getExtras().getString("allShootDays");
        CommonUtils.setProgress(shootedViews, allViews, progress_jindu, tv_progress_jindu);
        // The first bar shows scenes shot against all scenes; this one shows days shot against
        // total shooting days.
        CommonUtils.setProgress(shootedDays, allShootDays, progress_tianshu, tv_progress_tianshu);

        v_webview.getSettings().setBuiltInZoomControls(false);// 关闭内建的缩放控件
        v_webview.getSettings().setSupportZoom(false);
        v_webview.getSettings().setDisplayZoomControls(false);//设置是否显示缩放按钮
        //访问每日拍摄情况统计表
        v_webview.loadUrl(AppRequestUrl.toDayShootStatisticPage + "?crewId=" + currentCrewId);
        // Called once from here. bindData appends rows without clearing the containers, so a
        // second call would duplicate every row.
        getData();
    }

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    //获取演员列表
    private void getData() {
        // The loading dialog is closed in onFinished, not in the success or error branches.
        showLoading(this, "加载中");
        RequestParams params = new RequestParams(AppRequestUrl.GUSET_ACTOR);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<ActorListBean> actorO = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ActorListBean>>() {
                }.getType());
                // On failure the server message is shown and the lists keep their previous
                // contents.
                if (true == actorO.success) {
                    // Either list may come back null; bindData checks for that before building
                    // rows.
                    majorRoleList = actorO.data.majorRoleList;
                    guestRoleList = actorO.data.guestRoleList;
                    bindData();
                } else {
                    MyToastUtil.showToast(ShootScheduleAct.this, actorO.message);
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
                // Placed in onFinished so the dialog closes after success and after error alike,
                // because myonError does nothing.
                hideLoading();
            }
        });
    }

    private void bindData() {
        // Builds one row per role, showing the actor name above the role name, and appends it in
        // list order, so row i matches list index i.
        if (majorRoleList!=null && majorRoleList.size()>0){
            for (int i = 0 ; i < majorRoleList.size() ; i ++){
                // Inflated with a null parent, so the layout_* attributes on the item root are
                // ignored when the row is added.
                View mv = mInflater.inflate(R.layout.actor_shoot_schedu_item, null);
                TextView tv_name = (TextView) mv.findViewById(R.id.tv_name);
                TextView tv_name2 = (TextView) mv.findViewById(R.id.tv_name2);
                tv_name.setText(majorRoleList.get(i).actorName);
                tv_name2.setText(majorRoleList.get(i).viewRoleName);
                // Copied into a final local because the anonymous listener can only capture a
                // final variable.
                final int finalI = i;
                mv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActorType(finalI);
                    }
                });
                // Main-actor rows go into ll_main_actor, which the first tab shows.
                ll_main_actor.addView(mv);
            }
        }

        if (guestRoleList!=null && guestRoleList.size()>0){
            //绑定特约演员
            for (int i = 0 ; i < guestRoleList.size() ; i ++){
                View mv = mInflater.inflate(R.layout.actor_shoot_schedu_item, null);
                TextView tv_name = (TextView) mv.findViewById(R.id.tv_name);
                TextView tv_name2 = (TextView) mv.findViewById(R.id.tv_name2);
                tv_name.setText(guestRoleList.get(i).actorName);
                tv_name2.setText(guestRoleList.get(i).viewRoleName);
                final int finalI = i;
                mv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActorType(finalI);
                    }
                });
                // Guest rows go into ll_teyue_actor, which any tab other than the first shows.
                ll_teyue_actor.addView(mv);
            }
        }
    }

    /**
     * Both branches open the same detail screen and differ only in which list supplies the roleId
     * extra.
     */
    private void showActorType(int finalI) {
        // The list is chosen by the current tab, not by the row that was clicked, so the index
        // refers to the list of the visible tab.
        if (showViewType == 1){
            //跳转到主要演员
            Intent intent = new Intent(this, AcotrShootScheduDetailAct.class);
            intent.putExtra("roleId", majorRoleList.get(finalI).viewRoleId);
            startActivity(intent);
        }else{
            //跳转到特约演员
            Intent intent = new Intent(this, AcotrShootScheduDetailAct.class);
            intent.putExtra("roleId", guestRoleList.get(finalI).viewRoleId);
            startActivity(intent);
        }
    }

}
