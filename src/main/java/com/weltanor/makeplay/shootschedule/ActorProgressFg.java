/*
 * Shows a paged, searchable list of roles with their shooting progress, switching between role
 * type 1 (主演) and type 2 (特约). Each click, text edit, pull to refresh or load-more first updates
 * the shared query state (viewRoleType, roleName, pageNo), then calls getData, which posts that
 * state to the server. The success callback merges the returned rows into viewRoleList, and
 * onFinished then updates the list footer and the adapter. setShowPageLaoyout switches between a
 * loading panel, the content and a reload panel, and it must run in initView before onViewCreated,
 * because that call binds tv_reload.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.ActorListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class ActorProgressFg extends BaseFragment implements XListView.IXListViewListener {
	
	private View mView;

	/**
	 * pageNo starts at 1 and is sent as-is, and pageSize rows are asked for on each request.
	 */
	private int pageNo = 1, pageSize = 20;
	// 1主演 2特约
	private int viewRoleType = 1; // 查询角色类型
	/**
	 * Holds the total page count last reported by the server; onFinished compares pageNo with it
	 * to decide whether load-more stays enabled.
	 */
	private int pageCount = 0;

	private String roleName = ""; // 查询名称
	private List<ConcernRoleBean> viewRoleList = new ArrayList<ConcernRoleBean>();

	private DJEditText et_rolename;
	private XListView lv_actor;
	private MyListAdapter myAdapter;
	private TextView tv_main_actor;
	private TextView tv_teyue_actor;

	private LayoutInflater mInflater;
	// 有关加载页面
	private LinearLayout ll_loading; // 加载中
	private LinearLayout ll_content; // 内容部分
	private LinearLayout ll_reload; // 数据加载失败的时候显示的以及网络问题
	private TextView tv_reload; // 点击重新加载按钮
	/**
	 * Counts completed requests, so the full-screen reload panel appears only when the very first
	 * load fails; later failures keep the current rows visible.
	 */
	private int loadNum = 0;

	@Override
	protected View initView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
		this.mView = mInflater.inflate(R.layout.fg_actor_progress, null);
		this.mInflater = mInflater;
		loadNum = 0;
		// Besides showing the loading panel, this first call looks up the panel views, including
		// tv_reload, which onViewCreated attaches a listener to.
		setShowPageLaoyout(0);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lv_actor = (XListView) mView.findViewById(R.id.lv_actor);
		tv_main_actor = (TextView) mView.findViewById(R.id.tv_main_actor);
		tv_teyue_actor = (TextView) mView.findViewById(R.id.tv_teyue_actor);
		et_rolename = (DJEditText) mView.findViewById(R.id.et_rolename);

		// Both tabs reset the page, clear the name filter and empty the list before fetching, so
		// results from the other role type are never mixed in.
		tv_main_actor.setOnClickListener(new View.OnClickListener() {// 主演
			@Override
			public void onClick(View v) {
					tv_teyue_actor.setTextColor(getResources().getColor(R.color.hei_zi));
					tv_main_actor.setTextColor(getResources().getColor(R.color.cheng_zi));
					viewRoleType = 1;
					pageNo = 1;
					roleName = "";
					viewRoleList.clear();
					// 主演点击获取数据
					AndroidUtils.hideInputMethod(getActivity());
					getData();
			}
		});

		tv_teyue_actor.setOnClickListener(new View.OnClickListener() { // 特约

			@Override
			public void onClick(View v) {

					tv_teyue_actor.setTextColor(getResources().getColor(R.color.cheng_zi));
					tv_main_actor.setTextColor(getResources().getColor(R.color.hei_zi));
					viewRoleType = 2;
					pageNo = 1;
					roleName = "";
					viewRoleList.clear();
					// 特约点击获取数据
					AndroidUtils.hideInputMethod(getActivity());
					getData();
			}
		});

		et_rolename.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit fires a new page-1 request with the current text, one request per
				// keystroke.
				roleName = et_rolename.getText().toString();

				viewRoleList.clear();
				pageNo = 1;
				// 请求服务器搜索名称
				getData();
			}

		});

		lv_actor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), AcotrShootScheduDetailAct.class);
				// The index is shifted by one, so the first data row at position 1 maps to
				// viewRoleList index 0.
				intent.putExtra("roleId", viewRoleList.get(position - 1).viewRoleId);
				startActivity(intent);
			}
		});

		tv_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting loadNum lets a failed retry show the reload panel again, since it
				// counts as a first load.
				loadNum = 0;
				setShowPageLaoyout(0);
				getData();
			}
		});

		lv_actor.setXListViewListener(this);
		lv_actor.setPullRefreshEnable(true);
		lv_actor.setPullLoadEnable(true);

		// 请求数据
		getData();
	}

	private void getData() {
		// All filter and paging values come from the fields at the moment of the call, so callers
		// must set them first.
		RequestParams params = new RequestParams(AppRequestUrl.obtainRoleInfoAndShootStat);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("viewRoleType", viewRoleType + "");
		params.addBodyParameter("roleName", roleName);
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");// 分页

		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String bean) {
				// The content panel is shown for any server reply, including one where success is
				// false.
				setShowPageLaoyout(1);
				BaseBean<ActorListBean> baseBean = MyGson.getInstance().fromJson(bean,
						new TypeToken<BaseBean<ActorListBean>>() {
						}.getType());
				if (baseBean.success) {
					if (null != baseBean.data) {
						pageCount = baseBean.data.pageCount;
						// An empty or missing page leaves viewRoleList unchanged, so an empty
						// refresh result keeps the old rows.
						if (null != baseBean.data.viewRoleList && baseBean.data.viewRoleList.size() > 0) {
							// Later pages are appended; page 1 replaces the list reference, and
							// onFinished then hands the new list to the adapter through setLists.
							if (pageNo > 1) {
								viewRoleList.addAll(baseBean.data.viewRoleList);
							} else {
								viewRoleList = baseBean.data.viewRoleList;
							}
						}
					}
				} else {
					MyToastUtil.showToast(getActivity(), baseBean.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again.
				if (pageNo > 1) {
					pageNo--;
				}
				// The reload panel appears only when nothing has loaded yet and the error is an
				// HttpException or did not come from inside the callback.
				if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
					setShowPageLaoyout(2);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {
				// Reached after success or error, so the footer and adapter are refreshed either
				// way.
				loadNum++;
				// With no rows at all, the footer shows "暂无演员信息" (no actor information yet).
				if (viewRoleList.size() <= 0) {
					lv_actor.stopLoadMore("暂无演员信息");
				} else {
					// For example, with pageCount 3 the load-more is turned off once pageNo
					// reaches 3; with pageNo 2 it stays on.
					if (pageNo >= pageCount) {
						lv_actor.stopLoadMore("");
						lv_actor.setPullRefreshEnable(true);
						lv_actor.setPullLoadEnable(false);
					} else {
						lv_actor.stopLoadMore("");
						lv_actor.setPullRefreshEnable(true);
						lv_actor.setPullLoadEnable(true);
					}
				}

				// The adapter is created only once, on the first completed request; later results
				// are passed in with setLists.
				if (myAdapter == null) {
					myAdapter = new MyListAdapter(getActivity(), viewRoleList);
					lv_actor.setAdapter(myAdapter);
				} else {
					myAdapter.setLists(viewRoleList);
				}
				onStopLoad();
			}
		});

	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getData();
	}

	private void onStopLoad() {
		// Ends both the pull-to-refresh and the load-more animations, and sets the refresh time
		// label to "刚刚" (just now).
		lv_actor.stopRefresh();
		lv_actor.stopLoadMore();
		lv_actor.setRefreshTime("刚刚");
	}

	/**
	 * 设置稍候加载布局内容覆盖的页面
	 */
	private void setShowPageLaoyout(int index) {
		// The panel views are looked up only on the first call; each later call reuses them.
		if (null == ll_loading) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		// 0 shows loading, 1 shows content and 2 shows reload; any other value changes nothing.
		if (index == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (index == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Caches the row's child views on the row view, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView tv_name, tv_name2, tv_chang, tv_ye;
		ProgressBar progress_jindu;
	}

	/**
	 * 设置数据
	 */
	private class MyListAdapter extends MyBaseAdapter<ConcernRoleBean> {

		public MyListAdapter(Context context, List<ConcernRoleBean> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its holder as a tag; a new row is inflated and gets
			// its tag set here.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.actor_shoot_schedu_item, null);

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
				holder.tv_chang = (TextView) convertView.findViewById(R.id.tv_chang);
				holder.tv_ye = (TextView) convertView.findViewById(R.id.tv_ye);
				holder.progress_jindu = (ProgressBar) convertView.findViewById(R.id.progress_jindu);

				convertView.setTag(holder);
			}

			holder.tv_name.setText(lists.get(position).actorName);
			holder.tv_name2.setText(lists.get(position).viewRoleName);
			// Scene counts are shown as finished/total, for example 12/30场.
			holder.tv_chang.setText(lists.get(position).finishedViewCount + "/" + lists.get(position).totalViewCount + "场");
			// Page counts pass through CommonUtils.formattingNum before the 页 suffix is added.
			holder.tv_ye.setText(CommonUtils.formattingNum(lists.get(position).finishedPageCount) + "/" + CommonUtils.formattingNum(lists.get(position).totalPageCount) + "页");
			// The progress bar is driven by scene counts, not by page counts.
			CommonUtils.setProgress(lists.get(position).finishedViewCount, lists.get(position).totalViewCount, holder.progress_jindu);
			return convertView;
		}

	}

}
