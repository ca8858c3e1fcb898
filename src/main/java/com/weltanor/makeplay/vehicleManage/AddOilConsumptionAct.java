/*
 * Screen for entering or editing an oil card recharge: a date and an amount are posted to the save
 * endpoint together with the current crew and user ids. The launching intent chooses the mode
 * through its "action" extra. With "add" the screen starts on today's date and an empty amount.
 * With "up" it is pre-filled with the date and formatted amount that were passed in. After a
 * successful save it posts OilCardEventBean, which OilCardFg handles by reloading its totals, and
 * OilConsumptionDetailEventBean. In add mode the screen also closes. The date is chosen through a
 * lazily built DateDailog that can either set the date text or clear it.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Intent;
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
import com.weltanor.makeplay.bean.eventbus.OilCardEventBean;
import com.weltanor.makeplay.bean.eventbus.OilConsumptionDetailEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.xutils.http.RequestParams;

public class AddOilConsumptionAct extends BaseAcitvity {
	private RelativeLayout rl_back;
	private TextView tv_date, tv_title;
	private EditText et_money;
	private Button bt_ok;
	private DateDailog dateDailog;
	/**
	 * Record id from the intent; OilCardFg passes an empty string when adding.
	 */
	private String id;
	/**
	 * Compared with equals both here and after saving, so the launching intent must supply it.
	 */
	private String action;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_oil_consumption);
		tv_date = (TextView) findViewById(R.id.tv_date);
		et_money = (EditText) findViewById(R.id.et_money);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("充值");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; month and day are not zero-padded, so a
		// single-digit month appears as one digit.
		tv_date.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		action = intent.getStringExtra("action");
		// Edit mode replaces the default date and shows the existing amount as formatted by
		// CommonUtils.formattingNum1.
		if (action.equals("up")) {
			String oDate = intent.getStringExtra("oDate");
			tv_date.setText(oDate);
			String input_money = intent.getStringExtra("chargeMoney");
			et_money.setText(CommonUtils.formattingNum1(input_money));

		}

	}

	@Override
	protected void fillData() {

	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading view is hidden again in myonSuccess or myonError.
				showLoading(AddOilConsumptionAct.this);
				saveOil();
			}
		});
	}

	private void saveOil() {
		RequestParams params = new RequestParams(AppRequestUrl.SAVE_OIL_CONSUMPTION);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		// Concatenating with an empty string always yields a String; a null id becomes the text
		// "null".
		params.addBodyParameter("id", id+"");
		// The date is sent exactly as displayed, and that text can be empty after the dialog's
		// clear action.
		params.addBodyParameter("oDate", tv_date.getText().toString());
		params.addBodyParameter("chargeMoney", et_money.getText().toString());
		Log.e("xxx", "油卡充值---" + params.toString());
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String data) {
				Log.e("xxx", "油卡充值结果---" + data);
				hideLoading();
				// The reply is parsed as a raw BaseBean, and only its success and message fields
				// are read.
				BaseBean base = MyGson.getInstance().fromJson(data, new TypeToken<BaseBean>() {
				}.getType());
				if (base.success) {
					// Only add mode closes the screen; up mode stays open, but both modes post the
					// refresh events.
					if(action.equals("add")){
						finish();
					}
					EventBus.getDefault().post(new OilCardEventBean());
					EventBus.getDefault().post(new OilConsumptionDetailEventBean());
				} else {
					MyToastUtil.showToast(AddOilConsumptionAct.this, base.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// Any failure hides the loading view and shows a generic network toast; the
				// entered values stay in place for another try.
				hideLoading();
				MyToastUtil.showToast(AddOilConsumptionAct.this, "网络异常，请稍后重试");
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 挑选日期
	 *
	 */
	private void pickDate() {
		// The current text seeds the dialog, or an empty string if no date is shown.
		String date = "";
		if (!tv_date.getText().toString().equals("")) {
			date = tv_date.getText().toString();
		}
		// The dialog is built only once, so the date it receives is the one showing when it is
		// first opened; later opens reuse that instance.
		if (dateDailog == null) {
			dateDailog = new DateDailog(AddOilConsumptionAct.this, date, true, true);
			dateDailog.setListener(new DateDailog.DateDailogListener() {
				@Override
				public void onConfirm(String dateStr) {
					dateDailog.dismiss();
					tv_date.setText(dateStr);
				}

				@Override
				public void onClear() {
					dateDailog.dismiss();
					tv_date.setText("");
				}
			});
		}
		dateDailog.show();
	}
}
