/*
 * Shows the current user's saved crew-recruitment posts in a paged pull-to-refresh list and lets
 * the user remove an entry. initView inflates the layout and shows the loading panel. onResume,
 * onRefresh and onLoadMore set pageNo and call getData, whose callback merges the page into
 * teamInfoList and then, in onFinished, sets the list footer and creates or refreshes the adapter.
 * Tapping a row's iv_guanzhu icon stores its teamId in deleteTeamId; after the user confirms in a
 * shared HintDialog, saveCollect posts that id, drops the matching rows and posts a
 * CommunityFgEvent. setShowPageLaoyout switches among the loading, content and reload panels.
 */
package com.weltanor.makeplay.userAct;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltanor.makeplay.bean.GroupMessageBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
import com.weltanor.makeplay.community.GroupMessageDetailAct;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class CollectAct extends BaseAcitvity implements XListView.IXListViewListener{
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_group_message;

    //分页数据参数
    private int pageNo=1;
    /**
     * Sent as the page size on every list request.
     */
    private int pageSize=10;
    /**
     * Total pages reported by the server; onFinished compares it with pageNo to decide whether
     * load-more stays enabled.
     */
    private int pageCount=0;
    /**
     * Backing list for the adapter. getData may reassign it on page 1, so every reassignment is
     * followed by a setLists call on the adapter.
     */
    private List<GroupMessageBean.TeamInfoDto> teamInfoList=new ArrayList<>();

    private MyListAdapter myListAdapter;
    protected View mView;


    /**
     * Holds the teamId of the most recently tapped row; saveCollect reads it when the dialog is
     * confirmed, not when the icon is tapped.
     */
    private String deleteTeamId="";
    /**
     * Built on the first tap and reused afterwards, so one dialog and one listener serve every
     * row.
     */
    private HintDialog hd;

    //加载中、内容、网络请求失败布局
    protected TextView tv_reload;
    protected LinearLayout ll_content;
    protected LinearLayout ll_reload;
    protected LinearLayout ll_loading;
    /**
     * Counts finished list requests since the last reset; myonError shows the reload panel only
     * while it is 0, so a failed refresh or load-more leaves the current content visible.
     */
    protected int loadNum=0;


    @Override
    protected void initView() {
        // Kept in mView because setShowPageLaoyout finds its panels through this view.
        mView=LayoutInflater.from(this).inflate(R.layout.collect_layout,null);
        setContentView(mView);
        setCheckTab(this,mView);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的收藏");
        lv_group_message= (XListView) findViewById(R.id.lv_group_message);
        loadNum=0;
        // Besides showing the loading panel, this first call binds tv_reload and the other panels;
        // tv_reload stays null until then, and setListener depends on it.
        setShowPageLaoyout(0);
    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_group_message.setXListViewListener(this);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets the reload panel appear again if this retry fails
                // too.
                loadNum=0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen restarts from page 1. The adapter is handed the emptied list
        // first, so old rows are not kept while the request runs.
        teamInfoList.clear();
        if (myListAdapter!=null){
            myListAdapter.setLists(teamInfoList);
        }
        pageNo=1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; myonError steps it back, so a failed load of
        // page 3 leaves pageNo at 2 and the next load-more asks for page 3 again.
        pageNo++;
        getData();

    }

    public void getData(){
        RequestParams params = new RequestParams(AppRequestUrl.get_group_message_list);
        params.addBodyParameter("pageSize", pageSize+"");//每页多少行
        params.addBodyParameter("pageNo", pageNo+"");//页数 1/2/3.
        params.addBodyParameter("storeUserId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                // Any response that arrives switches to the content panel, even when bean.success
                // is false.
                setShowPageLaoyout(1);
                BaseBean<GroupMessageBean> bean = MyGson.getInstance().fromJson(s,
                        new TypeToken<BaseBean<GroupMessageBean>>() {
                        }.getType());
                if (bean.success) {
                    pageCount=bean.data.pageCount;
                    if (bean.data.teamInfoList!=null&&bean.data.teamInfoList.size()>0) {
                        if (pageNo==1) {
                            // Page 1 replaces the list object instead of refilling it, so the
                            // adapter is handed the new list through setLists below; an empty page
                            // 1 is replaced by an empty list.
                            teamInfoList=bean.data.teamInfoList;
                        }else {
                            teamInfoList.addAll(bean.data.teamInfoList);
                        }
                    }else if (pageNo==1) {
                        teamInfoList=new ArrayList<>();
                    }
                }else {
                    MyToastUtil.showToast(CollectAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                // Undoes the increment from onLoadMore; page 1 is never decremented below 1.
                if (pageNo>1){
                    pageNo--;
                }
                // Only the first request since the last reset can show the reload panel; it does
                // so for an HttpException, or for other errors when b is false.
                if (loadNum==0){
                    if (throwable instanceof HttpException) { // 网络错误
                        setShowPageLaoyout(2);
                    }else {
                        if (!b) {//网络原因
                            setShowPageLaoyout(2);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error, so loadNum counts every completed
                // attempt.
                loadNum ++;
                lv_group_message.stopRefresh();
                lv_group_message.stopLoadMore();
                lv_group_message.setRefreshTime("刚刚");
                // Footer state: an empty list shows the no-records text. With pageNo 2 and
                // pageCount 2, load-more is turned off; with pageNo 1 and pageCount 3, it stays
                // on.
                if (teamInfoList.size()<=0){
                    lv_group_message.stopLoadMore("暂无收藏记录");
                }else {
                    if (pageNo>=pageCount){
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(false);
                    }else {
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(true);
                    }
                }
                // The adapter is created on the first finished request; later requests pass the
                // current, possibly reassigned, list to it.
                if (myListAdapter==null){
                    myListAdapter=new MyListAdapter(CollectAct.this,teamInfoList);
                    lv_group_message.setAdapter(myListAdapter);
                }else {
                    myListAdapter.setLists(teamInfoList);
                }
            }
        });
    }

    /**
     * Caches a row's child views on convertView's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class  ViewHolder{
        ImageView iv_guanzhu;
        ImageView iv_img;
        TextView tv_group_name,tv_date,tv_toudi,tv_collect,tv_address,tv_kaiji_date,tv_tel,tv_recruitment_object;
        LinearLayout ll_group_message_detail;
    }

    private class MyListAdapter extends MyBaseAdapter<GroupMessageBean.TeamInfoDto> {
        public MyListAdapter(Context context, List<GroupMessageBean.TeamInfoDto> lists) {
            super(context, lists);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder; only a new row is inflated and looked up.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_collect_group_message_item, null);
                holder.ll_group_message_detail= (LinearLayout) convertView.findViewById(R.id.ll_group_message_detail);
                holder.tv_group_name= (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.tv_recruitment_object= (TextView) convertView.findViewById(R.id.tv_recruitment_object);
                holder.tv_kaiji_date= (TextView) convertView.findViewById(R.id.tv_kaiji_date);
                holder.tv_tel= (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
                // The field named tv_date is bound to the tv_kemu view and shows the publish time.
                holder.tv_date= (TextView) convertView.findViewById(R.id.tv_kemu);
                holder.iv_guanzhu= (ImageView) convertView.findViewById(R.id.iv_guanzhu);
                holder.tv_toudi= (TextView) convertView.findViewById(R.id.tv_toudi);
                holder.tv_collect= (TextView) convertView.findViewById(R.id.tv_collect);
                holder.iv_img= (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            }

            if (!TextUtils.isEmpty(lists.get(position).picPath)){
                Glide.with(CollectAct.this).load(lists.get(position).picPath)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading)
                        .centerCrop()
                        .crossFade().into(holder.iv_img);
            }else {
                // On a recycled view, clearing cancels any earlier Glide load, so a previous row's
                // image cannot arrive after the placeholder is set.
                Glide.clear(holder.iv_img);
                holder.iv_img.setImageResource(R.mipmap.img_loading);
            }
            //名称
            holder.tv_group_name.setText(lists.get(position).crewName);
            holder.tv_recruitment_object.setText("招募："+lists.get(position).positionName);
            holder.tv_kaiji_date.setText("开机时间："+lists.get(position).shootStartDate+"   距今："+lists.get(position).agoDays+"天");
            holder.tv_tel.setText("电话："+lists.get(position).phoneNum);
            holder.tv_address.setText("联系地址："+lists.get(position).contactAddress);
            holder.tv_date.setText("发布时间："+lists.get(position).createTime);
            holder.tv_toudi.setText(lists.get(position).resumeCount+"");
            holder.tv_collect.setText(lists.get(position).storeCount+"");
            // The teamId is stored on the icon rather than taken from position, so the click reads
            // the id of whichever row this recycled view currently shows.
            holder.iv_guanzhu.setTag(lists.get(position).teamId);
            holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records the id here; no removal happens unless the dialog is confirmed.
                    deleteTeamId=holder.iv_guanzhu.getTag().toString();
                    // The listener calls saveCollect, which reads deleteTeamId, so the same dialog
                    // works for any row.
                    if (hd==null){
                        hd=new HintDialog(CollectAct.this,"你确定要取消收藏吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog hintDialog) {
                                hd.dismiss();
                                saveCollect();
                            }
                            @Override
                            public void onCancel(HintDialog hintDialog) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    }else {
                        hd.show();
                    }

                }
            });
            // Stores the position for the click handler, which uses it to index teamInfoList for
            // the detail screen's extras.
            holder.ll_group_message_detail.setTag(position);
            holder.ll_group_message_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=Integer.parseInt(holder.ll_group_message_detail.getTag().toString());
                    Intent in=new Intent(CollectAct.this,GroupMessageDetailAct.class);
                    // The counts are passed as strings, converted with string concatenation.
                    in.putExtra("groupMessageId",teamInfoList.get(index).teamId);
                    in.putExtra("storeCount",teamInfoList.get(index).storeCount+"");
                    in.putExtra("resumeCount",teamInfoList.get(index).resumeCount+"");
                    startActivity(in);
                }
            });

            return convertView;
        }
    }

    /**
     * Posts userId and deleteTeamId to the save_collect endpoint while a loading indicator is
     * shown. On success, rows with that teamId are removed from teamInfoList, the adapter is
     * refreshed, and a CommunityFgEvent is posted on the default EventBus for its subscribers.
     */
    private void saveCollect(){
        RequestParams params = new RequestParams(AppRequestUrl.save_collect);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("teamId",deleteTeamId);
        // hideLoading in onFinished closes this indicator whether the request succeeds or fails.
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(s,new TypeToken<BaseBean<Object>>() {}.getType());
                if (bean.success) {
                    // Compares each row's teamId with deleteTeamId and removes the row when they
                    // match.
                    for (int i=0;i<teamInfoList.size();i++){
                        if (deleteTeamId.equals(teamInfoList.get(i).teamId)){
                            teamInfoList.remove(i);
                        }
                    }
                    // Hands the edited list back so the removed rows disappear from the screen.
                    myListAdapter.setLists(teamInfoList);
                    MyToastUtil.showToast(CollectAct.this,"取消收藏成功");
                    CommunityFgEvent communityFgEvent=new CommunityFgEvent();
                    EventBus.getDefault().post(communityFgEvent);

                }else {
                    MyToastUtil.showToast(CollectAct.this,bean.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                hideLoading();
                // Recomputes the footer because a removal can empty the list, which switches it to
                // the no-records text.
                if (teamInfoList.size()<=0){
                    lv_group_message.stopLoadMore("暂无收藏记录");
                }else {
                    if (pageNo>=pageCount){
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(false);
                    }else {
                        lv_group_message.stopLoadMore("");
                        lv_group_message.setPullRefreshEnable(true);
                        lv_group_message.setPullLoadEnable(true);
                    }
                }
            }
        });
    }
    
    /**
     * type 0 shows loading, 1 shows content and 2 shows reload; any other value changes nothing.
     * The four views are looked up on the first call, detected by ll_loading being null, and
     * cached after that.
     */
    private void setShowPageLaoyout(int type){
        if (ll_loading==null){
            tv_reload= (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading= (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content= (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload= (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (type==0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if (type==1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }else if (type==2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
