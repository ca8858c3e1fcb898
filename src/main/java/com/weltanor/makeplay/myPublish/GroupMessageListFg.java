/*
 * Shows the current user's published crew-recruitment posts as a paged, pull-to-refresh list, ten
 * per page. getDate posts the page request. Its callbacks update teamInfoList, pageCount and the
 * loading, content and reload panels, and onFinished sets the footer and pushes the list into the
 * adapter. Two event handlers act on the same state: one either drops a single post locally or
 * reloads page one, and the other reloads page one. Tapping a row's detail area opens
 * PublishGroupMessageDetailAct for that post.
 */
package com.weltanor.makeplay.myPublish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessageBean;
import com.weltanor.makeplay.bean.eventbus.GroupMessageListFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyInfoGroupMessageInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 组讯
 */
public class GroupMessageListFg extends BaseFragment implements XListView.IXListViewListener {
    private View mView;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private XListView lv_group_message;
    private MyListAdapter myListAdapter;
    private int pageSize = 10;
    /**
     * One-based page number. It is raised by onLoadMore and lowered again when that request fails,
     * so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Total pages from the last successful reply. While it is 0, load-more is never enabled.
     */
    private int pageCount = 0;
    /**
     * Rows currently shown. On page one the reference is swapped for the reply's list, so code
     * holding an older reference goes stale.
     */
    private List<GroupMessageBean.TeamInfoDto> teamInfoList = new ArrayList<>();

