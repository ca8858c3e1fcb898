/*
 * Shows a paged, pull-to-refresh list of news items fetched by POST from the information list
 * endpoint, plus two tiles that open the group chat and filing lookup screens. onViewCreated binds
 * views, wires listeners and loads page 0. onRefresh resets pageNo to 0 and onLoadMore advances it
 * before each getData call. getData's callbacks merge the response into applyCaseList and rebind
 * the one adapter. pageNo, applyCaseList, infoBean and myListAdapter are shared by these
 * callbacks, and a failed request rolls pageNo back so the next load asks for the same page.
 */
package com.weltanor.makeplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InformationListBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
import com.weltanor.makeplay.community.FilingAct;
import com.weltanor.makeplay.community.GroupMessagesAct;
import com.weltanor.makeplay.community.InformationDetialAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CommunityFg extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{
	private LayoutInflater mInflater;
	private View mView;
	private TextView tv_search;
	private ImageView iv_top;
	private XListView lv_information;
	private BaseBean<InformationListBean> infoBean;

	private int pageSize=20;
	/**
	 * Changed only by onRefresh, onLoadMore and the error rollback in getData.
	 */
	private int pageNo=0;//	页数，默认传0，从0开始
	/**
	 * Total page count from the last successful response; here it is only logged in onFinished.
	 */
	private int pageCount=0;
	/**
	 * Items from every page loaded so far; the adapter shows this list and item clicks index into
	 * it.
	 */
	private List<InformationListBean.newsInfoM> applyCaseList = new ArrayList<InformationListBean.newsInfoM>();
	private MyListAdapter myListAdapter;
	private LinearLayout ll_groupms;//行业群聊
	private LinearLayout ll_filing;//备案查询
	private LinearLayout ll_ratings;//演员评分
	private LinearLayout ll_seence;//影视权益查询

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fg_community, null);
		mInflater = inflater;
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_groupms=(LinearLayout)view.findViewById(R.id.ll_groupms);
		ll_filing=(LinearLayout)view.findViewById(R.id.ll_filing);
		lv_information=(XListView)view.findViewById(R.id.lv_information);
		iv_top=(ImageView)view.findViewById(R.id.iv_top);
		setListener();
		getData();
	}
	private void setListener() {
		ll_groupms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(getActivity(), GroupMessagesAct.class);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
		});
		ll_filing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),FilingAct.class);
				startActivity(intent);
			}
		});
		lv_information.setXListViewListener(this);
		lv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A negative id marks a row with no data behind it, such as the header or
				// load-more footer, so there is no entry to open.
				if(id<0)return;
				// the list has a header row, so the data index is one less
				int i=position-1;
				Intent intent=new Intent(getActivity(), InformationDetialAct.class);
				intent.putExtra("title", applyCaseList.get(i).title);
				intent.putExtra("url",applyCaseList.get(i).url);
				startActivity(intent);

			}
		});

	}

	public void  getData(){
		RequestParams params = new RequestParams(AppRequestUrl.information_list);
		params.addBodyParameter("pageSize",8+"");
		params.addBodyParameter("pageNo",pageNo+""); //	页数，默认传0，从0开始
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String result) {
				Log.e("xxx",result);
				// The parsed response stays in infoBean so that onFinished, which runs after
				// success or failure, can check whether this page returned any items.
				infoBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<InformationListBean>>(){}.getType());
				if(infoBean.success){
					pageCount=infoBean.data.pageCount;
					if(infoBean.data.applyCaseList!=null&&infoBean.data.applyCaseList.size()>0){
						// Page 0 replaces the list with the server's list, so a refresh drops
						// earlier pages; later pages are appended, e.g. 8 items on page 0 plus 8
						// on page 1 gives 16.
						if(pageNo==0)
							applyCaseList=infoBean.data.applyCaseList;
						else
							applyCaseList.addAll(infoBean.data.applyCaseList);

					}
				}
			}
			@Override
			public void onFinished() {
				Log.e("xxx",applyCaseList.size()+"----"+pageCount);
				// Footer state: no items at all shows an empty-list message; a response with no
				// new items turns load-more off; otherwise more pages may follow and load-more
				// stays on.
				if(applyCaseList.size()<=0){
					lv_information.stopLoadMore("暂无资讯");
				}else if(infoBean==null||infoBean.data==null||infoBean.data.applyCaseList==null||infoBean.data.applyCaseList.size()==0){
					lv_information.stopLoadMore("");
					lv_information.setPullRefreshEnable(true);
					lv_information.setPullLoadEnable(false);
				}else{
					lv_information.stopLoadMore("");
					lv_information.setPullRefreshEnable(true);
					lv_information.setPullLoadEnable(true);
				}
				// The adapter is created once; later loads pass it the current list, which is
				// needed because page 0 replaces the list reference.
				if(myListAdapter==null){
					myListAdapter = new MyListAdapter(getContext(), applyCaseList);
					lv_information.setAdapter(myListAdapter);
				}else{
					myListAdapter.setLists(applyCaseList);
				}
				lv_information.stopRefresh();
				lv_information.stopLoadMore();//停止加载
				lv_information.setRefreshTime("刚刚");
			}

			@Override
			public void myonError(Throwable arg0, boolean isOnCallback) {
				// Undoes the increment from onLoadMore so the next load-more retries the same
				// page; e.g. at page 2, load-more asks for 3, fails, and pageNo returns to 2. A
				// failed refresh stays at 0.
				if(pageNo>0)pageNo--;
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

		});
	}
	/**
	 * Reloads when a CommunityFgEvent is delivered, using pageNo unchanged rather than resetting
	 * it.
	 */
	public void onEventMainThread(CommunityFgEvent event) {
		getData();
	}
	@Override
	public void onClick(View v) {
		// Refreshes the inherited user and crew ids from shared preferences, using an empty string
		// when none is stored.
		currentUserId=SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.userId, "");
		currentCrewId=SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewId, "");
	}


	@Override
	public void onRefresh() {
		pageNo=0;
		getData();
	}
	@Override
	public void onLoadMore() {
		pageNo++;
		getData();
	}
	/**
	 * Binds each news item to an information_list_item row, showing its title, introduction and
	 * creation time.
	 */
	private class MyListAdapter extends MyBaseAdapter<InformationListBean.newsInfoM>{

		public MyListAdapter(Context context, List<InformationListBean.newsInfoM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder mHolder;
			// Reuses the holder stored in the row's tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView != null) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				mHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.information_list_item,null);

				mHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);//图片
				mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);

				convertView.setTag(mHolder);
			}
			mHolder.tv_title.setText(lists.get(position).title);
			mHolder.tv_content.setText(lists.get(position).introduction);
			// Concatenating with an empty string turns createTime into text, whatever its type.
			mHolder.tv_date.setText(lists.get(position).createTime+"");
			return convertView;
		}
	}
	static class ViewHolder {
		ImageView iv_img;
		TextView tv_title;
		TextView tv_content;
		TextView tv_date;
	}
}
