/*
 * Changes the account password. The submit handler checks that the old and new passwords are
 * present, that the new one is 6 to 18 characters and that the confirmation matches. setPwd then
 * posts the user id with Md5Utils hashes of the old and new passwords. On a successful reply the
 * new hash replaces the stored password in shared preferences and the screen closes; otherwise the
 * server message is shown. The submit button is made unclickable before the request and clickable
 * again in onFinished, so a second submit cannot start while one is pending.
 */
package com.weltanor.makeplay.userAct;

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

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 功能：修改密码
 */
public class UpUserPwdAct extends BaseAcitvity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_title;
	private EditText et_odl_pwd;
	private EditText et_pwd;
	private EditText et_pwd_two;
	private Button bt_submit;
	private String action;
	@Override
	protected void initView() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.up_user_pwd,null));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("修改密码");
		et_odl_pwd = (EditText)findViewById(R.id.et_old_pwd);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_pwd_two = (EditText)findViewById(R.id.et_pwd_two);
		bt_submit = (Button)findViewById(R.id.bt_submit);

	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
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
			case R.id.bt_submit:
				String pwd1 = et_odl_pwd.getText().toString();
				String pwd2 = et_pwd.getText().toString();
				String pwd3 = et_pwd_two.getText().toString();
				// The checks run in order, and the first one that fails shows its message and
				// stops; nothing is sent until all pass.
				if(TextUtils.isEmpty(pwd1)) {
					MyToastUtil.showToast(UpUserPwdAct.this,"请输入原始密码");
					return ;
				}
				if(TextUtils.isEmpty(pwd2)) {
					MyToastUtil.showToast(UpUserPwdAct.this,"请输入新密码");
					return ;
				}
				// The limit counts characters of the raw input: "abc12" (5) is rejected, "abc123"
				// (6) passes, 18 characters pass and 19 are rejected.
				if(pwd2.length()<6||pwd2.length()>18){
					MyToastUtil.showToast(UpUserPwdAct.this,"新密码长度必须是6-18位");
					return ;
				}
				// The confirmation's length is not checked separately; matching the
				// already-checked new password is enough.
				if (TextUtils.isEmpty(pwd3)) {
					MyToastUtil.showToast(UpUserPwdAct.this,"请输入确认密码");
					return ;
				}
				// String.equals is exact and case-sensitive, so "Abc123" and "abc123" count as
				// different.
				if(!pwd2.equals(pwd3)) {
					MyToastUtil.showToast(UpUserPwdAct.this,"两次新密码不一致");
					return ;
				}
					// Blocks further submits until onFinished restores the button.
					bt_submit.setClickable(false);
					setPwd(pwd1,pwd2);
				break;
		}
	}

	//原始密码正确则更改新密码，原始不正确提示,修改密码
	public void setPwd(String oldPwd,String newPwd){
		RequestParams params = new RequestParams(AppRequestUrl.UP_USER_PWD);
		// The user id comes from shared preferences, with an empty string if none is stored.
		params.addParameter("userId", SharedPreferencesUtils.getString(UpUserPwdAct.this,SharedPreferencesUtils.userId,""));
		params.addParameter("password",Md5Utils.MD5(oldPwd));
		// Final so the callback can store the very hash that was sent, keeping the saved value
		// equal to what the server accepted.
		final String user_pwd = Md5Utils.MD5(newPwd);
		params.addParameter("newPassword", user_pwd);
		showLoading(UpUserPwdAct.this);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>(){}.getType());
				if(true == baseBean.success) {
					// The stored value is the hash, not the typed password.
					SharedPreferencesUtils.saveString(UpUserPwdAct.this,SharedPreferencesUtils.pwd,user_pwd);
					MyToastUtil.showToast(UpUserPwdAct.this,"修改密码成功");
					finish();
				} else{
					MyToastUtil.showToast(UpUserPwdAct.this,baseBean.message);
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
				// Runs after both success and failure, so a rejected old password still lets the
				// user try again.
				bt_submit.setClickable(true);
				hideLoading();
			}
		});


	}
}
