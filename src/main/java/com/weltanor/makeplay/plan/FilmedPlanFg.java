/*
 * Shows a shooting-schedule grid. It posts the crew, user and chosen shoot places to the schedule
 * endpoint, turns the returned dates into month/day headers and the returned locations into row
 * labels, then converts each group's dated entries into pixel positions for Filmed_GridProgress.
 * initView must run first because it inflates mView, binds the views and fills groupViewList.
 * onViewCreated wires the clicks and starts an unfiltered load. The filter screen returns its
 * selection through onActivityResult, which clears the per-group lists and hides the group legends
 * before reloading, while setShowPageLaoyout and loadNum decide whether the loading, content or
 * reload panel is shown.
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
import com.weltanor.makeplay.bean.FilmedDateBean;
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
 * 排期-实拍排期
 */
public class FilmedPlanFg extends BaseFragment {

    //刷帅选
    private TextView filmed_shaiXuan;

    //月份
    private RecyclerView filmed_month;

    //开机进度
    private Filmed_GridProgress filmed_gridProgress;

    //角色/场地
    private ListView filmed_left_listView;

    //导航条
    private TextView filmed_title;

    //横向滚动条
    private MyHorizontalScrollView title_horizontalSv, content_horizontalSv;

    /**
     * Its background is set to a fixed icon in initView.
     */
    private ImageView image_tu;

    /**
     * filmed_choose gets a fixed pixel height in initView, image_heng opens the progress screen
     * when clicked, and ll wraps the grid, which is hidden when the response has no dates.
     */
    private LinearLayout filmed_choose, image_heng, ll;

    /**
     * Root of the inflated layout; setShowPageLaoyout looks up its panels in it, so it must be
     * assigned before that method's first call.
     */
    private View mView;

    /**
     * Places picked in the filter screen, stays null until the first filter result, and is sent to
     * both the filter and the progress activities so they can show the current selection.
     */
    private ArrayList<String> filmed;

    //组别
    private LinearLayout ll_AGroup, ll_BGroup, ll_CGroup, ll_DGroup, ll_EGroup, ll_DanGroup;

    /**
     * Called before onViewCreated, so every view that onViewCreated uses is bound here or by the
     * setShowPageLaoyout call below.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filmedplan_layout, null);

        // Resets the request counter and shows the loading panel before any request starts; this
        // must follow the inflate because setShowPageLaoyout reads views from mView.
        loadNum = 0;
        setShowPageLaoyout(0);

        filmed_choose = (LinearLayout) mView.findViewById(R.id.filmed_choose);
        // The height is set in raw pixels, which overrides whatever height the layout file gives.
        ViewGroup.LayoutParams params = filmed_choose.getLayoutParams();
        params.height = 118;
        filmed_choose.setLayoutParams(params);

        //组别
        ll_AGroup = (LinearLayout) mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = (LinearLayout) mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = (LinearLayout) mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = (LinearLayout) mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = (LinearLayout) mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = (LinearLayout) mView.findViewById(R.id.ll_DanGroup);
        // Must come after all six lookups above, because addGroupView stores these references
        // rather than looking them up itself.
        addGroupView();

        ll = (LinearLayout) mView.findViewById(R.id.ll);
        //箭头和横向
        image_heng = (LinearLayout) mView.findViewById(R.id.image_Heng);
        image_tu = (ImageView) mView.findViewById(R.id.image_tu);
        //头标题
        filmed_title = (TextView) mView.findViewById(R.id.filmed_null_title);
        // setHeight takes pixels, so this height does not scale with screen density.
        filmed_title.setHeight(140);
        image_tu.setBackgroundResource(R.mipmap.icon_xuanzhuan);

        //横向滚动条
        title_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.content_horizontalSv);
        // Each scroll view is handed the other, so the pairing is set in both directions; dropping
        // one of these two calls leaves it one-sided.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);

        filmed_left_listView = (ListView) mView.findViewById(R.id.filmed_left_listView);
        // Removes the divider drawn between the rows of the left label list.
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = (Filmed_GridProgress) mView.findViewById(R.id.filmed_gridProgress);

        filmed_shaiXuan = (TextView) mView.findViewById(R.id.filmed_shaiXuan);
        filmed_month = (RecyclerView) mView.findViewById(R.id.filmed_month);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the month headers scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmed_month.setLayoutManager(linearLayoutManager);


        return mView;
    }

    /**
     * 添加到集合
     */
    private void addGroupView() {
        // These labels must match the group names in the server response exactly, because
        // setGroupViewVisible compares them with equals and getProgress branches on the same
        // strings.
        groupViewList.add(new GroupViewBean("A组", ll_AGroup));
        groupViewList.add(new GroupViewBean("B组", ll_BGroup));
        groupViewList.add(new GroupViewBean("C组", ll_CGroup));
        groupViewList.add(new GroupViewBean("D组", ll_DGroup));
        groupViewList.add(new GroupViewBean("E组", ll_EGroup));
        groupViewList.add(new GroupViewBean("单组", ll_DanGroup));
    }

