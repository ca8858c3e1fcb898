/*
 * Lets the user view, create, edit or delete one hotel record, and shows a month calendar whose
 * day cells open the room screen for that hotel and date. initView binds the views, setListener
 * wires the clicks, and fillData must run after initView because it fills those views from the
 * intent extras. fillData then applies the read-only preference and draws the current month. The
 * fields year and month are shared by the month arrows, the date picker, bindData and the day-cell
 * clicks. hotelId is shared by save, delete and the day cells: it comes from the intent when
 * editing, or from the save response for a new record, and day cells refuse to open until it is
 * set.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.HotelDetailBean;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RuZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 酒店信息
 */

public class HotelDetailAct extends BaseAcitvity {

	private ImageView iv_address;/*location*/
	private RelativeLayout rl_back;
	private TextView tv_title,tv_save,tv_delete,tv_date;
	private LinearLayout ll_left,ll_right,ll_operation_btn,ll_date;
	private EditText et_hotel_name, et_address, et_remark, et_phone;
	private MyGridView gv_mygridview;
	private String action;
	/**
	 * Not read or written anywhere in this class.
	 */
	private List<HotelDetailBean.CheckinListBean> checkinList = new ArrayList<>();
	private String city = "";/*酒店所在的城市*/
	private String targetAddress = "";/*地图页传回的位置*/
	/**
	 * Defaults to true, so if the preference was never stored the screen opens read-only.
	 */
	private boolean readonly = true;/*权限*/
	private DateDailog hd;
	private HintDialog deleteCarInfoD;
	
	/**
	 * Calendar cells for the shown month: blank leading cells, then day numbers, then blank
	 * padding. The adapter is given this same list object.
	 */
	private List<String> lits = new ArrayList<String>();
	private int year = 0;
	private int month = 0;
	private int day = 0;
	/**
	 * Today as year, zero-padded month and unpadded day, e.g. month 3 day 5 gives "Y-03-5". It is
	 * compared with the "year-MM" header plus the cell text, so it must keep this shape to
	 * highlight today.
	 */
	private String date = "";
	private MyGridViewAdapter myGridViewAdapter;
	
	private String hotelId, hotelName, hotelPhone, priceRemark,
			hotelAddress;
	/**
	 * Zero means no location has been chosen yet. doSubmit sends a coordinate only when it is
	 * greater than zero.
	 */
	private double vLongitude = 0;
	private double vLatitude = 0;

	@Override
	protected void initView() {
		View root = LayoutInflater.from(this).inflate(R.layout.registration_detail_layout, null);
		setContentView(root);
		setCheckTab(this, root);
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("酒店信息");
		
		ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		
		et_hotel_name = (EditText) findViewById(R.id.et_hotel_name);
		et_address = (EditText) findViewById(R.id.et_address);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_phone = (EditText) findViewById(R.id.et_phone);
		iv_address = (ImageView) findViewById(R.id.iv_address);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		gv_mygridview = (MyGridView) findViewById(R.id.gv_mygridview);
	}

