/*
 * Lists the user's messages in a pull-to-refresh list fetched page by page. getData posts crew,
 * user, pageSize and pageNo; myonSuccess replaces or extends messageList. onFinished then sets the
 * list footer, hands messageList to the adapter and stops the pull animations. onRefresh and
 * onLoadMore only change pageNo before calling getData, and a failed request steps pageNo back.
 * Tapping a row opens MessageDetailAct, whose read and delete results arrive as MyMessageEvent and
 * update messageList in place.
 */
package com.weltanor.makeplay.userAct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.weltanor.makeplay.bean.MyMessageBean;
import com.weltanor.makeplay.bean.MyMessageBean.messageM;
import com.weltanor.makeplay.bean.eventbus.MyMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;
import com.weltanor.makeplay.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 我的消息
 * 
 */
public class MyMessageAct extends BaseAcitvity implements IXListViewListener {
	private RelativeLayout rl_back;
	private TextView tv_title;
	private XListView lv_message;
	private MyListAdapter myListAdapter;

	private int pageSize = 10;// 默认每页的条数
	/**
	 * The page being requested or last loaded; onLoadMore increments it before the request and
	 * myonError decrements it again on failure.
	 */
	private int pageNo = 1;// 页码
	/**
	 * Set from each successful reply and compared with pageNo to decide whether pull-up loading
	 * stays enabled.
	 */
	private int pageCount = 0;// 总页数

	private List<messageM> messageList = new ArrayList<messageM>();
	/**
	 * Counts finished requests; while it is 0, a failure shows the reload page instead of an empty
	 * list.
	 */
	private int loadNum = 0; // 加载次数
	private View mView;
	private LinearLayout ll_loading;
	private LinearLayout ll_content;
	private LinearLayout ll_reload;
	private TextView tv_reload;

	/**
	 * 初始化按钮
	 */
	@Override
	protected void initView() {
		mView = LayoutInflater.from(this).inflate(R.layout.my_message, null);
		setContentView(mView);
		setCheckTab(this, mView);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的消息");
		lv_message = (XListView) findViewById(R.id.lv_message);
		loadNum = 0;
		// This call also looks up tv_reload, which setListener later gives a click listener.
		setShowPageLaoyout(0);
	}

