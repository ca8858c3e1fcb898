/*
 * Shows and edits the on-site log for one notice: a main record (tape number, location, scene and
 * four times), a list of location-change rows, and a list of session logs. initView shows the
 * loading state and calls getObtainNoticeLiveInfo, whose success callback rebuilds convertInfoList
 * and noticeLogList and calls bindData to fill the form and rows; onFinished then applies the
 * read-only setting through checkPermission. Time fields open a TimeDailog through carveTime and
 * pickTime, which share clickType to know which field to fill. doSave posts the form back, and a
 * XianChangXinXiEvent clears the rows and reloads. Adding or editing rows and sessions is passed
 * to other activities by intents carrying the notice id of the hosting LocalescheduleMainAct.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.LocaleInfoBean;
import com.weltanor.makeplay.bean.eventbus.XianChangXinXiEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.TimeDailog;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Fragment hosted by LocalescheduleMainAct; every getActivity() cast here assumes that host.
 * currentCrewId and currentUserId are not declared here, so they come from BaseFragment.
 */
public class XianChangXinXiFg extends BaseFragment implements View.OnClickListener {

    private View mView;
    private TextView tv_go_time, tv_end_time, tv_kaiji_time, tv_shougong_time;
    private EditText et_daihao, et_didian, et_changjing;
    private LinearLayout ll_add;
    private Button btn_save;
    private String startTime;
    private LayoutInflater mInflater;
    /**
     * Rebuilt on each successful load: index 0 is a row made from liveInfo's own fields, and the
     * server's change rows follow from index 1.
     */
    public List<LocaleInfoBean.LiveInfoBean.ConvertInfoListBean> convertInfoList = new ArrayList<>();
    public LocaleInfoBean.LiveInfoBean liveInfo;
    private String deleteConvertId;
    private boolean readonly;
    /**
     * Which time field the open picker writes to: 0 departure, 1 arrival, 2 start (tv_kaiji_time),
     * 3 tv_shougong_time.
     */
    private int clickType = 0;
    private MyListView lv_session;
    private LinearLayout ll_addSession, ll_shift_fiele_info, ll_operation_btn;
    private List<LocaleInfoBean.NoticeLogListBean> noticeLogList;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload, ll_noData;
    private HintDialog hd;
    /**
     * Number of finished load requests; while it is 0 a failed request switches to the reload
     * page, and later failures leave the current page shown.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        mView = inflater.inflate(R.layout.fg_xian_chang_xin_xi, null);
        loadNum = 0;
        // Must run before setListener, because setShowPageLaoyout is what looks up tv_reload, and
        // setListener attaches a click listener to it.
        setShowPageLaoyout(0);
        et_daihao = (EditText) mView.findViewById(R.id.et_daihao);
        et_didian = (EditText) mView.findViewById(R.id.et_didian);
        et_changjing = (EditText) mView.findViewById(R.id.et_changjing);
        tv_go_time = (TextView) mView.findViewById(R.id.tv_go_time);
        tv_go_time.setOnClickListener(this);
        tv_end_time = (TextView) mView.findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        tv_kaiji_time = (TextView) mView.findViewById(R.id.tv_kaiji_time);
        tv_kaiji_time.setOnClickListener(this);
        tv_shougong_time = (TextView) mView.findViewById(R.id.tv_shougong_time);
        tv_shougong_time.setOnClickListener(this);
        ll_add = (LinearLayout) mView.findViewById(R.id.ll_add);
        btn_save = (Button) mView.findViewById(R.id.btn_save);
        ll_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        ll_addSession = (LinearLayout) mView.findViewById(R.id.ll_addSession);
        ll_noData = (LinearLayout) mView.findViewById(R.id.ll_noData);
        lv_session = (MyListView) mView.findViewById(R.id.lv_session);
        ll_addSession.setOnClickListener(this);
        // Keeps the list from taking focus, so the list does not grab focus from the form's text
        // fields around it.
        lv_session.setFocusable(false);
        ll_shift_fiele_info = (LinearLayout) mView.findViewById(R.id.ll_shift_fiele_info);
        ll_operation_btn = (LinearLayout) mView.findViewById(R.id.ll_operation_btn);
        setListener();
        fillData();
        return mView;
    }

    private void fillData() {
        getObtainNoticeLiveInfo();
    }

    private void setListener() {
        LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
        // The shift date is read once here; doSave prefixes it to every picked time, and the add
        // and edit intents pass it on.
        startTime = activity.startTime;

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getObtainNoticeLiveInfo();
            }
        });

        lv_session.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes noticeLogList directly, so the adapter must be built from this
                // same list, as bindData does.
                LocaleInfoBean.NoticeLogListBean ret = noticeLogList.get(position);

                Intent intent = new Intent(getActivity(), AddSessionAct.class);
                intent.putExtra("bean", ret);
                intent.putExtra("source", "up");
                startActivity(intent);

            }
        });

    }

    /**
     * Shows loading and drops the old row views and sessions before refetching, so stale rows are
     * not left on screen. Clearing the list in place also empties the adapter's rows if the reply
     * carries no new list.
     */
    public void onEventMainThread(XianChangXinXiEvent event) {
        setShowPageLaoyout(0);
        ll_shift_fiele_info.removeAllViews();
        if (noticeLogList != null) {
            noticeLogList.clear();
        }
        getObtainNoticeLiveInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                Intent intent = new Intent(getActivity(), AddLocaleInfoAct.class);
                LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
                intent.putExtra("noticeId", activity.noticeId);
                intent.putExtra("startTime", startTime);
                // The newest row's end time is passed on so the new row can follow it; with no
                // rows loaded, no endTime extra is sent.
                if (convertInfoList != null && !convertInfoList.isEmpty()) {
                    String endTime = convertInfoList.get(convertInfoList.size() - 1).cpackupTime;
                    intent.putExtra("endTime",endTime);
                }
                intent.putExtra("index", 1);
                intent.putExtra("source", "add");
                startActivity(intent);
                break;
            case R.id.ll_addSession:
                Intent sessionIntent = new Intent(getActivity(), AddSessionAct.class);
                LocalescheduleMainAct activity1 = (LocalescheduleMainAct) getActivity();
                sessionIntent.putExtra("noticeId", activity1.noticeId);
                sessionIntent.putExtra("source", "add");
                startActivity(sessionIntent);
                break;
            case R.id.btn_save:
                doSave();
                break;
            case R.id.tv_go_time:
                clickType = 0;
                carveTime(tv_go_time.getText().toString());
                break;
            case R.id.tv_end_time:
                clickType = 1;
                carveTime(tv_end_time.getText().toString());
                break;
            case R.id.tv_kaiji_time:
                clickType = 2;
                carveTime(tv_kaiji_time.getText().toString());
                break;
            case R.id.tv_shougong_time:
                // Here the picker is opened before clickType is set to 3, unlike the other three
                // cases.
                carveTime(tv_shougong_time.getText().toString());
                clickType = 3;
                break;
        }
    }

    /**
     * Expects empty text or "HH:mm": "08:30" splits into h = 8 and m = 30. Empty text opens the
     * picker at 0:00.
     */
    private void carveTime(String time) {
        int h = 0;
        int m = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] arrry = time.split(":");
            h = Integer.parseInt(arrry[0]);
            m = Integer.parseInt(arrry[1]);
        }
        pickTime(h, m);
    }

    private void pickTime(int h, int m) {
        TimeDailog dailog = new TimeDailog(getActivity(), h, m);
        dailog.setListener(new TimeDailog.TimeDailogListener() {
            @Override
            public void onConfirm(String time) {
                if (clickType == 0) {
                    tv_go_time.setText(time);
                } else if (clickType == 1) {
                    tv_end_time.setText(time);
                } else if (clickType == 2) {
                    tv_kaiji_time.setText(time);
                } else if (clickType == 3) {
                    tv_shougong_time.setText(time);
                }

                // The times are compared as strings, which orders zero-padded "HH:mm" values
                // correctly: "09:15".compareTo("10:00") is negative, so it passes. Equal or later
                // picks show a toast and clear only the field just picked. An empty partner field
                // skips the check.
                if (clickType == 0 || clickType == 1) {
                    String goTime = tv_go_time.getText().toString();
                    String endTime = tv_end_time.getText().toString();
                    int compare = goTime.compareTo(endTime);
                    if (!TextUtils.isEmpty(goTime) &&!TextUtils.isEmpty(endTime) && compare >= 0) {
                        MyToastUtil.showToast(getActivity(), "出发时间需小于到场");
                        if (clickType == 0) {
                            tv_go_time.setText("");
                        } else if (clickType == 1) {
                            tv_end_time.setText("");
                        }
                    }
                } else {
                    String kaijiTime = tv_kaiji_time.getText().toString();
                    String shougongTime = tv_shougong_time.getText().toString();
                    int compare2 = kaijiTime.compareTo(shougongTime);
                    if (!TextUtils.isEmpty(kaijiTime) && !TextUtils.isEmpty(shougongTime) && compare2 >= 0) {
                        MyToastUtil.showToast(getActivity(), "开机时间需小于手工时间");
                        if (clickType == 2) {
                            tv_kaiji_time.setText("");
                        } else if (clickType == 3) {
                            tv_shougong_time.setText("");
                        }
                    }
                }
            }

            @Override
            public void onClear() {
                if (clickType == 0) {
                    tv_go_time.setText("");
                } else if (clickType == 1) {
                    tv_end_time.setText("");
                } else if (clickType == 2) {
                    tv_kaiji_time.setText("");
                } else if (clickType == 3) {
                    tv_shougong_time.setText("");
                }
            }
        });
        dailog.show();
    }

    private void getObtainNoticeLiveInfo() {
        // Posts crewId, noticeId and userId. The callbacks switch to content on success, to reload
        // on an early failure, and apply the read-only setting once the request ends.
        RequestParams params = new RequestParams(AppRequestUrl.get_locale_info);
        params.addBodyParameter("crewId", currentCrewId);
        LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
        params.addBodyParameter("noticeId", activity.noticeId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "现场日志---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "现场日志结果---" + result);
                // A fresh list on every success, so rows from an earlier load never pile up.
                convertInfoList = new ArrayList<>();
                setShowPageLaoyout(1);
                BaseBean<LocaleInfoBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<LocaleInfoBean>>() {
                }.getType());

                // bindData runs on every successful reply. If liveInfo or its change list is
                // missing, the old liveInfo and noticeLogList stay as they were and are bound
                // again.
                if (bean.data != null&& true == bean.success) {
                    if (bean.data.liveInfo != null && bean.data.liveInfo.convertInfoList != null) {
                        liveInfo = bean.data.liveInfo;
                        // Copies the main record's location, scene and four times into a
                        // change-row bean, so the main record is drawn as the first row with the
                        // same layout as the change rows.
                        LocaleInfoBean.LiveInfoBean.ConvertInfoListBean convertInfoListBean = new LocaleInfoBean.LiveInfoBean.ConvertInfoListBean();
                        convertInfoListBean.cshootLocation = liveInfo.shootLocation;
                        convertInfoListBean.noticeId = liveInfo.noticeId;
                        convertInfoListBean.convertTime = liveInfo.startTime;
                        convertInfoListBean.carriveTime = liveInfo.arriveTime;
                        convertInfoListBean.cbootTime = liveInfo.bootTime;
                        convertInfoListBean.cpackupTime = liveInfo.packupTime;
                        convertInfoListBean.cshootScene = liveInfo.shootScene;
                        convertInfoList.add(0, convertInfoListBean);
                        convertInfoList.addAll(bean.data.liveInfo.convertInfoList);
                        noticeLogList = bean.data.noticeLogList;

                    }
                    bindData();
                } else {
                    MyToastUtil.showToast(getActivity(),
                            bean.message);
                }


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only the first load, or a retry after reload resets the counter, can swap the
                // page to the reload state. The error also has to be an HttpException or must not
                // have come from inside a callback.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Skips the counter and the read-only check once the fragment has lost its
                // activity, since checkPermission needs a Context.
                if (getActivity() == null) {
                    return;
                }
                loadNum++;
                // Runs after success and failure alike, so the read-only lock is set even when the
                // page shows the reload state.
                checkPermission();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private void bindData() {
        //会话日志
        if (noticeLogList != null) {
            // A non-null but empty list still shows the list, with no rows, rather than the
            // no-data view.
            lv_session.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            NoticeLogAdapter noticeLogAdapter = new NoticeLogAdapter(getContext(), noticeLogList);
            lv_session.setAdapter(noticeLogAdapter);
        } else {
            lv_session.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
        }


        if (liveInfo != null) {
            if (liveInfo.tapNo != null) {
                et_daihao.setText("" + liveInfo.tapNo);
            }
            if (liveInfo.shootLocation != null) {
                String shootLocation = "";
                // Text longer than 20 characters is cut to its first 19 plus "...". The field gets
                // the whole text all the same, as doSave sends the field back.
                if (liveInfo.shootLocation.length() > 20) {
                    shootLocation = liveInfo.shootLocation.substring(0, 19) + "...";
                } else {
                    shootLocation = liveInfo.shootLocation + "";
                }

                et_didian.setText(liveInfo.shootLocation);
            }
            if (liveInfo.shootScene != null) {
                String shootScene = "";
                if (liveInfo.shootScene.length() > 20) {
                    shootScene = liveInfo.shootScene.substring(0, 19) + "...";
                } else {
                    shootScene = liveInfo.shootScene + "";
                }

                et_changjing.setText(liveInfo.shootScene);
            }
            // The four times go through CommonUtils.cuOutTime before display; doSave later reads
            // these texts back and splits them as "HH:mm".
            tv_go_time.setText(CommonUtils.cuOutTime(liveInfo.startTime));
            tv_end_time.setText(CommonUtils.cuOutTime(liveInfo.arriveTime));
            tv_kaiji_time.setText(CommonUtils.cuOutTime(liveInfo.bootTime));
            tv_shougong_time.setText(CommonUtils.cuOutTime(liveInfo.packupTime));
        }

        if (convertInfoList != null && convertInfoList.size() > 0) {

            // Rows are rebuilt from scratch, so calling bindData again does not duplicate them.
            ll_shift_fiele_info.removeAllViews();
            for (int i = 0; i < convertInfoList.size(); i++) {
                View view = mInflater.inflate(R.layout.fg_shift_field_info_item, null);
                TextView tv_didian = (TextView) view.findViewById(R.id.tv_didian);
                TextView tv_changjing = (TextView) view.findViewById(R.id.tv_changjing);
                TextView tv_s_time = (TextView) view.findViewById(R.id.tv_s_time);
                TextView tv_e_time = (TextView) view.findViewById(R.id.tv_e_time);
                view.findViewById(R.id.v_line);
                tv_didian.setText("拍摄地点：" + convertInfoList.get(i).cshootLocation);
                tv_changjing.setText("拍摄场景：" + convertInfoList.get(i).cshootScene);
                tv_s_time.setText(CommonUtils.cuOutTime(convertInfoList.get(i).convertTime) + "-" + CommonUtils.cuOutTime(convertInfoList.get(i).carriveTime));
                tv_e_time.setText(CommonUtils.cuOutTime(convertInfoList.get(i).cbootTime) + "-" + CommonUtils.cuOutTime(convertInfoList.get(i).cpackupTime));
                // Copied into a final local so the click listener keeps this row's index. Index 0
                // is the main record, and AddLocaleInfoAct gets that index with the row's bean.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // readonly is read when the row is clicked, so it follows the latest
                        // checkPermission result.
                        if (readonly) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), AddLocaleInfoAct.class);
                        LocalescheduleMainAct activity = (LocalescheduleMainAct) getActivity();
                        intent.putExtra("noticeId", activity.noticeId);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("source","up");
                        intent.putExtra("index", finalI);
                        intent.putExtra("model", convertInfoList.get(finalI));
                        startActivity(intent);
                    }
                });
                ll_shift_fiele_info.addView(view);
            }
        }

    }

    private void doSave() {

        // Disabled until onFinished, so the same form cannot be posted twice while a request is
        // running.
        btn_save.setClickable(false);
        LocalescheduleMainAct activity2 = (LocalescheduleMainAct) getActivity();
        activity2.showLoading(getActivity());

        RequestParams params = new RequestParams(AppRequestUrl.saveShootLiveInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("noticeId", ((LocalescheduleMainAct) getActivity()).noticeId);
        params.addBodyParameter("tapNo", et_daihao.getText().toString());
        params.addBodyParameter("shootLocation", et_didian.getText().toString());
        params.addBodyParameter("shootScene", et_changjing.getText().toString());
        // Each picked time is sent as the shift date, a space, the time and ":00". A pick of
        // "08:30" becomes startTime + " 08:30:00". Empty time fields are left out of the request.
        if (!TextUtils.isEmpty(tv_go_time.getText().toString())) {
            params.addBodyParameter("startTime", startTime + " "+tv_go_time.getText().toString()+":00");
        }
        if (!TextUtils.isEmpty(tv_end_time.getText().toString())) {
            params.addBodyParameter("arriveTime", startTime + " "+tv_end_time.getText().toString()+":00");
        }
        if (!TextUtils.isEmpty(tv_kaiji_time.getText().toString())) {
            params.addBodyParameter("bootTime", startTime + " "+tv_kaiji_time.getText().toString()+":00");
        }
        if (!TextUtils.isEmpty(tv_shougong_time.getText().toString())) {
            params.addBodyParameter("packupTime", startTime + " "+tv_shougong_time.getText().toString()+":00");
        }
        // The device's current clock time in yyyy-MM-dd HH:mm:ss, sent next to the form values.
        params.addBodyParameter("mobileTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());

                if (bean != null && bean.success) {
                    MyToastUtil.showToast(getActivity(), "保存成功");
                } else {
                    MyToastUtil.showToast(getActivity(),
                            bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and failure, so the button is enabled again and
                // the loading view hidden either way. The error callback itself shows nothing.
                btn_save.setClickable(true);
                LocalescheduleMainAct activity2 = (LocalescheduleMainAct) getActivity();
                activity2.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private void checkPermission() {
        // The setting defaults to true when it has never been stored, so the page is locked unless
        // it is set to false. This method only locks views and never turns them back on.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        if (readonly) {
            et_daihao.setFocusable(false);
            et_didian.setFocusable(false);
            et_changjing.setFocusable(false);
            tv_go_time.setClickable(false);
            tv_end_time.setClickable(false);
            tv_kaiji_time.setClickable(false);
            tv_shougong_time.setClickable(false);
            // Hides the add-row and add-session entries and the save button panel, which removes
            // the ways to start edits. Row clicks are stopped through the readonly check in
            // bindData.
            ll_add.setVisibility(View.GONE);
            ll_addSession.setVisibility(View.GONE);
            ll_operation_btn.setVisibility(View.GONE);
        }
    }

    private class NoticeLogAdapter extends MyBaseAdapter<LocaleInfoBean.NoticeLogListBean> {

        public NoticeLogAdapter(Context context, List<LocaleInfoBean.NoticeLogListBean> lists) {
            super(context, lists);
        }

        /**
         * Reuses a recycled row's ViewHolder from its tag, and inflates and tags a new row only
         * when none is given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.layout_session_item, null);
                holder.tv_changCi = convertView.findViewById(R.id.tv_changCi);
                holder.tv_state = convertView.findViewById(R.id.tv_state);
                holder.tv_shootNote = convertView.findViewById(R.id.tv_shootNote);
                convertView.setTag(holder);
            }
            // For crew type "0" or "3" the label is the scene number alone; otherwise the series
            // number comes first, as "seriesNo - viewNo".
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("0")
                    || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("3")) {
                holder.tv_changCi.setText(lists.get(position).viewNo);
            } else {
                holder.tv_changCi.setText(lists.get(position).seriesNo + " - "
                        + lists.get(position).viewNo);
            }
            // Status codes "0" to "5" map to fixed labels; any other code leaves the label empty.
            if (lists.get(position).shootStatus.equals("0")) {
                holder.tv_state.setText("甩戏");
            } else if (lists.get(position).shootStatus.equals("1")) {
                holder.tv_state.setText("部分完成");
            } else if (lists.get(position).shootStatus.equals("2")) {
                holder.tv_state.setText("完成");
            } else if (lists.get(position).shootStatus.equals("3")) {
                holder.tv_state.setText("删戏");
            } else if (lists.get(position).shootStatus.equals("4")) {
                holder.tv_state.setText("加戏部分完成");
            } else if (lists.get(position).shootStatus.equals("5")) {
                holder.tv_state.setText("加戏已完成");
            } else {
                holder.tv_state.setText("");
            }
            holder.tv_shootNote.setText(lists.get(position).shootNote);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv_changCi;
        TextView tv_state;
        TextView tv_shootNote;
    }

    /**
     * On first use it looks up the four state views, with ll_loading being null as the sign that
     * this has not happened yet. Each state then shows one panel and hides the other two; numbers
     * other than 0, 1 and 2 change nothing.
     */
    private void setShowPageLaoyout(int num) {

        if (ll_loading == null) {

            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (num == 0) {//加载数据
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (num == 1) {//加载数据成功
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (num == 2) {//加载数据失败
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

}