	@Override
	protected void setListener() {
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotelDetailAct.this.finish();
			}
		});
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog is built on the first tap and reused after that. Only
				// onConfirm runs the delete request.
				if (deleteCarInfoD == null) {
					deleteCarInfoD = new HintDialog(HotelDetailAct.this,
							"你确定要删除酒店信息吗？");
					deleteCarInfoD
							.setListener(new HintDialog.HintDialogListener() {

								@Override
								public void onConfirm(HintDialog dlg) {
									deleteCarInfoD.dismiss();
									deleteHotelInfo();
								}

								@Override
								public void onCancel(HintDialog dlg) {
									deleteCarInfoD.dismiss();
								}
							});
					deleteCarInfoD.show();
				} else {
					deleteCarInfoD.show();
				}
			}
		});
		
		ll_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moving back from January wraps to December of the previous year, so month always
				// stays in 1..12.
				if (month == 1) {
					month = 12;
					year = year - 1;
				} else {
					month --;
				}
				bindData();
			}
		});
		
		ll_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moving forward from December wraps to January of the next year.
				if (month == 12) {
					month = 1;
					year = year + 1;
				} else {
					month ++;
				}
				bindData();
			}
		});
		
		iv_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailAct.this, HotelAddressMap.class);
				intent.putExtra("toLatitude", vLatitude);//酒店的纬度
				intent.putExtra("toLongtitude", vLongitude);//酒店的经度
				intent.putExtra("city", city);
				intent.putExtra("targetAddress", targetAddress);
				
				// Request code 1 is what onActivityResult checks, together with result code 100,
				// before it accepts the picked location.
				startActivityForResult(intent, 1);
			}
		});
		
		ll_date.setOnClickListener(new View.OnClickListener() {
			// Created once with the listener, so the picker's first default date is the time
			// setListener ran, not the time of the tap.
			Calendar c = Calendar.getInstance();
			@Override
			public void onClick(View v) {
				if (hd == null){
					hd = new DateDailog(HotelDetailAct.this, 
							c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE), false, false);
					hd.setListener(new DateDailog.DateDailogListener() {
						
						@Override
						public void onConfirm(String date) {
							hd.dismiss();
							tv_date.setText(date);
							// Only the year and month parts are used; any day part is ignored.
							// bindData then replaces the header text with "year-MM".
							String[] str = date.split("-");
							year = Integer.parseInt(str[0]);
							month = Integer.parseInt(str[1]);
							bindData();
						}
						
						@Override
						public void onClear() {
							hd.dismiss();
						}
					});
				}
				hd.show();
			}
		});
		
	}

	@Override
	protected void fillData() {
		
		// The launching intent must carry extras with "action". "up" means an existing hotel is
		// being edited. Any other value starts a new record, so hotelId stays empty and the first
		// save creates it.
		action = getIntent().getExtras().getString("action");
		
		if ("up".equals(action)){
			tv_title.setText("修改住宿");
			hotelId = getIntent().getExtras().getString("hotelId");
			hotelName = getIntent().getExtras().getString("hotelName");
			vLongitude = getIntent().getExtras().getDouble("vLongitude");
			vLatitude = getIntent().getExtras().getDouble("vLatitude");
			hotelPhone = getIntent().getExtras().getString("hotelPhone");
			priceRemark = getIntent().getExtras().getString("priceRemark");
			hotelAddress = getIntent().getExtras().getString("hotelAddress");
			
			et_hotel_name.setText(hotelName);
			et_address.setText(hotelAddress);
			et_remark.setText(priceRemark);
			et_phone.setText(hotelPhone);
			tv_delete.setVisibility(View.VISIBLE);
		}
		
		// Runs after the fields are filled, so a read-only user still sees the loaded values but
		// cannot edit them.
		checkPermission();
		// The calendar always opens on the current month, even when editing an existing hotel.
		Calendar date = Calendar.getInstance();//获取系统日期和时间
		year = date.get(Calendar.YEAR);
		month = date.get(Calendar.MONTH)+1;
		day = date.get(Calendar.DATE);
		
		String ystr = "";
		if (month<10){
			ystr = "0"+month;
		} else {
			ystr = month+"";
		}
		this.date = year+"-"+ystr+"-"+day;
		
		bindData();
	}
	
	/*删除酒店信息*/
	private void deleteHotelInfo() {
		
		RequestParams params = new RequestParams(AppRequestUrl.deleteHotelById);
		// The delete request identifies the hotel by crew, user and hotelId.
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("hotelId", hotelId);
		
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}
			
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> bean = MyGson.getInstance().fromJson(
						result,new TypeToken<BaseBean<Object>>() {}.getType());
				// On success, the same four events that a save posts are sent so subscribers can
				// reload, and the screen closes. If the response cannot be parsed into a bean, no
				// message is shown.
				if (bean != null && bean.success) {
					
					RuZhuEvent ruZhuEvent = new RuZhuEvent();
					EventBus.getDefault().post(ruZhuEvent);
					
					FangFeiEvent fangFeiEvent = new FangFeiEvent();
					EventBus.getDefault().post(fangFeiEvent);
					
					RiBaoEvent riBaoEvent = new RiBaoEvent();
					riBaoEvent.actionCode = 0;
					EventBus.getDefault().post(riBaoEvent);
					
					JiLUEvent jiLUEvent = new JiLUEvent();
					EventBus.getDefault().post(jiLUEvent);
					
					MyToastUtil.showToast(HotelDetailAct.this, "删除成功");
					HotelDetailAct.this.finish();
				} else if (bean != null) {
					MyToastUtil.showToast(HotelDetailAct.this, bean.message);
				}
			}
			
			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				MyToastUtil.showToast(HotelDetailAct.this, "删除失败");
			}
		});
	}
	
	/**
	 * 保存酒店信息
	 * */
	public void doSubmit() {
		// The field values are stored before validation, so hotelName is updated even when the
		// name check fails below.
		hotelName = et_hotel_name.getText().toString();
		hotelAddress = et_address.getText().toString();
		hotelPhone = et_phone.getText().toString();
		priceRemark = et_remark.getText().toString();
		
		RequestParams params = new RequestParams(AppRequestUrl.saveOrUpdatehotelInfo);
		params.addParameter("crewId", currentCrewId);
		params.addParameter("userId", currentUserId);
		// Sending the id turns the request into an update; without it the server creates a new
		// record.
		if (!TextUtils.isEmpty(hotelId)){
			params.addParameter("id", hotelId);
		}
		// The name is the only required field. The request is abandoned before the loading view or
		// button lock is applied.
		if (TextUtils.isEmpty(hotelName)) {
			MyToastUtil.showToast(HotelDetailAct.this, "请填写酒店名称");
			return;
		}
		params.addParameter("hotelName", hotelName);
		params.addParameter("hotelPhone", hotelPhone);
		params.addParameter("priceRemark", priceRemark);
		params.addParameter("hotelAddress", hotelAddress);
		if (vLongitude > 0) {
			params.addParameter("vLongitude", vLongitude+"");
		}
		if (vLatitude > 0) {
			params.addParameter("vLatitude", vLatitude+"");
		}
		
		// Save is disabled while the request runs to stop a second submit. onFinished turns it
		// back on and hides the loading view.
		showLoading(HotelDetailAct.this);
		tv_save.setClickable(false);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@Override
			public void onFinished() {
				BaseAcitvity.hideLoading();
				tv_save.setClickable(true);
			}
			
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}
			
			@Override
			public void myonSuccess(String result) {
				BaseBean<Map<String, String>> bean = MyGson.getInstance().fromJson(
						result,new TypeToken<BaseBean<Map<String, String>>>() {}.getType());
				if (bean != null && bean.success) {
					
					// For a new record the server's data map supplies "hotelId". After this, day
					// cells can open the room screen and later saves become updates.
					if (TextUtils.isEmpty(hotelId)) {
						hotelId = bean.data.get("hotelId");
						tv_delete.setVisibility(View.VISIBLE);
					}
					
					RuZhuEvent ruZhuEvent = new RuZhuEvent();
					EventBus.getDefault().post(ruZhuEvent);
					
					FangFeiEvent fangFeiEvent = new FangFeiEvent();
					EventBus.getDefault().post(fangFeiEvent);
					
					RiBaoEvent riBaoEvent = new RiBaoEvent();
					riBaoEvent.actionCode = 0;
					EventBus.getDefault().post(riBaoEvent);
					
					JiLUEvent jiLUEvent = new JiLUEvent();
					EventBus.getDefault().post(jiLUEvent);
					
					MyToastUtil.showToast(HotelDetailAct.this, "保存成功");
				} else if (bean != null) {
					MyToastUtil.showToast(HotelDetailAct.this, bean.message);
				}
			}
			
			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				MyToastUtil.showToast(HotelDetailAct.this, "保存失败");
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the map screen returns no data, and the current location is kept.
		if (data == null) {
			return;
		}
		if (requestCode == 1 && resultCode == 100) {
			targetAddress = data.getStringExtra("targetAddress");
			// The map screen returns the chosen point under the same keys this screen sent it.
			vLatitude = data.getExtras().getDouble("toLatitude");
			vLongitude = data.getExtras().getDouble("toLongtitude");
			
			et_address.setText(targetAddress);
		}
	}
	
	private void checkPermission() {
		// Read-only hides the save/delete bar and makes the four text fields unfocusable. Nothing
		// here makes them editable again.
		readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
		if (readonly){
			ll_operation_btn.setVisibility(View.GONE);
			et_hotel_name.setFocusable(false);
			et_address.setFocusable(false);
			et_remark.setFocusable(false);
			et_phone.setFocusable(false);
		}
	}
	
	/*绑定日历数据*/
	private void bindData(){
		
		String ystr = "";
		if (month<10){
			ystr = "0"+month;
		} else {
			ystr = month+"";
		}
		
		tv_date.setText(year+"-"+ystr);

		// The helper's Chinese weekday label for day 1 of the month is turned into a column
		// offset, with Sunday as 0 and Saturday as 6. An unmatched label leaves the offset at 0.
		String week = CommonUtils.getDayOfWeekByDate(year+"-"+month+"-01");
		int length = CommonUtils.getDaysByYearMonth(year, month);
		
		int f = 0;
		if ("周日".equals(week)){
			f = 0;
		} else if ("周一".equals(week)){
			f = 1;
		} else if ("周二".equals(week)){
			f = 2;
		} else if ("周三".equals(week)){
			f = 3;
		} else if ("周四".equals(week)){
			f = 4;
		} else if ("周五".equals(week)){
			f = 5;
		} else if ("周六".equals(week)){
			f = 6;
		}
		
		lits.clear();
		
		// Fills the columns before the 1st with blank cells.
		for (int i=0; i< f; i++){
			lits.add("");
		}
		
		for (int j=1; j <= length; j++){
			lits.add(j+"");
		}
		
		// Pads the grid to 5 rows (35 cells) or 6 rows (42 cells). For example, a 31-day month
		// starting on Saturday gives 6 + 31 = 37 cells, which are padded to 42. A 28-day month
		// starting on Sunday gives 28 cells, padded to 35.
		if (lits.size()<=35){
			int e = 35-lits.size();
			for (int k=0; k<e; k++){
				lits.add("");
			}
		} else if (lits.size()<=42){
			int e = 42-lits.size();
			for (int k=0; k<e; k++){
				lits.add("");
			}
		}
		
		// The adapter is created once. Later calls hand it the same refilled list through
		// setLists.
		if (myGridViewAdapter == null){
			myGridViewAdapter = new MyGridViewAdapter(HotelDetailAct.this, lits);
			gv_mygridview.setAdapter(myGridViewAdapter);
		} else {
			myGridViewAdapter.setLists(lits);
		}
		
	}
	
	/*GridView适配器*/
	private class MyGridViewAdapter extends MyBaseAdapter<String>{
		public MyGridViewAdapter(Context context, List<String> lists) {
			super(context, lists);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			GridViewHolder holder;
			if (convertView != null) {
				holder = (GridViewHolder) convertView.getTag();
			} else {
				holder = new GridViewHolder();
				convertView = View.inflate(context, R.layout.registration_detail_c_item, null);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder);
			}
			
			holder.tv_date.setText(lists.get(position));
			// The tag holds the raw day text, so the click handler reads the day from the tag and
			// not from the display.
			holder.tv_date.setTag(lits.get(position));
			holder.tv_date.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Blank padding cells do nothing when tapped.
					if (TextUtils.isEmpty(holder.tv_date.getText().toString())){
						return;
					}
					if (TextUtils.isEmpty(hotelId)){
						MyToastUtil.showToast(HotelDetailAct.this, "请先保存交酒店信息");
						return;
					}
					String day = holder.tv_date.getTag().toString();
					Intent intent = new Intent(HotelDetailAct.this, RoomDetailAct.class);
					intent.putExtra("hotelName", hotelName);
					intent.putExtra("hotelId", hotelId);
					String month2 = "";
					// Zero-pads month and day to build "yyyy-MM-dd" for the room screen; for
					// example, day "7" becomes "07".
					if (month<10){
						month2 = "0"+month;
					} else {
						month2 = month+"";
					}
					if (day.length()<2){
						day = "0"+day;
					} else {
						day = day+"";
					}
					intent.putExtra("date", year+"-"+month2+"-"+day);
					startActivity(intent);
				}
			});
			
			// Combines the header "year-MM" with the cell's unpadded day, so only today's cell
			// matches the date field and is drawn highlighted. Every other cell gets the default
			// colours, which also resets recycled views.
			String sf = tv_date.getText().toString()+"-"+lists.get(position);
			
			if (date.equals(sf)){
				holder.tv_date.setTextColor(getResources().getColor(R.color.white));
				holder.tv_date.setBackgroundResource(R.mipmap.blue_r_bg);
			} else {
				holder.tv_date.setTextColor(getResources().getColor(R.color.hei_zi));
				holder.tv_date.setBackgroundResource(R.color.white);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds the day TextView for a recycled grid cell so findViewById runs only when a cell is
	 * first inflated.
	 */
	static class GridViewHolder {
		TextView tv_date;
	}
}
