/*
 * Shows a crew's master shooting plan as a grid, with dates across the top, shooting locations
 * down the left and per-group bars drawn by Filmed_GridProgress. initView inflates and binds the
 * views, and onViewCreated attaches the click handlers and fires the first getShootLocation
 * request. On success, the request callback turns the date list into month headers and location
 * rows, then calls getProgress to turn each group's shoot dates into pixel coordinates for the
 * grid. The filter screen is started for a result, and its selection comes back as a comma-joined
 * location string that drives the next request. setShowPageLaoyout switches among the loading,
 * content and reload panes, and loadNum, reset before each request, decides whether a failure
 * shows the reload pane.
 */
package com.weltanor.makeplay.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DateBeanFilmed;
import com.weltanor.makeplay.bean.FilmedABean;
import com.weltanor.makeplay.bean.FilmedAllLocations;
import com.weltanor.makeplay.bean.GroupViewBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.ListViewHeightUtils;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.Filmed_GridProgress;
import com.weltanor.makeplay.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 总计划主界面
 */

public class MasterShotPlanFg extends BaseFragment {
    /**
     * Root view inflated in initView; setShowPageLaoyout looks up its panes inside it on first
     * use, so it must exist before that call.
     */
    private View mView;
    /**
     * Legend rows for groups A to E and the single group, registered by name in groupViewList;
     * filmed_choose is the header container whose height is fixed in initView.
     */
    private LinearLayout ll_AGroup, ll_BGroup, ll_CGroup, ll_DGroup, ll_EGroup, ll_DanGroup, filmed_choose;

    /**
     * Header cell above the location column; initView gives it a fixed height of 140 pixels.
     */
    private TextView filmed_title;
    //标题与内容的横向滚动互相同步
    private MyHorizontalScrollView title_horizontalSv, content_horizontalSv;
    private ImageView image_tu;
    private ListView filmed_left_listView;
    private Filmed_GridProgress filmed_gridProgress;
    /**
     * dateList holds the server's date strings in column order; allMonth holds the month part of
     * each, duplicates included, and is reduced to distinct months in the month list.
     */
    private List<String> dateList, allMonth;
    /**
     * Last parsed response, replaced on every successful callback.
     */
    private BaseBean<FilmedAllLocations> ob;
    private RecyclerView filmed_month;
    private TextView filmed_shaiXuan;

    //拍摄地名称列表
    private List<String> charActorLocationList;
    /**
     * ll wraps the grid and is shown only when dates exist, layout_content_top is the empty layout
     * shown otherwise, and image_heng opens the location progress screen.
     */
    private LinearLayout image_heng, ll, layout_content_top;
    /**
     * dayList holds one "MM,dd" key per date column in dateList order, so an index into it is the
     * column used for X coordinates in getProgress; month holds the distinct months in first-seen
     * order.
     */
    private List<String> dayList, month;
    /**
     * One entry per distinct month with its days, given to FilmedDateAdapter for the header row.
     */
    private List<DateBeanFilmed> beanFilmeds;

    /**
     * Comma-joined locations chosen on the filter screen; the empty string means no filter, and
     * the reload button and progress screen read this value.
     */
    private String shootPlace = "";
    /**
     * Bar coordinates per group, appended by getProgress and handed to the matching calculate
     * method of the grid view; only setAllListNull empties them.
     */
    private List<FilmedABean> aList = new ArrayList<>(), bList = new ArrayList<>(), cList = new ArrayList<>(),
            dList = new ArrayList<>(), eList = new ArrayList<>(), danList = new ArrayList<>();
    //加载页面
    private LinearLayout ll_loading, ll_content, ll_reload;
    //重新加载
    private TextView tv_reload;
    /**
     * Counts requests finished since the last reset to 0; a failure shows the reload pane only
     * while it is still 0.
     */
    private int loadNum = 0;
    private LinearLayout layout_content_top3;

