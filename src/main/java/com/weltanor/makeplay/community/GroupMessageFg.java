/*
 * Shows a paged, filterable list of crew recruitment posts fetched from the server in a
 * pull-to-refresh XListView. initView wires the views and starts the first request. getDate posts
 * the page number, the page size and any non-empty filters. Its callback merges the returned items
 * into teamInfoList, and onFinished sets the list's refresh and load-more state and hands the list
 * to the adapter. onRefresh and filter events reset pageNo to 1, onLoadMore advances it, and each
 * failure path steps it back so that page can be asked for again.
 */
package com.weltanor.makeplay.community;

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
import com.weltanor.makeplay.bean.eventbus.FiltrateGroupMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功能：组讯Fragment
 */

public class GroupMessageFg extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener{
    private View mView;

    private XListView lv_group_message;
    private TextView tv_search;
    private MyListAdapter myListAdapter;

    /**
     * Paging state shared by every request: pageNo counts from 1, and pageCount comes from the
     * last successful response; onFinished compares the two to decide whether load-more stays
     * available.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private int pageCount = 0;

    /**
     * Backing list for the adapter; page 1 replaces it with the server's list object, and later
     * pages append to it.
     */
    private List<GroupMessageBean.TeamInfoDto> teamInfoList = new ArrayList<>();

