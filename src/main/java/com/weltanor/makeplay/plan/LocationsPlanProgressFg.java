/*
 * Shows a plan grid of shooting locations against dates. A POST request carries the crew, the user
 * and a comma-joined location filter, and its response is turned into three things: a month and
 * day header, a left list of location names, and bars for each group drawn by Filmed_GridProgress.
 * Requests start from onViewCreated, using the intent extras, or from onActivityResult, using the
 * filter screen's result. In the success callback, dayList and the location row list are built
 * first; getProgress then turns each dated entry into pixel positions of 84 per day column and 114
 * per location row. The six per-group bar lists are shared fields and keep growing until
 * setAllListNull empties them. setShowPageLaoyout switches between the loading, content and reload
 * panels, and it must run before onViewCreated because it is where tv_reload is first looked up.
 */
package com.weltanor.makeplay.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class LocationsPlanProgressFg extends BaseFragment {
    private View mView;
    private LayoutInflater mInflater;
    private TextView filmed_title, filmed_shaiXuan, tv_reload;
    private ImageView image_tu;
    /**
     * The six group rows are shown or hidden for each response through groupViewList.
     * layout_content_top is the panel shown instead of the grid when the response has no dates.
     */
    private LinearLayout filmed_choose, image_heng, ll, ll_content, ll_loading, ll_reload, ll_AGroup, ll_BGroup, ll_CGroup, ll_DGroup, ll_EGroup, ll_DanGroup
            , layout_content_top3, layout_content_top;
    private MyHorizontalScrollView title_horizontalSv, content_horizontalSv;
    private ListView filmed_left_listView;
    private Filmed_GridProgress filmed_gridProgress;
    private RecyclerView filmed_month;

    /**
     * dayList holds "month,day" pairs at the same indexes as dateList, so an index is also a day
     * column. month keeps each distinct month once, in first-seen order. An entry's position in
     * charActorLocationList is its location row.
     */
    private List<String> month, dayList, dateList, allMonth, charActorLocationList;
    /**
     * There is one bar list per group, filled by getProgress. They are not emptied on every load,
     * only through setAllListNull.
     */
    private List<FilmedABean> aList = new ArrayList<>(), bList = new ArrayList<>(), cList = new ArrayList<>(), dList = new ArrayList<>()
            , eList = new ArrayList<>(), danList = new ArrayList<>();
    private List<DateBeanFilmed> beanFilmeds;
    /**
     * Holds the pairs of group name and row layout built by addGroupView. The names are compared
     * against groupName values from the response.
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();
    /**
     * shootPlace is the comma-joined selection returned by the filter screen; getS is the
     * shootPlace extra of the launching intent. The reload button prefers shootPlace and falls
     * back to getS.
     */
    private String shootPlace, getS;
    /**
     * The selected location names. They are sent to the filter screen and replaced by its result.
     */
    private ArrayList<String> filmed;
    private BaseBean<FilmedAllLocations> ob;
    /**
     * Counts the requests that have finished since the last reset to 0. myonError shows the reload
     * panel only while the count is still 0.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes on the root of
        // filmedplan_layout are not applied.
        mView = inflater.inflate(R.layout.filmedplan_layout, null);
        mInflater = inflater;
        loadNum = 0;
        // This first call looks up tv_reload and the panel layouts. onViewCreated sets a click
        // listener on tv_reload, so this call has to stay ahead of it.
        setShowPageLaoyout(0);
        filmed_choose = mView.findViewById(R.id.filmed_choose);
        ViewGroup.LayoutParams layoutParams = filmed_choose.getLayoutParams();
        // The values 118 here and 140 for the title are raw pixels, so they do not scale with
        // screen density.
        layoutParams.height = 118;
        filmed_choose.setLayoutParams(layoutParams);
        ll_AGroup = mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = mView.findViewById(R.id.ll_DanGroup);
        // Has to run after the six group rows are looked up; otherwise the beans would hold null
        // layouts.
        addGroupView();
        ll = mView.findViewById(R.id.ll);
        image_heng = mView.findViewById(R.id.image_Heng);
        image_tu = mView.findViewById(R.id.image_tu);
        filmed_title = mView.findViewById(R.id.filmed_null_title);
        filmed_title.setHeight(140);
        image_tu.setBackgroundResource(R.mipmap.filmed_close);
        title_horizontalSv = mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = mView.findViewById(R.id.content_horizontalSv);
        // The title and content scroll views each receive the other, so the date header and the
        // grid are tied together.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);
        filmed_left_listView = mView.findViewById(R.id.filmed_left_listView);
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = mView.findViewById(R.id.filmed_gridProgress);
        filmed_shaiXuan = mView.findViewById(R.id.filmed_shaiXuan);
        filmed_month = mView.findViewById(R.id.filmed_month);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The month strip scrolls sideways, with one adapter item for each DateBeanFilmed.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmed_month.setLayoutManager(manager);
        return mView;
    }

    /**
     * These names must match the response's groupName values exactly, the same literals that
     * getProgress branches on.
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
     * Hides all six group rows so that, after a filtered reload, only the groups present in the
     * new response become visible again.
     */
    private void setViewGone() {
        for (int i = 0; i < groupViewList.size(); i++) {
            GroupViewBean groupViewBean = groupViewList.get(i);
            groupViewBean.linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows rows, never hides them. A name that matches no entry changes nothing.
     */
    private void setGroupViewVisible(String groupName) {
        for (int i = 0; i < groupViewList.size(); i++) {
            GroupViewBean groupViewBean = groupViewList.get(i);
            String groupViewName = groupViewBean.groupViewName;
            if (groupName.equals(groupViewName)) {
                groupViewBean.linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties every group bar list so that getProgress starts from nothing. Without this, bars
     * from the previous response are still passed to Filmed_GridProgress next to the new ones.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filmed_shaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationsShaiXuanAct.class);
                // The filter screen receives "ping" set to 2. The current selection is added only
                // when it has at least one name.
                intent.putExtra("ping", 2);
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                // Request code 200 is the code that onActivityResult checks for.
                startActivityForResult(intent, 200);
            }
        });
        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity as a whole.
                getActivity().finish();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                // Chooses the filter for the retry: the last filter-screen selection if there is
                // one, otherwise the intent's shootPlace, otherwise "".
                getShootLocation(shootPlace != null ? shootPlace : (getS == null ? "" : getS));
            }
        });
        Intent intent = getActivity().getIntent();
        getS = intent.getStringExtra("shootPlace");
        ArrayList<String> filmedList = intent.getStringArrayListExtra("filmed");
        // The intent's list is taken only when filmed is still null, so a selection already held
        // is not overwritten.
        if (filmed == null) {
            filmed = filmedList;
        }
        // A null or empty shootPlace extra both end up as an empty locations parameter.
        if (getS == null || getS.equals("")) {
            getShootLocation("");
        } else {
            getShootLocation(getS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 for request 200 is handled. Any other result leaves the current grid
        // and filter as they were.
        if (requestCode == 200 && resultCode == 20) {
            loadNum = 0;
            setShowPageLaoyout(0);
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed != null && filmed.size() > 0) {
                // Joins the selected names with commas; for example, ["X","Y","Z"] becomes
                // "X,Y,Z".
                for (int i = 0; i < filmed.size(); i++) {
                    if (i == 0) {
                        shootPlace = filmed.get(0);
                    } else {
                        shootPlace = shootPlace + "," + filmed.get(i);
                    }
                }
                if (shootPlace.equals("") || shootPlace == null) {
                    getShootLocation("");
                } else {
                    // Bars are cleared and group rows hidden before the new request.
                    setAllListNull();
                    setViewGone();
                    getShootLocation(shootPlace);
                }
            } else {
                // With an empty selection the filter is cleared, so later reloads also send "".
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }
        }
    }

    private void getShootLocation(String shootPlace) {
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlanListByLocation);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // locations carries either the comma-joined filter or "".
        params.addBodyParameter("locations", shootPlace);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            // Reassigned for each location block while the location names are collected.
            private List<FilmedAllLocations.LocationListBean.GroupListBean> groupList;

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown as soon as any response arrives, before it is parsed
                // or its success flag is checked.
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FilmedAllLocations>>() {
                }.getType());
                if (ob != null && ob.success) {
                    dateList = ob.data.getDateList();
                    List<FilmedAllLocations.LocationListBean> locationList = ob.data.getLocationList();
                    // With no dates, the grid container is hidden and the empty-state panel shown,
                    // and the method returns before any adapter or bar is built.
                    if (dateList.size() == 0) {
                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                        return;
                    }
                    ll.setVisibility(View.VISIBLE);
                    layout_content_top.setVisibility(View.GONE);
                    allMonth = new ArrayList<>();
                    dayList = new ArrayList<>();
                    beanFilmeds = new ArrayList<>();
                    for (int i = 0; i < dateList.size(); i++) {
                        String date = dateList.get(i);
                        // Each date is split on "-", with part 1 taken as the month and part 2 as
                        // the day. Parts x, 03, 07 add "03" to allMonth and "03,07" to dayList. A
                        // date with fewer than three parts throws ArrayIndexOutOfBoundsException.
                        String[] strs = date.split("-");
                        allMonth.add(strs[1]);
                        dayList.add(strs[1] + "," + strs[2]);
                    }
                    month = new ArrayList<>();
                    // Removes repeated months but keeps the order they first appear in: 03, 03, 04
                    // becomes 03, 04.
                    for (int i = 0; i < allMonth.size(); i++) {
                        if (!month.contains(allMonth.get(i))) {
                            month.add(allMonth.get(i));
                        }
                    }
                    // Builds one DateBeanFilmed per distinct month, holding that month's days in
                    // dateList order. For example, pairs 03,07 / 03,08 / 04,01 give {03: [07, 08]}
                    // and {04: [01]}.
                    for (int i = 1; i <= month.size(); i++) {
                        DateBeanFilmed dateBeanFilmed = new DateBeanFilmed();
                        dateBeanFilmed.months = month.get(i - 1);
                        List<String> daysList = new ArrayList<>();
                        for (int n = 0; n < dateList.size(); n++) {
                            String[] split = dateList.get(n).split("-");
                            if (split[1].equals(month.get(i - 1))) {
                                daysList.add(split[2]);
                            }
                        }

                        dateBeanFilmed.days = daysList;
                        beanFilmeds.add(dateBeanFilmed);
                    }

                    FilmedDateAdapter filmedDateAdapter = new FilmedDateAdapter(getContext(), beanFilmeds);
                    filmed_month.setAdapter(filmedDateAdapter);
                    charActorLocationList = new ArrayList<>();
                    // Shows the row of every group in the response and gathers the location names
                    // of all groups into a single row list.
                    for (int i = 0; i < locationList.size(); i++) {
                        FilmedAllLocations.LocationListBean locationListBean = locationList.get(i);
                        String groupName = locationListBean.getGroupName();
                        setGroupViewVisible(groupName);
                        groupList = locationListBean.getGroupList();
                        for (int n = 0; n < groupList.size(); n++) {
                            charActorLocationList.add(groupList.get(n).getLocationName());
                        }
                    }
                    // A location's row is its position in this list after StrUtil.removeSame runs.
                    // getProgress and MyLeftAdapter both read the same list, so the names and the
                    // bars share one row order.
                    StrUtil.removeSame(charActorLocationList);
                    // Must come after dayList and charActorLocationList are filled, because
                    // getProgress searches both for coordinates.
                    getProgress(locationList);
                    // Uses the same 84 and 114 steps as the bar coordinates. For example, 10 dates
                    // and 3 locations pass 840 and 342, then 3 and 10.
                    filmed_gridProgress.setWithHeight(dateList.size() * 84, charActorLocationList.size() * 114,
                            charActorLocationList.size(), dateList.size());
                    filmed_gridProgress.requestLayout();
                    filmed_gridProgress.invalidate();
                    MyLeftAdapter myLeftAdapter = new MyLeftAdapter(getContext(), charActorLocationList);
                    filmed_left_listView.setAdapter(myLeftAdapter);
                    // Sets the list's height from its children through ListViewHeightUtils.
                    ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel is shown only when no request has finished since the last
                // reset, and only for an HttpException or an error raised outside the callback. In
                // every other case the current panel stays.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Increments after each finished request, whether it succeeded or failed, so later
                // errors no longer bring up the reload panel.
                loadNum++;
            }
        });
    }

    /**
     * For each group block, every entry that has a shootDate becomes a FilmedABean. Its x comes
     * from the matching day column and its y from the location row plus a fixed group offset: A
     * 10, B 28, C 45, D 65, E 85 and 单 102. These offsets keep the six groups inside one 114-pixel
     * row. Once a block is done, the group's whole accumulated list goes to Filmed_GridProgress.
     */
    private void getProgress(List<FilmedAllLocations.LocationListBean> locationList) {
        for (int i = 0; i < locationList.size(); i++) {
            FilmedAllLocations.LocationListBean listBean = locationList.get(i);
            String groupName = listBean.getGroupName();
            if (groupName.equals("A组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> aGroupList = listBean.getGroupList();
                for (int j = 0; j < aGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = aGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        // Entries with a null or empty date get no bean and are not drawn.
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            // The loop does not stop at a match, so if dayList repeats a month,day
                            // pair, the last matching column is the one kept. The year part is
                            // never compared.
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    // A bar spans one column: m = 2 gives x from 168 to 252.
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // Start and end y are equal, which makes the bar horizontal.
                                    // For A, row m = 1 gives y = 10 + 114 = 124.
                                    filmedABean.startAY = 10 + m * 114;
                                    filmedABean.endAY = 10 + m * 114;
                                }
                            }

                            aList.add(filmedABean);
                        }
                    }

                }
                // Receives aList as a whole, including any entries still in it from earlier calls.
                filmed_gridProgress.calculateA(aList);
            } else if (groupName.equals("B组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> bGroupList = listBean.getGroupList();
                for (int j = 0; j < bGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = bGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // For B, row 0 gives y = 28 and row 2 gives 28 + 228 = 256.
                                    filmedABean.startAY = 28 + m * 114;
                                    filmedABean.endAY = 28 + m * 114;
                                }
                            }

                            bList.add(filmedABean);
                        }
                    }

                }
                filmed_gridProgress.calculateB(bList);
            } else if (groupName.equals("单组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> danGroupList = listBean.getGroupList();
                for (int j = 0; j < danGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = danGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // 单 has the largest offset, so its bars sit lowest in each
                                    // row. Row 1 gives 102 + 114 = 216.
                                    filmedABean.startAY = 102 + m * 114;
                                    filmedABean.endAY = 102 + m * 114;
                                }
                            }
                            danList.add(filmedABean);
                        }
                    }

                }
                filmed_gridProgress.calculateDan(danList);
            } else if (groupName.equals("C组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> cGroupList = listBean.getGroupList();
                for (int j = 0; j < cGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = cGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // For C, row 1 gives y = 45 + 114 = 159.
                                    filmedABean.startAY = 45 + m * 114;
                                    filmedABean.endAY = 45 + m * 114;
                                }
                            }
                            cList.add(filmedABean);
                        }
                    }

                }
                filmed_gridProgress.calculateC(cList);
            } else if (groupName.equals("D组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> dGroupList = listBean.getGroupList();
                for (int j = 0; j < dGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = dGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // For D, row 1 gives y = 65 + 114 = 179.
                                    filmedABean.startAY = 65 + m * 114;
                                    filmedABean.endAY = 65 + m * 114;
                                }
                            }
                            dList.add(filmedABean);
                        }
                    }

                }
                filmed_gridProgress.calculateD(dList);
            } else if (groupName.equals("E组")) {
                List<FilmedAllLocations.LocationListBean.GroupListBean> eGroupList = listBean.getGroupList();
                for (int j = 0; j < eGroupList.size(); j++) {
                    FilmedAllLocations.LocationListBean.GroupListBean groupListBean = eGroupList.get(j);
                    String locationName = groupListBean.getLocationName();
                    List<FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean> locationNameList = groupListBean.getLocationNameList();
                    for (int k = 0; k < locationNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllLocations.LocationListBean.GroupListBean.LocationNameListBean locationNameListBean = locationNameList.get(k);
                        String shootDate = locationNameListBean.getShootDate();
                        if (shootDate == null || shootDate.equals("")) {

                        } else {
                            String[] dateStr = shootDate.split("-");
                            for (int m = 0; m < dayList.size(); m++) {
                                String[] dayLists = dayList.get(m).split(",");
                                if (dateStr[1].equals(dayLists[0]) && dateStr[2].equals(dayLists[1])) {
                                    filmedABean.startAX = m * 84;
                                    filmedABean.endAX = (m + 1) * 84;
                                }
                            }
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (locationName.equals(charActorLocationList.get(m))) {
                                    // For E, row 1 gives y = 85 + 114 = 199.
                                    filmedABean.startAY = 85 + m * 114;
                                    filmedABean.endAY = 85 + m * 114;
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
     * State 0 shows the loading panel, 1 the content and 2 the reload panel. Any other value only
     * performs the view lookups.
     */
    private void setShowPageLaoyout(int num) {
        // A null ll_loading marks the first call. The lookups need mView to be inflated already,
        // which is why initView assigns it first.
        if (ll_loading == null) {
            tv_reload = mView.findViewById(R.id.tv_reload);
            ll_loading = mView.findViewById(R.id.ll_loading);
            ll_content = mView.findViewById(R.id.ll_content);
            ll_reload = mView.findViewById(R.id.ll_reload);

            layout_content_top3 = mView.findViewById(R.id.layout_content_top3);
            layout_content_top = mView.findViewById(R.id.layout_content_top);
        }

        // Each state hides the other two panels before it shows its own, so exactly one of the
        // three is visible afterwards.
        if (num == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (num == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (num == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getS != null && getS.equals("")) {
            getS = "";
        }
    }
}