    /**
     * Pairs each group name with its legend row; the names must equal the server's groupName
     * strings for setGroupViewVisible to find a row.
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();
    // 选中的拍摄地点
    private ArrayList<String> filmed = null;


    /**
     * Binds every view used later; the early setShowPageLaoyout(0) call also binds tv_reload and
     * layout_content_top, which onViewCreated and the success callback rely on being non-null.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup layout_fragment_content, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filmedplan_layout, null);
        loadNum = 0;
        setShowPageLaoyout(0);
        filmed_choose = (LinearLayout) mView.findViewById(R.id.filmed_choose);
        ViewGroup.LayoutParams layoutParams = filmed_choose.getLayoutParams();
        // Header row and title cell get fixed pixel heights (118 here, 140 below) set in code
        // rather than from the layout.
        layoutParams.height = 118;
        filmed_choose.setLayoutParams(layoutParams);
        ll_AGroup = (LinearLayout) mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = (LinearLayout) mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = (LinearLayout) mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = (LinearLayout) mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = (LinearLayout) mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = (LinearLayout) mView.findViewById(R.id.ll_DanGroup);
        // Runs after the six legend rows are found, since addGroupView stores those references.
        addGroupView();
        ll = (LinearLayout) mView.findViewById(R.id.ll);
        image_heng = (LinearLayout) mView.findViewById(R.id.image_Heng);
        image_tu = (ImageView) mView.findViewById(R.id.image_tu);
        filmed_title = (TextView) mView.findViewById(R.id.filmed_null_title);
        filmed_title.setHeight(140);
        image_tu.setBackgroundResource(R.mipmap.icon_xuanzhuan);
        title_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.content_horizontalSv);
        // Each scroll view is handed the other, so the link works in both directions.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);
        filmed_left_listView = (ListView) mView.findViewById(R.id.filmed_left_listView);
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = (Filmed_GridProgress) mView.findViewById(R.id.filmed_gridProgress);
        filmed_shaiXuan = (TextView) mView.findViewById(R.id.filmed_shaiXuan);
        filmed_month = (RecyclerView) mView.findViewById(R.id.filmed_month);
        // Month headers are laid out in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmed_month.setLayoutManager(layoutManager);
        return mView;
    }

    /**
     * Fills groupViewList once per inflation; lookup is by name, so the order of these entries has
     * no effect.
     */
    private void addGroupView() {
        groupViewList.add(new GroupViewBean("A组", ll_AGroup));
        groupViewList.add(new GroupViewBean("B组", ll_BGroup));
        groupViewList.add(new GroupViewBean("C组", ll_CGroup));
        groupViewList.add(new GroupViewBean("D组", ll_DGroup));
        groupViewList.add(new GroupViewBean("E组", ll_EGroup));
        groupViewList.add(new GroupViewBean("单组", ll_DanGroup));
    }

