/*
 * Changes the account's phone number in two round trips. Requesting a code posts the entered
 * number with type 3, keeps the verifyCode value from the reply and starts a 60-second countdown
 * that holds the code button disabled. Submitting compares the typed code with that stored value
 * locally, then posts user id, hashed password, new phone and code to the phone-change endpoint;
 * on success the number goes back to the caller with result code 100. validCode and counting are
 * shared by the code request, the submit check and the timer. The timer is cancelled in onDestroy
 * so its callbacks stop touching the views once the screen is gone.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 功能：修改手机号
 */
public class UpUserPhoneAct extends BaseAcitvity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_title;
	private EditText et_tel;
	private EditText et_pwd;
	private EditText et_code;
	private Button bt_get_code;
	private Button bt_submit;
	/**
	 * Code from the latest successful code request. It stays null until one succeeds, and while it
	 * is null every submit fails the code check.
	 */
	private String validCode;
	/**
	 * True while the countdown runs. The code request's onFinished reads it to decide whether to
	 * re-enable the button itself or leave that to the timer.
	 */
	private boolean counting;
	@Override
	protected void initView() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.up_user_phone,null));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("更换手机");
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_code = (EditText)findViewById(R.id.et_code);
		bt_get_code = (Button)findViewById(R.id.bt_get_code);
		bt_submit = (Button)findViewById(R.id.bt_submit);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_get_code.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.bt_get_code:
				getPhoneCode();
				break;
			case R.id.bt_submit:
				doSudmit();
				break;
		}
	}

	private void getPhoneCode() {
		final String tel = et_tel.getText().toString();

		if(TextUtils.isEmpty(tel)) {
			MyToastUtil.showToast(UpUserPhoneAct.this,"手机号码不能为空");
			return ;
		}
		// Disabled before the request so repeated taps cannot send several code requests at once.
		bt_get_code.setEnabled(false);
		RequestParams params = new RequestParams(AppRequestUrl.REGISTER_GET_PHONE_CODE);
		params.addParameter("phone", tel);
		params.addParameter("type", 3);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Map<String ,String>> baseBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Map<String ,String>>>(){}.getType());
				if(baseBean.success&&baseBean.data != null ) {
					Map<String,String> map = baseBean.data;
					// A reply without a verifyCode entry leaves validCode null, yet the countdown
					// below still starts.
					validCode = map.get("verifyCode");
					// Must be set before onFinished checks it; otherwise the button would be
					// re-enabled while the countdown is still showing.
					counting = true;
					timer.start();
				}else {
					MyToastUtil.showToast(UpUserPhoneAct.this, baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// After a failed reply counting is still false, so the button comes back at once
				// and the user can retry.
				if (!counting) {
					bt_get_code.setEnabled(true);
				}
			}
		});
	}

	private void doSudmit() {
		final String tel = et_tel.getText().toString();
		String pwd = et_pwd.getText().toString();
		final String code = et_code.getText().toString();
		if(TextUtils.isEmpty(tel)) {
			MyToastUtil.showToast(UpUserPhoneAct.this,"手机号码不能为空");
			return ;
		}
		if(TextUtils.isEmpty(pwd)) {
			MyToastUtil.showToast(UpUserPhoneAct.this,"密码不能为空");
			return;
		}
		// The typed code must be exactly six characters. For example, "12345" shows the format
		// message, and a six-character code that differs from validCode shows the mismatch
		// message.
		if(!TextUtils.isEmpty(code)&&code.length() == 6) {
			if(!TextUtils.isEmpty(validCode)&& code.equals(validCode)) {
				RequestParams params = new RequestParams(AppRequestUrl.UP_USER_PHONE);
				// The user id is read from shared preferences, defaulting to an empty string.
				params.addParameter("userId", SharedPreferencesUtils.getString(UpUserPhoneAct.this,SharedPreferencesUtils.userId,""));
				// Only the Md5Utils hash of the password is sent, never the typed text.
				params.addParameter("password", Md5Utils.MD5(pwd));
				params.addParameter("phone",tel);
				// At this point validCode equals the typed code, so sending either gives the same
				// value.
				params.addParameter("verifyCode", validCode);
				showLoading(UpUserPhoneAct.this);
				HttpHelper.requestByPost(params, new MyhttpCallback() {
					@Override
					public void myonSuccess(String result) {
						BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>(){}.getType());
						if(baseBean.success) {
							MyToastUtil.showToast(UpUserPhoneAct.this,"修改成功");
							Intent intent = new Intent(UpUserPhoneAct.this, UserInfoAct.class);
							// tel is final so the callback can return the number the request was
							// actually sent with.
							intent.putExtra("phone",tel);
							setResult(100,intent);
							finish();
						} else{
							MyToastUtil.showToast(UpUserPhoneAct.this,baseBean.message);
						}
					}

					@Override
					public void myonError(Throwable ex, boolean isOnCallback) {
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						hideLoading();
					}
				});
			} else {
				MyToastUtil.showToast(UpUserPhoneAct.this,"验证码不正确");
			}
		} else {
			MyToastUtil.showToast(UpUserPhoneAct.this,"验证码格式不正确");
		}

	}
	/**
	 * Runs 60000 ms with 1000 ms ticks. l/1000 truncates to whole seconds, so 59500 ms left shows
	 * "重新发送(59)".
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long l) {
			bt_get_code.setText("重新发送("+l/1000+")");
			// The background colour is reapplied on every tick; onFinish restores the normal
			// colour.
			bt_get_code.setBackgroundColor(getResources().getColor(R.color.app_backgroudcolor));
		}

		@Override
		public void onFinish() {
			// Clearing counting here lets a later failed code request re-enable the button again
			// in its onFinished.
			counting = false;
			bt_get_code.setEnabled(true);
			bt_get_code.setText("获取验证码");
			bt_get_code.setBackgroundColor(getResources().getColor(R.color.zong_di_zi));
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no tick or finish callback runs against a destroyed
		// screen.
		timer.cancel();
		super.onDestroy();
	}
}
