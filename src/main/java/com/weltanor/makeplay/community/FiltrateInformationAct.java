/*
 * Searches news items by title while the user types and opens a detail screen for the tapped
 * result. Each text change calls getDate. Blank input clears the list without a request; otherwise
 * the trimmed text is posted with page 1 and size 20. searchSeq numbers every call, so only the
 * newest request's callbacks may replace applyCaseList and rebind the adapter. The item click
 * handler reads the same applyCaseList that the adapter displays.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InformationListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 搜索资讯
 */
public class FiltrateInformationAct extends BaseAcitvity {

	private DJEditText et_search;			//搜索的内容
	private XListView lv_search;			//搜索内容显示的列表
	
	private RelativeLayout rl_back;
	private TextView tv_title;				//标题（搜索）
	private MyListAdapter myListAdapter;
	/**
	 * Raised on every getDate call; each request captures its own number, and its callbacks
	 * compare it with this field to tell whether a newer search has started.
	 */
	private int searchSeq = 0;				//最近一次搜索的序号
	
	/**
	 * Neither paging value changes in this class, so every search asks for the first 20 matches.
	 */
	private int pageSize = 20;              //每一页多少个
    private int pageNo = 1;                  //第几页   
    private List<InformationListBean.newsInfoM> applyCaseList = new ArrayList<InformationListBean.newsInfoM>();
	@Override
	protected void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.search_information_layout, null);
		setContentView(view);
		setCheckTab(this, view);
		
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索");
		
		et_search=(DJEditText) findViewById(R.id.et_search);
		lv_search=(XListView) findViewById(R.id.lv_search);
		
		// Pull actions are disabled; stopLoadMore is used only to show the footer text.
		lv_search.setPullLoadEnable(false);
		lv_search.setPullRefreshEnable(false);
		
		
	}
	
	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {			//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs a search after every edit with no delay, which is why stale responses have
				// to be filtered by searchSeq.
				getDate();
			}
		});
		
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部，位置需减一
				int newPosition = position - 1;
				// Example: the first result sits at list position 1 because of the header and is
				// read from index 0.
				Intent intent = new Intent(FiltrateInformationAct.this,InformationDetialAct.class);
				intent.putExtra("title",applyCaseList.get(newPosition).title);
				intent.putExtra("url", applyCaseList.get(newPosition).url);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void fillData() {
		
	}
	
	
	public void getDate(){
		
		// Pre-increment makes this call's number the newest one before any request is sent.
		final int seq = ++searchSeq;
		String title = et_search.getText().toString().trim();
		// Blank input empties the list in place and still advances searchSeq, so responses to
		// earlier searches are dropped when they arrive.
		if(TextUtils.isEmpty(title)){
			applyCaseList.clear();
			lv_search.stopLoadMore("");
			
			if (myListAdapter == null) {
				myListAdapter = new MyListAdapter(this, applyCaseList);
				lv_search.setAdapter(myListAdapter);
			} else {
				myListAdapter.setLists(applyCaseList);
			}
		}else{
			RequestParams params = new RequestParams(AppRequestUrl.information_list);			
			params.addBodyParameter("pageSize", pageSize + "");
			params.addBodyParameter("pageNo", pageNo + "");
			params.addBodyParameter("title", title);
			
			HttpHelper.requestByPost(params, new MyhttpCallback() {
				@Override
				public void myonError(Throwable arg0, boolean arg1) {
					
				}
				
				@Override
				public void myonSuccess(String json) {
					// Example: typing "a" then "ab" yields seq 1 and 2; if the reply for "a"
					// arrives last, searchSeq is 2 and that reply is ignored.
					if (seq != searchSeq) return;
					BaseBean<InformationListBean> baseBean = MyGson.getInstance().fromJson(json, 
							new TypeToken<BaseBean<InformationListBean>>(){}.getType());
					// When success is false, applyCaseList is left as it was, so the previous
					// results stay on screen.
					if(baseBean.success){
						if(baseBean.data.applyCaseList != null && baseBean.data.applyCaseList.size() > 0){
							applyCaseList = baseBean.data.applyCaseList;
						}else{
							applyCaseList = new ArrayList<InformationListBean.newsInfoM>();
						}
					}
				}
				
				@Override
				public void onFinished() {
					// Gated the same way as myonSuccess, so the footer text and list binding
					// always reflect the newest search only.
					if (seq != searchSeq) return;
					
					if(applyCaseList.size() == 0){
						lv_search.stopLoadMore("无搜索内容");
					}else{
						lv_search.stopLoadMore("");
					}
					
					if (myListAdapter == null) {
						myListAdapter = new MyListAdapter(FiltrateInformationAct.this, applyCaseList);
						lv_search.setAdapter(myListAdapter);
					} else {
						myListAdapter.setLists(applyCaseList);
					}
				}
				
				@Override
				public void onCancelled(CancelledException arg0) {
					
				}
			});			
			
		}
	}
	private class MyListAdapter extends MyBaseAdapter<InformationListBean.newsInfoM> {

		public MyListAdapter(Context context, List<InformationListBean.newsInfoM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				// The date text goes into the view with id tv_kemu; iv_img is looked up, but no
				// image is set on it here.
				convertView = View.inflate(context, R.layout.information_list_item, null);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
				
				convertView.setTag(holder);
			}

			holder.tv_title.setText(lists.get(position).title);
			holder.tv_content.setText(lists.get(position).introduction);
			holder.tv_date.setText(lists.get(position).createTime+"");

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
