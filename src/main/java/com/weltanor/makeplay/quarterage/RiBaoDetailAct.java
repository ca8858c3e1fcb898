/*
 * Shows the rooms and occupants of one hotel on one check-in date. fillData reads the date, hotel
 * name, hotel id and room and person counts from the launching Intent's extras and shows them in
 * the header. It then calls getData, which posts the crew, user, date and hotel id to the server.
 * A successful reply replaces liveDetailList, and onFinished hands that list to MyListAdapter,
 * creating the adapter on the first reply and calling setLists after that. setShowPageLaoyout
 * switches between the loading, content and reload panels, and the reload button repeats the
 * request.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RiBaoDetailBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class RiBaoDetailAct extends BaseAcitvity{
	private RelativeLayout rl_back;   //返回
	private MyListAdapter myListAdapter;
	private LinearLayout ll_loading, ll_content, ll_reload;
	private TextView tv_reload,tv_date,tv_title,tv_p_num,tv_room_num;    //重新加载
	private View mView;
	private XListView lv_qd;
	/**
	 * Each successful reply replaces this reference rather than appending to it. That is why
	 * onFinished passes the current reference back to the adapter.
	 */
	private List<RiBaoDetailBean.PeopleListBean> liveDetailList=new ArrayList<>();
	/**
	 * These are filled from Intent extras in fillData. checkinDate and hotelId are also sent as
	 * request parameters by getData.
	 */
	private String checkinDate,hotelName,hotelId,roomNum,personNum;
	
	@Override
	protected void initView() {
		// The root is kept in mView because setShowPageLaoyout looks its panels up on this view.
		mView = LayoutInflater.from(RiBaoDetailAct.this).inflate(R.layout.quarterage_detail_layout, null);
		setContentView(mView);
		setCheckTab(this ,mView);
		// Besides showing the loading panel, this first call resolves tv_reload. setListener
		// dereferences tv_reload, so this lookup must have run before it.
		setShowPageLaoyout(0);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_title=(TextView) findViewById(R.id.tv_title);
		lv_qd=(XListView) findViewById(R.id.lv_qd);
		tv_p_num=(TextView) findViewById(R.id.tv_p_num);
		tv_room_num=(TextView) findViewById(R.id.tv_room_num);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Paging and pull-to-refresh are both off, because the whole room list comes in a single
		// reply.
		lv_qd.setPullLoadEnable(false);
		lv_qd.setPullRefreshEnable(false);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setShowPageLaoyout(0);
				getData();
			}
		});

	}

	@Override
	protected void fillData() {
		// getExtras returns null when the Intent has no extras, so the launching Intent must carry
		// them or these lines throw.
		checkinDate=getIntent().getExtras().getString("checkinDate");
		hotelName=getIntent().getExtras().getString("hotelName");
		hotelId=getIntent().getExtras().getString("hotelId");
		roomNum=getIntent().getExtras().getString("roomNum");
		personNum=getIntent().getExtras().getString("personNum");


		tv_date.setText(checkinDate);
		tv_p_num.setText(personNum);
		tv_room_num.setText(roomNum);
		tv_title.setText(hotelName);
		getData();
	}


	/**  请求刷新数据 */
	private void getData() {
		RequestParams requestParams=new RequestParams(AppRequestUrl.obtainLiveInfoByNameAndDate);
		requestParams.addBodyParameter("crewId",currentCrewId);
		requestParams.addBodyParameter("userId",currentUserId);
		requestParams.addBodyParameter("livingDate",checkinDate);
		requestParams.addBodyParameter("hotelId", hotelId);
		HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				// onFinished runs after both success and error. If the first request fails, the
				// list stays empty and the footer shows the no-data text.
				if (liveDetailList.size()<=0){
					lv_qd.stopLoadMore("暂无数据");
				}else{
					lv_qd.stopLoadMore("");
				}
				if (myListAdapter ==null){
					myListAdapter =new MyListAdapter(RiBaoDetailAct.this,liveDetailList);
					lv_qd.setAdapter(myListAdapter);
				}else{
					myListAdapter.setLists(liveDetailList);
				}
			}

			@Override
			public void myonError(Throwable throwable, boolean b) {
				// An HttpException always shows the reload panel. Other failures show it only when
				// the flag b is false.
				if (throwable instanceof HttpException) {
					setShowPageLaoyout(2);
				}else {
					if (!b) {
						setShowPageLaoyout(2);
					}
				}
			}

			@Override
			public void myonSuccess(String result) {
				Log.e("xxx","日报详情---"+result);
				// The content panel is shown before parsing. A reply with success false therefore
				// still shows content, alongside the toast message.
				setShowPageLaoyout(1);
				BaseBean<RiBaoDetailBean> baseBean= MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<RiBaoDetailBean>>(){}.getType());
				if (baseBean !=null && baseBean.success){
					// A reply without data or without liveDetailList keeps the previous list
					// unchanged.
					if (baseBean.data != null && baseBean.data.liveDetailList !=null){
						liveDetailList=baseBean.data.liveDetailList;
					}
				}else if (baseBean != null){
					MyToastUtil.showToast(RiBaoDetailAct.this,baseBean.message);
				}
			}
		});
	}



	/**
	 * 0 shows loading, 1 shows content, 2 shows reload, and any other value changes nothing. The
	 * four views are looked up on the first call only, using a null ll_loading as the marker.
	 */
	private void setShowPageLaoyout(int position){
		if (ll_loading==null){
			tv_reload=(TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (position==0){
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		}else  if (position==1){
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		}else if (position==2){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * One holder is cached in each row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView tv_room_num,tv_room_type,tv_money,tv_name;
		ImageView iv_next;
	}
	private class MyListAdapter extends MyBaseAdapter<RiBaoDetailBean.PeopleListBean>{

		public MyListAdapter(Context context, List<RiBaoDetailBean.PeopleListBean> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder  holder;
			if (convertView !=null){
				holder=(ViewHolder) convertView.getTag();
			}else{
				holder=new ViewHolder();
				convertView=View.inflate(context, R.layout.room_detail_item,null);
				holder.tv_room_num=(TextView)convertView.findViewById(R.id.tv_room_num);
				holder.tv_room_type=(TextView)convertView.findViewById(R.id.tv_room_type);
				holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
				holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				holder.iv_next=(ImageView)convertView.findViewById(R.id.iv_next);
				convertView.setTag(holder);
			}
			// Concatenating with an empty string turns roomNo into text, whatever its declared
			// type.
			holder.tv_room_num.setText(""+ lists.get(i).roomNo);
			holder.tv_room_type.setText(lists.get(i).roomType);


			// peopleName must not be null here, because its size is read directly.
			List<RiBaoDetailBean.PeopleListBean.PeopleNameBean> peopleName=lists.get(i).peopleName;
			String  nameStr="";
			// The names are joined with a trailing comma, which is then cut off. For example, A
			// and B give "A,B," and then "A,B". An empty list leaves nameStr empty, so the
			// substring step is skipped.
			for (int m=0;m<peopleName.size();m++){
				nameStr+=peopleName.get(m).peopleName+",";
			}
			if (!TextUtils.isEmpty(nameStr)){
				nameStr=nameStr.substring(0,nameStr.length()-1);
			}
			holder.tv_name.setText("入住："+nameStr);


			holder.tv_money.setText(CommonUtils.formatTosepara(lists.get(i).roomPrice)+"");
			// The arrow is hidden because these rows open nothing further.
			holder.iv_next.setVisibility(View.GONE);
			return convertView;
		}
	}
}
