/*
 * Shows a paged list of group recruitment entries fetched by POST, with pull-to-refresh, load-more
 * and filtering. Each fetch goes through getDate, which sends the page number, the page size and
 * any non-empty filter values. Its callback merges the returned rows into teamInfoList and then
 * updates the list view's paging state and adapter in onFinished. pageNo, pageCount, the four
 * filter strings and teamInfoList are shared between the refresh, load-more and filter-event
 * handlers. The search button opens the filter screen, and its FiltrateGroupMessageEvent restarts
 * the list from page one.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessageBean;
import com.weltanor.makeplay.bean.GroupMessageBean.TeamInfoDto;
import com.weltanor.makeplay.bean.eventbus.FiltrateGroupMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.XListView;
import com.weltanor.makeplay.view.XListView.IXListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class GroupMessageListAct extends BaseAcitvity implements View.OnClickListener, IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private XListView lv_group_message;
    private DisplayImageOptions options;
    /**
     * pagesize is sent with every request. pageNo is the 1-based page being requested. pageCount
     * is the server's total page count, which onFinished compares against pageNo to decide whether
     * load-more stays enabled.
     */
    private int pagesize = 10;
    private int pageNo = 1;
    private int pageCount = 0;
    /**
     * Holds every row loaded so far. On page one it is replaced by the server's list object, and
     * on later pages that list is appended to, so the adapter must be handed the current reference
     * after each fetch.
     */
    private List<TeamInfoDto> teamInfoList = new ArrayList<TeamInfoDto>();
    private MyListAdapter myListAdapter;
    /**
     * Filter values. An empty string means no filter, so the value is left out of the request.
     * They come from the filter event and are passed back to the filter screen.
     */
    private String crewType = "";
    private String kaijiTime = "";
    private String fabuTime = "";
    private String tiCai = "";

    @Override
    protected void initView() {
        setContentView(R.layout.group_message_list_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title.setText("精选组讯");
        tv_action.setText("搜索");

        lv_group_message = (XListView) findViewById(R.id.lv_group_message);

        // Uses the loading placeholder while an image loads, when the URI is empty and when
        // loading fails, and caches images in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_loading).showImageForEmptyUri(R.mipmap.img_loading).showImageOnFail(R.mipmap.img_loading).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        lv_group_message.setXListViewListener(this);
    }

    @Override
    protected void fillData() {
        getDate();
    }

    /**
     * Resets to page one, copies the four filters and clears the rows before fetching. If the
     * filtered fetch returns nothing, onFinished then sees an empty list and shows the empty-list
     * text.
     */
    public void onEventMainThread(FiltrateGroupMessageEvent re) {
        pageNo = 1;
        crewType = re.crewType;
        kaijiTime = re.kaijiTime;
        fabuTime = re.fabuTime;
        tiCai = re.tiCai;
        teamInfoList.clear();
        getDate();
    }

    public void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.get_group_message_list);
        params.addBodyParameter("pagesize", "" + pagesize);
        params.addBodyParameter("pageNo", "" + pageNo);
        // Each filter is added only when non-empty, under the server names shootStartType,
        // createTimeType and subject.
        if (!TextUtils.isEmpty(crewType)) {
            params.addBodyParameter("crewType", crewType);
        }
        if (!TextUtils.isEmpty(kaijiTime)) {
            params.addBodyParameter("shootStartType", kaijiTime);
        }
        if (!TextUtils.isEmpty(fabuTime)) {
            params.addBodyParameter("createTimeType", fabuTime);
        }
        if (!TextUtils.isEmpty(tiCai)) {
            params.addBodyParameter("subject", tiCai);
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<GroupMessageBean> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<GroupMessageBean>>() {
                }.getType());
                // pageCount is updated on every successful response. A null or empty page leaves
                // teamInfoList unchanged.
                if (bb.success) {
                    pageCount = bb.data.pageCount;
                    if (bb.data.teamInfoList != null && bb.data.teamInfoList.size() > 0) {
                        if (pageNo == 1) {
                            teamInfoList = bb.data.teamInfoList;
                        } else {
                            teamInfoList.addAll(bb.data.teamInfoList);
                        }
                    }
                } else if (pageNo > 1) {
                    // Rolls back the increment from onLoadMore, so the next load-more requests the
                    // same page. Example: on page 2, load-more sets pageNo to 3, and a failed
                    // response returns it to 2.
                    pageNo--;
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A network error rolls pageNo back the same way. Page one is never decremented
                // below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {
                // Runs after either success or error. With rows present, load-more is enabled only
                // while pageNo is below pageCount. Example: with pageCount 3, loading page 3 gives
                // 3 >= 3 and disables it.
                if (teamInfoList.size() <= 0) {
                    lv_group_message.stopLoadMore("暂无组讯");
                } else {
                    if (pageNo >= pageCount) {
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(false);
                    } else {
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(true);
                    }

                }

                // The adapter is created on the first completed fetch. After that, setLists passes
                // the current list, which matters because a page-one response replaces the list
                // object.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(GroupMessageListAct.this, teamInfoList);
                    lv_group_message.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(teamInfoList);
                }

                // Ends both the refresh and load-more indicators, whichever one started this
                // fetch, and sets the refresh-time label.
                lv_group_message.stopRefresh();
                lv_group_message.stopLoadMore();
                lv_group_message.setRefreshTime("刚刚");
            }
        });
    }

    /**
     * Registering with the default EventBus lets onEventMainThread receive
     * FiltrateGroupMessageEvent on the main thread. unRegisterEvent removes that subscription.
     */
    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.tv_action:// 搜索
                // Sends the current filters so the filter screen can start from them.
                Intent intent = new Intent(this, FiltrateGroupMessageAct.class);
                intent.putExtra("crewType", crewType);
                intent.putExtra("kaijiTime", kaijiTime);
                intent.putExtra("fabuTime", fabuTime);
                intent.putExtra("tiCai", tiCai);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current filters and reloads from page one.
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request. The error and failure paths undo this increment.
        pageNo++;
        getDate();
    }

    /**
     * Binds each TeamInfoDto row to a list item and recycles item views through a ViewHolder
     * stored in the view's tag.
     */
    private class MyListAdapter extends MyBaseAdapter<TeamInfoDto> {

        public MyListAdapter(Context c, List<TeamInfoDto> lists) {
            super(c, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.group_message_list_item, null);

                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.tv_recruitment_object = (TextView) convertView.findViewById(R.id.tv_recruitment_object);
                holder.tv_kaiji_date = (TextView) convertView.findViewById(R.id.tv_kaiji_date);
                holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                holder.tv_toudi = (TextView) convertView.findViewById(R.id.tv_toudi);
                holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
                convertView.setTag(holder);
            }
            // Without a picPath the placeholder is set explicitly, so a recycled view does not
            // keep the previous row's image.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                ImageLoader.getInstance().displayImage(lists.get(position).picPath, holder.iv_img, options);
            } else {
                holder.iv_img.setImageResource(R.mipmap.img_loading);
            }
            holder.tv_group_name.setText(lists.get(position).crewName);
            if (!TextUtils.isEmpty(lists.get(position).positionName)) {
                // Removes the two-character sequence of backslash and n from positionName before
                // showing it.
                holder.tv_recruitment_object.setText("招募职位：" + lists.get(position).positionName.replace("\\n", ""));
            } else {
                holder.tv_recruitment_object.setText("招募职位：");
            }

            holder.tv_kaiji_date.setText("开机时间：" + lists.get(position).shootStartDate + "  距今：" + teamInfoList.get(position).agoDays + "天");
            holder.tv_tel.setText("联系电话：" + lists.get(position).phoneNum);
            holder.tv_address.setText("联系地址：" + lists.get(position).contactAddress);
            holder.tv_date.setText("" + lists.get(position).createTime);
            holder.tv_toudi.setText("" + lists.get(position).resumeCount);
            holder.tv_collect.setText("" + lists.get(position).storeCount);
            // The row position is stored on ll_detail at every bind. A recycled view therefore
            // reports its current row when clicked.
            holder.ll_detail.setTag(position);
            final ViewHolder holder1 = holder;
            holder.ll_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position back from the tag and opens the detail screen with that
                    // row's teamId, storeCount and resumeCount, the counts sent as strings.
                    int p = Integer.parseInt(holder1.ll_detail.getTag().toString());
                    Intent intent = new Intent(GroupMessageListAct.this, GroupMessageDetailAct.class);
                    intent.putExtra("groupMessageId", teamInfoList.get(p).teamId);
                    intent.putExtra("storeCount", "" + teamInfoList.get(p).storeCount);
                    intent.putExtra("resumeCount", "" + teamInfoList.get(p).resumeCount);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the child views of one list item. tv_date is bound to the view with id tv_kemu and
     * shows createTime.
     */
    static class ViewHolder {
        ImageView iv_img;
        private TextView tv_group_name;
        private TextView tv_recruitment_object;
        private TextView tv_kaiji_date;
        private TextView tv_tel;
        private TextView tv_address;
        private TextView tv_date;
        private TextView tv_toudi;
        private TextView tv_collect;
        private LinearLayout ll_detail;
    }
}
