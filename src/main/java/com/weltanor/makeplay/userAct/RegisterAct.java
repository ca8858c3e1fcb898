/*
 * Runs a two-step phone registration screen. In step one, the user asks for a verification code:
 * the number is kept in tel, the code the server returns is kept in code, and a 60-second
 * countdown locks the request button. The user then types the code and ticks the agreement, and
 * Next checks both against the stored values before showing step two. In step two, submit checks
 * the name and password and posts the registration with an MD5 hash of the password. On success it
 * saves the session values, opens MainAct, posts two EventBus events, stores the followed roles on
 * a new thread and closes.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The activity is the single click listener for the back bar, both buttons of step one, the submit
 * button and the agreement link.
 */
public class RegisterAct extends BaseAcitvity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_title, tv_agreement;
	private EditText et_tel, et_code, et_pwd, et_pwd_two, et_name;//et_pwd,et_pwd_two密码及重复密码
	private Button bt_get_code, bt_next, bt_submit;
	private CheckBox cb_agreement;
	private RadioButton rb_man;
	/**
	 * 1 means the phone/code step and 2 means the name/password step; the back bar behaves
	 * differently in each.
	 */
	private int actionNum = 1;
	/**
	 * tel is set only by getPhoneCode, so registration sends the number used when the code was
	 * requested, even if the field was edited later; code stays empty until a code request
	 * succeeds.
	 */
	private String tel = "", code = "", pwd = "", rePwd = "", realName = "", sex = "1";//性别 0-女生，1- 男生
	private LinearLayout ll_check_tel, ll_submit;

	@Override
	protected void initView() {
		setContentView(R.layout.register);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_two = (EditText) findViewById(R.id.et_pwd_two);
		et_name = (EditText) findViewById(R.id.et_name);
		bt_get_code = (Button) findViewById(R.id.bt_get_code);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		ll_check_tel = (LinearLayout) findViewById(R.id.ll_check_tel);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);

	}

	@Override
	protected void fillData() {
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_get_code.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				// In step one, back stops the countdown and closes the screen; in step two it only
				// returns to step one, keeping tel, code and anything already typed.
				if (actionNum == 1) {
					timer.cancel();
					finish();
				} else {
					actionNum = 1;
					bt_get_code.setVisibility(View.VISIBLE);
					ll_check_tel.setVisibility(View.VISIBLE);
					ll_submit.setVisibility(View.GONE);
				}
				break;
			case R.id.bt_submit:
				pwd = et_pwd.getText().toString();
				rePwd = et_pwd_two.getText().toString();
				realName = et_name.getText().toString();
				if (TextUtils.isEmpty(realName)) {
					MyToastUtil.showToast(this, "名字不能为空");
					return;
				}
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(rePwd)) {
					MyToastUtil.showToast(this, "密码不能为空");
					return;
				}
				// The length is checked on pwd alone because rePwd must equal it next; for
				// example, 5 characters are rejected, 6 to 18 pass, and 19 are rejected.
				if (pwd.length() < 6 || pwd.length() > 18) {
					MyToastUtil.showToast(this, "密码长度必须是6-18位");
					return;
				}
				if (!pwd.equals(rePwd)) {
					MyToastUtil.showToast(this, "两次密码输入不一致");
					return;
				}
				// The radio button decides sex: checked gives "1", anything else gives "0".
				if (rb_man.isChecked()) {
					sex = "1";
				} else {
					sex = "0";
				}
				doRegister();

				break;
			case R.id.bt_get_code:
				getPhoneCode();
				break;
			case R.id.bt_next:
				// This value is only checked for emptiness and is not stored; tel still comes from
				// the code request.
				String phoneNumber = et_tel.getText().toString();
				String inputYanCode = et_code.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					MyToastUtil.showToast(this, "请输入手机号");
					return;
				}
				if (TextUtils.isEmpty(inputYanCode)) {
					MyToastUtil.showToast(this, "验证码不能为空");
					return;
				}
				// Input that is not six characters gets a format message before any comparison, so
				// "12345" never reaches the equality check.
				if (inputYanCode.length() != 6) {
					MyToastUtil.showToast(this, "验证码格式不正确");
					return;
				}
				// An empty code means no code has been received yet, so every input fails here.
				if (TextUtils.isEmpty(code) || !inputYanCode.equals(code)) {
					MyToastUtil.showToast(this, "验证码不正确");
					return;
				}
				if (!cb_agreement.isChecked()) {
					MyToastUtil.showToast(this, "请认真阅读协议并勾选,再进行注册");
					return;
				}

				// Moves to step two by hiding the phone section and the code button and showing
				// the submit section.
				actionNum = 2;
				ll_check_tel.setVisibility(View.GONE);
				bt_get_code.setVisibility(View.GONE);
				ll_submit.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_agreement:
				Intent intent = new Intent(this, WebViewAct.class);
				intent.putExtra("url", AppRequestUrl.agreement);
				intent.putExtra("title", "用户协议");
				startActivity(intent);

				break;
		}
	}

	private void doRegister() {
		bt_get_code.setBackgroundColor(getResources().getColor(R.color.zong_di_zi));
		// The password is hashed once; the same hash is sent to the server and, on success, saved
		// locally.
		final String user_pwd = Md5Utils.MD5(pwd);

		RequestParams params = new RequestParams(AppRequestUrl.USER_REGISTER);
		params.addParameter("phone", tel);
		params.addParameter("verifyCode", code);
		params.addParameter("password", user_pwd);
		params.addParameter("realName", realName);
		params.addParameter("sex", sex);
		// The token is the only value added with addBodyParameter; it falls back to an empty
		// string when none is saved.
		params.addBodyParameter("token", SharedPreferencesUtils.getString(this, SharedPreferencesUtils.token, ""));
		params.addParameter("appVersion", AndroidUtils.getVersionName(this));
		// The loading indicator is hidden in onFinished, which runs after success, error or
		// cancel.
		showLoading(this);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				// If the result cannot be parsed into a value, userM is null and the screen shows
				// nothing.
				final BaseBean<UserInfoBean> userM = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<UserInfoBean>>() {
						}.getType());
				if (userM != null && userM.success) {
					// Saves the session values from the response so that later screens can read
					// them from shared preferences.
					SharedPreferencesUtils
							.saveString(RegisterAct.this, SharedPreferencesUtils.clientToken, userM.data.clientToken);
					SharedPreferencesUtils.saveString(RegisterAct.this, "phone", tel);
					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.pwd, user_pwd);
					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.realName, userM.data.realName);
					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.userId, userM.data.userId);
					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.crewId, userM.data.crewId);
					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.crewType, userM.data.crewType);
					MobclickAgent.onProfileSignIn(userM.data.userId);

					SharedPreferencesUtils.saveString(RegisterAct.this, SharedPreferencesUtils.imgUrl, userM.data.imgUrl);
					SharedPreferencesUtils.saveBoolean(RegisterAct.this, SharedPreferencesUtils.iskefu, false);
					Intent intent = new Intent(RegisterAct.this, MainAct.class);
					// MainAct receives sIndex 0 when the response has no crewId and 1 when it has
					// one.
					if (TextUtils.isEmpty(userM.data.crewId)) {
						//没有小队
						intent.putExtra("sIndex", 0);
					} else {
						intent.putExtra("sIndex", 1);
					}
					startActivity(intent);
					// The two events are posted after MainAct is started; the crew event carries
					// actionCode 2.
					MyInfoEvent myInfo = new MyInfoEvent();
					EventBus.getDefault().post(myInfo);
					CrewFgEvent crewFgEvent = new CrewFgEvent();
					crewFgEvent.actionCode = 2;
					EventBus.getDefault().post(crewFgEvent);
					//同步用户关注
					final Runnable addFocusRoles = new Runnable() {
						@Override
						public void run() {
							ConcernRoleDao.getInstance().add(userM.data.focusRoleList);
						}
					};
					new Thread(addFocusRoles).start();
					if (timer != null) {
						timer.cancel();
					}
					finish();
				} else if (userM != null) {
					MyToastUtil.showToast(RegisterAct.this, userM.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideLoading();
			}
		});
	}

	private void getPhoneCode() {
		String s = et_tel.getText().toString();
		if (TextUtils.isEmpty(s)) {
			MyToastUtil.showToast(this, "手机号码不能为空");
			return;
		}
		// tel is set before the request is sent, so it keeps this number even if the request
		// fails.
		tel = s;
		// The button stays disabled while the request runs. It is enabled again on failure, error
		// or cancel, or in onFinished if no countdown started.
		bt_get_code.setEnabled(false);
		RequestParams params = new RequestParams(AppRequestUrl.REGISTER_GET_PHONE_CODE);
		params.addParameter("phone", s);
		params.addParameter("type", 2);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Map<String, String>> b = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<Map<String, String>>>() {
						}.getType());
				// A successful response that carries data gives the code under the key
				// "verifyCode" and starts the countdown.
				if (b.success && b.data != null) {
					try {
						String yanzhengma = b.data.get("verifyCode");
						code = yanzhengma;
						// The flag is set before the timer starts, so the onFinished check that
						// follows keeps the button disabled until the countdown's own onFinish
						// enables it.
						isCounting = true;
						timer.start();
					} catch (Exception e) {
					}
				} else {
					bt_get_code.setEnabled(true);
					MyToastUtil.showToast(RegisterAct.this, b.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				bt_get_code.setEnabled(true);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				bt_get_code.setEnabled(true);
			}

			@Override
			public void onFinished() {
				// If no countdown started, for example because the try block threw, the button is
				// enabled again here.
				if (!isCounting) {
					bt_get_code.setEnabled(true);
				}
			}
		});
	}

	/**
	 * True from the moment a code is received until the countdown ends.
	 */
	private boolean isCounting = false;

	@Override
	public void onDestroy() {
		// Cancelling the timer stops it from updating the button after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 验证码倒数60秒
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long l) {
			bt_get_code.setText("重新发送(" + l / 1000 + ")");
			bt_get_code.setBackgroundResource(R.drawable.btn_bg_selector_blue_gray);
			bt_get_code.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
		}

		@Override
		public void onFinish() {
			// Clears the flag and restores the button's text, background and color so that a new
			// code can be requested.
			isCounting = false;
			bt_get_code.setEnabled(true);
			bt_get_code.setText("获取验证码");
			bt_get_code.setBackgroundResource(R.drawable.btn_bg_zong_selector);
			bt_get_code.setTextColor(getResources().getColor(R.color.zong_di_zi));
		}
	};
}
