/*
 * Filter screen for lodging records. It fills its fields from the launching Intent's extras and
 * loads the hotel, name, room-number and role choices with a POST request. The user edits each
 * criterion through a date dialog, a two-item sex selector, or a TitleSearchAct list screen.
 * Picked list values come back as SearchJiLuEventBean through onEventMainThread, routed by a state
 * code "0" to "3" that must match the code onClick sends. Confirming posts a JiLUEvent built from
 * the shown values and closes the screen; resetting clears every field and label.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.quarterage.bean.LogTitleListBean;
import com.weltanor.makeplay.quarterage.bean.SearchJiLuEventBean;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.http.RequestParams;

/**
 * 记录筛选界面 
 */
public class SearchJiLuActAct extends BaseAcitvity implements View.OnClickListener{

	private TextView tv_title,tv_startDate,tv_endDate,tv_sex,tv_peopleName,tv_roleName,tv_roomNo,tv_hotelName;
	private RelativeLayout rl_back;
	private Button bt_set,bt_yes;
	private MyTextSeletorDialog sexSd;
	private Intent intent;
	private DateDailog dateDailog;
	/**
	 * Shared by pickDate and the one date-dialog listener, so onClick sets it before calling
	 * pickDate; the listener reads it at confirm or clear time to pick the label.
	 */
	private int selectDateView;//点击显示的是那个view的日期   1:表示开始时间  2:表示结束时间
	
	/**
	 * Filled only by a successful getData response; until then they are null, and onClick shows a
	 * "no information" toast instead of opening the picker.
	 */
	private ArrayList<String> hotelList;
	private ArrayList<String> nameList;
	private ArrayList<String> noList;
	private ArrayList<String> roleList;
	
