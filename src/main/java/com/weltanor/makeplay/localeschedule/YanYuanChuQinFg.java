/*
 * Shows actor attendance for one notice in two groups: entries with roleType 1 or 2 become
 * hand-built rows in ll_main_actor, and all other entries fill a list view through MyAdapter.
 * initView looks up the views, shows the loading page and calls fillData. fillData hides the add
 * buttons in read-only mode and fires getActorRosterInfo, whose success callback splits the reply
 * into the two lists and calls bindData. loadNum counts finished requests so that the reload page
 * appears only while nothing has loaded yet, and a YanYuanChuQinEvent triggers a fresh request.
 * Add buttons and row taps open AddMainActorAct or AddEspeciallyActorAct with noticeId, startTime
 * and, for edits, the tapped entry.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.ActorRosterListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.YanYuanChuQinEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 演员 出勤
 */
public class YanYuanChuQinFg extends BaseFragment {
    private View mView;

    private boolean readonly;

    /**
     * Start time copied once from LocalescheduleMainAct when the view is created, then forwarded
     * to the add and edit screens opened by the fragment's own handlers.
     */
    private String startTime;
    private LinearLayout ll_add_zhuyao, ll_add_genzu, ll_main_actor, ll_especially_actor;
    private MyListView lv_especially_actor;
    /**
     * Entries with roleType 1 or 2, shown as rows built by hand in ll_main_actor.
     */
    private List<ActorRosterListBean.attendanceModel> zhuyan_teyue_list = new ArrayList<>();
    /**
     * Entries with any other roleType, shown in lv_especially_actor through MyAdapter.
     */
    private List<ActorRosterListBean.attendanceModel> genzu_list = new ArrayList<>();

    private HintDialog hd;

    private LayoutInflater mInflater;

    private LinearLayout ll_reload, ll_loading, ll_content;
    private TextView tv_reload;

