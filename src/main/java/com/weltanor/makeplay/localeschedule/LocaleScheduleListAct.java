/*
 * Shows a crew's on-site schedule notices grouped by month, both as a swipeable calendar and as a
 * day list. getData posts the current user and crew ids. Its callback switches setShowPageLaoyout
 * between the loading, content and reload panels, and stores the month groups. onFinished then
 * calls bindData, which builds one LocaleScheduleCalendarFg page per month and a flat day list for
 * lv_notice. The pager's page-change listener and the left and right arrows share montIndex,
 * titleStr and mListViews, which must stay aligned by index. Tapping a notice row opens
 * LocalescheduleMainAct for that notice.
 */
package com.weltanor.makeplay.localeschedule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeListByMonthBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 现场日志
 */
public class LocaleScheduleListAct extends BaseAcitvity implements View.OnClickListener {
    /**
     * The three page-state panels are looked up lazily in setShowPageLaoyout from mView, not in
     * initView.
     */
    private LinearLayout ll_content,ll_loading,ll_reload;
    // 标题栏组件
    private RelativeLayout rl_back;
    private TextView tv_title, tv_action,tv_date;
    // header上方
    private LinearLayout ll_left, ll_right;
    private TextView tv_list_date;
    private LinearLayout layout_content_top1, layout_content_top2, layout_content_top3;
    private XListView lv_notice;
    private MyListAdapter myAdapter;
    private BaseFragmentAdapter myViewPagerAdapter;
    private LinearLayout ll_calendar_top;
    private ViewPager my_view_pagger;
    private TextView tv_reload;
    private LayoutInflater mInflater;
    private View mView;

    /**
     * Calendar pages in pager order; this same list is handed to the pager adapter, so a page
     * index is also an index here and in titleStr.
     */
    private ArrayList<Fragment> mListViews;
    /**
     * Index of the month page on screen; written by onPageSelected, the arrow clicks and bindData.
     */
    private int montIndex = 0;
    public List<NoticeListByMonthBean.MonthGroupNoticeListBean> monthGroupNoticeList = new ArrayList<>();
    /**
     * Day groups of every month flattened into one list, which feeds lv_notice.
     */
    public List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> dayGroupNoticeList = new ArrayList<>();
    /**
     * Month titles for the pages, filled in the same loop and order as mListViews.
     */
    private List<String> titleStr=new ArrayList<>();
    /**
     * Counts requests finished since initView or the last reload tap; an error switches to the
     * reload panel only while this is 0.
     */
    private int loadNum=0;
    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(this);
        mView = mInflater.inflate(R.layout.locale_schedule, null);
        setContentView(mView);
        setCheckTab(this,mView);
        loadNum=0;
        // Shows the loading panel, and this first call also looks up tv_reload, which setListener
        // uses, so initView has to run before setListener.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("现场日志");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("列表");
        // Stays hidden until a successful response switches to the content panel, which makes the
        // toggle visible.
        tv_action.setVisibility(View.GONE);
        tv_date= (TextView) findViewById(R.id.tv_kemu);
        ll_calendar_top = (LinearLayout) findViewById(R.id.ll_calendar_top);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_left.setVisibility(View.GONE);
        ll_right.setVisibility(View.GONE);