	/**
	 * 注册监听
	 */
	@Override
	protected void setListener() {

		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_message.setXListViewListener(this);
		lv_message.setPullRefreshEnable(true);
		lv_message.setPullLoadEnable(true);

		tv_reload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting loadNum lets a failed retry show the reload page again.
				loadNum=0;
				setShowPageLaoyout(0);
				getData();
				
			}
		});
	}

	/**
	 * 填充布局
	 */
	@Override
	protected void fillData() {
		getData();
	}

	/**
	 * 消息详情界面设置已读或删除消息后更新列表
	 */
	public void onEventMainThread(MyMessageEvent event) {
		// 操作成功 1删除 0设置已读
		int actionCode = event.actionCode;
		// Code 0 sets status 1 on the first row with the matching id; any other code removes that
		// row. Only the first match changes, and the adapter is then handed the same list again.
		if (actionCode == 0) { // 设置已读
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).id.equals(event.messageId)) {
					messageList.get(i).status = 1;
					break;
				}
			}
			myListAdapter.setLists(messageList);
		} else {// 删除消息
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).id.equals(event.messageId)) {
					messageList.remove(i);
					break;
				}
			}
			myListAdapter.setLists(messageList);
		}
	}

	/**
	 * 获取消息列表
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.get_messages_list);// 请求地址
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("pageSize", pageSize + "");// 页大小
		params.addBodyParameter("pageNo", pageNo + "");// 页码

		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {

				// Runs after either outcome. With no rows the footer shows the empty text and
				// pull-down is turned off; otherwise pull-up stays on only while pageNo is below
				// pageCount. With pageCount 3, both stay on after page 2, and pull-up is turned
				// off after page 3.
				loadNum++;
				if (messageList.size() <= 0) {
					lv_message.stopLoadMore("暂无消息");
					lv_message.setPullRefreshEnable(false);
				} else {
					if (pageNo >= pageCount) {
						lv_message.stopLoadMore("");
						lv_message.setPullRefreshEnable(true);
						lv_message.setPullLoadEnable(false);
					} else {
						lv_message.stopLoadMore("");
						lv_message.setPullRefreshEnable(true);
						lv_message.setPullLoadEnable(true);
					}

				}
				// The adapter is created on the first finished request and later receives
				// messageList again; this is needed because page 1 replaces the list object.
				if (myListAdapter == null) {
					myListAdapter = new MyListAdapter(MyMessageAct.this, messageList);
					lv_message.setAdapter(myListAdapter);
				} else {
					myListAdapter.setLists(messageList);
				}
				onStopLoad();

			}

			@Override
			public void myonSuccess(String result) {
				// Any delivered reply switches to the content panel, including one whose success
				// flag is false.
				setShowPageLaoyout(1);
				BaseBean<MyMessageBean> responsBean = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<MyMessageBean>>() {
						}.getType());
				if (responsBean != null && responsBean.success == true) {
					lv_message.setVisibility(View.VISIBLE);
					pageCount = responsBean.data.pageCount;
					// An empty or null page 1 empties the list; a later empty page changes nothing.
					if (responsBean.data.messageList != null && responsBean.data.messageList.size() > 0) {
						if (pageNo == 1) {
							// Page 1 takes over the reply's list object and drops the old rows;
							// later pages append to the current list.
							messageList = responsBean.data.messageList;
						} else {
							messageList.addAll(responsBean.data.messageList);
						}
					} else if (pageNo == 1) {
						messageList = new ArrayList<messageM>();
					}

				} else if (responsBean != null) {
					MyToastUtil.showToast(MyMessageAct.this, responsBean.message);
				}

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void myonError(Throwable e, boolean isOnCallback) {
				// Undoes the increment from onLoadMore so the next pull-up asks for the same page,
				// and page 1 is never lowered. If loading page 3 fails, pageNo returns to 2 and
				// the next pull-up requests page 3 again.
				if (pageNo > 1) {
					pageNo--;
				}
				// Once a request has finished, later failures keep the current list on screen.
				if (loadNum == 0 && (e instanceof HttpException || !isOnCallback)) {
					setShowPageLaoyout(2);
				}

			}

		});

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Going back to page 1 makes myonSuccess replace messageList instead of appending to it.
		pageNo = 1;
		getData();

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		pageNo++;
		getData();
	}

	/**
	 * Ends both pull animations and sets the header's refresh-time text.
	 */
	private void onStopLoad() {
		lv_message.stopRefresh();
		lv_message.stopLoadMore();
		lv_message.setRefreshTime("刚刚");
	}

	/**
	 * 设置页面的加载状态
	 * 
	 * @param loadType 0加载中 1加载成功 2加载失败
	 */
	private void setShowPageLaoyout(int loadType) {
		// A null ll_loading marks the first call; the four views are looked up from mView only
		// then.
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}

		if (loadType == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (loadType == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (loadType == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds messageM rows from the list held by MyBaseAdapter, which setLists replaces.
	 */
	private class MyListAdapter extends MyBaseAdapter<messageM> {

		public MyListAdapter(Context context, List<messageM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.my_message_list_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
				holder.ll_messages = (RelativeLayout) convertView.findViewById(R.id.ll_messages);
				holder.iv_newMessage = (ImageView) convertView.findViewById(R.id.iv_newMessage);
				convertView.setTag(holder);

			}
			//1-发布通告单 2-通过入组申请 3-拒绝申请 4-申请入组消息 7-入组消息 8-意见反馈消息 9-剧本变动消息 10-审批消息

			holder.tv_title.setText(lists.get(position).title);

			String content = lists.get(position).content;
			// The cut to 30 characters happens before the &nbsp; replacement. A 30-character
			// preview holding one "&nbsp;" ends up 25 characters long.
			if (content.length() > 30) {
				content = content.substring(0, 30);
			}
			content = content.replace("&nbsp;", " ");
			holder.tv_content.setText(content);
			// Status 0 shows the new-message icon and dark text; any other status hides the icon
			// (INVISIBLE keeps its space) and greys the text.
			if (lists.get(position).status == 0) {// 未读
				holder.iv_newMessage.setVisibility(View.VISIBLE);
				holder.tv_title.setTextColor(getResources().getColor(R.color.hei_zi));
				holder.tv_content.setTextColor(getResources().getColor(R.color.hei_zi));
			} else {// 已读
				holder.iv_newMessage.setVisibility(View.INVISIBLE);
				holder.tv_title.setTextColor(getResources().getColor(R.color.hui_zi));
				holder.tv_content.setTextColor(getResources().getColor(R.color.hui_zi));
			}
			// The position is stored on the row view and read back on click, so a recycled row
			// opens the item it currently shows.
			holder.ll_messages.setTag(position);
			final ViewHolder holder2 = holder;
			holder.ll_messages.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(holder2.ll_messages.getTag().toString());

					Intent intent = new Intent(MyMessageAct.this, MessageDetailAct.class);
					intent.putExtra("contentStr", lists.get(index).content);
					// The title comes from type: 1, 2, 3, 4, 7, 8, 9 and 10 each map to a fixed
					// label, and any other type gives an empty title.
					intent.putExtra(
							"titleStr",
							1 == lists.get(index).type ? "发布通告单" : (2 == lists.get(index).type ? "入组申请审核成功" : (3 == lists
									.get(index).type ? "入组申请审核失败" : (4 == lists.get(index).type ? "申请入组消息" : (7 == lists.get(index).type ? "入组消息"
									: (8 == lists.get(index).type ? "意见反馈消息" : (9 == lists.get(index).type ? "剧本变动消息"
											: (10 == lists.get(index).type ? "审批消息" : ""))))))));
					intent.putExtra("messageId", lists.get(index).id);
					// Status is sent as a string, so 0 becomes "0".
					intent.putExtra("status", lists.get(index).status + "");
					startActivity(intent);

				}
			});
			holder.tv_date.setText(lists.get(position).createTime);
			return convertView;
		}
	}

	/**
	 * Holds one row's views; created once per inflated row and kept as that row's tag.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_date;
		RelativeLayout ll_messages;
		ImageView iv_newMessage;

	}

}
