/*
 * Android screen for adding or editing one staff attendance record and sending it to the server.
 * fillData reads the intent's "action"; for "up" it fills the form from a serialized
 * AttendanceListBean and keeps its original times and late flags for a later comparison. Taps open
 * a staff picker, a date-time dialog shared by both time fields through clickType, or toggle the
 * late-arrive and late-packup flags. Submit and delete each post a form with xUtils; on a success
 * reply both post a ZhiYuanKaoQinEventBean on the default EventBus and finish the activity.
 */
package com.weltanor.makeplay.localeschedule;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AddWorkAttendanceEventBean;
import com.weltanor.makeplay.bean.AttendanceBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.ZhiYuanKaoQinEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateTimeDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加职员考勤
 */
public class AddWorkAttendanceAct extends BaseAcitvity implements View.OnClickListener {
	// 控件声明
	private RelativeLayout	rl_back;
	private TextView		tv_title;
	private LinearLayout	ll_workerName;
	private LinearLayout	ll_department;
	private LinearLayout	ll_roleName;
	private TextView		tv_workerName;
	private TextView		tv_department;
	private TextView		tv_roleName;
	private TextView		tv_start_time;
	private TextView		tv_end_time;
	private TextView		tv_chiDao;
	private TextView		tv_chiFang;
	private EditText		et_workTime;
	private Button			bt_delete;
	private Button			bt_submit;
	private LinearLayout	ll_operation_btn;
	// 数据声明
	private AttendanceBean.AttendanceListBean	model;
	private Intent								intent;
	private String								action;
	private String								rarriveTime;
	private String								rpackupTime;
	private HintDialog							hd;
	private DateTimeDailog						dateTimeDailog;
	/**
	 * Which time field opened the date-time dialog: 1 for start, 2 for end; the dialog's confirm
	 * and clear handlers read it.
	 */
	private int									clickType	= 0;
	/**
	 * Date part of the tapped time field, passed to the dialog as its preset date; empty when the
	 * field was empty.
	 */
	private String								dateStr		= "";
	private Boolean								isLateArrive = false;//是否迟到
	private Boolean								isLatePackup = false;//是否迟放
	/**
	 * Original late flags from the model, set only in "up" mode; doSubmit compares the current
	 * flags against them to decide isUpdate.
	 */
	private Boolean								isLateArrive1 ;
	private Boolean								isLatePackup1;
	private String								noticeId="";


	@Override
	protected void initView() {
		setContentView(R.layout.act_add_work_attendance);
		rl_back = findViewById(R.id.rl_back);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("添加职员考勤信息");
		ll_workerName = findViewById(R.id.ll_workerName);
		ll_department = findViewById(R.id.ll_department);
		ll_roleName = findViewById(R.id.ll_roleName);
		tv_workerName = findViewById(R.id.tv_workerName);
		tv_department = findViewById(R.id.tv_department);
		tv_roleName = findViewById(R.id.tv_roleName);
		tv_start_time = findViewById(R.id.tv_start_time);
		tv_end_time = findViewById(R.id.tv_end_time);
		tv_chiDao = findViewById(R.id.tv_chiDao);
		tv_chiFang = findViewById(R.id.tv_chiFang);
		et_workTime = findViewById(R.id.et_workTime);
		bt_delete = findViewById(R.id.bt_delete);
		bt_submit = findViewById(R.id.bt_submit);
		ll_operation_btn = findViewById(R.id.ll_operation_btn);
		// Allows any number of digits before the decimal point (-1) and at most one after it.
		et_workTime.addTextChangedListener(new MyTextWatch(-1, 1));
		setListener();
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		ll_workerName.setOnClickListener(this);
		ll_department.setOnClickListener(this);
		ll_roleName.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_chiDao.setOnClickListener(this);
		tv_chiFang.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		Intent intent = getIntent();
		action = intent.getStringExtra("action");
		noticeId = intent.getStringExtra("noticeId");
		Log.e("xxx", "noticeId接收---" + LocalescheduleMainAct.noticeId);
		// Only "up" mode loads the model; the original times are kept in rarriveTime and
		// rpackupTime so doSubmit can detect edits.
		if (action.equals("up")) {
			bt_delete.setVisibility(View.VISIBLE);
			bt_delete.setVisibility(View.VISIBLE);
			tv_title.setText("修改职员考勤信息");
			model = (AttendanceBean.AttendanceListBean) getIntent().getExtras().getSerializable("model");
			tv_workerName.setText(model.workerName);
			tv_department.setText(model.department);
			tv_roleName.setText(model.roleName);
			rarriveTime = model.rarriveTime;
			if (TextUtils.isEmpty(model.rarriveTime)) {
				tv_start_time.setText("");
			} else {
				tv_start_time.setText(model.rarriveTime);
			}
			rpackupTime = model.rpackupTime;
			if (TextUtils.isEmpty(model.rpackupTime)) {
				tv_end_time.setText("");
			} else {
				tv_end_time.setText(model.rpackupTime);
			}
			isLateArrive1 = model.isLateArrive;
			isLateArrive = model.isLateArrive;
			if (model.isLateArrive) {
				tv_chiDao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
			} else {
				tv_chiDao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
			}
			isLatePackup1 = model.isLatePackup;
			isLatePackup = model.isLatePackup;
			if (model.isLatePackup) {
				tv_chiFang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
			} else {
				tv_chiFang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
			}
			String s = model.workTime+"";
			et_workTime.setText(s);
		}

		// The default is true, so if the preference has never been written, the delete and submit
		// buttons are hidden.
		boolean readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
		if (readonly) {
			ll_operation_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back: // 返回
				finish();
				break;
			case R.id.ll_workerName: // 职员姓名
			case R.id.ll_department: // 部门
			case R.id.ll_roleName: // 角色
				intent = new Intent(this, SelectStaffAct.class);
				// The chosen worker's name, department and role are written into the form by
				// onEventMainThread.
				intent.putExtra("action", 1);
				startActivity(intent);
				break;
			case R.id.tv_start_time: // 开始时间
				// clickType is set before the dialog opens so that its confirm handler writes into
				// the matching field.
				clickType = 1;
				carveTime(tv_start_time.getText().toString());
				break;
			case R.id.tv_end_time: // 结束时间
				clickType = 2;
				carveTime(tv_end_time.getText().toString());
				break;
			case R.id.tv_chiDao: // 迟到
				isLateArrive = !isLateArrive;
				if (isLateArrive){
					tv_chiDao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
				}else{
					tv_chiDao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
				}

				break;
			case R.id.tv_chiFang: // 迟放
				isLatePackup = !isLatePackup;
				if (isLatePackup){
					tv_chiFang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
				}else{
					tv_chiFang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
				}

				break;
			case R.id.bt_delete: // 删除
				deleteInfo();
				break;
			case R.id.bt_submit: // 提交
				doSubmit();
				break;
		}
	}

