/*
 * Loads the current user's evaluation data for the current crew and shows it in two tabbed pages.
 * initView shows the loading panel and adds the two tab titles, fillData starts getData, and a
 * successful response stores the three lists in static fields before bindFragemtn creates the
 * fragments and links the ViewPager to the tabs. setShowPageLaoyout switches between the loading,
 * content and reload panels, and the reload button restarts the request. loadNum counts finished
 * requests so that only a failure of the first attempt since the last reset switches to the reload
 * panel.
 */
package com.weltanor.makeplay.evaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.EvaluateBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class EvaluateAct extends BaseAcitvity implements View.OnClickListener {
    private View mView;
    private LayoutInflater mInflater;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private List<String> tabTitleList = new ArrayList<>();
    private ViewPager my_view_pagger;
    private BaseFragmentAdapter fadapter;
    private TabLayout tabs;
    private EvaluateMainFg evaluateMainFg;
    private EvaluateCreateFg evaluateCreateFg;
    /**
     * Static, so every instance and other classes share these lists. Each successful response
     * replaces all three lists, and a missing list becomes empty.
     */
    public static List<EvaluateBean.LeaderListBean> leaderList = new ArrayList<>();
    public static List<EvaluateBean.ActorListBean> actorList = new ArrayList<>();
    public static List<EvaluateBean.EvtagListBean> evtagList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Reset to 0 by initView and by the reload button and raised in onFinished; myonError acts
     * only while it is 0.
     */
    private int loadNum = 0;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.evaluate, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum = 0;
        // Besides showing the loading panel, this first call looks up tv_reload, which setListener
        // uses, so it has to run before setListener.
        setShowPageLaoyout(0);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("评价");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        // Titles are indexed like the fragments in bindFragemtn: 艺人 goes with EvaluateMainFg and
        // 主创 with EvaluateCreateFg.
        tabTitleList.add("艺人");
        tabTitleList.add("主创");

        for (int i = 0; i < tabTitleList.size(); i++) {
            tabs.addTab(tabs.newTab().setText(tabTitleList.get(i)));
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the counter lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    /**
     * Runs from each successful response, after the static lists are assigned, so the fragments
     * are created with those lists already in place.
     */
    private void bindFragemtn() {
        evaluateMainFg = new EvaluateMainFg();
        fragments.add(evaluateMainFg);
        evaluateCreateFg = new EvaluateCreateFg();
        fragments.add(evaluateCreateFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        my_view_pagger.setAdapter(fadapter);
        // Called after setAdapter so the tabs follow the adapter's pages; the adapter was given
        // tabTitleList together with the fragment list.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Posts currentUserId and currentCrewId, both inherited from the base activity, to EVAINFO;
     * every panel change happens in the callbacks.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.EVAINFO);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // When success is false, a toast reports the message and the reload page appears.
                setShowPageLaoyout(1);
                // The anonymous TypeToken subclass keeps the generic type, so data is parsed as an
                // EvaluateBean rather than a plain map.
                BaseBean<EvaluateBean> bc = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<EvaluateBean>>() {
                }.getType());
                if (bc.success) {
                    actorList = bc.data.actorList != null ? bc.data.actorList : new ArrayList<EvaluateBean.ActorListBean>();
                    leaderList = bc.data.leaderList != null ? bc.data.leaderList : new ArrayList<EvaluateBean.LeaderListBean>();
                    evtagList = bc.data.evtagList != null ? bc.data.evtagList : new ArrayList<EvaluateBean.EvtagListBean>();
                    bindFragemtn();
                } else {
                    MyToastUtil.showToast(EvaluateAct.this, bc.message);
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // Only the first request since the last reset reacts, and only when the error is
                // an HttpException or the flag is false; otherwise the loading panel stays up.
                if (loadNum == 0) {
                    if (arg0 instanceof HttpException || !arg1)
                        setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Counts every finished request, whatever its outcome.
                loadNum++;
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }
        });
    }

    /**
     * 0 shows loading, 1 content and 2 reload, each hiding the other two; any other value changes
     * nothing. The four views are looked up once, on the first call, keyed on ll_loading still
     * being null.
     */
    private void setShowPageLaoyout(int postion) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (postion == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (postion == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (postion == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
