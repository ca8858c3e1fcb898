/*
 * Edits the user's email on a screen that reuses the name-editing layout. fillData takes the
 * UserInfoBean passed under "userModel" and shows its email. Saving puts the new text into that
 * object and posts every profile field it holds. Success returns result code 100 with the email,
 * posts MyInfoEvent and closes; a rejected save shows the server message and keeps the screen.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.Bundle;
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
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.MyInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 功能：修改邮箱
 */
public class UpUserEmailAct extends BaseAcitvity implements View.OnClickListener {
	private RelativeLayout rl_back;
	private TextView tv_title;
	private EditText et_email;
	private Button bt_save;
	private UserInfoBean userModel;
	@Override
	protected void initView() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.up_user_name_layout,null));
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("修改邮箱");
		// The name field of the shared layout holds the email with its default input type; saving
		// checks only that it is not empty.
		et_email = (EditText)findViewById(R.id.et_name);
		bt_save = (Button)findViewById(R.id.bt_save);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		Bundle bundle = getIntent().getExtras();
		userModel = (UserInfoBean) bundle.getSerializable("userModel");
		if(userModel != null) {
			et_email.setText(userModel.email);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.bt_save:
				if(TextUtils.isEmpty(et_email.getText().toString())) {
					MyToastUtil.showToast(this, "请输入邮箱");
					return ;
				}
				// Written into the model before the request, so the save carries the new email
				// with the other fields unchanged; after a rejected save the model keeps the new
				// value.
				userModel.email = et_email.getText().toString();
				modifyUserInfo();
				break;
		}
	}

	//传递信息到后台
	private void modifyUserInfo() {
		// Every profile field is sent from userModel, not only the email.
		RequestParams params = new RequestParams(AppRequestUrl.PERSON_INFO_SAVE);
		params.addParameter("userId", currentUserId);
		params.addParameter("crewId", currentCrewId);
		params.addParameter("realName", userModel.realName);
		params.addParameter("sex", userModel.sex);
		params.addParameter("age", userModel.age);
		params.addParameter("email", userModel.email);
		params.addParameter("profile", userModel.profile);
		showLoading(this);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>(){}.getType());
				if(baseBean.success) {
					MyToastUtil.showToast(UpUserEmailAct.this, "修改成功");
					Intent intent = new Intent(UpUserEmailAct.this, UserInfoAct.class);
					intent.putExtra("email", userModel.email);
					// The caller receives result code 100 and the new email under "email".
					setResult(100,intent);
					MyInfoEvent myInfoEvent = new MyInfoEvent();
					// Tells any MyInfoEvent subscriber that the user info has changed.
					EventBus.getDefault().post(myInfoEvent);
					finish();
				} else {
					MyToastUtil.showToast(UpUserEmailAct.this, baseBean.message);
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
				// Hides the loading started before the request; the success and error callbacks
				// leave it to this one place.
				hideLoading();
			}
		});
	}

}
