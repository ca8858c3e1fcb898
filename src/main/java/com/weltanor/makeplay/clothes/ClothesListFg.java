/*
 * Shows a paged, pull-to-refresh list of role rows fetched from the server for the current user
 * and crew, and opens a detail screen when a row is tapped. initView inflates the layout, wires
 * the listeners and starts the first load. Pull-to-refresh, the reload button and an incoming
 * ClothesListFgEventBean each reset to page 1, while load-more advances the page; all of them go
 * through getData. getData posts the page request, merges the returned rows into viewRoleList, and
 * in onFinished switches between the list and the empty panel, turns load-more on or off, and
 * hands the list to the adapter.
 */
package com.weltanor.makeplay.clothes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.clothes.adapter.ClothesListAdapter;
import com.weltanor.makeplay.clothes.bean.ClothesListBean;
import com.weltanor.makeplay.clothes.bean.ClothesListFgEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 服装管理模块界面
 */
public class ClothesListFg extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener
{
	/**
	 * Root of the inflated layout. setShowPageLayout looks up its panels from this view, so it
	 * must be assigned before the first call to that method.
	 */
	private View view;
	private LayoutInflater myInflater;

	private XListView lv_clothes;
	private TextView tv_reload;
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;
	private LinearLayout ll_noData;

	private int loadNum = 0;
	private ClothesListAdapter myListAdapter;

	private int pageSize = 10;// 每页显示数量
	private int pageNo = 1;// 当前页码
	/**
	 * Filled from the response's totalCount field. onFinished compares pageNo against it to decide
	 * whether load-more stays enabled.
	 */
	private int pageCount = 0;// 总页数

	private BaseBean<ClothesListBean> response;

	/**
	 * Null until page 1 first returns rows. Page 1 replaces it with the parsed list object itself,
	 * later pages append to it, and the same list is passed to the adapter.
	 */
	private List<ClothesListBean.ViewRoleListBean> viewRoleList = null;

	// 在这里初始化界面的控件
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		myInflater = inflater;

		view = inflater.inflate(R.layout.activity_clothes_list, null);

		lv_clothes = (XListView) view.findViewById(R.id.lv_clothes);
		
		// Besides showing the loading panel, the first call binds tv_reload, so it must run before
		// setListener registers a click listener on it.
		setShowPageLayout(0);

		// 在下面做相应的逻辑处理，调用针对本界面的方法
		setListener();
		fillData();

