/*
 * Shows the current user's dispatch list page by page from AppRequestUrl.DRIVER_DISPATCH_LIST.
 * getData posts crew, user, page size and page number. myonSuccess stores the driver info and
 * replaces or extends carDispatchList, then onFinished toggles the empty view, the load-more state
 * and the adapter. First display, pull-to-refresh and a DriverSendCarEventBean all reload from
 * page 1, while load-more advances pageNo before fetching. Tapping a row opens the dispatch detail
 * with its did and status, and the add button opens the add-dispatch screen with the car and
 * driver details from the last response.
 */
package com.weltanor.makeplay.sendCarList;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.DriverSendCarEventBean;
import com.weltanor.makeplay.sendCar.bean.DriverSendCarListBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 司机 的派车单
 */
public class DriverSendCarListAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener{

	private TextView tv_title;
	private RelativeLayout rl_back;
	private TextView tv_driverInfo;
	private LinearLayout ll_noData;
	private XListView lv_driverSendCarList;
	private LinearLayout ll_operation_btn;
	private Button bt_add;
	//listview 分页逻辑
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Total pages from the last successful response; it stays 0 until then, so a failed first load
	 * leaves load-more disabled.
	 */
	private int pageCount = 0;

	/* 加载框 */
	private LinearLayout //
			ll_loading,
			ll_content,
			ll_reload;

	/**
	 * Rows shown by the adapter; replaced by the server's list on page 1 and appended to on later
	 * pages.
	 */
	private List<DriverSendCarListBean.CarDispatchListBean> carDispatchList = new ArrayList<DriverSendCarListBean.CarDispatchListBean>();
	private MyListAdapter adapter;

