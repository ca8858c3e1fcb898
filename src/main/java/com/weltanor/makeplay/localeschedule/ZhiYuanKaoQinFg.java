/*
 * Shows a crew's staff attendance list for the notice chosen in LocalescheduleMainAct, and opens
 * AddWorkAttendanceAct to add or edit a record. initView inflates the layout, resets the view
 * cache and adapter, and hides the add entry when the stored readonly flag is true, which is also
 * its default. It then wires the listeners and starts the POST request. Each successful response
 * fills or refreshes MyAdapter, and setShowPageLaoyout switches between the loading, content and
 * reload panels. loadNum counts the requests that have finished since the last reset, so only a
 * failure before any request has finished shows the reload panel.
 */
package com.weltanor.makeplay.localeschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.AttendanceBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.ZhiYuanKaoQinEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class ZhiYuanKaoQinFg extends BaseFragment {
    private View mView;

    private LinearLayout ll_add_kaoqin;
    private MyListView lv_staff_attendance;
    private MyAdapter adapter;
    /**
     * Set as a side effect of the check in initView; it is true when the preference is missing.
     */
    private boolean readonly;
    /**
     * Replaced by each successful response's list, which the adapter then shows.
     */
    private List<AttendanceBean.AttendanceListBean> attendanceList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_zhi_yuan_kao_qin, null);
        // Resetting the counter lets the first request after inflation show the reload panel if it
        // fails.
        loadNum = 0;
        // Clearing the adapter makes the next response attach a fresh adapter to the newly
        // inflated list view. Clearing ll_loading makes setShowPageLaoyout look up the panels in
        // this mView rather than in an earlier one.
        adapter = null;
        ll_loading = null;
        setShowPageLaoyout(0);
        ll_add_kaoqin = (LinearLayout) mView.findViewById(R.id.ll_add_kaoqin);
        lv_staff_attendance = (MyListView) mView.findViewById(R.id.lv_staff_attendance);

        // The assignment inside the condition stores the flag in readonly and hides the add entry
        // in the same step.
        if (readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true)) {
            ll_add_kaoqin.setVisibility(View.GONE);
        }
        setListener();
        getActorRosterInfo();
        return mView;
    }

    private void setListener() {
        ll_add_kaoqin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode sends only the action and the notice id, with no model.
                Intent intent = new Intent(getContext(), AddWorkAttendanceAct.class);
                intent.putExtra("action", "add");
                intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                startActivity(intent);
            }
        });
        lv_staff_attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's bean is passed as model with action up, so the editor opens on
                // that record.
                AttendanceBean.AttendanceListBean item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), AddWorkAttendanceAct.class);
                intent.putExtra("action", "up");
                Log.e("xxx", "noticeId传---" + LocalescheduleMainAct.noticeId);
                intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                intent.putExtra("model", item);
                startActivity(intent);
            }
        });
    }

    private void getActorRosterInfo() {
        // crewId and userId come from BaseFragment. noticeId is read from the static field on
        // LocalescheduleMainAct each time the request is built, so every reload uses the current
        // value.
        RequestParams params = new RequestParams(AppRequestUrl.WORK_ATTENDANCE_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", LocalescheduleMainAct.noticeId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "职员考勤--" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "职员考勤结果--" + result);
                // The content panel is shown before parsing, so an unsuccessful response still
                // leaves the content panel visible, with the previous rows and a toast.
                setShowPageLaoyout(1);
                BaseBean<AttendanceBean> bean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<AttendanceBean>>() {
                        }.getType());
                // Both data and success are required; a success with null data falls through to
                // the toast with the server message.
                if (bean.data != null && bean.success) {
                    attendanceList = bean.data.attendanceList;
                    // The first response creates the adapter; later responses, such as
                    // event-driven reloads, swap the list into the existing adapter.
                    if (adapter == null) {
                        adapter = new MyAdapter(getContext(), attendanceList);
                        lv_staff_attendance.setAdapter(adapter);
                    } else {
                        adapter.setLists(attendanceList);
                    }
                } else {
                    MyToastUtil.showToast(getActivity(), bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel appears only when no request has finished since the last reset.
                // For example, if the initial load fails, loadNum is 0 and the reload panel is
                // shown. A failed refresh after one completed load (loadNum 1) keeps the current
                // rows. Errors raised from the success callback itself count only if they are an
                // HttpException.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }

            }

            @Override
            public void onFinished() {
                // onFinished runs after either success or error, so the counter grows either way.
                loadNum++;
            }
        });
    }

    /**
     * Any ZhiYuanKaoQinEventBean triggers a refetch; the bean's fields are not read.
     */
    public void onEventMainThread(ZhiYuanKaoQinEventBean bean) {
        getActorRosterInfo();
    }

    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * Counts finished requests since inflation or since the last reload click; only whether it is
     * zero matters.
     */
    private int loadNum = 0;

    /**
     * Mode 0 is loading, 1 is content and 2 is reload. Any other value changes nothing. The views
     * are looked up on the first call after each inflation, with ll_loading as the marker, so mView
     * must already be inflated.
     */
    private void setShowPageLaoyout(int i) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            // The reload listener is attached only during this lookup, so it is set once per
            // inflation.
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting loadNum before refetching lets a repeated failure show the reload
                    // panel again.
                    loadNum = 0;
                    setShowPageLaoyout(0);
                    getActorRosterInfo();
                }
            });
        }
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each AttendanceListBean to a roster row; lists and context come from MyBaseAdapter.
     */
    public class MyAdapter extends MyBaseAdapter<AttendanceBean.AttendanceListBean> {

        public MyAdapter(Context context, List<AttendanceBean.AttendanceListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View itemView = LayoutInflater.from(context).inflate(R.layout.fg_actor_roster_main_actor_item, null);
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            TextView tv_shi = (TextView) itemView.findViewById(R.id.tv_shi);
            TextView tv_daochang_time = (TextView) itemView.findViewById(R.id.tv_daochang_time);
            TextView tv_work_time = (TextView) itemView.findViewById(R.id.tv_work_time);
            TextView tv_chidao = (TextView) itemView.findViewById(R.id.tv_chidao);
            TextView tv_chifang = (TextView) itemView.findViewById(R.id.tv_chifang);
            View v_line = itemView.findViewById(R.id.v_line);
            // The divider in this shared row layout is hidden for attendance rows.
            v_line.setVisibility(View.GONE);
            tv_name.setText(lists.get(position).workerName);
            tv_shi.setText(lists.get(position).department + " - " + lists.get(position).roleName);
            // rarriveTime and rpackupTime are each formatted by CommonUtils.cuOutTime and joined
            // as "start ~ end".
            tv_daochang_time.setText(CommonUtils.cuOutTime(lists.get(position).rarriveTime) + " ~ " + CommonUtils.cuOutTime(lists.get(position).rpackupTime));
            if (TextUtils.isEmpty(lists.get(position).workTime + "")) {
                tv_work_time.setText("");
            } else {
                // Shown as a duration with an h suffix; for example, workTime 8.5 gives 时长：8.5h.
                tv_work_time.setText("时长：" + lists.get(position).workTime + "h");

            }
            if (lists.get(position).isLateArrive) {
                tv_chidao.setVisibility(View.VISIBLE);
                tv_chidao.setBackgroundDrawable(ZhiYuanKaoQinFg.this.getResources().getDrawable(R.drawable.btn_bg_orange));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not the flag is set.
                tv_chidao.setVisibility(View.INVISIBLE);
            }
            if (lists.get(position).isLatePackup) {
                tv_chifang.setVisibility(View.VISIBLE);
                tv_chifang.setBackgroundDrawable(ZhiYuanKaoQinFg.this.getResources().getDrawable(R.drawable.btn_bg_blue));
            } else {
                tv_chifang.setVisibility(View.INVISIBLE);
            }


            return itemView;
        }


    }
}