    /**
     * Counts onFinished calls since the view was created or reload was tapped; a network failure
     * shows the reload page only while this is 0.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fg_yan_yuan_chu_qin, null);

        loadNum = 0;
        // Must come before setListener, because this call is what looks up tv_reload.
        setShowPageLaoyout(0);
        ll_add_genzu = (LinearLayout) mView.findViewById(R.id.ll_add_genzu);
        ll_add_zhuyao = (LinearLayout) mView.findViewById(R.id.ll_add_zhuyao);
        ll_main_actor = (LinearLayout) mView.findViewById(R.id.ll_main_actor);
        ll_especially_actor = (LinearLayout) mView.findViewById(R.id.ll_especially_actor);
        lv_especially_actor = (MyListView) mView.findViewById(R.id.lv_especially_actor);
        startTime = LocalescheduleMainAct.startTime;

        setListener();
        fillData();
        return mView;
    }

    protected void setListener() {
        ll_add_zhuyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddMainActorAct.class);
                // Add mode for the roleType 1/2 group; the screen receives the current noticeId
                // and the startTime captured in initView.
                intent.putExtra("action", "add");
                intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                intent.putExtra("startTime", startTime);
                startActivity(intent);
            }
        });
        ll_add_genzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the main-actor add button, but opens the screen for the other
                // group.
                Intent intent = new Intent(getActivity(), AddEspeciallyActorAct.class);
                intent.putExtra("action", "add");
                intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                intent.putExtra("startTime", startTime);
                startActivity(intent);
            }
        });


        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getActorRosterInfo();
            }
        });

    }

    protected void fillData() {
        // A missing preference counts as read-only, so both add buttons stay visible only when the
        // flag was stored as false.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        if (readonly) {
            ll_add_genzu.setVisibility(View.GONE);
            ll_add_zhuyao.setVisibility(View.GONE);
        }
        getActorRosterInfo();
    }

    public void onEventMainThread(YanYuanChuQinEvent e) {
        // Refetches the roster whenever a YanYuanChuQinEvent reaches this method, using the same
        // request as the first load.
        getActorRosterInfo();
    }


    private void getActorRosterInfo() {
        // Posts crewId, noticeId and userId; the reply is parsed as a BaseBean wrapping an
        // ActorRosterListBean.
        RequestParams params = new RequestParams(AppRequestUrl.obtainRoleAttendanceInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", LocalescheduleMainAct.noticeId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "演员出勤--" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                Log.e("xxx", "演员出勤结果--" + json);
                // The content page is shown as soon as any reply arrives, even when the reply then
                // reports failure.
                setShowPageLaoyout(1);
                BaseBean<ActorRosterListBean> actorRosterListBeanBaseBea = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<ActorRosterListBean>>() {
                }.getType());
                // On missing data or success=false the message is toasted and bindData is not
                // called, so both lists and the shown rows keep their previous contents.
                if (actorRosterListBeanBaseBea.data == null || !actorRosterListBeanBaseBea.success) {
                    MyToastUtil.showToast(getActivity(), actorRosterListBeanBaseBea.message);
                    return;
                }

                // Both lists are cleared before the split, so a null or empty attendanceList
                // empties both groups. For roleTypes 1, 3, 2 the first and third entries go to
                // zhuyan_teyue_list and the second to genzu_list, keeping reply order.
                zhuyan_teyue_list.clear();
                genzu_list.clear();
                if (actorRosterListBeanBaseBea.data.attendanceList != null && actorRosterListBeanBaseBea.data.attendanceList.size() > 0) {
                    for (int i = 0; i < actorRosterListBeanBaseBea.data.attendanceList.size(); i++) {
                        if (1 == actorRosterListBeanBaseBea.data.attendanceList.get(i).roleType || 2 == actorRosterListBeanBaseBea.data.attendanceList.get(i).roleType) {
                            zhuyan_teyue_list.add(actorRosterListBeanBaseBea.data.attendanceList.get(i));
                        } else {
                            genzu_list.add(actorRosterListBeanBaseBea.data.attendanceList.get(i));
                        }
                    }
                }
                bindData();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Errors change the page only before the first request has finished, and then only
                // for an HTTP error or one raised outside the callback.
                if (loadNum == 0){
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Counted after success and error alike; unlike the success path, nothing is
                // redrawn here.
                loadNum ++;
            }
        });
    }

    /**
     * Main rows are rebuilt from scratch on each call. The list view gets a new adapter on each
     * call, even when genzu_list is empty.
     */
    private void bindData() {
        Log.e("xxx", "主演数---" + zhuyan_teyue_list.size());
        ll_main_actor.removeAllViews();
        if (zhuyan_teyue_list != null && zhuyan_teyue_list.size() > 0) {
            for (int i = 0; i < zhuyan_teyue_list.size(); i++) {
                View item = mInflater.inflate(R.layout.fg_actor_roster_main_actor_item, null);
                LinearLayout ll_actor_detail = (LinearLayout) item.findViewById(R.id.ll_actor_detail);
                TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
                TextView tv_shi = (TextView) item.findViewById(R.id.tv_shi);
                TextView tv_daochang_time = (TextView) item.findViewById(R.id.tv_daochang_time);
                TextView tv_work_time = (TextView) item.findViewById(R.id.tv_work_time);
                TextView tv_chidao = (TextView) item.findViewById(R.id.tv_chidao);
                TextView tv_chifang = (TextView) item.findViewById(R.id.tv_chifang);
                View v_line = item.findViewById(R.id.v_line);
                tv_name.setText(zhuyan_teyue_list.get(i).actorName);
                tv_shi.setText("饰演    " + zhuyan_teyue_list.get(i).viewRoleName);
                // Arrival and packup times, each passed through CommonUtils.cuOutTime, are joined
                // with " ~ ".
                tv_daochang_time.setText(CommonUtils.cuOutTime(zhuyan_teyue_list.get(i).rarriveTime) + " ~ " + CommonUtils.cuOutTime(zhuyan_teyue_list.get(i).rpackupTime));
                if (TextUtils.isEmpty(zhuyan_teyue_list.get(i).workTime + "")) {
                    tv_work_time.setText("");
                } else {
                    // The work time gets a prefix and an "h" suffix, so a value of 8 shows as
                    // "时长：8h".
                    tv_work_time.setText("时长：" + zhuyan_teyue_list.get(i).workTime + "h");
                }
                // The late-arrival and late-packup badges become INVISIBLE rather than GONE when
                // false, so they keep their space in the row.
                if (zhuyan_teyue_list.get(i).isLateArrive) {
                    tv_chidao.setVisibility(View.VISIBLE);
                    tv_chidao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
                } else {
                    tv_chidao.setVisibility(View.INVISIBLE);
                }
                if (zhuyan_teyue_list.get(i).isLatePackup) {
                    tv_chifang.setVisibility(View.VISIBLE);
                    tv_chifang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                } else {
                    tv_chifang.setVisibility(View.INVISIBLE);
                }

                // Copies the loop index into a final variable so the click handler can capture it.
                final int finalI = i;
                ll_actor_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddMainActorAct.class);
                        intent.putExtra("action", "up");
                        intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                        intent.putExtra("startTime", startTime);
                        // The cast selects the Serializable overload of putExtra for the tapped
                        // entry.
                        intent.putExtra("model", (Serializable) zhuyan_teyue_list.get(finalI));
                        startActivity(intent);
                    }
                });

                // Hides the divider under the last row only.
                if (i == zhuyan_teyue_list.size() - 1) {
                    v_line.setVisibility(View.GONE);
                }
                ll_main_actor.addView(item);
            }
        }

        if (genzu_list != null) {
            // A new adapter is built over the genzu_list object itself, so the list view shows
            // that list's contents as they are at this call.
            MyAdapter myAdapter = new MyAdapter(getActivity(), genzu_list);
            lv_especially_actor.setAdapter(myAdapter);
        }
    }

    /**
     * Rows for the non-main group show the role name rather than the actor name, plus a head
     * count, the time range and the work time; tapping a row opens AddEspeciallyActorAct in edit
     * mode.
     */
    public class MyAdapter extends MyBaseAdapter<ActorRosterListBean.attendanceModel> {

        public MyAdapter(Context context, List<ActorRosterListBean.attendanceModel> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position; convertView is not reused.
            View item = View.inflate(context, R.layout.fg_actor_roster_main_actor_item2, null);
            LinearLayout ll_actor_detail = (LinearLayout) item.findViewById(R.id.ll_actor_detail);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            TextView tv_role_num = (TextView) item.findViewById(R.id.tv_role_num);
            TextView tv_start_time = (TextView) item.findViewById(R.id.tv_start_time);
            TextView tv_work_time = (TextView) item.findViewById(R.id.tv_work_time);
            tv_name.setText(lists.get(position).viewRoleName);

            // The head count gets the 人 suffix, so roleNum 5 shows as "5人".
            tv_role_num.setText(lists.get(position).roleNum + "人");
            tv_start_time.setText(CommonUtils.cuOutTime(lists.get(position).rarriveTime) + " ~ " + CommonUtils.cuOutTime(lists.get(position).rpackupTime));
            if (TextUtils.isEmpty(lists.get(position).workTime + "")) {
                tv_work_time.setText("");
            } else {
                tv_work_time.setText("时长：" + lists.get(position).workTime + "h");
            }

            ll_actor_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddEspeciallyActorAct.class);
                    intent.putExtra("action", "up");
                    intent.putExtra("noticeId", LocalescheduleMainAct.noticeId);
                    // Reads startTime from LocalescheduleMainAct at click time, while the
                    // fragment's own handlers pass the copy taken in initView.
                    intent.putExtra("startTime", LocalescheduleMainAct.startTime);
                    intent.putExtra("model", (Serializable) lists.get(position));
                    // Starts the activity through the adapter's context, which bindData supplies
                    // as the fragment's activity.
                    context.startActivity(intent);
                }
            });
            return item;
        }
    }


    /**
     * Three page states: 0 shows loading, 1 shows content and 2 shows the reload panel; other
     * values leave visibility unchanged. The views are found on the first call, which is why
     * initView calls this before setListener.
     */
    private void setShowPageLaoyout(int currentLayout) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (currentLayout == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (currentLayout == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (currentLayout == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
