/*
 * Fragment that fetches the departments of the current notice, shows each with a star RatingBar,
 * keeps a score per department and posts all scores back when save is pressed. initView inflates
 * the layout, shows the loading page, wires the listeners and starts the fetch; a successful
 * response switches to the content page and builds one row per department. Every row's RatingBar
 * writes into the shared scoreMap, which doSave serialises. When the stored "readonly" preference
 * is true the save button row is hidden.
 */
package com.weltanor.makeplay.localeschedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DepartmentBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 部门表现评价
 * 
 */
public class BuMenBiaoXianFg extends BaseFragment implements OnClickListener {

	private LayoutInflater mInflater;
	private LinearLayout ll_local_branch_presentation_info;
	private Button btn_save;
	private LinearLayout ll_operation_btn;
	private View mView;
	private List<DepartmentBean.DepartmentM> departmentList = new ArrayList<DepartmentBean.DepartmentM>();
	/**
	 * Department id to score on a 0–100 scale; a star rating is converted by multiplying by 20, so
	 * 3 stars is stored as 60.
	 */
	private HashMap<String, Float> scoreMap = new HashMap<String, Float>();
	/**
	 * Defaults to true here and in the preference lookup, so the save row stays hidden unless
	 * "readonly" is explicitly stored as false.
	 */
	private boolean readonly = true;
	
	@Override
	protected View initView(LayoutInflater mInflater, ViewGroup arg1,
			Bundle arg2) {
		mView = mInflater.inflate(R.layout.fg_bu_men_biao_xian, null);
		this.mInflater = mInflater;
		loadNum = 0;
		// Must run before setListener, because this first call is what looks up tv_reload, which
		// setListener then uses.
		setShowPageLaoyout(0);
		ll_operation_btn = (LinearLayout) mView.findViewById(R.id.ll_operation_btn);
		ll_local_branch_presentation_info = (LinearLayout) mView
				.findViewById(R.id.ll_local_branch_presentation_info);
		btn_save = (Button) mView.findViewById(R.id.btn_save);
		setListener();
		fillData();
		return mView;
	}

