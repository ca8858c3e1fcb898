/*
 * Contact-name picker. It loads names with a POST request and normalizes each first-letter field
 * to A–Z or "其他". The names are shown in an XListView with letter headers and a side letter bar
 * for jumping. Typing filters names by substring into sxList, and clearing the text restores the
 * full list. Tapping a row copies the name into the edit text, and the action button returns that
 * text with result code 100. seleteType links the text watcher to row taps, so filling in a tapped
 * name does not filter the list again.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SearchNameBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.MyContactListSideBar;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 入住人员
 */
public class SearchNameAct extends BaseAcitvity implements MyContactListSideBar.OnTouchingLetterChangedListener{

	private RelativeLayout rl_back;
	private TextView tv_title,tv_action;
	private XListView lv_name;
	private MyContactListSideBar msb;
	private DJEditText et_name;
	private MyListAdapter myListAdapter;
	
	/**
	 * Header bookkeeping. buffer collects each letter seen, and firstList holds the name of the
	 * first entry for each letter. Example: Ann (A), Amy (A), Bob (B) gives buffer "AB" and
	 * firstList [Ann, Bob], so headers appear above Ann and Bob.
	 */
	private StringBuffer buffer = new StringBuffer();
	private List<String> firstList = new ArrayList<String>();
	
	private List<SearchNameBean.nameM> nameList = new ArrayList<SearchNameBean.nameM>();//联系人列表
	private List<SearchNameBean.nameM> sxList = new ArrayList<SearchNameBean.nameM>();//筛选出来的联系人列表
		
	/**
	 * Row taps set 2 and keep it until the text is emptied. Other edits set 1, which enables
	 * filtering.
	 */
	private int seleteType = 0;//0表示全部  1表示筛选  2表示点击列表选中
	
