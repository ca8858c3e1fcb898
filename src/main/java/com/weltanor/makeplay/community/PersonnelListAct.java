/*
 * Shows a paged, pull-to-refresh list of people from the find-group endpoint, and opens a detail
 * screen for a tapped row or a filter screen from the action label. fillData reads teamId and
 * positionId from the launching intent and sends the first getDate request. After that, onRefresh,
 * onLoadMore and a filter event change pageNo or the filter fields and call getDate again. getDate
 * posts the current page and filters and merges the response into searchTeamList. Its onFinished
 * step binds that list to MyListAdapter and decides whether more pages may be loaded.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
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

public class PersonnelListAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;
    private XListView lv_personnel;
    private MyListAdapter myListAdapter;
    /**
     * Rows requested per page, sent as pageSize with every request.
     */
    private int pageSize = 10;
    /**
     * One-based page to request next. It is set to 1 on refresh or filter change, raised on
     * load-more, and lowered again if that later request fails.
     */
    private int pageNo = 1;
    /**
     * Total pages reported by the last successful response. It stays zero until then and is
     * compared with pageNo to decide whether load-more stays enabled.
     */
    private int pageCount = 0;
    private String likePositionName = "";
    /**
     * Sex filter is sent on every request, and "3" is the value restored when filters are reset.
     * The other filter strings are left out of the request while empty.
     */
    private String sex = "3";
    private String maxAge = "";
    private String minAge = "";
    /**
     * Both ids come from the launching intent and are added to the request only when non-empty.
     */
    private String teamId = "";
    private String positionId = "";
    /**
     * Rows shown by the adapter. Page 1 results replace the whole list, and later pages are
     * appended to it.
     */
    private List<FindGroupBean.searchTeamModel> searchTeamList = new ArrayList<FindGroupBean.searchTeamModel>();

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.personnel_list_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        lv_personnel = (XListView) findViewById(R.id.lv_personnel);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("精英列表");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("搜索");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        lv_personnel.setXListViewListener(this);
        lv_personnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted down by one before indexing, so the row at position 1
                // maps to searchTeamList element 0.
                int p = position - 1;
                Intent intent = new Intent(PersonnelListAct.this, PersonnelDetailAct.class);
                intent.putExtra("searchTeamId", searchTeamList.get(p).searchTeamId);
                intent.putExtra("aimUserId",searchTeamList.get(p).userId);
                startActivity(intent);
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Current filter values are passed so the filter screen starts from them; teamId
                // and positionId are not passed.
                Intent intent = new Intent(PersonnelListAct.this, FiltratePersonnelAct.class);
                intent.putExtra("likePositionName",likePositionName);
                intent.putExtra("sex",sex);
                intent.putExtra("maxAge",maxAge);
                intent.putExtra("minAge",minAge);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void fillData() {
        // getExtras() must be non-null here, so the activity has to be started with an intent
        // carrying extras. A missing key gives null, which getDate treats as no filter.
        teamId = getIntent().getExtras().getString("teamId");
        positionId = getIntent().getExtras().getString("positionId");
        getDate();
    }

    private void getDate() {
        // pageSize, pageNo and sex are always sent, while each optional filter is added only when
        // non-empty.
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
                // The response is parsed as BaseBean wrapping FindGroupBean, and its data is read
                // only when success is true.
                BaseBean<FindGroupBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FindGroupBean>>() {
                }.getType());
                if (baseBean.success) {
                    pageCount = baseBean.data.pageCount;
                    // A null or empty page leaves searchTeamList unchanged. Page 1 swaps in the
                    // returned list and later pages append, so two pages of 10 give 20 rows.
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
                // Undoing the increment from onLoadMore makes the next load-more ask for the same
                // page again. pageNo never drops below 1 here.
                if (pageNo > 1) {
                    pageNo--;
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error. With rows present, load-more is turned off
                // once pageNo reaches pageCount: pageNo 3 with pageCount 3 disables it, while
                // pageNo 2 keeps it on.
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

                // The adapter is built when the first request finishes and is afterwards handed
                // the current list, because page 1 assigns a new list object to searchTeamList.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(PersonnelListAct.this, searchTeamList);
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
     * Restarts from page 1 with new filters. actionCode 0 copies the event's filter values, and
     * any other code resets them to the field defaults; teamId and positionId are kept.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler replace the list instead of appending to
        // it.
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so getDate sends the next page; myonError rolls it back if the
        // request fails.
        pageNo++;
        getDate();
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
            // For an empty picPath, the code clears any pending Glide load on the recycled image
            // view before setting the default portrait, so an earlier row's image cannot arrive
            // later.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                Glide.with(PersonnelListAct.this).load(lists.get(position).picPath).
                        placeholder(R.mipmap.icon_myinfo_protrait)
                        .error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop().transform(new GlideRoundTransform(PersonnelListAct.this)).crossFade().into(viewHolder.iv_img);
            } else {
                Glide.clear(viewHolder.iv_img);
                viewHolder.iv_img.setImageResource(R.mipmap.icon_myinfo_protrait);
            }
            String sexStr = "男";
            // Only sex 0 shows the second label, and every other value shows the first.
            if (lists.get(position).sex == 0){
                sexStr = "女";
            }

            viewHolder.tv_p_info.setText(lists.get(position).realName + " "  + sexStr + "  " + lists.get(position).age);

            // The intention row is hidden when the stored join type equals
            // GroupMessageRecruitmentFg. When nothing is stored, the default CommunityFg keeps it
            // visible.
            if ("GroupMessageRecruitmentFg".equals(SharedPreferencesUtils.getString(PersonnelListAct.this,SharedPreferencesUtils.joinType,"CommunityFg"))){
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
     * Holds a row's views so recycled convertViews skip findViewById. It is stored as the view tag
     * when the row is inflated.
     */
    static class ViewHolder {
        ImageView iv_img;
        TextView tv_p_info, tv_yixiang, tv_jingli, tv_date;
        LinearLayout ll_yixiang;
    }
}
