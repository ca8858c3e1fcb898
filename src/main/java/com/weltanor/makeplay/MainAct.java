package com.weltanor.makeplay;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.base.BaseDao;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CheckNewMessageBean;
import com.weltanor.makeplay.bean.UpdateAppBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.MainEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NotificationsUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.update.UpdateAppUtils;
import com.weltanor.makeplay.view.CheckAppUpDateHitDialog;
import com.weltanor.makeplay.view.PopWindowsNotification;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class MainAct extends BaseAcitvity implements View.OnClickListener {
	private TextView tv_tab_myinfo;
	private TextView tv_tab_communty;
	private TextView tv_tab_crew;

	protected LayoutInflater mInflater;
	private CommunityFgNew CommunityFg;
	private CrewFg CrewFg;
	private MyInfoFg MyInfoFg;
	private FragmentTransaction transaction;

	private int sIndex = 0;

	private long firstTime = 0;

	private Boolean isRecycle = false;
	private String beforeLoginName;

	private ImageView iv_new_message_marker;
	private RelativeLayout rl_myinfo;
	private RelativeLayout rl_tabcommunity;
	private RelativeLayout rl_tabcrew;
	public static String newVersionName = "";
	public static String oldVersionName = "";
	public static boolean hasUnreadMessage;
	public static boolean hasUnreadFeedback;
	private CheckAppUpDateHitDialog checkUpdateHD;
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	private BaseApplication trackApp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doLogin();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.main);
		currentUserId = SharedPreferencesUtils.getString(MainAct.this,
				SharedPreferencesUtils.userId, "");
		currentCrewId = SharedPreferencesUtils.getString(MainAct.this,
				SharedPreferencesUtils.crewId, "");
		SharedPreferencesUtils.saveBoolean(MainAct.this,
				SharedPreferencesUtils.isFirst, false);
		SharedPreferencesUtils.saveString(MainAct.this,
				SharedPreferencesUtils.oldVersionCode,
				AndroidUtils.getVersionCode(MainAct.this) + "");
		BaseDao.createDB(this);
		tv_tab_communty = (TextView) findViewById(R.id.tv_tab_community);
		tv_tab_crew = (TextView) findViewById(R.id.tv_tab_crew);
		tv_tab_myinfo = (TextView) findViewById(R.id.tv_tab_myinfo);
		iv_new_message_marker = (ImageView) findViewById(R.id.iv_new_message_marker);
		rl_myinfo = (RelativeLayout) findViewById(R.id.rl_myinfo);
		rl_tabcommunity = (RelativeLayout) findViewById(R.id.rl_tabcommunity);
		rl_tabcrew = (RelativeLayout) findViewById(R.id.rl_tabcrew);
		mainActSetCheckTab();

		boolean enable = NotificationsUtils.isNotificationEnabled(this);

		// Ask the user to enable notifications unless they already declined
		if (!SharedPreferencesUtils.getBoolean(this, "isNotification",
				false)) {
			if (!enable) {
				PopWindowsNotification.showDialog(this, getWindowManager());
			}
		}
		trackApp = (BaseApplication) getApplicationContext();
	}

	private void doLogin() {
		final String nameStr = SharedPreferencesUtils.getString(MainAct.this,
				"phone", "");
		final String user_pwd = SharedPreferencesUtils.getString(MainAct.this,
				SharedPreferencesUtils.pwd, "");
		String token = SharedPreferencesUtils.getString(MainAct.this,
				SharedPreferencesUtils.token, "");
		beforeLoginName = nameStr;

		RequestParams params = new RequestParams(AppRequestUrl.USER_LOGIN);
		params.addParameter("phone", nameStr);
		params.addParameter("password", user_pwd);
		params.addBodyParameter("token", token);
		params.addParameter("appVersion", AndroidUtils.getVersionName(this));
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void myonSuccess(String result) {
				BaseBean<UserInfoBean> baseBean = MyGson
						.getInstance()
						.fromJson(
								result,
								new TypeToken<BaseBean<UserInfoBean>>() {
								}.getType());

				if (baseBean != null && baseBean.success) {
					UserInfoBean userInfoBean = baseBean.data;
					if(!userInfoBean.needAlert){
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.clientToken,
							userInfoBean.clientToken);
					SharedPreferencesUtils.saveString(MainAct.this,
							"phone", nameStr);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.pwd, user_pwd);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.realName,
							userInfoBean.realName);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.beforeLoginName,
							beforeLoginName);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.userId, userInfoBean.userId);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.crewId, userInfoBean.crewId);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.crewType,
							userInfoBean.crewType);
					SharedPreferencesUtils.saveString(MainAct.this,
							SharedPreferencesUtils.imgUrl, userInfoBean.imgUrl);
					SharedPreferencesUtils.saveBoolean(MainAct.this,
							SharedPreferencesUtils.iskefu, userInfoBean.iskefu);}
				}
			}
		});
	}

	@Override
	protected void setListener() {
		rl_myinfo.setOnClickListener(this);
		rl_tabcommunity.setOnClickListener(this);
		rl_tabcrew.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		if (!TextUtils.isEmpty(currentUserId)
				&& !TextUtils.isEmpty(currentCrewId)) {
			sIndex = 1;
		} else {
			sIndex = 0;
		}
		changPage();
		if (AndroidUtils.isNetworkAvailable(this)) {
			checkUpdate();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			sIndex = intent.getExtras().getInt("sIndex");
		}
		changPage();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNewMessage();
		if (CrewFg != null)
			CrewFg.afreshPermission();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isRecycle", true);
		outState.putInt("sIndex", sIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isRecycle = savedInstanceState.getBoolean("isRecycle");
		sIndex = savedInstanceState.getInt("sIndex");
	}

	public void onEventMainThread(MainEvent event) {
		String type = event.type;
		String crewId = event.crewId;
		String crewName = event.crewName;
		Intent intent = new Intent(MainAct.this, ShowSwitchCrewAct.class);
		intent.putExtra("type", type);
		intent.putExtra("crewId", crewId);
		intent.putExtra("crewName", crewName);
		MainAct.this.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_tabcommunity:
		case R.id.rl_tabcrew:
		case R.id.rl_myinfo:
			if (view.getId() == R.id.rl_tabcommunity) {
				sIndex = 0;
			} else if (view.getId() == R.id.rl_tabcrew) {
				sIndex = 1;
			} else if (view.getId() == R.id.rl_myinfo) {
				sIndex = 2;
			}
			changPage();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) {
				firstTime = secondTime;
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void changPage() {
		transaction = getSupportFragmentManager().beginTransaction();
		if (CommunityFg == null) {
			CommunityFg = (CommunityFgNew) getSupportFragmentManager().findFragmentByTag("CommunityFg");
		}
		if (CrewFg == null) {
			CrewFg = (com.weltanor.makeplay.CrewFg) getSupportFragmentManager().findFragmentByTag("CrewFg");
		}
		if (MyInfoFg == null) {
			MyInfoFg = (com.weltanor.makeplay.MyInfoFg) getSupportFragmentManager().findFragmentByTag("MyInfoFg");
		}
		if (CommunityFg != null) {
			transaction.hide(CommunityFg);
		}
		if (CrewFg != null) {
			transaction.hide(CrewFg);
		}
		if (MyInfoFg != null) {
			transaction.hide(MyInfoFg);
		}
		changeFragment();
	}

	public void changeFragment() {
		switch (sIndex) {
		case 0:
			if (CommunityFg == null) {
				CommunityFg = new CommunityFgNew();
				transaction.add(R.id.layout_content, CommunityFg, "CommunityFg");
			} else {
				transaction.show(CommunityFg);
				CommunityFg.getCaseImage();
			}
			break;
		case 1:
			if (CrewFg == null) {
				CrewFg = new CrewFg();
				transaction.add(R.id.layout_content, CrewFg, "CrewFg");
			} else {
				transaction.show(CrewFg);
				// 再次更新权限
				CrewFg.afreshPermission();
			}
			break;
		case 2:
			if (MyInfoFg == null) {
				MyInfoFg = new MyInfoFg();
				transaction.add(R.id.layout_content, MyInfoFg, "MyInfoFg");
			} else {
				MyInfoFg.bindImgAndName();
				MyInfoFg.chackShowMarker();
				transaction.show(MyInfoFg);
			}
			break;
		}
		mainActSetCheckTab();
		transaction.commitAllowingStateLoss();
	}

	/*
	 * 检查是否有新的版本
	 */
	private void checkUpdate() {

		oldVersionName = AndroidUtils.getVersionName(this);

		RequestParams params = new RequestParams(AppRequestUrl.up_app);
		params.setAutoResume(true);
		params.setAutoRename(false);
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void myonSuccess(String result) {
				long memory = AndroidUtils.getSDAvailableSize(MainAct.this);
				BaseBean<UpdateAppBean> baseBean = MyGson
						.getInstance()
						.fromJson(
								result,
								new TypeToken<BaseBean<UpdateAppBean>>() {
								}.getType());
				if (baseBean.success && baseBean.data != null) {
					int appVersionCode = AndroidUtils.getVersionCode(MainAct.this);
					if (baseBean.data.versionNo > appVersionCode && memory < baseBean.data.size) {
						MyToastUtil.showToast(MainAct.this, "内存容量不足，下载失败！");
					} else if (baseBean.success && baseBean.data != null
							&& baseBean.data.versionNo > appVersionCode) {
						UpdateAppUtils
								.from(MainAct.this)
								.checkBy(1002)
								.serverVersionCode(baseBean.data.versionNo)
								.apkPath(baseBean.data.url)
								.updateInfo(baseBean.data.updateLog)
								.showNotification(true).downloadBy(1004)
								.isForce(false).update();
					} else {
						newVersionName = oldVersionName;
					}
				}
			}
		});
	}

	private void checkNewMessage() {
		Log.e("xxx", "获取新消息状态");
		String crewId = SharedPreferencesUtils.getString(this,
				SharedPreferencesUtils.crewId, "");
		String userId = SharedPreferencesUtils.getString(MainAct.this,
				SharedPreferencesUtils.userId, "");
		RequestParams params = new RequestParams(AppRequestUrl.check_new_message);
		params.addBodyParameter("crewId", crewId);
		params.addBodyParameter("userId", userId);
		params.setConnectTimeout(1000 * 4);
		HttpHelper.commonRequestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {
				if (hasUnreadMessage) {
					iv_new_message_marker.setVisibility(View.VISIBLE);
				} else {
					iv_new_message_marker.setVisibility(View.GONE);
				}
				if (MyInfoFg != null) {
					MyInfoFg.chackShowMarker();
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void myonSuccess(String result) {
				BaseBean<CheckNewMessageBean> baseBean = MyGson
						.getInstance()
						.fromJson(
								result,
								new TypeToken<BaseBean<CheckNewMessageBean>>() {
								}.getType());
				if (baseBean != null && baseBean.success) {
					hasUnreadMessage = baseBean.data.hasUnreadMessage;
					hasUnreadFeedback = baseBean.data.hasUnreadFeedback;
					SharedPreferencesUtils.saveBoolean(MainAct.this,
							SharedPreferencesUtils.hasUnreadMessage,
							hasUnreadMessage);
					SharedPreferencesUtils.saveBoolean(MainAct.this,
							SharedPreferencesUtils.hasUnreadFeedback,
							hasUnreadFeedback);
				}
			}
		});
	}

	private void mainActSetCheckTab() {
		SharedPreferencesUtils.saveInt(MainAct.this,
				SharedPreferencesUtils.sIndex, sIndex);
		if (sIndex == 0) {
			setTextViewStyles1(tv_tab_crew);
			tv_tab_crew.setTextSize(16);
			setTextViewStyles1(tv_tab_myinfo);
			tv_tab_myinfo.setTextSize(16);
			setTextViewStyles(tv_tab_communty);
			tv_tab_communty.setTextSize(20);
		} else if (sIndex == 1) {
			setTextViewStyles1(tv_tab_communty);
			tv_tab_communty.setTextSize(16);
			setTextViewStyles1(tv_tab_myinfo);
			tv_tab_myinfo.setTextSize(16);
			setTextViewStyles(tv_tab_crew);
			tv_tab_crew.setTextSize(20);
		} else if (sIndex == 2) {
			setTextViewStyles1(tv_tab_communty);
			tv_tab_communty.setTextSize(16);
			setTextViewStyles1(tv_tab_crew);
			tv_tab_crew.setTextSize(16);
			setTextViewStyles(tv_tab_myinfo);
			tv_tab_myinfo.setTextSize(20);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	private void setTextViewStyles(TextView textView) {
		float width = textView.getPaint().getTextSize()
				* textView.getText().length();
		LinearGradient lg = new LinearGradient(0, 0, width, 0,
				Color.parseColor("#00afff"), Color.parseColor("#6e67fb"),
				Shader.TileMode.CLAMP);
		textView.getPaint().setShader(lg);
		textView.invalidate();
	}

	private void setTextViewStyles1(TextView textView) {
		float width = textView.getPaint().getTextSize()
				* textView.getText().length();
		LinearGradient lg = new LinearGradient(0, 0, width, 0,
				Color.parseColor("#999999"), Color.parseColor("#999999"),
				Shader.TileMode.CLAMP);
		textView.getPaint().setShader(lg);
		textView.invalidate();
	}

}
