/*
 * Runs a filter screen for an after-shoot list. It fills the date range, the series/view range,
 * the main scene, the shoot location and the remark from the launching Intent, then loads the
 * crew's series and view numbers from the server. The user can change each field through pickers
 * or child screens. The range pickers need that list loaded first; until then they only show a "no
 * series" toast. Child screens answer through onActivityResult with request codes 200 (location)
 * and 300 (main scene) and result code 20. Confirming posts an AfterPlayShowEventBean on the
 * default EventBus and closes the screen, while reset clears the fields and stays open.
 */
package com.weltanor.makeplay.afterplay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.weltanor.makeplay.sofa.ShootLocationShaiXuanAct;
import com.weltanor.makeplay.sofa.bean.AfterPlayShowEventBean;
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
 * 筛选条件
 */
public class AfterPlayShaiXuanAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private LinearLayout ll_loading, ll_content, ll_reload, ll_majorView, ll_location, ll_remark;
    private TextView tv_reload, tv_qujian, tv_startDate, tv_endDate, tv_startSeriesView, tv_endSeriesView, tv_major, tv_location;
    private EditText et_remark;
    private Button bt_set, bt_Yes;
    private String crewType;
    /**
     * Series entries from the server, each holding its own view list. This stays null until
     * getSeriesView succeeds, and both pickers index straight into it.
     */
    private List<SeriesViewBean.SeriesNoDtoListBean> seriesNoDtoList;
    /**
     * series and views are picker data, rebuilt from seriesNoDtoList each time a picker opens.
     * views.get(i) holds the views of series i, so the two-level picker pairs them by index.
     */
    private ArrayList<String> series = new ArrayList<>();
    private ArrayList<ArrayList<String>> views = new ArrayList<>();
    /**
     * In showSeriesView this is a fresh list for each series. In showSeriesView1 it is one flat
     * list of every view, in series order.
     */
    private ArrayList<String> viewS;
    /**
     * 1 makes a picker selection fill the start fields and 2 the end fields. The value stays 0
     * until a range field is tapped.
     */
    private int seriesViewState = 0;
    /**
     * These are the range values sent on confirm. They come from the Intent, then from picker
     * selections, and reset empties them.
     */
    private String startSeriesNo = "", endSeriesNo = "", startViewNo = "", endViewNo = "";
    private String major = "";
    private int loadNum = 0;


    @Override
    protected void initView() {
        // Binds the main layout's views. The loading, content and reload panels are looked up
        // separately in setShowPageLaoyout.
        setContentView(R.layout.activity_after_play_shaixuan);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("筛选");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_startSeriesView = (TextView) findViewById(R.id.tv_startSeriesView);
        tv_endSeriesView = (TextView) findViewById(R.id.tv_endSeriesView);
        ll_majorView = (LinearLayout) findViewById(R.id.ll_majorView);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_major = (TextView) findViewById(R.id.tv_major);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_Yes = (Button) findViewById(R.id.bt_Yes);
        tv_qujian = (TextView) findViewById(R.id.tv_qujian);
    }

    @Override
    protected void setListener() {
        // tv_reload is not registered here; it gets a listener only after a failed load in
        // getSeriesView.
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_startSeriesView.setOnClickListener(this);
        tv_endSeriesView.setOnClickListener(this);
        ll_majorView.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        bt_set.setOnClickListener(this);
        bt_Yes.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // crewType picks the range format. "1" or "2" shows series and view together; any other
        // value, including the "" default for a missing preference, shows the view number only.
        crewType = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewType, "");
        Intent intent = getIntent();
        String shootStartDate = intent.getStringExtra("shootStartDate");
        tv_startDate.setText(shootStartDate);
        String shootEndDate = intent.getStringExtra("shootEndDate");
        tv_endDate.setText(shootEndDate);
        startSeriesNo = intent.getStringExtra("startSeriesNo");
        endSeriesNo = intent.getStringExtra("endSeriesNo");
        startViewNo = intent.getStringExtra("startViewNo");
        endViewNo = intent.getStringExtra("endViewNo");
        if (crewType.equals("1") || crewType.equals("2")) {
            tv_qujian.setText("集场区间  :   ");
            tv_startSeriesView.setHint("集-场");
            tv_endSeriesView.setHint("集-场");
            // The field stays blank only when both numbers are empty. For example, series "3" with
            // view "12" shows "3-12".
            if (TextUtils.isEmpty(startSeriesNo)&&TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText("");
            }else {
                tv_startSeriesView.setText(startSeriesNo+"-"+startViewNo);
            }
            if (TextUtils.isEmpty(endSeriesNo)&&TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText("");
            }else {
                tv_endSeriesView.setText(endSeriesNo+"-"+endViewNo);
            }
        }else {
            tv_qujian.setText("场次区间  :   ");
            tv_startSeriesView.setHint("场");
            tv_endSeriesView.setHint("场");
            if (TextUtils.isEmpty(startSeriesNo)&&TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText("");
            }else {
                // The view-only format displays just startViewNo, but startSeriesNo is still kept
                // and sent on confirm.
                tv_startSeriesView.setText(startViewNo);
            }
            if (TextUtils.isEmpty(endSeriesNo)&&TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText("");
            }else {
                tv_endSeriesView.setText(endViewNo);
            }
        }
        major = intent.getStringExtra("major");
        tv_major.setText(major);
        shootLocation = intent.getStringExtra("shootLocation");
        // The list screen's location filter is the comma-joined ids, which Yes sends again unless
        // a new pick replaces them.
        filmedIdS = shootLocation;
        remark = intent.getStringExtra("remark");
        // The location names and the remark are shown exactly as the extras gave them.
        tv_location.setText(shootLocation+"");
        et_remark.setText(remark+"");
        // Shows the loading panel and fetches the series list. The content panel appears only
        // after the request returns.
        setShowPageLaoyout(0);
        getSeriesView();
    }

    /**
     * Posts the inherited currentCrewId and currentUserId to the series list endpoint and stores
     * the parsed list in seriesNoDtoList.
     */
    private void getSeriesView() {
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "筛选获取集场---" + params.toString());
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The content panel is shown on any HTTP success, even when the body reports
                // failure. In that case the filters stay usable and the range pickers just report
                // no series.
                setShowPageLaoyout(1);
                Gson gson = new Gson();
                BaseBean<SeriesViewBean> bean = gson.fromJson(result, new TypeToken<BaseBean<SeriesViewBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    seriesNoDtoList = bean.data.getSeriesNoDtoList();
                } else {
                    BaseAcitvity.hideLoading();
                    if (bean != null) {
                        MyToastUtil.showToast(AfterPlayShaiXuanAct.this, bean.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the reload panel appears. Each failure sets a new retry
                // listener, which shows loading again and repeats the request.
                setShowPageLaoyout(2);
                tv_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowPageLaoyout(0);
                        getSeriesView();
                    }
                });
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
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_startSeriesView:
                // Both range fields share one picker flow, and seriesViewState records which field
                // the selection fills. Crew types "1" and "2" get the two-level series/view
                // picker; others get the flat view list.
                if (seriesNoDtoList != null && seriesNoDtoList.size() > 0) {
                    seriesViewState = 1;
                    if (crewType.equals("1") || crewType.equals("2")) {
                        showSeriesView();
                    } else {
                        showSeriesView1();
                    }

                } else {
                    MyToastUtil.showToast(this, "暂无集场");
                }
                break;
            case R.id.tv_endSeriesView:
                if (seriesNoDtoList != null && seriesNoDtoList.size() > 0) {
                    seriesViewState = 2;
                    if (crewType.equals("1") || crewType.equals("2")) {
                        showSeriesView();
                    } else {
                        showSeriesView1();
                    }

                } else {
                    MyToastUtil.showToast(this, "暂无集场");
                }
                break;
            case R.id.tv_startDate:
                // getDateType tells the shared date dialog which text view its result goes to.
                getDateType = 1;
                pickDate(tv_startDate.getText().toString());
                break;
            case R.id.tv_endDate:
                getDateType = 2;
                pickDate(tv_startDate.getText().toString());
                break;
            case R.id.bt_set:
                // Reset clears the shown values and the stored range, scene and location. It
                // leaves the remark text and the majorList and locationList picks, which are still
                // passed to the child screens.
                tv_startDate.setText("");
                tv_endDate.setText("");
                tv_startSeriesView.setText("");
                tv_endSeriesView.setText("");
                tv_major.setText("");
                startSeriesNo = "";
                endSeriesNo = "";
                startViewNo = "";
                endViewNo = "";
                major = "";
                shootLocation = "";
                // filmedIdS holds the passed-in filter or the last location pick. After a reset,
                // Yes sends an empty location until a new pick is made.
                filmedIdS = "";
                tv_location.setText("");
                break;
            case R.id.ll_location:
                // Earlier location picks go to the child screen as "filmed". Request code 200
                // routes its answer to the location branch of onActivityResult.
                intent1 = new Intent(this, ShootLocationShaiXuanAct.class);
                intent1.putExtra("ping", 1);
                if (locationList != null && locationList.size() > 0) {
                    intent1.putExtra("filmed", locationList);
                }
                startActivityForResult(intent1, 200);
                break;
            case R.id.ll_majorView:
                // Earlier main-scene picks go to the child screen as "filmed". Request code 300
                // routes its answer to the main-scene branch of onActivityResult.
                intent1 = new Intent(this, LocationsShaiXuanAct.class);
                intent1.putExtra("ping", 1);
                if (majorList != null && majorList.size() > 0) {
                    intent1.putExtra("filmed", majorList);
                }
                startActivityForResult(intent1, 300);
                break;
            case R.id.bt_Yes:
                // Dates are read from the text views, so a cleared or rejected date is sent as an
                // empty string. The location is sent as the id string in filmedIdS, not the names
                // in shootLocation.
                AfterPlayShowEventBean eventBean = new AfterPlayShowEventBean();
                eventBean.shootStartDate = tv_startDate.getText().toString();
                eventBean.shootEndDate = tv_endDate.getText().toString();
                eventBean.startSeriesNo = startSeriesNo;
                eventBean.endSeriesNo = endSeriesNo;
                eventBean.startViewNo = startViewNo;
                eventBean.endViewNo = endViewNo;
                eventBean.major = major;
                eventBean.shootLocation = filmedIdS;
                eventBean.remark = et_remark.getText().toString();
                // Any subscriber registered on the default bus for AfterPlayShowEventBean receives
                // the filter before this screen closes.
                EventBus.getDefault().post(eventBean);
                finish();
                break;
        }
    }

    /**
     * Builds a two-level picker with series numbers first and the chosen series' views second. For
     * example, series A with views 1 and 2 plus series B with view 3 gives series [A, B] and views
     * [[1, 2], [3]]; picking (1, 0) selects B, view 3.
     */
    private void showSeriesView() {
        if (series != null) {
            series.clear();
        }
        if (views != null) {
            views.clear();
        }
        for (int i = 0; i < seriesNoDtoList.size(); i++) {
            series.add(seriesNoDtoList.get(i).getSeriesNo());
            viewS = new ArrayList<>();
            for (int j = 0; j < seriesNoDtoList.get(i).getViewNoDtoList().size(); j++) {
                viewS.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
            views.add(viewS);
        }
        OptionsPickerView view = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (seriesViewState == 1) {
                    startSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    startViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();
                    // crewType is read again from preferences here, which is the same source
                    // fillData used. The picked text uses " - " with spaces, while fillData joins
                    // with "-".
                    if (SharedPreferencesUtils.getString(
                            AfterPlayShaiXuanAct.this, SharedPreferencesUtils.crewType, "").equals("1") ||
                            SharedPreferencesUtils.getString(
                                    AfterPlayShaiXuanAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo()+" - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    } else {
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                } else if (seriesViewState == 2) {
                    endSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    endViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();
                    if (SharedPreferencesUtils.getString(
                            AfterPlayShaiXuanAct.this, SharedPreferencesUtils.crewType, "").equals("1") ||
                            SharedPreferencesUtils.getString(
                                    AfterPlayShaiXuanAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo()+" - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    } else {
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                }
                // Logs the picked series, view and view id for debugging.
                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(options1).getSeriesNo() + "---" +
                        seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo() + "---" +
                        seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewId());
            }
        })
                .setTitleText("请选择集场")//标题
                .setDividerColor(getResources().getColor(R.color.hui_zi))//分割线的颜色
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        view.setPicker(series, views);//二级选择器
        view.show();
    }

    /**
     * Flattens every view of every series into one single-column list, in series order. series is
     * filled too but is not handed to this picker.
     */
    private void showSeriesView1() {
        if (series != null) {
            series.clear();
        }
        if (views != null) {
            views.clear();
        }
        viewS = new ArrayList<>();
        for (int i = 0; i < seriesNoDtoList.size(); i++) {
            series.add(seriesNoDtoList.get(i).getSeriesNo());
            for (int j = 0; j < seriesNoDtoList.get(i).getViewNoDtoList().size(); j++) {
                viewS.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
        }
        OptionsPickerView view = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Maps the flat index back to its series by subtracting each series' view count
                // until the rest fits. For example, with counts 3 and 2 and options1 = 4: 4 ≥ 3
                // gives idx = 1 and s = 1; 1 < 2 stops, so it is the second view of the second
                // series.
                int s = 0;
                int idx = options1;
                while (idx >= seriesNoDtoList.get(s).getViewNoDtoList().size()) {
                    idx -= seriesNoDtoList.get(s).getViewNoDtoList().size();
                    s++;
                }
                if (seriesViewState == 1) {
                    startSeriesNo = seriesNoDtoList.get(s).getSeriesNo();
                    startViewNo = seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo();
                    // onClick calls this method only for crew types other than "1" and "2", so the
                    // view-only text branch is the one taken.
                    if (crewType.equals("1") || crewType.equals("2")) {
                        tv_startSeriesView.setText(seriesNoDtoList.get(s).getSeriesNo()+" - "+seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo());
                    }else {
                        tv_startSeriesView.setText(seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo());
                    }
                } else if (seriesViewState == 2) {
                    endSeriesNo = seriesNoDtoList.get(s).getSeriesNo();
                    endViewNo = seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo();
                    if (crewType.equals("1") || crewType.equals("2")) {
                        tv_endSeriesView.setText(seriesNoDtoList.get(s).getSeriesNo()+" - "+seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo());
                    }else {
                        tv_endSeriesView.setText(seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo());
                    }
                }
                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(s).getSeriesNo() + "---" +
                        seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewNo() + "---" +
                        seriesNoDtoList.get(s).getViewNoDtoList().get(idx).getViewId());
            }
        })
                .setTitleText("请选择场次")//标题
                .setDividerColor(getResources().getColor(R.color.hui_zi))//分割线的颜色
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        view.setPicker(viewS);//一级选择器
        view.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 from the matching request is handled. Any other answer leaves the
        // earlier values in place.
        if (requestCode == 300 && resultCode == 20) {//主场景
            majorList = data.getStringArrayListExtra("filmed");
            if (majorList == null || majorList.size() <= 0) {
                major = "";
            } else {
                // Joins the picked names with commas; for example, [A, B, C] gives "A,B,C".
                // majorList is kept so the next launch passes these picks back to the child.
                for (int i = 0; i < majorList.size(); i++) {
                    if (i == 0) {
                        major = majorList.get(0);
                    } else {
                        major = major + "," + majorList.get(i);
                    }
                }
            }
            tv_major.setText(major);
            Log.e("xxx", "选择的主场景---" + major);
        } else if (requestCode == 200 && resultCode == 20) {//拍摄地
            // Location names are joined the same way, for display only.
            locationList = data.getStringArrayListExtra("filmed");
            if (locationList == null || locationList.size() <= 0) {
                shootLocation = "";
            } else {
                for (int i = 0; i < locationList.size(); i++) {
                    if (i == 0) {
                        shootLocation = locationList.get(0);
                    } else {
                        shootLocation = shootLocation + "," + locationList.get(i);
                    }
                }
            }
            tv_location.setText(shootLocation);
            // Ids come in a separate "filmedId" list and are joined into filmedIdS, which is what
            // confirm sends. An empty or missing list empties it.
            filmedId = data.getStringArrayListExtra("filmedId");
            if (filmedId == null || filmedId.size() <= 0) {
                filmedIdS = "";
            } else {
                for (int i = 0; i < filmedId.size(); i++) {
                    if (i == 0) {
                        filmedIdS = filmedId.get(0);
                    } else {
                        filmedIdS = filmedIdS + "," + filmedId.get(i);
                    }
                }
            }
            Log.e("xxx", "选择的拍摄地---" + shootLocation);
            Log.e("xxx", "选择的拍摄地---" + shootLocation);
        }
    }

    /**
     * shootLocation holds the comma-joined location names shown in tv_location. remark holds the
     * Intent's remark and is used only to fill et_remark.
     */
    private String shootLocation;
    private String remark;

    /**
     * Switches between three panels: 0 loading, 1 content, 2 reload. Any other value changes
     * nothing. The panel views are looked up on the first call and kept afterwards.
     */
    private void setShowPageLaoyout(int state) {
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (state == 0) {//显示默认
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (state == 1) {//现实整个界面
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (state == 2) {//显示重新加载
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * intent1 is reused for both child-screen launches. locationList and majorList keep the last
     * returned picks. getDateType is 1 for start and 2 for end. hd is the one shared date dialog.
     */
    private Intent intent1;
    private ArrayList<String> locationList, majorList;
    private int getDateType;
    private DateDailog hd;
    private String filmedIdS = "";
    private ArrayList<String> filmedId;

    /**
     * The dialog is built on the first call only, with that call's beginTime, and is reused
     * afterwards. Its listener reads getDateType when it fires, so one dialog serves both date
     * fields.
     */
    private void pickDate(final String beginTime) {//选择时间
        if (hd == null) {
            Calendar.getInstance();
            hd = new DateDailog(
                    this,
                    beginTime, true, true);
            hd.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    hd.dismiss();
                    if (getDateType == 1) {
                        tv_startDate.setText(date);
                    } else if (getDateType == 2) {
                        tv_endDate.setText(date);
                    }

                    // Dates are compared as strings. That matches calendar order when both share
                    // the dialog's fixed-width year-month-day layout.
                    String begin = tv_startDate.getText().toString();
                    String end = tv_endDate.getText().toString();
                    int compare = begin.compareTo(end);
                    // A start date after the end date is rejected by clearing only the field just
                    // set, so the other field keeps its value.
                    if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end) && compare > 0)//开始时间大于结束时间
                    {
                        MyToastUtil.showToast(AfterPlayShaiXuanAct.this, "开始日期需小于等于结束日期");
                        if (getDateType == 1) {
                            tv_startDate.setText("");
                        } else if (getDateType == 2) {
                            tv_endDate.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    // Clearing empties only the field the dialog was opened for.
                    hd.dismiss();
                    if (getDateType == 1) {
                        tv_startDate.setText("");
                    } else if (getDateType == 2) {
                        tv_endDate.setText("");
                    }
                }
            });
        }
        hd.show();
    }
}
