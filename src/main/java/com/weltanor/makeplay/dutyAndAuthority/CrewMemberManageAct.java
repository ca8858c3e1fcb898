/*
 * Runs a crew's member management screen with two lists: pending join applications, each with
 * agree and reject buttons, and the crew's roles, each with its member count. iniDate posts the
 * current user and crew ids, parses the reply into BaseBean<MemberManageBean> and fills both
 * lists. It runs on first load, on each pull of mPullRefreshScrollView and after each successful
 * audit. While the member list is measured, its adapter adds each role's userNum into the shared
 * inGroupNum, which the loader then prints in the member header. Tapping a role opens
 * CrewMemberListAct for that role.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MemberManageBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 成员管理
 */
public class CrewMemberManageAct extends BaseAcitvity implements
		OnClickListener {

	private TextView tv_title;
	private RelativeLayout rl_back;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private TextView tv_shenqing, tv_ruzhu;
	private LinearLayout ll_apply;
	private XListView lv_apply;
	private XListView lv_member;
	private Intent intent;
	private MyMemberListAdapter myMemberListAdapter;
	private MyApplyListAdapter myApplyListAdapter;
	/**
	 * Running member total across roles; it is reset before each load and grown only by
	 * MyMemberListAdapter.getView, so it holds a usable sum only right after lv_member has been
	 * measured.
	 */
	private int inGroupNum=0;
	@Override
	protected void initView() {
		setContentView(R.layout.crew_member_manage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("成员管理");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
		tv_shenqing = (TextView) findViewById(R.id.tv_shenqing);
		tv_ruzhu = (TextView) findViewById(R.id.tv_ruzhu);
		lv_apply = (XListView) findViewById(R.id.lv_apply);
		// Both XListViews have their own pull-refresh and load-more turned off; reloading is
		// driven only by mPullRefreshScrollView.
		lv_apply.setPullRefreshEnable(false);
		lv_apply.setPullLoadEnable(false);
		lv_member = (XListView) findViewById(R.id.lv_member);
		lv_member.setPullLoadEnable(false);
		lv_member.setPullRefreshEnable(false);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		lv_member.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows whose adapter id is negative are ignored, and data rows are read one
				// position back: position 1 maps to crewUserList index 0.
				if (id>=0) {	
				intent = new Intent(CrewMemberManageAct.this,CrewMemberListAct.class);
				// The tapped role's roleId is passed to CrewMemberListAct under the key groupId.
				intent.putExtra("groupId", crewUserList.get(position-1).roleId);
				startActivity(intent);
				}
			}
		});
		mPullRefreshScrollView
		.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				iniDate();
			}
		});
	}

	@Override
	protected void fillData() {
		// The first load goes through the same request as a pull-to-refresh, so both paths fill
		// the screen identically.
		iniDate();
	}

	/**
	 * Subscribes this activity to the default EventBus; unRegisterEvent is the matching call that
	 * removes it again.
	 */
	protected void registerEvent() {
		EventBus.getDefault().register(this);
	}
	protected void unRegisterEvent() {
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Fetches both lists for currentUserId and currentCrewId and rebuilds the screen from the
	 * reply; results arrive in the callback, not on return.
	 */
	private void iniDate() {
		inGroupNum = 0;
		RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserList);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		HttpHelper.requestByPost(params,  new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<MemberManageBean> bc = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MemberManageBean>>(){}.getType());
				if(bc.success) {
						// A null or empty pending list hides the whole apply section, header and
						// list alike.
						if (bc.data.toAuditUserList!=null&&bc.data.toAuditUserList.size()>0) {
							toAuditUserList = bc.data.toAuditUserList;
							// The adapter is created and attached only on the first non-empty
							// load; later loads hand the new list to the same adapter through
							// setLists.
							if (myApplyListAdapter==null) {
								myApplyListAdapter = new MyApplyListAdapter(CrewMemberManageAct.this, toAuditUserList);
								lv_apply.setAdapter(myApplyListAdapter);
							}else {
								myApplyListAdapter.setLists(toAuditUserList);
							}
							// Header shows the pending count, e.g. two applications give 申请入组
							// (2人).
							tv_shenqing.setText("申请入组  ("+toAuditUserList.size() +"人)");
							ll_apply.setVisibility(View.VISIBLE);
							lv_apply.setVisibility(View.VISIBLE);
							AndroidUtils.setListViewHeightBasedOnChildren(lv_apply);
						}else {
							ll_apply.setVisibility(View.GONE);
							lv_apply.setVisibility(View.GONE);
						}
						// When crewUserList comes back null or empty, the member list and its
						// header keep whatever the previous load showed.
						if (bc.data.crewUserList!=null&&bc.data.crewUserList.size()>0) {	
							crewUserList = bc.data.crewUserList;
							if (myMemberListAdapter==null) {
								myMemberListAdapter = new MyMemberListAdapter(CrewMemberManageAct.this, crewUserList);
								lv_member.setAdapter(myMemberListAdapter);
							}else {
								myMemberListAdapter.setLists(crewUserList);
							}
							// measuring the list runs getView, which sums up inGroupNum
							inGroupNum = 0;
							AndroidUtils.setListViewHeightBasedOnChildren(lv_member);
							// Example: roles with userNum 3 and 5, each bound once during the
							// measure above, give 已入组成员  (8人).
							tv_ruzhu.setText("已入组成员  ("+inGroupNum +"人)");
						}
				} else {
					// On a failed response, only the server's message is shown, and both lists
					// stay as they were.
					MyToastUtil.showToast(CrewMemberManageAct.this, bc.message);
				}
			}

			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Ends the pull-to-refresh animation once the request is over; this also runs for
				// the first load started by fillData.
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so it is the only case handled.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}

	}

	/**
	 * Holds the list from the latest non-empty load; the role click handler indexes it, so it must
	 * stay the same list given to myMemberListAdapter.
	 */
	public List<MemberManageBean.CrewUserListBean> crewUserList;
	private class MyMemberListAdapter extends MyBaseAdapter<MemberManageBean.CrewUserListBean> {

		public MyMemberListAdapter(Context c, List<MemberManageBean.CrewUserListBean> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag, so the two TextViews are looked
			// up only when a row is first inflated.
			memberViewHolder holder;
			if (convertView != null) {
				holder = (memberViewHolder) convertView.getTag();
			} else {
				holder = new memberViewHolder();
				convertView = View.inflate(context, R.layout.crew_member_item,
						null);
				holder.tv_role_name = (TextView) convertView
						.findViewById(R.id.tv_role_name);
				holder.tv_user_num = (TextView) convertView
						.findViewById(R.id.tv_user_num);
				convertView.setTag(holder);
			}
			holder.tv_role_name.setText(lists.get(position).roleName);
			holder.tv_user_num.setText("("+lists.get(position).userNum+"人)");
				// Every call adds this row's count, so the total depends on how many times rows
				// are bound after inGroupNum is reset.
				inGroupNum +=lists.get(position).userNum;
			return convertView;
		}

	}

	/**
	 * Caches the role name and count views of one member row.
	 */
	static class memberViewHolder {
		private TextView tv_role_name, tv_user_num;
	}

	public List<MemberManageBean.ToAuditUserListBean> toAuditUserList;
	private class MyApplyListAdapter extends MyBaseAdapter<MemberManageBean.ToAuditUserListBean> {

		public MyApplyListAdapter(Context c, List<MemberManageBean.ToAuditUserListBean> lists) {
			super(c, lists);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			applyViewHolder holder;
			if (convertView != null) {
				holder = (applyViewHolder) convertView.getTag();
			} else {
				holder = new applyViewHolder();
				convertView = View.inflate(context, R.layout.crew_member_apply_item, null);
				holder.tv_crea_name = (TextView) convertView.findViewById(R.id.tv_crea_name);
				holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
				holder.tv_pone = (TextView) convertView.findViewById(R.id.tv_pone);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
				holder.tv_disagree = (TextView) convertView.findViewById(R.id.tv_disagree);
				convertView.setTag(holder);
			}
			// With a null userName the name view is left untouched, so a recycled row keeps the
			// name it showed before.
			if (lists.get(position).userName!=null) {
				holder.tv_crea_name.setText(""+lists.get(position).userName);
			}
			// Concatenating with an empty string turns a null field into the text null instead of
			// throwing.
			holder.tv_post.setText(""+lists.get(position).roleNames);
			holder.tv_pone.setText(""+lists.get(position).phone);
			holder.tv_remark.setText(""+lists.get(position).remark);
			
			// The applicant's userId is stored on each button and read back at click time, so a
			// recycled row acts for the applicant it currently shows.
			holder.tv_agree.setTag(lists.get(position).userId);
			// Final copy lets the click listeners reach the buttons of this row's holder.
			final applyViewHolder applyHolder = holder;
			holder.tv_agree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String userID = applyHolder.tv_agree.getTag().toString();
					auditEnterApply(true,userID);
					}
			});
			holder.tv_disagree.setTag(lists.get(position).userId);
			holder.tv_disagree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String userID = applyHolder.tv_disagree.getTag().toString();
					auditEnterApply(false,userID);
					}
			});
			return convertView;
		}

	}

	/**
	 * Caches the name, role, phone, remark and both audit button views of one application row.
	 */
	static class applyViewHolder {
		private TextView tv_crea_name, tv_post, tv_pone, tv_remark, tv_agree,
				tv_disagree;
	}
	
	/**
	 * 审核入组申请
	 * @param b 是否同意
	 * @param auditUserId 申请人id
	 */
	private void auditEnterApply(boolean b, String auditUserId) {
		RequestParams params = new RequestParams(AppRequestUrl.auditEnterApply);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("agree", b+"");
		params.addBodyParameter("aimUserId", auditUserId);
		
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> bm = new Gson().fromJson(
						result,new TypeToken<BaseBean<Object>>(){}.getType());
				

				// A success reply toasts 审核成功 and reloads both lists, so the handled application
				// leaves the pending list and the member counts update.
				if (bm!= null && bm.success) {
					MyToastUtil.showToast(CrewMemberManageAct.this, "审核成功");
					iniDate();
				}else if (bm != null) {
					MyToastUtil.showToast(CrewMemberManageAct.this, bm.message);
				}
			}
			
			// Network errors and cancellations show nothing and leave the lists unchanged.
			@Override
			public void myonError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
		});
	}
}
