/*
 * Fragment showing oil card totals (recharged sum, consumed sum and remaining balance), fetched
 * from the statistics endpoint for the current crew and user. setShowPageLaoyout swaps among three
 * panels: loading, content and reload. The fragment starts on loading when its view is inflated,
 * moves to content on any reply, and moves to reload only on a qualifying error before the first
 * reply. The recharge and detail buttons open the add screen and the detail list, and both are
 * hidden when the readonly preference is true. onEventMainThread reloads the totals on each
 * OilCardEventBean, which is how a save in AddOilConsumptionAct refreshes this view.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.OilCardStatisticsBean;
import com.weltanor.makeplay.bean.eventbus.OilCardEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class OilCardFg extends BaseFragment {
	private LinearLayout ll_loading, ll_content, ll_reload;
	private TextView tv_chargeMoneySum, tv_oilMoneySum, tv_surplus, tv_reload;
	private Button bt_recharge, bt_detail;
	/**
	 * Read with true as the default, so the buttons stay hidden unless the flag is stored as
	 * false.
	 */
	private boolean readonly;
	/**
	 * Counts successful replies; once it is above zero, later errors leave the current panel alone
	 * instead of switching to reload.
	 */
	private int loadNum = 0;
	private View mView;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.oilcard_fg, null);
		// Reset with each new view so the first request after recreation can again show the reload
		// panel.
		loadNum = 0;
		// setShowPageLaoyout looks up its panels in mView, so mView must be assigned first.
		setShowPageLaoyout(0);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		tv_chargeMoneySum = (TextView) view.findViewById(R.id.tv_chargeMoneySum);
		tv_oilMoneySum = (TextView) view.findViewById(R.id.tv_oilMoneySum);
		tv_surplus = (TextView) view.findViewById(R.id.tv_surplus);
		bt_recharge = (Button) view.findViewById(R.id.bt_recharge);
		bt_detail = (Button) view.findViewById(R.id.bt_detail);
		readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
		if (readonly) {
			bt_recharge.setVisibility(View.GONE);
			bt_detail.setVisibility(View.GONE);
		}
		getData();
		// tv_reload was already found by the setShowPageLaoyout(0) call in initView, so its
		// listener can be attached here.
		setListener();
	}

	private void setListener() {

		bt_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AddOilConsumptionAct.class);
				// An empty id with action "add" makes AddOilConsumptionAct start on today's date
				// and close after saving.
				intent.putExtra("id", "");
				intent.putExtra("action", "add");
				startActivity(intent);
			}
		});

		bt_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), OilConsumptionDetailAct.class);
				startActivity(intent);
			}
		});

		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading panel again before the request is retried.
				setShowPageLaoyout(0);
				getData();
			}
		});
	}

	public void onEventMainThread(OilCardEventBean event) {
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.QUERY_STATISTICS);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String data) {
				// The content panel is shown even when success is false; in that case the text
				// views keep their previous values.
				setShowPageLaoyout(1);
				loadNum++;
				BaseBean base = MyGson.getInstance().fromJson(data, new TypeToken<BaseBean<OilCardStatisticsBean>>() {
				}.getType());
				if (base.success) {
					// Each total is cast from the generic data field and formatted by
					// CommonUtils.formatTosepara.
					tv_oilMoneySum.setText(CommonUtils.formatTosepara(((OilCardStatisticsBean) base.data).oilMoneySum));
					tv_chargeMoneySum.setText(CommonUtils.formatTosepara(((OilCardStatisticsBean) base.data).chargeMoneySum));
					tv_surplus.setText(CommonUtils.formatTosepara(((OilCardStatisticsBean) base.data).surplus));
				}

			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// Errors change the screen only before the first success. With loadNum 0 and an
				// HttpException the reload panel appears, but an error that is not an
				// HttpException with isOnCallback true leaves loading showing.
				if (loadNum == 0) {
					if ((ex instanceof HttpException) || !isOnCallback) {
						setShowPageLaoyout(2);
					}
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 0.加载页面1显示内容.2加载失败
	 *
	 * @param page
	 */
	private void setShowPageLaoyout(int page) {
		// Panels are found once and cached; a null ll_loading means the lookup has not happened
		// yet.
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		// Exactly one panel is visible for 0, 1 or 2, and any other value changes nothing.
		if (page == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (page == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (page == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

}