	/**
	 * 提交修改
	 */
	private void doSubmit() {
		String workerName = tv_workerName.getText().toString();
		String department = tv_department.getText().toString();
		// The department label 其他 is sent as an empty department. The isUpdate check below still
		// compares against the displayed label.
		if ("其他".equals(department)) {
			department = "";
		}
		String roleName = tv_roleName.getText().toString();
		String startTime = tv_start_time.getText().toString();
		String endTime = tv_end_time.getText().toString();
		String workTime = et_workTime.getText().toString();
		if(TextUtils.isEmpty(workerName)){
			MyToastUtil.showToast(this, "请输入姓名");
			return;
		}

		showLoading(AddWorkAttendanceAct.this);
		RequestParams params = new RequestParams(AppRequestUrl.SAVE_WORKER_ATTENDANCE_INFO);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		Log.e("xxx", "noticeId保存---" + noticeId);
		params.addBodyParameter("noticeId", noticeId);
		params.addBodyParameter("workTime", workTime);
		params.addBodyParameter("workerName", workerName);
		// Only an edit carries attendanceId; an add request leaves it out.
		if ("up".equals(action)) {
			params.addBodyParameter("attendanceId", model.attendanceId);
		}
		params.addBodyParameter("department", department + "");
		params.addBodyParameter("roleName", roleName);
		if (!TextUtils.isEmpty(startTime)) {
			// The dialog value stops at minutes, so seconds are appended: a value ending in 08:30
			// is sent ending in 08:30:00. An empty field is sent as an empty string.
			params.addBodyParameter("rarriveTime", startTime+":00");
		}else{
			params.addBodyParameter("rarriveTime","");
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.addBodyParameter("rpackupTime", endTime+":00");
		}else{
			params.addBodyParameter("rpackupTime","");
		}
		params.addBodyParameter("isLateArrive", isLateArrive + "");
		params.addBodyParameter("isLatePackup", isLatePackup + "");
		if ("add".equals(action)) {
			params.addBodyParameter("isUpdate", "1");
		} else {
			// isUpdate is "1" if the name, department, role, either time text or either late flag
			// differs from what was loaded, otherwise "0". The work-time text is not part of this
			// comparison. The loaded times are compared with null read as empty, because the
			// fields were set to "" for empty values.
			if (!model.workerName.equals(tv_workerName.getText().toString()) ||
					!model.department.equals(tv_department.getText().toString()) ||
					!model.roleName.equals(tv_roleName.getText().toString()) ||
					!(rarriveTime == null ? "" : rarriveTime).equals(startTime) ||
					!(rpackupTime == null ? "" : rpackupTime).equals(endTime) ||
					!isLateArrive1.equals(isLateArrive) ||
					!isLatePackup1.equals(isLatePackup)) {
				params.addBodyParameter("isUpdate", "1");

			} else {
				params.addBodyParameter("isUpdate", "0");

			}
		}
		Log.e("xxx", "主演特约---" + params.toString());
		// Blocks repeated taps while the request is in flight; onFinished makes the button
		// clickable again.
		bt_submit.setClickable(false);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void onFinished() {
				bt_submit.setClickable(true);
				hideLoading();
			}

			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
				}.getType());
				// The reply is parsed as BaseBean<Object>; only success == true closes the screen.
				// Otherwise the server message is shown and the form stays open.
				if (baseBean != null && baseBean.success == true) {
					MyToastUtil.showToast(AddWorkAttendanceAct.this, "保存成功");
					ZhiYuanKaoQinEventBean eventBean = new ZhiYuanKaoQinEventBean();
					EventBus.getDefault().post(eventBean);
					AddWorkAttendanceAct.this.finish();
				} else if (baseBean != null) {
					MyToastUtil.showToast(AddWorkAttendanceAct.this, baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}
		});

	}




	/**
	 * 删除职员考勤
	 */
	private void deleteInfo() {
		// The confirmation dialog is built once and reused on later taps; its handlers dismiss it
		// through the field rather than the callback argument.
		if (hd == null) {
			hd = new HintDialog(this, "你确定要删除吗？");
			hd.setListener(new HintDialog.HintDialogListener() {
				@Override
				public void onConfirm(HintDialog hd) {
					AddWorkAttendanceAct.this.hd.dismiss();
					doDelete();
				}

				@Override
				public void onCancel(HintDialog hd) {
					AddWorkAttendanceAct.this.hd.dismiss();
				}
			});
			hd.show();
		} else {
			hd.show();
		}
	}

	private void doDelete() {
		// Deletes the loaded record by its attendanceId, sent as attendanceIds, with the same
		// crew, notice and user ids used for saving.
		RequestParams params = new RequestParams(AppRequestUrl.DELETE_WORKER_ATTENDANCE_INFO);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("noticeId", noticeId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("attendanceIds", model.attendanceId);
		showLoading(AddWorkAttendanceAct.this);
		Log.e("xxx", "删除职员考勤---" + params.toString());
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void onFinished() {
				hideLoading();
			}

			@Override
			public void myonSuccess(String result) {
				Log.e("xxx", "删除职员考勤---" + result);
				BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
				}.getType());
				// Same outcome handling as saving: toast, EventBus notification and finish on
				// success, or the server message otherwise.
				if (baseBean != null && baseBean.success) {
					MyToastUtil.showToast(AddWorkAttendanceAct.this, "删除成功");
					ZhiYuanKaoQinEventBean eventBean = new ZhiYuanKaoQinEventBean();
					EventBus.getDefault().post(eventBean);
					AddWorkAttendanceAct.this.finish();
				} else if (baseBean != null) {
					MyToastUtil.showToast(AddWorkAttendanceAct.this, baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}
		});
	}

	/**
	 * 选择时间
	 *
	 * @param time
	 */
	private void carveTime(String time) {
		// Picks the dialog's preset time. A filled field is expected to be "date HH:mm" separated
		// by one space: "date 09:05" gives hour 9 and minute 5. An empty field uses the current
		// hour and minute and an empty date.
		int hour = 0;
		int minute = 0;
		if (!TextUtils.isEmpty(time)) {
			String[] split = time.split(" ");
			dateStr = split[0];
			String hhMM = split[1];
			String[] split1 = hhMM.split(":");
			hour = Integer.parseInt(split1[0]);
			minute = Integer.parseInt(split1[1]);
		} else {
			dateStr = "";
			Calendar calendar = Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		pickDateTime(hour, minute);
	}

	/**
	 * 选择日期 时间
	 */
	private void pickDateTime(int hour, int minute) {
		// Built on each tap so it opens preset to the tapped field. The listener reads clickType
		// when confirmed, so the same code serves both the start and end fields.
		dateTimeDailog = null;
		if (dateTimeDailog == null) {
			dateTimeDailog = new DateTimeDailog(this, dateStr, true, true, hour, minute);
			dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
				@Override
				public void onConfirm(String dateTime) {
					// The picked value goes into the field chosen by clickType before both fields
					// are read back for the order check.
					if (clickType == 1) {
						tv_start_time.setText(dateTime);
					} else {
						tv_end_time.setText(dateTime);
					}
					String startTime = tv_start_time.getText().toString();
					String endTime = tv_end_time.getText().toString();
					// This is a text comparison, so it orders the two values correctly only when
					// both share one fixed-width layout, such as the yyyy-MM-dd HH:mm that
					// dateDiff parses.
					int i = startTime.compareTo(endTime);
					// If start is after end, only the field just picked is cleared. If they are
					// equal, neither branch runs and the work time keeps its old value.
					if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && i > 0) {
						MyToastUtil.showToast(AddWorkAttendanceAct.this, "开场时间需小于等于离场时间");
						if (clickType == 1) {
							tv_start_time.setText("");
						} else if (clickType == 2) {
							tv_end_time.setText("");
						}
					} else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && i < 0) {
						// Only a strictly later end time recomputes the work time, for example
						// 08:00 to 17:45 fills in 9.8.
						String date = dateDiff(startTime, endTime, "yyyy-MM-dd HH:mm");
						et_workTime.setText(date);
					}
					dateTimeDailog.cancel();
				}

				@Override
				public void onClear() {
					// Clearing empties only the tapped field and leaves the work time as it was.
					if (clickType == 1) {
						tv_start_time.setText("");
					} else {
						tv_end_time.setText("");
					}
					dateTimeDailog.cancel();
				}
			});
		}
		dateTimeDailog.show();
	}

	/**
	 * 计算两个时间之间相差的小时数，保留一位小数
	 *
	 * @return
	 */
	public static String dateDiff(String startTime, String endTime, String format) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long day = 0;//天数差
		long hour = 0;//小时差
		long min = 0;//分钟差
		try {
			//获得两个时间的毫秒时间差异
			long diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			day = diff / nd;// 计算差多少天
			// hour is the total whole hours, because it folds the days back in. min holds the day
			// minutes plus the leftover minutes only, without the hours.
			hour = day * 24 + diff % nd / nh;// 计算差多少小时
			min = day * 24 * 60 + diff % nd % nh / nm;// 天数折算的分钟加上不足一小时的分钟
			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			long restMin = min - day * 24 * 60;// 不足一小时的分钟数
			System.out.println("时间相差：" + day + "天" + (hour - day * 24) + "小时" + restMin + "分钟" + sec + "秒。");
			System.out.println("hour=" + hour + ",min=" + min);
			Log.e("xxx", "时间相差：" + day + "天" + (hour - day * 24) + "小时" + restMin + "分钟" + sec + "秒。");
			Log.e("xxx", hour+"小时"+restMin+"分钟"+restMin/60+"----"+restMin%60/10);
			// 不足一小时的分钟折算成小时，取一位小数
			String[] split = String.format(Locale.US, "%.1f", hour + (double) restMin / 60).split("\\.");
			return split[0] + "." + split[1];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when parsing throws. Parsing comes first in the try, so day, hour and min
		// are still 0 and the result is "0.0".
		return hour + "." + (min - day * 24 * 60) % 60 / 10;
	}

	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the main thread for a
	 * registered subscriber. This one fills the three worker fields from the picked staff member.
	 */
	public void onEventMainThread(AddWorkAttendanceEventBean bean) {
		tv_workerName.setText(bean.workName);
		tv_department.setText(bean.department);
		tv_roleName.setText(bean.roleName);
	}

	/**
	 * Normalizes the text of a decimal field as the user types. beforeDot and afterDot cap the
	 * digits on each side of the point, and -1 means no cap.
	 */
	public class MyTextWatch implements TextWatcher {
		private int	beforeDot;
		private int	afterDot;

		public MyTextWatch(int beforeDot, int afterDot) {
			this.beforeDot = beforeDot;
			this.afterDot = afterDot;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit to s runs this watcher again, so each branch fixes one character and
			// returns. For example "000" becomes "00" and then "0".
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			// A leading dot gets a zero in front: ".5" becomes "0.5".
			if (posDot == 0) {
				s.insert(0, "0");
				return;
			}else if (temp.equals("00")) {
				s.delete(1, 2);
				return;
			} else if (temp.startsWith("0") && temp.length() > 1) {
				if (posDot == -1 || posDot > 1) {
					s.delete(0, 1);
					return;
				}
			}
			if (posDot < 0 && beforeDot == -1) {
				return;
			}
			// With no dot and a cap, the character just past the cap is removed: a cap of 3 turns
			// "1234" into "123".
			if (posDot < 0 && beforeDot != -1) {
				if (temp.length() > beforeDot) {
					s.delete(beforeDot, beforeDot + 1);
				}
			} else {
				// Removes the first digit beyond the decimal cap: with afterDot 1, "1.25" becomes
				// "1.2".
				if ((temp.length() - posDot - 1) > afterDot && afterDot != -1) {
					s.delete(posDot + afterDot + 1, posDot + afterDot + 2);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
