/*
 * Shows a filter screen of role names grouped by role type and returns the names the user ticks.
 * Each time fillData1 runs, it posts the crew and user ids, parses the reply and fills
 * isCheckFilmed with false for every role name. It then builds MyExpandableAdapter and expands
 * every group. Each group has one child: a grid whose MyGridAdapter colours names from that shared
 * map. Taps on a grid cell flip a name's flag, the reset button clears the flags, and the confirm
 * button sends the flagged names back to the caller.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RoleAllName;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class RoleShaiXuanAct extends BaseAcitvity implements View.OnClickListener {

	private RelativeLayout rl_back;

	private TextView tv_title;
	public Button bt_set;
	public Button bt_yes;
	
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;
	private TextView tv_reload;
	private View mView;
	/**
	 * Screen mode from the intent: 1 locks portrait with three grid columns, 2 locks landscape
	 * with six; any other value leaves orientation and column count unchanged.
	 */
	private int ping;
	private List<RoleAllName.RoleAllListBean> roleAllList;
    private ExpandableListView shaixuan;

    public MyGridAdapter gridAdapter;
    private List<String> charactorList;
    /**
     * Selection state keyed by role name, so one name in two groups shares a single flag. Grid
     * colours and the returned list are read from this map.
     */
    public Map<String, Boolean> isCheckFilmed = new HashMap<>();
    private BaseBean<RoleAllName> roleResponse;
    private MyExpandableAdapter groupAdapter;

	/**
	 * Names the caller had already chosen. Child views mark these once and then remove them, and
	 * bt_set empties this same list object, which the adapter also holds.
	 */
	private ArrayList<String> filmedS=null;
	/**
	 * Starts at 0 and is reset before each request; onFinished raises it, so only the first
	 * failure after a reset shows the reload page.
	 */
	private int loadNum=0;//加载次数，首次加载失败时显示重新加载
	/**
	 * When this equals "1", only the groups whose type is one of two named actor types are kept.
	 */
	private String noQun="";
	@Override
	protected void initView() {
		Intent intent = getIntent();
		ping = intent.getIntExtra("ping", 0);
		filmedS=intent.getStringArrayListExtra("filmed");
		noQun=intent.getStringExtra("noQun");
		if (ping==1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if (ping==2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(mView = View.inflate(this, R.layout.shai_xuan, null));
		loadNum=0;
		// Must run before tv_reload gets its listener below, because setShowPageLaoyout is what
		// first looks up tv_reload.
		setShowPageLaoyout(0);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("角色");
		bt_set = (Button) findViewById(R.id.bt_set);
		bt_yes = (Button) findViewById(R.id.bt_Yes);
		shaixuan = (ExpandableListView) findViewById(R.id.shaixuan_ListView);
        shaixuan.setGroupIndicator(null);
        // Returning true consumes group clicks, so the groups expanded after loading cannot be
        // collapsed by tapping.
        shaixuan.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
		bt_set.setOnClickListener(this);
		bt_yes.setOnClickListener(this);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNum=0;
				setShowPageLaoyout(0);
				fillData1();
			}
		});
		fillData1();
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void fillData() {

	}

	//填充数据
    protected void fillData1() {
        // Posts crewId and userId, then switches the page to content, or to the reload view on a
        // first error.
        RequestParams params=new RequestParams(AppRequestUrl.ObtainRoleNameList);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "角色结果---"+result);
				setShowPageLaoyout(1);
                roleResponse = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoleAllName>>() {
                }.getType());
                if (roleResponse != null && roleResponse.success) {
                    roleAllList = roleResponse.data.getRoleAllList(); //大类信息添加
					// Trace with types [主要演员, 群众演员, 特约演员]: i=1 is removed and i-- plus the loop
					// step revisits index 1, now 特约演员, which stays, leaving two groups.
					if(noQun.equals("1")){
						Log.e("xxx", roleAllList.size()+"前");
						// 只保留主要演员，特约演员，其他删除
						for (int i=0;i<roleAllList.size();i++){
							Log.e("xxx", i+"--演员类型---"+roleAllList.get(i).getRoleType());
							if(!roleAllList.get(i).getRoleType().equals("主要演员")&&!roleAllList.get(i).getRoleType().equals("特约演员")) {
									roleAllList.remove(i);
									i--;
									continue;
							}
							if(roleAllList.get(i).getRoleType().equals("待定演员")) {
								roleAllList.remove(i);
								i--;
							}
						}
						Log.e("xxx", roleAllList.size()+"后");
					}
                    // Every name starts unselected; previously chosen names are set true later,
                    // when their grid is built.
                    for (RoleAllName.RoleAllListBean bean : roleAllList) {
						List<String> mDetilsListBean = bean.getRoleList();
						for (String str : mDetilsListBean) {
							isCheckFilmed.put(str, false);
						}
                    }
					groupAdapter=new MyExpandableAdapter(RoleShaiXuanAct.this,roleAllList,filmedS);
                    shaixuan.setAdapter(groupAdapter);
                    //设置全部展开
                    for (int i = 0; i < roleAllList.size(); i++) {
                       shaixuan.expandGroup(i);
                    }
                }
            }
            @Override
            public void myonError(Throwable t, boolean isHttpError) {
				if(loadNum==0){
					// The error page is shown for an HttpException or for any failure not flagged
					// as an HTTP error.
					if (t instanceof HttpException|| !isHttpError) { // 网络错误
						setShowPageLaoyout(2);
					}
				}
            }
            @Override
            public void onFinished() {
				loadNum++;
            }
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bt_set:
				// Emptying filmedS also empties the adapter's filmed list, so rebuilt child views
				// do not re-mark the names passed in.
				if (filmedS!=null&&filmedS.size()>0){
					filmedS.clear();
				}
				if (roleAllList == null || groupAdapter == null) {
					break;
				}
				for (RoleAllName.RoleAllListBean bean : roleAllList) {
					List<String> mDetilsListBean = bean.getRoleList();
					for (String str : mDetilsListBean) {
						isCheckFilmed.put(str, false);
					}
				}
				// Invalidating the expandable adapter rebuilds the child grids, which then read
				// the all-false map.
				groupAdapter.notifyDataSetInvalidated();
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetInvalidated();
				}
				break;
			case R.id.bt_Yes:
				// Collects every name flagged true. Its order follows the HashMap key set, not the
				// screen order.
				ArrayList<String> strings=new ArrayList<>();
				Set<String> strings1 = isCheckFilmed.keySet();
				for (String str:strings1){
					Boolean aBoolean = isCheckFilmed.get(str);
					if (aBoolean){
						strings.add(str);
					}
				}
				Intent intent=new Intent();
				intent.putStringArrayListExtra("filmed",strings);
				// Result code 20 with the chosen names under "filmed".
				setResult(20,intent);
				finish();
				break;
		}
	}

	static class ViewHolder {
		TextView tv_shaiItem;
	}

   /**
    * Grid adapter for one group's names; text colour shows whether a name is selected in
    * isCheckFilmed.
    */
   class MyGridAdapter extends MyBaseAdapter<String> {
        public MyGridAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so the lookup and the fixed 130 px
            // height are done only on first inflation.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shaixuan_item1, null);
                holder.tv_shaiItem = (TextView) convertView.findViewById(R.id.tv_shaiItem);
				holder.tv_shaiItem.setHeight(130);
				convertView.setTag(holder);
            }
            String s = lists.get(position);
			Boolean aBoolean = isCheckFilmed.get(s);
			// A name missing from the map counts as unselected.
			if (aBoolean!=null&&aBoolean) {
                holder.tv_shaiItem.setText(s);
                holder.tv_shaiItem.setTextColor(Color.parseColor("#d96125"));
            } else {
                holder.tv_shaiItem.setText(s);
                holder.tv_shaiItem.setTextColor(Color.parseColor("#757575"));
            }
            return convertView;
        }
    }

    /**
     * Each role type is a group with exactly one child, a GridView holding all names of that type.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * Holds the same list the activity filtered, not a copy.
         */
        private List<RoleAllName.RoleAllListBean> roleAllList;
		private List<String> filmed;
        public MyExpandableAdapter(Context context, List<RoleAllName.RoleAllListBean> roleAllList, List<String> filmed){
			this.context=context;
			this.roleAllList=roleAllList;
			this.filmed=filmed;
        }
		@Override
		public int getGroupCount() {
			return roleAllList.size();
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return roleAllList.get(groupPosition);
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
   			// A new header is inflated on every call, with a fixed 90 px height.
   			convertView = LayoutInflater.from(context).inflate(R.layout.shaixuan_group, null);
			TextView tvShaiGroup = (TextView) convertView.findViewById(R.id.tv_shaiGroup);
			tvShaiGroup.setText(roleAllList.get(groupPosition).getRoleType());
			tvShaiGroup.setHeight(90);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			convertView=LayoutInflater.from(context).inflate(R.layout.shaixuan_item,null);
			GridView gridView=(GridView) convertView;
			gridView.setSelector(new ColorDrawable(Color. TRANSPARENT));
			gridView.setFocusable(false);
			// With ping 1 or 2, the list is passed to StrUtil.addData with the column count before
			// it feeds the grid.
			charactorList = roleAllList.get(groupPosition).getRoleList();
			if (ping==1) {//竖屏
				gridView.setNumColumns(3);
				charactorList = roleAllList.get(groupPosition).getRoleList();
				StrUtil.addData(charactorList,3);
			}else if (ping==2){
				gridView.setNumColumns(6);
				charactorList = roleAllList.get(groupPosition).getRoleList();
				StrUtil.addData(charactorList,6);
			}
			//标记传入的已选角色
			if (filmed!=null&&filmed.size()>0){
				for (String str:charactorList){
					if (filmed.contains(str)){
						isCheckFilmed.put(str,true);
						filmed.removeAll(Collections.singleton(str));
					}
				}
			}
			// The field keeps only the adapter of the last child built; bt_set uses it as one
			// extra refresh.
			gridAdapter = new MyGridAdapter(context, charactorList);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String itemAtPosition = (String) parent.getItemAtPosition(position);
						// Empty entries do nothing when tapped.
						if(TextUtils.isEmpty(itemAtPosition)){
							return ;
						}
						Boolean checkFilmed = isCheckFilmed.get(itemAtPosition);
						// Flips the flag, for example false to true on the first tap, then
						// recolours the tapped cell at once.
						checkFilmed =! checkFilmed;
						isCheckFilmed.put(itemAtPosition,checkFilmed);
						TextView textView = (TextView) view.findViewById(R.id.tv_shaiItem);
						if (isCheckFilmed.get(itemAtPosition)) {
							textView.setTextColor(Color.parseColor("#d96125"));
						} else {
							textView.setTextColor(Color.parseColor("#757575"));
						}
						// Refreshes every on-screen grid so the same name shown in other groups
						// picks up the new colour.
						for (int k = 0; k < shaixuan.getChildCount(); k++) {
							View child = shaixuan.getChildAt(k);
							if (child instanceof GridView) {
								((MyGridAdapter) ((GridView) child).getAdapter()).notifyDataSetChanged();
							}
						}
					}
				});
			return convertView;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	/**
	 * Switches between the three page states: 0 loading, 1 content, 2 reload, 4 all hidden; any
	 * other value only performs the lookup.
	 */
	private void setShowPageLaoyout(int opstionType) {
		// Views are looked up on the first call only, with ll_loading serving as the marker that
		// the lookup is done.
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (opstionType == 0) {// 显示正在加载
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
			return;
		}
		if (opstionType == 1) {// 显示内容
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			return;
		}
		if (opstionType == 2) {// 显示网络异常
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
			return;
		}
		if (opstionType == 4) {// 全部隐藏
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			return;
		}
	}
}
