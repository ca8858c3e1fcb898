/*
 * Shows the current user's published group messages as a paged pull-to-refresh list, and lets each
 * row be deleted or opened for editing. Paging state (pageNo, pageCount, teamInfoList) is shared
 * by getDate, the refresh and load-more callbacks, the event handler and deleteGroupMessage. Each
 * of these sets pageNo first and then calls getDate. getDate's onFinished then sets the footer
 * state and hands teamInfoList to the adapter. Deleting goes through a confirmation dialog,
 * removes the row locally on success, and posts CommunityFgEvent.
 */
package com.weltanor.makeplay.userAct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessageBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyInfoGroupMessageInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyGroupMessageListFg extends BaseFragment implements XListView.IXListViewListener {

    private View mView;
    private XListView lv_group_message;

    private MyListAdapter myListAdapter;

    private DisplayImageOptions options;

    /**
     * Page size sent to the server; pageCount comes back with each response and bounds how far
     * load-more may go.
     */
    private int pagesize = 10;
    private int pageNo = 1; //默认从第一页开始
    private int pageCount = 0;//总页数
    private List<GroupMessageBean.TeamInfoDto> teamInfoList = new ArrayList<>();

    private String deleteId;
    private HintDialog hd;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_my_group_message_list, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_group_message = (XListView) mView.findViewById(R.id.lv_group_message);

        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_loading).showImageForEmptyUri(R.mipmap.img_loading)
                .showImageOnFail(R.mipmap.img_loading).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        setListener();
        fillData();
    }

    private void setListener() {
        lv_group_message.setXListViewListener(this);
    }

    private void fillData() {
       getDate();
    }

    /**
     * Fetches page pageNo for currentUserId, so callers must set pageNo before calling it: 1 to
     * reload, pageNo + 1 to append.
     */
    public void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.get_group_message_list);
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("createUser", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<GroupMessageBean> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<GroupMessageBean>>() {
                }.getType());
                if (bb.success) {
                    // pageCount is updated only on a successful response; a failed response leaves
                    // the old list and page count in place.
                    pageCount = bb.data.pageCount;
                    if (pageNo == 1 && (bb.data.teamInfoList == null || bb.data.teamInfoList.isEmpty())) {
                        teamInfoList = new ArrayList<>();
                    }
                    // An empty or missing later page leaves teamInfoList unchanged, so the items
                    // already shown stay on screen; an empty page 1 clears it above.
                    if (bb.data.teamInfoList != null && bb.data.teamInfoList.size() > 0) {
                        if (pageNo == 1) {
                            // Page 1 replaces the list reference itself, so onFinished must pass
                            // the new list to the adapter through setLists.
                            teamInfoList = bb.data.teamInfoList;
                        } else {
                            teamInfoList.addAll(bb.data.teamInfoList);
                        }
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed load-more goes back one page so the same page is asked for again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the footer and adapter are
                // synced on every path. Example: with pageCount 3 and pageNo 3 the second branch
                // hides load-more; with pageNo 2 the third branch keeps it available.
                if (teamInfoList.size() <= 0) {//没有数据的时候
                    lv_group_message.stopLoadMore("暂无发布记录");
                } else if (pageNo >= pageCount) {//当页码达到
                    lv_group_message.stopLoadMore("");
                    lv_group_message.setPullRefreshEnable(true);
                    lv_group_message.setPullLoadEnable(false);//当超过页数的时隐藏加载更多
                } else {
                    lv_group_message.stopLoadMore("");
                    lv_group_message.setPullRefreshEnable(true);
                    lv_group_message.setPullLoadEnable(true);//重置为可加载更多
                }
                // The adapter is created on the first finished request and only fed the current
                // list afterwards.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), teamInfoList);
                    lv_group_message.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(teamInfoList);
                }
                // Both indicators are stopped regardless of which gesture started the request.
                lv_group_message.stopRefresh();
                lv_group_message.stopLoadMore();
                lv_group_message.setRefreshTime("刚刚");
            }
        });
    }


    /**
     * EventBus delivers MyInfoGroupMessageInfoEvent here on the main thread once registerEvent has
     * run; it reloads from page 1.
     */
    public void onEventMainThread(MyInfoGroupMessageInfoEvent sc) {
        pageNo = 1;
        getDate();
    }


    // 注册事件
    @Override
    protected void registerEvent() {
        // Must stay paired with unRegisterEvent so the bus stops holding and calling this
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRefresh() {
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Example: from page 2 this requests page 3; if that request fails, myonError brings
        // pageNo back to 2.
        pageNo++;
        getDate();
    }


    /**
     * Binds teamInfoList rows using the view-holder pattern, so row views are recycled and every
     * field must be reset on each call.
     */
    private class MyListAdapter extends MyBaseAdapter<GroupMessageBean.TeamInfoDto> {
        public MyListAdapter(Context c, List<GroupMessageBean.TeamInfoDto> lists) {
            super(c, lists);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
                convertView.setTag(holder);
            }
            // On recycled rows, an empty picPath cancels any image load still pending for this
            // ImageView, so another row's picture cannot land here, and then shows the
            // placeholder.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                ImageLoader.getInstance().displayImage(lists.get(position).picPath, holder.iv_img, options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.img_loading);
            }
            holder.tv_group_name.setText(lists.get(position).crewName);
            if (!TextUtils.isEmpty(lists.get(position).positionName)) {
                // The Java literal "\\n" is a backslash followed by n, so this strips that
                // two-character text, not real line breaks.
                holder.tv_recruitment_object.setText("招募职位：" + lists.get(position).positionName.replace("\\n", ""));
            } else {
                holder.tv_recruitment_object.setText("招募职位：");
            }
            holder.tv_kaiji_date.setText("开机时间：" + lists.get(position).shootStartDate + "  距今："  + lists.get(position).agoDays + "天");
            holder.tv_tel.setText("联系电话：" + lists.get(position).phoneNum);
            holder.tv_address.setText("联系地址：" + lists.get(position).contactAddress);
            holder.tv_date.setText("发布时间：" + lists.get(position).createTime);
            holder.tv_toudi.setText("" + lists.get(position).resumeCount);
            holder.tv_collect.setText("" + lists.get(position).storeCount);
            // The teamId is stored on the view and read back on click, so a recycled row deletes
            // the item it currently shows.
            holder.iv_delete.setTag(lists.get(position).teamId);
            final ViewHolder finalHolder = holder;
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteId is a field because the dialog's confirm callback, built only once,
                    // reads it later in deleteGroupMessage.
                    deleteId = finalHolder.iv_delete.getTag().toString();
                    // One dialog is created and reused for every row; its listener never changes,
                    // and the row to delete is chosen only through deleteId.
                    if (hd == null) {
                        hd = new HintDialog(getActivity(), "你确定要删除组讯吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hd.dismiss();
                                deleteGroupMessage();
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    } else {
                        hd.show();
                    }
                }
            });
            holder.ll_detail.setTag(position);
            holder.ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras here ("source" = "up", "resumeCount", "groupMessageId") are the
                    // keys MyinfGroupMessageDetailAct.fillData reads to enter edit mode.
                    final int p = Integer.parseInt(finalHolder.ll_detail.getTag().toString());
                    Intent intent = new Intent(getActivity(), MyinfGroupMessageDetailAct.class);
                    intent.putExtra("source", "up");
                    intent.putExtra("resumeCount", "" + lists.get(p).resumeCount);
                    intent.putExtra("groupMessageId", lists.get(p).teamId);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_group_name;
        TextView tv_recruitment_object;
        TextView tv_tel;
        TextView tv_address;
        /**
         * tv_date is found under the tv_kemu id and shows the publish time.
         */
        TextView tv_date;
        TextView tv_toudi;
        TextView tv_collect;
        TextView tv_kaiji_date;
        ImageView iv_img;
        ImageView iv_delete;
        LinearLayout ll_detail;
    }

    /**
     * Sends deleteId and the user id; it is reached only from a row's dialog, so myListAdapter
     * already exists when success refreshes it.
     */
    private void deleteGroupMessage(){
        RequestParams params = new RequestParams(AppRequestUrl.delete_group_message);
        params.addBodyParameter("teamId", deleteId);
        params.addBodyParameter("createUser", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bb.success) {
                    for (int i = 0; i < teamInfoList.size(); i++) {
                        // Removal matches by teamId rather than by position, since the list may
                        // have been reloaded since the row was tapped.
                        if (deleteId.equals(teamInfoList.get(i).teamId)) {
                            teamInfoList.remove(i);
                        }
                    }
                    myListAdapter.setLists(teamInfoList);
                    // CommunityFgEvent tells any other subscriber on the default bus that the
                    // published set changed.
                    CommunityFgEvent ce = new CommunityFgEvent();
                    EventBus.getDefault().post(ce);
                    MyToastUtil.showToast(getActivity(), "删除成功");
                } else {
                    MyToastUtil.showToast(getActivity(), bb.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // In xUtils, isOnCallback is true when the error was thrown inside the success
                // callback, so the network toast appears only for request failures.
                if (!isOnCallback) {
                    MyToastUtil.showToast(getActivity(), "网络异常请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
