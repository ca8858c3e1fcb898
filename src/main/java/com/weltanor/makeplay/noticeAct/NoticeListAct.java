/*
 * Shows notices grouped by month, both as calendar pages in a ViewPager and as a flat list of
 * days, and switches between the two with the title-bar action. Data comes from a POST carrying
 * userId and crewId. Each parsed reply is written to the cache file "Notice.txt", which is read
 * back when no network is available. initView, setListener and fillData set up views, listeners
 * and the first load, and bindData builds the pages and list from monthGroupNoticeList.
 * RefreshData updates the built pages in place when a NoticeListActEvent arrives, and
 * setShowPageLaoyout switches between loading, content and reload panels.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.weltanor.makeplay.bean.eventbus.NoticeListActEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class NoticeListAct extends BaseAcitvity implements View.OnClickListener {

	private LayoutInflater mInflater;
	private RelativeLayout rl_back;
	private TextView tv_title;
	private TextView tv_action;
	/**
	 * Month title shown over the calendar pager; it is always set from titleStr at the current
	 * pager position.
	 */
	private TextView tv_date;                            //显示标题日期

	private ViewPager my_view_pagger;
	private LinearLayout ll_left;
	private LinearLayout ll_right;

	/**
	 * Calendar fragments, one per month; page p holds monthGroupNoticeList entry size-1-p, because
	 * bindData adds them in reverse.
	 */
	private ArrayList<Fragment> mListViews;
	private LinearLayout layout_content_top1;
	private LinearLayout layout_content_top2;
	private LinearLayout layout_content_top3;

	private TextView tv_list_date;              //如果列表状态下的标题时间

	private XListView lv_notice;
	private MyListAdapter myAdapter;

	private BaseFragmentAdapter myViewPagerAdapter;
	/**
	 * Current pager position, kept in step with the pager by onPageSelected and by the arrow
	 * clicks.
	 */
	private int montIndex = 0; //月份游标

	/**
	 * Last reply parsed by getData or read from the cache; RefreshData parses into its own local
	 * variable and leaves this field alone.
	 */
	private BaseBean<NoticeListByMonthBean>  ob;
	private List<NoticeListByMonthBean.MonthGroupNoticeListBean> monthGroupNoticeList = new ArrayList<>();
	private List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> dayGroupNoticeList = new ArrayList<>();

	private LinearLayout ll_calendar_top;//整个日历标题布局
	/**
	 * Page titles built in the same order as mListViews, so the same index gives the title of the
	 * shown page.
	 */
	private List<String> titleStr = new ArrayList<>();
	private View mView;
	/**
	 * Counts finished loads; while it is 0, a failed request shows the reload panel instead of
	 * leaving old content up.
	 */
	private int         loadNum = 0;
	private TextView tv_reload;
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;



	@Override
    protected void initView() {
		mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.notice_list, null);
		// mView must be stored before setShowPageLaoyout runs, since that method looks up its
		// panels through it on first use.
		mView = view;
		setContentView(view);
		setCheckTab(this, view);
		loadNum = 0;
		// This call also looks up tv_reload, which setListener uses, so initView has to run before
		// setListener.
		setShowPageLaoyout(0);       //设置加载中

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_title.setText("通告单");
		tv_action.setText("列表");
		tv_action.setVisibility(View.INVISIBLE);

		layout_content_top1 = (LinearLayout) findViewById(R.id.layout_content_top1);
		layout_content_top2 = (LinearLayout) findViewById(R.id.layout_content_top2);
		layout_content_top3 = (LinearLayout) findViewById(R.id.layout_content_top3);

		tv_list_date = (TextView) findViewById(R.id.tv_list_date);             //列表时间日期

		tv_date = (TextView) findViewById(R.id.tv_date);
		ll_calendar_top = (LinearLayout) findViewById(R.id.ll_calendar_top);   //日历切换头
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_left.setVisibility(View.GONE);
		ll_right.setVisibility(View.GONE);

		my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);
		lv_notice = (XListView) findViewById(R.id.lv_notice);

		monthGroupNoticeList.clear();
		dayGroupNoticeList.clear();

	}

	@Override
    protected void setListener() {
		rl_back.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		lv_notice.setPullRefreshEnable(false);
		lv_notice.setPullLoadEnable(false);
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text names the view you switch to: "列表" shows the list layout and relabels
				// the button "日历", and the other branch goes back to the calendar.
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
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNum = 0;
				setShowPageLaoyout(0);
				// 重新加载
				getData();
			}
		});
	}


	@Override
    protected void fillData() {
		mListViews = new ArrayList<Fragment>();
		mListViews.clear();
		my_view_pagger.removeAllViews();
		// The pager starts with an empty fragment list; bindData later fills it and passes it on
		// through setLists.
		myViewPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), null, mListViews);
		my_view_pagger.setAdapter(myViewPagerAdapter);
		my_view_pagger.setCurrentItem(montIndex);
		my_view_pagger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Arrows are hidden at either end; for example, with 3 pages, position 0 hides the
				// left arrow and position 2 hides the right one.
				if (position == 0) {
					// 如果是第一页，则隐藏左边
					ll_left.setVisibility(View.GONE);
				} else {
					ll_left.setVisibility(View.VISIBLE);
				}
				if ((mListViews.size() - 1) == position) {
					// 如果是最后一页，则隐藏右边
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

		// Online, getData's onFinished calls bindData after success or failure. Offline, cached
		// data is bound only when the cache holds a successful reply.
		if (NetUtil.isNetworkAvailable(this)) {
			getData();
		} else {
			boolean dataCache = CaCheUtils.isExistDataCache(this, "Notice.txt");
			Log.e("xxx", "文件是否存在" + dataCache);
			// The content panel is shown even when no cache exists, in which case it stays empty.
			setShowPageLaoyout(1);             //显示内容
			if (dataCache) {
				Object obj = CaCheUtils.readObject(this, "Notice.txt");
				// Unchecked cast; it depends on the cache file having been written by getData with
				// this same type.
				ob = (BaseBean<NoticeListByMonthBean>) obj;
				if (ob != null && ob.success) {
					if (ob.data.monthGroupNoticeList != null && ob.data.monthGroupNoticeList.size() > 0) {
						monthGroupNoticeList = ob.data.monthGroupNoticeList;
						layout_content_top1.setVisibility(View.VISIBLE);
						layout_content_top3.setVisibility(View.GONE);
						layout_content_top2.setVisibility(View.GONE);
					}else {
						layout_content_top1.setVisibility(View.GONE);
						layout_content_top3.setVisibility(View.VISIBLE);
						layout_content_top2.setVisibility(View.GONE);
						tv_action.setVisibility(View.INVISIBLE);
					}
					loadNum++;
					bindData();
				}
			}
		}

	}

	/**
	 * Quiet reload triggered by the event bus: it does not show the loading panel on start,
	 * ignores errors and does not rewrite the cache.
	 */
	private void RefreshData(){
		RequestParams params = new RequestParams(AppRequestUrl.get_notice_list);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
			@Override
			public void myonSuccess(String result) {
				setShowPageLaoyout(1);
				BaseBean<NoticeListByMonthBean> ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<NoticeListByMonthBean>>() {
				}.getType());
				if (ob != null && ob.success) {
					if (ob.data.monthGroupNoticeList != null && ob.data.monthGroupNoticeList.size() > 0) {
						monthGroupNoticeList = ob.data.monthGroupNoticeList;
						// bindData only appends to titleStr, mListViews and dayGroupNoticeList, so
						// all three are cleared before it rebuilds when the month count has
						// changed.
						if (mListViews.size() != monthGroupNoticeList.size()) {
							titleStr.clear();
							mListViews.clear();
							dayGroupNoticeList.clear();
							bindData();
							return;
						}
						// Each page gets its month in the order bindData used; for example, with 3
						// months, page 2 gets month 0 and page 0 gets month 2.
						for (int i = monthGroupNoticeList.size() - 1; i >= 0; i--) {
							int number = mListViews.size() - i - 1;
							NoticeCalendarFg fg = (NoticeCalendarFg) mListViews.get(i);
							fg.RefreshData(monthGroupNoticeList.get(number));
						}
						// The day list is flattened again in month order. Equal non-zero counts
						// mean bindData already created myAdapter, so it can be given the new
						// list.
						dayGroupNoticeList.clear();
						for (int i = 0; i < monthGroupNoticeList.size(); i++) {
							if (monthGroupNoticeList.get(i).dayGroupNoticeList != null) {
								for (int j = 0; j < monthGroupNoticeList.get(i).dayGroupNoticeList.size(); j++) {
									dayGroupNoticeList.add(monthGroupNoticeList.get(i).dayGroupNoticeList.get(j));
								}
							}
						}
						myAdapter.setLists(dayGroupNoticeList);
					}
				} else if (ob != null) {
					MyToastUtil.showToast(NoticeListAct.this, ob.message);
				}
			}
		});
	}


	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.get_notice_list);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// A failure shows the reload panel only on the first load, and only for an HTTP
				// error or an error not raised inside the callback itself.
				if (loadNum == 0) { //第一次次加载就失败显示重新加载
					if (ex instanceof HttpException || !isOnCallback) {
						setShowPageLaoyout(2);    //显示网络不给连接，点击重新加载
					}
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
				// Runs after both success and failure, so bindData sees whatever
				// monthGroupNoticeList holds at that moment: the new months, or the previous
				// contents if the request failed.
				loadNum++;
				bindData();
			}
			@Override
			public void myonSuccess(String result) {
				setShowPageLaoyout(1);
				ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<NoticeListByMonthBean>>() {
				}.getType());
				//删除本地缓存
				boolean existDataCache = CaCheUtils.isExistDataCache(NoticeListAct.this, "Notice.txt");
				if (existDataCache) {
					CaCheUtils.delCacheFile(NoticeListAct.this, "Notice.txt");
				}
				CaCheUtils.saveObject(NoticeListAct.this, ob, "Notice.txt");
				if (ob != null && ob.success) {
					if (ob.data.monthGroupNoticeList != null && ob.data.monthGroupNoticeList.size() > 0) {
						monthGroupNoticeList = ob.data.monthGroupNoticeList;
						layout_content_top1.setVisibility(View.VISIBLE);
						layout_content_top3.setVisibility(View.GONE);
						layout_content_top2.setVisibility(View.GONE);
					}else {
						layout_content_top1.setVisibility(View.GONE);
						layout_content_top3.setVisibility(View.VISIBLE);
						layout_content_top2.setVisibility(View.GONE);
						tv_action.setVisibility(View.INVISIBLE);
					}
				} else if (ob != null) {
					MyToastUtil.showToast(NoticeListAct.this,ob.message);
				}
			}
		});
	}


	/**
	 * Subscriber method for NoticeListActEvent posts; it reloads without rebuilding the screen
	 * unless the month count has changed.
	 */
	public void onEventMainThread(NoticeListActEvent event) {
		RefreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_left:
			case R.id.ll_right:
				// Visibility here is worked out from the page before the move; setCurrentItem then
				// fires onPageSelected, which sets it again for the new page.
				if (montIndex == 0) {
					// 如果是第一页，则隐藏左边
					ll_left.setVisibility(View.GONE);
				} else {
					ll_left.setVisibility(View.VISIBLE);
				}
				if ((mListViews.size() - 1) == montIndex) {
					// 如果是最后一页，则隐藏右边
					ll_right.setVisibility(View.GONE);
				} else {
					ll_right.setVisibility(View.VISIBLE);
				}
				//滑动
				if (v.getId() == R.id.ll_left) {
					montIndex--;
				} else {
					montIndex++;
				}
				my_view_pagger.setCurrentItem(montIndex);
				break;
		}
	}


	//再次处理绑定数据源
	private void bindData(){

		// Empty or null months hide the calendar header, and no pages or list adapter are created.
		if (monthGroupNoticeList!=null && monthGroupNoticeList.size()>0){
			ll_calendar_top.setVisibility(View.VISIBLE);
			//多于一个月时显示右侧切换
			if (monthGroupNoticeList.size() > 1) {
				ll_right.setVisibility(View.VISIBLE);
			}
			Calendar calendar =Calendar.getInstance();    //默认为现在的日期
			int year = calendar.get(Calendar.YEAR);      //年
			int month =calendar.get(Calendar.MONTH) + 1;   //月
			int day = calendar.get(Calendar.DAY_OF_MONTH);       //日
			String mystart = null;
			// Today's date is padded to yyyy-MM-dd; for example, month 3 and day 7 give "-03-07".
			// Each calendar page receives this string.
			String myMonth = month < 10 ? "0" + month : "" + month;   //转换为正常的0*
			String myDay = day < 10 ? "0" + day : "" + day;
			mystart = year + "-" + myMonth + "-" + myDay;

			// Month strings are expected in year-month form; a value without "-" throws on
			// split[1], and non-numeric parts make parseInt throw.
			for (int i = monthGroupNoticeList.size() - 1; i >= 0; i--) {
				String[] split = monthGroupNoticeList.get(i).month.split("-");
				String s = split[0] + "年" + split[1] + "月";
				titleStr.add(s);
				NoticeCalendarFg fg = new NoticeCalendarFg();
				String[] two = monthGroupNoticeList.get(i).month.split("-");
				fg.initialize(Integer.parseInt(two[0]), Integer.parseInt(two[1]), monthGroupNoticeList.get(i), mystart);
				//当月的对象和时间传递给日历页
				mListViews.add(fg);
			}
			myViewPagerAdapter.setLists(mListViews);
			// Opens on the last page, which holds monthGroupNoticeList.get(0).
			montIndex = mListViews.size() - 1;                       //设置到最后一页
			my_view_pagger.setCurrentItem(montIndex);                //设置到当前月份显示
			String[] split = (monthGroupNoticeList.get(0).month).split("-");
			tv_date.setText(titleStr.get(montIndex));
			// Days from all months are joined in list order, and months whose day groups are null
			// are skipped.
			for (int i = 0; i < monthGroupNoticeList.size(); i++) {
				if (monthGroupNoticeList.get(i).dayGroupNoticeList != null) {
					for (int j = 0; j < monthGroupNoticeList.get(i).dayGroupNoticeList.size(); j++) {
						dayGroupNoticeList.add(monthGroupNoticeList.get(i).dayGroupNoticeList.get(j));
					}
				}
			}
			myAdapter = new MyListAdapter(this, dayGroupNoticeList);
			lv_notice.setAdapter(myAdapter);
		}else {
			ll_calendar_top.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置页面展示
	 *
	 * @param showType 0-加载中，1-内容可见，2-加载失败点击重新刷新
	 */
	private void setShowPageLaoyout(int showType) {
		// The four panels are looked up once, on first call, with ll_loading null as the sign that
		// this has not happened yet.
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (showType == 0) { //页面初次加载过程中
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			//加载中
			ll_loading.setVisibility(View.VISIBLE);
		} else if (showType == 1) { //内容可见
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			// Showing content also shows the toggle, so any caller that wants it hidden must hide
			// it after this call.
			tv_action.setVisibility(View.VISIBLE);
		} else if (showType == 2) { //异常显示重新加载
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * One row per day: the date with its weekday, then one child view per notice, each opening the
	 * notice detail screen.
	 */
	private class MyListAdapter extends MyBaseAdapter<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> {

		public MyListAdapter(Context c, List<NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.notice_list_item1, null);
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);      //日期 周
				viewHolder.ll_version_d = (LinearLayout) convertView.findViewById(R.id.ll_version_d);   //通过代码添加
				convertView.setTag(viewHolder);
			}
			// The day string is parsed as yyyy-MM-dd to get the weekday shown beside it.
			NoticeListByMonthBean.MonthGroupNoticeListBean.DayGroupNoticeListBean dayGroupNoticeListBean = lists.get(position);
			viewHolder.tv_date.setText(dayGroupNoticeListBean.day + "    " +DateUtils.getWeekNumber(dayGroupNoticeListBean.day,"yyyy-MM-dd"));
			// Rows are recycled, so the old notice views must be cleared or they would build up on
			// each bind.
			viewHolder.ll_version_d.removeAllViews();
			if (dayGroupNoticeListBean.noticeList != null) {
				for (int j = 0; j < dayGroupNoticeListBean.noticeList.size(); j++) {
					//通过代码添加视图
					View inflate_d = mInflater.inflate(R.layout.notice_list_item2, null);
					TextView tv_version = (TextView) inflate_d.findViewById(R.id.tv_version_info);
					ImageView iv_bei = (ImageView) inflate_d.findViewById(R.id.iv_bei);
					View dot = inflate_d.findViewById(R.id.v_dot);
					View line = inflate_d.findViewById(R.id.v_line);


					// The dot stays hidden when backStatus is empty or "3" and shows for any other
					// value.
					if (TextUtils.isEmpty(dayGroupNoticeListBean.noticeList.get(j).backStatus) || "3".equals(dayGroupNoticeListBean.noticeList.get(j).backStatus)) {
						dot.setVisibility(View.INVISIBLE);
					} else {
						dot.setVisibility(View.VISIBLE);
					}

					if (!TextUtils.isEmpty(dayGroupNoticeListBean.noticeList.get(j).version)) {
						tv_version.setText(dayGroupNoticeListBean.noticeList.get(j).groupName + "        (" + dayGroupNoticeListBean.noticeList.get(j).version + ")");
					} else {
						tv_version.setText(dayGroupNoticeListBean.noticeList.get(j).groupName);
					}
					// Each notice view is freshly inflated, so only the last one in the day loses
					// its separator line.
					if (j == dayGroupNoticeListBean.noticeList.size() - 1) {
						line.setVisibility(View.GONE);
					}
					// noticeType 1 shows the iv_bei icon. canceledStatus 1 greys the text, and any
					// other value colours it blue.
					if (dayGroupNoticeListBean.noticeList.get(j).noticeType == 1) {
						iv_bei.setVisibility(View.VISIBLE);
					} else {
						iv_bei.setVisibility(View.INVISIBLE);
					}
					if (dayGroupNoticeListBean.noticeList.get(j).canceledStatus == 1) {
						tv_version.setTextColor(getResources().getColor(R.color.hui_di));
					} else {
						tv_version.setTextColor(getResources().getColor(R.color.blue));
					}
					// Copy of j that the click listener can capture, since the anonymous class
					// cannot use the changing loop index.
					final int finalI = j;
					inflate_d.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NoticeListAct.this, NoticeDetailAct.class);           //通告单详情
							intent.putExtra("noticeId", lists.get(position).noticeList.get(finalI).noticeId);
							intent.putExtra("version", lists.get(position).noticeList.get(finalI).version);
							intent.putExtra("title", lists.get(position).noticeList.get(finalI).noticeDate + "    " + lists.get(position).noticeList.get(finalI).groupName);
							// hasReceived and noticeType are passed as strings made by joining the
							// value with "".
							intent.putExtra("hasReceived", lists.get(position).noticeList.get(finalI).hasReceived + "");
							intent.putExtra("noticeType",lists.get(position).noticeList.get(finalI).noticeType+"");
							startActivity(intent);
						}
					});
					viewHolder.ll_version_d.addView(inflate_d);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's date text and notice container so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_date;
		LinearLayout ll_version_d;
	}


}
