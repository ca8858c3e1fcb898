/*
 * Shows a paged list of daily lodging cost totals, where each day expands into per-hotel lines
 * that open RiBaoDetailAct. getCostData posts the crew, user and page plus the optional hotel and
 * date filters. Pull-to-refresh and search events reset pageNo to 1, and load-more increments it.
 * On success, page 1 replaces livingPriceCount and rebuilds showMap, while later pages append to
 * both. onFinished then sets the footer and load-more state from pageCount and pushes the list to
 * the adapter. Tapping a row header expands that row and collapses every other one.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RiBaoBean;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class RiBaoFg extends BaseFragment implements XListView.IXListViewListener{
	private LayoutInflater myInflater;
	private XListView lv_quarterage;
	private MyListAdapter myListAdapter;
	/**
	 * Page 1 replaces this reference and later pages append to it. onFinished then passes the
	 * current reference to the adapter.
	 */
	public List<RiBaoBean.LivingPriceCountM> livingPriceCount=new ArrayList<>();
	/**
	 * Maps each row position to its expanded flag. It needs a key for every list position, because
	 * getView unboxes showMap.get(i) directly.
	 */
	private Map<Integer,Boolean> showMap=new HashMap<>();

	private String hotelIds="",startDate="",endDate="";
	/**
	 * pageCount comes from the server. pageNo is the page being requested, and it may run ahead of
	 * the last page that actually loaded.
	 */
	private int pageCount=0,pagesize=10,pageNo=1;    //页数
	/**
	 * The last page that loaded successfully. It is restored into pageNo on error, so a failed
	 * load-more asks for the same page again next time.
	 */
	private int loadedPageNo=1;
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.myInflater=inflater;
		View contentView=inflater.inflate(R.layout.fg_expenses,null);
		lv_quarterage=(XListView) contentView.findViewById(R.id.lv_quarterage);
		// The listener is attached before the first request so that its reply can drive the list's
		// footer.
		setListener();
		getCostData();
		return contentView;
	}
	/** 搜索信息的回调 */
	public void onEventMainThread(RiBaoEvent event){
		// Action code 1 carries new filters. Any other code reloads page 1 with the filters
		// already held.
		if (event.actionCode==1){
			this.hotelIds=event.hotelIds;
			this.startDate=event.startDate;
			this.endDate=event.endDate;
		}
		this.pageNo=1;
		getCostData();
	}

	@Override
	public void onRefresh() {
		this.pageNo=1;
		getCostData();
	}

	@Override
	public void onLoadMore() {
		// If this page fails, myonError rolls pageNo back to loadedPageNo.
		this.pageNo++;
		getCostData();
	}

	private void setListener(){
		lv_quarterage.setXListViewListener(this);

		// Load-more stays off until onFinished sees that more pages exist.
		lv_quarterage.setPullLoadEnable(false);
		lv_quarterage.setPullRefreshEnable(true);
	}


	/**  搜索 */
	public void searchM(){
		Intent intent =new Intent(getActivity(),SearchRiBaoAct.class);
		// The hotel ids are sent under the extra key "hotelName".
		intent.putExtra("hotelName",hotelIds);
		intent.putExtra("startDate",startDate);
		intent.putExtra("endDate",endDate);
		startActivity(intent);
	}



	/**  请求统计数据 */
	private void getCostData() {
		RequestParams requestParams=new RequestParams(AppRequestUrl.obtainLivingPriceCount);
		requestParams.addBodyParameter("crewId",currentCrewId);
		requestParams.addBodyParameter("userId",currentUserId);
		requestParams.addBodyParameter("pageNo",pageNo+"");
		requestParams.addBodyParameter("pageSize",pagesize+"");
		// Empty filters are left out of the request entirely, not sent as blanks.
		if (!TextUtils.isEmpty(hotelIds)){
			requestParams.addBodyParameter("hotelIds",hotelIds);
		}

		if (!TextUtils.isEmpty(startDate)){
			requestParams.addBodyParameter("startDate",startDate);
		}

		if (!TextUtils.isEmpty(endDate)){
			requestParams.addBodyParameter("endDate",endDate);
		}
		Log.e("xxx","日报结果---"+requestParams.toString());
		HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				lv_quarterage.stopRefresh();
				lv_quarterage.stopLoadMore();
				lv_quarterage.setRefreshTime("刚刚");
				if (livingPriceCount.size()<=0){
					lv_quarterage.stopLoadMore("暂无日报信息");
				}else {
					// Worked example with pageCount 3: after page 2, load-more is enabled; after
					// page 3, it is disabled.
					if (pageNo >= pageCount){
						lv_quarterage.stopLoadMore("");
						lv_quarterage.setPullRefreshEnable(true);
						lv_quarterage.setPullLoadEnable(false);
					}else {
						lv_quarterage.stopLoadMore("");
						lv_quarterage.setPullRefreshEnable(true);
						lv_quarterage.setPullLoadEnable(true);
					}
				}
				if (myListAdapter ==null){
					myListAdapter =new MyListAdapter(getActivity(),livingPriceCount);
					lv_quarterage.setAdapter(myListAdapter);
				}else{
					myListAdapter.setLists(livingPriceCount);
				}
			}

			@Override
			public void myonError(Throwable throwable, boolean b) {
				// Undoes the increment made in onLoadMore, for example from 3 back to 2.
				pageNo=loadedPageNo;
				MyToastUtil.showToast(getActivity(),"加载失败");
			}
			@Override
			public void myonSuccess(String result) {
				Log.e("xxx","日报结果---"+result);
				BaseBean<RiBaoBean> baseBean= MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<RiBaoBean>>(){}.getType());
				if (baseBean !=null && baseBean.success){
					if (baseBean.data != null){
						pageCount=baseBean.data.pageCount;
					}
					if (baseBean.data != null && baseBean.data.livingPriceCount !=null){
						// Refresh path. The new page replaces the list, every row is collapsed,
						// and then row 0 is expanded.
						if (pageNo==1){
							// Clearing empties the old list that the adapter still holds. The
							// adapter only receives the new list in onFinished.
							livingPriceCount.clear();
							showMap.clear();
							livingPriceCount=baseBean.data.livingPriceCount;
							for (int i=0;i<livingPriceCount.size();i++){
								showMap.put(i,false);
							}
							showMap.put(0,true);
						}else{
							// Worked example: 10 rows are held and 10 arrive, so keys 10 to 19 are
							// added as collapsed before the rows are appended.
							int size=livingPriceCount.size();

							int allSize=livingPriceCount.size()+baseBean.data.livingPriceCount.size();
							for (int i=size;i<allSize;i++){
								showMap.put(i,false);
							}

							livingPriceCount.addAll(baseBean.data.livingPriceCount);
						}
						// Recorded only when rows were actually received. A reply without a list
						// leaves the rollback target unchanged.
						loadedPageNo=pageNo;
					}

				}else if (baseBean != null){
					MyToastUtil.showToast(getActivity(),baseBean.message);
				}
			}
		});
	}


	static class  ViewHolder{
		TextView tv_date,tv_total_money;
		LinearLayout ll_detail,ll_top;
		View v_line;
		ImageView iv_direction;
	}

	private class  MyListAdapter extends MyBaseAdapter<RiBaoBean.LivingPriceCountM>{

		public MyListAdapter(Context context, List<RiBaoBean.LivingPriceCountM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			final ViewHolder holder;
			if (convertView!=null){
				holder=(ViewHolder) convertView.getTag();
			}else{
				holder=new ViewHolder();
				convertView=View.inflate(context, R.layout.quarterage_list_item,null);
				holder.ll_detail=(LinearLayout)convertView.findViewById(R.id.ll_detail);
				holder.ll_top=(LinearLayout)convertView.findViewById(R.id.ll_top);
				holder.v_line=convertView.findViewById(R.id.v_line);
				holder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
				holder.tv_total_money=(TextView)convertView.findViewById(R.id.tv_total_money);
				holder.iv_direction=(ImageView) convertView.findViewById(R.id.iv_direction);
				convertView.setTag(holder);
			}

			holder.tv_date.setText(""+lists.get(i).livingDate);
			holder.tv_total_money.setText(CommonUtils.formatTosepara(lists.get(i).sumDatePrice));

			// Hotel lines are rebuilt on every bind, because a recycled row still holds the lines
			// of its previous position.
			holder.ll_detail.removeAllViews();
			if (lists.get(i).hotelList !=null){
				for (int m=0;m<lists.get(i).hotelList.size();m++){
					View childView =  myInflater.inflate(R.layout.quarterage_list_item_detail,null);
					final  TextView tv_hotel_name=(TextView)childView.findViewById(R.id.tv_hotel_name);
					TextView tv_price=(TextView)childView.findViewById(R.id.tv_price);
					TextView tv_room_num=(TextView)childView.findViewById(R.id.tv_room_num);
					TextView tv_total_money=(TextView)childView.findViewById(R.id.tv_total_money);
					TextView tv_p_num=(TextView)childView.findViewById(R.id.tv_p_num);


					tv_hotel_name.setText(lists.get(i).hotelList.get(m).hotelName);
					tv_price.setText(CommonUtils.formatTosepara(lists.get(i).hotelList.get(m).avgPrice)+"");
					tv_room_num.setText("房间数："+lists.get(i).hotelList.get(m).countRoom);
					tv_total_money.setText(CommonUtils.formatTosepara(lists.get(i).hotelList.get(m).sumPrice)+"");
					tv_p_num.setText("住宿人数："+lists.get(i).hotelList.get(m).countPeople);
					holder.ll_detail.addView(childView);

					// A final copy of m lets the click listener read this hotel's entry later.
					final  int finalM = m;
					childView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent =new Intent(getActivity(),RiBaoDetailAct.class);
							// The date is taken from the displayed text, which is livingDate
							// converted to a string.
							intent.putExtra("checkinDate",holder.tv_date.getText().toString());
							intent.putExtra("hotelName",tv_hotel_name.getText().toString());
							intent.putExtra("hotelId",lists.get(i).hotelList.get(finalM).hotelId);
							intent.putExtra("roomNum",lists.get(i).hotelList.get(finalM).countRoom);
							intent.putExtra("personNum",lists.get(i).hotelList.get(finalM).countPeople);
							startActivity(intent);
						}
					});
				}
			}

			// This shows or hides the hotel lines and the divider, and switches the arrow icon to
			// match.
			if (showMap.get(i)){
				holder.v_line.setVisibility(View.VISIBLE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
			}else{
				holder.v_line.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.GONE);
				holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
			}

			// The tag holds the position of the current bind. The click reads it at tap time, so a
			// recycled header uses its latest position.
			holder.ll_top.setTag(i);
			holder.ll_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(holder.ll_top.getTag().toString());
					// Walks keys 0 to size-1, flips the tapped row and collapses all the others.
					// For example, with row 0 open, tapping row 2 opens only row 2, and tapping
					// row 2 again closes every row.
					for (int m=0;m<showMap.size();m++){
						if (position==m){
							if (showMap.get(m)){
								showMap.put(m,false);
							}else{
								showMap.put(m,true);
							}
						}else {
							showMap.put(m,false);
						}
					}
					// Rebinds all visible rows so that they pick up the new flags.
					myListAdapter.notifyDataSetChanged();

				}
			});

			return convertView;
		}
	}
}
