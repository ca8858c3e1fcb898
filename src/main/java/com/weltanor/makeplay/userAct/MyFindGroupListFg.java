/*
 * Shows the group-search posts of the user in currentUserId as a paged pull-to-refresh list and
 * lets each one be deleted. onViewCreated binds the list and requests page 1. onRefresh and
 * onLoadMore set pageNo and call getDate: its success handler replaces or extends searchTeamList,
 * and its finish handler sets the footer state and binds the adapter. Tapping a row's delete icon
 * stores that row's id in deleteId and shows a shared confirm dialog. Confirming posts the delete,
 * removes the matching rows and posts an event on the EventBus.
 */
package com.weltanor.makeplay.userAct;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FindGroupBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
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

/**
 * 我发布的寻组信息
 *
 */
public class MyFindGroupListFg extends BaseFragment implements XListView.IXListViewListener {

    private View mView;
    /**
     * Paging state shared by getDate and its callbacks. pageNo is the page to request and starts
     * at 1. pageCount is the total from the last successful reply and stays 0 until one arrives.
     */
    private int pagesize = 10;
    private int pageNo = 1;
    private int pageCount = 0;
    private XListView lv_personnel;


    /**
     * Built once in onViewCreated and used by the adapter for every avatar.
     */
    private DisplayImageOptions options;
    private MyListAdapter myListAdapter;


    /**
     * Rows behind the adapter. A page-1 reply swaps in the server's own list object, so onFinished
     * passes the current reference to the adapter again.
     */
    private List<FindGroupBean.searchTeamModel> searchTeamList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_my_find_group_list, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_personnel = (XListView) mView.findViewById(R.id.lv_personnel);

