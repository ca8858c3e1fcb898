/*
 * Shows, for a set of role names, a chart of which dates each role is scheduled to shoot, grouped
 * by crew group. When the view is created, it reads role names from the hosting activity's intent
 * and posts them with crew and user ids to the plan endpoint. From the JSON reply it builds a
 * horizontal month/day header, a left list of role names and per-group bar coordinates that are
 * handed to the custom grid view. dayList and roleNameList must be filled before getProgress runs,
 * because bar positions are their indexes. A filter activity started with request 200 returns a
 * new selection, which is joined with commas and fetched again. setShowPageLaoyout switches
 * between loading, content and reload panes, and loadNum decides whether a failure shows the
 * reload pane.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Describe:角色拍摄进度计划
 */

public class RolePlanProgressFg extends BaseFragment {

    /**
     * Root of the inflated layout; setShowPageLaoyout looks up the loading, content and reload
     * panes from it on first use.
     */
    private View mView;
    private LayoutInflater mInflater;

    /**
     * Its height is forced to 118 pixels in initView, overriding the layout value.
     */
    private LinearLayout filmed_choose;

    /**
     * One row per crew group label; addGroupView pairs each with its label, and a row is shown
     * only when a reply contains that group.
     */
    private LinearLayout ll_AGroup;
    private LinearLayout ll_BGroup;
    private LinearLayout ll_CGroup;
    private LinearLayout ll_DGroup;
    private LinearLayout ll_EGroup;
    private LinearLayout ll_DanGroup;

    //筛选的内容
    private TextView filmed_shaiXuan;
    //日期列表
    private RecyclerView filmed_month;
    //自定义右边进度表格
    private Filmed_GridProgress filmed_gridProgress;
    //标题label
    private MyHorizontalScrollView title_horizontalSv;
    //内容横向滚动
    private MyHorizontalScrollView content_horizontalSv;
    //左侧角色名
    private ListView filmed_left_listView;

    //月
    private List<String> month;
    //所有日期的月份
    private List<String> allMonth;
    //年月日列表
    private List<String> dateList;
    //月,日列表
    private List<String> dayList;
    //本剧所有角色名称
    private List<String> roleNameList;
    //返回的总数据
    private BaseBean<FilmedAllRole> roleResponse;


    /**
     * Comma-joined role names from the last filter result, for example ["r1","r2"] gives "r1,r2";
     * it is sent as the roleNames parameter and preferred over getS on reload.
     */
    private String shootPlace;

    //所有拍摄日期列表
    private List<DateBeanFilmed> beanFilmeds;

    //标题
    private TextView filmed_title;
    /**
     * Chart container, shown when the reply has dates; layout_content_top is shown in its place
     * when the date list is empty.
     */
    private LinearLayout ll;
    private LinearLayout layout_content_top;
    private LinearLayout image_heng;
    private ImageView image_tu;
    private LinearLayout layout_content_top3;

    /**
     * Role names passed in by the hosting activity under the "shootPlace" extra, used when no
     * filter selection has been made.
     */
    private String getS;
    /**
     * Current role selection; it is sent to the filter activity and replaced by the list that
     * activity returns.
     */
    private ArrayList<String> filmed;

    // ----------------缺省页面-----------------//
    private TextView tv_reload;
    /**
     * These panes stay null until the first setShowPageLaoyout call binds them.
     */
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * Counts finished requests since the last reset to 0; myonError shows the reload pane only
     * while it is still 0.
     */
    private int loadNum = 0;