    /**
     * Current filter values, where an empty string means the filter is not sent; they are handed
     * to the filter screen and overwritten by filter events.
     */
    private String crewType = ""
            ,kaijiTime = ""
            ,fabuTime = ""
            ,tiCai = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.group_message_list_layout, null);
        tv_search = mView.findViewById(R.id.tv_search);

        lv_group_message = mView.findViewById(R.id.lv_group_message);

        setListener();
        fillData();
        return mView;
    }

    protected void setListener() {
        lv_group_message.setXListViewListener(this);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the active filters so the filter screen can start from the current
                // selection.
                Intent intent = new Intent(getActivity(), FiltrateGroupMessageAct.class);
                intent.putExtra("crewType",crewType);
                intent.putExtra("kaijiTime",kaijiTime);
                intent.putExtra("fabuTime",fabuTime);
                intent.putExtra("tiCai",tiCai);
                startActivity(intent);
            }
        });
    }

    protected void fillData() {
        getDate();
    }

    /**
     * actionCode 0 applies the four new filters and empties the list; any other code clears all
     * four filters; either way the list reloads from page 1.
     */
    public void onEventMainThread(FiltrateGroupMessageEvent filtrateEvent) {
        pageNo = 1 ;
        if(filtrateEvent.actionCode == 0){//筛选
            crewType = filtrateEvent.crewType;
            kaijiTime = filtrateEvent.kaijiTime;
            fabuTime = filtrateEvent.fabuTime;
            tiCai = filtrateEvent.tiCai;
            teamInfoList.clear();
        }else {
            crewType = "";
            kaijiTime = "";
            fabuTime = "";
            tiCai = "";
        }
        getDate();
    }

    /**
     * 获取组讯列表
     */
  public void getDate(){
      // Only non-empty filters are added, each under the server's parameter name: kaijiTime as
      // shootStartType, fabuTime as createTimeType and tiCai as subject.
      RequestParams params = new RequestParams(AppRequestUrl.get_group_message_list);
      params.addBodyParameter("pageSize", "" + pageSize);
      params.addBodyParameter("pageNo", "" + pageNo);

      if(!TextUtils.isEmpty(crewType)){
          params.addBodyParameter("crewType", crewType);
      }
      if(!TextUtils.isEmpty(kaijiTime)){
          params.addBodyParameter("shootStartType", kaijiTime);
      }
      if(!TextUtils.isEmpty(fabuTime)){
          params.addBodyParameter("createTimeType", fabuTime);
      }
      if(!TextUtils.isEmpty(tiCai)){
          params.addBodyParameter("subject", tiCai);
      }

      HttpHelper.requestByPost(params, new MyhttpCallback() {
          @Override
          public void myonSuccess(String result) {
              BaseBean<GroupMessageBean> bean = (BaseBean<GroupMessageBean>)
                      MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<GroupMessageBean>>() {}.getType());
              if(bean.success){
                  pageCount = bean.data.pageCount;
                  if(bean.data.teamInfoList != null && bean.data.teamInfoList.size() > 0){
                      // Page 1 swaps in the response's list object instead of copying into the old
                      // one, so the adapter has to receive the new reference in onFinished; later
                      // pages append, and an empty page leaves the list unchanged.
                      if (pageNo == 1) {
                          teamInfoList.clear();
                          teamInfoList = bean.data.teamInfoList;
                      } else {
                          teamInfoList.addAll(bean.data.teamInfoList);
                      }
                  }
              } else if (pageNo > 1) {
                  pageNo--;
              }
          }

          @Override
          public void myonError(Throwable ex, boolean isOnCallback) {
              // Same rollback on a network error; pageNo 1 is never decremented.
              if (pageNo > 1) {
                  pageNo--;
              }
          }

          @Override
          public void onCancelled(Callback.CancelledException cex) {
              if (pageNo > 1) {
                  pageNo--;
              }
          }

          @Override
          public void onFinished() {
              // Runs after success, error or cancel alike. An empty list shows the empty message;
              // otherwise load-more stays enabled only while pageNo is below pageCount, so pageNo
              // 3 with pageCount 3 disables it.
              if (teamInfoList.size() <= 0) {
                  lv_group_message.stopLoadMore("暂无组讯");
              } else if (pageNo >= pageCount) {
                  lv_group_message.stopLoadMore("");
                  lv_group_message.setPullRefreshEnable(true);
                  lv_group_message.setPullLoadEnable(false);
              } else {
                  lv_group_message.stopLoadMore("");
                  lv_group_message.setPullRefreshEnable(true);
                  lv_group_message.setPullLoadEnable(true);
              }
              // The adapter is created after the first request finishes and afterwards given the
              // current list, which is needed because page 1 replaces the list object.
              if (myListAdapter == null) {
                  myListAdapter = new MyListAdapter(getActivity(), teamInfoList);
                  lv_group_message.setAdapter(myListAdapter);
              } else {
                  myListAdapter.setLists(teamInfoList);
              }
              lv_group_message.stopRefresh();
              lv_group_message.stopLoadMore();
              lv_group_message.setRefreshTime("刚刚");
          }
      });
  }

    @Override
    public void onRefresh() {
        // Restarts from page 1, whose result replaces the list.
        pageNo = 1 ;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; the callbacks roll this back if the request does not succeed.
        pageNo ++;
        getDate();
    }

    @Override
    public void onClick(View v) {
    }

    private class MyListAdapter extends MyBaseAdapter<GroupMessageBean.TeamInfoDto> {

        public MyListAdapter(Context context, List<GroupMessageBean.TeamInfoDto> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag; a new row inflates the item
            // layout and looks up its views once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.group_message_list_item, null);

                holder.iv_img = convertView.findViewById(R.id.iv_img);
                holder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
                holder.tv_recruitment_object = convertView.findViewById(R.id.tv_recruitment_object);
                holder.tv_kaiji_date = convertView.findViewById(R.id.tv_kaiji_date);
                holder.tv_tel = convertView.findViewById(R.id.tv_tel);
                holder.tv_address = convertView.findViewById(R.id.tv_address);
                holder.tv_date = convertView.findViewById(R.id.tv_kemu);
                holder.ll_detail = convertView.findViewById(R.id.ll_detail);
                holder.tv_toudi = convertView.findViewById(R.id.tv_toudi);
                holder.tv_collect = convertView.findViewById(R.id.tv_collect);
                convertView.setTag(holder);
            }
            // For a row without a picture, any pending Glide load on the recycled ImageView is
            // cleared before the placeholder is set, so an image meant for an earlier row cannot
            // land here.
            if(!TextUtils.isEmpty(lists.get(position).picPath)){
                Glide.with(GroupMessageFg.this)
                        .load(teamInfoList.get(position).picPath)
                        .placeholder(R.mipmap.img_null)
                        .error(R.mipmap.img_null)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_img);
            } else {
                Glide.clear(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.img_null);
            }
            holder.tv_group_name.setText(lists.get(position).crewName);

            if(!TextUtils.isEmpty(lists.get(position).positionName)){
                // replace removes the literal two-character backslash-n sequence from the text,
                // not real line breaks.
                holder.tv_recruitment_object.setText("招募职位："+lists.get(position).positionName.replace("\\n",""));
            }else{
                holder.tv_recruitment_object.setText("招募职位：");
            }

            holder.tv_kaiji_date.setText("开机时间："+lists.get(position).shootStartDate
                    +"  距今："+teamInfoList.get(position).agoDays+"天");
            holder.tv_tel.setText("联系电话："+lists.get(position).phoneNum);
            holder.tv_address.setText("联系地址："+lists.get(position).contactAddress);
            holder.tv_date.setText(""+lists.get(position).createTime);
            holder.tv_toudi.setText(""+lists.get(position).resumeCount);
            holder.tv_collect.setText(""+lists.get(position).storeCount);

            // The position is stored on the detail view's tag and read back when it is clicked,
            // because a recycled row's holder is rebound to other positions.
            holder.ll_detail.setTag(position);
            holder.ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(holder.ll_detail.getTag().toString());
                    Intent intent = new Intent(getActivity(),GroupMessageDetailAct.class);
                    intent.putExtra("groupMessageId",teamInfoList.get(position).teamId);
                    intent.putExtra("storeCount",""+teamInfoList.get(position).storeCount);
                    intent.putExtra("resumeCount",""+teamInfoList.get(position).resumeCount);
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
