/*
 * Shows a paged, filterable list of records fetched by POST from PICK_UP_INFO_LIST, switching
 * between loading, content and reload layouts. initView builds the screen and sends the first
 * request. Pull-to-refresh, load-more, the reload button and incoming filter events each adjust
 * pageNo or the filter fields and then call getData. The response either replaces resultList (page
 * 1) or appends to it. onFinished then rebinds the adapter and enables load-more only while pageNo
 * is below pageCount. Tapping a row opens a detail screen, and the filter button passes the
 * current filter values to a filter screen.
 */
package com.weltanor.makeplay.afterplay;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.weltanor.makeplay.sofa.adapter.AfterPlayAdapter;
import com.weltanor.makeplay.sofa.bean.AfterPlayShoowBean;
import com.weltanor.makeplay.sofa.bean.AfterPlayShowEventBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class AfterPlayShowAct extends BaseAcitvity implements XListView.IXListViewListener{
	private TextView tv_action;
	private LinearLayout ll_noData;
	private TextView tv_reload;
	private XListView lv_afterPlay;
	/**
	 * Counts finished requests; an error switches to the reload layout only while this is 0, so
	 * later failures keep the current list on screen.
	 */
	private int loadNum = 0;
	private int pageSize = 10;
	private int pageNo = 1;
	private AfterPlayAdapter myListAdapter;
	private LinearLayout ll_reload;
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private int pageCount = 0;
	/**
	 * Filter values start empty, are sent with every request, are handed to the filter screen and
	 * are replaced by onEventMainThread.
	 */
	public String startSeriesNo ="";
	public String endSeriesNo ="";
	public String startViewNo ="";
	public String endViewNo ="";
	public String major ="";
	public String shootStartDate ="";
	public String shootEndDate ="";
	public String shootLocation ="";
	public String remark ="";
	/**
	 * Shared by the callback and the adapter: page 1 replaces this reference with the parsed list,
	 * and later pages append to it.
	 */
	private List<AfterPlayShoowBean.ResultListBean> resultList = new ArrayList<>();
	private TextView tv_add;

	@Override
	protected void initView() {
		setContentView(R.layout.fg_afterplayshow);
	      //筛选按钮
		((TextView)findViewById(R.id.tv_title)).setText("接戏照片");
		tv_action= (TextView) findViewById(R.id.tv_action);
		tv_action.setText("筛选");

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_reload = (TextView) findViewById(R.id.tv_reload);
		lv_afterPlay = (XListView) findViewById(R.id.lv_afterPlay);
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
		tv_add = (TextView) findViewById(R.id.tv_add);
		//默认是加载的样式
		setShowPageLayout(0);
		getData();


		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_afterPlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one more than the adapter index, so one is subtracted
				// before reading the row.
				AfterPlayShoowBean.ResultListBean afterPlayBean= myListAdapter.getItem(position - 1);
				Intent intent=new Intent(AfterPlayShowAct.this,AfterPlayDetailAct.class);
				intent.putExtra("viewId",afterPlayBean.viewId);
				intent.putExtra("pickUpId",afterPlayBean.id);
				intent.putExtra("roleId",afterPlayBean.viewRoleId);
				intent.putExtra("shotData",afterPlayBean.noticeDate);
				intent.putExtra("seriesNo", afterPlayBean.seriesNo);
				intent.putExtra("viewNo", afterPlayBean.viewNo);
				intent.putExtra("majorView", afterPlayBean.majorView);
				intent.putExtra("mainContent", afterPlayBean.mainContent);
				startActivity(intent);
			}
		});
		//上拉刷新 下拉刷新
		lv_afterPlay.setXListViewListener(this);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting loadNum lets a failure of this retry show the reload layout again.
				loadNum=0;
				setShowPageLayout(0);
				getData();
			}
		});
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AfterPlayShowAct.this,AfterPlayShaiXuanAct.class);
				intent.putExtra("shootStartDate", shootStartDate);
				intent.putExtra("shootEndDate", shootEndDate);
				intent.putExtra("startSeriesNo",startSeriesNo);
				intent.putExtra("endSeriesNo", endSeriesNo);
				intent.putExtra("startViewNo", startViewNo);
				intent.putExtra("endViewNo", endViewNo);
				intent.putExtra("major",major);
				intent.putExtra("shootLocation", shootLocation);
				intent.putExtra("remark", remark);
				startActivity(intent);
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AfterPlayShowAct.this,AddAfterPlayAct.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fillData() {

	}

	public void  getData(){
		RequestParams params=new RequestParams(AppRequestUrl.PICK_UP_INFO_LIST);
		params.addBodyParameter("crewId",currentCrewId);
		params.addBodyParameter("userId",currentUserId);
		// Pages hold pageSize (10) rows and pageNo counts from 1.
		params.addBodyParameter("pagesize",pageSize+"");
		params.addBodyParameter("pageNo",pageNo+"");
		params.addBodyParameter("shootStartDate", shootStartDate);
		params.addBodyParameter("shootEndDate", shootEndDate);
		params.addBodyParameter("startSeriesNo", startSeriesNo+"");
		params.addBodyParameter("endSeriesNo", endSeriesNo+"");
		params.addBodyParameter("startViewNo", startViewNo+"");
		params.addBodyParameter("endViewNo", endViewNo+"");
		params.addBodyParameter("major", major);
		params.addBodyParameter("shootLocation", shootLocation);
		params.addBodyParameter("remark", remark);
		Log.e("xxx", "接戏列表---"+params.toString());
		HttpHelper.requestByPost(params, new MyhttpCallback(){
			@Override
			public void myonSuccess(String result) {
				Log.e("xxx", "接戏列表结果---"+result);
				// Any response that reaches here shows the content layout, even when the body
				// reports success false.
				setShowPageLayout(1);
				hideLoading();
				BaseBean<AfterPlayShoowBean>  resultBean= MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AfterPlayShoowBean>>() {
				}.getType());
				if(resultBean.success){
					        pageCount=resultBean.data.pageCount;
                            // E.g. a refresh (pageNo 1) replaces the list, while load-more with
                            // pageNo 2 appends the next page's rows.
                            if(pageNo==1){
                            	resultList=resultBean.data.resultList;
					        }else{
								resultList.addAll(resultBean.data.resultList);
							}
				}else{
					// A failed load-more steps pageNo back, so the next onLoadMore asks for the
					// same page again.
					if(pageNo>1){
						pageNo--;
					}
					MyToastUtil.showToast(AfterPlayShowAct.this,resultBean.message);
				}
			}

			@Override
			public void myonError(Throwable t, boolean isOnCallback) {
				if(pageNo>1){
					pageNo--;
				}
				// Only a failure of the first request switches to the reload layout, and only for
				// an HttpException or an error not raised inside the callback.
				if(loadNum ==0){
					//第一次就出错
					if(t instanceof HttpException || !isOnCallback){
						setShowPageLayout(2);
					}
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}
			@Override
			public void onFinished() {
				// Runs after both success and error, so the empty-view check, paging switches and
				// adapter binding happen either way.
				loadNum++;
				if (resultList == null || resultList.size() <= 0) {
					ll_noData.setVisibility(View.VISIBLE);
					lv_afterPlay.setVisibility(View.GONE);
				} else {
					ll_noData.setVisibility(View.GONE);
					lv_afterPlay.setVisibility(View.VISIBLE);
				}
				// E.g. with pageCount 3, load-more stays on after pages 1 and 2 and turns off once
				// pageNo reaches 3; before any successful reply pageCount is 0, so it is off.
				if(pageNo >= pageCount){
					lv_afterPlay.stopLoadMore("");
					lv_afterPlay.setPullRefreshEnable(true);
					lv_afterPlay.setPullLoadEnable(false);
				}else{
					lv_afterPlay.stopLoadMore("");
					lv_afterPlay.setPullRefreshEnable(true);
					lv_afterPlay.setPullLoadEnable(true);

				}
				// The adapter is created once; after that setLists rebinds it, which is needed
				// because page 1 swaps resultList for a new list object.
				if(myListAdapter==null){
					myListAdapter=new AfterPlayAdapter(AfterPlayShowAct.this,resultList);
					lv_afterPlay.setAdapter(myListAdapter);
				}else{
					myListAdapter.setLists(resultList);
				}
				lv_afterPlay.stopRefresh();
				lv_afterPlay.stopLoadMore();
				lv_afterPlay.setRefreshTime("刚刚");
			}

		});
	}

	/**
	 * 0 shows loading, 1 content, 2 reload, and 3 hides all three. The layouts are looked up on
	 * the first call because initView calls this before they are assigned.
	 */
	private void setShowPageLayout(int loading) {
		if(ll_loading==null){
			ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
		}
		if (loading == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (loading == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (loading == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}else if (loading == 3){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);

		}
	}

	@Override
	public void onRefresh() {
		pageNo=1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// pageNo is raised before the request; the callbacks lower it again if the page fails.
		pageNo++;
		getData();
	}
	/**
	 * Receives new filter values as an AfterPlayShowEventBean. It clears the old rows, returns to
	 * page 1, stores each value as a string and reloads behind the loading layout.
	 */
	public void onEventMainThread(AfterPlayShowEventBean bean) {
		    if(resultList!=null){
				resultList.clear();
			}
			pageNo=1;
	shootStartDate=bean.shootStartDate+"";
	shootEndDate=bean.shootEndDate+"";
	startSeriesNo=bean.startSeriesNo+"";
	endSeriesNo=bean.endSeriesNo+"";
	startViewNo=bean.startViewNo+"";
	endViewNo=bean.endViewNo+"";
	major=bean.major+"";
	shootLocation=bean.shootLocation+"";
	remark=bean.remark+"";
		setShowPageLayout(0);
		getData();

	}
}