		return view;
	}

	/**
	 * 设置监听器
	 */
	protected void setListener()
	{
		tv_reload.setOnClickListener(this);
		lv_clothes.setXListViewListener(this);
		lv_clothes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// 列表带有下拉刷新头部，位置需减一
				ClothesListBean.ViewRoleListBean bean = myListAdapter.getItem(position -1);
				Log.e("xxx", "ActorId---" + bean.actorId);

				Intent intent = new Intent(getContext(), ClothesListDetailAct.class);
				// The detail screen receives the role id, the actor name and the role name under
				// these extra keys.
				intent.putExtra("viewRoleId", bean.viewRoleId);
				intent.putExtra("actorName", bean.actorName);//扮演者名字
				intent.putExtra("roleName", bean.viewRoleName);
				startActivity(intent);

			}
		});
	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh()
	{
		pageNo = 1;
		getData();
	}

	/**
	 * 加载监听
	 */
	@Override
	public void onLoadMore()
	{
		// The page number is raised before the request is sent. If the request fails, myonError
		// lowers it again, so the next load-more asks for the same page.
		pageNo++;
		getData();
	}

	/**
	 * 点击事件回调方法
	 */
	@Override
	public void onClick(View v)
	{

		if (v.getId() == R.id.tv_reload)
		{
			pageNo = 1;
			getData();
		}

	}

	/**
	 * 填充数据
	 */
	protected void fillData()
	{
		setShowPageLayout(0);

		getData();
	}
	
	/**
	 * Reloads from page 1, which discards any rows that load-more had appended.
	 */
	public void onEventMainThread(ClothesListFgEventBean eventBean)
	{
		pageNo = 1;
		getData();
	}

	/**
	 * 从服务器获取数据
	 */
	private void getData()
	{
		RequestParams params = new RequestParams(
				AppRequestUrl.QUERY_VIEW_ROLE_LIST);
		// currentUserId and currentCrewId come from BaseFragment. The page size is sent under the
		// key "pagesize".
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("pagesize", pageSize + "");
		params.addBodyParameter("pageNo", pageNo + "");

		HttpHelper.requestByPost(params, new MyhttpCallback()
		{

			@Override
			public void myonSuccess(String result)
			{
				Log.e("xxx", result);
				// The content panel is shown for any reply that arrives, even when success is
				// false.
				setShowPageLayout(1);

				hideLoading();

				Gson gson = MyGson.getInstance();
				Type type = new TypeToken<BaseBean<ClothesListBean>>()
				{
				}.getType();

				response = gson.fromJson(result, type);

				if (response.success)
				{

					pageCount = response.data.totalCount;

					if (response.data.viewRoleList != null && response.data.viewRoleList.size() > 0)
					{
						// Page 1 replaces the list and later pages append to it. A later page with
						// no rows leaves the current list as it is; an empty page 1 clears it.
						if (pageNo == 1)
						{
							viewRoleList = response.data.viewRoleList;
						} else
						{
							viewRoleList.addAll(response.data.viewRoleList);
						}
					} else if (pageNo == 1 && viewRoleList != null)
					{
						viewRoleList.clear();
					}
				} else
				{
					MyToastUtil.showToast(getContext(), response.message);
				}
			}

			@Override
			public void myonError(Throwable t, boolean isNetWorkError)
			{
				// Undoes the load-more increment; page 1 is never lowered. Example: if loading
				// page 3 fails, pageNo goes back to 2.
				if (pageNo > 1)
				{
					pageNo--;
				}
				setShowPageLayout(2);

			}

			@Override
			public void onFinished()
			{
				loadNum++;

				// With no rows, the no-data panel appears only when the reload panel is hidden, so
				// a failed first load shows just the reload prompt.
				if (viewRoleList != null && viewRoleList.size() > 0)
				{
					ll_noData.setVisibility(View.GONE);
					lv_clothes.setVisibility(View.VISIBLE);
				} else
				{
					ll_noData.setVisibility(ll_reload.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					lv_clothes.setVisibility(View.GONE);
				}

				// Example: with pageCount 3, once page 3 loads, pageNo 3 >= 3 and the load-more
				// footer is turned off. After page 2 it stays on.
				if (pageNo >= pageCount)
				{
					lv_clothes.stopLoadMore("");
					lv_clothes.setPullRefreshEnable(true);
					lv_clothes.setPullLoadEnable(false);
				} else
				{
					lv_clothes.stopLoadMore("");
					lv_clothes.setPullRefreshEnable(true);
					lv_clothes.setPullLoadEnable(true);
				}

				// The adapter is created once around the current list; later rounds pass the
				// updated list through setLists.
				if (myListAdapter == null){

					myListAdapter = new ClothesListAdapter(getContext(), viewRoleList);

					lv_clothes.setAdapter(myListAdapter);
				} else
				{
					myListAdapter.setLists(viewRoleList);
				}

				lv_clothes.stopRefresh();

				lv_clothes.stopLoadMore();

				lv_clothes.setRefreshTime("刚刚");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{
			}
		});
	}
	
	/**
	 * Type 0 shows the loading panel, 1 the content, 2 the reload prompt and 3 the no-data panel;
	 * each type hides the other three. The panels are looked up only on the first call, detected
	 * by ll_loading still being null.
	 */
	private void setShowPageLayout(int type)
	{
		if(ll_loading == null)
		{
			tv_reload = (TextView) view.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) view.findViewById(R.id.ll_reload);
			ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		}
		
		if(type == 0)
		{
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
			ll_noData.setVisibility(View.GONE);
		}
		else if(type == 1)
		{
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			ll_noData.setVisibility(View.GONE);
		}
		else if(type == 2)
		{
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
			ll_noData.setVisibility(View.GONE);
		}
		else if(type == 3)
		{
			ll_noData.setVisibility(View.VISIBLE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
		}
	}
}