    /**
     * The number of requests finished since initView or the last reload tap. A failure shows the
     * reload panel only while this is still 0.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_my_group_message_list, null);
        loadNum = 0;
        // This first call also looks up tv_reload, which setListener uses once onViewCreated runs.
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_group_message = (XListView) mView.findViewById(R.id.lv_group_message);
        setListener();
        fillData();
    }

    private void setListener() {
        lv_group_message.setXListViewListener(this);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getDate();
            }
        });
    }

    public void onEventMainThread(GroupMessageListFgEvent event) {
        // A non-zero actionCode removes the first row whose teamId equals gmId, without a request.
        // This assumes gmId is non-null and that a load has already finished and created the
        // adapter.
        if (event.actionCode != 0) {
            for (int i = 0; i < teamInfoList.size(); i++) {
                if (event.gmId.equals(teamInfoList.get(i).teamId)) {
                    teamInfoList.remove(i);
                    break;
                }
            }
            myListAdapter.setLists(teamInfoList);
        } else {
            // The current rows stay until the reply arrives; page one then replaces them, even
            // when it has no rows.
            pageNo = 1;
            getDate();
        }
    }

    private void fillData() {
        getDate();
    }

    /**
     * 获取数据
     */
    public void getDate() {
        // POSTs the page size, the page number and currentUserId, which comes from BaseFragment,
        // to the group-message list endpoint.
        RequestParams params = new RequestParams(AppRequestUrl.get_group_message_list);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("createUser", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown as soon as any reply arrives, before the success flag
                // is checked.
                setShowPageLaoyout(1);
                BaseBean<GroupMessageBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<GroupMessageBean>>() {
                }.getType());
                // When success is false, teamInfoList and pageCount stay unchanged, and onFinished
                // redraws from them.
                if (baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    if (pageNo == 1 && (baseBean.data.teamInfoList == null || baseBean.data.teamInfoList.isEmpty())) {
                        teamInfoList = new ArrayList<>();
                    }
                    if (baseBean.data.teamInfoList != null && baseBean.data.teamInfoList.size() > 0) {
                        // Page one replaces the list reference and later pages append, so
                        // onFinished must give the adapter the current list. A missing or empty
                        // later page changes nothing; an empty page one clears the list.
                        if (pageNo == 1) {
                            teamInfoList = baseBean.data.teamInfoList;
                        } else {
                            teamInfoList.addAll(baseBean.data.teamInfoList);
                        }
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Stepping back one page means the next load-more asks for the failed page again.
                // Page one is never lowered below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The reload panel appears only if no request has finished yet, and only when the
                // failure is an HttpException or isOnCallback is false.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // After the first request completes, later failures leave the current rows
                // visible.
                loadNum++;
                // Example: with pageCount 4, finishing page 2 keeps load-more on, and finishing
                // page 4 turns it off. With zero rows, the footer shows the no-data text.
                if (teamInfoList.size() <= 0) {
                    lv_group_message.stopLoadMore("暂无组讯数据");
                } else if (pageNo < pageCount) {
                    lv_group_message.stopLoadMore("");
                    lv_group_message.setPullRefreshEnable(true);
                    lv_group_message.setPullLoadEnable(true);
                } else {
                    lv_group_message.stopLoadMore("");
                    lv_group_message.setPullRefreshEnable(true);
                    lv_group_message.setPullLoadEnable(false);
                }

                // The adapter is created once. After that it is handed the current teamInfoList,
                // because page one may have replaced the reference.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), teamInfoList);
                    lv_group_message.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(teamInfoList);
                }
                // Both indicators are stopped, whether a pull-to-refresh or a load-more started
                // the request.
                lv_group_message.stopRefresh();
                lv_group_message.stopLoadMore();
                lv_group_message.setRefreshTime("刚刚");
            }
        });
    }

    /**
     * Event handler: it reloads page one without clearing the rows, and the reply then replaces
     * them.
     */
    public void onEventMainThread(MyInfoGroupMessageInfoEvent event) {
        pageNo = 1;
        getDate();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Incremented ahead of the request. myonError takes it back if the request fails.
        pageNo++;
        getDate();
    }

    /**
     * State 0 shows the loading panel, 1 the content and 2 the reload panel. Other values do
     * nothing.
     */
    private void setShowPageLaoyout(int currentLoadState) {
        // The panel views are looked up on the first call and cached in fields for the later
        // calls.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        if (currentLoadState == 0) {// 正在加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (currentLoadState == 1) {// 加载完成
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (currentLoadState == 2) {// 加载失败
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    private class MyListAdapter extends MyBaseAdapter<GroupMessageBean.TeamInfoDto> {
        public MyListAdapter(Context context, List<GroupMessageBean.TeamInfoDto> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.myinf_group_message_list_item, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.tv_recruitment_object = (TextView) convertView.findViewById(R.id.tv_recruitment_object);
                holder.tv_kaiji_date = (TextView) convertView.findViewById(R.id.tv_kaiji_date);
                holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.tv_toudi = (TextView) convertView.findViewById(R.id.tv_toudi);
                holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                convertView.setTag(holder);
            }

            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                Glide.with(getActivity()).load(lists.get(position).picPath).placeholder(R.mipmap.img_null).error(R.mipmap.img_null).centerCrop()
                        .crossFade().into(holder.iv_img);
            } else {
                // Cancels any load still pending from this recycled view's earlier row, then shows
                // the placeholder image.
                Glide.clear(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.img_null);
            }
            holder.tv_group_name.setText(lists.get(position).crewName);
            if (!TextUtils.isEmpty(lists.get(position).positionName)) {
                // The Java literal "\\n" is the two characters backslash and n, so text containing
                // that sequence is shown with it removed. Real line breaks are left as they are.
                holder.tv_recruitment_object.setText("招募职位：" + lists.get(position).positionName.replace("\\n", ""));
            } else {
                holder.tv_recruitment_object.setText("招募职位：");
            }
            // For example, it reads "开机时间：<shootStartDate>  距今：12天" when agoDays is 12.
            holder.tv_kaiji_date.setText("开机时间：" + lists.get(position).shootStartDate + "  距今：" + lists.get(position).agoDays + "天");
            holder.tv_tel.setText("联系电话：" + lists.get(position).phoneNum);
            holder.tv_address.setText("联系地址：" + lists.get(position).contactAddress);
            holder.tv_date.setText("发布时间：" + lists.get(position).createTime);
            holder.tv_toudi.setText("" + lists.get(position).resumeCount);
            holder.tv_collect.setText("" + lists.get(position).storeCount);

            // The position is stored on the view, and the listener reads it at click time. A
            // recycled row therefore opens the post it currently shows.
            holder.ll_detail.setTag(position);
            holder.ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(holder.ll_detail.getTag().toString());

                    Intent intent = new Intent(getActivity(), PublishGroupMessageDetailAct.class);
                    intent.putExtra("source", "up");
                    // resumeCount is passed as a String, not a number, together with the post's
                    // teamId.
                    intent.putExtra("resumeCount", "" + lists.get(index).resumeCount);
                    intent.putExtra("groupMessageId", lists.get(index).teamId);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_group_name;
        TextView tv_recruitment_object;
        TextView tv_kaiji_date;
        TextView tv_tel;
        TextView tv_address;
        TextView tv_date;
        TextView tv_toudi;
        TextView tv_collect;
        LinearLayout ll_detail;
    }
}