    /**
     * Hides every legend row, so only groups present in the next response are shown again by
     * setGroupViewVisible.
     */
    private void setViewGone() {
        for (GroupViewBean groupViewBean : groupViewList) {
            groupViewBean.linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each registered row whose name equals groupName exactly; an unknown name changes
     * nothing, and groupName must not be null because equals is called on it.
     */
    private void setGroupViewVisible(String groupName) {
        for (GroupViewBean groupViewBean : groupViewList) {
            if (groupName.equals(groupViewBean.groupViewName)) {
                groupViewBean.linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties the six coordinate lists in place, keeping the same list objects that getProgress
     * appends to.
     */
    private void setAllListNull() {
        if (aList != null || aList.size() > 0) {
            aList.clear();
        }
        if (bList != null || bList.size() > 0) {
            bList.clear();
        }
        if (cList != null || cList.size() > 0) {
            cList.clear();
        }
        if (dList != null || dList.size() > 0) {
            dList.clear();
        }
        if (eList != null || eList.size() > 0) {
            eList.clear();
        }
        if (danList != null || danList.size() > 0) {
            danList.clear();
        }
    }

    /**
     * Listeners are attached here, after initView, because tv_reload is bound during initView's
     * setShowPageLaoyout call; the first load sends null as the location filter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the filter screen for a result with request code 100, which onActivityResult
        // checks; the current selection is sent only when it is non-empty.
        filmed_shaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationsShaiXuanAct.class);
                intent.putExtra("ping", 1);
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                startActivityForResult(intent, 100);
            }
        });
        // Opens the progress screen with the current filter string and selection, each added only
        // when set.
        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationsProgressAct.class);
                if (!shootPlace.equals("") && shootPlace != null) {
                    intent.putExtra("shootPlace", shootPlace);
                }
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                getActivity().startActivity(intent);
            }
        });
        // Retries with the stored filter, sending null instead of an empty string; resetting
        // loadNum lets a second failure show the reload pane again.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getShootLocation(shootPlace.equals("") ? null : shootPlace);
            }
        });
        getShootLocation(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 20 is handled; any other result leaves the page
        // unchanged.
        if (requestCode == 100 && resultCode == 20) {
            loadNum = 0;
            setShowPageLaoyout(0);
            // Replaces the stored selection with the list returned by the filter screen.
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed.size() > 0 && filmed != null) {
                int size = filmed.size();
                // Joins the names with commas, e.g. ["X","Y","Z"] becomes "X,Y,Z"; index 0
                // overwrites the previous value, so an older selection does not carry over.
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        shootPlace = filmed.get(0);
                    } else {
                        shootPlace = shootPlace + "," + filmed.get(i);
                    }
                }
                // With a non-empty joined string, old bars and legend rows are cleared before the
                // filtered plan is requested.
                if (!shootPlace.equals("") && shootPlace != null) {
                    setAllListNull();
                    setViewGone();
                    getShootLocation(shootPlace);
                } else {
                    // Reached only if the joined string is empty; requests the plan with an empty
                    // filter.
                    getShootLocation("");
                }
            } else {
                // An empty selection drops the filter, clears old bars and legend rows, and
                // requests the plan with an empty filter.
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }
        }
    }

    /**
     * Posts crew id, user id and the location filter; the parameter hides the field of the same
     * name, so the argument is sent, not the stored filter. Success rebuilds headers, rows and
     * bars, while an error or unsuccessful response shows the reload pane.
     */
    private void getShootLocation(String shootPlace) {
        RequestParams requestParams = new RequestParams(AppRequestUrl.ObtainPlanListByLocation);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("locations", shootPlace);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Shows the reload pane only while loadNum is 0, meaning no request has finished
                // since the last reset.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            // Cancellation changes no pane.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                ob = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<FilmedAllLocations>>() {
                        }.getType());
                // When parsing gives null or success is false, the reload page is shown.
                if (ob != null && ob.success) {
                    // dateList defines the grid columns, and locationList holds the groups, each
                    // with its locations and their shoot dates.
                    dateList = ob.data.getDateList();
                    List<FilmedAllLocations.LocationListBean> locationList = ob.data.getLocationList();
                    // With no dates, only the empty layout is shown.
                    if (dateList.size() == 0) {
                        // Empty schedule: the grid is hidden and the empty layout shown, and the
                        // content pane is still selected so the empty layout is visible.
                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                        setShowPageLaoyout(1);
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        layout_content_top.setVisibility(View.GONE);
                        // Fresh lists on each success, so data from an earlier response does not
                        // mix in.
                        allMonth = new ArrayList<>();
                        dayList = new ArrayList<>();
                        beanFilmeds = new ArrayList<>();
                        // This local count, also named ll, hides the field ll for the rest of the
                        // block; it is the number of date columns.
                        int ll = dateList.size();
                        for (int i = 0; i < ll; i++) {
                            // Each entry is read as year-month-day split on '-', so it needs at
                            // least three parts: an entry of the form yyyy-MM-dd puts MM into
                            // allMonth and "MM,dd" into dayList.
                            String[] strings = dateList.get(i).split("-");
                            allMonth.add(strings[1]);
                            dayList.add(strings[1] + "," + strings[2]);
                        }
                        month = new ArrayList<>();
                        int mm = allMonth.size();
                        // Keeps the first occurrence of each month in order, e.g. months A, A, B
                        // become [A, B]; only the month part is compared, so the same month in
                        // different years becomes one entry.
                        for (int i = 0; i < mm; i++) {
                            if (!month.contains(allMonth.get(i))) {
                                month.add(allMonth.get(i));
                            }
                        }
                        int jj = month.size();
                        // For each distinct month, collects the day part of every date in that
                        // month in dateList order, so two dates in one month give a two-item days
                        // list; i runs from 1, hence the i - 1 indexing.
                        for (int i = 1; i <= jj; i++) {
                            DateBeanFilmed dateBeanFilmed = new DateBeanFilmed();
                            dateBeanFilmed.months = month.get(i - 1);
                            List<String> days = new ArrayList<>();
                            for (int j = 0; j < ll; j++) {
                                String[] yue = dateList.get(j).split("-");
                                if (yue[1].equals(month.get(i - 1))) {
                                    days.add(yue[2]);
                                }
                            }
                            dateBeanFilmed.days = days;
                            beanFilmeds.add(dateBeanFilmed);
                        }
                        // Builds the month header row from the grouped months and days.
                        FilmedDateAdapter dateAdapter = new FilmedDateAdapter(getContext(), beanFilmeds);
                        Log.e("数据", "" + beanFilmeds);
                        filmed_month.setAdapter(dateAdapter);
                        // Gathers location names from every group in response order, and each
                        // group met also gets its legend row shown.
                        charActorLocationList = new ArrayList<>();
                        for (FilmedAllLocations.LocationListBean locationListBean : locationList) {
                            String groupName = locationListBean.getGroupName();
                            setGroupViewVisible(groupName);
                            List<FilmedAllLocations.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                            int kk = groupList.size();
                            for (int i = 0; i < kk; i++) {
                                charActorLocationList.add(groupList.get(i).getLocationName());
                            }
                        }
                        // The list as left after this call fixes each location's row index q,
                        // which getProgress uses for Y, so getProgress must run after it.
                        StrUtil.removeSame(charActorLocationList);
                        getProgress(locationList);
                        // The grid is 84 px per date column and 114 px per location row, e.g. 10
                        // dates and 5 locations give 840 by 570; getProgress steps its coordinates
                        // by the same 84 and 114, so these must change together.
                        filmed_gridProgress.setWithHeight(dateList.size() * 84, charActorLocationList.size() * 114, charActorLocationList.size(), dateList.size());
                        // requestLayout lets the new size be measured, and invalidate redraws the
                        // bars.
                        filmed_gridProgress.requestLayout();
                        filmed_gridProgress.invalidate();
                        MyLeftAdapter myLeftAdapter = new MyLeftAdapter(getContext(), charActorLocationList);
                        filmed_left_listView.setAdapter(myLeftAdapter);
                        // Called after the adapter is set, so the height helper sees the location
                        // rows.
                        ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);
                        setShowPageLaoyout(1);
                    }
                } else {
                    // Parsing gave null or success was false.
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Counts each finished request for the loadNum check in myonError.
                loadNum++;
            }
        });
    }

