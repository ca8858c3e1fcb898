/*
 * Shows the current user's own team-search posts as a paged, pull-to-refresh list, loaded ten at a
 * time from the server. initView shows the loading panel, and onViewCreated then wires the
 * listeners and starts the first getData call. Each reply goes through myonSuccess or myonError
 * and then into onFinished, which sets the list footer and hands searchTeamList to the adapter.
 * The fields pageNo, pageCount, loadNum and searchTeamList are shared by these callbacks, by
 * onRefresh and onLoadMore, by the reload button and by the event handler. Tapping a row opens
 * FindPositionAct with that post's position, dates and id.
 */
package com.weltanor.makeplay.myPublish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FindGroupBean;
import com.weltanor.makeplay.bean.eventbus.FindGroupListFgEvent;
import com.weltanor.makeplay.community.FindPositionAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.GlideRoundTransform;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 我的寻组
 */
public class FindGroupListFg extends BaseFragment implements XListView.IXListViewListener {
    private View mView;
    private XListView lv_personnel;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private MyListAdapter myListAdapter;
    /**
     * Sent with every request as the page size.
     */
    private int pageSize = 10;
    /**
     * One-based page to request. onLoadMore raises it before the request, and myonError lowers it
     * again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Total pages from the last successful reply. It stays 0 until then, so pageNo < pageCount is
     * false and load-more stays off.
     */
    private int pageCount = 0;
    /**
     * Rows in display order. Page one replaces this reference rather than filling it, so the
     * adapter must be handed the current reference after each load.
     */
    private List<FindGroupBean.searchTeamModel> searchTeamList = new ArrayList<>();

    /**
     * Counts finished requests since the last initView or reload tap. Only while it is 0 does a
     * failure switch to the reload panel.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_my_find_group_list, null);
        loadNum = 0;
        // Besides showing the loading panel, the first call looks up tv_reload. setListener in
        // onViewCreated depends on that lookup having run.
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_personnel = (XListView) mView.findViewById(R.id.lv_personnel);
        setListener();
        fillData();
    }

    /**
     * Event handler: it restarts from page one with an empty list, so the reply rebuilds the rows
     * from scratch.
     */
    public void onEventMainThread(FindGroupListFgEvent event) {
        pageNo = 1;
        searchTeamList.clear();
        getData();
    }

    private void setListener() {
        lv_personnel.setXListViewListener(this);
        lv_personnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so shift the position by one
                position--;
                // A wrapping adapter that holds header and footer views reports an id of -1 for
                // those rows, so taps on the header or the load-more footer stop here.
                if (id < 0) {
                    return;
                }

                Intent intent = new Intent(getActivity(), FindPositionAct.class);
                intent.putExtra("action", "up");
                intent.putExtra("dutyIds", searchTeamList.get(position).likePositionId);
                intent.putExtra("duty", searchTeamList.get(position).likePositionName);
                intent.putExtra("currentStarDate", searchTeamList.get(position).currentStartDate);
                intent.putExtra("currentEndDate", searchTeamList.get(position).currentEndDate);
                intent.putExtra("searchTeamId", searchTeamList.get(position).searchTeamId);
                startActivity(intent);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    private void fillData() {
        getData();
    }

    private void getData() {
        // POSTs the page size, the page number and currentUserId, which comes from BaseFragment.
        RequestParams params = new RequestParams(AppRequestUrl.get_find_group_list);
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("pageNo", "" + pageNo);
        params.addBodyParameter("createUser", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown for any reply that arrives, even one whose success
                // flag is false.
                setShowPageLaoyout(1);
                BaseBean<FindGroupBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FindGroupBean>>() {
                }.getType());
                // When success is false, the list and pageCount keep their old values, and
                // onFinished still redraws from them.
                if (baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    if (pageNo == 1 && (baseBean.data.searchTeamList == null || baseBean.data.searchTeamList.isEmpty())) {
                        searchTeamList = new ArrayList<>();
                    }
                    if (baseBean.data.searchTeamList != null && baseBean.data.searchTeamList.size() > 0) {
                        // Page one replaces the list reference instead of clearing it, so
                        // onFinished must pass the new list to the adapter. Later pages are
                        // appended. A missing or empty later page leaves the list as it was; an
                        // empty page one clears it.
                        if (pageNo == 1) {
                            searchTeamList = baseBean.data.searchTeamList;
                        } else {
                            searchTeamList.addAll(baseBean.data.searchTeamList);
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
                // Only a failure before any request has finished swaps in the reload panel, and
                // only for an HttpException or when isOnCallback is false. Later failures keep the
                // rows on screen.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                loadNum++;
                // Example: with pageCount 3, after page 2 the footer still offers load-more. After
                // page 3, load-more is disabled while pull-to-refresh stays on. An empty list
                // shows the no-data text instead.
                if (searchTeamList.size() <= 0) {
                    lv_personnel.stopLoadMore("暂无寻组数据");
                } else if (pageNo < pageCount) {
                    lv_personnel.stopLoadMore("");
                    lv_personnel.setPullRefreshEnable(true);
                    lv_personnel.setPullLoadEnable(true);
                } else {
                    lv_personnel.stopLoadMore("");
                    lv_personnel.setPullRefreshEnable(true);
                    lv_personnel.setPullLoadEnable(false);
                }

                // The adapter is created on the first finished request. After that, setLists
                // passes whichever list object searchTeamList now points to.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), searchTeamList);
                    lv_personnel.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(searchTeamList);
                }
                // Both the refresh and load-more indicators are stopped, whichever gesture started
                // this request.
                lv_personnel.stopRefresh();
                lv_personnel.stopLoadMore();
                lv_personnel.setRefreshTime("刚刚");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page one replaces the list on success, so the rows need no clearing here.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; a failed request lowers it again in myonError.
        pageNo++;
        getData();
    }

    /**
     * 0 shows the loading panel, 1 the content and 2 the reload panel. Any other value changes
     * nothing.
     */
    private void setShowPageLaoyout(int currentLoadState) {
        // The panel views are looked up once, on the first call from initView, and reused after
        // that.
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

    private class MyListAdapter extends MyBaseAdapter<FindGroupBean.searchTeamModel> {
        public MyListAdapter(Context context, List<FindGroupBean.searchTeamModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the view's tag, which avoids repeated
            // findViewById calls.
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

                convertView.setTag(holder);
            }

            // Rows without picPath make no Glide load and show the default portrait.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                Glide.with(getActivity()).load(lists.get(position).picPath).placeholder(R.mipmap.icon_myinfo_protrait).error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop().transform(new GlideRoundTransform(getActivity())).crossFade().into(holder.iv_img);
            } else {
                // Clearing cancels any Glide load still pending from the row this view showed
                // before, so an older image cannot land on top of the default portrait.
                Glide.clear(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.icon_myinfo_protrait);
            }
            String strSex = "女";
            // The sex value is compared as text: "0" shows 女, and any other value, such as 1,
            // shows 男.
            if ("0".equals(String.valueOf(lists.get(position).sex))) {
                strSex = "女";
            } else {
                strSex = "男";
            }
            // For example, a row might read "name 男  28", with one space before the sex and two
            // before the age.
            holder.tv_p_info.setText(lists.get(position).realName + " " + strSex + "  " + lists.get(position).age);
            holder.tv_yixiang.setText(lists.get(position).likePositionName);
            holder.tv_jingli.setText(lists.get(position).workExperience);
            holder.tv_date.setText(lists.get(position).createTime);
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_p_info;
        TextView tv_yixiang;
        TextView tv_jingli;
        TextView tv_date;
    }
}