	/**
	 * Set only by a successful response; the add button reads it, so it stays null until the first
	 * load succeeds.
	 */
	private DriverSendCarListBean.CarDriverInfo carDriverInfo;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_driver_send_car_list);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("派车单");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_driverInfo = (TextView) findViewById(R.id.tv_driverInfo);
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
		lv_driverSendCarList = (XListView) findViewById(R.id.lv_DriverSendCarList);
		ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
		bt_add = (Button) findViewById(R.id.bt_add);
		// Starts on the loading panel; this first call also looks up the three panels that the
		// error callback checks.
		setShowPageLaoyout(0);
	}

	/**
	 * Delivered on the main thread by the event bus; restarts paging so the list shows the latest
	 * dispatches.
	 */
	public void onEventMainThread( DriverSendCarEventBean eventBean){
		pageNo=1;
		getData();
	}


	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		lv_driverSendCarList.setXListViewListener(this);

		lv_driverSendCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list reports positions one higher than adapter indices because of its header
				// row, so position 1 maps to the first dispatch.
				DriverSendCarListBean.CarDispatchListBean carDispatchListBean = adapter.getItem(position - 1);
				Intent intent = new Intent(DriverSendCarListAct.this,DriverSendCarInfoAct.class);
				intent.putExtra("did", carDispatchListBean.did);
				intent.putExtra("status", carDispatchListBean.status);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void fillData() {
		getData();
	}

	/**
	 * Fetches page pageNo; callers set pageNo first, and the callbacks below decide whether the
	 * results replace or extend the list.
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.DRIVER_DISPATCH_LIST);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("pageNo", pageNo + "");

		Log.e("xxx", "司机派车单---" + params.toString());
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void onFinished() {
				// Expects to run after myonSuccess, so it sees the updated list and shows the
				// no-data panel when that list is empty.
				if (carDispatchList.size() <= 0) {
					ll_noData.setVisibility(View.VISIBLE);
					lv_driverSendCarList.setVisibility(View.GONE);
				} else {
					ll_noData.setVisibility(View.GONE);
					lv_driverSendCarList.setVisibility(View.VISIBLE);
				}
				// Load-more stays enabled only while pages remain: with pageCount 3, page 2 keeps
				// it on and page 3 turns it off.
				if (pageNo < pageCount) {
					lv_driverSendCarList.stopLoadMore("");
					lv_driverSendCarList.setPullRefreshEnable(true);
					lv_driverSendCarList.setPullLoadEnable(true);
				} else {
					lv_driverSendCarList.stopLoadMore("");
					lv_driverSendCarList.setPullRefreshEnable(true);
					lv_driverSendCarList.setPullLoadEnable(false);
				}
				// The adapter is created on the first completion and afterwards handed the current
				// list, which after a page-1 load is a new object.
				if (adapter == null) {
					adapter = new MyListAdapter(DriverSendCarListAct.this, carDispatchList);
					lv_driverSendCarList.setAdapter(adapter);
				} else {
					adapter.setLists(carDispatchList);
				}

				lv_driverSendCarList.stopRefresh();
				lv_driverSendCarList.stopLoadMore();
				lv_driverSendCarList.setRefreshTime("刚刚");

			}

			@Override
			public void myonError(Throwable err, boolean isOnCallback) {
				// Undoes the increment from onLoadMore so the next load-more asks for the same
				// page again; for example, a failed page 3 leaves pageNo at 2.
				if (pageNo > 1) {
					pageNo--;
				}
				// Only a failed first load switches to the reload panel; once content is showing,
				// later errors leave it in place.
				if (ll_loading.getVisibility() == View.VISIBLE) {
					setShowPageLaoyout(2);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void myonSuccess(String result) {
				setShowPageLaoyout(1);
				Log.e("xxx", "司机派车单结果---" + result);
				Gson gson = MyGson.getInstance();
				BaseBean<DriverSendCarListBean> baseBean = gson.fromJson(result, new TypeToken<BaseBean<DriverSendCarListBean>>() {
				}.getType());
				if (baseBean.success) {
					pageCount = baseBean.data.pageCount;
					carDriverInfo = baseBean.data.carDriverInfo;
					// Hides the operation buttons when the driver has no car id.
					if (TextUtils.isEmpty(baseBean.data.carDriverInfo.carId)) {
						ll_operation_btn.setVisibility(View.GONE);
					} else {
						ll_operation_btn.setVisibility(View.VISIBLE);
					}
					tv_driverInfo.setText("我的派车单("+baseBean.data.carDriverInfo.driver+" - "+baseBean.data.carDriverInfo.carNumber+")");

					// 分页得到的数据
					if (pageNo == 1) {
						// Page 1 swaps in the server's list object, which later pages then extend
						// with addAll.
						carDispatchList = baseBean.data.carDispatchList;
					} else {
						carDispatchList.addAll(baseBean.data.carDispatchList);
					}

				} else {
					MyToastUtil.showToast(DriverSendCarListAct.this, baseBean.message);
				}
			}
		});
	}

	private class MyListAdapter extends MyBaseAdapter<DriverSendCarListBean.CarDispatchListBean> {

		public MyListAdapter(Context context, List<DriverSendCarListBean.CarDispatchListBean> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_driver__car_list_item, null);
				viewHolder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
				viewHolder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
				viewHolder.tv_startSite = (TextView) convertView.findViewById(R.id.tv_startSite);
				viewHolder.tv_endSite = (TextView) convertView.findViewById(R.id.tv_endSite);
				viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

				convertView.setTag(viewHolder);
			}

			viewHolder.tv_carNo.setText(lists.get(position).carNo);
			viewHolder.tv_startTime.setText(lists.get(position).startTime);
			viewHolder.tv_startSite.setText(lists.get(position).startSite);
			viewHolder.tv_endSite.setText(lists.get(position).endSite);
			// Status 0 shows not started, 1 shows completed, and any other value shows in
			// progress, each with its own text colour.
			int status = lists.get(position).status;
			if (status == 0) {
				viewHolder.tv_status.setText("未开始");
				viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.bt_cheng));
			} else if(status ==1) {
				viewHolder.tv_status.setText("已完成");
				viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.hei_zi));
			} else {
				viewHolder.tv_status.setText("进行中");
				viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.lue_di));
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_carNo;
		TextView tv_startTime;
		TextView tv_startSite;
		TextView tv_endSite;
		TextView tv_status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.bt_add:
				Intent intent = new Intent(DriverSendCarListAct.this, DriverAddSendCarAct.class);
				// Uses carDriverInfo from the latest successful response and passes its car and
				// driver fields to the add screen.
				intent.putExtra("carId", carDriverInfo.carId);
				intent.putExtra("carNo", carDriverInfo.carNo);
				intent.putExtra("driver", carDriverInfo.driver);
				intent.putExtra("departments", carDriverInfo.departments);
				intent.putExtra("carModel", carDriverInfo.carModel);
				intent.putExtra("carNumber", carDriverInfo.carNumber);
				intent.putExtra("phone", carDriverInfo.phone);
				intent.putExtra("userId", carDriverInfo.userId);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Shows exactly one of the loading (0), content (1) or reload (2) panels; other values change
	 * nothing. The panels are looked up on the first call.
	 */
	private void setShowPageLaoyout(int status){
		if(ll_loading==null){
			ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
		}

		if(status==0){
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		}else if(status==1){
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		}else if(status==2){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching; myonError steps it back if this page fails.
		pageNo++;
		getData();
	}
}