    /**
     * 获取直线的宽 高
     *
     * @param locationList
     */
    private void getProgress(List<FilmedAllLocations.LocationListBean> locationList) {
        // For every location entry with a non-empty shoot date, builds one bar: X is the date's
        // column in dayList and Y is the location's row in charActorLocationList plus a per-group
        // offset. Offsets rise A 10, B 28, C 45, D 65, E 85, single 102, all under the 114 px row
        // height, so the groups stack inside one row. Group names are matched exactly and any
        // other name is skipped; each group's list goes to its own calculate method.
        int size = locationList.size();
        for (int i = 0; i < size; i++) {
            FilmedAllLocations.LocationListBean locationListBean = locationList.get(i);
            String groupName = locationListBean.getGroupName();
            if (groupName.equals("A组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListA = locationListBean.getGroupList();
                int size2 = groupListA.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanA = groupListA.get(j);
                    String locationNameA = groupListBeanA.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListA = groupListBeanA.getLocationNameList();
                    int sizeA = locationNameListA.size();
                    for (int k = 0; k < sizeA; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanA = locationNameListA.get(k);
                        // An entry with a null or empty date adds no bar, and the bean created
                        // above is dropped.
                        if (locationNameListBeanA.getShootDate() != null && !locationNameListBeanA.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanA.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            // A bar spans one column: column v gives startAX = v * 84 and endAX =
                            // (v + 1) * 84, e.g. v = 2 gives 168 to 252. With no matching column
                            // the X fields are not set here; with several matches the last one
                            // wins.
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            // Start and end Y are equal, so the bar is horizontal; for the A
                            // group, row q = 1 gives 114 + 10 = 124.
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameA.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 10;
                                    filmedABean.endAY = q * 114 + 10;
                                }
                            }
                            // One bar per dated entry, so a location with three dates adds three
                            // single-column bars.
                            aList.add(filmedABean);
                        }
                    }
                }
                // Called once per A group entry in locationList, after all its locations are
                // processed, with every bar appended to aList so far.
                filmed_gridProgress.calculateA(aList);
            } else if (groupName.equals("B组")) {
                // Same steps as the A group with a 28 px offset, e.g. row q = 1 gives 142; bars go
                // to bList and calculateB.
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListB = locationListBean.getGroupList();
                int size2 = groupListB.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanB = groupListB.get(j);
                    String locationNameB = groupListBeanB.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListB = groupListBeanB.getLocationNameList();
                    int sizeB = locationNameListB.size();
                    for (int k = 0; k < sizeB; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanB = locationNameListB.get(k);
                        if (locationNameListBeanB.getShootDate() != null && !locationNameListBeanB.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanB.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameB.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 28;
                                    filmedABean.endAY = q * 114 + 28;
                                }
                            }
                            bList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateB(bList);
            } else if (groupName.equals("单组")) {
                // Same steps with the largest offset, 102, e.g. row q = 1 gives 216; bars go to
                // danList and calculateDan.
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListDan = locationListBean.getGroupList();
                int size2 = groupListDan.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanDan = groupListDan.get(j);
                    String locationNameDan = groupListBeanDan.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListDan = groupListBeanDan.getLocationNameList();
                    int sizeDan = locationNameListDan.size();
                    for (int k = 0; k < sizeDan; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanDan = locationNameListDan.get(k);
                        if (locationNameListBeanDan.getShootDate() != null && !locationNameListBeanDan.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanDan.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameDan.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 102;
                                    filmedABean.endAY = q * 114 + 102;
                                }
                            }
                            danList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateDan(danList);
            } else if (groupName.equals("C组")) {
                // Same steps with a 45 px offset, e.g. row q = 1 gives 159; bars go to cList and
                // calculateC.
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListC = locationListBean.getGroupList();
                int size2 = groupListC.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanC = groupListC.get(j);
                    String locationNameC = groupListBeanC.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListC = groupListBeanC.getLocationNameList();
                    int sizeC = locationNameListC.size();
                    for (int k = 0; k < sizeC; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanC = locationNameListC.get(k);
                        if (locationNameListBeanC.getShootDate() != null && !locationNameListBeanC.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanC.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameC.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 45;
                                    filmedABean.endAY = q * 114 + 45;
                                }
                            }
                            cList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateC(cList);
            } else if (groupName.equals("D组")) {
                // Same steps with a 65 px offset, e.g. row q = 1 gives 179; bars go to dList and
                // calculateD.
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListD = locationListBean.getGroupList();
                int size2 = groupListD.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanD = groupListD.get(j);
                    String locationNameD = groupListBeanD.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListD = groupListBeanD.getLocationNameList();
                    int sizeD = locationNameListD.size();
                    for (int k = 0; k < sizeD; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanD = locationNameListD.get(k);
                        if (locationNameListBeanD.getShootDate() != null && !locationNameListBeanD.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanD.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameD.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 65;
                                    filmedABean.endAY = q * 114 + 65;
                                }
                            }
                            dList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateD(dList);
            } else if (groupName.equals("E组")) {
                // Same steps with an 85 px offset, e.g. row q = 1 gives 199; bars go to eList and
                // calculateE.
                List<FilmedAllLocations.LocationListBean.GroupListBean> groupListE = locationListBean.getGroupList();
                int size2 = groupListE.size();
                for (int j = 0; j < size2; j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBeanE = groupListE.get(j);
                    String locationNameE = groupListBeanE.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameListE = groupListBeanE.getLocationNameList();
                    int sizeE = locationNameListE.size();
                    for (int k = 0; k < sizeE; k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBeanE = locationNameListE.get(k);
                        if (locationNameListBeanE.getShootDate() != null && !locationNameListBeanE.getShootDate().equals("")) {
                            String shootDate = locationNameListBeanE.getShootDate();
                            // 先获得开始时间与结束时间
                            String[] startTime = shootDate.split("-");
                            for (int v = 0; v < dayList.size(); v++) {
                                String[] dayLists = dayList.get(v).split(",");
                                if (startTime[1].equals(dayLists[0]) && startTime[2].equals(dayLists[1])) {
                                    filmedABean.startAX = v * 84;
                                    filmedABean.endAX = (v + 1) * 84;
                                }
                            }
                            for (int q = 0; q < charActorLocationList.size(); q++) {
                                if (locationNameE.equals(charActorLocationList.get(q))) {
                                    filmedABean.startAY = q * 114 + 85;
                                    filmedABean.endAY = q * 114 + 85;
                                }
                            }
                            eList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateE(eList);
            }
        }
    }

    /**
     * Shows one pane and hides the other two: 0 is loading, 1 is content, 2 is reload, and any
     * other value changes nothing. It needs mView already inflated, because it binds its views
     * from there.
     */
    private void setShowPageLaoyout(int state) {
        // ll_loading is null only before the first call, so the panes, reload button and top
        // layouts are bound once.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            layout_content_top3 = (LinearLayout) mView.findViewById(R.id.layout_content_top3);
            layout_content_top = (LinearLayout) mView.findViewById(R.id.layout_content_top);
        }
        if (state == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
