/*
 * Filter screen for shot scenes. It collects a shoot-date range, a series/scene range, main
 * locations and roles, and broadcasts them over EventBus when confirmed. fillData pre-fills the
 * form from intent extras, shows the loading layout and requests the series/scene list; the range
 * pickers only open once that list has arrived. Location and role choices come back from child
 * screens through onActivityResult and are joined into comma-separated strings. The confirm button
 * posts one of two event beans, chosen by the "makeup" extra, and then closes the screen.
 */
package com.weltanor.makeplay.sofa;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.plan.LocationsShaiXuanAct;
import com.weltanor.makeplay.plan.RoleShaiXuanAct;
import com.weltanor.makeplay.sofa.bean.AfterPlayShowEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioFgEventBean;
import com.weltanor.makeplay.sofa.bean.SeriesViewBean;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 拍后筛选 页面
 */
public class AfterPlayScreenAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private TextView tv_startDate;
    private TextView tv_endDate;
    private TextView tv_startSeriesView;
    private TextView tv_endSeriesView;
    private LinearLayout ll_majorView;
    private LinearLayout ll_mainRoles;
    private Button bt_Yes;
    private Button bt_set;
    private DateDailog hd;
    /**
     * Which date field the shared date dialog writes to: 1 for the start date, 2 for the end date.
     * It is set in onClick just before pickDate opens the dialog.
     */
    private int getDateType;
    /**
     * Stays null until the series/scene request succeeds. Both range fields check it before
     * opening the picker.
     */
    private List<SeriesViewBean.SeriesNoDtoListBean> seriesNoDtoList ;

    /**
     * Parallel picker data rebuilt by showSeriesView: views.get(i) holds the scene numbers of the
     * series at series.get(i).
     */
    private ArrayList<String> series = new ArrayList<String>();
    private ArrayList<ArrayList<String>> views = new ArrayList<ArrayList<String>>();
    private ArrayList<String> view;
    /**
     * Last lists returned by the role and location screens. They are passed back as "filmed" on
     * the next launch so those screens can preselect them, and they stay null until a child screen
     * first returns.
     */
    private ArrayList<String> roleList;
    private ArrayList<String> majorList;

    /**
     * Tells the shared picker callback whether the chosen pair is the start or the end of the
     * range.
     */
    private int seriesViewState = 0;//0初始状态 1选择起始集场 2选择结束集场
    /**
     * These start as empty strings, but fillData overwrites them with intent extras, which are
     * null when the caller did not supply them.
     */
    private String startSeriesNo = "";
    private String endSeriesNo = "";
    private String startViewNo = "";
    private String endViewNo = "";
    private String roles = "";
    private String major = "";
    private int loadNum = 0;

    private TextView tv_reload;//网络数据返回失败重新加载
    private LinearLayout ll_loading;//数据未返回加载center
    private LinearLayout ll_content;//上下页面
    private LinearLayout ll_reload;
    /**
     * When this equals "1", confirm posts MakeUpScenarioFgEventBean instead of
     * AfterPlayShowEventBean.
     */
    private String makeup;
    private TextView tv_major;
    private TextView tv_role;
    private TextView tv_qujian;

    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_after_play_screen);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("筛选");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_startSeriesView = (TextView) findViewById(R.id.tv_startSeriesView);
        tv_endSeriesView = (TextView) findViewById(R.id.tv_endSeriesView);
        ll_majorView = (LinearLayout) findViewById(R.id.ll_majorView);
        ll_mainRoles = (LinearLayout) findViewById(R.id.ll_mainRoles);
        tv_major = (TextView) findViewById(R.id.tv_major);
        tv_role = (TextView) findViewById(R.id.tv_role);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_Yes = (Button) findViewById(R.id.bt_Yes);
        tv_qujian = (TextView) findViewById(R.id.tv_qujian);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_startSeriesView.setOnClickListener(this);
        tv_endSeriesView.setOnClickListener(this);
        ll_majorView.setOnClickListener(this);
        ll_mainRoles.setOnClickListener(this);
        bt_set.setOnClickListener(this);
        bt_Yes.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // The caller's current filter arrives as extras, so reopening the screen shows the
        // previous choices.
        Intent intent = getIntent();
        makeup = intent.getStringExtra("makeup");
        String startDate = intent.getStringExtra("shootStartDate");
        tv_startDate.setText(startDate);
        String endDate = intent.getStringExtra("shootEndDate");
        tv_endDate.setText(endDate);

        startSeriesNo = intent.getStringExtra("startSeriesNo");
        endSeriesNo = intent.getStringExtra("endSeriesNo");
        startViewNo = intent.getStringExtra("startViewNo");
        endViewNo = intent.getStringExtra("endViewNo");

        // Crew types "1" and "2" use series-plus-scene numbering, so the range shows both parts;
        // any other type shows scene numbers only. For example, series "3" and scene "12" display
        // as "3-12", and a null series with scene "12" displays as "-12".
        if (SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewType, "").equals("1")
                || SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewType, "").equals("2")) {
            tv_qujian.setText("集场区间  :   ");
            tv_startSeriesView.setHint("集-场");
            tv_endSeriesView.setHint("集-场");
            if (!TextUtils.isEmpty(startSeriesNo) || !TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText((startSeriesNo == null ? "" : startSeriesNo) + "-" + startViewNo);
            } else {
                tv_startSeriesView.setText("");
            }
            if (!TextUtils.isEmpty(endSeriesNo) || !TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText((endSeriesNo == null ? "" : endSeriesNo) + "-" + endViewNo);
            } else {
                tv_endSeriesView.setText("");
            }
        } else {
            tv_qujian.setText("场次区间  :   ");
            tv_startSeriesView.setHint("场");
            tv_endSeriesView.setHint("场");
            // Only the scene number is shown here, even when a series number was passed in.
            if (!TextUtils.isEmpty(startSeriesNo) || !TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText(startViewNo);
            } else {
                tv_startSeriesView.setText("");
            }
            if (!TextUtils.isEmpty(endSeriesNo) || !TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText(endViewNo);
            } else {
                tv_endSeriesView.setText("");
            }
        }

        // major and roles arrive already comma-joined. majorList and roleList are not rebuilt from
        // them, so the child screens open without preselection until they have returned once.
        String major1 = intent.getStringExtra("major");
        major = major1;
        tv_major.setText(major);
        String role = intent.getStringExtra("roles");
        roles = role;
        tv_role.setText(roles);

        // Shows the loading layout first; the request callbacks switch to the content layout.
        setShowPageLaoyout(0);
        getSeriesView();
    }

    /**
     * 获取集场
     */
    private void getSeriesView() {
        // Posts crewId and userId and expects a BaseBean wrapping a SeriesViewBean. The list it
        // holds feeds showSeriesView.
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "筛选获取集场---" + params.toString());
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The content layout is shown before success is checked, so the form becomes
                // usable even when the server reports failure.
                setShowPageLaoyout(1);
                Gson gson = new Gson();
                BaseBean<SeriesViewBean> baseBean = gson.fromJson(result, new TypeToken<BaseBean<SeriesViewBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    seriesNoDtoList = baseBean.data.getSeriesNoDtoList();
                } else {
                    BaseAcitvity.hideLoading();
                    if (baseBean != null) {
                        MyToastUtil.showToast(AfterPlayScreenAct.this, baseBean.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors also reveal the form rather than the reload layout; only the
                // series/scene picker is unavailable.
                setShowPageLaoyout(1);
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
        Intent intent ;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Reset clears the displayed text and the stored strings but not roleList or
            // majorList, so the child screens still preselect their earlier choices.
            case R.id.bt_set://重置
                tv_startDate.setText("");
                tv_endDate.setText("");
                tv_startSeriesView.setText("");
                tv_endSeriesView.setText("");
                tv_role.setText("");
                tv_major.setText("");
                startSeriesNo = "";
                endSeriesNo = "";
                startViewNo = "";
                endViewNo = "";
                major = "";
                roles = "";
                break;
            case R.id.bt_Yes://确定

                // "1".equals avoids a NullPointerException when the "makeup" extra is absent.
                if("1".equals(makeup)){
                    MakeUpScenarioFgEventBean afterPlayShowEventBean = new MakeUpScenarioFgEventBean();
                    // The make-up variant carries actionCode 2; the other bean has no such field
                    // set here.
                    afterPlayShowEventBean.actionCode=2;
                    // Dates are read from the TextViews, since the dialog stores its result only
                    // in the text. The range and role values come from the fields kept in sync by
                    // the pickers.
                    afterPlayShowEventBean.shootStartDate = tv_startDate.getText().toString();
                    afterPlayShowEventBean.shootEndDate = tv_endDate.getText().toString();
                    afterPlayShowEventBean.startSeriesNo = startSeriesNo;
                    afterPlayShowEventBean.endSeriesNo = endSeriesNo;
                    afterPlayShowEventBean.startViewNo = startViewNo;
                    afterPlayShowEventBean.endViewNo = endViewNo;
                    afterPlayShowEventBean.major = major;
                    afterPlayShowEventBean.roles = roles;
                    EventBus.getDefault().post(afterPlayShowEventBean);
                }else{
                    AfterPlayShowEventBean afterPlayShowEventBean = new AfterPlayShowEventBean();
                    afterPlayShowEventBean.shootStartDate = tv_startDate.getText().toString();
                    afterPlayShowEventBean.shootEndDate = tv_endDate.getText().toString();
                    afterPlayShowEventBean.startSeriesNo = startSeriesNo;
                    afterPlayShowEventBean.endSeriesNo = endSeriesNo;
                    afterPlayShowEventBean.startViewNo = startViewNo;
                    afterPlayShowEventBean.endViewNo = endViewNo;
                    afterPlayShowEventBean.major = major;
                    afterPlayShowEventBean.roles = roles;
                    EventBus.getDefault().post(afterPlayShowEventBean);
                }

                // Closes immediately after posting, so subscribers must already be registered to
                // receive the event.
                finish();
                break;
            case R.id.tv_startDate:
                getDateType = 1;
                // The date passed to pickDate seeds the dialog only when it is first created;
                // later calls reuse that dialog.
                pickDate(tv_startDate.getText().toString());
                break;
            case R.id.tv_endDate:
                getDateType = 2;
                pickDate(tv_startDate.getText().toString());
                break;
            case R.id.tv_startSeriesView:
                // The picker needs at least one series; with an empty or missing list, a toast is
                // shown instead.
                if( seriesNoDtoList!=null && seriesNoDtoList.size()>0){
                    seriesViewState =1;
                    showSeriesView();
                }else{
                    MyToastUtil.showToast(AfterPlayScreenAct.this, "暂无集场");
                }
                break;
            case R.id.tv_endSeriesView:
                if( seriesNoDtoList!=null && seriesNoDtoList.size()>0){
                    seriesViewState =2;
                    showSeriesView();
                }else{
                    MyToastUtil.showToast(AfterPlayScreenAct.this, "暂无集场");
                }
                break;
            case R.id.ll_majorView:
                // Request code 300 matches the location branch in onActivityResult.
                intent = new Intent(AfterPlayScreenAct.this, LocationsShaiXuanAct.class);
                intent.putExtra("ping",1);
                if(majorList!=null && majorList.size()>0){
                    intent.putExtra("filmed", majorList);
                }
                startActivityForResult(intent,300);
                break;
            case R.id.ll_mainRoles:
                // Request code 200 matches the role branch in onActivityResult.
                intent = new Intent(AfterPlayScreenAct.this, RoleShaiXuanAct.class);
                intent.putExtra("ping", 1);
                intent.putExtra("noQun","1");//不显示群演
                if(roleList!=null && roleList.size()>0){
                    intent.putExtra("filmed", roleList);
                }
                startActivityForResult(intent,200);
                break;
        }
    }

    /**
     * 显示集场
     */
    private void showSeriesView() {
        // The lists are reused across picker openings, so they are cleared first to avoid
        // duplicated entries.
        if(series!=null){
            series.clear();
        }
        if(views!=null){
            views.clear();
        }
        // Builds the two picker levels in the same order as seriesNoDtoList. For example, series
        // "1" with scenes "1","2" and series "2" with scene "1" give series ["1","2"] and views
        // [["1","2"],["1"]].
        for(int i =0;i<seriesNoDtoList.size();i++){
            series.add(seriesNoDtoList.get(i).getSeriesNo()) ;
            view = new ArrayList<String>();
            for( int j = 0 ;j< seriesNoDtoList.get(i).getViewNoDtoList().size();j++){
                view.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
            views.add(view);
        }
        //集、场两级联动选择
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是各级别的选中位置
                // Because the picker lists mirror seriesNoDtoList index for index, options1 and
                // option2 index straight back into the DTOs.
                if(seriesViewState==1){
                    startSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    startViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();

                    if(SharedPreferencesUtils.getString(AfterPlayScreenAct.this, SharedPreferencesUtils.crewType, "").equals("1")
                            ||SharedPreferencesUtils.getString(AfterPlayScreenAct.this, SharedPreferencesUtils.crewType, "").equals("2")){
                        // Picker results display as "series - scene" with spaces around the dash,
                        // unlike the unspaced form set in fillData.
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }else{
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                }else if(seriesViewState==2){
                    // End values are stored separately from the start values; no ordering between
                    // start and end is enforced here.
                    endSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    endViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();

                    if(SharedPreferencesUtils.getString(AfterPlayScreenAct.this, SharedPreferencesUtils.crewType, "").equals("1")
                            ||SharedPreferencesUtils.getString(AfterPlayScreenAct.this, SharedPreferencesUtils.crewType, "").equals("2")){
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }else{
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                }

                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(options1).getSeriesNo() + "---" + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo()+"---"+
                        seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewId());

            }
        })
                .setTitleText("请选择集场")
                .setDividerColor(getResources().getColor(R.color.hui_zi))
                .setOutSideCancelable(true)
                .build();
        // Only two levels are supplied, so the third index passed to the callback is not read.
        pvOptions.setPicker(series, views);
        pvOptions.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 20 is accepted; any other result, such as backing out, leaves the
        // current selection unchanged.
        if(requestCode==200 && resultCode==20 ){
            // The returned list replaces roleList so it is offered for preselection next time, and
            // it is joined into roles. For example, ["A","B","C"] becomes "A,B,C", and an empty or
            // null list becomes "".
            roleList = intent.getStringArrayListExtra("filmed");
            if (roleList != null && roleList.size() > 0) {
                for (int i = 0; i < roleList.size(); i++) {
                    if (i == 0) {
                        roles = roleList.get(0);
                    } else {
                        roles = roles + "," + roleList.get(i);
                    }
                }
            } else {
               roles = "";
            }
            tv_role.setText(roles);
            Log.e("xxx", "选择的角色---" + roles);
        }else if(requestCode==300 && resultCode==20 ){
            // Same join as for roles: the list is kept for the next launch, and a null or empty
            // result clears major.
            majorList = intent.getStringArrayListExtra("filmed");
            if (majorList != null && majorList.size() > 0) {
                for (int i = 0; i < majorList.size(); i++) {
                    if (i == 0) {
                        major = majorList.get(0);
                    } else {
                        major = major + "," + majorList.get(i);
                    }
                }
            } else {
                major = "";
            }
            tv_major.setText(major);
            Log.e("xxx", "选择的主场景---" + major);
        }
    }

    /**
     * 设置显示页面
     * 0 加载 1显示 2失败
     */
    private void setShowPageLaoyout(int showType) {
        // The state views are looked up lazily on the first call, which comes from fillData after
        // initView has set the layout.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        // Each state shows exactly one of the loading, content and reload containers and hides the
        // other two.
        if (showType == 0) {//加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (showType == 1) {//显示
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (showType == 2) {//失败
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择日期
     */
    private void pickDate(String date) {
        // A single dialog is created and reused; its listener reads getDateType at confirm time,
        // so one dialog serves both fields.
        if (hd == null) {
            Calendar todayCalendar = Calendar.getInstance();
            hd = new DateDailog(this, date, true, true);
            hd.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    hd.dismiss();
                    // Writes the picked date into whichever field opened the dialog before the
                    // range check reads both fields.
                    if (getDateType == 1) {
                        tv_startDate.setText(date);
                    } else if (getDateType == 2) {
                        tv_endDate.setText(date);
                    }
                    String startDate = tv_startDate.getText().toString();
                    String endDate = tv_endDate.getText().toString();
                    // The dates are compared as strings, which follows calendar order only when
                    // both use the same zero-padded layout.
                    int dateCompare = startDate.compareTo(endDate);
                    // The check runs only when both dates are filled. If the start is later than
                    // the end, only the field just edited is cleared and the other keeps its
                    // value.
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && dateCompare > 0) {
                        MyToastUtil.showToast(AfterPlayScreenAct.this, "开始日期需小于等于结束日期");
                        if (getDateType == 1) {
                            tv_startDate.setText("");
                        } else if (getDateType == 2) {
                            tv_endDate.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    hd.dismiss();
                    if (getDateType == 1) {
                        tv_startDate.setText("");
                    } else if (getDateType == 2) {
                        tv_endDate.setText("");
                    }
                }
            });
        }
        // Shown on every call, whether the dialog was just created or reused.
        hd.show();
    }
}
