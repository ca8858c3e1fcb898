/*
 * Shows a film or series script one scene at a time from a local database, with the scene chosen
 * from saved settings, a scene picker, notice-based tabs or swipe callbacks. On start it restores
 * the saved series and scene numbers. If the database is empty it offers a download. Otherwise it
 * shows the saved scene and asks the server whether an update exists. A download runs in two
 * steps: looading asks for confirmation, getJiChangFirst caches the series/scene list JSON, and
 * loadingScenario fetches the full script. loadingScenario parses and stores the script on a
 * worker thread, then posts a ScenarioEvent that onEventMainThread handles on the UI thread.
 * bindScenarioText is the common step that shows a scene and records and saves its series, scene
 * and row id.
 */
package com.weltanor.makeplay.scenario;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.OnTabSelectedListener;
import android.support.design.widget.TabLayout.Tab;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.bean.ScenarioBean;
import com.weltanor.makeplay.bean.ScenarioJiChangListBean;
import com.weltanor.makeplay.bean.ScenarioNoticeListBean;
import com.weltanor.makeplay.bean.ScenarioNoticeListBean.NoticeModel;
import com.weltanor.makeplay.bean.ViewNoDtoBean;
import com.weltanor.makeplay.bean.eventbus.ScenarioEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.db.ScenarioDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.HintDialog.HintDialogListener;
import com.weltanor.makeplay.view.Mrl;
import com.weltanor.makeplay.view.Mrl.OnButtonClickListener;
import com.weltanor.makeplay.view.MyDianYingDialog;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.XListView;
import com.weltanor.makeplay.view.XListView.IXListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

/**
 * 剧本
 *
 */
