/*
 * Shows the crew contact list as two linked lists: group names on the left, and on the right one
 * flat list where each group's header row is followed by its member rows. fillData either calls
 * getData or, when offline, reads the response cached under "Contacts". Both paths fill
 * contactGroupList and then run bindData, settingAdapter and updateUi in that order. Tapping a
 * left group goes through setChecked and smoothMoveToPosition to scroll the right list to that
 * group's header, and the header decoration's check callback also feeds setChecked. Filter values
 * delivered by onEventMainThread are sent with the next getData request.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewContactBean;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.bean.eventbus.ContactsEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/*
 * 剧组通讯录
 */
public class ContactsActNew extends BaseAcitvity implements View.OnClickListener{

	private LinearLayout ll_operation_btn;

	private View mView;
	private TextView tv_title, tv_action, tv_ruzhu;
	private RelativeLayout rl_back;

	private RecyclerView lv_groupLeft; // 左边的角色listview
	private RecyclerView lv_GroupRight; // 右边某一角色的人listview

	private LayoutInflater mInflater;
	/**
	 * One entry per group, in contactGroupList order, using "其他" when the group name is empty; the
	 * left adapter shares this list.
	 */
	private List<String> leftTitle; //分组名称
	/**
	 * Flattened right-hand rows: each group adds a synthetic header bean (mold 0) and then its
	 * members (mold 1), all tagged with the group index as a string.
	 */
	private List<RoleUserListABean> roleUserListABeans;
	/**
	 * Member count per group, index-aligned with leftTitle; setChecked sums it to find a group's
	 * header row.
	 */
	private List<Integer> pp;

	private ContactsLeftRecyclerViewAdapter groupLeftAdapter;
	private ContactsRightRecyclerAdapter groupRightAdapter;
	private ItemHeaderDecoration headerDecoration;
	private RecyclerViewListener rightScrollListener;
	private LinearLayoutManager layoutManager,layoutManager1;
	private LinearLayout layout_nodata;// 暂无内容的提示信息界面
	private List<CrewContactBean.ContactGroupListBean> contactGroupList;//存放整个contactGroupList集合
	private CrewContactBean.ContactGroupListBean contactGroupListBean;//存放一个ContactGroupListBean
	private CrewContactBean.ContactGroupListBean groupRoleListBean;//存放group

	/**
	 * Last response, whether it came from the network or the cache; myonSuccess saves this same
	 * object as the cache.
	 */
	private BaseBean<CrewContactBean> ccb;

	/**
	 * Read from shared preferences with a default of true; it hides the operation buttons, blocks
	 * editing on right-row taps and is passed on to search.
	 */
	private boolean readonly;

	//筛选条件
	private String contactName = "";
	private String sex = "";
	private String departmentIds = "";
	private String departmentNames = "";
	private String sysRoleIds = "";
	private String sysRoleNames = "";
	private String enterDate = "";
	private String leaveDate = "";
	private String mealType = "";
	/**
	 * Unlike the other filters, this one is sent even when it is empty.
	 */
	private String identityCardType = "";

	/**
	 * Counts finished loads; while it is 0, a network error shows the reload page and an empty
	 * result keeps the search action hidden.
	 */
	private int loadNum = 0;

	//是否移动
	private boolean isMoved = false;
	/**
	 * Right-list row index of the last header targeted from the left.
	 */
	private int mIndex = 0;
	private int targetPosition = 0;
	/**
	 * While true, the scroll listener does one extra scroll to bring the mIndex row to the top.
	 */
	private boolean right_move = true;
	



