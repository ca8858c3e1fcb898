/*
 * Shows the crew's authority tree for one platform and lets the user open the members who hold an
 * authority. fillData reads the platform extra, sets the title and calls getData, which posts the
 * user, crew and platform; myonSuccess stores the parsed crewAuthList and onFinished turns it into
 * rows in ll_wrap, with bindAuthorty adding sub-authority rows under their parent.
 * setShowPageLaoyout switches between loading, content and reload panels, and loadNum counts
 * finished requests so that only a failed first load shows the reload panel. An AuthorityEvent
 * clears and rebuilds the list.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AuthorityActBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SubAuthListActBean;
import com.weltanor.makeplay.bean.eventbus.AuthorityEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 权限列表
 */
public class AuthorityAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_wrap;

    private LayoutInflater mInflater;
    /**
     * Holds the last successfully parsed top-level list; a failed request leaves the earlier list
     * here, and onFinished still renders it.
     */
    public List<AuthorityActBean.CrewAuthListBean> crewAuthList;

    private View mView;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private String platForm;
    private String titleName;
    /**
     * Counts requests finished since the last reset to 0; myonError shows the reload panel only
     * while it is still 0.
     */
    private int loadNum=0;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.authority_layout, null);
        setContentView(mView);
        setCheckTab(this,mView);
        loadNum=0;
        // Besides showing the loading panel, this first call is the only place tv_reload gets
        // looked up, and setListener attaches a listener to it.
        setShowPageLaoyout(0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mInflater = LayoutInflater.from(this);
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum=0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        platForm = getIntent().getExtras().getString("platForm");
        // Only "2" gives the PC title; any other value, including the "3" that AuthorityFg sends,
        // gives the mobile title.
        if ("2".equals(platForm)) {
            titleName = "PC权限";
        } else {
            titleName = "移动端权限";
        }
        tv_title.setText(titleName);
        getData();
    }

    /**
     * AuthorityDetailAct posts this event after removing a user's authority; the old rows are
     * cleared first because onFinished only appends.
     */
    public void onEventMainThread(AuthorityEvent authorityEvent) {
        ll_wrap.removeAllViews();
        getData();
    }

    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.obtainCrewAuthList);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("platForm", platForm);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before parsing, so a reply with success false still
                // hides the loading panel.
                setShowPageLaoyout(1);
                BaseBean<AuthorityActBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AuthorityActBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    AuthorityActBean authorityActBean = baseBean.data;
                    crewAuthList = authorityActBean.crewAuthList;
                } else if (baseBean != null) {
                    MyToastUtil.showToast(AuthorityAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only a failure while loadNum is 0, and only an HttpException or an error not
                // raised inside the success callback, replaces the page with the reload panel;
                // later failures keep what is shown.
                if(loadNum==0&&(ex instanceof HttpException||!isOnCallback)){
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the counter leaves 0 even when the
                // first load failed.
                loadNum++;
                if (crewAuthList == null || crewAuthList.size() <= 0) return;
                for (int i = 0; i < crewAuthList.size(); i++) {
                    View mainView = mInflater.inflate(R.layout.authority_item, null);
                    ((TextView) mainView.findViewById(R.id.tv_authority_name)).setText(crewAuthList.get(i).authName + "      (" + crewAuthList.get(i).userNum + "人)");
                    ll_wrap.addView(mainView);
                    // Sub-authorities are added right after their parent and before the next
                    // top-level row, so ll_wrap reads as a depth-first tree.
                    bindAuthorty(2, crewAuthList.get(i).subAuthList);
                    // A final copy gives each listener its own index.
                    final int finalI = i;
                    mainView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An authority nobody holds only shows a toast instead of opening an
                            // empty detail page.
                            if (crewAuthList.get(finalI).userNum <= 0) {
                                MyToastUtil.showToast(AuthorityAct.this, "暂无成员拥有该权限");
                                return;
                            }
                            Intent intent = new Intent(AuthorityAct.this, AuthorityDetailAct.class);
                            intent.putExtra("authId", crewAuthList.get(finalI).authId);
                            intent.putExtra("title", titleName + "-" + crewAuthList.get(finalI).authName);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }


    /**
     * @param mLevel         展示时的边距等级
     * @param subAuthListBeen 子权限集合
     */
    private void bindAuthorty(int mLevel, final List<SubAuthListActBean> subAuthListBeen) {
        // A null or empty child list ends the recursion.
        if (subAuthListBeen == null || subAuthListBeen.size() <= 0) return;
        for (int k = 0; k < subAuthListBeen.size(); k++) {
            final View subView = mInflater.inflate(R.layout.authority_item, null);
            TextView subAuthNameTv = (TextView) subView.findViewById(R.id.tv_authority_name);
            subAuthNameTv.setText(subAuthListBeen.get(k).authName + "      (" + subAuthListBeen.get(k).userNum + "人)");
            // Left padding in pixels grows with level: level 2 gives 120, level 3 gives 180; every
            // deeper call passes 3, so lower levels share the 180 indent.
            subAuthNameTv.setPadding(mLevel * 60, 0, 0, 0);
            ll_wrap.addView(subView);
            if (subAuthListBeen.get(k).subAuthList != null && subAuthListBeen.get(k).subAuthList.size() > 0) {//有三级权限
                // Grandchildren are added before the next sibling, keeping each subtree under its
                // parent.
                bindAuthorty(3, subAuthListBeen.get(k).subAuthList);
            }
            final int finalK = k;
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subAuthListBeen.get(finalK).userNum <= 0) {
                        MyToastUtil.showToast(AuthorityAct.this, "暂无成员拥有该权限");
                        return;
                    }
                    Intent intent = new Intent(AuthorityAct.this, AuthorityDetailAct.class);
                    intent.putExtra("authId", subAuthListBeen.get(finalK).authId);
                    intent.putExtra("title", titleName + "-" + subAuthListBeen.get(finalK).authName);
                    startActivity(intent);
                }
            });
        }
    }

    /*
     * 控制页面布局显示
     */
    private void setShowPageLaoyout(int flag) {
        // Panels are looked up on the first call; flag 0 shows loading, 1 content, 2 reload, and
        // any other value changes nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        switch (flag) {
            case 0:
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.VISIBLE);
                break;
        }
    }
}
