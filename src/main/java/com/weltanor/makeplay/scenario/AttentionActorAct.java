/*
 * Lets the user choose which roles to follow, split into a main tab (MainActorFg) and a 特约 tab
 * (TeYueActorFg). After the pager is laid out, it fetches the crew's roles, stores them in the
 * public majorRoleList and guestRoleList, and asks each attached fragment to refill itself.
 * MainActorFg fills ischeckedMainActor, keyed by position in majorRoleList; saving reads that map
 * together with ischeckedParticularly for guestRoleList. Saving joins the checked role ids into
 * one comma-separated string and posts it. On success it stores the picked roles locally,
 * broadcasts a ScenarioEvent, re-fetches the ji_chang_list reply into SharedPreferences, and only
 * then closes.
 */
package com.weltanor.makeplay.scenario;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ActorListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.bean.eventbus.ScenarioEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AttentionActorAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_save;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private MainActorFg mainActorFg;
    private TeYueActorFg teYueActorFg;
    private BaseFragmentAdapter fadapter;
    /**
     * Maps an index into majorRoleList to true when that role is checked; it is null until
     * MainActorFg builds it, and saveSelect skips it while null.
     */
    public Map<Integer, Boolean> ischeckedMainActor;
    /**
     * Same shape as ischeckedMainActor but indexed into guestRoleList; saveSelect skips it while
     * null.
     */
    public Map<Integer, Boolean> ischeckedParticularly;
    /**
     * Both lists start empty so size checks in onFinished and in the fragments work before any
     * reply; a reply replaces a list outright rather than merging into it.
     */
    public List<ConcernRoleBean> majorRoleList = new ArrayList<>();//主要角色List
    public List<ConcernRoleBean> guestRoleList = new ArrayList<>();//特约角色List
    private List<String> tabTitleList = new ArrayList<>();//tab的title
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout ll_operation_btn;

    @Override
    protected void initView() {
        setContentView(R.layout.attention_actor_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关注角色");
        bt_save = (Button) findViewById(R.id.bt_save);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tabTitleList.add("主要演员");
        tabTitleList.add("特约演员");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_save.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        mainActorFg = new MainActorFg();
        fragments.add(mainActorFg);
        teYueActorFg = new TeYueActorFg();
        fragments.add(teYueActorFg);
        // Titles and fragments pair up by index: 主要演员 goes with mainActorFg and 特约演员 with
        // teYueActorFg.
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        my_view_pagger.setAdapter(fadapter);

        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
        // After the pager's first layout, when both fragments exist: the answer fills them.
        my_view_pagger.post(new Runnable() {
            @Override
            public void run() {
                getDataActor();
            }
        });
    }

    /**
     * 获取演员信息
     */
    private void getDataActor() {
        RequestParams params = new RequestParams(AppRequestUrl.GUSET_ACTOR);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                Type type = new TypeToken<BaseBean<ActorListBean>>() {
                }.getType();
                BaseBean<ActorListBean> bc = MyGson.getInstance().fromJson(json, type);
                if (bc.success) {
                    // A null list in the reply keeps the previous list (initially empty) instead
                    // of storing null, so later size() calls stay valid.
                    if (bc.data.majorRoleList != null) {
                        majorRoleList = bc.data.majorRoleList;
                    }
                    if (bc.data.guestRoleList != null) {
                        guestRoleList = bc.data.guestRoleList;
                    }
                    // A fragment that is not yet attached is skipped, since its fillDate works
                    // through getActivity() and its own views.
                    if (mainActorFg.isAdded()) {
                        mainActorFg.fillDate();
                    }
                    if (teYueActorFg.isAdded()) {
                        teYueActorFg.fillDate();
                    }
                } else {
                    MyToastUtil.showToast(AttentionActorAct.this, bc.message);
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
                // Runs when the request ends, whatever its outcome. If both lists are still empty,
                // for example after an error, the save buttons are hidden because there is nothing
                // to pick.
                if (majorRoleList.size() <= 0 && guestRoleList.size() <= 0) {
                    ll_operation_btn.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_save:
                saveSelect();
                break;
        }
    }

    private void saveSelect() {
        showLoading(this);
        String roleIds = "";
        // Declared final so the save callback can hand exactly the submitted roles to
        // ConcernRoleDao.
        final List<ConcernRoleBean> rList = new ArrayList<>();
        if (ischeckedMainActor != null) {
            // Walks indices 0 to size-1, so the map must hold every index in that range, each
            // lining up with majorRoleList; fillDate in the fragment builds one entry per role to
            // keep this true.
            for (int i = 0; i < ischeckedMainActor.size(); i++) {
                if (ischeckedMainActor.get(i)) {
                    roleIds += majorRoleList.get(i).viewRoleId + ",";
                    rList.add(majorRoleList.get(i));
                }
            }
        }
        if (ischeckedParticularly != null) {
            for (int i = 0; i < ischeckedParticularly.size(); i++) {
                if (ischeckedParticularly.get(i)) {
                    roleIds += guestRoleList.get(i).viewRoleId + ",";
                    rList.add(guestRoleList.get(i));
                }
            }
        }
        // Drops the trailing comma. For example, checked ids 11, 13 and 22 build "11,13,22," and
        // then become "11,13,22". With nothing checked, roleIds stays empty and is sent empty.
        if (!TextUtils.isEmpty(roleIds)) {
            roleIds = roleIds.substring(0, roleIds.length() - 1);
        }
        //保存接口
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_ACTOR);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roleIds", roleIds);
        params.setConnectTimeout(6000);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bc = MyGson.getInstance().fromJson(json, type);
                if (bc != null && bc.success) {
                    // The local store and the broadcast happen only after the server accepts the
                    // ids, so the stored set matches what was saved.
                    ConcernRoleDao.getInstance().add(rList);
                    ScenarioEvent scenarioEvent = new ScenarioEvent();
                    scenarioEvent.actionCode = 2;
                    EventBus.getDefault().post(scenarioEvent);
                    MyToastUtil.showToast(AttentionActorAct.this, "保存成功");
                    // Closing is left to getJiChangFirst's onFinished, so the screen stays open
                    // until that request has either cached its reply or failed.
                    getJiChangFirst();
                } else if (bc != null) {
                    MyToastUtil.showToast(AttentionActorAct.this, bc.message);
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
                // Pairs with showLoading at the start of saveSelect and runs on every outcome;
                // after a failed save the activity stays open.
                hideLoading();
            }
        });
    }

    /**
     * Fetches the ji_chang_list reply for the current crew and user and caches the raw JSON in
     * SharedPreferences under crewId + userId + JiChangListStr. The finish() in onFinished closes
     * the activity whether or not this request succeeds.
     */
    private void getJiChangFirst() {
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                //保存缓存
                SharedPreferencesUtils.saveString(AttentionActorAct.this, currentCrewId + currentUserId + SharedPreferencesUtils.JiChangListStr, json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                finish();
            }
        });
    }
}
