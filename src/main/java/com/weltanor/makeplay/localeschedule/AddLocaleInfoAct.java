/*
 * Edits one on-site log entry for a notice: four time fields and two text fields are filled from
 * intent extras, changed through a time-picker dialog, then posted to a save endpoint or to the
 * delete endpoint. fillData picks the mode from the "source" extra: "up" loads an existing entry
 * whose convertId is later sent back, and any other value only seeds the first time field from
 * "endTime". The shared clickType field records which time field opened the picker, so each picker
 * callback writes to and checks that field. Submission branches on index: 0 goes to doSave and any
 * other value to doSubmit. Each successful request posts a XianChangXinXiEvent on the default
 * EventBus and closes the screen.
 */
package com.weltanor.makeplay.localeschedule;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.LocaleInfoBean;
import com.weltanor.makeplay.bean.eventbus.XianChangXinXiEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.TimeDailog;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class AddLocaleInfoAct extends BaseAcitvity implements View.OnClickListener {

	private TextView tv_title;
	private RelativeLayout rl_back;

	private EditText et_didian;
	private EditText et_changjing;

	private TextView tv_go_time;
	private TextView tv_end_time;
	private TextView tv_kaiji_time;
	private TextView tv_shougong_time;
	
	private Button bt_delete;
	private Button bt_submit;
	private HintDialog deleteConvertD;
	/**
	 * Date part taken from the "startTime" extra and put in front of every picked time before
	 * sending, so a picked "08:30" is sent as startItme + " 08:30:00".
	 */
	private String startItme;
	private String noticeId;
	// 0: go time, 1: arrive time, 2: boot time, 3: packup time
	private int clickType = 0;
	/**
	 * Read with Bundle.getInt, so it is 0 when the extra is absent; 0 both hides the delete button
	 * in "up" mode and sends submit to doSave instead of doSubmit.
	 */
	private int index;
	private String source;
	/**
	 * Stays empty for a new entry, so doSubmit then sends an empty convertId.
	 */
	private String convertId = "";
	/**
	 * Set only in the "up" branch of fillData; deleteConvertInfo reads model.convertId and needs
	 * this branch to have run.
	 */
	private LocaleInfoBean.LiveInfoBean.ConvertInfoListBean model;

	@Override
	protected void initView() {
		setContentView(R.layout.add_locale_info);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加现场日志");

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		et_didian = (EditText) findViewById(R.id.et_didian);
		et_changjing = (EditText) findViewById(R.id.et_changjing);

		tv_go_time = (TextView) findViewById(R.id.tv_go_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_kaiji_time = (TextView) findViewById(R.id.tv_kaiji_time);
		tv_shougong_time = (TextView) findViewById(R.id.tv_shougong_time);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		tv_go_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_kaiji_time.setOnClickListener(this);
		tv_shougong_time.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		// Assumes the intent carries an extras bundle; without one, getExtras() returns null and
		// this line throws.
		noticeId = getIntent().getExtras().getString("noticeId");
		startItme = getIntent().getExtras().getString("startTime");
		source = getIntent().getExtras().getString("source");
		index = getIntent().getExtras().getInt("index");

		if ("up".equals(source)) {
			tv_title.setText("修改现场日志");
			if(index == 0){
				bt_delete.setVisibility(View.GONE);
			}else{
				bt_delete.setVisibility(View.VISIBLE);
			}
			model = (LocaleInfoBean.LiveInfoBean.ConvertInfoListBean) getIntent().getExtras().getSerializable("model");
			convertId = model.convertId;
			// The string concatenation turns a null model field into the displayed text "null"
			// instead of an empty field.
			et_didian.setText(model.cshootLocation + "");
			et_changjing.setText(model.cshootScene + "");
			// Each of the entry's four stored times goes through CommonUtils.cuOutTime to get the
			// text shown in its field.
			tv_go_time.setText(CommonUtils.cuOutTime(model.convertTime));
			tv_end_time.setText(CommonUtils.cuOutTime(model.carriveTime));
			tv_kaiji_time.setText(CommonUtils.cuOutTime(model.cbootTime));
			tv_shougong_time.setText(CommonUtils.cuOutTime(model.cpackupTime));
		} else {
			// In a new entry only the first time field is pre-filled, from the "endTime" extra;
			// the other three start empty.
			String endTime = getIntent().getExtras().getString("endTime");
			tv_go_time.setText(CommonUtils.cuOutTime(endTime));
		}
	}

	/**
	 * Works out the picker's starting hour and minute from the tapped field's text, e.g. "07:45"
	 * splits on the colon into 7 and 45. The text needs at least two numeric parts separated by a
	 * colon. An empty field falls back to the current device hour and minute.
	 */
	private void carveTime(String time) {
		int hourOfDay = 0;
		int minuteOfHour = 0;
		if (!TextUtils.isEmpty(time)) {
			String[] timeStr = time.split(":");
			hourOfDay = Integer.parseInt(timeStr[0]);
			minuteOfHour = Integer.parseInt(timeStr[1]);
		} else {
			Calendar calendar = Calendar.getInstance();
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			minuteOfHour = calendar.get(Calendar.MINUTE);
			Log.e("xxx",hourOfDay+" : "+minuteOfHour);
		}
		pickTime(hourOfDay, minuteOfHour);
	}

	/**
	 * Shows a TimeDailog preset to the given time; its callbacks act on whichever field clickType
	 * names at the moment the user confirms or clears.
	 */
	private void pickTime(int hourOfDay, int minuteOfHour) {
		TimeDailog dailog = new TimeDailog(this, hourOfDay, minuteOfHour);
		dailog.setListener(new TimeDailog.TimeDailogListener() {
			@Override
			public void onConfirm(String time) {
				if (clickType == 0) {
					tv_go_time.setText(time);
				} else if (clickType == 1) {
					tv_end_time.setText(time);
				} else if (clickType == 2) {
					tv_kaiji_time.setText(time);
				} else if (clickType == 3) {
					tv_shougong_time.setText(time);
				}
				// Types 2 and 3 are checked as one pair (kaiji against shougong) and types 0 and 1
				// as the other (go against end). A pair is checked only when both of its fields
				// hold text.
				if (clickType != 0 && clickType != 1) {
					String startTime = tv_kaiji_time.getText().toString();
					String endTime = tv_shougong_time.getText().toString();
					// Plain string comparison: boot "09:30" against packup "18:00" gives a
					// negative result and passes, while boot "20:00" against packup "18:00" is
					// positive, so a toast appears and the field just picked is cleared.
					int type = startTime.compareTo(endTime);
					if (!TextUtils.isEmpty(startTime)
							&& !TextUtils.isEmpty(endTime) && type > 0) {
						MyToastUtil.showToast(AddLocaleInfoAct.this,
								"收工时间需大于开机时间");
						if (clickType == 2) {
							tv_kaiji_time.setText("");
						} else if (clickType == 3) {
							tv_shougong_time.setText("");
						}
					}
				} else {
					String goTime = tv_go_time.getText().toString();
					String endTime = tv_end_time.getText().toString();
					// Same rule for the go/arrive pair: a go time later than the arrive time
					// clears whichever of the two was just confirmed.
					int type = goTime.compareTo(endTime);
					if (!TextUtils.isEmpty(goTime)
							&& !TextUtils.isEmpty(endTime) && type > 0) {
						MyToastUtil.showToast(AddLocaleInfoAct.this,
								"到场时间需大于转场时间");
						if (clickType == 0) {
							tv_go_time.setText("");
						} else if (clickType == 1) {
							tv_end_time.setText("");
						}
					}
				}
			}

			@Override
			public void onClear() {
				if (clickType == 0) {
					tv_go_time.setText("");
				} else if (clickType == 1) {
					tv_end_time.setText("");
				} else if (clickType == 2) {
					tv_kaiji_time.setText("");
				} else if (clickType == 3) {
					tv_shougong_time.setText("");
				}
			}
		});
		dailog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirmation dialog is built on the first tap and kept in deleteConvertD, so later
		// taps show the same instance with its listener already attached.
		case R.id.bt_delete:
			if (deleteConvertD == null) {
				deleteConvertD = new HintDialog(this, "确定要删除现场信息么？");
				deleteConvertD.setListener(new HintDialog.HintDialogListener() {
					@Override
					public void onConfirm(HintDialog hintDialog) {
						deleteConvertD.dismiss();
						// Loading is shown before the request starts; each callback of
						// deleteConvertInfo that receives a result or error hides it again.
						showLoading(AddLocaleInfoAct.this);
						deleteConvertInfo();
					}

					@Override
					public void onCancel(HintDialog hintDialog) {
						deleteConvertD.dismiss();
					}
				});
				deleteConvertD.show();
			} else {
				deleteConvertD.show();
			}
			break;
		case R.id.bt_submit:
			// Loading starts before the branch, which is why doSubmit's validation early returns
			// call hideLoading themselves.
			showLoading(this);
			if (index == 0) {
				doSave();
			} else {
				doSubmit();
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_go_time:
			// clickType must be set before carveTime, because the picker callbacks read it to
			// choose the target field.
			clickType = 0;
			carveTime(tv_go_time.getText().toString());
			break;
		case R.id.tv_end_time:
			clickType = 1;
			carveTime(tv_end_time.getText().toString());
			break;
		case R.id.tv_kaiji_time:
			clickType = 2;
			carveTime(tv_kaiji_time.getText().toString());
			break;
		case R.id.tv_shougong_time:
			clickType = 3;
			carveTime(tv_shougong_time.getText().toString());
			break;
		}
	}

	/**
	 * Posts the entry to saveShootLiveInfo without checking any field. Each empty time is sent as
	 * an empty string rather than left out, and tapNo is always sent empty.
	 */
	private void doSave() {
		RequestParams params = new RequestParams(AppRequestUrl.saveShootLiveInfo);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("noticeId", noticeId);
		params.addBodyParameter("tapNo", "");
		params.addBodyParameter("shootLocation",et_didian.getText().toString());
		params.addBodyParameter("shootScene", et_changjing.getText().toString());
		if(!TextUtils.isEmpty(tv_go_time.getText().toString())){
			params.addBodyParameter("startTime", startItme + " "+ tv_go_time.getText().toString() + ":00");
		}else{
			params.addBodyParameter("startTime", "");
		}
		if(!TextUtils.isEmpty(tv_end_time.getText().toString())){
			params.addBodyParameter("arriveTime", startItme + " "+ tv_end_time.getText().toString() + ":00");
		}else{
			params.addBodyParameter("arriveTime", "");
		}
		if(!TextUtils.isEmpty(tv_kaiji_time.getText().toString())){
			params.addBodyParameter("bootTime", startItme + " "+ tv_kaiji_time.getText().toString() + ":00");
		}else{
			params.addBodyParameter("bootTime", "");
		}
		if(!TextUtils.isEmpty(tv_shougong_time.getText().toString())){
			params.addBodyParameter("packupTime", startItme + " "+ tv_shougong_time.getText().toString() + ":00");
		}else{
			params.addBodyParameter("packupTime", "");
		}
		// mobileTime is the device clock at the moment of sending, formatted as yyyy-MM-dd
		// HH:mm:ss.
		params.addBodyParameter("mobileTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String data) {
				hideLoading();
				TypeToken token = new TypeToken<BaseBean<Object>>() {};
				BaseBean<Object> bean = MyGson.getInstance().fromJson(data,token.getType());
				// If the response parses to null, loading has already been hidden but no toast is
				// shown and the screen stays open.
				if (bean != null && bean.success) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, "保存成功");
					XianChangXinXiEvent event = new XianChangXinXiEvent();
					EventBus.getDefault().post(event);
					finish();
				} else if (bean != null) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, bean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				hideLoading();
				MyToastUtil.showToast(AddLocaleInfoAct.this, "网络异常，请检查网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Posts to saveLiveConvertInfo after requiring non-empty location and scene text. The submit
	 * button is made unclickable for the length of the request and made clickable again in
	 * onFinished.
	 */
	private void doSubmit() {
		String didian = et_didian.getText().toString();
		String changjing = et_changjing.getText().toString();
		String goTime = tv_go_time.getText().toString();
		String endTime = tv_end_time.getText().toString();
		String kaijiTime = tv_kaiji_time.getText().toString();
		String shougongTime = tv_shougong_time.getText().toString();
		if (TextUtils.isEmpty(didian)) {
			MyToastUtil.showToast(this, "拍摄地点不能为空");
			hideLoading();
			return;
		}
		if (TextUtils.isEmpty(changjing)) {
			MyToastUtil.showToast(this, "拍摄场景不能为空");
			hideLoading();
			return;
		}

		bt_submit.setClickable(false);
		showLoading(this);
		RequestParams rp = new RequestParams(AppRequestUrl.saveLiveConvertInfo);
		if(!TextUtils.isEmpty(goTime)){
			rp.addBodyParameter("convertTime", startItme + " "+ goTime + ":00");
		}else{
			rp.addBodyParameter("convertTime", "");
		}
		if(!TextUtils.isEmpty(endTime)){
			rp.addBodyParameter("carriveTime", startItme + " "+ endTime + ":00");
		}else{
			rp.addBodyParameter("carriveTime", "");
		}
		if(!TextUtils.isEmpty(kaijiTime)){
			rp.addBodyParameter("cbootTime", startItme + " "+ kaijiTime + ":00");
		}else{
			rp.addBodyParameter("cbootTime", "");
		}
		if(!TextUtils.isEmpty(shougongTime)){
			rp.addBodyParameter("cpackupTime", startItme + " "+ shougongTime + ":00");
		}else{
			rp.addBodyParameter("cpackupTime", "");
		}
		rp.addBodyParameter("cshootLocation", didian);
		rp.addBodyParameter("cshootScene", changjing);
		rp.addBodyParameter("userId", currentUserId);
		rp.addBodyParameter("noticeId", noticeId);
		rp.addBodyParameter("crewId", currentCrewId);
		// Empty for a new entry and the loaded model's id in "up" mode.
		rp.addBodyParameter("convertId", convertId);
		HttpHelper.requestByPost(rp, new MyhttpCallback() {

			@Override
			public void myonSuccess(String data) {
				hideLoading();
				TypeToken token = new TypeToken<BaseBean<Object>>() {};
				BaseBean<Object> bean = MyGson.getInstance().fromJson(data,token.getType());
				if (bean != null && bean.success) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, "保存成功");
					XianChangXinXiEvent event = new XianChangXinXiEvent();
					EventBus.getDefault().post(event);
					finish();
				} else if (bean != null) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, bean.message);
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// This handler only shows the toast; hiding the loading indicator and re-enabling
				// the button happen in onFinished.
				MyToastUtil.showToast(AddLocaleInfoAct.this, "网络异常，请检查网络");
			}

			@Override
			public void onFinished() {
				bt_submit.setClickable(true);
				hideLoading();
			}
		});
	}

	/**
	 * Deletes the loaded entry by sending model.convertId as the single value of convertIds; it is
	 * reached only from the delete dialog's confirm callback.
	 */
	private void deleteConvertInfo() {
		RequestParams params = new RequestParams(AppRequestUrl.deleteConvertInfo);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("noticeId", noticeId);
		params.addBodyParameter("convertIds", model.convertId); 
				
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String data) {
				hideLoading();
				TypeToken token = new TypeToken<BaseBean<Object>>() {};
				BaseBean<Object> bean = MyGson.getInstance().fromJson(data,token.getType());
				if (bean != null && bean.success) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, "删除成功");
					XianChangXinXiEvent event = new XianChangXinXiEvent();
					EventBus.getDefault().post(event);
					finish();
				} else if (bean != null) {
					MyToastUtil.showToast(AddLocaleInfoAct.this, bean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				hideLoading();
				MyToastUtil.showToast(AddLocaleInfoAct.this, "网络异常，请检查网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