	@Override
	protected void initView() {
		setContentView(R.layout.search_name_layout);
		lv_name = (XListView) findViewById(R.id.lv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_title.setText("入住人员");
		tv_action.setText("确定");
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		msb = (MyContactListSideBar) findViewById(R.id.myView);
		lv_name.setPullRefreshEnable(false);
		
		et_name = (DJEditText) findViewById(R.id.et_name);		
	}

	@Override
	protected void setListener() {
		msb.setOnTouchingLetterChangedListener(this);
		rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		
		lv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
				// Row positions count one leading row ahead of the data, so position 1 maps to
				// index 0. This matches findIndex, which returns i + 1.
				int index = arg2-1;
				// Setting 2 before setText makes beforeTextChanged keep it, so afterTextChanged
				// skips the filtering branch and the list stays as shown.
				seleteType = 2;
				// Reads from sxList whenever it holds entries, because that is the list the
				// adapter shows after filtering.
				if (sxList.size()>0) {
					et_name.setText(sxList.get(index).name);					
				}else{
					et_name.setText(nameList.get(index).name);
				}
			}		
		});
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				Intent intent = new Intent(SearchNameAct.this, PersonDetailAct.class);
				intent.putExtra("name", name);
				setResult(100, intent);
				finish();	
			}
		});
		
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit that doesn't come from a row tap switches to filtering. After a tap,
				// typing does not filter until the text has been emptied, which resets the value
				// to 0.
				if (seleteType!=2) {
					seleteType = 1;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String name = et_name.getText().toString();
				// Empty text restores the full list and the side bar and rebuilds the header data
				// from scratch, since the buffers were cleared.
				if (TextUtils.isEmpty(name)) {
					msb.setVisibility(View.VISIBLE);
					seleteType = 0;
					sxList.clear();
					firstList.clear();
					buffer.setLength(0);
					
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
					for (int i = 0; i < nameList.size(); i++) {
						// A blank letter, or one not found in the A–Z string, becomes "其他". For
						// example, a lowercase "a" or a digit falls into "其他".
						if (TextUtils.isEmpty(nameList.get(i).fletter.trim())) {
							nameList.get(i).fletter= "其他";
						}else {
							if (sBuffer.indexOf(nameList.get(i).fletter.trim())<0) {
								nameList.get(i).fletter = "其他";
							}
						}
						
					}
					
					for (int i = 0; i < nameList.size(); i++) {
						String personName = nameList.get(i).name;
						String firstLetter = nameList.get(i).fletter;
						int position = buffer.indexOf(firstLetter);
						if (position == -1) {
							firstList.add(personName);
							buffer.append(firstLetter);
						}
					}
					if (myListAdapter != null) myListAdapter.setLists(nameList);
				}else{
					// Substring, case-sensitive match over the full list. The side bar is hidden
					// because its jumps use nameList positions, not filtered ones.
					if (seleteType==1) {
						msb.setVisibility(View.GONE);
						sxList.clear();
						for (int i = 0; i < nameList.size(); i++) {
							String personName = nameList.get(i).name;
							if (personName.contains(name)) {
								sxList.add(nameList.get(i));
							}
						}
						if (myListAdapter != null) myListAdapter.setLists(sxList);
					}	
				}
			}
		});
	}

	@Override
	protected void fillData() {
		getData();
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Jumps to the first entry with that letter. A letter with no entries gives -1, and "其他"
		// with none gives 0.
		lv_name.setSelection(findIndex(nameList,s)); 
	}
	
	private class MyListAdapter extends MyBaseAdapter<SearchNameBean.nameM>{

		public MyListAdapter(Context context, List<SearchNameBean.nameM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView!=null) {
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.city_select_item, null);
				holder.tv_city_first_letter = (TextView) convertView.findViewById(R.id.tv_city_first_letter);
				holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
				convertView.setTag(holder);
			}
			
			String cityName = lists.get(position).name;
			String firstLetter = lists.get(position).fletter;
			
			// A header shows only for a first-of-letter name that is the same object as the first
			// nameList entry with that letter; findIndex returns that index plus one, hence the
			// -1. The identity check keeps a second entry with the same name from getting a
			// header.
			if (firstList.contains(cityName) && nameList.get(findIndex(nameList, firstLetter) - 1) == lists.get(position)) {
				holder.tv_city_first_letter.setText(firstLetter);
				holder.tv_city_first_letter.setVisibility(View.VISIBLE);
			}else {
				holder.tv_city_first_letter.setVisibility(View.GONE);
			}	
			holder.tv_city_name.setText(cityName);
			return convertView;
		}
	}
	
	static class ViewHolder{
		TextView tv_city_first_letter,tv_city_name;
	}
	
	
	/**
	 * Returns one more than the index of the first entry whose letter equals tag, matching the
	 * list's leading row. With no match it returns 0 for "其他" and -1 otherwise. A null list shows
	 * a toast and returns -1.
	 */
	public int findIndex(List<SearchNameBean.nameM> list,String tag) {
		if (list != null) {
			// 找不到匹配项时，"其他"定位到列表头部
			int index = -1;
			if(tag.equals("其他"))
				index = 0;
			for (int i = 0; i < list.size(); i++) {
				if (tag.equals(list.get(i).fletter))
					return i + 1;
			}
			return index;
		} else {
			MyToastUtil.showToast(this, "暂无数据");
			return -1;
		}
	}
	
	/**
	 * Posts crewId and userId to obtainContactNameList. On success it replaces nameList and
	 * normalizes its letters the same way afterTextChanged does; on failure it shows the server
	 * message.
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.obtainContactNameList);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.requestByPost(params,
				new MyhttpCallback() {

					@Override
					public void myonSuccess(String result) {

						BaseBean<SearchNameBean> dataBean = MyGson.getInstance()
								.fromJson(result,
										new TypeToken<BaseBean<SearchNameBean>>(){}.getType());
						if (dataBean!=null) {
							if (dataBean.success) {
								if (dataBean.data.toSelectPeopleList!=null) {
									nameList = dataBean.data.toSelectPeopleList;
									StringBuffer sBuffer = new StringBuffer();
									sBuffer.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
									for (int i = 0; i < nameList.size(); i++) {
										if (TextUtils.isEmpty(nameList.get(i).fletter.trim())) {
											nameList.get(i).fletter= "其他";
										}else {
											if (sBuffer.indexOf(nameList.get(i).fletter.trim())<0) {
												nameList.get(i).fletter = "其他";
											}
										}
										
									}
								}
							}else {
								MyToastUtil.showToast(SearchNameAct.this, dataBean.message);
							}
						}
					}

					@Override
					public void myonError(Throwable ex, boolean isOnCallback) {
						
					}

					@Override
					public void onFinished() {
						// xUtils calls this after success, error or cancel, so the header
						// bookkeeping and adapter are set up here from whatever nameList holds. An
						// empty list shows the "no contacts" footer text instead.
						if (nameList.size()<=0) {
							lv_name.stopLoadMore("暂无联系人信息");
						}else{
							lv_name.stopLoadMore("");
							lv_name.setPullLoadEnable(false);
							for (int i = 0; i < nameList.size(); i++) {
								String personName = nameList.get(i).name;
								String firstLetter = nameList.get(i).fletter;
								int position = buffer.indexOf(firstLetter);
								if (position == -1) {
									firstList.add(personName);
									buffer.append(firstLetter);
								}
							}
							
							// The adapter is created on the first load and only given the new list
							// after that.
							if (myListAdapter==null) {
								myListAdapter = new MyListAdapter(SearchNameAct.this, nameList);
								lv_name.setAdapter(myListAdapter);
							}else{
								myListAdapter.setLists(nameList);
							}
						}
					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
		
					}
				});
	}



}
