/*
 * Shows a crew's shooting plan as a timeline of dates across the top against role names down the
 * left, with one coloured bar per scheduled shoot. initView inflates the layout and finds its
 * views, onViewCreated wires the click handlers and starts the first load, and getShootLocation
 * posts the role filter and then builds the month header, the role rows and the bar lists from the
 * reply. getProgress turns each shoot date into x coordinates and each role into a y coordinate
 * and hands each group's bars to Filmed_GridProgress. onActivityResult takes the roles picked on
 * the filter screen, empties the bar lists and hidden group labels, and loads again;
 * setShowPageLaoyout switches between the loading, content and reload layouts.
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
import com.weltanor.makeplay.bean.FilmedAllRole;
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
 * Fragment holding the role-by-date plan grid, its filter state and the per-group bar lists that
 * getProgress fills and Filmed_GridProgress draws.
 */
public class ActorPlanFg extends BaseFragment {

    private View mView;
    private LinearLayout filmed_choose;// 选择场景的地方
    private TextView filmed_shaiXuan;// 筛选条件
    private TextView filmed_title;// 标题
    private ListView filmed_left_listView;// 左边目录---会变化
    private Filmed_GridProgress filmed_gridProgress;// 滑动层
    private RecyclerView filmed_month;// 头部选择月份
    private LinearLayout ll_AGroup;
    private LinearLayout ll_BGroup;
    private LinearLayout ll_CGroup;
    private LinearLayout ll_DGroup;
    private LinearLayout ll_EGroup;
    private LinearLayout ll_DanGroup;
    private LinearLayout ll;
    private LinearLayout image_heng;
    private ImageView image_tu;
    /**
     * One entry per group label view, filled by addGroupView in a fixed order; setViewGone and
     * setGroupViewVisible walk it by group name.
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();
    private MyHorizontalScrollView title_horizontalSv, content_horizontalSv;
    private int groupViewListSize;
    /**
     * 加载次数
     */
    private int loadNum = 0;
    private LinearLayout ll_loading; // 正在加载布局
    private LinearLayout ll_content; // 真正内容布局
    private LinearLayout ll_reload; // 加载失败重新加载的布局
    private TextView tv_reload; // 重新加载
    /**
     * Comma-joined role names last chosen on the filter screen; empty means no role filter, and it
     * is reused as the roleNames parameter when the reload button is pressed.
     */
    private String shootPlace = "";
    /**
     * Last parsed reply; replaced on every successful request.
     */
    private BaseBean<FilmedAllRole> response;
    /**
     * Shoot dates from the server, split on "-" so that part 1 is the month and part 2 the day;
     * the year part is not used anywhere in this class.
     */
    private List<String> dateList;
    private List<String> allMonth;
    /**
     * Keys in the form "MM,DD" in the same order as dateList, so index l here is the timeline
     * column of dateList entry l.
     */
    private List<String> dayList;
    /**
     * One DateBeanFilmed per distinct month, holding that month's day strings, used by the month
     * header adapter.
     */
    private List<DateBeanFilmed> beanFilmeds;
    /**
     * Distinct months in order of first appearance in dateList.
     */
    private List<String> month;
    private FilmedABean aBean;
    /**
     * Bar lists for groups A to E and the single group; they are fields, so getProgress appends to
     * them, and only setAllListNull empties them before a filtered reload.
     */
    private List<FilmedABean> aList = new ArrayList<>();
    private List<FilmedABean> bList = new ArrayList<>();
    private List<FilmedABean> cList = new ArrayList<>();
    private List<FilmedABean> dList = new ArrayList<>();
    private List<FilmedABean> eList = new ArrayList<>();
    private List<FilmedABean> danList = new ArrayList<>();
    /**
     * Role names across all groups after duplicates are removed; a role's index here is its row
     * both in the left list and in the bar y coordinates.
     */
    private List<String> roleNameList;
    /**
     * Role names returned by the filter screen, sent back to it and to RoleProgressAct so they
     * open with the current selection.
     */
    private ArrayList<String> filmed;
    private LinearLayout layout_content_top; // 没有数据时占位布局
    private LinearLayout layout_content_top3;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // setShowPageLaoyout must run after mView is set, because on its first call it finds the
        // loading, content, reload and placeholder views inside mView.
        mView = inflater.inflate(R.layout.filmedplan_layout, null);
        loadNum = 0;
        setShowPageLaoyout(0);
        filmed_choose = (LinearLayout) mView.findViewById(R.id.filmed_choose);
        ViewGroup.LayoutParams layoutParams = filmed_choose.getLayoutParams();
        // Fixed pixel heights for the choose bar here and the title at the setHeight call below
        // override whatever the layout file gives them.
        layoutParams.height = 118;
        filmed_choose.setLayoutParams(layoutParams);
        ll_AGroup = (LinearLayout) mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = (LinearLayout) mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = (LinearLayout) mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = (LinearLayout) mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = (LinearLayout) mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = (LinearLayout) mView.findViewById(R.id.ll_DanGroup);
        // Must follow the six findViewById calls above; run earlier, every GroupViewBean would
        // hold a null layout and setViewGone would fail.
        addGroupView();// 数组里面添加组标签
        ll = (LinearLayout) mView.findViewById(R.id.ll);
        image_heng = (LinearLayout) mView.findViewById(R.id.image_Heng);
        image_tu = (ImageView) mView.findViewById(R.id.image_tu);
        filmed_title = (TextView) mView.findViewById(R.id.filmed_null_title);
        filmed_title.setHeight(140);
        // 箭头图片
        image_tu.setBackgroundResource(R.mipmap.icon_xuanzhuan);
        title_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.content_horizontalSv);
        // Each horizontal scroll view is given the other one, so the date header and the grid body
        // are paired for scrolling.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);
        filmed_left_listView = (ListView) mView.findViewById(R.id.filmed_left_listView);
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = (Filmed_GridProgress) mView.findViewById(R.id.filmed_gridProgress);
        filmed_shaiXuan = (TextView) mView.findViewById(R.id.filmed_shaiXuan);
        filmed_month = (RecyclerView) mView.findViewById(R.id.filmed_month);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmed_month.setLayoutManager(linearLayout);
        groupViewListSize = groupViewList.size();
        return mView;
    }

    // 将view添加到集合
    private void addGroupView() {
        // Names must match the group names sent by the server exactly, because setGroupViewVisible
        // and getProgress compare with equals.
        groupViewList.add(new GroupViewBean("A组", ll_AGroup));
        groupViewList.add(new GroupViewBean("B组", ll_BGroup));
        groupViewList.add(new GroupViewBean("C组", ll_CGroup));
        groupViewList.add(new GroupViewBean("D组", ll_DGroup));
        groupViewList.add(new GroupViewBean("E组", ll_EGroup));
        groupViewList.add(new GroupViewBean("单组", ll_DanGroup));
    }

    // 将所有的view都隐藏掉
    private void setViewGone() {
        // Hides every group label; labels come back only through setGroupViewVisible on the next
        // successful load.
        for (GroupViewBean groupViewBean : groupViewList) {
            groupViewBean.linearLayout.setVisibility(View.GONE);
        }
    }

    // 将符合条件的view显示出来
    private void setGroupViewVisible(String groupName) {
        // Only shows views; a name with no matching entry changes nothing, and nothing is hidden
        // here, so labels from an earlier load stay visible until setViewGone runs.
        for (GroupViewBean groupViewBean : groupViewList) {
            if (groupName.equals(groupViewBean.groupViewName)) {
                groupViewBean.linearLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    // 将全部集合都清空
    private void setAllListNull() {
        // Clears each group's bar list so the next getProgress starts from empty instead of
        // appending to the previous load's bars.
        if (aList != null && aList.size() > 0) {
            aList.clear();
        }
        if (bList != null && bList.size() > 0) {
            bList.clear();
        }
        if (cList != null && cList.size() > 0) {
            cList.clear();
        }
        if (dList != null && dList.size() > 0) {
            dList.clear();
        }
        if (eList != null && eList.size() > 0) {
            eList.clear();
        }
        if (danList != null && danList.size() > 0) {
            danList.clear();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // tv_reload is already set here because initView called setShowPageLaoyout(0), which looks
        // it up on its first call.
        super.onViewCreated(view, savedInstanceState);
        //演员筛选页
        filmed_shaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the role filter for result with request code 100, which onActivityResult
                // checks together with result code 20.
                Intent intent = new Intent(getActivity(), RoleShaiXuanAct.class);// 筛选
                intent.putExtra("ping", 1);
                intent.putExtra("noQun", "0");
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                startActivityForResult(intent, 100);
            }
        });

        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RoleProgressAct.class);
                // Passes the current comma-joined filter only when one is set, so RoleProgressAct
                // gets no shootPlace extra when nothing is filtered.
                if (!(shootPlace.equals("")) && shootPlace != null) {
                    intent.putExtra("shootPlace", shootPlace);
                }
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                getActivity().startActivity(intent);
            }
        });

        /** 重新加载事件监听 */
        tv_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resetting loadNum to 0 lets myonError show the reload layout again if this retry
                // fails too.
                loadNum = 0;
                setShowPageLaoyout(0);
                getShootLocation(shootPlace);
            }
        });

        // The first load sends an empty roleNames value, that is, no role filter.
        getShootLocation("");
    }

    //接收筛选页传递数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including the filter screen closing with a different
        // result, is ignored.
        if (requestCode == 100 && resultCode == 20) {//筛选条件
            loadNum = 0;
            setShowPageLaoyout(0);
            // The returned list replaces the stored selection, so a later tap on the filter or
            // arrow passes this new list on.
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed != null && filmed.size() > 0) {
                int size = filmed.size();
                for (int i = 0; i < size; i++) {
                    // Joins the names with commas: a list of RoleA and RoleB gives "RoleA,RoleB";
                    // index 0 assigns instead of appending, so text from the previous filter is
                    // dropped.
                    if (i == 0) {
                        shootPlace = filmed.get(0);
                    } else {
                        shootPlace += "," + filmed.get(i);
                    }
                }
                // On a non-empty filter the old bars and group labels are cleared before the
                // request, since getProgress only appends and setGroupViewVisible only shows.
                if (!(shootPlace.equals("")) && shootPlace != null) {
                    setAllListNull();
                    setViewGone();
                    getShootLocation(shootPlace);
                } else {
                    getShootLocation("");
                }
            } else {
                // An empty or missing selection removes the filter and reloads everything after
                // clearing the old bars and labels.
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }
        }
    }

    //获取数据
    private void getShootLocation(String shootPlace) {
        // The shootPlace parameter hides the field of the same name, so the request sends the
        // value passed in, which onActivityResult has just stored in the field.
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlanListByRoleName);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // roleNames carries the comma-joined role filter, or an empty value for all roles.
        params.addBodyParameter("roleNames", shootPlace);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Parses the reply into BaseBean<FilmedAllRole> through a TypeToken so the generic
                // data type survives for Gson.
                response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FilmedAllRole>>() {}.getType());
                // When parsing returns null or success is false, the reload layout is shown.
                if (response != null && response.success) {
                    dateList = response.data.getDateList();
                    List<FilmedAllRole.RoleAllListBean> roleAllListBeen = response.data.getRoleAllList();
                    // No dates means nothing to draw: the grid area ll is hidden, the placeholder
                    // is shown, and the page still switches to the content state.
                    if (dateList.size() == 0) {

                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                        setShowPageLaoyout(1);
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        layout_content_top.setVisibility(View.GONE);

                        // 第一步：拿到所有的月份
                        allMonth = new ArrayList<String>();
                        // 第二步：拿到所有的天数
                        dayList = new ArrayList<>();
                        beanFilmeds = new ArrayList<>();
                        // Builds allMonth and dayList in dateList order; three dates in months 03,
                        // 03 and 04 give allMonth 03, 03, 04 and day keys "03,DD" and "04,DD".
                        for (String date : dateList) {
                            // 1.切割日期
                            String[] splitMonth = date.split("-");
                            // 2.把切割下来的月份添加进集合
                            allMonth.add(splitMonth[1]);
                            // 3.把切割后的天数添加进集合mm,dd
                            dayList.add(splitMonth[1] + "," + splitMonth[2]);
                        }
                        // month存储去重后的月份
                        month = new ArrayList<>();
                        // Removes duplicate months while keeping first-appearance order, so 03,
                        // 03, 04 gives month 03, 04.
                        int size = allMonth.size();
                        // 循环遍历月份
                        for (int i = 0; i < size; i++) {
                            // 只要这个集合中不包含当前循环出来的这个元素---那么就添加
                            if (!(month.contains(allMonth.get(i)))) {
                                month.add(allMonth.get(i));
                            }
                        }

                        // Loops from 1 to size2 and reads index i - 1, so every distinct month is
                        // visited once; each pass rescans dateList and keeps that month's days in
                        // their original order.
                        int size2 = month.size();
                        for (int i = 1; i <= size2; i++) {

                            // 3.拿到此月份下面的所有天数

                            DateBeanFilmed beanFilmed = new DateBeanFilmed();
                            beanFilmed.months = month.get(i - 1);
                            List<String> dayGet = new ArrayList<>();
                            int size3 = dateList.size();
                            for (int a = 0; a < size3; a++) {
                                String[] split = dateList.get(a).split("-");
                                if (split[1].equals(month.get(i - 1))) {
                                    dayGet.add(split[2]);
                                }
                            }
                            beanFilmed.days = dayGet;
                            beanFilmeds.add(beanFilmed);

                        }
                        // 4.给适配器赋值
                        FilmedDateAdapter adapter = new FilmedDateAdapter(getContext(), beanFilmeds);
                        // The header adapter gets one entry per distinct month, each with its list
                        // of days.
                        filmed_month.setAdapter(adapter);


                        // Collects every role name from every group; a role in several groups is
                        // added once per group until the duplicates are removed below.
                        roleNameList = new ArrayList<>();
                        for (FilmedAllRole.RoleAllListBean roleAllListBean : roleAllListBeen) {
                            String groupName = roleAllListBean.getGroupName();
                            //显示符合要求的view
                            setGroupViewVisible(groupName);
                            List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                            int size4 = groupList.size();
                            for (int i = 0; i < size4; i++) {
                                // Row order is the server's group order and then the role order
                                // inside each group, with later duplicates removed.
                                roleNameList.add(groupList.get(i).getViewRoleName());
                            }
                        }
                        //去除重复项
                        StrUtil.removeSame(roleNameList);
                        // getProgress needs dayList and the final roleNameList to find columns and
                        // rows, so it must run after both are built.
                        getProgress(roleAllListBeen);
                        // Sizes the grid as 84 per date by 114 per role and passes both counts;
                        // for example 10 dates and 5 roles give 840 by 570.
                        filmed_gridProgress.setWithHeight(dateList.size() * 84, roleNameList.size() * 114, roleNameList.size(), dateList.size());
                        filmed_gridProgress.requestLayout();
                        filmed_gridProgress.invalidate();
                        // The left list uses the same roleNameList, so name m lines up with the
                        // bars placed at row m.
                        MyLeftAdapter adapter2 = new MyLeftAdapter(getContext(), roleNameList);
                        filmed_left_listView.setAdapter(adapter2);
                        // Sets the list's height from all its children, so every role row is laid
                        // out.
                        ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);
                        setShowPageLaoyout(1);
                    }
                } else {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload layout is shown only while loadNum is 0, that is, for the first
                // request after a reset. It appears on a failed request and on an error thrown
                // while the response was processed.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so loadNum becomes non-zero once the first request
                // completes and later errors leave the layout as it is.
                loadNum++;
            }
        });
    }

    //获取进度条集合
    private void getProgress(List<FilmedAllRole.RoleAllListBean> roleAllListBeen) {
        // size is the number of timeline columns, size5 the number of role rows; both are fixed
        // before any bars are placed.
        int size = dayList.size();
        int size2 = roleAllListBeen.size();
        int size5 = roleNameList.size();
        // Each group block below differs only in its target list, the y offset inside the role row
        // and the calculate method it calls; group names outside the six listed are skipped.
        for (int j = 0; j < size2; j++) {
            FilmedAllRole.RoleAllListBean roleAllListBean = roleAllListBeen.get(j);
            String groupName = roleAllListBean.getGroupName();
            // Group A bars use an offset of 10 inside each 114-high role row.
            if (groupName.equals("A组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        // A new bean per schedule entry, so each bar added to aList is a separate
                        // object even though the aBean field is reused.
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            // Compares month and day only, so the year part of the shoot date has
                            // no effect on the column chosen.
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                // Finds the column of the shoot date; the third date (l = 2) gives
                                // x from 168 to 252; with no match the x fields are left as the
                                // bean sets them, and with several matches the last one wins.
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                // Finds the role's row; for role index 2 in group A, y = 2 * 114 +
                                // 10 = 238, and start and end y are equal, so the bar is
                                // horizontal.
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    aBean.startAY = m * 114 + 10;
                                    aBean.endAY = m * 114 + 10;
                                }
                            }
                            // Entries with a null or empty shoot date never reach this add, so
                            // they draw no bar.
                            aList.add(aBean);
                        }
                    }

                }
                // Passes the whole accumulated A list to the grid after all of group A's roles are
                // processed.
                filmed_gridProgress.calculateA(aList);// A组
            } else if (groupName.equals("B组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    // Group B uses an offset of 28, so in row 2 its bar sits at 2
                                    // * 114 + 28 = 256, below a group A bar in the same row.
                                    aBean.startAY = m * 114 + 28;
                                    aBean.endAY = m * 114 + 28;
                                }
                            }
                            bList.add(aBean);
                        }
                    }

                }
                // Passes the accumulated B list to the grid.
                filmed_gridProgress.calculateB(bList);// B组
            } else if (groupName.equals("单组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    // The single group uses an offset of 102, the largest of the
                                    // six, so its bars sit lowest in each row.
                                    aBean.startAY = m * 114 + 102;
                                    aBean.endAY = m * 114 + 102;
                                }
                            }
                            danList.add(aBean);
                        }
                    }

                }
                filmed_gridProgress.calculateDan(danList);// 单组

            } else if (groupName.equals("C组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    // Group C uses an offset of 45 inside the role row.
                                    aBean.startAY = m * 114 + 45;
                                    aBean.endAY = m * 114 + 45;
                                }
                            }
                            cList.add(aBean);
                        }
                    }

                }
                filmed_gridProgress.calculateC(cList);// C组

            } else if (groupName.equals("D组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    // Group D uses an offset of 65 inside the role row.
                                    aBean.startAY = m * 114 + 65;
                                    aBean.endAY = m * 114 + 65;
                                }
                            }
                            dList.add(aBean);
                        }
                    }

                }
                filmed_gridProgress.calculateD(dList);// D组

            } else if (groupName.equals("E组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupListBeen = roleAllListBean.getGroupList();
                int size3 = groupListBeen.size();
                for (int i = 0; i < size3; i++) {
                    // 演员
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupListBeen.get(i);
                    // 演员姓名
                    String viewRoleName = groupListBean.getViewRoleName();
                    // 演员所在的进度
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameListBeenlist = groupListBean.getViewRoleNameList();
                    int size4 = viewRoleNameListBeenlist.size();
                    // 处理演员所在进度
                    for (int k = 0; k < size4; k++) {
                        aBean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameListBeenlist.get(k);
                        // 不为空才开始计算
                        if (viewRoleNameListBean.getShootDate() != null && !(viewRoleNameListBean.getShootDate().equals(""))) {
                            // 1.拍摄日期
                            String start = viewRoleNameListBean.getShootDate();
                            String[] split = start.split("-");
                            // mm,dd(所有的日期)
                            for (int l = 0; l < size; l++) {
                                String[] tongxueDay = dayList.get(l).split(",");
                                if (split[1].equals(tongxueDay[0]) && split[2].equals(tongxueDay[1])) {
                                    aBean.startAX = l * 84;
                                    aBean.endAX = (l + 1) * 84;
                                }
                            }
                            // 2.演员所在的位置
                            for (int m = 0; m < size5; m++) {
                                if (viewRoleName.equals(roleNameList.get(m))) {
                                    // Group E uses an offset of 85; in row 0 that puts its bar at
                                    // y = 85.
                                    aBean.startAY = m * 114 + 85;
                                    aBean.endAY = m * 114 + 85;
                                }
                            }
                            eList.add(aBean);
                        }
                    }

                }
                filmed_gridProgress.calculateE(eList);// E组

            }
        }
    }

    /** 根据加载状态显示布局 */
    private void setShowPageLaoyout(int i) {
        // The views are looked up once, on the first call; since initView makes that call, later
        // callers such as onViewCreated and the success callback can rely on tv_reload and
        // layout_content_top.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            layout_content_top3 = (LinearLayout) mView.findViewById(R.id.layout_content_top3);
            layout_content_top = (LinearLayout) mView.findViewById(R.id.layout_content_top);
        }
        // 展示加载布局
        if (i == 0) {
            // State 0 shows only the loading layout; a value other than 0, 1 or 2 leaves all three
            // layouts unchanged.
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            // State 1 shows the content; the empty-data case also uses it, with the placeholder
            // inside shown instead of the grid.
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

            // 加载失败 展示重新加载布局
        } else if (i == 2) {
            // State 2 shows only the reload layout, whose tv_reload retries the request with the
            // current filter.
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
