/*
 * Shows the editing statistics screen for the current crew: summary figures, the fine-cut ratio,
 * three progress bars and a web page of daily statistics. Once the view is created, findData
 * starts two separate POST requests. getData fills the summary, switches between the loading,
 * content and reload layouts, and stores the parsed response in baseBean. The settings dialog
 * reads from and writes to baseBean, so it can only open after a successful load. A successful
 * save calls getData again to refresh the screen.
 */
package com.weltanor.makeplay.shootschedule;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MontageBean;
import com.weltanor.makeplay.bean.QueryCutViewStatisticBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyWebView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 剪辑
 */
public class MontageFg extends BaseFragment {
	private View mView;
	private Dialog parameterDailog;
	private LayoutInflater myInflater;
	private ImageView iv_parameter;// 设置参数按钮
	private TextView tv_yj;// 预计剪辑
	private TextView tv_cj;// 粗剪
	private TextView tv_cj_t;// 粗剪  标题
	private TextView tv_jj;// 精剪
	private TextView tv_jj_t;// 精剪 标题
	private TextView tv_time;// 时长
	private TextView tv_scale;// 比例
	private MyWebView v_webview;
	private TextView tv_progress_yipai;// 已拍进度
	private TextView tv_progress_yeshu;// 页数进度
	private TextView tv_progress_jishu;// 集数进度
	private ProgressBar progress_yipai;
	private ProgressBar progress_yeshu;
	private ProgressBar progress_jishu;
	/**
	 * These three containers make up the page states, and tv_reload sits inside the reload
	 * container; setShowPageLaoyout looks all of them up lazily.
	 */
	private LinearLayout ll_loading, ll_content, ll_reload;
	private TextView tv_reload;
	/**
	 * Holds the last parsed response from getData and is replaced on each call; after parsing,
	 * data.cutRate holds a percentage, not a fraction.
	 */
	private BaseBean<MontageBean> baseBean;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {
		// The view is inflated without a parent; setShowPageLaoyout below depends on mView already
		// being assigned.
		mView = inflater.inflate(R.layout.fg_montage, null);
		v_webview = (MyWebView) mView.findViewById(R.id.v_webview);
		myInflater = inflater;
		// Looks up tv_reload as a side effect, so setListener in onViewCreated can attach its
		// click handler without a null reference.
		setShowPageLaoyout(0);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv_yj = (TextView) view.findViewById(R.id.tv_yj);
		tv_cj = (TextView) view.findViewById(R.id.tv_cj);
		tv_cj_t = (TextView) view.findViewById(R.id.tv_cj_t);
		tv_jj = (TextView) view.findViewById(R.id.tv_jj);
		tv_jj_t = (TextView) view.findViewById(R.id.tv_jj_t);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_scale = (TextView) view.findViewById(R.id.tv_scale);
		iv_parameter = (ImageView) view.findViewById(R.id.iv_parameter);
		v_webview = (MyWebView) view.findViewById(R.id.v_webview);
		tv_progress_yipai = (TextView) view.findViewById(R.id.tv_progress_yipai);
		tv_progress_yeshu = (TextView) view.findViewById(R.id.tv_progress_yeshu);
		tv_progress_jishu = (TextView) view.findViewById(R.id.tv_progress_jishu);
		progress_yipai = (ProgressBar) view.findViewById(R.id.progress_yipai);
		progress_yeshu = (ProgressBar) view.findViewById(R.id.progress_yeshu);
		progress_jishu = (ProgressBar) view.findViewById(R.id.progress_jishu);
		setListener();
		findData();
	}