        //日历列表组件
        tv_list_date = (TextView) findViewById(R.id.tv_list_date);
        layout_content_top1 = (LinearLayout) findViewById(R.id.layout_content_top1);
        layout_content_top2 = (LinearLayout) findViewById(R.id.layout_content_top2);
        layout_content_top3 = (LinearLayout) findViewById(R.id.layout_content_top3);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
        lv_notice = (XListView) findViewById(R.id.lv_notice);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        // Pull-to-refresh and load-more are off because one request returns every month at once.
        lv_notice.setPullRefreshEnable(false);
        lv_notice.setPullLoadEnable(false);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the view to switch to: "列表" means the calendar area (top1) is
                // showing, so a tap shows the list area (top2) and relabels the toggle "日历". The
                // other branch reverses this. The empty-state area (top3) is hidden either way.
                if ("列表".equals(tv_action.getText().toString())) {
                    tv_action.setText("日历");
                    layout_content_top1.setVisibility(View.GONE);
                    layout_content_top3.setVisibility(View.GONE);
                    layout_content_top2.setVisibility(View.VISIBLE);
                } else {
                    tv_action.setText("列表");
                    layout_content_top2.setVisibility(View.GONE);
                    layout_content_top3.setVisibility(View.GONE);
                    layout_content_top1.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum=0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // Starts empty; bindData fills it and passes it to the adapter through setLists. No title
        // list is given to the adapter, because page titles are shown in tv_date from titleStr
        // instead.
        mListViews = new ArrayList<>();
        mListViews.clear();
        my_view_pagger.removeAllViews();
        myViewPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), null, mListViews);
        my_view_pagger.setAdapter(myViewPagerAdapter);
        my_view_pagger.setCurrentItem(montIndex);
        my_view_pagger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Hides the left arrow on the first page and the right arrow on the last, then
                // shows the title stored at the same index.
                if (position == 0) {
                    ll_left.setVisibility(View.GONE);
                } else {
                    ll_left.setVisibility(View.VISIBLE);
                }
                if (mListViews.size() - 1 == position) {
                    ll_right.setVisibility(View.GONE);
                } else {
                    ll_right.setVisibility(View.VISIBLE);
                }
                montIndex = position;
                tv_date.setText(titleStr.get(montIndex));
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_list_date.setText(DateUtils.getCurrentData());
        getData();
    }
    /**
     * Posts userId and crewId to the calendar notice endpoint. Whether the request succeeds or
     * fails, onFinished runs afterwards and calls bindData on whatever monthGroupNoticeList then
     * holds.
     */
    private void getData(){
        RequestParams params = new RequestParams(AppRequestUrl.getCalendarNoticeListForClip);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Switches to the content panel before parsing, which also reveals tv_action even
                // when the body reports failure.
                setShowPageLaoyout(1);
                BaseBean<NoticeListByMonthBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<NoticeListByMonthBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    // With month groups present, stores them and shows the calendar area. With
                    // none, shows the empty area top3 and hides the toggle again, overriding the
                    // visibility set just above.
                    if (bean.data.monthGroupNoticeList != null && bean.data.monthGroupNoticeList.size() > 0) {
                        monthGroupNoticeList = bean.data.monthGroupNoticeList;
                        layout_content_top1.setVisibility(View.VISIBLE);
                        layout_content_top3.setVisibility(View.GONE);
                        layout_content_top2.setVisibility(View.GONE);
                    } else {
                        layout_content_top1.setVisibility(View.GONE);
                        layout_content_top3.setVisibility(View.VISIBLE);
                        layout_content_top2.setVisibility(View.GONE);
                        tv_action.setVisibility(View.GONE);
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(LocaleScheduleListAct.this, bean.message);
                }
            }
            @Override
            public void myonError(Throwable ex, boolean isNetError) {
                // Only while loadNum is 0 does an error change the panel. An HttpException or a
                // non-network error shows the reload panel; a network error that is not an
                // HttpException leaves the loading panel as it is.
                if(loadNum==0) {
                    if (ex instanceof HttpException) {
                        setShowPageLaoyout(2);
                    } else if (!isNetError) {
                        setShowPageLaoyout(2);
                    }
                }

            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                // Counted before bindData; bindData also runs after an error and returns early if
                // there are still no month groups.
                loadNum=loadNum+1;
                bindData();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Arrow visibility here is worked out from the index before the step. setCurrentItem then
        // fires onPageSelected for the new page, which sets the arrows and title again. Example:
        // on page 1 of 3, tapping left makes montIndex 0, and onPageSelected hides the left arrow.
        if (v.getId() == R.id.ll_left || v.getId() == R.id.ll_right) {
            if (montIndex == 0) {
                ll_left.setVisibility(View.GONE);
            } else {
                ll_left.setVisibility(View.VISIBLE);
            }
            if (mListViews.size() - 1 == montIndex) {
                ll_right.setVisibility(View.GONE);
            } else {
                ll_right.setVisibility(View.VISIBLE);
            }
            if(v.getId() ==R.id.ll_left){
                montIndex=montIndex-1;
            }else {
                montIndex=montIndex+1;
            }
            my_view_pagger.setCurrentItem(montIndex);

        }else if(v.getId() == R.id.rl_back){
            finish();
        }
    }
    private void bindData(){
        // With no month groups, hides the calendar header and stops, leaving the pager and list
        // untouched.
        if(monthGroupNoticeList!=null&&monthGroupNoticeList.size()>0){
            ll_calendar_top.setVisibility(View.VISIBLE);
        } else {
            ll_calendar_top.setVisibility(View.GONE);
            return;
        }
        // The right arrow appears only when there is more than one month to page to.
        if (monthGroupNoticeList.size() > 1) {
            ll_right.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        int mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero-pads to two digits: month 3 becomes "03", while 12 stays "12". This gives the
        // yyyy-MM-dd string each calendar page receives as today.
        String month = mCurrentMonth < 10 ? "0" + mCurrentMonth : "" + mCurrentMonth;
        String day = mCurrentDay < 10 ? "0" + mCurrentDay : "" + mCurrentDay;
        final String currentTime = currentYear + "-" + month + "-" + day;
        // Walks the groups backward, so page 0 holds the last group and the last page holds group
        // 0. titleStr and mListViews gain entries together, which keeps their indices aligned.
        // Each month string is split on "-": the first part is the year and the second the month,
        // so the title joins them with 年 and 月, and parseInt turns "05" into 5.
        for (int i =  monthGroupNoticeList.size()-1; i >=0; i--) {
            String[] arr= monthGroupNoticeList.get(i).month.split("-");
            String title=arr[0]+"年"+arr[1]+"月";
            titleStr.add(title);
            LocaleScheduleCalendarFg  myCalendarFg = new LocaleScheduleCalendarFg();
            String[] date= monthGroupNoticeList.get(i).month.split("-");
            myCalendarFg.initialize(Integer.parseInt(date[0]), Integer.parseInt(date[1]), monthGroupNoticeList.get(i),currentTime);
            mListViews.add(myCalendarFg);
        }
        myViewPagerAdapter.setLists(mListViews);
        // Opens on the last page, which holds monthGroupNoticeList element 0; with 3 groups
        // montIndex becomes 2.
        montIndex = mListViews.size() - 1;
        my_view_pagger.setCurrentItem(montIndex);
        String[] arr=monthGroupNoticeList.get(0).month.split("-");
        tv_date.setText(titleStr.get(montIndex));

        // Flattens the days in the original group order, group 0 first, unlike the reversed pager
        // order. Groups with a null day list are skipped.
        for (int j=0;j<monthGroupNoticeList.size();j++){
            if(monthGroupNoticeList.get(j).dayGroupNoticeList!=null){
                for(int k=0;k<monthGroupNoticeList.get(j).dayGroupNoticeList.size();k++) {
                    dayGroupNoticeList.add(monthGroupNoticeList.get(j).dayGroupNoticeList.get(k));
                }
            }
        }
        myAdapter = new MyListAdapter(this, dayGroupNoticeList);
        lv_notice.setAdapter(myAdapter);
    }
    /**
     * The panels are found once from mView, so mView must already be inflated. Any loadType other
     * than 0, 1 or 2 changes nothing.
     */
    private void setShowPageLaoyout(int loadType){
        if(ll_loading==null){
            tv_reload= (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading= (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content= (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload= (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        //loadType=0 是正在加载中
        //loadType=1 是请求成功后展示的页面
        //loadType=2 是请求失败后展示的页面
        if(loadType==0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if(loadType==1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.VISIBLE); //列表和日历的页面
        }else if(loadType==2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Caches the day label and the notice-row container in the convertView tag, so recycled rows
     * skip the findViewById calls.
     */
    static class ViewHolder {
        TextView tv_date;
        LinearLayout ll_version_d;
    }
    private class MyListAdapter extends MyBaseAdapter<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> {
        public MyListAdapter(Context context, List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.notice_list_item1, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.ll_version_d = (LinearLayout) convertView.findViewById(R.id.ll_version_d);
                convertView.setTag(holder);
            }
            // The label is the day string followed by its weekday, which DateUtils.getWeekNumber
            // computes by parsing the day as yyyy-MM-dd.
            holder.tv_date.setText(lists.get(position).day + "    " + DateUtils.getWeekNumber(lists.get(position).day, "yyyy-MM-dd"));
            // A recycled row still holds the previous day's notice rows, so they are cleared
            // before adding this day's.
            holder.ll_version_d.removeAllViews();
            if (lists.get(position).noticeList != null) {
                for (int i = 0; i < lists.get(position).noticeList.size(); i++) {
                    // Uses the activity's inflater from initView, one child row per notice.
                    View view = mInflater.inflate(R.layout.notice_list_item2, null);
                    TextView tv_version_info = (TextView) view.findViewById(R.id.tv_version_info);
                    ImageView iv_bei=(ImageView)view.findViewById(R.id.iv_bei);
                    View v_dot = view.findViewById(R.id.v_dot);
                    View v_line = view.findViewById(R.id.v_line);
                    // The dot is always hidden; the separator line is hidden only under the last
                    // notice of the day.
                    v_dot.setVisibility(View.GONE);
                    tv_version_info.setText(lists.get(position).noticeList.get(i).groupName + "        (" + lists.get(position).noticeList.get(i).version + ")");
                    if (i == lists.get(position).noticeList.size() - 1) {
                        v_line.setVisibility(View.GONE);
                    }
                    // The index is captured so the click sends this notice's extras: noticeId,
                    // noticeDate as startTime, and a title of the date plus the group name.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mintent = new Intent(LocaleScheduleListAct.this, LocalescheduleMainAct.class);
                            mintent.putExtra("noticeId", lists.get(position).noticeList.get(finalI).noticeId);
                            mintent.putExtra("startTime", lists.get(position).noticeList.get(finalI).noticeDate);
                            mintent.putExtra("title", lists.get(position).noticeList.get(finalI).noticeDate+"    "+lists.get(position).noticeList.get(finalI).groupName);
                            startActivity(mintent);
                        }
                    });
                    // noticeType 1 shows the iv_bei marker. INVISIBLE rather than GONE keeps its
                    // space, so the text lines up across rows.
                    if(lists.get(position).noticeList.get(i).noticeType==1){
                        iv_bei.setVisibility(View.VISIBLE);
                    } else {
                        iv_bei.setVisibility(View.INVISIBLE);
                    }
                    // 根据canceledStatus改变文字颜色
                    if(lists.get(position).noticeList.get(i).canceledStatus==1){
                        // 已取消-灰色
                        tv_version_info.setTextColor(getResources().getColor(R.color.hui_di));
                    } else {
                        // 未取消-蓝色
                        tv_version_info.setTextColor(getResources().getColor(R.color.blue));
                    }
                    holder.ll_version_d.addView(view);
                }
            }
            return convertView;
        }
    }
}