	/**
	 * 添加监听
	 */
	protected void setListener() {
		btn_save.setOnClickListener(this);
		tv_reload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting the counter before retrying lets a failed retry show the reload page
				// again.
				loadNum = 0;
				setShowPageLaoyout(0);
				getData();
			}
		});
	}

	/**
	 * 填充数据
	 */
	protected void fillData() {
		readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
		if (readonly) {
			ll_operation_btn.setVisibility(View.GONE);
		}
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams(
				AppRequestUrl.OBTAIN_TO_EVALUATE_DEPART);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId",currentUserId);
		params.addBodyParameter("noticeId", LocalescheduleMainAct.noticeId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@Override
			public void onFinished() {
				// Counts completed requests; the error handler only switches to the reload page
				// while this is still 0.
				loadNum++;
			}
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void myonSuccess(String result) {
				setShowPageLaoyout(1);
				BaseBean<DepartmentBean> baseBean = MyGson.getInstance()
						.fromJson(result,
								new TypeToken<BaseBean<DepartmentBean>>() {
								}.getType());
				// Rows are built only when data is present and success is true; otherwise the
				// server message is shown and the content page stays empty.
				if (baseBean.data != null && true == baseBean.success) {
					bindBrachList(baseBean);
				} else {
					MyToastUtil.showToast(getActivity(), baseBean.message);
				}

			}

			@Override
			public void myonError(Throwable arg0, boolean arg1) {
				// Shows the reload page only while no load has completed yet, and only for an
				// HttpException or when arg1 is false.
				if (loadNum == 0 && (arg0 instanceof HttpException || !arg1)) {
					setShowPageLaoyout(2);
				}
			}
		});
	}

	/**
	 * Appends one row per department to the container and seeds scoreMap from the server scores;
	 * an empty or null list adds nothing.
	 */
	private void bindBrachList(BaseBean<DepartmentBean> baseBean) {
		if (baseBean.data.departmentList != null
				&& baseBean.data.departmentList.size() > 0) {
			for (int i = 0; i < baseBean.data.departmentList.size(); i++) {
				float score = 0;
				if (!TextUtils.isEmpty(baseBean.data.departmentList.get(i).score)) {
					// An empty score counts as 0; any other score is parsed as an integer.
					score = Integer.parseInt(baseBean.data.departmentList.get(i).score);
				}
				scoreMap.put(baseBean.data.departmentList.get(i).departmentId, score);
				View itemView = mInflater.inflate(
						R.layout.locale_branch_presentation_item, null);
				final RatingBar rating_bar_comment = (RatingBar) itemView.findViewById(R.id.rating_bar_comment);
				TextView tv_group_name = (TextView) itemView
						.findViewById(R.id.tv_group_name);
				final TextView tv_score_txt = (TextView) itemView
						.findViewById(R.id.tv_score_txt);
				tv_group_name.setText(baseBean.data.departmentList.get(i).departmentName
						+ "：");
				// Example: a score of 70 gives 3.5 stars and the label "好" (3 < 3.5 ≤ 4); a score
				// of 0 gives 0 stars and an empty label.
				float rating = scoreMap.get(baseBean.data.departmentList.get(i).departmentId) / 20;
				rating_bar_comment.setRating(rating);
				if (rating <= 1 && rating > 0) {
					tv_score_txt.setText("非常差");
				} else if (rating <= 2 && rating > 1) {
					tv_score_txt.setText("差");
				} else if (rating <= 3 && rating > 2) {
					tv_score_txt.setText("一般");
				} else if (rating <= 4 && rating > 3) {
					tv_score_txt.setText("好");
				} else if (rating <= 5 && rating >4) {
					tv_score_txt.setText("非常好");
				} else {
					tv_score_txt.setText("");
				}
				
				// The department id is kept on the bar itself, so the listener can find the
				// scoreMap key to update.
				rating_bar_comment.setTag("" + baseBean.data.departmentList.get(i).departmentId);
				rating_bar_comment.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						String departmentId = rating_bar_comment.getTag().toString();
						rating_bar_comment.setRating(rating);
						// Example: 4.5 stars becomes 90 and "非常好". A score of 0 falls into the
						// first branch and shows "非常差", whereas the initial labelling leaves 0
						// blank.
						float score = rating * 20;
						scoreMap.put(departmentId, score);
						if (score <= 20) {
							tv_score_txt.setText("非常差");
						} else if (score <= 40 && score >20) {
							tv_score_txt.setText("差");
						} else if (score <= 60 && score > 40) {
							tv_score_txt.setText("一般");
						} else if (score <= 80 && score > 60) {
							tv_score_txt.setText("好");
						} else if (score <= 100 && score >80) {
							tv_score_txt.setText("非常好");
						}
						
					}
				});
				ll_local_branch_presentation_info.addView(itemView);

			}
		}
	}
	
	/**
	 * Sends every entry in scoreMap, including ones the user never touched, as requestJson =
	 * {userId, crewId, buzData: {departScoreList: [{departmentId, score}], noticeId}}. HashMap
	 * order decides the list order.
	 */
	private void doSave() {
		// Blocks repeat taps until onFinished re-enables the button, so only one save request is
		// in flight at a time.
		btn_save.setClickable(false);
		JSONObject jsonRequest = new JSONObject();
		JSONObject buzData = new JSONObject();
		JSONArray departScoreList = new JSONArray();
		Iterator<Map.Entry<String, Float>> iterator = scoreMap.entrySet().iterator();
		while(iterator.hasNext()){
			JSONObject departScoreObj = new JSONObject();
			Map.Entry<String, Float> next = iterator.next();
			String departmentId = "" + next.getKey();
			float score = next.getValue();
			try {
				departScoreObj.put("departmentId", ""+departmentId);
				departScoreObj.put("score", score);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			departScoreList.put(departScoreObj);
		}
			try {
				buzData.put("departScoreList", departScoreList);
				// The host activity must be a LocalescheduleMainAct; the same cast is used below
				// for the loading dialog.
				LocalescheduleMainAct act = (LocalescheduleMainAct)getActivity();
				buzData.put("noticeId", act.noticeId);
				jsonRequest.put("userId", currentUserId);
				jsonRequest.put("crewId", currentCrewId);
				jsonRequest.put("buzData", buzData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		((LocalescheduleMainAct)getActivity()).showLoading(getActivity());
		RequestParams params = new RequestParams(
				AppRequestUrl.SAVE_DEPARTMENT_SCORE);
		params.addBodyParameter("requestJson", jsonRequest.toString());
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@Override
			public void onFinished() {
				btn_save.setClickable(true);
				LocalescheduleMainAct act = (LocalescheduleMainAct)getActivity();
				act.hideLoading();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void myonError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void myonSuccess(String result) {
				BaseBean baseBean = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<Object>>() {
						}.getType());
				// A null parse result shows no toast at all; a failed result shows the server
				// message.
				if (baseBean != null && baseBean.success) {
					MyToastUtil.showToast(getActivity(), "保存成功");
				} else if (baseBean != null) {
					MyToastUtil.showToast(getActivity(), baseBean.message);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			doSave();
			break;
		default:
			break;
		}
	}

	
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;
	private TextView tv_reload;

	private int loadNum = 0;
	
	/**
	 * State 0 shows the loading page, 1 the content page and 2 the reload page; any other value
	 * leaves visibility unchanged. The views are looked up once, on the first call.
	 */
	private void setShowPageLaoyout(int state){
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (state == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if(state == 2){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

}
