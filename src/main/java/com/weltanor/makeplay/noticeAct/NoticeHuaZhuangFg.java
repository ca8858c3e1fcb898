/*
 * Lists the notice's make-up arrangements. When the view is created, it reads noticeRoleTimeList
 * from the hosting NoticeDetailAct and inflates one row per role, showing the role, actor, arrival
 * time, make-up place and hand-over time. The current user's role is highlighted. A null or empty
 * list hides the list container and shows the no-data block instead. initView must run first
 * because it stores the inflater and the two containers that onViewCreated fills.
 */
package com.weltanor.makeplay.noticeAct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;

/**
 * 通告化妆
 */
public class NoticeHuaZhuangFg extends BaseFragment {
    public static NoticeHuaZhuangFg noticeHuaZhuangFg;
    private LinearLayout ll_hauzhuang;
    private View mView;
    private LayoutInflater mInflater;
    private LinearLayout ll_noData;

    /**
     * Returns a new fragment instance on every call.
     */
    public static NoticeHuaZhuangFg newInstance() {
        return new NoticeHuaZhuangFg();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_notice_huazhuang, null);
        mInflater = inflater;
        // Containers are looked up once here, and onViewCreated only toggles their visibility and
        // appends rows.
        ll_hauzhuang = (LinearLayout) mView.findViewById(R.id.ll_hauzhuang);
        ll_noData = (LinearLayout) mView.findViewById(R.id.ll_noData);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoticeDetailAct act = (NoticeDetailAct) getActivity();
        // The host must be NoticeDetailAct with ob and its data already set, since both are
        // dereferenced before any check.
        BaseBean<NoticeDetailBean> ob = act.ob;
        if (ob.data.noticeRoleTimeList != null && ob.data.noticeRoleTimeList.size() > 0) {
            ll_hauzhuang.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            for (int i = 0; i < ob.data.noticeRoleTimeList.size(); i++) {
                View v = mInflater.inflate(R.layout.fg_notice_huazhuang_item, null);
                TextView tv_juese = (TextView) v.findViewById(R.id.tv_juese);
                TextView tv_yanyuan = (TextView) v.findViewById(R.id.tv_yanyuan);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
                TextView tv_go_time = (TextView) v.findViewById(R.id.tv_go_time);

                tv_juese.setText(ob.data.noticeRoleTimeList.get(i).viewRoleName);
                // The actor part is filled only when a name exists; for example, actorName "A"
                // shows "(A     饰)", and an empty name leaves the layout text.
                if (!TextUtils.isEmpty(ob.data.noticeRoleTimeList.get(i).actorName)) {
                    tv_yanyuan.setText("(" + ob.data.noticeRoleTimeList.get(i).actorName + "     饰)");
                }

                tv_time.setText("" + ob.data.noticeRoleTimeList.get(i).arriveTime);
                tv_address.setText("" + ob.data.noticeRoleTimeList.get(i).makeup);
                tv_go_time.setText("" + ob.data.noticeRoleTimeList.get(i).giveMakeupTime);
                // Rows for the current user's role get the cheng_zi colour on role, actor, arrival
                // time and hand-over time, while the make-up address keeps its default colour.
                if (ob.data.noticeRoleTimeList.get(i).currentUserRole) {
                    tv_juese.setTextColor(getResources().getColor(R.color.cheng_zi));
                    tv_yanyuan.setTextColor(getResources().getColor(R.color.cheng_zi));
                    tv_time.setTextColor(getResources().getColor(R.color.cheng_zi));
                    tv_go_time.setTextColor(getResources().getColor(R.color.cheng_zi));
                }
                // Rows are appended in list order below any existing children of the container.
                ll_hauzhuang.addView(v);

            }
        } else {
            ll_hauzhuang.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }
    }


}
