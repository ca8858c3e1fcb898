/*
 * Lets the user choose a sex code of "1" or "0" for the record passed in as the "userModel" extra.
 * Two rows act as a radio pair: tapping one writes its code into the record and swaps the check
 * icons. fillData shows the current value and treats anything other than "1", including null, as
 * the "0" choice. Save posts every profile field of the record to the profile-save endpoint also
 * used by the name screen. On success it returns the sex code to the caller with result code 100.
 * The record is shared by fillData, the row listeners and the request, so it must be loaded before
 * any row is tapped.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 功能：更改性别
 */
public class UpUserSexAct extends BaseAcitvity{
	private RelativeLayout rl_back;
	private RelativeLayout rl_man;
	private RelativeLayout rl_woman;
	private ImageView iv_woman;
	private ImageView iv_man;
	private Button bt_save;
	private TextView tv_title;
	/**
	 * Caller's record, changed in place by the row listeners and read in full when saving.
	 */
	private UserInfoBean userModel;

	@Override
	protected void initView() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.up_user_sex_layout,null));
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("修改性别");
		rl_man = (RelativeLayout)findViewById(R.id.rl_man);
		rl_woman = (RelativeLayout)findViewById(R.id.rl_woman);
		iv_woman = (ImageView)findViewById(R.id.iv_woman);
		iv_man = (ImageView) findViewById(R.id.iv_man);
		bt_save = (Button)findViewById(R.id.bt_save);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the same code that fillData tests for, so reopening the screen shows this
				// row checked.
				userModel.sex = "1";
				iv_man.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
				iv_woman.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
			}
		});
		rl_woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userModel.sex = "0";
				iv_woman.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
				iv_man.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
			}
		});
		bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever the record holds, so saving without tapping a row resends the
				// value it already had.
				modifyUserInfo();
			}
		});
	}

	@Override
	protected void fillData() {
		Bundle bundle = getIntent().getExtras();
		// There is no null check here, so the starting intent must carry a "userModel" extra.
		userModel = (UserInfoBean) bundle.getSerializable("userModel");
		// Calling equals on the literal keeps this safe when sex is null; that case falls to the
		// else branch.
		if("1".equals(userModel.sex)) {
			iv_man.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
			iv_woman.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
		} else {
			iv_woman.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
			iv_man.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
		}
	}

	//保存个人信息到后台
	private void modifyUserInfo() {
		// Every profile field is resent, not only sex; the user and crew ids come from the base
		// activity.
		RequestParams params = new RequestParams(AppRequestUrl.PERSON_INFO_SAVE);
		params.addParameter("userId", currentUserId);
		params.addParameter("crewId", currentCrewId);
		params.addParameter("realName", userModel.realName);
		params.addParameter("sex", userModel.sex);
		params.addParameter("age", userModel.age);
		params.addParameter("email", userModel.email);
		params.addParameter("profile", userModel.profile);
		showLoading(UpUserSexAct.this);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>(){}.getType());
				if(baseBean.success) {
					// Unlike the name screen, success shows no toast and only returns the result.
					Intent intent = new Intent(UpUserSexAct.this, UserInfoAct.class);
					intent.putExtra("sex",userModel.sex);
					// Result code 100 with the chosen code under "sex" is what the caller
					// receives.
					setResult(100, intent);
					finish();
				} else {
					MyToastUtil.showToast(UpUserSexAct.this, baseBean.message);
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
	}

}
