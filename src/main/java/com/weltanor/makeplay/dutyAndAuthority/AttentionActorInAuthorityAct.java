/*
 * Lets the current user pick which major and guest actor roles the user given as aimUserId should
 * follow, across two tabs backed by MainActorAuthorityFg and TeYueActorAuthorityFg. fillData
 * builds the pager and then, once the pager has laid out, getData loads both role lists for the
 * crew and asks each fragment to fill itself. saveSelect reads the two public maps, keyed by
 * position in the matching list, and posts the chosen viewRoleIds. On success the picks are stored
 * through RelevancyRoleDao, a dutyAndAuthorityEvent is posted on the default EventBus and the
 * screen closes.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ActorListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.bean.eventbus.dutyAndAuthorityEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.RelevancyRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 关注角色
 */
public class AttentionActorInAuthorityAct extends BaseAcitvity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private BaseFragmentAdapter fadapter;
    private TextView tv_action;
    private MainActorAuthorityFg mainActorFg;
    private TeYueActorAuthorityFg teYueActorFg;
    /**
     * Read from the intent extras in fillData and sent unchanged as aimUserId when saving.
     */
    private String aimUserId;

    //主要演员角色
    public List<ConcernRoleBean> majorRoleList = new ArrayList<>();
    //主要角色被勾选的集合
    public Map<Integer, Boolean> ischeckedMainActor = new HashMap<>();
    //特约演员角色
    public List<ConcernRoleBean> guestRoleList = new ArrayList<>();
    //特约角色被勾选的集合
    public Map<Integer, Boolean> ischeckedParticularly = new HashMap<>();

    /**
     * Titles are paired with the fragments by index, so the add order here must match the add
     * order in fillData.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.attention_actor_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关注角色");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("保存");
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);

        tabTitleList.add("主要演员");
        tabTitleList.add("特约演员");

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Requires an extras bundle on the intent; aimUserId may still be null if the key is
        // absent.
        aimUserId = getIntent().getExtras().getString("aimUserId");
        mainActorFg = new MainActorAuthorityFg();
        fragments.add(mainActorFg);
        teYueActorFg = new TeYueActorAuthorityFg();
        fragments.add(teYueActorFg);
        // Index pairing gives 主要演员 to mainActorFg and 特约演员 to teYueActorFg.
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
        // This runs after the pager's first layout, when both fragments exist, because a
        // successful response calls fillDate on them.
        my_view_pagger.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    private void getData() {
        // Loads the crew's role lists; crewId is the only parameter sent.
        RequestParams params = new RequestParams(AppRequestUrl.GUSET_ACTOR);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String Json) {
                BaseBean<ActorListBean> bean = MyGson.getInstance().fromJson(Json, new TypeToken<BaseBean<ActorListBean>>() {
                }.getType());
                if (true == bean.success) {
                    // Both lists are replaced by the response, possibly with null. A fragment is
                    // asked to refill only when its own list is non-null.
                    majorRoleList = bean.data.majorRoleList;
                    guestRoleList = bean.data.guestRoleList;
                    if (majorRoleList != null) {
                        mainActorFg.fillDate();
                    }
                    if (guestRoleList != null) {
                        teYueActorFg.fillDate();
                    }
                } else {
                    // A failed response shows the server message; network errors and cancellation
                    // show nothing.
                    MyToastUtil.showToast(AttentionActorInAuthorityAct.this, bean.message);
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

    @Override
    public void onClick(View v) {
        // The back button closes without saving, and the action text saves.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                saveSelect();
                break;
        }
    }

    /**
     * 保存
     */
    private void saveSelect() {
        // The loading indicator shown here is hidden in onFinished of the save request below.
        showLoading(this);
        final List<ConcernRoleBean> roleList = new ArrayList<>();
        // Builds one comma-joined id string over both maps, major roles first. If ids 3 and 7 are
        // checked, the loops give "3,7," and the trim gives "3,7"; with nothing checked, the empty
        // string is sent.
        String mainId = "";
        for (int i = 0; i < ischeckedMainActor.size(); i++) {
            // Walks keys 0 through size-1 as positions in majorRoleList, so the map's keys must
            // match list positions. Each checked position also adds its bean to roleList.
            if (ischeckedMainActor.get(i) == true) {
                mainId += majorRoleList.get(i).viewRoleId + ",";
                roleList.add(majorRoleList.get(i));
            }
        }
        // The same walk over guest roles, with keys as positions in guestRoleList; their ids are
        // appended after the major ones.
        for (int j = 0; j < ischeckedParticularly.size(); j++) {
            if (ischeckedParticularly.get(j) == true) {
                mainId += guestRoleList.get(j).viewRoleId + ",";
                roleList.add(guestRoleList.get(j));
            }
        }
        if (!TextUtils.isEmpty(mainId))
            mainId = mainId.substring(0, mainId.length() - 1);
        RequestParams params = new RequestParams(AppRequestUrl.save_guanlian_juese);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("aimUserId", aimUserId);
        params.addBodyParameter("viewRoleIds", mainId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // roleList reaches the database only when the server accepts the save; the event
                // and finish follow the toast in that order.
                if (bean != null && bean.success == true) {
                    //存到DB里
                    RelevancyRoleDao.getInstance().add(roleList);

                    MyToastUtil.showToast(AttentionActorInAuthorityAct.this, "保存成功");
                    dutyAndAuthorityEvent event = new dutyAndAuthorityEvent();
                    EventBus.getDefault().post(event);
                    finish();
                } else if (bean != null) {
                    MyToastUtil.showToast(AttentionActorInAuthorityAct.this, bean.message);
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
                hideLoading();
            }
        });
    }

}
