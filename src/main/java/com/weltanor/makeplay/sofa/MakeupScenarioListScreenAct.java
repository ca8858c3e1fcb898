/*
 * Lets the user build a filter for the makeup scene list and hands it back through EventBus.
 * fillData first restores the current criteria from the launching Intent into fields and views,
 * then getSeriesView fetches the series/scene tree and, when it finishes, chains to getViewFilter
 * for the atmosphere, interior/exterior, special-remind and shoot-location option lists. Each row
 * opens a picker: the two-level series/scene picker, a PickerViewPop list whose choice comes back
 * in onEventMainThread, or a selection activity whose result arrives in onActivityResult. The
 * confirm button posts the criteria fields in one MakeUpScenarioListEventBean and closes, while
 * reset only clears fields and views.
 */
package com.weltanor.makeplay.sofa;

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
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioListEventBean;
import com.weltanor.makeplay.sofa.bean.MakeupScenarioListScreenEventBean;
import com.weltanor.makeplay.sofa.bean.SeriesViewBean;
import com.weltanor.makeplay.sofa.bean.ViewFilterBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.PickerViewPop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 化妆场景筛选
 */

public class MakeupScenarioListScreenAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Views are bound in initView. tv_startSeriesView and tv_endSeriesView show either
     * series-scene or scene-only text, depending on the crew type stored in SharedPreferences.
     */
    private TextView tv_title, tv_action, tv_startSeriesView, tv_endSeriesView, tv_atmosphere, tv_site, tv_specialRemind, tv_major, tv_location;
    private RelativeLayout rl_back;
    /**
     * ll_loading, ll_content and ll_reload are not looked up in initView. setShowPageLaoyout finds
     * them on its first call, while ll_loading is still null.
     */
    private LinearLayout ll_atmosphere, ll_site, ll_specialRemind, ll_majorView, ll_locationView, ll_loading, ll_content, ll_reload;
    private Button bt_set, bt_Yes;
    /**
     * Found lazily together with the page layouts. Its click listener is set only after
     * getViewFilter reports an error.
     */
    private TextView tv_reload;
    private EditText et_explain;

    private int loadNum = 0;
    //筛选条件
    private String startSeriesNo = "", endSeriesNo = "", startViewNo = "", endViewNo = "";
    /**
     * Current criteria. atmosphere holds the selected id and atmosphereName its display value,
     * while major and shootLocation are comma-joined lists. fillData may set each to null when the
     * Intent lacks the extra, and the TextUtils.isEmpty checks treat null like empty.
     */
    private String major = "", site = "", specialRemind = "", mainContent = "", atmosphere = "", atmosphereName = "", shootLocation = "";
    /**
     * Comma-joined ids returned alongside the shoot-location names, e.g. ids ["a","b"] become
     * "a,b". They are sent on confirm but never shown.
     */
    private String filmedIdS = "";

    //集场
    private TextView tv_qujian;
    /**
     * Stays null until getSeriesView succeeds. Until then the range taps show a toast instead of
     * opening the picker.
     */
    private List<SeriesViewBean.SeriesNoDtoListBean> seriesNoDtoList; //集场
    //高级查询
    private List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean> shootLocationList;
    /**
     * Filled from the first element of the filter DTO list in getViewFilter. They stay null if
     * that request fails, and the matching row taps then show a toast.
     */
    private List<ViewFilterBean.ViewFilterDtoBean.AtmosphereListBean> atmosphereList;
    private List<String> siteList, specialRemindList;
    //选择器
    private int seriesViewState = 0; //集场选择状态  1:开始集场  2：结束集场
    /**
     * Parallel picker data rebuilt by showSeriesView. series.get(i) is the series number of
     * seriesNoDtoList entry i, and views.get(i) holds that entry's scene numbers, so picker
     * indices map straight back into seriesNoDtoList.
     */
    private ArrayList<String> series = new ArrayList<>();
    /**
     * Scratch list reassigned for each series inside the showSeriesView loop; each instance ends
     * up in views.
     */
    private ArrayList<String> view;
    private ArrayList<ArrayList<String>> views = new ArrayList<>();
    //其他选择
    private ArrayList<String> qiFen = new ArrayList<>();
    /**
     * Selections are kept as lists so they can be passed back to the selection activities as
     * preselected items under the "filmed" extra.
     */
    private ArrayList<String> majorList = new ArrayList<>();
    private ArrayList<String> locationList = new ArrayList<>();
    /**
     * Last id list from the shoot-location result; it is joined into filmedIdS.
     */
    private ArrayList<String> filmedId;

    @Override
    protected void initView() {
        // Inflates the layout. Listeners are attached separately in setListener, so each view used
        // there must be found here first.
        setContentView(R.layout.activity_makeup_scenario_list_screen);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("筛选");
        tv_action = (TextView) findViewById(R.id.tv_action);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_startSeriesView = (TextView) findViewById(R.id.tv_startSeriesView);
        tv_endSeriesView = (TextView) findViewById(R.id.tv_endSeriesView);
        ll_atmosphere = (LinearLayout) findViewById(R.id.ll_atmosphere);
        tv_atmosphere = (TextView) findViewById(R.id.tv_atmosphere);
        ll_site = (LinearLayout) findViewById(R.id.ll_site);
        tv_site = (TextView) findViewById(R.id.tv_site);
        ll_specialRemind = (LinearLayout) findViewById(R.id.ll_specialRemind);
        tv_specialRemind = (TextView) findViewById(R.id.tv_specialRemind);
        ll_majorView = (LinearLayout) findViewById(R.id.ll_majorView);
        tv_major = (TextView) findViewById(R.id.tv_major);
        ll_locationView = (LinearLayout) findViewById(R.id.ll_locationView);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_explain = (EditText) findViewById(R.id.et_explain);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_Yes = (Button) findViewById(R.id.bt_Yes);
        tv_qujian = (TextView) findViewById(R.id.tv_qujian);
    }

    @Override
    protected void setListener() {
        // The single onClick handler dispatches all these views by id.
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_startSeriesView.setOnClickListener(this);
        tv_endSeriesView.setOnClickListener(this);
        ll_atmosphere.setOnClickListener(this);
        ll_site.setOnClickListener(this);
        ll_specialRemind.setOnClickListener(this);
        ll_majorView.setOnClickListener(this);
        ll_locationView.setOnClickListener(this);
        bt_set.setOnClickListener(this);
        bt_Yes.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Shows the loading layout until getViewFilter succeeds or fails. This first call also
        // performs the lazy lookup of the page layouts.
        setShowPageLaoyout(0);
        Intent intent = getIntent();
        // Criteria come from the caller, so the screen reopens with the filter currently applied.
        startSeriesNo = intent.getStringExtra("startSeriesNo");
        endSeriesNo = intent.getStringExtra("endSeriesNo");
        startViewNo = intent.getStringExtra("startViewNo");
        endViewNo = intent.getStringExtra("endViewNo");
        atmosphere = intent.getStringExtra("atmosphere");
        atmosphereName = intent.getStringExtra("atmosphereName");
        site = intent.getStringExtra("site");
        specialRemind = intent.getStringExtra("specialRemind");
        major = intent.getStringExtra("major");
        mainContent = intent.getStringExtra("mainContent");
        shootLocation = intent.getStringExtra("shootLocation");
        filmedIdS = intent.getStringExtra("filmedIdS");

        // Crew types "1" and "2" use series plus scene numbers, so the range label and hints show
        // both; any other crew type shows scene numbers only. Example: startSeriesNo "3" with
        // startViewNo "12" shows "3-12" in the first case and "12" in the second.
        if (SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
            tv_qujian.setText("集场区间  :   ");
            tv_startSeriesView.setHint("集-场");
            tv_endSeriesView.setHint("集-场");
            // A side is left blank only when both its series and scene numbers are empty.
            if (TextUtils.isEmpty(startSeriesNo) && TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText("");
            } else {
                tv_startSeriesView.setText(startSeriesNo + "-" + startViewNo);
            }
            if (TextUtils.isEmpty(endSeriesNo) && TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText("");
            } else {
                tv_endSeriesView.setText(endSeriesNo + "-" + endViewNo);
            }
        } else {
            tv_qujian.setText("场次区间  :   ");
            tv_startSeriesView.setHint("场");
            tv_endSeriesView.setHint("场");
            if (TextUtils.isEmpty(startSeriesNo) && TextUtils.isEmpty(startViewNo)) {
                tv_startSeriesView.setText("");
            } else {
                tv_startSeriesView.setText(startViewNo);
            }
            if (TextUtils.isEmpty(endSeriesNo) && TextUtils.isEmpty(endViewNo)) {
                tv_endSeriesView.setText("");
            } else {
                tv_endSeriesView.setText(endViewNo);
            }
        }
        tv_atmosphere.setText(atmosphereName);
        tv_site.setText(site);
        tv_specialRemind.setText(specialRemind);
        //主场景
        if (!TextUtils.isEmpty(major)) {
            for (String s : major.split(",")) {
                majorList.add(s);
            }
        }
        tv_major.setText(major);
        //拍摄地
        if (!TextUtils.isEmpty(shootLocation)) {
            for (String s : shootLocation.split(",")) {
                locationList.add(s);
            }
        }
        tv_location.setText(shootLocation);
        //备注
        et_explain.setText(mainContent);

        // Starts the request chain. getViewFilter runs from this request's onFinished.
        getSeriesView();
    }

    /**
     * Posts crewId and userId from the base activity and stores the series list on success. On a
     * null or unsuccessful response it hides loading and toasts the server message when one
     * exists. onError and onCancelled do nothing.
     */
    private void getSeriesView() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.ji_chang_list);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "筛选获取集场---" + requestParams.toString());
        HttpHelper.commonRequestByPost(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseBean<SeriesViewBean> baseBean = gson.fromJson(result, new TypeToken<BaseBean<SeriesViewBean>>() {
                }.getType());
                if (baseBean == null || !baseBean.success) {
                    hideLoading();
                    if (baseBean != null) {
                        MyToastUtil.showToast(MakeupScenarioListScreenAct.this, baseBean.message);
                    }
                    return;
                }
                SeriesViewBean mSeriesViewBean = baseBean.data;
                seriesNoDtoList = mSeriesViewBean.getSeriesNoDtoList();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Placed in onFinished rather than onSuccess, so the filter options are requested
                // even when the series request fails.
                getViewFilter();
            }
        });

    }

    /**
     * Loads the option lists for atmosphere, site, special remind and shoot location. Any
     * onSuccess switches to the content layout, even for an unsuccessful response; in that case
     * the lists keep their previous values and the server message is toasted. Only onError shows
     * the reload layout.
     */
    private void getViewFilter() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.QUERY_VIEW_FILTER_DTO);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "化妆场景高级查询---" + requestParams.toString());
        HttpHelper.commonRequestByPost(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("xxx", "化妆场景高级查询结果---" + result);
                setShowPageLaoyout(1);
                Gson gson = new Gson();
                BaseBean<ViewFilterBean> baseBean = gson.fromJson(result, new TypeToken<BaseBean<ViewFilterBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // Reading element 0 requires the filter list to hold at least one entry.
                    siteList = baseBean.data.getViewFilterDto().get(0).getSiteList();
                    specialRemindList = baseBean.data.getViewFilterDto().get(0).getSpecialRemindList();
                    atmosphereList = baseBean.data.getViewFilterDto().get(0).getAtmosphereList();
                    shootLocationList = baseBean.data.getViewFilterDto().get(0).getShootLocationList();
                } else {
                    hideLoading();
                    if (baseBean != null) {
                        MyToastUtil.showToast(MakeupScenarioListScreenAct.this, baseBean.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setShowPageLaoyout(2);
                // Retrying re-runs only this request, not getSeriesView.
                tv_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowPageLaoyout(0);
                        getViewFilter();
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //开始集场
            case R.id.tv_startSeriesView:
                // The range pickers need the series list. seriesViewState records which end the
                // coming selection will fill.
                if (seriesNoDtoList == null || seriesNoDtoList.size() <= 0) {
                    MyToastUtil.showToast(this, "暂无集场");
                    return;
                }
                seriesViewState = 1;
                showSeriesView();
                break;
            //结束集场
            case R.id.tv_endSeriesView:
                if (seriesNoDtoList == null || seriesNoDtoList.size() <= 0) {
                    MyToastUtil.showToast(this, "暂无集场");
                    return;
                }
                seriesViewState = 2;
                showSeriesView();
                break;
            //气氛
            case R.id.ll_atmosphere:
                if (atmosphereList == null) {
                    MyToastUtil.showToast(this, "暂无气氛信息");
                    return;
                }
                // qiFen is rebuilt from atmosphereList on each tap, so positions in the popup line
                // up with atmosphereList, which onEventMainThread indexes with rolesIndex.
                if (qiFen != null) {
                    qiFen.clear();
                }
                for (ViewFilterBean.ViewFilterDtoBean.AtmosphereListBean atmosphereListBean : atmosphereList) {
                    qiFen.add(atmosphereListBean.getValue());
                }
                PickerViewPop.showPopupWindow(this, qiFen, getWindowManager(), 2, "请选择气氛");
                break;
            //内外
            case R.id.ll_site:
                // Site and special-remind lists are already strings, so they go to the popup
                // directly.
                if (siteList == null) {
                    MyToastUtil.showToast(this, "暂无内外信息");
                    return;
                }
                PickerViewPop.showPopupWindow(this, siteList, getWindowManager(), 3, "请选择内外");
                break;
            //特别提醒
            case R.id.ll_specialRemind:
                if (specialRemindList == null) {
                    MyToastUtil.showToast(this, "暂无特别提醒信息");
                    return;
                }
                PickerViewPop.showPopupWindow(this, specialRemindList, getWindowManager(), 4, "请选择特别提醒");
                break;
            //主场景
            case R.id.ll_majorView:
                // Request code 300 routes the result to the main-scene branch of onActivityResult.
                // Current choices are sent as "filmed" only when the list is non-empty.
                Intent intent2 = new Intent(this, LocationsShaiXuanAct.class);
                intent2.putExtra("ping", 1);
                if (majorList != null && majorList.size() > 0) {
                    intent2.putExtra("filmed", majorList);
                }
                startActivityForResult(intent2, 300);
                break;
            //拍摄地
            case R.id.ll_locationView:
                if (shootLocationList == null) {
                    MyToastUtil.showToast(this, "暂无拍摄地！");
                    return;
                }
                // Request code 200 pairs with the shoot-location branch, which also reads the ids
                // back into filmedIdS.
                Intent intent = new Intent(this, ShootLocationShaiXuanAct.class);
                intent.putExtra("ping", 1);
                if (locationList != null && locationList.size() > 0) {
                    intent.putExtra("filmed", locationList);
                }
                startActivityForResult(intent, 200);
                break;
            //重置
            case R.id.bt_set:
                // Reset clears fields and views but neither posts an event nor closes, so the
                // caller sees the cleared filter only after confirm. With everything just emptied,
                // the range checks below choose the blank text.
                startSeriesNo = "";
                endSeriesNo = "";
                startViewNo = "";
                endViewNo = "";
                atmosphere = "";
                atmosphereName = "";
                site = "";
                specialRemind = "";
                major = "";
                mainContent = "";
                shootLocation = "";
                filmedIdS = "";
                // New empty lists replace the old ones, so the next picker launch sends no
                // preselection.
                majorList = new ArrayList<>();
                locationList = new ArrayList<>();
                if (TextUtils.isEmpty(startSeriesNo) && TextUtils.isEmpty(startViewNo)) {
                    tv_startSeriesView.setText("");
                } else {
                    tv_startSeriesView.setText(startSeriesNo + "-" + startViewNo);
                }
                if (TextUtils.isEmpty(endSeriesNo) && TextUtils.isEmpty(endViewNo)) {
                    tv_endSeriesView.setText("");
                } else {
                    tv_endSeriesView.setText(endSeriesNo + "-" + endViewNo);
                }
                tv_atmosphere.setText(atmosphereName);
                tv_site.setText(site);
                tv_specialRemind.setText(specialRemind);
                tv_major.setText(major);
                tv_location.setText(shootLocation);
                et_explain.setText(mainContent);
                break;
            //确定
            case R.id.bt_Yes:
                // The box text is always taken, so an empty box clears the remark filter.
                mainContent = et_explain.getText().toString();
                // The event carries the criteria in raw form: series and scene numbers separately,
                // atmosphere as both id and name, and the comma-joined major, location and id
                // strings.
                MakeUpScenarioListEventBean makeUpScenarioListEventBean = new MakeUpScenarioListEventBean();
                makeUpScenarioListEventBean.startSeriesNo = startSeriesNo;
                makeUpScenarioListEventBean.endSeriesNo = endSeriesNo;
                makeUpScenarioListEventBean.startViewNo = startViewNo;
                makeUpScenarioListEventBean.endViewNo = endViewNo;
                makeUpScenarioListEventBean.major = major;
                makeUpScenarioListEventBean.site = site;
                makeUpScenarioListEventBean.atmosphereName = atmosphereName;
                makeUpScenarioListEventBean.specialRemind = specialRemind;
                makeUpScenarioListEventBean.mainContent = mainContent;
                makeUpScenarioListEventBean.atmosphere = atmosphere;
                makeUpScenarioListEventBean.shootLocation = shootLocation;
                makeUpScenarioListEventBean.filmedIdS = filmedIdS;

                EventBus.getDefault().post(makeUpScenarioListEventBean); //发送筛选条件标志
                finish();
                break;
        }
    }

    /**
     * 选择集场
     */
    private void showSeriesView() {
        // Clearing first keeps repeated openings from appending the same series again.
        if (series != null) {
            series.clear();
        }
        if (views != null) {
            views.clear();
        }
        // Example: entries (series "1", scenes "1","2") and (series "2", scene "1") give series
        // [1, 2] and views [[1, 2], [1]]. Selecting options1 = 0 and option2 = 1 then yields
        // series "1", scene "2".
        for (int i = 0; i < seriesNoDtoList.size(); i++) {
            series.add(seriesNoDtoList.get(i).getSeriesNo());
            view = new ArrayList<>();
            for (int j = 0; j < seriesNoDtoList.get(i).getViewNoDtoList().size(); j++) {
                view.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
            views.add(view);
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // seriesViewState, set in onClick, decides whether the start or the end pair is
                // written; state 0 writes nothing. The shown text uses " - " with spaces, unlike
                // the unspaced form that fillData builds.
                if (seriesViewState == 1) {
                    startSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    startViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();
                    if (SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    } else {
                        tv_startSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                } else if (seriesViewState == 2) {
                    endSeriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                    endViewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();
                    if (SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(MakeupScenarioListScreenAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    } else {
                        tv_endSeriesView.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                    }
                }
                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(options1).getSeriesNo() + "---"
                        + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo() + "---"
                        + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewId());
                //返回的分别是三个级别的选中位置
            }
        }).setTitleText("请选择集场")
                .setDividerColor(getResources().getColor(R.color.hui_zi))
                .setOutSideCancelable(true)
                .build();

        // Two-level setup: the second column follows views.get(options1), which is why option2
        // indexes that series' scene list.
        pvCustomOptions.setPicker(series, views);
        pvCustomOptions.show();
    }

    //Eventbus接收
    public void onEventMainThread(MakeupScenarioListScreenEventBean makeupScenarioListScreenEventBean) {
        // actionCode picks which option list rolesIndex refers to: 1 is atmosphere (storing both
        // name and id), 2 is site, 3 is special remind. The index is applied to the lists loaded
        // in getViewFilter.
        if (makeupScenarioListScreenEventBean.actionCode == 1) {
            atmosphereName = atmosphereList.get(makeupScenarioListScreenEventBean.rolesIndex).getValue();
            tv_atmosphere.setText(atmosphereList.get(makeupScenarioListScreenEventBean.rolesIndex).getValue());
            atmosphere = atmosphereList.get(makeupScenarioListScreenEventBean.rolesIndex).getId();
        } else if (makeupScenarioListScreenEventBean.actionCode == 2) {
            tv_site.setText(siteList.get(makeupScenarioListScreenEventBean.rolesIndex));
            site = siteList.get(makeupScenarioListScreenEventBean.rolesIndex);
        } else if (makeupScenarioListScreenEventBean.actionCode == 3) {
            tv_specialRemind.setText(specialRemindList.get(makeupScenarioListScreenEventBean.rolesIndex));
            specialRemind = specialRemindList.get(makeupScenarioListScreenEventBean.rolesIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 is taken. Any other result, such as leaving without confirming,
        // keeps the previous choice.
        if (requestCode == 300 && resultCode == 20) {
            majorList = data.getStringArrayListExtra("filmed");
            if (majorList != null && majorList.size() > 0) {
                // Joins the returned names with commas, e.g. [A, B, C] gives "A,B,C". A null or
                // empty list clears major.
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
        } else if (requestCode == 200 && resultCode == 20) {
            locationList = data.getStringArrayListExtra("filmed");
            // Same joining as for the main scene. A null or empty list clears shootLocation and
            // the shown text.
            if (locationList != null && locationList.size() > 0) {
                for (int i = 0; i < locationList.size(); i++) {
                    if (i == 0) {
                        shootLocation = locationList.get(0);
                    } else {
                        shootLocation = shootLocation + "," + locationList.get(i);
                    }
                }
            } else {
                shootLocation = "";
            }
            tv_location.setText(shootLocation);

            // Ids arrive in a separate "filmedId" extra and are joined the same way, e.g.
            // ["7","9"] gives "7,9". An absent or empty list clears filmedIdS.
            filmedId = data.getStringArrayListExtra("filmedId");
            if (filmedId != null && filmedId.size() > 0) {
                for (int i = 0; i < filmedId.size(); i++) {
                    if (i == 0) {
                        filmedIdS = filmedId.get(0);
                    } else {
                        filmedIdS = filmedIdS + "," + filmedId.get(i);
                    }
                }
            } else {
                filmedIdS = "";
            }
            Log.e("xxx", "选择的拍摄地---" + shootLocation);
        }
    }

    // 0: 加载中  1: 内容  2: 重新加载
    private void setShowPageLaoyout(int pageFlag) {
        // Shows exactly one of loading (0), content (1) and reload (2); other values change
        // nothing. The null check on ll_loading doubles as the lazy lookup, so the first call must
        // come after setContentView in initView.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (pageFlag == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (pageFlag == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (pageFlag == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