	@Override
	protected void initView() {
		// Kept in mView because setShowPageLaoyout looks up the page-state views through it.
		mView = LayoutInflater.from(ContactsActNew.this).inflate(
				R.layout.contacts_act, null, false);
		setContentView(mView);
		mInflater = LayoutInflater.from(ContactsActNew.this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("剧组通讯录");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("搜索");
		layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
		tv_ruzhu = (TextView) findViewById(R.id.tv_ruzhu);
		lv_groupLeft = (RecyclerView) findViewById(R.id.lv_GroupLeft); // 左边的角色listview
		lv_GroupRight = (RecyclerView) findViewById(R.id.lv_GroupRight); // 右边某一角色的人listview
		



		ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);

		loadNum = 0;
		// tv_reload is only assigned inside setShowPageLaoyout, so this call must run before
		// setListener uses it.
		setShowPageLaoyout(0);// 显示联网加载界面

		// 剧组人员进行增删改操作
		bt_add = (Button) findViewById(R.id.bt_add);

	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_add.setOnClickListener(this);
		tv_reload.setOnClickListener(this);
		tv_action.setOnClickListener(this);
	}

	@Override
	protected void fillData() {

		readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);

		if (readonly) {
			ll_operation_btn.setVisibility(View.GONE);
		}
		if (NetUtil.isNetworkAvailable(ContactsActNew.this)) {
			getData();
		} else {

			// Offline path: it uses the response that the last successful getData cached.
			boolean existDataCache = CaCheUtils.isExistDataCache(this, "Contacts");
			Log.e("xxx", "文件是否存在"+existDataCache);

			// Switches to the content page before checking the cache, so with no cache the content
			// area shows empty.
			setShowPageLaoyout(1);

			if (existDataCache){
				// 加载缓存信息
				ccb = (BaseBean<CrewContactBean>) CaCheUtils.readObject(ContactsActNew.this, "Contacts");
				if (ccb.success) {
					tv_ruzhu.setText("共（" + ccb.data.count + ")人");
					contactGroupList = ccb.data.contactGroupList;
					// Same UI build as in onFinished, applied to the cached data.
					if (contactGroupList != null && contactGroupList.size() > 0) {

						layout_nodata.setVisibility(View.GONE);
						tv_action.setVisibility(View.VISIBLE);

						bindData();
						settingAdapter();

						updateUi();

					} else {

						layout_nodata.setVisibility(View.VISIBLE);

						if (loadNum != 0) {
							tv_action.setVisibility(View.VISIBLE);
						}
					}
					loadNum++;
				}
			}
		}
		
	}	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_reload:

			// Resetting to 0 makes a failed retry show the reload page again.
			loadNum = 0;
			setShowPageLaoyout(0);

			getData();
			break;
		case R.id.bt_add:// 剧组通讯录添加
			Intent intent = new Intent(ContactsActNew.this, UpContactsInfoActNew.class);
			intent.putExtra("action", "add");
			startActivity(intent);
			break;
		case R.id.tv_action://搜索
			Intent intent2 = new Intent(ContactsActNew.this, SearchContactsAct.class);
			intent2.putExtra("readonly", readonly);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}





	/**
	 * Builds a POST with crew and user ids plus each filter that is non-empty. myonSuccess parses
	 * the response, replaces the cache and stores the list; onFinished then rebuilds the UI.
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.GET_CREW_CONTACT);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);

		if (!TextUtils.isEmpty(contactName)) {
			params.addBodyParameter("contactName", contactName);
		}

		if (!TextUtils.isEmpty(sex)) {
			params.addBodyParameter("sex", sex);
		}

		if (!TextUtils.isEmpty(departmentIds)) {
			params.addBodyParameter("departmentIds", departmentIds);
		}

		if (!TextUtils.isEmpty(sysRoleIds)) {
			params.addBodyParameter("sysRoleIds", sysRoleIds);
		}

		if (!TextUtils.isEmpty(enterDate)) {
			params.addBodyParameter("enterDate", enterDate);
		}

		if (!TextUtils.isEmpty(leaveDate)) {
			params.addBodyParameter("leaveDate", leaveDate);
		}

		if (!TextUtils.isEmpty(mealType)) {
			params.addBodyParameter("mealType", mealType);
		}

		params.addBodyParameter("identityCardType", identityCardType);

		Log.i("xxx","请求: "+params.toString());
		HttpHelper.requestByPost(params,new MyhttpCallback() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Rebuilds from whatever contactGroupList now holds; if myonSuccess did not
				// replace it, the previous list is shown again.
				if (contactGroupList != null && contactGroupList.size() > 0) {

					layout_nodata.setVisibility(View.GONE);
					tv_action.setVisibility(View.VISIBLE);

					bindData();
					settingAdapter();

					updateUi();

				} else {

					layout_nodata.setVisibility(View.VISIBLE);

					// On the first load an empty result keeps the search action hidden; after that
					// it stays visible.
					if (loadNum != 0) {
						tv_action.setVisibility(View.VISIBLE);
					}
				}
				loadNum++;
			}

			@Override
			public void myonSuccess(String s) {
				Log.e("xxx", "myonSuccess: " + s);

				setShowPageLaoyout(1);

				ccb = MyGson.getInstance().fromJson(s, new TypeToken<BaseBean<CrewContactBean>>() {
				}.getType());

				// The old cache file is deleted before saving, and the response is cached even
				// when success is false.
				if (CaCheUtils.isExistDataCache(ContactsActNew.this, "Contacts")){
					CaCheUtils.delCacheFile(ContactsActNew.this,"Contacts");
				}

				CaCheUtils.saveObject(ContactsActNew.this,ccb,"Contacts");

				Log.e("xxx", "myonSuccess: " + ccb.success);
				if (ccb.success) {
					tv_ruzhu.setText("共（" + ccb.data.count + ")人");
					contactGroupList = ccb.data.contactGroupList;
				} else {
					// 请求成功，但返回的success = false
					MyToastUtil.showToast(ContactsActNew.this, ccb.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				// The reload page appears only for a failure on the first load; later failures
				// leave the current content in place.
				if (loadNum == 0) {
					if (ex instanceof HttpException || !isOnCallback) {// 加载联网失败界面
						// 当前处于加载页面，则跳转联网失败界面
						setShowPageLaoyout(2);
					}
				}
			}
		});

	}




	/**
	 * Creates fresh layout managers each time. setChecked, moveToCenter and smoothMoveToPosition
	 * read layoutManager and layoutManager1, so they need this to have run.
	 */
	private void updateUi() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (lv_groupLeft == null | lv_GroupRight == null) {
					return;
				}
				//设置layoutManager
				layoutManager = new LinearLayoutManager(ContactsActNew.this);
				layoutManager.setOrientation(OrientationHelper.VERTICAL);
				lv_groupLeft.setLayoutManager(layoutManager);
				lv_groupLeft.setAdapter(groupLeftAdapter);

				layoutManager1 = new LinearLayoutManager(ContactsActNew.this);
				layoutManager1.setOrientation(OrientationHelper.VERTICAL);
				lv_GroupRight.setLayoutManager(layoutManager1);
				lv_GroupRight.setAdapter(groupRightAdapter);

				ItemHeaderDecoration hd = new ItemHeaderDecoration(ContactsActNew.this,roleUserListABeans);
				hd.setCheckListener(new CheckListener() {
					@Override
					public void check(int position, boolean isCheck) {
						setChecked(position,isCheck);
					}
				});

				// Removes the previous decoration so rebuilds do not stack header decorations.
				if (headerDecoration != null) {
					lv_GroupRight.removeItemDecoration(headerDecoration);
				}
				headerDecoration = hd;
				lv_GroupRight.addItemDecoration(hd);

				//滑动事件
				if (rightScrollListener == null) {
					rightScrollListener = new RecyclerViewListener();
					lv_GroupRight.addOnScrollListener(rightScrollListener);
				}
			}
		});
	}
	

	/**
	 * Example: group A with 2 members and group B with 3 give leftTitle [A, B], seven rows (A
	 * header, 2 members, B header, 3 members) and pp [2, 3]. Member beans are changed in place:
	 * Tag, mold, and roleDuty copied from workName. Each group's roleUserList must be non-null.
	 */
	private void bindData() {
		leftTitle = new ArrayList<>();
		roleUserListABeans = new ArrayList<>();
		pp = new ArrayList<>();

		for (int i = 0; i < contactGroupList.size(); i++) {
			contactGroupListBean = contactGroupList.get(i);

			if (!TextUtils.isEmpty(contactGroupListBean.groupName)) {
				leftTitle.add(contactGroupListBean.groupName);
			} else {
				leftTitle.add("其他");
			}


			RoleUserListABean rulb = new RoleUserListABean();
			if (!TextUtils.isEmpty(contactGroupListBean.groupName)) {
				rulb.groupName = contactGroupListBean.groupName;
			} else {
				rulb.groupName = "其他";
			}

			rulb.Tag = ""+i;

			rulb.mold = 0;

			roleUserListABeans.add(rulb);

			int pos = 0;

			for (int j = 0; j < contactGroupListBean.roleUserList.size(); j++) {
				RoleUserListABean roleUserListABean = contactGroupListBean.roleUserList.get(j);
				roleUserListABean.Tag = ""+i;
				roleUserListABean.mold = 1;
				roleUserListABean.roleDuty = roleUserListABean.workName;

				roleUserListABeans.add(roleUserListABean);
				pos++;

			}
			pp.add(pos);
		}
	}


	private void settingAdapter() {
		Log.i("xxx","settingAdapter: 设置适配器");
		groupLeftAdapter = new ContactsLeftRecyclerViewAdapter(ContactsActNew.this, leftTitle, new RvListener() {
			@Override
			public void onItemClick(int id, int position) {
				// Marks this scroll as started from the left so the right side's unchecked
				// callback is ignored once.
				isMoved = true;

				setChecked(position,true);
				targetPosition = position;
			}
		});

		groupRightAdapter = new ContactsRightRecyclerAdapter(ContactsActNew.this, roleUserListABeans,ContactsActNew.this, new RvListener() {
			@Override
			public void onItemClick(int id, int position) {

				// The position indexes roleUserListABeans, which includes header rows.
				if (readonly) {

					return;
				}

				Intent intent = new Intent(ContactsActNew.this, UpContactsInfoActNew.class);
				intent.putExtra("action", "up");
				intent.putExtra("contactId", roleUserListABeans.get(position).contactId);
				intent.putExtra("contactModel", (Serializable) roleUserListABeans.get(position));
				startActivity(intent);
			}
		});


	}

	/**
	 * With isCheck true, it highlights the left row and scrolls the right list to that group's
	 * header. With false, it follows the right list unless a left tap started the scroll. In both
	 * cases it then centers the left row.
	 */
	private void setChecked(int position, boolean isCheck) {


			Log.d("p-------->", String.valueOf(position));
			//设置分组标题点击事件
			if (isCheck) {
				//更改左边的adapter
				groupLeftAdapter.setCheckedPosition(position);

				//移动至心目标位置
				int n = 0;
				for(int i = 0;i<position;i++){
					n += pp.get(i);
				}

				// Adding position counts one header row per earlier group. Example: pp [2, 3] and
				// position 1 give 2 + 1 = 3, which is B's header row.
				n = n + position;

				mIndex = n;
				lv_GroupRight.stopScroll();

				smoothMoveToPosition(n);

				// A static tag shared with ItemHeaderDecoration, so it applies to every instance.
				ItemHeaderDecoration.setCurrentTag(String.valueOf(position));

			} else {
				//判断是否是左侧列表移动右侧列表
				if (isMoved){
					// Consumes the flag, so the left selection set by the tap stays.
					isMoved = false;
				}else {

					groupLeftAdapter.setCheckedPosition(position);

					ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
				}
			}

			//移动居中的代码

			moveToCenter(position);




	}

	private void moveToCenter(final int position) {
		// Converts the adapter position to a child index among the visible rows; an off-screen row
		// gives null, and no scroll happens.
		View childAt = lv_groupLeft.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
		if (childAt == null) {
			return;
		}
		// Example: child top 600 and list height 800 give 600 - 400 = 200, which scrolls the row's
		// top to the middle.
		int distance = childAt.getTop() - lv_groupLeft.getHeight() / 2;
		lv_groupLeft.smoothScrollBy(0, distance);
	}

	/**
	 * 滑动到指定的位置
	 * @param n
	 */
	private void smoothMoveToPosition(final int n) {
		// Chooses how to bring row n to the top of the right list, based on whether it is above,
		// inside or below the visible rows.
		final int firstItem = layoutManager1.findFirstVisibleItemPosition();
		final int lastItem = layoutManager1.findLastVisibleItemPosition();


		Log.d("first--->",String.valueOf(firstItem));
		Log.d("last--->",String.valueOf(lastItem));

		if (n <= firstItem){
			// A row above the visible area lands at the top with scrollToPosition.
			lv_GroupRight.scrollToPosition(n);
		}else if (n <= lastItem){
			Log.d("pos---->",String.valueOf(n) + "VS" + String.valueOf(firstItem));
			View childAt = lv_GroupRight.getChildAt(n - firstItem);
			int top = childAt.getTop();
			Log.d("top---->",String.valueOf(top));
			// A visible row is moved to the top by scrolling by its current offset.
			lv_GroupRight.scrollBy(0,top);
		}else{
			// A row below the visible area only comes into view at the bottom, so right_move lets
			// the scroll listener finish the alignment.
			lv_GroupRight.scrollToPosition(n);
			right_move = true;
		}



	}


	/**
	 * Finishes the alignment after a jump: on the first scroll or idle state while right_move is
	 * set, it scrolls the mIndex row to the top.
	 */
	private class RecyclerViewListener extends RecyclerView.OnScrollListener{

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);


			if (right_move && newState == RecyclerView.SCROLL_STATE_IDLE){

				// Cleared first so that the corrective scroll does not trigger another correction.
				right_move = false;
				// Example: mIndex 10 with first visible row 7 gives child 3, which is used only if
				// it is among the attached children.
				int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
				Log.d("n---->",String.valueOf(n));
				if (n >=0 && n < lv_GroupRight.getChildCount()){
					int top = lv_GroupRight.getChildAt(n).getTop();
					Log.d("top--->",String.valueOf(top));

					lv_GroupRight.smoothScrollBy(0,top);
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (right_move){
				right_move = false;
				int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
				if (n >=0 && n < lv_GroupRight.getChildCount()){
					int top = lv_GroupRight.getChildAt(n).getTop();
					lv_GroupRight.scrollBy(0,top);
				}
			}
		}
	}


	/**
	 * Clears every filter, copies the event's filters only when actionCode is 1 (any other code
	 * leaves them cleared), then reloads.
	 */
	public void onEventMainThread(ContactsEvent event) {
		contactName = "";
		sex = "";
		departmentIds = "";
		departmentNames = "";
		sysRoleIds = "";
		sysRoleNames = "";
		enterDate = "";
		leaveDate = "";
		mealType = "";
		identityCardType = "";

		if (event.actionCode == 1) {
			contactName = event.contactName;
			sex = event.sex;
			departmentIds = event.departmentIds;
			departmentNames = event.departmentNames;
			sysRoleIds = event.sysRoleIds;
			sysRoleNames = event.sysRoleNames;
			enterDate = event.enterDate;
			leaveDate = event.leaveDate;
			mealType = event.mealType;
			identityCardType = event.identityCardType;
		}

		getData();
	}


	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;
	private TextView tv_reload;
	private Button bt_add;
	// 设置当前界面的状态：0 加载中，1 内容，2 重新加载
	private void setShowPageLaoyout(int which) {

		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}

		if (which == 0) {

			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);

			ll_loading.setVisibility(View.VISIBLE);
		} else if (which == 1) {

			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);

		} else if (which == 2) {

			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);

		}
	}
}