        // Avatars show the portrait icon while loading, for an empty URI and on failure. They are
        // cached in memory and on disk and drawn with a 50-pixel corner radius.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_myinfo_protrait)
                .showImageForEmptyUri(R.mipmap.icon_myinfo_protrait)
                .showImageOnFail(R.mipmap.icon_myinfo_protrait).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(50)).build();
        setListener();
        fillData();

    }

    private void setListener() {
        lv_personnel.setXListViewListener(this);
    }

    private void fillData()
    {
        getDate();
    }

    /**
     * 获取寻组信息
     */
    private void getDate() {
        // Sends whatever page number is in pageNo when called, so onRefresh and onLoadMore set it
        // before calling.
        RequestParams params = new RequestParams(AppRequestUrl.get_find_group_list);
        params.addBodyParameter("pagesize", "" + pagesize);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("userId", currentUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed load-more goes back one page so the same page is asked for again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onFinished() {


                // Picks one of three footer states. With no rows, the empty notice shows. On the
                // last page, for example pageNo 3 of pageCount 3, load-more is turned off.
                // Otherwise both gestures stay on. pageCount is still 0 if no request has
                // succeeded, so any rows shown then count as the last page.
                if (searchTeamList.size() <= 0)
                {
                    lv_personnel.stopLoadMore("暂无发布寻组信息");

                }else if (pageNo >= pageCount) {
                    lv_personnel.stopLoadMore("");
                    lv_personnel.setPullRefreshEnable(true);
                    lv_personnel.setPullLoadEnable(false);
                } else {
                    lv_personnel.stopLoadMore("");
                    lv_personnel.setPullRefreshEnable(true);
                    lv_personnel.setPullLoadEnable(true);
                }

                // The adapter is created on the first finish only. Later finishes give it the list
                // again because the reference may have changed.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), searchTeamList);
                    lv_personnel.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(searchTeamList);
                }

                // Header and footer are both reset, whichever gesture started the request.
                lv_personnel.stopRefresh();
                lv_personnel.stopLoadMore();
                lv_personnel.setRefreshTime("刚刚");

            }

            @Override
            public void myonSuccess(String result) {

                // Reads the reply into a BaseBean whose data holds pageCount and searchTeamList.
                BaseBean<FindGroupBean> bb = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<FindGroupBean>>() {
                        }.getType());

                // pageCount is taken only from a successful response. A later page with no items
                // leaves the list unchanged; an empty page 1 clears it.
                if (bb.success) {
                    pageCount = bb.data.pageCount;
                    if (pageNo == 1 && (bb.data.searchTeamList == null || bb.data.searchTeamList.isEmpty())) {
                        searchTeamList = new ArrayList<>();
                    }

                    if (bb.data.searchTeamList != null && bb.data.searchTeamList.size() > 0) {
                        if (pageNo == 1) {
                            searchTeamList = bb.data.searchTeamList;
                        } else {
                            searchTeamList.addAll(bb.data.searchTeamList);
                        }
                    }
                }

            }

        });
    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void unRegisterEvent() {

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes myonSuccess replace the list rather than append to it.
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request. myonError steps back if the request fails.
        pageNo++;
        getDate();
    }

    /**
     * listview适配器
     *
     *
     */
    private class MyListAdapter extends MyBaseAdapter<FindGroupBean.searchTeamModel> {

        public MyListAdapter(Context context,
                             List<FindGroupBean.searchTeamModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled. A reused view already carries its holder in the tag, and a
            // new one is inflated and tagged once.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.personnel_list_item, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.tv_p_info = (TextView) convertView.findViewById(R.id.tv_p_info);
                holder.tv_yixiang = (TextView) convertView.findViewById(R.id.tv_yixiang);
                holder.tv_jingli = (TextView) convertView.findViewById(R.id.tv_jingli);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            }

            // With no picture path, any pending load from the view's earlier row is cancelled
            // first, so it cannot overwrite the default icon.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                ImageLoader.getInstance().displayImage(lists.get(position).picPath, holder.iv_img,
                        options);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.icon_myinfo_protrait);
            }

            String sex = null;
            // Only "0" maps to female. Any other value, null included, shows male.
            if("0".equals(lists.get(position).sex)) {
                sex = "女";
            }else {
                sex = "男";
            }

            holder.tv_p_info.setText(lists.get(position).realName + " " + sex +"  "+lists.get(position).age);
            holder.tv_yixiang.setText(lists.get(position).likePositionName);
            holder.tv_jingli.setText(lists.get(position).workExperience);

            holder.tv_date.setText(lists.get(position).createTime);

            holder.iv_delete.setVisibility(View.VISIBLE);
            // The row's id rides on the icon's tag and is read at tap time. A recycled view
            // therefore reports the item it currently shows.
            holder.iv_delete.setTag(lists.get(position).searchTeamId);
            final ViewHolder itemHolder = holder;
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored in a fragment field because the dialog's confirm handler reads it
                    // later, not at tap time.
                    deleteId = itemHolder.iv_delete.getTag().toString();

                    // The dialog and its listener are made on the first tap and reused. Confirm
                    // deletes whatever id the most recent tap stored.
                    if (hd == null) {
                        hd = new HintDialog(getActivity(), "你确定要删除寻组信息吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {

                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hd.dismiss();
                                deleteFindTeamInfo();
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
            return convertView;
        }
    }

    /**
     * listview布局
     *
     *
     */
    static class ViewHolder {

        ImageView iv_img;
        TextView tv_p_info;
        TextView tv_yixiang;
        TextView tv_jingli;
        TextView tv_date;
        ImageView iv_delete;
    }

    /**
     * deleteId carries the tapped id from the click handler to deleteFindTeamInfo. hd is the one
     * shared confirm dialog.
     */
    private String deleteId;
    private HintDialog hd;

    /**
     * Posts the current user as creator together with deleteId. On success, the rows with that id
     * are taken out of the local list, so no reload is needed.
     */
    private void deleteFindTeamInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteFindTeamInfo);
        params.addBodyParameter("createUser", currentUserId);
        params.addBodyParameter("searchTeamId", deleteId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The network toast appears only for failures not raised inside a callback.
                if (!isOnCallback) {
                    MyToastUtil.showToast(getActivity(), "网络异常请检查网络");
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void myonSuccess(String result) {

                BaseBean<Object> ob = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<Object>>() {
                        }.getType());

                // Nothing changes locally unless the reply parses and reports success.
                if (ob != null && ob.success) {

                    // Compares each row's searchTeamId with deleteId and removes the rows that
                    // match.
                    for (int i = 0; i < searchTeamList.size(); i++) {

                        if (deleteId.equals(searchTeamList.get(i).searchTeamId)) {

                            searchTeamList.remove(i);
                        }

                    }

                    // Rebinds the list so the removed row disappears from the view.
                    myListAdapter.setLists(searchTeamList);

                    // Posts a CommunityFgEvent on the default EventBus so its subscribers learn a
                    // post was deleted.
                    CommunityFgEvent ce = new CommunityFgEvent();
                    EventBus.getDefault().post(ce);

                    MyToastUtil.showToast(getActivity(), "删除成功");

                }
            }

        });

    }

}