    /**
     * 组别佈局都隱藏
     */
    private void setViewGone() {
        // Hides all six group legends; before a filtered reload this leaves visible only the
        // groups that appear again in the new response.
        for (GroupViewBean g : groupViewList) {
            g.linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 组别佈局显示
     */
    private void setGroupViewVisible(String name) {
        // Shows every legend whose label equals name and leaves the rest unchanged, so a name that
        // matches no label has no effect; name must be non-null because equals is called on it.
        for (GroupViewBean g : groupViewList) {
            if (name.equals(g.groupViewName)) {
                g.linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刪除所有list
     */
    private void setAllListNull() {
        // getProgress only appends to the six group lists, so without these clears a reload would
        // pass the previous response's entries to Filmed_GridProgress along with the new ones.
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

        // Opens the filter screen with request code 100, the code onActivityResult checks, and
        // passes the current selection when there is one.
        filmed_shaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilmedShaiXuanAct.class);
                intent.putExtra("ping", 1);
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }

                startActivityForResult(intent, 100);
            }
        });

        // Opens the progress screen with the joined place string and the selection; it uses
        // startActivity, so no result comes back.
        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FilmedProgressAct.class);
                if (!shootPlace.equals("") && shootPlace != null) {
                    intent.putExtra("shootPlace", shootPlace);
                }
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                getActivity().startActivity(intent);
            }
        });

        // The retry button resets the counter, shows loading and reloads with the current filter;
        // an empty shootPlace is sent as null, the same as on the first load.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getShootLocation(shootPlace.equals("") ? null : shootPlace);
            }
        });

        // First load, with no place filter.
        getShootLocation(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result (request 100, result 20) is handled; any other pair is
        // ignored and the grid stays as it is.
        if (requestCode == 100 && resultCode == 20) {
            loadNum = 0;
            setShowPageLaoyout(0);
            // The returned Intent is read directly, so a result of 20 must come with data.
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed.size() > 0) {
                if (filmed != null) {
                    // Joins the selected places with commas: ["X","Y","Z"] becomes "X,Y,Z", which
                    // is sent as the shootPlace parameter.
                    int size = filmed.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            shootPlace = filmed.get(0);
                        } else {
                            shootPlace = shootPlace + "," + filmed.get(i);
                        }
                    }
                    if (!shootPlace.equals("") && shootPlace != null) {
                        setAllListNull();
                        setViewGone();
                        getShootLocation(shootPlace);
                    } else {
                        getShootLocation("");
                    }
                }
            } else {
                // An empty selection clears the filter, resets the grid state and reloads with an
                // empty place string.
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }
        }
    }

    /**
     * Last parsed response; together with the lists below it holds the state that the success
     * callback builds and getProgress reads.
     */
    private BaseBean<FilmedDateBean> ob;
    /**
     * dateList holds the raw server dates; allMonth holds the month of each date; dayList holds
     * "month,day" for each date in server order; month holds the distinct months in the order they
     * first appear.
     */
    private List<String> allMonth, dayList, month, dateList;
    /**
     * One entry per distinct month, each holding that month's days, used to feed the month header
     * adapter.
     */
    private List<DateBeanFilmed> beanFilmeds;
    /**
     * Row labels for the left list and the grid; a label's index is its row number in getProgress.
     */
    private List<String> charActorLocationList;

    /**
     * Posts the schedule request; place may be null, empty or a comma-joined list of places, and
     * the callbacks below fill the grid and switch panels.
     */
    private void getShootLocation(String place) {
        RequestParams params = new RequestParams(AppRequestUrl.obtainShootScheduleList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("shootPlace", place);
        // The group name is always sent empty, so the request is never narrowed to one group.
        params.addBodyParameter("groupName", "");

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {

                // A TypeToken is needed so that Gson keeps the generic FilmedDateBean type inside
                // BaseBean.
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FilmedDateBean>>() {
                }.getType());
                if (ob != null && ob.success) {
                    dateList = ob.data.getDateList();
                    List<FilmedDateBean.LocationListBean> locationList = ob.data.getLocationList();
                    if (dateList.size() == 0 && locationList.size() == 0) {
                    }
                    // With no dates the grid is hidden, the empty-state panel is shown and the
                    // content state is set, and the early return skips building the adapters and
                    // calling getProgress.
                    if (dateList.size() == 0) {
                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                        setShowPageLaoyout(1);
                        return;
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        layout_content_top.setVisibility(View.GONE);
                    }
                    allMonth = new ArrayList<>();
                    dayList = new ArrayList<>();
                    beanFilmeds = new ArrayList<>();
                    // Each date is split on "-" and the year part is dropped, so "Y-05-07" adds
                    // "05" to allMonth and "05,07" to dayList; two dates that differ only in year
                    // give the same key.
                    for (String s : dateList) {
                        String[] split = s.split("-");
                        allMonth.add(split[1]);
                        dayList.add(split[1] + "," + split[2]);
                    }
                    // Removes repeated months and keeps the order in which they first appear:
                    // 05,05,06 becomes 05,06.
                    month = new ArrayList<>();
                    int size = allMonth.size();
                    for (int i = 0; i < size; i++) {
                        if (!month.contains(allMonth.get(i))) {
                            month.add(allMonth.get(i));
                        }
                    }
                    int size1 = month.size();
                    // Builds one DateBeanFilmed per month; the loop is 1-based and reads index
                    // i-1. Days are collected in dateList order, so for dates 05-07, 05-08, 06-01
                    // month 05 gets [07,08] and month 06 gets [01].
                    for (int i = 1; i <= size1; i++) {
                        DateBeanFilmed dateBeanFilmed = new DateBeanFilmed();
                        dateBeanFilmed.months = month.get(i - 1);
                        List<String> days = new ArrayList<>();
                        for (String s : dateList) {
                            String[] split = s.split("-");
                            if (split[1].equals(month.get(i - 1))) {
                                days.add(split[2]);
                            }
                        }
                        dateBeanFilmed.days = days;
                        beanFilmeds.add(dateBeanFilmed);
                    }
                    FilmedDateAdapter filmedDateAdapter = new FilmedDateAdapter(getContext(), beanFilmeds);
                    filmed_month.setAdapter(filmedDateAdapter);

                    // Collects every shoot name from every group as a row label and shows each
                    // group's legend along the way.
                    charActorLocationList = new ArrayList<>();
                    for (FilmedDateBean.LocationListBean locationListBean : locationList) {
                        String groupName = locationListBean.getGroupName();
                        setGroupViewVisible(groupName);
                        List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                        int size2 = groupList.size();
                        for (int i = 0; i < size2; i++) {
                            charActorLocationList.add(groupList.get(i).getShootName());
                        }
                    }
                    // removeSame runs before any index of this list is used as a row number, so
                    // the row order used by getProgress and by the left list is fixed here.
                    StrUtil.removeSame(charActorLocationList);
                    getProgress(locationList);
                    // The grid is sized as dates × 84 wide and rows × 114 tall, for example 10
                    // dates and 3 rows give 840 × 342, and the row and column counts are passed
                    // too; requestLayout and invalidate then make the view measure and draw again.
                    filmed_gridProgress.setWithHeight(dateList.size() * 84, charActorLocationList.size() * 114, charActorLocationList.size(), dateList.size());
                    filmed_gridProgress.requestLayout();
                    filmed_gridProgress.invalidate();
                    // The left list uses the same label list as the grid, so row j of the list
                    // matches row j of the grid; the helper then sets the list's height from its
                    // children.
                    MyLeftAdapter myLeftAdapter = new MyLeftAdapter(getContext(), charActorLocationList);
                    filmed_left_listView.setAdapter(myLeftAdapter);
                    ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);

                    setShowPageLaoyout(1);
                } else {
                    // A response that fails to parse or reports failure shows the reload panel.
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // The reload panel is shown only while loadNum is 0; each path that starts a
                // request resets it to 0 first, and onFinished increments it afterwards.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Counts the requests that have finished since the last reset; myonError reads it.
                loadNum++;
            }
        });
    }

    /**
     * Position entries for each group, appended by getProgress and emptied only by setAllListNull.
     */
    private List<FilmedABean> aList = new ArrayList<>();
    private List<FilmedABean> bList = new ArrayList<>();
    private List<FilmedABean> cList = new ArrayList<>();
    private List<FilmedABean> dList = new ArrayList<>();
    private List<FilmedABean> eList = new ArrayList<>();
    private List<FilmedABean> danList = new ArrayList<>();

    /**
     * Filled once by addGroupView and used to show and hide the group legends.
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();

    /**
     * Number of dates, cached from dayList at the start of getProgress.
     */
    private int dayListSize;

    /**
     * For each group whose name is known, every shoot entry with a date gets a column k, found by
     * matching month and day against dayList (x from k*84 to (k+1)*84), and a row j, found by
     * matching its shoot name (y = j*114 + an offset per group). Offsets are A 10, B 28, C 45, D
     * 63, E 83 and 单组 102. Example: a B-group entry on the third date in row 1 gets x 168 to 252
     * and y 142. Groups with any other name are skipped.
     */
    private void getProgress(List<FilmedDateBean.LocationListBean> locationList) {
        int locationListSize = locationList.size();
        dayListSize = dayList.size();
        int charActorLocationSize = charActorLocationList.size();
        for (int i = 0; i < locationListSize; i++) {
            FilmedDateBean.LocationListBean locationListBean = locationList.get(i);
            String groupName = locationListBean.getGroupName();
            // The six branches differ only in the y offset, the target list and the calculate
            // method they call.
            if (groupName.equals("A组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                for (FilmedDateBean.LocationListBean.GroupListBean g : groupList) {
                    String shootName = g.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = g.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();
                        // Entries with a null or empty date are skipped, so they never reach the
                        // list.
                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] aDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] aDaySplit = dayList.get(k).split(",");
                                // When no date matches, startAX and endAX keep the values
                                // FilmedABean starts with; when several match, the last match
                                // wins.
                                if (aDateSplit[1].equals(aDaySplit[0]) && aDateSplit[2].equals(aDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int j = 0; j < charActorLocationSize; j++) {
                                if (shootName.equals(charActorLocationList.get(j))) {
                                    // The start and end y are the same, so each entry spans a
                                    // single y value inside its row.
                                    filmedABean.startAY = j * 114 + 10;
                                    filmedABean.endAY = j * 114 + 10;
                                }
                            }
                            aList.add(filmedABean);
                        }
                    }
                }
                // Receives the whole accumulated A list, including entries from any earlier
                // A-group block in the same response.
                filmed_gridProgress.calculateA(aList);
            } else if (groupName.equals("B组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                for (FilmedDateBean.LocationListBean.GroupListBean g : groupList) {
                    String shootName = g.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = g.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();
                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] bDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] bDaySplit = dayList.get(k).split(",");
                                if (bDateSplit[1].equals(bDaySplit[0]) && bDateSplit[2].equals(bDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int j = 0; j < charActorLocationSize; j++) {
                                if (shootName.equals(charActorLocationList.get(j))) {
                                    // Offset 28 places B entries lower in the row than the A
                                    // offset of 10.
                                    filmedABean.startAY = j * 114 + 28;
                                    filmedABean.endAY = j * 114 + 28;
                                }
                            }
                            bList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateB(bList);
            } else if (groupName.equals("单组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                for (FilmedDateBean.LocationListBean.GroupListBean g : groupList) {
                    String shootName = g.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = g.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();

                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] dDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] dDaySplit = dayList.get(k).split(",");
                                if (dDateSplit[1].equals(dDaySplit[0]) && dDateSplit[2].equals(dDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int j = 0; j < charActorLocationSize; j++) {
                                if (shootName.equals(charActorLocationList.get(j))) {
                                    // The single group uses the largest offset, 102.
                                    filmedABean.startAY = j * 114 + 102;
                                    filmedABean.endAY = j * 114 + 102;
                                }
                            }
                            danList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateDan(danList);
            } else if (groupName.equals("C组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();

                // An indexed loop is used here and k is reused for the row search; the result is
                // the same as in the other branches.
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean groupListBean = groupList.get(j);
                    String shootName = groupListBean.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = groupListBean.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();

                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] cDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] cDaySplit = dayList.get(k).split(",");
                                if (cDateSplit[1].equals(cDaySplit[0]) && cDateSplit[2].equals(cDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int k = 0; k < charActorLocationSize; k++) {
                                if (shootName.equals(charActorLocationList.get(k))) {
                                    // Offset 45 for C entries.
                                    filmedABean.startAY = k * 114 + 45;
                                    filmedABean.endAY = k * 114 + 45;
                                }
                            }
                            cList.add(filmedABean);
                        }
                    }
                }

                filmed_gridProgress.calculateC(cList);
            } else if (groupName.equals("D组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                for (FilmedDateBean.LocationListBean.GroupListBean g : groupList) {
                    String shootName = g.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = g.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();

                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] eDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] eDaySplit = dayList.get(k).split(",");
                                if (eDateSplit[1].equals(eDaySplit[0]) && eDateSplit[2].equals(eDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int j = 0; j < charActorLocationSize; j++) {
                                if (shootName.equals(charActorLocationList.get(j))) {
                                    // Offset 63 for D entries.
                                    filmedABean.startAY = j * 114 + 63;
                                    filmedABean.endAY = j * 114 + 63;
                                }
                            }
                            dList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateD(dList);
            } else if (groupName.equals("E组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = locationListBean.getGroupList();
                for (FilmedDateBean.LocationListBean.GroupListBean g : groupList) {
                    String shootName = g.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = g.getShootNameList();
                    for (FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean sn : shootNameList) {
                        FilmedABean filmedABean = new FilmedABean();
                        if (sn.getShootDate() != null && !sn.getShootDate().equals("")) {
                            String[] fDateSplit = sn.getShootDate().split("-");
                            for (int k = 0; k < dayListSize; k++) {
                                String[] fDaySplit = dayList.get(k).split(",");
                                if (fDateSplit[1].equals(fDaySplit[0]) && fDateSplit[2].equals(fDaySplit[1])) {
                                    filmedABean.startAX = k * 84;
                                    filmedABean.endAX = (k + 1) * 84;
                                }
                            }
                            for (int j = 0; j < charActorLocationSize; j++) {
                                if (shootName.equals(charActorLocationList.get(j))) {
                                    // Offset 83 for E entries.
                                    filmedABean.startAY = j * 114 + 83;
                                    filmedABean.endAY = j * 114 + 83;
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
     * ll_loading, ll_content and ll_reload are the three panels that setShowPageLaoyout switches
     * between; layout_content_top is the empty-state panel shown when the response has no dates.
     */
    private LinearLayout ll_loading, ll_content, ll_reload, layout_content_top, layout_content_top3;

    /**
     * Retry button, bound inside setShowPageLaoyout; its listener is set in onViewCreated, which
     * works because initView has already made the first setShowPageLaoyout call.
     */
    private TextView tv_reload;

    /**
     * Request counter, reset to 0 before each load and incremented in onFinished.
     */
    private int loadNum = 0;

    /**
     * 分页布局显示
     * param 加载标记:0 加载中、1 加载完、2 重新加载
     */
    private void setShowPageLaoyout(int param) {
        // The panels are bound lazily on the first call, keyed on ll_loading being null, so later
        // calls reuse the same references.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);

            layout_content_top3 = (LinearLayout) mView.findViewById(R.id.layout_content_top3);
            layout_content_top = (LinearLayout) mView.findViewById(R.id.layout_content_top);
        }

        // 0 shows only loading, 1 only content and 2 only reload; any other value changes nothing.
        if (param == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (param == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (param == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    //选择地点（搜索的地点）
    private String shootPlace = "";

}