    /**
     * Inflates the layout and shows the loading pane first; that call also binds tv_reload, which
     * onViewCreated needs before it sets the click listener.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filmedplan_layout, null);
        mInflater = inflater;
        loadNum = 0;
        setShowPageLaoyout(0);

        filmed_choose = (LinearLayout) mView.findViewById(R.id.filmed_choose);
        ViewGroup.LayoutParams layoutParams = filmed_choose.getLayoutParams();
        // LayoutParams heights are in pixels, so this is 118 px regardless of screen density.
        layoutParams.height = 118;
        filmed_choose.setLayoutParams(layoutParams);

        ll_AGroup = (LinearLayout) mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = (LinearLayout) mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = (LinearLayout) mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = (LinearLayout) mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = (LinearLayout) mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = (LinearLayout) mView.findViewById(R.id.ll_DanGroup);

        // Must run after the six lookups above, because each GroupViewBean keeps the layout
        // reference it is given here.
        addGroupView();

        ll = (LinearLayout) mView.findViewById(R.id.ll);
        image_heng = (LinearLayout) mView.findViewById(R.id.image_Heng);
        image_tu = (ImageView) mView.findViewById(R.id.image_tu);
        filmed_title = (TextView) mView.findViewById(R.id.filmed_null_title);
        // TextView.setHeight takes pixels, so the title is fixed at 140 px.
        filmed_title.setHeight(140);

        image_tu.setBackgroundResource(R.mipmap.filmed_close);

        title_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.content_horizontalSv);

        // Each scroll view is handed the other, pairing the date header with the grid content
        // below it.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);
        filmed_left_listView = (ListView) mView.findViewById(R.id.filmed_left_listView);
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = (Filmed_GridProgress) mView.findViewById(R.id.filmed_gridProgress);

        filmed_shaiXuan = (TextView) mView.findViewById(R.id.filmed_shaiXuan);
        filmed_month = (RecyclerView) mView.findViewById(R.id.filmed_month);
        // The month/day header scrolls horizontally, one item per month bean.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmed_month.setLayoutManager(layoutManager);

        return mView;
    }

    /**
     * Label-to-row pairs used by setViewGone to hide every row and by setGroupViewVisible to show
     * the rows named in a reply.
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();

    /**
     * Clears first so that a second initView call on the same instance does not register each row
     * twice.
     */
    private void addGroupView() {
        groupViewList.clear();
        groupViewList.add(new GroupViewBean("A组", ll_AGroup));
        groupViewList.add(new GroupViewBean("B组", ll_BGroup));
        groupViewList.add(new GroupViewBean("C组", ll_CGroup));
        groupViewList.add(new GroupViewBean("D组", ll_DGroup));
        groupViewList.add(new GroupViewBean("E组", ll_EGroup));
        groupViewList.add(new GroupViewBean("单组", ll_DanGroup));
    }