public class ScenarioAct extends BaseAcitvity implements OnClickListener,
		IXListViewListener, OnButtonClickListener {

	private RelativeLayout rl_back, rl_right_ac;
	private TextView tv_title;
	private LinearLayout ll_tab;
	private TabLayout my_tabs;
	private PopupWindow popupWindow;
	private View moreView;
	private TextView tv_loading_scenario, tv_attention_role, tv_ji_pup;
	private MyShowDialog changji_dialog;
	private MyDianYingDialog changji_dialog_dianying;
	private TextView tv_changci, tv_tongao, tv_scenario_title;
	private ScrollView sc_switcher;
	private View jiChangView, tongGaoView;
	private XListView lv_ji, lv_chang, lv_tonggao;
	/**
	 * Series list returned for one notice by getJiChangData; its scenes become the tab strip.
	 */
	private List<ScenarioJiChangListBean.SeriesNoDto> noticeSeriesNoDtoList = new ArrayList<ScenarioJiChangListBean.SeriesNoDto>();
	private MyJiListAdapter myJiAdapter;
	private MyChangListAdapter myChangAdapter;
	private MyTongGaoListAdapter myTongGaoAdapter;
	/**
	 * Maps each position in jiList to whether that series is highlighted. MyJiListAdapter unboxes
	 * the value for every row, so this map is rebuilt with an entry for every position before the
	 * adapter redraws.
	 */
	private Map<Integer, Boolean> ji_checked = new HashMap<Integer, Boolean>();
	/**
	 * Full series list from parseJiChangList. jiList is built from it in the same order, so an
	 * index into jiList is also an index here.
	 */
	private List<ScenarioJiChangListBean.SeriesNoDto> seriesNoDtoList = null;
	private List<String> jiList = new ArrayList<String>();
	/**
	 * Scenes of the series picked in the picker. The picker points this at a series' own
	 * viewNoDtoList, so writing seriesNo into its items also writes into seriesNoDtoList.
	 */
	public List<ViewNoDtoBean> changList = new ArrayList<ViewNoDtoBean>();
	/**
	 * Flattened scenes from the last download. It is filled on a worker thread in loadingScenario
	 * and read on the UI thread after the actionCode 1 event.
	 */
	public List<ScenarioBean.viewNoDtoModel> sviewNoDtoList = new ArrayList<ScenarioBean.viewNoDtoModel>();
	private MyShowDialog tongao_dialog;
	/**
	 * One-based page of the notice list. pageCount is the server's page total and ends paging once
	 * pageNo reaches it.
	 */
	private int pageNo = 1;
	private int pagesize = 10;
	private int pageCount = 0;
	private String crewName;
	private String crewType;
	private List<NoticeModel> noticeList = new ArrayList<NoticeModel>();
	private TextSwitcher ts_my_text_switcher;
	/**
	 * Database row id of the shown scene. onNext and onPrevious step it by one, so swiping only
	 * reaches scenes stored with consecutive row ids.
	 */
	private int scenarioRowId = 0;
	private HintDialog hd;
	/**
	 * Current series and scene numbers, saved per crew under currentCrewId + "seriesNo" / "viewNo"
	 * by bindScenarioText.
	 */
	private String seriesNo = "";
	private String viewNo = "";
	/**
	 * Followed roles passed to CommonUtils.setTextSwitcherText whenever a scene is drawn;
	 * refreshed on actionCode 2.
	 */
	private List<ConcernRoleBean> relevancyNameLists;
	private Mrl rl;

	@Override
	protected void initView() {
		setContentView(R.layout.scenario_layout);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("剧本");
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		my_tabs = (TabLayout) findViewById(R.id.my_tabs);
		rl_right_ac = (RelativeLayout) findViewById(R.id.rl_right_ac);
		// The menu button stays hidden until bindScenarioText has shown a scene.
		rl_right_ac.setVisibility(View.GONE);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		// Content of the drop-down menu. It is inflated once here, and setListener attaches clicks
		// to its items, so initView must run first.
		moreView = LayoutInflater.from(this).inflate(
				R.layout.scenario_pup_layout, null);
		tv_changci = (TextView) moreView.findViewById(R.id.tv_changci);
		tv_tongao = (TextView) moreView.findViewById(R.id.tv_tongao);
		tv_loading_scenario = (TextView) moreView
				.findViewById(R.id.tv_loading_scenario);
		tv_attention_role = (TextView) moreView
				.findViewById(R.id.tv_attention_role);

		// One view holds both the series list and the scene list. The same instance is handed to
		// whichever picker dialog gets created.
		jiChangView = LayoutInflater.from(this).inflate(
				R.layout.scenario_changji_pup, null);

		tv_ji_pup = (TextView) jiChangView.findViewById(R.id.tv_ji_pup);
		lv_ji = (XListView) jiChangView.findViewById(R.id.lv_ji);
		// Pull gestures are off for both picker lists. Their click handlers still subtract one
		// from the position before indexing, so position 0 is not a data row.
		lv_ji.setPullLoadEnable(false);
		lv_ji.setPullRefreshEnable(false);
		lv_chang = (XListView) jiChangView.findViewById(R.id.lv_chang);
		lv_chang.setPullLoadEnable(false);
		lv_chang.setPullRefreshEnable(false);

		tongGaoView = LayoutInflater.from(this).inflate(
				R.layout.scenario_tonggao_pup, null);
		lv_tonggao = (XListView) tongGaoView.findViewById(R.id.lv_tonggao);
		tv_scenario_title = (TextView) findViewById(R.id.tv_scenario_title);
		ts_my_text_switcher = (TextSwitcher) findViewById(R.id.ts_my_text_switcher);
		sc_switcher = (ScrollView) findViewById(R.id.sc_switcher);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		rl_right_ac.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_changci.setOnClickListener(this);
		tv_tongao.setOnClickListener(this);
		tv_loading_scenario.setOnClickListener(this);
		tv_attention_role.setOnClickListener(this);
		lv_tonggao.setXListViewListener(this);

		// Touch area whose callbacks are onNext, onPrevious and onTouch.
		rl = (Mrl) findViewById(R.id.rl_touch);
		rl.setListener(this);
		lv_ji.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted past row 0. For example, tapping position 3 selects
				// jiList index 2.
				position = position - 1;
				String sn = jiList.get(position);
				int sp = 0;
				// Every series is reset to unchecked, then each one equal to the tapped number is
				// checked. sp ends on the last match.
				ji_checked.clear();
				for (int i = 0; i < jiList.size(); i++) {
					ji_checked.put(i, false);
					if (sn.equals(jiList.get(i))) {
						ji_checked.put(i, true);
						sp = i;
					}
				}

				myJiAdapter.setLists(jiList);
				lv_ji.setSelection(sp);
				// Lists the tapped series' scenes. This relies on seriesNoDtoList having the same
				// order as jiList.
				changList = seriesNoDtoList.get(sp).viewNoDtoList;

				myChangAdapter.setLists(changList);

			}
		});
		lv_chang.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A scene chosen in the picker replaces any notice-based tab strip.
				ll_tab.setVisibility(View.GONE);

				position = position - 1;
				int i = 0;
				// Takes the first highlighted series. If none is highlighted, seriesNo keeps its
				// previous value.
				for (i = 0; i < ji_checked.size(); i++) {
					if (ji_checked.get(i)) {
						seriesNo = jiList.get(i);
						break;
					}
				}
				// seriesNo and viewNo are updated before the database lookup. The picker highlight
				// therefore moves even when the scene is not stored locally.
				viewNo = changList.get(position).viewNo;

				// Stamps the series on every scene so MyChangListAdapter can match both seriesNo
				// and viewNo when it highlights the current scene.
				for (int j = 0; j < changList.size(); j++) {
					changList.get(j).seriesNo = seriesNo;
				}
				// Returns null when that scene is not in the local database. In that case no text
				// changes, but the dialogs still close.
				ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
						.selectByRowNo(seriesNo, viewNo);
				if (um != null) {
					bindScenarioText(um.dataRowId, um.title, um.viewContent,
							um.seriesNo, um.viewNo, "right");
				}
				myChangAdapter.setLists(changList);
				if (changji_dialog != null) {
					changji_dialog.dismiss();
				}
				if (changji_dialog_dianying != null) {
					changji_dialog_dianying.dismiss();
				}
			}

		});
		lv_tonggao.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tongao_dialog.dismiss();
				position = position - 1;
				// Loads the scenes of the tapped notice and shows them as tabs.
				String noticeID = noticeList.get(position).noticeId;
				getJiChangData(noticeID);
			}

		});
		// TextSwitcher builds its two alternating TextViews from this factory, so the factory must
		// be set before any text is assigned to the switcher.
		ts_my_text_switcher.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				TextView mTextView = new TextView(ScenarioAct.this);
				mTextView.setTextSize(18);
				mTextView.setTextColor(getResources().getColor(
						R.color.app_blak));
				// Adds 1.8 px to each line and multiplies the line height by 1.2.
				mTextView.setLineSpacing(1.8f, 1.2f);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				mTextView.setLayoutParams(params);
				mTextView.setGravity(Gravity.CENTER_VERTICAL);
				return mTextView;
			}
		});
		my_tabs.setOnTabSelectedListener(new OnTabSelectedListener() {
			@Override
			public void onTabUnselected(Tab tab) {

			}

			@Override
			public void onTabSelected(Tab tab) {
				// Tab labels are built in getJiChangData as "series-scene". For example, "3-12"
				// becomes ["3", "12"].
				String[] temp = tab.getText().toString().split("-");
				ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
						.selectByRowNo(temp[0], temp[1]);
				if (um != null) {
					bindScenarioText(um.dataRowId, um.title, um.viewContent,
							um.seriesNo, um.viewNo, null);
				}
			}

			@Override
			public void onTabReselected(Tab tab) {

			}
		});
	}

	@Override
	protected void fillData() {
		// A caller may pass a noticeId. The request is asynchronous, so its first tab can replace
		// the scene restored below once the response arrives.
		if (getIntent().getExtras() != null) {
			String noticeId = getIntent().getExtras().getString("noticeId");
			getJiChangData(noticeId);
		}
		// crewType "0" or "3" hides the series column and drops the series number from the title.
		// It defaults to "1".
		crewType = SharedPreferencesUtils.getString(ScenarioAct.this,
				SharedPreferencesUtils.crewType, "1");
		// A first visit with no saved values starts at series "1", scene "1".
		seriesNo = SharedPreferencesUtils.getString(ScenarioAct.this,
				currentCrewId + "seriesNo", "1");
		viewNo = SharedPreferencesUtils.getString(ScenarioAct.this,
				currentCrewId + "viewNo", "1");
		myJiAdapter = new MyJiListAdapter(this, jiList);
		lv_ji.setAdapter(myJiAdapter);
		myChangAdapter = new MyChangListAdapter(this, changList);
		lv_chang.setAdapter(myChangAdapter);
		myTongGaoAdapter = new MyTongGaoListAdapter(this, noticeList);
		lv_tonggao.setAdapter(myTongGaoAdapter);

		relevancyNameLists = ConcernRoleDao.getInstance().selectMyRoleInfoList();
		// With no scenes stored, the user is offered a download if the network is up. Otherwise
		// the saved scene is shown and the server is asked about updates.
		int num = ScenarioDao.getInstance().getScenarioCount();
		if (num <= 0) {
			if (AndroidUtils.isNetworkAvailable(this)) {
				looading();
			} else {
				MyToastUtil.showToast(ScenarioAct.this, "网络异常，请检查网络设置");
			}
		} else {
			ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
					.selectByRowNo(seriesNo, viewNo);
			if (um != null) {
				scenarioRowId = um.dataRowId;
				bindScenarioText(scenarioRowId, um.title, um.viewContent,
						um.seriesNo, um.viewNo, null);
			}
			checkScenarioUp();
		}
	}

	/**
	 * EventBus delivers to this method on the UI thread, so the worker thread in loadingScenario
	 * can post results here.
	 */
	public void onEventMainThread(ScenarioEvent sc) {
		// looading disabled the download item. Every event turns it back on.
		tv_loading_scenario.setClickable(true);
		// actionCode 2 re-reads the followed roles and redraws the current row so the text
		// reflects them.
		if (sc.actionCode == 2) {
			relevancyNameLists = ConcernRoleDao.getInstance()
					.selectMyRoleInfoList();
			ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
					.selectByRowId(scenarioRowId);
			if (um != null) {
				bindScenarioText(scenarioRowId, um.title, um.viewContent,
						um.seriesNo, um.viewNo, null);
			}
		} else if (sc.actionCode == 1) {
			if (sviewNoDtoList != null && sviewNoDtoList.size() > 0) {
				// After a download the first downloaded scene is shown with row id 0, which also
				// resets scenarioRowId to 0.
				bindScenarioText(0, sviewNoDtoList.get(0).title,
						sviewNoDtoList.get(0).viewContent,
						sviewNoDtoList.get(0).seriesNo,
						sviewNoDtoList.get(0).viewNo, null);

			} else {
				MyToastUtil.showToast(ScenarioAct.this, "暂无剧本");
			}
			hideLoading();
		} else if (sc.actionCode == 3) {
			MyToastUtil.showToast(ScenarioAct.this, "下载剧本失败");
			hideLoading();
		}
	}

	/**
	 * Registration lets onEventMainThread receive ScenarioEvent posts.
	 */
	protected void registerEvent() {
		EventBus.getDefault().register(this);
	}

	protected void unRegisterEvent() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_changci:
			// These items live in moreView, which is only reachable through popupWindow, so the
			// popup already exists here.
			popupWindow.dismiss();
			// Cached series/scene JSON, keyed by crew and user and written by getJiChangFirst and
			// getJiChangTwo. When the cache is empty the list is fetched first.
			String jiChangStr = SharedPreferencesUtils.getString(
					ScenarioAct.this, currentCrewId + currentUserId
							+ SharedPreferencesUtils.JiChangListStr, "");
			if (TextUtils.isEmpty(jiChangStr)) {
				getJiChangTwo();
			} else {
				// Uses the same selection steps as getJiChangTwo.onFinished, but reads from the
				// cache instead of the network.
				parseJiChangList(jiChangStr);
				if (jiList != null && jiList.size() > 0) {
					int sp = 0;
					ji_checked.clear();
					for (int i = 0; i < jiList.size(); i++) {
						ji_checked.put(i, false);
						if (seriesNo.equals(jiList.get(i))) {
							ji_checked.put(i, true);
							sp = i;
						}
					}
					myJiAdapter.setLists(jiList);
					lv_ji.setSelection(sp);
					changList = seriesNoDtoList.get(sp).viewNoDtoList;
					for (int i = 0; i < changList.size(); i++) {
						changList.get(i).seriesNo = seriesNo;
					}
					myChangAdapter.setLists(changList);
					// Crew types "0" and "3" hide the series list and use MyDianYingDialog. Both
					// dialogs are created once and reused.
					if ("0".equals(crewType) || "3".equals(crewType)) {
						tv_ji_pup.setVisibility(View.GONE);
						lv_ji.setVisibility(View.GONE);
						if (changji_dialog_dianying == null) {
							changji_dialog_dianying = new MyDianYingDialog(
									ScenarioAct.this, jiChangView, "left");
						}
						changji_dialog_dianying.show();
					} else {
						if (changji_dialog == null) {
							changji_dialog = new MyShowDialog(ScenarioAct.this,
									jiChangView, "left");
						}
						changji_dialog.show();
					}
				}

			}
			break;
		case R.id.tv_tongao:
			popupWindow.dismiss();
			// Notices are fetched only when none are loaded. Otherwise the existing list is
			// reopened.
			if (noticeList.size() <= 0) {
				getNoticeListData();
			} else {
				if (tongao_dialog == null) {
					tongao_dialog = new MyShowDialog(ScenarioAct.this,
							tongGaoView, "left");
				}
				tongao_dialog.show();
			}
			break;
		case R.id.tv_attention_role:
			popupWindow.dismiss();
			Intent intent = new Intent(ScenarioAct.this,
					AttentionActorAct.class);
			startActivity(intent);
			break;
		case R.id.tv_loading_scenario:
			popupWindow.dismiss();
			looading();
			break;
		case R.id.rl_right_ac:
			if (popupWindow == null) {
				popupWindow = new PopupWindow(moreView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// A background drawable is set together with outside touchable so the popup can
				// close when the user touches outside it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
			}
			popupWindow.showAsDropDown(rl_right_ac, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, which replaces the list instead of appending to it.
		pageNo = 1;
		getNoticeListData();
	}

	@Override
	public void onLoadMore() {
		// If the request fails, myonError undoes this increment so the same page is requested
		// again.
		pageNo++;
		getNoticeListData();
	}

	private void getNoticeListData() {
		showLoading(this, "加载通告单");
		RequestParams params = new RequestParams(AppRequestUrl.notice_list);
		params.addBodyParameter("pageNo", "" + pageNo);
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String result) {
				// Page 1 replaces noticeList with the response's list, and later pages append to
				// it. onFinished passes the result to the adapter.
				BaseBean<ScenarioNoticeListBean> ob = new Gson().fromJson(
						result,
						new TypeToken<BaseBean<ScenarioNoticeListBean>>() {
						}.getType());
				if (ob != null && ob.success) {
					pageCount = ob.data.pageCount;
					crewName = ob.data.crewName;
					if (ob.data.noticeList != null) {
						if (pageNo == 1) {
							noticeList = ob.data.noticeList;
						} else {
							noticeList.addAll(ob.data.noticeList);
						}
					}
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// Rolls back the page that onLoadMore advanced to.
				if (pageNo > 1) {
					pageNo--;
				}
			}

			@Override
			public void onFinished() {
				hideLoading();
				// Runs after success or failure. With no notices, the user sees a toast and no
				// dialog opens.
				if (noticeList.size() <= 0) {
					MyToastUtil.showToast(ScenarioAct.this, "暂无通告单信息");
				} else {
					if (noticeList.size() <= 0) {
						lv_tonggao.stopLoadMore("暂无通告单信息");
					} else if (pageNo >= pageCount) {
						lv_tonggao.stopLoadMore("");
						lv_tonggao.setPullRefreshEnable(true);
						lv_tonggao.setPullLoadEnable(false);
					} else {
						lv_tonggao.stopLoadMore("");
						lv_tonggao.setPullRefreshEnable(true);
						lv_tonggao.setPullLoadEnable(true);
					}
					myTongGaoAdapter.setLists(noticeList);
					lv_tonggao.stopRefresh();
					lv_tonggao.stopLoadMore();
					lv_tonggao.setRefreshTime("刚刚");

					// The notice dialog opens after every non-empty load, including refresh and
					// load-more.
					if (tongao_dialog == null) {
						tongao_dialog = new MyShowDialog(ScenarioAct.this,
								tongGaoView, "left");
					}
					tongao_dialog.show();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

		});
	}

	private void loadingScenario() {
		RequestParams params = new RequestParams(
				AppRequestUrl.loading_scenario);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("clientUUID", CommonUtils.getDeviceId(this));
		params.addParameter("clientType", "2");
		// A 60-second connect timeout allows for the full script download.
		params.setConnectTimeout(60 * 1000);
		HttpHelper.commonRequestByPost(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(final String result) {
				// Parsing and database inserts run off the UI thread. The result is reported only
				// through a ScenarioEvent.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The shared list is cleared before refilling, so it only holds the
							// latest download.
							sviewNoDtoList.clear();
							List<ScenarioBean> ob = new Gson().fromJson(
									result,
									new TypeToken<List<ScenarioBean>>() {
									}.getType());
							if (ob != null && ob.size() > 0) {
								for (int i = 0; i < ob.size(); i++) {
									if (ob.get(i).viewNoDtoList != null
											&& ob.get(i).viewNoDtoList.size() > 0) {
										for (int j = 0; j < ob.get(i).viewNoDtoList
												.size(); j++) {
											// Each scene copies its parent's series number. For
											// example, series "2" with scenes "1" and "2" yields
											// two entries, each with seriesNo "2".
											ob.get(i).viewNoDtoList.get(j).seriesNo = ob
													.get(i).seriesNo;
											sviewNoDtoList
													.add(ob.get(i).viewNoDtoList
															.get(j));
										}
									}
								}
							}
							ScenarioDao.getInstance().add(sviewNoDtoList);
							ScenarioEvent sc = new ScenarioEvent();
							sc.actionCode = 1;
							EventBus.getDefault().post(sc);
						} catch (Exception e) {
							ScenarioEvent sc = new ScenarioEvent();
							sc.actionCode = 3;
							EventBus.getDefault().post(sc);
						}

					}
				}).start();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ScenarioEvent sc = new ScenarioEvent();
				sc.actionCode = 3;
				EventBus.getDefault().post(sc);
			}

			@Override
			public void onCancelled(CancelledException cex) {
				// A cancel posts no event, so the download item is re-enabled here.
				tv_loading_scenario.setClickable(true);
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void checkScenarioUp() {
		showLoading(this, "检查剧本更新");
		RequestParams params = new RequestParams(AppRequestUrl.check_up);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("clientUUID", CommonUtils.getDeviceId(this));
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String result) {
				// The response data is a string map. Only hasUpdate equal to "true" opens the
				// download prompt.
				BaseBean<Map<String, String>> ob = new Gson().fromJson(result,
						new TypeToken<BaseBean<Map<String, String>>>() {
						}.getType());
				if (ob != null && ob.success) {
					String hasUpdate = ob.data.get("hasUpdate");
					if ("true".equals(hasUpdate)) {
						looading();
					}
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				// Hides the "checking" indicator after the result has been handled.
				hideLoading();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	/**
	 * First step of a download. It shows the loading indicator, which stays up until
	 * onEventMainThread receives actionCode 1 or 3.
	 */
	private void getJiChangFirst() {
		showLoading(this, "下载剧本中");
		RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.setConnectTimeout(20 * 1000);
		HttpHelper.commonRequestByPost(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseBean<ScenarioJiChangListBean> ob = new Gson().fromJson(
						result,
						new TypeToken<BaseBean<ScenarioJiChangListBean>>() {
						}.getType());
				// The list JSON is cached only when the server reports success.
				if (ob != null && ob.success) {
					SharedPreferencesUtils.saveString(ScenarioAct.this,
							currentCrewId + currentUserId
									+ SharedPreferencesUtils.JiChangListStr,
							result);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success or error, so the script download always follows, even if the
				// list request failed.
				loadingScenario();
			}
		});
	}

	/**
	 * Fetches the series/scene list for the picker when no cached copy exists. No loading
	 * indicator is shown.
	 */
	private void getJiChangTwo() {
		RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.commonRequestByPost(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseBean<ScenarioJiChangListBean> ob = new Gson().fromJson(
						result,
						new TypeToken<BaseBean<ScenarioJiChangListBean>>() {
						}.getType());
				if (ob != null && ob.success) {
					SharedPreferencesUtils.saveString(ScenarioAct.this,
							currentCrewId + currentUserId
									+ SharedPreferencesUtils.JiChangListStr,
							result);
				}
				// parseJiChangList checks success itself, and leaves jiList unchanged when the
				// response is unusable.
				parseJiChangList(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Opens the picker whenever jiList has entries, including entries parsed earlier
				// if this request failed.
				if (jiList != null && jiList.size() > 0) {
					int sp = 0;
					ji_checked.clear();
					for (int i = 0; i < jiList.size(); i++) {
						ji_checked.put(i, false);
						if (seriesNo.equals(jiList.get(i))) {
							ji_checked.put(i, true);
							sp = i;
						}
					}
					myJiAdapter.setLists(jiList);
					lv_ji.setSelection(sp);
					// If the saved seriesNo is not in jiList, sp stays 0. The first series' scenes
					// are then listed with no series row highlighted.
					changList = seriesNoDtoList.get(sp).viewNoDtoList;
					for (int i = 0; i < changList.size(); i++) {
						changList.get(i).seriesNo = seriesNo;
					}
					myChangAdapter.setLists(changList);
					if ("0".equals(crewType) || "3".equals(crewType)) {
						tv_ji_pup.setVisibility(View.GONE);
						lv_ji.setVisibility(View.GONE);
						if (changji_dialog_dianying == null) {
							changji_dialog_dianying = new MyDianYingDialog(
									ScenarioAct.this, jiChangView, "left");
						}
						changji_dialog_dianying.show();
					} else {
						if (changji_dialog == null) {
							changji_dialog = new MyShowDialog(ScenarioAct.this,
									jiChangView, "left");
						}
						changji_dialog.show();
					}
				}
			}
		});
	}

	private void getJiChangData(String noticeId) {
		RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		// Limits the list to the scenes of one notice.
		params.addBodyParameter("noticeId", noticeId);

		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String result) {
				BaseBean<ScenarioJiChangListBean> ob = new Gson().fromJson(
						result,
						new TypeToken<BaseBean<ScenarioJiChangListBean>>() {
						}.getType());
				if (ob != null && ob.success) {
					noticeSeriesNoDtoList = ob.data.seriesNoDtoList;
					if (noticeSeriesNoDtoList != null
							&& noticeSeriesNoDtoList.size() > 0) {
						// The tab strip appears only when the notice has scenes. Picking a scene
						// from the picker hides it again.
						ll_tab.setVisibility(View.VISIBLE);
						my_tabs.removeAllTabs();
						for (int i = 0; i < noticeSeriesNoDtoList.size(); i++) {
							String jiNo = noticeSeriesNoDtoList.get(i).seriesNo;
							if (noticeSeriesNoDtoList.get(i).viewNoDtoList != null
									&& noticeSeriesNoDtoList.get(i).viewNoDtoList
											.size() > 0) {
								for (int j = 0; j < noticeSeriesNoDtoList
										.get(i).viewNoDtoList.size(); j++) {
									// One tab per scene, labelled "series-scene", which is the
									// format onTabSelected splits on "-".
									my_tabs.addTab(my_tabs
											.newTab()
											.setText(
													jiNo
															+ "-"
															+ noticeSeriesNoDtoList
																	.get(i).viewNoDtoList
																	.get(j).viewNo));
								}
							}
						}
						// Shows the first tab's scene directly, looked up by its series and scene
						// numbers.
						if (my_tabs.getTabCount() > 0) {
							String[] temp = my_tabs.getTabAt(0).getText().toString()
									.split("-");

							ScenarioBean.viewNoDtoModel um = ScenarioDao
									.getInstance().selectByRowNo(temp[0], temp[1]);
							if (um != null) {
								bindScenarioText(um.dataRowId, um.title,
										um.viewContent, um.seriesNo, um.viewNo,
										null);
							}
						}
					}
				} else if (ob != null) {
					// On failure the server's message is shown as a toast.
					MyToastUtil.showToast(ScenarioAct.this, ob.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	/**
	 * Series column of the picker. A row is highlighted when ji_checked marks its position.
	 */
	private class MyJiListAdapter extends MyBaseAdapter<String> {
		public MyJiListAdapter(Context c, List<String> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int p, View convert, ViewGroup arg2) {

			ViewHolder holder = null;
			if (convert != null) {
				holder = (ViewHolder) convert.getTag();
			} else {
				holder = new ViewHolder();
				convert = View.inflate(context,
						R.layout.scenario_changji_pup_item, null);
				holder.tv_num = (TextView) convert.findViewById(R.id.tv_num);
				holder.v_line = convert.findViewById(R.id.v_line);
				convert.setTag(holder);
			}

			holder.tv_num.setText("" + lists.get(p));
			if (ji_checked.get(p)) {
				holder.tv_num.setBackgroundColor(getResources().getColor(
						R.color.app_main_color));
			} else {
				holder.tv_num.setBackgroundColor(getResources().getColor(
						R.color.app_gray_s));
			}
			holder.v_line.setBackgroundColor(getResources().getColor(
					R.color.app_gray));
			return convert;
		}
	}

	/**
	 * Scene column of the picker. It relies on seriesNo having been stamped on each item.
	 */
	private class MyChangListAdapter extends MyBaseAdapter<ViewNoDtoBean> {
		public MyChangListAdapter(Context c, List<ViewNoDtoBean> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int p, View convert, ViewGroup arg2) {

			ViewHolder holder = null;
			if (convert != null) {
				holder = (ViewHolder) convert.getTag();
			} else {
				holder = new ViewHolder();
				convert = View.inflate(context,
						R.layout.scenario_changji_pup_item, null);
				holder.tv_num = (TextView) convert.findViewById(R.id.tv_num);
				convert.setTag(holder);
			}

			holder.tv_num.setText(lists.get(p).viewNo);
			// Scenes flagged hasFocusRole "true" get the main color text.
			if ("true".equals(lists.get(p).hasFocusRole)) {
				holder.tv_num.setTextColor(getResources().getColor(
						R.color.app_main_color));
			} else {
				holder.tv_num.setTextColor(getResources().getColor(
						R.color.app_blak));
			}
			// The current scene must match both scene and series numbers. It gets a main-color
			// background with white text, and the list scrolls to it.
			if (viewNo.equals(lists.get(p).viewNo)
					&& seriesNo.equals(lists.get(p).seriesNo)) {
				lv_chang.setSelection(p);
				holder.tv_num.setBackgroundColor(getResources().getColor(
						R.color.app_main_color));
				holder.tv_num.setTextColor(getResources()
						.getColor(R.color.white));
			} else {
				holder.tv_num.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			return convert;
		}
	}

	/**
	 * Notice rows. Every row shows the crewName from the latest response.
	 */
	private class MyTongGaoListAdapter extends MyBaseAdapter<NoticeModel> {
		public MyTongGaoListAdapter(Context c, List<NoticeModel> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int p, View convert, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convert != null) {
				holder = (ViewHolder) convert.getTag();
			} else {
				holder = new ViewHolder();
				convert = View.inflate(context,
						R.layout.scenario_tonggao_pup_item, null);
				holder.tv_crew_name = (TextView) convert
						.findViewById(R.id.tv_crew_name);
				holder.tv_notice_info = (TextView) convert
						.findViewById(R.id.tv_notice_info);
				convert.setTag(holder);
			}
			holder.tv_crew_name.setText(crewName);
			holder.tv_notice_info.setText(lists.get(p).noticeDate + "-"
					+ lists.get(p).groupName + "-" + lists.get(p).version);
			return convert;
		}
	}

	/**
	 * Shared by all three adapters. Each adapter fills only the fields its own row layout has.
	 */
	static class ViewHolder {
		TextView tv_num;
		TextView tv_crew_name, tv_notice_info;
		View v_line;
	}

	/**
	 * Tries the next row id. If no such row exists, the id is stepped back, so the view stays on
	 * the last scene.
	 */
	@Override
	public void onNext() {
		scenarioRowId++;
		ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
				.selectByRowId(scenarioRowId);
		if (um != null) {
			bindScenarioText(um.dataRowId, um.title, um.viewContent,
					um.seriesNo, um.viewNo, "right");
		} else {
			scenarioRowId--;
		}
	}

	@Override
	public void onPrevious() {
		// Row ids below 0 are never requested, so swiping back stops at row 0.
		if (scenarioRowId > 0) {
			scenarioRowId--;
			ScenarioBean.viewNoDtoModel um = ScenarioDao.getInstance()
					.selectByRowId(scenarioRowId);
			if (um != null) {
				bindScenarioText(um.dataRowId, um.title, um.viewContent,
						um.seriesNo, um.viewNo, "left");
			}
		}
	}

	/**
	 * Shows a scene and makes it current. direction "left" or "right" picks the slide animation.
	 * null leaves whatever animation was last set on the switcher.
	 */
	private void bindScenarioText(int dataRowId, String title, String centont,
			String sn, String vn, String direction) {
		seriesNo = sn;
		viewNo = vn;
		// Updating the row id here keeps onNext and onPrevious stepping from the scene now shown,
		// whichever path chose it.
		scenarioRowId = dataRowId;
		SharedPreferencesUtils.saveString(ScenarioAct.this, currentCrewId
				+ "seriesNo", sn);
		SharedPreferencesUtils.saveString(ScenarioAct.this, currentCrewId
				+ "viewNo", vn);
		// Each new scene starts scrolled to the top.
		sc_switcher.scrollTo(0, 0);
		if ("left".equals(direction)) {
			ts_my_text_switcher.setInAnimation(AnimationUtils.loadAnimation(
					ScenarioAct.this, android.R.anim.slide_in_left));
			ts_my_text_switcher.setOutAnimation(AnimationUtils.loadAnimation(
					ScenarioAct.this, android.R.anim.slide_out_right));
		} else if ("right".equals(direction)) {
			ts_my_text_switcher.setInAnimation(AnimationUtils.loadAnimation(
					ScenarioAct.this, R.anim.text_swicher_slide_in_right));
			ts_my_text_switcher.setOutAnimation(AnimationUtils.loadAnimation(
					ScenarioAct.this, R.anim.text_swicher_slide_out_left));
		}
		if (TextUtils.isEmpty(title)) {
			tv_scenario_title.setText("暂无该场剧本");
		} else {
			tv_scenario_title.setText("" + title);
		}
		
		// Title example: series "2", scene "15" gives "剧本(2-15)". For crew types "0" and "3" it
		// gives "剧本(15)".
		if ("0".equals(crewType) || "3".equals(crewType)) {
			tv_title.setText("剧本(" + viewNo + ")");
		} else {
			tv_title.setText("剧本(" + seriesNo + "-" + viewNo + ")");
		}
		CommonUtils.setTextSwitcherText(this, ts_my_text_switcher, centont,
				relevancyNameLists, relevancyNameLists);
		// Shows the menu button once a scene has been bound.
		rl_right_ac.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTouch() {

	}

	/**
	 * Replaces seriesNoDtoList and rebuilds jiList only when the response succeeds with at least
	 * one series. Otherwise both keep their earlier contents.
	 */
	private void parseJiChangList(String jiChangStr) {
		BaseBean<ScenarioJiChangListBean> ob = new Gson().fromJson(
				jiChangStr, new TypeToken<BaseBean<ScenarioJiChangListBean>>() {
				}.getType());
		if (ob != null && ob.success) {
			if (ob.data.seriesNoDtoList != null
					&& ob.data.seriesNoDtoList.size() > 0) {
				seriesNoDtoList = ob.data.seriesNoDtoList;
				jiList.clear();
				for (int i = 0; i < ob.data.seriesNoDtoList.size(); i++) {
					jiList.add(ob.data.seriesNoDtoList.get(i).seriesNo);
				}
			}
		}
	}

	private void looading() {
		// Disabled while the prompt or download is pending. It is re-enabled on cancel here, on a
		// cancelled request, or by any ScenarioEvent.
		tv_loading_scenario.setClickable(false);
		// The confirmation dialog is built once and reused on later calls.
		if (hd == null) {
			hd = new HintDialog(this, "将要下载剧本，剧本数据较大\n需一定下载时间，请保持网络畅通",
					"下载");
			hd.setListener(new HintDialogListener() {

				@Override
				public void onConfirm(HintDialog dialog) {
					hd.dismiss();
					// Confirming starts the two-step download: list first, then the full script.
					getJiChangFirst();
				}

				@Override
				public void onCancel(HintDialog dialog) {
					tv_loading_scenario.setClickable(true);
					hd.dismiss();
				}
			});
			hd.show();
		} else {
			hd.show();
		}
	}
}
