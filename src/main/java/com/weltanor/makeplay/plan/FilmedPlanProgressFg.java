/*
 * Shows a shooting-schedule progress chart: it requests the crew's schedule for the chosen
 * shooting places, then builds a horizontal strip of months and days, a left column of location
 * names and a Filmed_GridProgress grid that receives pixel coordinates for each group's dated
 * shoots. initView inflates the layout and looks up views, onViewCreated wires the filter, close
 * and reload controls and sends the first request, and the success callback of getShootLocation
 * fills dateList, dayList, beanFilmeds and charActorLocationList before getProgress turns each
 * dated entry into coordinates. A place list returned by the filter screen arrives in
 * onActivityResult, which clears the per-group lists and group headers and requests again.
 * setShowPageLaoyout switches between the loading, content and reload pages, and loadNum limits
 * the reload page to failures of the first request after a reset.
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class FilmedPlanProgressFg extends BaseFragment {
    private View mView;
    private LayoutInflater mInflater;
    /**
     * filmed_choose and the group header layouts below are looked up once in initView; the success
     * callback only changes their visibility.
     */
    private LinearLayout filmed_choose, image_heng;
    private LinearLayout ll, ll_AGroup, ll_BGroup, ll_CGroup, ll_DGroup, ll_EGroup, ll_DanGroup;
    private ImageView image_tu;
    private TextView filmed_title, filmed_shaiXuan;
    private MyHorizontalScrollView title_horizontalSv, content_horizontalSv;
    private ListView filmed_left_listView;
    private RecyclerView filmed_month;
    /**
     * Sized in the success callback to one 84-pixel column per date and one 114-pixel row per
     * location, and fed per-group coordinate lists by getProgress.
     */
    private Filmed_GridProgress filmed_gridProgress;//进度表
    /**
     * Row order of the grid and of the left list: the position of a name here sets the y
     * coordinate of every entry shot at that place.
     */
    private List<String> charActorLocationList;//拍摄地点

    /**
     * These page views are not looked up in initView directly but on the first call to
     * setShowPageLaoyout, which initView makes.
     */
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private LinearLayout layout_content_top3;
    private LinearLayout layout_content_top;

    /**
     * Raw date strings from the response; each is split on "-" and its second and third parts are
     * used as month and day.
     */
    private List<String> dateList;//日期
    /**
     * One "month,day" string per date, at the same index as dateList, so an index here is the grid
     * column that getProgress computes.
     */
    private List<String> dayList;//日期
    /**
     * Month part of every date in order, with repeats kept; the distinct months are collected into
     * month.
     */
    private List<String> allMonth;//日期
    /**
     * One entry per distinct month with that month's days, handed to the horizontal month adapter.
     */
    private List<DateBeanFilmed> beanFilmeds;//日期
    /**
     * Counts requests finished since the last reset; the error callback shows the reload page only
     * while it is still 0.
     */
    private int loadNum = 0;
    /**
     * Comma-joined places from the last filter result; the reload button prefers it over getS.
     */
    private String shootPlace;
    /**
     * Places currently selected; sent to the filter screen so it can open with them and replaced
     * by the list it returns.
     */
    private ArrayList<String> filmed;//选择拍摄地点集合
    /**
     * Starting shooting place read from the activity's intent, used when no filter result has been
     * received.
     */
    private String getS;

    /**
     * Per-group coordinate lists filled by getProgress; they are only appended to there, so a
     * reload must empty them first through setAllListNull.
     */
    private List<FilmedABean> aList = new ArrayList();
    private List<FilmedABean> bList = new ArrayList();
    private List<FilmedABean> cList = new ArrayList();
    private List<FilmedABean> dList = new ArrayList();
    private List<FilmedABean> eList = new ArrayList();
    private List<FilmedABean> danList = new ArrayList();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.filmedplan_layout, null);
        mInflater = inflater;
        // Starting at 0 lets a failure of the first request switch to the reload page.
        loadNum = 0;
        // Besides showing the loading page, this first call looks up tv_reload, the page layouts
        // and layout_content_top, which onViewCreated and the success callback use later.
        setShowPageLaoyout(0);
        filmed_choose = (LinearLayout) mView.findViewById(R.id.filmed_choose);
        ViewGroup.LayoutParams params = filmed_choose.getLayoutParams();
        // Fixed height in pixels for the filter bar, set in code and not taken from the layout
        // file.
        params.height = 118;
        filmed_choose.setLayoutParams(params);
        ll_AGroup = (LinearLayout) mView.findViewById(R.id.ll_AGroup);
        ll_BGroup = (LinearLayout) mView.findViewById(R.id.ll_BGroup);
        ll_CGroup = (LinearLayout) mView.findViewById(R.id.ll_CGroup);
        ll_DGroup = (LinearLayout) mView.findViewById(R.id.ll_DGroup);
        ll_EGroup = (LinearLayout) mView.findViewById(R.id.ll_EGroup);
        ll_DanGroup = (LinearLayout) mView.findViewById(R.id.ll_DanGroup);

        // Must run after the six group layouts are found above, because each GroupViewBean stores
        // the layout reference it is given.
        addGroupView();

        ll = (LinearLayout) mView.findViewById(R.id.ll);
        image_heng = (LinearLayout) mView.findViewById(R.id.image_Heng);
        image_tu = (ImageView) mView.findViewById(R.id.image_tu);
        filmed_title = (TextView) mView.findViewById(R.id.filmed_null_title);
        filmed_title.setHeight(140);
        image_tu.setBackgroundResource(R.mipmap.filmed_close);
        title_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.title_horizontalSv);
        content_horizontalSv = (MyHorizontalScrollView) mView.findViewById(R.id.content_horizontalSv);
        // Each scroll view is handed the other one, so the title and content scroll views are
        // linked in both directions.
        title_horizontalSv.setScrollView(content_horizontalSv);
        content_horizontalSv.setScrollView(title_horizontalSv);
        filmed_left_listView = (ListView) mView.findViewById(R.id.filmed_left_listView);
        filmed_left_listView.setDivider(null);
        filmed_gridProgress = (Filmed_GridProgress) mView.findViewById(R.id.filmed_gridProgress);
        filmed_shaiXuan = (TextView) mView.findViewById(R.id.filmed_shaiXuan);

        filmed_month = (RecyclerView) mView.findViewById(R.id.filmed_month);
        //构造RecyclerView的LayoutManager
        LinearLayoutManager ms = new LinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal LinearLayoutManager makes the month strip scroll sideways like the grid
        // beneath it.
        filmed_month.setLayoutManager(ms);

        return mView;
    }

    /**
     * 与界面组别联动部分
     */
    private List<GroupViewBean> groupViewList = new ArrayList<>();

    /**
     * Pairs each group name the server can return with its header layout, so setGroupViewVisible
     * can find a layout by exact name.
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
     * Hides every group header; used before a new request so only groups present in the next
     * response are shown again.
     */
    private void setViewGone() {
        for (int i = 0; i < groupViewList.size(); i++) {
            groupViewList.get(i).linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the header whose name equals the argument exactly; other headers are left as they are,
     * and a name with no match changes nothing.
     */
    private void setGroupViewVisible(String groupViewName) {
        for (int i = 0; i < groupViewList.size(); i++) {
            GroupViewBean bean = groupViewList.get(i);
            if (groupViewName.equals(bean.groupViewName)) {
                bean.linearLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Empties the six per-group coordinate lists so the points of a new response are not added to
     * those of the previous one.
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
                // Opens the filter screen with extra ping set to 2, and with the current selection
                // only when it is non-empty.
                Intent intent = new Intent(getActivity(), FilmedShaiXuanAct.class);
                intent.putExtra("ping", 2);
                if (filmed != null && filmed.size() > 0) {
                    intent.putExtra("filmed", filmed);
                }
                // Request code 200 is the one onActivityResult matches, together with result code
                // 20.
                startActivityForResult(intent, 200);
            }
        });

        image_heng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image_heng control closes the whole hosting activity rather than just this
                // fragment.
                getActivity().finish();
            }
        });
        // tv_reload is assigned only inside setShowPageLaoyout, so this line relies on initView
        // having already run.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure on this retry show the reload page again.
                // Passes the current filter, or the starting one from the intent if none was chosen.
                loadNum = 0;
                setShowPageLaoyout(0);
                // Clearing the coordinate lists and group headers first keeps the retried response
                // from stacking on the previous one.
                setAllListNull();
                setViewGone();
                // An empty string from a cleared filter is not null, so in that case the retry
                // asks for all places rather than falling back to getS.
                getShootLocation(shootPlace != null ? shootPlace : getS);
            }
        });
        Intent intent = getActivity().getIntent();
        getS = intent.getStringExtra("shootPlace");
        ArrayList<String> filmeds = intent.getStringArrayListExtra("filmed");
        // The intent's list is taken only when nothing is selected yet, so a selection already
        // held by the fragment is not overwritten.
        if (filmed == null) {
            filmed = filmeds;
        }
        // A null or empty starting place both end up as an empty shootPlace parameter.
        if (getS != null && !getS.equals("")) {
            getShootLocation(getS);
        } else {
            getShootLocation("");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored, leaving the current chart as it is.
        if (requestCode == 200 && resultCode == 20) {
            // Reset so a failure of this new request shows the reload page again.
            loadNum = 0;
            setShowPageLaoyout(0);
            filmed = data.getStringArrayListExtra("filmed");
            if (filmed != null && filmed.size() > 0) {
                // Joins the selection with commas, restarting at index 0; for example three places
                // X, Y and Z give "X,Y,Z".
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
                    setAllListNull();
                    setViewGone();
                    getShootLocation(shootPlace);
                }
            } else {
                // An empty selection clears shootPlace and requests with an empty place, the same
                // request sent when the screen starts without a place.
                shootPlace = "";
                setAllListNull();
                setViewGone();
                getShootLocation("");
            }

        }
    }

    /**
     * 获取拍摄计划进度表里的信息
     *
     * @param shootPlace
     */
    private void getShootLocation(String shootPlace) {
        // Posts crewId and userId, which come from BaseFragment, with the comma-joined place list
        // and an empty groupName.
        String url = AppRequestUrl.obtainShootScheduleList;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("shootPlace", shootPlace);
        params.addBodyParameter("groupName", "");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content page is shown as soon as any response arrives; the chart is rebuilt
                // only when parsing yields a bean whose success flag is true.
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FilmedDateBean>>() {
                }.getType());
                if (ob != null && ob.success) {
                    dateList = ob.data.getDateList();
                    List<FilmedDateBean.LocationListBean> locationList = ob.data.getLocationList();
                    // With no dates, ll is hidden and layout_content_top is shown in its place,
                    // and the month strip, grid and left list are not rebuilt.
                    if (dateList.size() == 0) {
                        ll.setVisibility(View.GONE);
                        layout_content_top.setVisibility(View.VISIBLE);
                    } else {
                        ll.setVisibility(View.VISIBLE);
                        layout_content_top.setVisibility(View.GONE);
                        allMonth = new ArrayList<>();
                        dayList = new ArrayList<>();
                        beanFilmeds = new ArrayList<>();
                        // Each date must split into at least three parts on "-", since indexes 1
                        // and 2 are read without a check.
                        for (int i = 0; i < dateList.size(); i++) {
                            String day = dateList.get(i);
                            String[] days = day.split("-");
                            allMonth.add(days[1]);
                            dayList.add(days[1] + "," + days[2]);
                        }

                        // Keeps each month once in first-seen order; for example allMonth of [m1,
                        // m1, m2] gives month [m1, m2].
                        month = new ArrayList<String>();
                        for (int i = 0; i < allMonth.size(); i++) {
                            if (!month.contains(allMonth.get(i))) {
                                month.add(allMonth.get(i));
                            }
                        }

                        // For each distinct month, scans all of dateList again and collects the
                        // day part of every date in that month, keeping dateList order.
                        for (int i = 1; i <= month.size(); i++) {
                            DateBeanFilmed beanFilmed = new DateBeanFilmed();
                            beanFilmed.months = month.get(i - 1);
                            List<String> dates = new ArrayList<>();
                            for (int j = 0; j < dateList.size(); j++) {
                                String day = dateList.get(j);
                                String[] days = day.split("-");
                                if (days[1].equals(month.get(i - 1))) {
                                    dates.add(days[2]);
                                }
                            }
                            beanFilmed.days = dates;
                            beanFilmeds.add(beanFilmed);
                        }

                        FilmedDateAdapter adapter2 = new FilmedDateAdapter(getContext(), beanFilmeds);
                        filmed_month.setAdapter(adapter2);

                        // Collects the place name of every group entry across all groups; the same
                        // place can occur under several groups before duplicates are removed.
                        charActorLocationList = new ArrayList<>();
                        for (int i = 0; i < locationList.size(); i++) {
                            FilmedDateBean.LocationListBean bean = locationList.get(i);
                            String groupName = bean.getGroupName();
                            // Shows the header of each group named in the response, undoing the
                            // setViewGone done before the request.
                            setGroupViewVisible(groupName);
                            List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                            for (int j = 0; j < groupList.size(); j++) {
                                String shootName = groupList.get(j).getShootName();
                                charActorLocationList.add(shootName);
                            }
                        }
                        //去掉重复的地点list
                        StrUtil.removeSame(charActorLocationList);
                        //计算点坐标
                        getProgress(locationList);

                        //设置filmed_gridProgress宽高
                        filmed_gridProgress.setWithHeight(dateList.size() * 84, charActorLocationList.size() * 114, charActorLocationList.size(), dateList.size());
                        filmed_gridProgress.requestLayout();
                        filmed_gridProgress.invalidate();

                        //动态加载拍摄地点
                        MyLeftAdapter leftAdapter = new MyLeftAdapter(getContext(), charActorLocationList);
                        filmed_left_listView.setAdapter(leftAdapter);
                        ListViewHeightUtils.setListViewHeightBaseOnChildren(filmed_left_listView);

                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only the first completed request after a reset may replace the page with the
                // reload view; later failures leave the current page showing.
                if (loadNum == 0) {
                    // An HttpException always switches to the reload page here; any other error
                    // does so only when isOnCallback is false.
                    if (ex instanceof HttpException) {
                        setShowPageLaoyout(2);
                    } else {
                        if (!isOnCallback) {
                            setShowPageLaoyout(2);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after errors alike, so once a request finishes, further
                // errors no longer show the reload page until loadNum is reset.
                loadNum++;
            }
        });
    }

    /**
     * 进度表的计算
     */
    private void getProgress(List<FilmedDateBean.LocationListBean> locationList) {
        // Each of the six branches below works the same way and differs only in the list it fills,
        // the y offset added inside the row and the calculate method it calls; group names
        // matching no branch are skipped.
        for (int i = 0; i < locationList.size(); i++) {
            FilmedDateBean.LocationListBean bean = locationList.get(i);
            String groupName = bean.getGroupName();
            if (groupName.equals("A组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        // Entries without a shoot date are dropped and get no coordinates at all.
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            // Finds the column whose "month,day" equals the entry's month and day;
                            // x runs from l*84 to (l+1)*84, so index 3 gives 252 to 336, and with
                            // no match x is not set here.
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            // The row index is the place's position in charActorLocationList; y is
                            // the same at start and end, so each entry is a horizontal span, e.g.
                            // row 2 gives 2*114+10 = 238.
                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    filmedABean.startAY = m * 114 + 10;
                                    filmedABean.endAY = m * 114 + 10;
                                }
                            }
                            aList.add(filmedABean);
                        }
                    }
                }
                // Called with the whole list gathered so far for group A, after all its place
                // entries have been added.
                filmed_gridProgress.calculateA(aList);
            } else if (groupName.equals("B组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    // Group B sits 28 pixels into the 114-pixel row, below group
                                    // A's offset of 10, so the two groups' spans do not overlap.
                                    filmedABean.startAY = m * 114 + 28;
                                    filmedABean.endAY = m * 114 + 28;
                                }
                            }
                            bList.add(filmedABean);
                        }
                    }
                }
                // Hands the complete group B list to the grid once its loop finishes.
                filmed_gridProgress.calculateB(bList);
            } else if (groupName.equals("单组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    // 单组 uses the largest offset, 102, placing it lowest within
                                    // each 114-pixel row, below groups A to E.
                                    filmedABean.startAY = m * 114 + 102;
                                    filmedABean.endAY = m * 114 + 102;
                                }
                            }
                            danList.add(filmedABean);
                        }
                    }
                }
                // Hands the complete 单组 list to the grid.
                filmed_gridProgress.calculateDan(danList);
            } else if (groupName.equals("C组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    // Group C uses offset 45; for a place at row 1 this gives y =
                                    // 114+45 = 159.
                                    filmedABean.startAY = m * 114 + 45;
                                    filmedABean.endAY = m * 114 + 45;
                                }
                            }
                            cList.add(filmedABean);
                        }
                    }
                }
                // Hands the complete group C list to the grid.
                filmed_gridProgress.calculateC(cList);
            } else if (groupName.equals("D组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    // Group D uses offset 63, between C at 45 and E at 83.
                                    filmedABean.startAY = m * 114 + 63;
                                    filmedABean.endAY = m * 114 + 63;
                                }
                            }
                            dList.add(filmedABean);
                        }
                    }
                }
                // Hands the complete group D list to the grid.
                filmed_gridProgress.calculateD(dList);
            } else if (groupName.equals("E组")) {
                List<FilmedDateBean.LocationListBean.GroupListBean> groupList = bean.getGroupList();
                for (int j = 0; j < groupList.size(); j++) {
                    FilmedDateBean.LocationListBean.GroupListBean bean1 = groupList.get(j);
                    String shootName = bean1.getShootName();
                    List<FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean> shootNameList = bean1.getShootNameList();
                    for (int k = 0; k < shootNameList.size(); k++) {
                        FilmedABean filmedABean = new FilmedABean();
                        FilmedDateBean.LocationListBean.GroupListBean.ShootNameListBean shootNameListBean = shootNameList.get(k);
                        if (shootNameListBean.getShootDate() != null && !shootNameListBean.getShootDate().equals("")) {
                            String shootDate = shootNameListBean.getShootDate();
                            String[] split = shootDate.split("-");
                            for (int l = 0; l < dayList.size(); l++) {
                                String dayAndWeek = dayList.get(l);
                                String[] dayAndWeeks = dayAndWeek.split(",");
                                if (split[1].equals(dayAndWeeks[0])) {
                                    if (split[2].equals(dayAndWeeks[1])) {
                                        filmedABean.startAX = l * 84;
                                        filmedABean.endAX = (l + 1) * 84;
                                    }
                                }
                            }

                            for (int m = 0; m < charActorLocationList.size(); m++) {
                                if (shootName.equals(charActorLocationList.get(m))) {
                                    // Group E uses offset 83, the last of the lettered groups
                                    // before 单组 at 102.
                                    filmedABean.startAY = m * 114 + 83;
                                    filmedABean.endAY = m * 114 + 83;
                                }
                            }
                            eList.add(filmedABean);
                        }
                    }
                }
                // Hands the complete group E list to the grid.
                filmed_gridProgress.calculateE(eList);
            }
        }
    }

    /**
     * 设置显示页面 laoding,错误,内容
     */
    private void setShowPageLaoyout(int code) {
        // The lookup is done once, the first time this is called, with ll_loading marking whether
        // it has happened.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
            layout_content_top3 = (LinearLayout) mView.findViewById(R.id.layout_content_top3);
            layout_content_top = (LinearLayout) mView.findViewById(R.id.layout_content_top);
        }
        /** 连接中 */
        if (code == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (code == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (code == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the most recently parsed response; it is replaced on each success and read only inside
     * that callback.
     */
    private BaseBean<FilmedDateBean> ob;
    /**
     * Distinct months in first-seen order, rebuilt on every successful response that has dates.
     */
    private List<String> month;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getS != null && getS.equals("")) {
            getS = "";
        }
    }
}
