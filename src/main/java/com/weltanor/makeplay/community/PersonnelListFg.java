/*
 * Fragment that loads find-group results page by page, shows them through MyListAdapter, and opens
 * detail or filter screens, matching the activity list. initView inflates the layout and then
 * calls setListener and fillData itself, so the list and search label exist before either runs.
 * teamId and positionId can be set through getInstance, but fillData overwrites both from the host
 * activity's intent whenever that intent has extras. In getDate, page 1 replaces searchTeamList,
 * later pages append, and a failed later page rolls pageNo back.
 */
package com.weltanor.makeplay.community;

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
import com.weltanor.makeplay.bean.eventbus.FiltratePersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.GlideRoundTransform;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PersonnelListFg extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View mView;
    private TextView tv_search;
    private XListView lv_personnel;
    private MyListAdapter myListAdapter;
    /**
     * Rows per page, sent with every request.
     */
    private int pageSize = 10;
    /**
     * One-based page to request. Refresh and filter events reset it to 1, load-more raises it, and
     * a failed later page lowers it again.
     */
    private int pageNo = 1;
    /**
     * Page total from the last successful response, zero before any response.
     */
    private int pageCount = 0;
    private String likePositionName = "";
    /**
     * Sex is always sent, and "3" is the reset value. Empty filter strings are left out of the
     * request.
     */
    private String sex = "3";
    private String maxAge = "";
    private String minAge = "";
    private String teamId = "";
    private String positionId = "";
    /**
     * Current rows: page 1 replaces the list object, and later pages append to it.
     */
    private List<FindGroupBean.searchTeamModel> searchTeamList = new ArrayList<FindGroupBean.searchTeamModel>();

    /**
     * Stores the team and position ids on this instance and returns nothing. It must be called
     * before initView, because fillData sends the first request with the ids set at that moment.
     */
    public  void getInstance(String teamid,String positioid){
        this.teamId = teamid;
        this.positionId = positioid;
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_personnel_list, null);
        tv_search = (TextView) mView.findViewById(R.id.tv_search);
        lv_personnel = (XListView) mView.findViewById(R.id.lv_personnel);
        // Listeners are attached before fillData starts the request, so the refresh and load-more
        // callbacks are in place when it finishes.
        setListener();
        fillData();
        return mView;
    }

    protected void setListener() {

        lv_personnel.setXListViewListener(this);
        lv_personnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one before indexing, so position 1 reads searchTeamList
                // element 0.
                int p = position - 1;
                Intent intent = new Intent(getActivity(), PersonnelDetailAct.class);
                intent.putExtra("searchTeamId", searchTeamList.get(p).searchTeamId);
                intent.putExtra("aimUserId",searchTeamList.get(p).userId);
                startActivity(intent);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter screen receives the current filter values but not the team or
                // position ids.
                Intent intent = new Intent(getActivity(), FiltratePersonnelAct.class);
                intent.putExtra("likePositionName",likePositionName);
                intent.putExtra("sex",sex);
                intent.putExtra("maxAge",maxAge);
                intent.putExtra("minAge",minAge);
                startActivity(intent);
            }
        });

    }

    protected void fillData() {
        // Ids are replaced only when the host intent has extras. A missing key inside those extras
        // yields null, which getDate treats as no filter.
        if (getActivity().getIntent().getExtras()!= null) {
            teamId = getActivity().getIntent().getExtras().getString("teamId");
            positionId = getActivity().getIntent().getExtras().getString("positionId");
        }
        getDate();
    }

    private void getDate() {
        // Optional filters are added only when non-empty; pageSize, pageNo and sex are always
        // posted.
        RequestParams params = new RequestParams(AppRequestUrl.get_find_group_list);
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        if (!TextUtils.isEmpty(teamId)) {
            params.addBodyParameter("teamId", teamId);
        }
        if (!TextUtils.isEmpty(positionId)) {
            params.addBodyParameter("positionId", positionId);
        }
        if (!TextUtils.isEmpty(likePositionName)) {
            params.addBodyParameter("likePositionName", likePositionName);
        }
        if (!TextUtils.isEmpty(maxAge)) {
            params.addBodyParameter("maxAge", maxAge);
        }

        if (!TextUtils.isEmpty(minAge)) {
            params.addBodyParameter("minAge", minAge);
        }
        params.addBodyParameter("sex", sex);
        HttpHelper.requestByPost(params, new MyhttpCallback() {


            @Override
            public void myonSuccess(String result) {
                // Data fields are read only when the parsed response reports success.
                BaseBean<FindGroupBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FindGroupBean>>() {
                }.getType());
                if (baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    // An empty or null page leaves the list as it was. With pageSize 10, page 1
                    // gives 10 rows and page 2 appends up to 10 more.
                    if (baseBean.data.searchTeamList != null && baseBean.data.searchTeamList.size() > 0) {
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
                // Rolling back means a retried load-more requests the page that failed, and page 1
                // is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error. An empty list shows the no-data text; otherwise,
                // pageNo 5 with pageCount 5 disables load-more, while pageNo 4 keeps it enabled.
                if (searchTeamList.size() <= 0) {
                    lv_personnel.stopLoadMore("暂无寻组信息");
                } else {
                    if (pageNo >= pageCount) {
                        lv_personnel.stopLoadMore("");
                        lv_personnel.setPullRefreshEnable(true);
                        lv_personnel.setPullLoadEnable(false);
                    } else {
                        lv_personnel.stopLoadMore("");
                        lv_personnel.setPullRefreshEnable(true);
                        lv_personnel.setPullLoadEnable(true);
                    }
                }

                if (myListAdapter == null) {
                    // The adapter is built once with the host activity as context and later
                    // receives the current list, since page 1 swaps in a new list object.
                    myListAdapter = new MyListAdapter(getActivity(), searchTeamList);
                    lv_personnel.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(searchTeamList);
                }
                lv_personnel.stopRefresh();
                lv_personnel.stopLoadMore();
                lv_personnel.setRefreshTime("刚刚");
            }
        });
    }
    /**
     * Resets paging and either applies the event's filters (actionCode 0) or restores the defaults
     * for any other code, then reloads. The team and position ids stay unchanged.
     */
    public  void onEventMainThread(FiltratePersonnelEvent event){
        pageNo = 1;
        searchTeamList.clear();
        if (event.actionCode == 0){
            likePositionName =event.likePositionName ;
            minAge = event.minAge;
            maxAge = event.maxAge;
            sex = event.sex;
        }else {
            likePositionName = "";
            sex = "3";
            maxAge = "";
            minAge = "";
        }

        getDate();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next success replace the list rather than append to it.
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so getDate asks for the following page; myonError lowers it on
        // failure.
        pageNo++;
        getDate();
    }

    /**
     * The search label uses its own listener from setListener, so this handler does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private class MyListAdapter extends MyBaseAdapter<FindGroupBean.searchTeamModel> {

        public MyListAdapter(Context context, List<FindGroupBean.searchTeamModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.personnel_list_item, null);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.tv_p_info = (TextView) convertView.findViewById(R.id.tv_p_info);
                viewHolder.tv_yixiang = (TextView) convertView.findViewById(R.id.tv_yixiang);
                viewHolder.tv_jingli = (TextView) convertView.findViewById(R.id.tv_jingli);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.ll_yixiang = (LinearLayout)convertView.findViewById(R.id.ll_yixiang);
                convertView.setTag(viewHolder);
            }
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                // Glide is bound to the fragment, so loads follow its lifecycle. Empty picPath
                // values show the default portrait.
                Glide.with(PersonnelListFg.this).load(lists.get(position).picPath).
                        placeholder(R.mipmap.icon_myinfo_protrait)
                        .error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop().transform(new GlideRoundTransform(getActivity())).crossFade().into(viewHolder.iv_img);
            } else {
                // Clearing cancels any earlier load on the recycled image view before the default
                // portrait is set.
                Glide.clear(viewHolder.iv_img);
                viewHolder.iv_img.setImageResource(R.mipmap.icon_myinfo_protrait);
            }
            String sexStr = "男";
            // Only sex 0 selects the second label; every other value shows the first.
            if (lists.get(position).sex == 0){
                sexStr = "女";
            }
            viewHolder.tv_p_info.setText(lists.get(position).realName + " "  + sexStr + "  " + lists.get(position).age);

            // The intention row is hidden when the stored join type is GroupMessageRecruitmentFg.
            // The default CommunityFg, used when nothing is stored, keeps the row visible.
            if ("GroupMessageRecruitmentFg".equals(SharedPreferencesUtils.getString(getActivity(),SharedPreferencesUtils.joinType,"CommunityFg"))){
                viewHolder.ll_yixiang.setVisibility(View.GONE);
            }else {
                viewHolder.ll_yixiang.setVisibility(View.VISIBLE);
                viewHolder.tv_yixiang.setText(lists.get(position).likePositionName);
            }
            viewHolder.tv_jingli.setText(lists.get(position).workExperience);
            viewHolder.tv_date.setText(lists.get(position).createTime);
            return convertView;
        }
    }

    /**
     * Caches a row's views and is kept as the convertView tag, so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView iv_img;
        TextView tv_p_info, tv_yixiang, tv_jingli, tv_date;
        LinearLayout ll_yixiang;
    }
}
