/*
 * Shows a paged list of users who sent feedback, loading ten entries per request from the
 * feedback-user endpoint. Pull-to-refresh, load-more and the search conditions carried by a
 * TicklingUsersEvent each reset or advance pageNo and then call getData. getData sends the current
 * filters and either replaces or extends feedbackUserList. The request's completion handler then
 * decides whether more pages can be loaded, and binds the list to MyListAdapter, creating the
 * adapter on the first completion. Tapping a row opens that user's feedback list and clears the
 * row's new-status dot, while the search action opens TicklingSearchAct prefilled with the current
 * filters.
 */
package com.weltanor.makeplay.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.weltanor.makeplay.bean.TicklingUsersBean;
import com.weltanor.makeplay.bean.eventbus.TicklingUsersEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 反馈人员列表
 *
 */
public class TicklingUsersAct extends BaseAcitvity implements XListView.IXListViewListener {
    private XListView lv_tickling_user;
    /**
     * Backing data for the adapter. getData replaces this reference on page 1 and appends to it on
     * later pages, so the list is handed to the adapter again after each load.
     */
    private List<TicklingUsersBean.FeedbackUserListBean> feedbackUserList = new ArrayList<>();
    private MyListAdapter myListAdapter;
    /**
     * pageNo is 1-based. It is compared against pageCount, the total page count from the last
     * successful response, to decide whether load-more stays enabled.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount = 0;
    /**
     * Search filters, kept as empty strings when unset. getData leaves any empty one out of the
     * request, and the search screen receives all five so it can show the current values.
     */
    private String content = "";
    private String userName = "";
    private String status = "";
    private String startTime = "";
    private String endTime = "";

    private RelativeLayout rl_back;
    private TextView tv_title,tv_action;
    @Override
    protected void initView() {
        View view= LayoutInflater.from(this).inflate(R.layout.tickling_users_layout, null);
        setContentView(view);

        setCheckTab(this,view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_title.setText("反馈人员列表");
        tv_action.setText("搜索");
        lv_tickling_user = (XListView) findViewById(R.id.lv_tickling_user);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_tickling_user.setXListViewListener(this);
        lv_tickling_user.setPullRefreshEnable(true);
        lv_tickling_user.setPullLoadEnable(true);
        //item点击事件
        lv_tickling_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is shifted down by one before indexing feedbackUserList, so
                // the first data row is expected at position 1.
                int index=i-1;
                Intent intent = new Intent(TicklingUsersAct.this, TicklingListAct.class);
                intent.putExtra("feedbackUserId",feedbackUserList.get(index).userId);
                startActivity(intent);
                // The new-status flag is cleared locally and the list passed back to the adapter
                // so the dot is gone on return. Nothing here reports the change to the server.
                feedbackUserList.get(index).hasNewStatus=false;
                myListAdapter.setLists(feedbackUserList);
            }
        });


        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TicklingUsersAct.this, TicklingSearchAct.class);
                intent.putExtra("content", content);
                intent.putExtra("userName", userName);
                intent.putExtra("status", status);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void fillData() {
        getData();
    }

    //收到搜索条件后重新加载列表
    public void onEventMainThread(TicklingUsersEvent event) {
        // Clearing the list and resetting pageNo to 1 makes the filtered result replace the old
        // rows. If the filtered query returns no rows, the list stays empty and the no-users hint
        // is shown.
        feedbackUserList.clear();
        content = event.content;
        userName = event.userName;
        status = event.status;
        startTime = event.startTime;
        endTime = event.endTime;
        pageNo = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request is sent. myonError steps it back on failure, so
        // the same page is requested next time.
        pageNo++;
        getData();
    }


    /**
     * 获取反馈人列表
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainFeedbackUserList);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        if (!TextUtils.isEmpty(content)) {
            params.addBodyParameter("content", content);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.addBodyParameter("userName", userName);
        }
        if (!TextUtils.isEmpty(status)) {
            params.addBodyParameter("status", status);
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.addBodyParameter("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.addBodyParameter("endTime", endTime);
        }
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<TicklingUsersBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<TicklingUsersBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    // pageCount is updated even when the page carries no rows. A response with an
                    // empty list leaves feedbackUserList as it was, so on a refresh the previous
                    // rows remain.
                    pageCount = bean.data.pageCount;
                    if (bean.data.feedbackUserList != null && bean.data.feedbackUserList.size() > 0) {
                        if (pageNo == 1) {
                            feedbackUserList = bean.data.feedbackUserList;
                        } else {
                            feedbackUserList.addAll(bean.data.feedbackUserList);
                        }
                    }
                } else if (bean != null) {
                    // A response that parses but reports failure shows its message as a toast. A
                    // null parse result is ignored without any message.
                    MyToastUtil.showToast(TicklingUsersAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Both the refresh header and the load-more footer are stopped first, and only
                // then is the footer text set.
                onStopLoad();
                if (feedbackUserList.size() <= 0) {
                    lv_tickling_user.stopLoadMore("暂无反馈人员信息");
                } else {
                    // With pageCount 3, finishing page 3 disables load-more, while finishing page
                    // 2 keeps it on. Refresh stays enabled in both cases.
                    if (pageNo >= pageCount) {
                        lv_tickling_user.stopLoadMore("");
                        lv_tickling_user.setPullRefreshEnable(true);
                        lv_tickling_user.setPullLoadEnable(false);
                    } else {
                        lv_tickling_user.stopLoadMore("");
                        lv_tickling_user.setPullRefreshEnable(true);
                        lv_tickling_user.setPullLoadEnable(true);
                    }
                }
                // The adapter is created once, on the first completed request. Afterwards it is
                // only given the current list, which may be a new object after a page-1 load.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(TicklingUsersAct.this, feedbackUserList);
                    lv_tickling_user.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(feedbackUserList);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from onLoadMore. For example, a failed load of page 3 sets
                // pageNo back to 2, while page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * 停止刷新和加载
     */
    private void onStopLoad() {
        lv_tickling_user.stopRefresh();
        lv_tickling_user.stopLoadMore();
        lv_tickling_user.setRefreshTime("刚刚");
    }

    static class ViewHolder {
        TextView tv_user_name;
        TextView tv_date;
        TextView tv_count;
        TextView tv_round;
    }

    private class MyListAdapter extends MyBaseAdapter<TicklingUsersBean.FeedbackUserListBean> {

        public MyListAdapter(Context context, List<TicklingUsersBean.FeedbackUserListBean> lists) {
            super(context, lists);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored as their tag, so the view lookups only
            // happen when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.tickling_users_item, null);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tv_round = (TextView) convertView.findViewById(R.id.tv_round);

                convertView.setTag(holder);
            }

            // The phone is appended in parentheses only when it is non-empty after trimming.
            // Otherwise only the name is shown.
            if (!TextUtils.isEmpty(lists.get(position).phone) && lists.get(position).phone.trim().length() > 0) {
                holder.tv_user_name.setText(lists.get(position).userName + "        (" + lists.get(position).phone + ")");
            } else {
                holder.tv_user_name.setText(lists.get(position).userName);
            }

            holder.tv_date.setText(lists.get(position).statusUpdateTime);
            // feedbackNum is shown with a unit suffix, so 5 becomes "5条".
            holder.tv_count.setText(lists.get(position).feedbackNum + "条");

            // The dot is set from hasNewStatus on every bind, so a recycled row never keeps the
            // previous row's state.
            if (lists.get(position).hasNewStatus) {
                holder.tv_round.setVisibility(View.VISIBLE);
            } else {
                holder.tv_round.setVisibility(View.GONE);
            }
            return convertView;
        }

    }


}