    /**
     * Hides every group row; used before fetching a new selection so rows from the previous reply
     * do not stay visible.
     */
    private void setViewGone() {
        for (int i = 0; i < groupViewList.size(); i++) {
            groupViewList.get(i).linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only turns rows on, never off, and matches the label exactly; a label outside the six
     * registered ones shows nothing. name must be non-null because equals is called on it.
     */
    private void setGroupViewVisible(String name) {
        for (int i = 0; i < groupViewList.size(); i++) {
            GroupViewBean groupViewBean = groupViewList.get(i);
            String groupViewName = groupViewBean.groupViewName;
            if (name.equals(groupViewName)) {
                groupViewBean.linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bar beans per group, appended to by getProgress and passed whole to the grid view's
     * calculate methods.
     */
    private List<FilmedABean> aList = new ArrayList<>();
    private List<FilmedABean> bList = new ArrayList<>();
    private List<FilmedABean> cList = new ArrayList<>();
    private List<FilmedABean> dList = new ArrayList<>();
    private List<FilmedABean> eList = new ArrayList<>();
    private List<FilmedABean> danList = new ArrayList<>();

    /**
     * getProgress only appends, so these lists are emptied before a new fetch to keep bars from an
     * earlier reply from adding up.
     */
    private void setAllListNull() {
        if (aList != null || aList.size()>0){
            aList.clear();
        }
        if (bList != null || bList.size()>0){
            bList.clear();
        }
        if (cList != null || cList.size()>0){
            cList.clear();
        }
        if (dList != null || dList.size()>0){
            dList.clear();
        }
        if (eList != null || eList.size()>0){
            eList.clear();
        }
        if (danList != null || danList.size()>0){
            danList.clear();
        }
    }


    /**
     * Registers the filter, close and reload listeners, then reads the starting selection from the
     * activity intent and starts the first fetch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //筛选角色
        filmed_shaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter activity with ping=2, noQun="0" and the current selection;
                // request code 200 is the one onActivityResult checks.
                Intent intent = new Intent(getActivity(), RoleShaiXuanAct.class);
                intent.putExtra("ping", 2);
                intent.putExtra("noQun", "0");
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                startActivityForResult(intent, 200);
            }
        });
        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity rather than only this fragment.
                getActivity().finish();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                // Reloads with the filter selection if there is one, else the intent value, else
                // an empty string.
                getShootLocation(shootPlace != null ? shootPlace : (getS == null ? "" : getS));
            }
        });

        Intent intent = getActivity().getIntent();
        getS = intent.getStringExtra("shootPlace");
        ArrayList<String> filmedList = intent.getStringArrayListExtra("filmed");
        // The intent list is only used when filmed is still null, so a selection already returned
        // by the filter activity is not replaced by the original extra.
        if (filmed == null) {
            filmed = filmedList;
        }
        setAllListNull();
        // A missing or empty extra still fetches, with an empty roleNames value.
        if (getS != null && !getS.equals("")) {
            getShootLocation(getS);
        } else {
            getShootLocation("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 for request 200 is handled; any other result leaves the chart as it
        // is.
        if (requestCode == 200 && resultCode == 20) {
            loadNum = 0;
            setShowPageLaoyout(0);
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed.size() > 0 && filmed != null) {
                // Joins the selection with commas and no spaces, e.g. ["r1","r2","r3"] becomes
                // "r1,r2,r3".
                for (int i = 0; i < filmed.size(); i++) {
                    if (i == 0) {
                        shootPlace = filmed.get(0);
                    } else {
                        shootPlace = shootPlace + "," + filmed.get(i);
                    }
                }
                // Before fetching a new selection, the bar lists are cleared and all group rows
                // are hidden, so bars and rows from the previous selection do not remain. The
                // reload button and the empty-name branch below do not clear them.
                if (shootPlace.equals("") || shootPlace == null) {
                    getShootLocation("");
                } else {
                    //获取数据
                    setAllListNull();
                    setViewGone();
                    getShootLocation(shootPlace);
                }
            } else {
                // An empty returned selection clears the bars and rows and fetches with an empty
                // roleNames value.
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }
        }
    }

    //按角色名获取拍摄计划
    private void getShootLocation(String shootPlace) {
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlanListByRoleName);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roleNames", shootPlace);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content pane is shown as soon as any reply arrives, before parsing, so a
                // failed parse or a success=false reply leaves the previously built views on
                // screen.
                setShowPageLaoyout(1);
                Type type = new TypeToken<BaseBean<FilmedAllRole>>() {
                }.getType();
                roleResponse = MyGson.getInstance().fromJson(result, type);
                if (roleResponse != null && roleResponse.success) {
                    //获取年月日
                    dateList = roleResponse.data.getDateList();
                    // With no dates, only the empty-state view is shown and the method returns;
                    // the header, role list and grid keep their earlier content.
                    if (dateList.size() == 0) {
                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        layout_content_top.setVisibility(View.GONE);
                        allMonth = new ArrayList<>();
                        dayList = new ArrayList<>();
                        beanFilmeds = new ArrayList<>();
                        // Each date is split on '-', and the second and third parts are used; e.g.
                        // "YYYY-05-12" adds "05" to allMonth and "05,12" to dayList. dayList index
                        // b later becomes bar column b.
                        for (int i = 0; i < dateList.size(); i++) {
                            String[] strings = dateList.get(i).split("-");
                            String month = strings[1];
                            allMonth.add(month);
                            String day = strings[1] + "," + strings[2];
                            dayList.add(day);
                        }
                        //获取月份
                        month = new ArrayList<>();
                        for (int i = 0; i < allMonth.size(); i++) {
                            if (!month.contains(allMonth.get(i))) {
                                month.add(allMonth.get(i));
                            }
                        }
                        // One bean per distinct month, holding that month's day parts in dateList
                        // order; only the month part is compared, so the year part plays no role
                        // in grouping.
                        for (int i = 1; i <= month.size(); i++) {
                            DateBeanFilmed dateBean = new DateBeanFilmed();
                            dateBean.months = month.get(i - 1);
                            List<String> strings = new ArrayList<>();
                            for (int j = 0; j < dateList.size(); j++) {
                                String[] date = dateList.get(j).split("-");
                                if (date[1].equals(month.get(i - 1))) {
                                    strings.add(date[2]);
                                }
                            }
                            dateBean.days = strings;
                            beanFilmeds.add(dateBean);
                        }
                        // The header adapter gets the month beans, not the flat dayList.
                        FilmedDateAdapter filmedDateAdapter = new FilmedDateAdapter(getContext(), beanFilmeds);
                        filmed_month.setAdapter(filmedDateAdapter);

                        //获取角色名称
                        List<FilmedAllRole.RoleAllListBean> roleAllList = roleResponse.data.getRoleAllList();
                        roleNameList = new ArrayList<>();
                        for (int i = 0; i < roleAllList.size(); i++) {
                            FilmedAllRole.RoleAllListBean roleAllListBean = roleAllList.get(i);
                            String groupName = roleAllListBean.getGroupName();
                            setGroupViewVisible(groupName);
                            List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                            for (int j = 0; j < groupList.size(); j++) {
                                FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                                roleNameList.add(groupListBean.getViewRoleName());
                            }
                        }
                        // roleNameList is passed through StrUtil.removeSame before getProgress,
                        // which takes each role's row from its index in this list.
                        StrUtil.removeSame(roleNameList);
                        getProgress(roleAllList);

                        // The grid is sized to 84 per date column and 114 per role row, the same
                        // steps getProgress uses; 10 dates and 3 roles give 840 by 342.
                        filmed_gridProgress.setWithHeight(dateList.size() * 84, roleNameList.size() * 114, roleNameList.size(), dateList.size());
                        filmed_gridProgress.requestLayout();
                        filmed_gridProgress.invalidate();

                        // The left list uses the same roleNameList as the grid rows, and its
                        // height is then set through ListViewHeightUtils.
                        MyLeftAdapter myListviewAdapter = new MyLeftAdapter(getContext(), roleNameList);
                        filmed_left_listView.setAdapter(myListviewAdapter);
                        ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload pane appears only before any request since the last reset has
                // finished, and only for an HttpException or an error raised outside the success
                // callback.
                if (loadNum == 0) {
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
                // Runs after success or error alike, so after the first completed request later
                // errors no longer switch to the reload pane.
                loadNum++;
            }
        });
    }

    /**
     * For each group in the reply, each of its roles and each dated entry of that role, builds one
     * bar. Its x span is the index b of the matching "month,day" in dayList, from b*84 to
     * (b+1)*84. Its y is the role's index k in roleNameList times 114 plus a group offset: A 10, B
     * 28, C 45, D 65, E 85, 单组 102. For example, a B-group entry at date index 2 for role index 1
     * gives x 168 to 252 and y 142. Groups with other labels are skipped.
     */
    private void getProgress(List<FilmedAllRole.RoleAllListBean> roleAllList) {
        for (int i = 0; i < roleAllList.size(); i++) {
            FilmedAllRole.RoleAllListBean roleAllListBean = roleAllList.get(i);
            String group = roleAllListBean.getGroupName();
            if (group.equals("A组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        // Entries with no shoot date produce no bar.
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                // Only month and day are compared with the header entries; if
                                // several match, the last one sets the x span, and with none the x
                                // fields keep the bean's defaults.
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // Start and end y are equal, so each bar is a horizontal span
                                    // at 10 below the top of the role's row.
                                    filmedABean.startAY = k * 114 + 10;
                                    filmedABean.endAY = k * 114 + 10;
                                }
                            }
                            aList.add(filmedABean);
                        }
                    }
                }
                // The whole accumulated A list is passed, so a reply with two A-group entries
                // passes the first one's bars again with the second's.
                filmed_gridProgress.calculateA(aList);
            } else if (group.equals("B组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // B bars sit 28 below the top of the role's row.
                                    filmedABean.startAY = k * 114 + 28;
                                    filmedABean.endAY = k * 114 + 28;
                                }
                            }
                            bList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateB(bList);
            } else if (group.equals("单组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // 单组 bars sit lowest in the row, at 102 of its 114.
                                    filmedABean.startAY = k * 114 + 102;
                                    filmedABean.endAY = k * 114 + 102;
                                }
                            }
                            danList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateDan(danList);
            } else if (group.equals("C组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // C bars sit 45 below the top of the role's row.
                                    filmedABean.startAY = k * 114 + 45;
                                    filmedABean.endAY = k * 114 + 45;
                                }
                            }
                            cList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateC(cList);
            } else if (group.equals("D组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // D bars sit 65 below the top of the role's row.
                                    filmedABean.startAY = k * 114 + 65;
                                    filmedABean.endAY = k * 114 + 65;
                                }
                            }
                            dList.add(filmedABean);
                        }
                    }
                }
                filmed_gridProgress.calculateD(dList);
            } else if (group.equals("E组")) {
                List<FilmedAllRole.RoleAllListBean.GroupListBean> groupList = roleAllListBean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedAllRole.RoleAllListBean.GroupListBean groupListBean = groupList.get(j);
                    String roleName = groupListBean.getViewRoleName();
                    List<FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean> viewRoleNameList = groupListBean.getViewRoleNameList();
                    for (int z = 0; z < viewRoleNameList.size(); z++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedAllRole.RoleAllListBean.GroupListBean.ViewRoleNameListBean viewRoleNameListBean = viewRoleNameList.get(z);
                        if (viewRoleNameListBean.getShootDate() != null && !viewRoleNameListBean.getShootDate().equals("")) {
                            String roleShootDate = viewRoleNameListBean.getShootDate();
                            //拍摄日期
                            String[] dateSp = roleShootDate.split("-");
                            //日期对应的横坐标
                            for (int b = 0; b < dayList.size(); b++) {
                                String dateYuan = dayList.get(b);
                                //月日原始日期
                                String[] dateSpyuan = dateYuan.split(",");
                                if (dateSp[1].equals(dateSpyuan[0]) && dateSp[2].equals(dateSpyuan[1])) {
                                    filmedABean.startAX = b * 84;
                                    filmedABean.endAX = ((b + 1) * 84);
                                }
                            }
                            for (int k = 0; k < roleNameList.size(); k++) {
                                if (roleName.equals(roleNameList.get(k))) {
                                    // E bars sit 85 below the top of the role's row.
                                    filmedABean.startAY = k * 114 + 85;
                                    filmedABean.endAY = k * 114 + 85;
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

    //控制第一次加载界面显示，0加载中页面，1正常页面，2网络错误页面
    private void setShowPageLaoyout(int i) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            layout_content_top3 = (LinearLayout) mView.findViewById(R.id.layout_content_top3);
            layout_content_top = (LinearLayout) mView.findViewById(R.id.layout_content_top);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getS != null && getS.equals("")) {
            getS = "";
        }
    }



}