	/**
	 * Criteria held by the screen. sex keeps the server code ("1" male, "0" female), while tv_sex
	 * shows the Chinese label.
	 */
	private String checkInDate = "";//查询记录的入住时间
	private String checkOutDate = "";//查询记录的退房时间
	private String peopleName = "";//查询记录的入住人名称
	private String sex = "";//查询记录的入住人性别
	private String roleName = "";//查询记录的入住人职务
	private String hotelName = "";//查询记录的入住酒店名称
	private String roomNo = "";//查询记录的房间号
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_ji_lu_act);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("记录筛选");
		
		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		tv_sex = (TextView) findViewById(R.id.tv_sex);//入住人性别
		tv_peopleName = (TextView) findViewById(R.id.tv_peopleName);//入住人姓名
		tv_roleName = (TextView) findViewById(R.id.tv_roleName);//入住人职务
		tv_roomNo = (TextView) findViewById(R.id.tv_roomNo);//房间号
		tv_hotelName = (TextView) findViewById(R.id.tv_hotelName);//酒店名称
		
		bt_set = (Button) findViewById(R.id.bt_set);//重置
		bt_yes = (Button) findViewById(R.id.bt_yes);//确定
		
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		tv_startDate.setOnClickListener(this);
		tv_endDate.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		tv_peopleName.setOnClickListener(this);
		tv_roleName.setOnClickListener(this);
		tv_roomNo.setOnClickListener(this);
		tv_hotelName.setOnClickListener(this);
		bt_set.setOnClickListener(this);
		bt_yes.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		Intent intent = getIntent();
		// A missing extra leaves the field null rather than "". The sex checks below still work
		// because the literal is the receiver of equals.
		checkInDate = intent.getStringExtra("checkInDate");
		checkOutDate = intent.getStringExtra("checkOutDate");
		sex = intent.getStringExtra("sex");
		peopleName = intent.getStringExtra("peopleName");		
		roleName = intent.getStringExtra("roleName");		
		hotelName = intent.getStringExtra("hotelName");		
		roomNo = intent.getStringExtra("roomNo");
		
		tv_startDate.setText(checkInDate);
		tv_endDate.setText(checkOutDate);
		// Only "1" and "0" set a label; any other value, including null, leaves tv_sex as the
		// layout defines it.
		if("1".equals(sex)){
			tv_sex.setText("男");
		}else if("0".equals(sex)){
			tv_sex.setText("女");			
		}
		tv_peopleName.setText(peopleName);
		tv_roleName.setText(roleName);
		tv_roomNo.setText(roomNo);
		tv_hotelName.setText(hotelName);
		
		// The choice lists are requested after the fields are shown, so the list pickers only work
		// once this response arrives.
		getData();
	}

	/**
	 * Posts crewId and userId to LOG_TITLE_LIST and, on success, replaces all four choice lists.
	 * Error and cancel do nothing, so the lists keep their previous values, or stay null on the
	 * first call.
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.LOG_TITLE_LIST);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);//用户id
		HttpHelper.requestByPost(params,
				new MyhttpCallback() {

					@Override
					public void myonSuccess(String result) {
						Log.e("xxx", "记录筛选---"+	result);
						BaseBean<LogTitleListBean> dataBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<LogTitleListBean>>(){}.getType());
						// The success flag is read from the nested data object, not from the outer
						// bean.
						if(dataBean.data.success){
							hotelList = dataBean.data.logTileList.hotelList;
							nameList = dataBean.data.logTileList.nameList;
							noList = dataBean.data.logTileList.noList;
							roleList = dataBean.data.logTileList.roleList;
						}
					}

					@Override
					public void myonError(Throwable ex, boolean isOnCallback) {
					
					}

					@Override
					public void onFinished() {
						
					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
					
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();			
			break;
		case R.id.tv_startDate:
			//入住时间
			selectDateView = 1;
			pickDate();
			break;
		case R.id.tv_endDate:
			//退房时间
			selectDateView = 2;
			pickDate();
			break;
		case R.id.tv_sex:
			//入住人性别
			if (sexSd==null) {
				sexSd = new MyTextSeletorDialog(this);
				sexSd.addText("男").addText("女").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
					@Override
					public void onSelect(int which, MyTextSeletorDialog dialog) {
						if (which==0) {
							tv_sex.setText("男");
							sex = "1";
						}else if(which==1){
							tv_sex.setText("女");
							sex = "0";
						}
						sexSd.dismiss();
					}
				});
				sexSd.show();
			}else {
				sexSd.show();
			}
			break;
		case R.id.tv_peopleName:
			//入住人姓名
			if (nameList!=null&&nameList.size()>0) {
				// The state code sent here is the key onEventMainThread uses to route the chosen
				// value back to this field, so the codes in both places must stay matched.
				intent = new Intent(this,TitleSearchAct.class);
				intent.putExtra("state", "0");
				intent.putExtra("select", peopleName);
				intent.putStringArrayListExtra("list", nameList);
				startActivity(intent);
			}else{
				MyToastUtil.showToast(this, "暂无姓名信息");
			}
			break;
		case R.id.tv_roleName:
			//入住人职务
			if (roleList!=null&&roleList.size()>0) {
				intent = new Intent(this,TitleSearchAct.class);
				intent.putExtra("state", "1");
				intent.putExtra("select", roleName);
				intent.putStringArrayListExtra("list", roleList);
				startActivity(intent);
			}else{
				MyToastUtil.showToast(this, "暂无职务信息");
			}
			break;
		case R.id.tv_roomNo:
			//房间号
			if (noList!=null&&noList.size()>0) {
				intent = new Intent(this,TitleSearchAct.class);
				intent.putExtra("state", "2");
				intent.putExtra("select", roomNo);
				intent.putStringArrayListExtra("list", noList);
				startActivity(intent);
			}else{
				MyToastUtil.showToast(this, "暂无房间号信息");
			}
			break;
		case R.id.tv_hotelName:
			//酒店名称
			if (hotelList!=null&&hotelList.size()>0) {
				intent = new Intent(this,TitleSearchAct.class);
				intent.putExtra("state", "3");
				intent.putExtra("select", hotelName);
				intent.putStringArrayListExtra("list", hotelList);
				startActivity(intent);
			}else{
				MyToastUtil.showToast(this, "暂无酒店信息");
			}
			break;
		case R.id.bt_set:
			//重置
			checkInDate = "";
			checkOutDate = "";
			sex = "";
			peopleName = "";
			roleName = "";
			roomNo = "";
			hotelName = "";
			tv_startDate.setText("");
			tv_endDate.setText("");
			tv_sex.setText("");
			tv_roleName.setText("");
			tv_roomNo.setText("");
			tv_hotelName.setText("");
			tv_peopleName.setText("");
			break;
		case R.id.bt_yes:
			//确定
			JiLUEvent jiLUEvent = new JiLUEvent();
			jiLUEvent.checkInDate = tv_startDate.getText().toString();
			jiLUEvent.checkOutDate = tv_endDate.getText().toString();
			jiLUEvent.sex = sex;
			jiLUEvent.peopleName = tv_peopleName.getText().toString();
			jiLUEvent.roleName = tv_roleName.getText().toString();
			jiLUEvent.roomNo = tv_roomNo.getText().toString();
			jiLUEvent.hotelName = tv_hotelName.getText().toString();
			
			EventBus.getDefault().post(jiLUEvent);
			finish();
			break;
		default:
			break;
		}	
	}
	
	
	/**
	 * Uses the current label text as the dialog's initial date. The dialog is built only on the
	 * first call, with that call's text; later calls just show the same dialog again.
	 */
	private void pickDate(){
		String currentSelect = "";
		if (selectDateView==1) {
			currentSelect = StrUtil.getTextViewString(tv_startDate);
		}else if(selectDateView==2){
			currentSelect = StrUtil.getTextViewString(tv_endDate);
		}
		if (dateDailog==null) {
			Calendar.getInstance();
			dateDailog = new DateDailog(this, currentSelect, true, true);
			dateDailog.setListener(new DateDailog.DateDailogListener() {
				@Override
				public void onConfirm(String date) {
					dateDailog.dismiss();
						// selectDateView is read when the user confirms, not when the listener is
						// created, so one listener serves both date labels.
						if (selectDateView==1) {
							tv_startDate.setText(date);
						}else if(selectDateView==2){
							tv_endDate.setText(date);
						}	
				}
				@Override
				public void onClear() {
					if (selectDateView==1) {
						tv_startDate.setText("");
					}else if(selectDateView==2){						
						tv_endDate.setText("");
					}
					dateDailog.dismiss();
				}
			});
		}
		dateDailog.show();
	}
	
	/**
	 * Follows greenrobot EventBus naming, so it runs on the main thread when a posted
	 * SearchJiLuEventBean reaches this registered subscriber. Any state other than "0" to "3" is
	 * ignored.
	 */
	public void onEventMainThread(SearchJiLuEventBean bean){
		if ("0".equals(bean.state)) {//入住人姓名
			peopleName = bean.select;
			tv_peopleName.setText(bean.select);
		}else if("1".equals(bean.state)){//入住人职务
			roleName = bean.select;
			tv_roleName.setText(bean.select);
		}else if("2".equals(bean.state)){//房间号
			roomNo = bean.select;
			tv_roomNo.setText(bean.select);
		}else if("3".equals(bean.state)){
			hotelName = bean.select;
			tv_hotelName.setText(bean.select);
		}
	}
}
