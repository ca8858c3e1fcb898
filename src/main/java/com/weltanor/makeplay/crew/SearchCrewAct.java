/*
 * Searches crews by keyword and pages the results into an XListView. Editing the text or pressing
 * Enter calls startSearch, which posts userId, pageNo, pageSize and the current text. On success,
 * crewList is replaced or extended depending on pageNo, and onFinished rebinds the adapter and
 * sets the load-more footer from pageCount. Pull-to-refresh resets pageNo to 1, load-more
 * increments it before searching, and a failed later page steps it back. Each tap on a row's apply
 * button opens ApplyCrewAct with that crew's fields.
 */
package com.weltanor.makeplay.crew;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SearchCrewBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 搜索剧组
 */
public class SearchCrewAct extends BaseAcitvity implements View.OnClickListener,
		XListView.IXListViewListener {
	private RelativeLayout rl_back;
	private TextView tv_title;
	private DJEditText et_fuzzy_crew;
	private XListView lv_crew_search;
	/**
	 * This is the 1-based page requested next: text edits and onRefresh reset it to 1, and
	 * onLoadMore increments it.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * This is the total page count reported by the server; onFinished compares pageNo with it to
	 * decide whether load-more stays enabled.
	 */
	private int pageCount = 0;
	/**
	 * Page 1 replaces this reference with the server's list, so the adapter is pointed at it again
	 * through setLists in onFinished instead of keeping the old list.
	 */
	private List<SearchCrewBean.searchCrew> crewList = new ArrayList<SearchCrewBean.searchCrew>();
	private MyListAdapter myAdapter;

	@Override
	protected void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.search_crew,
				null);
		setContentView(view);
		setCheckTab(SearchCrewAct.this, view);
		lv_crew_search = (XListView) findViewById(R.id.lv_crew_search);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索剧组");
		et_fuzzy_crew = (DJEditText) findViewById(R.id.et_fuzzy_crew);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		et_fuzzy_crew.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter searches with whatever pageNo currently holds; returning false leaves the
				// key event to the view's normal handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 隐藏软键盘
					AndroidUtils.hideInputMethod(SearchCrewAct.this);
					startSearch();
				}
				return false;
			}
		});
		et_fuzzy_crew.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears the results and disables load-more without a request, creating
				// the adapter on first use so the list shows empty.
				if (TextUtils.isEmpty( et_fuzzy_crew.getText().toString())) {
					crewList.clear();
					lv_crew_search.stopLoadMore("");
					lv_crew_search.setPullLoadEnable(false);
					if (myAdapter == null) {
						myAdapter = new MyListAdapter(SearchCrewAct.this,
								crewList);
						lv_crew_search.setAdapter(myAdapter);
					} else {
						myAdapter.setLists(crewList);
					}

					lv_crew_search.stopLoadMore();
					lv_crew_search.stopRefresh();
					lv_crew_search.setRefreshTime("刚刚");
				} else {
					// Any non-empty edit restarts from page 1, so each keystroke sends a request;
					// replies for older text are dropped in myonSuccess.
					pageNo = 1;
					crewList.clear();
					startSearch();
				}
			}
		});
		lv_crew_search.setXListViewListener(this);
	}

	@Override
	protected void fillData() {
		crewList = new ArrayList<SearchCrewBean.searchCrew>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}
	
	/**
	 * 从服务器搜索数据
	 */
	private void startSearch() {
		final String keyWord = et_fuzzy_crew.getText().toString();
		// The page is captured at request time so the failure paths can tell whether pageNo has
		// moved on before undoing an increment.
		final int requestPageNo = pageNo;
		RequestParams params = new RequestParams(
				AppRequestUrl.FUZZY_SEARCH_CREW);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("keyword", keyWord);
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void myonSuccess(String result) {
				// A reply whose keyword no longer matches the field is ignored, e.g. a reply for
				// "ab" arriving after the user has typed "abc".
				if (!keyWord.equals(et_fuzzy_crew.getText().toString())) {
					return;
				}
				BaseBean<SearchCrewBean> crewListInfo = MyGson.getInstance()
						.fromJson(result,
								new TypeToken<BaseBean<SearchCrewBean>>() {
								}.getType());
				if (crewListInfo.success) {
					pageCount = crewListInfo.data.pageCount;
					if (crewListInfo.data.crewList != null
							&& crewListInfo.data.crewList.size() > 0) {
						// Page 1 replaces the list and later pages append to it; a null or empty
						// page leaves crewList unchanged.
						if (pageNo == 1) {

							crewList = crewListInfo.data.crewList;
						} else {
							crewList.addAll(crewListInfo.data.crewList);
						}
					}
				} else {
					MyToastUtil.showToast(SearchCrewAct.this,
							crewListInfo.message);
					// This undoes the load-more increment only if no newer request changed pageNo.
					// If pageNo went from 2 to 3 and page 3 fails, it returns to 2, while a failed
					// page 1 is never decremented.
					if (requestPageNo > 1 && pageNo == requestPageNo) {
						pageNo--;
					}
				}
			}

			@Override
			public void onFinished() {
				// With no items, the footer shows the empty message. On or past the last page
				// (e.g. pageNo 3, pageCount 3), load-more is disabled; otherwise it stays enabled.
				if (crewList.size() <= 0) {
					lv_crew_search.stopLoadMore("暂无搜索相关剧组");
				} else if (pageNo >= pageCount) {
					lv_crew_search.stopLoadMore("");
					lv_crew_search.setPullLoadEnable(false);
				} else {
					lv_crew_search.stopLoadMore("");
					lv_crew_search.setPullLoadEnable(true);
				}
				if (myAdapter == null) {
					myAdapter = new MyListAdapter(SearchCrewAct.this, crewList);
					lv_crew_search.setAdapter(myAdapter);
				} else {
					myAdapter.setLists(crewList);
				}

				lv_crew_search.stopLoadMore();
				lv_crew_search.stopRefresh();
				lv_crew_search.setRefreshTime("刚刚");
			}

			@Override
			public void myonError(Throwable ex, boolean callbackState) {
				// Request errors get the same page rollback as an unsuccessful response.
				if (requestPageNo > 1 && pageNo == requestPageNo) {
					pageNo--;
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});

	}

	@Override
	public void onRefresh() {
		// With empty text, a refresh only stops the refresh and load-more indicators; otherwise
		// page 1 is fetched again.
		pageNo = 1;
		if (TextUtils.isEmpty( et_fuzzy_crew.getText().toString())) {
			lv_crew_search.stopLoadMore();
			lv_crew_search.stopRefresh();
			lv_crew_search.setRefreshTime("刚刚");
		} else {
			startSearch();
		}
	}

	@Override
	public void onLoadMore() {
		// The increment comes first so startSearch requests the next page; both failure paths step
		// it back.
		pageNo++;
		startSearch();

	}

	private class MyListAdapter extends MyBaseAdapter<SearchCrewBean.searchCrew> {

		public MyListAdapter(Context context, List<SearchCrewBean.searchCrew> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is final because the apply button's click listener below reads it.
			final ViewHolder holder;

			// Recycled rows reuse the ViewHolder stored in their tag, while new rows inflate
			// search_crew_item and cache their child views once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.search_crew_item,
						null);
				holder.ll_crew_detail = (LinearLayout) convertView
						.findViewById(R.id.ll_crew_detail);
				holder.iv_crew_main_pt = (ImageView) convertView
						.findViewById(R.id.iv_crew_main_pt);
				holder.tv_crea_name = (TextView) convertView
						.findViewById(R.id.tv_crea_name);
				holder.tv_company = (TextView) convertView
						.findViewById(R.id.tv_company);
				holder.tv_ticai = (TextView) convertView
						.findViewById(R.id.tv_ticai);
				holder.tv_daoyan = (TextView) convertView
						.findViewById(R.id.tv_daoyan);
				// tv_date holds the view with id tv_kemu, which shows the shooting dates below.
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_kemu);
				holder.tv_apply = (TextView) convertView
						.findViewById(R.id.tv_apply);
				convertView.setTag(holder);
			}

			holder.tv_crea_name.setText(lists.get(position).crewName);
			// Concatenating with "" turns these fields into strings for setText, so a null field
			// shows as the text "null".
			holder.tv_company.setText(""+lists.get(position).company);
			holder.tv_ticai.setText(""+lists.get(position).subjectName);
			holder.tv_daoyan.setText(""+lists.get(position).director);
			if (!TextUtils.isEmpty(lists.get(position).picPath)) {
				Glide.with(SearchCrewAct.this).load(lists.get(position).picPath)
					.placeholder(R.mipmap.img_loading).error(R.mipmap.img_error)
					.centerCrop().crossFade()
					.into(holder.iv_crew_main_pt);
			} else {
				// Without a picture path, any pending Glide load on this recycled ImageView is
				// cleared and the image emptied, so the previous row's picture does not stay.
				Glide.clear(holder.iv_crew_main_pt);
				holder.iv_crew_main_pt.setImageDrawable(null);
			}
			// The dates show as "start/end" only when both are present; otherwise the field is
			// blanked, which also clears text left from a recycled row.
			if (!TextUtils.isEmpty(lists.get(position).shootStartDate) && !TextUtils.isEmpty(lists.get(position).shootEndDate)) {
				holder.tv_date.setText(lists.get(position).shootStartDate+"/"+lists.get(position).shootEndDate);
			} else {
				holder.tv_date.setText("");
			}
			
			// The position is stored on the button's tag because the holder, and so this button,
			// is reused across positions. The click reads it back to pick the crew whose fields go
			// to ApplyCrewAct.
			holder.tv_apply.setTag(position);
			holder.tv_apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int localPosition = Integer.parseInt(holder.tv_apply.getTag().toString());
					Intent intent = new Intent(SearchCrewAct.this,ApplyCrewAct.class);
					intent.putExtra("crewName", ""+lists.get(localPosition).crewName);
					intent.putExtra("company", ""+lists.get(localPosition).company);
					intent.putExtra("subjectName", ""+lists.get(localPosition).subjectName);
					intent.putExtra("director", ""+lists.get(localPosition).director);
					intent.putExtra("date", lists.get(localPosition).shootStartDate+"/"+lists.get(localPosition).shootEndDate);
					intent.putExtra("crewId", lists.get(localPosition).crewId);
					intent.putExtra("picPath", lists.get(localPosition).picPath);
					intent.putExtra("status", lists.get(localPosition).status);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the cached child views of one row, stored as that row view's tag.
	 */
	static class ViewHolder {
		LinearLayout ll_crew_detail;
		ImageView iv_crew_main_pt;
		TextView tv_crea_name;
		TextView tv_company;
		TextView tv_ticai;
		TextView tv_daoyan;
		TextView tv_date;
		TextView tv_apply;
	}
}