	private void setListener() {
		iv_parameter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog fills its fields from baseBean.data, so clicks are ignored until a
				// load has succeeded.
				if (baseBean == null || baseBean.data == null) {
				} else {
					showParameterDailog();
				}
			}
		});
		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the loading state again before retrying; only getData is re-run, so the
				// progress bars keep their earlier values.
				setShowPageLaoyout(0);
				getData();
			}
		});
	}

	private void showParameterDailog() {
		parameterDailog = new Dialog(getActivity(), R.style.hintDialogStyle);
		View view = myInflater.inflate(R.layout.parameter_dailog_layout, null);
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		final EditText et_shichang = (EditText) view.findViewById(R.id.et_shichang);// 时长
		final EditText et_jianbi = (EditText) view.findViewById(R.id.et_jianbi);// 剪辑比
		// cutRate has already been scaled to a percentage by getData, so a stored 0.85 appears in
		// the field as 85.0.
		et_shichang.setText(baseBean.data.lengthPerSet + "");
		et_jianbi.setText(baseBean.data.cutRate + "");

		parameterDailog.setContentView(view);
		WindowManager.LayoutParams p = parameterDailog.getWindow().getAttributes();
		// The dialog takes 80% of the screen width from MyAppConfig.windowWidth, and its height
		// wraps the content.
		p.width = (int) (0.8 * MyAppConfig.windowWidth);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		parameterDailog.getWindow().setAttributes(p);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String lengthPerSet = et_shichang.getText().toString();
				final String taStart = et_jianbi.getText().toString();
				if (TextUtils.isEmpty(lengthPerSet)) {
					MyToastUtil.showToast(getActivity(), "每集时长不能为空");
					return;
				}
				if (TextUtils.isEmpty(taStart)) {
					MyToastUtil.showToast(getActivity(), "预计精剪比不能为空");
					return;
				}
				RequestParams params = new RequestParams(AppRequestUrl.updateCrewCutInfo);
				params.addBodyParameter("userId", currentUserId);
				params.addBodyParameter("crewId", currentCrewId);
				params.addBodyParameter("lengthPerSet", lengthPerSet);
				// The user types a percentage and the server gets a fraction: typing 85 sends
				// "0.85".
				params.addBodyParameter("cutRate", "" + Double.parseDouble(taStart) / 100);
				// The connect timeout is 4000 ms, which is 4 seconds for xUtils.
				params.setConnectTimeout(4000);
				HttpHelper.requestByPost(params, new MyhttpCallback() {
					@Override
					public void myonSuccess(String result) {
						// Only the success flag and message are needed here, so the payload is
						// typed as Object.
						BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
						}.getType());
						if (null != bean && bean.success) {
							et_shichang.setText("");
							et_jianbi.setText("");
							// The local copy and the labels are updated at once, and getData then
							// replaces baseBean with fresh server data.
							baseBean.data.lengthPerSet = Double.parseDouble(lengthPerSet);
							tv_scale.setText("精剪比例：" + taStart + "%");
							tv_time.setText("每集" + baseBean.data.lengthPerSet + "分钟");
							parameterDailog.dismiss();
							MyToastUtil.showToast(getActivity(), "设置成功");
							getData();
						} else {
							// If the response cannot be parsed, the message from the last page
							// load is shown instead.
							MyToastUtil.showToast(getActivity(), null != bean ? bean.message : baseBean.message);
						}
					}

					@Override
					public void myonError(Throwable ex, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException arg0) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parameterDailog.dismiss();
			}
		});
		parameterDailog.show();
	}

	/**
	 * 查询数据
	 */
	private void findData() {
		// The two requests run independently; only getData changes the page state.
		getData();
		getjianji();
	}

	private void getjianji() {
		RequestParams params = new RequestParams(AppRequestUrl.QUERY_CUT_VIEWSTATISTIC);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				QueryCutViewStatisticBean bean = MyGson.getInstance().fromJson(result, QueryCutViewStatisticBean.class);
				// Each bar gets a numerator that arrives as a string and is parsed to double, plus
				// a total: shot pages and finely cut pages against total pages, and finished cut
				// episodes against expected crude-cut episodes.
				if (bean.isSuccess()) {

					CommonUtils.setProgressYeShu(Double.parseDouble(bean.getData().getFinalShootPage()),
							bean.getData().getViewTotalPageCount(), progress_yipai, tv_progress_yipai);
					CommonUtils.setProgressYeShu(Double.parseDouble(bean.getData().getFinalCutPage()),
							bean.getData().getViewTotalPageCount(), progress_yeshu, tv_progress_yeshu);
					CommonUtils.setProgressYeShu(Double.parseDouble(bean.getData().getMaxFinishCutviewCount()),
							bean.getData().getExpectCrudeCutSeriesnos(), progress_jishu, tv_progress_jishu);
				} else {
					MyToastUtil.showToast(getActivity(), baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 从服务端获取页面所需数据
	 */

	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.obtainCutViewStatistic);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				// The content layout is shown as soon as any response arrives, even one with
				// success false.
				setShowPageLaoyout(1);
				baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MontageBean>>() {
				}.getType());
				if (null != baseBean && baseBean.success) {
					iv_parameter.setVisibility(View.VISIBLE);
					// Formatting with Locale.US keeps a dot as the decimal separator, so
					// parseDouble accepts it. This rounds to one decimal: 12.34 becomes "12.3",
					// and 5 becomes "5.0".
					tv_yj.setText(""
							+ Double.parseDouble(String.format(Locale.US, "%.1f", baseBean.data.totalCutMinutes).toString()));
					// The crew type defaults to "1" when nothing is stored. Types "1" and "2" keep
					// the default titles and show minutes per episode. Every other type relabels
					// both titles as minutes and leaves tv_time as it was.
					String crewType = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewType, "1");
					if ("1".equals(crewType) || "2".equals(crewType)) {
						tv_cj.setText(""
								+ Double.parseDouble(String.format(Locale.US, "%.1f", baseBean.data.expectCrudeCutSeriesnos).toString()));
						tv_jj.setText(""
								+ Double.parseDouble(String.format(Locale.US, "%.1f", baseBean.data.expectCarefulCutSeriesnos).toString()));
						tv_time.setText("每集" + baseBean.data.lengthPerSet + "分钟");
						tv_time.setVisibility(View.VISIBLE);
					} else {
						tv_cj_t.setText("预计粗剪（min）");
						tv_jj_t.setText("预计精剪（min）");
						tv_cj.setText(""
								+ Double.parseDouble(String.format(Locale.US, "%.1f", baseBean.data.expectCrudeCutSeriesnos).toString()));
						tv_jj.setText(""
								+ Double.parseDouble(String.format(Locale.US, "%.1f", baseBean.data.expectCarefulCutSeriesnos).toString()));
					}

					// The value is scaled in place, so later readers such as the settings dialog
					// see a percentage.
					baseBean.data.cutRate = baseBean.data.cutRate * 100;
					// The value is formatted to two decimals and ".00" is dropped: 0.85 gives
					// 85.00, shown as "85%", while 0.8525 gives 85.25, shown as "85.25%". The
					// pattern always writes a dot and two decimals, so ss[1] exists.
					DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
					String str = df.format(baseBean.data.cutRate);
					String[] ss = str.split("\\.");
					if (ss[1].equals("00")) {
						tv_scale.setText("精剪比例：" + ss[0] + "%");
					} else {
						tv_scale.setText("精剪比例：" + str + "%");
					}
					// The web page gets the crew id, the stored user id and the client token as
					// query parameters, concatenated without encoding.
					String clientToken = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.clientToken, "");
					String userId = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.userId, "");
					v_webview.loadUrl(AppRequestUrl.toCutViewDayStatisticPage + "?crewId=" + currentCrewId + "&userId="
							+ userId + "&clientToken=" + clientToken);
				} else if (null != baseBean) {
					MyToastUtil.showToast(getActivity(), baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// The reload layout appears for HTTP errors and for errors that did not come from
				// the callback's own code. An exception thrown inside myonSuccess leaves the
				// current layout in place.
				if (ex instanceof HttpException || !isOnCallback) {
					setShowPageLaoyout(2);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void setShowPageLaoyout(int pangeSatus) {

		// Uses ll_loading as a marker that the lookups are done, so they run only once. State 0 is
		// loading, 1 is content and 2 is reload; any other value changes nothing.
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (pangeSatus == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (pangeSatus == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (pangeSatus == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		// The cast requires ShootProgressAct to be the host activity; any other host throws
		// ClassCastException when the fragment resumes.
		super.onResume();
		((ShootProgressAct) getActivity()).hideInputMethod();
	}

}
