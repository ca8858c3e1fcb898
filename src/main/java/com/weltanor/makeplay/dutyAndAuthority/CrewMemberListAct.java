/*
 * Shows the members of one group in a pull-to-refresh list, and tapping a member opens
 * DutyAndAuthorityAct for that user. fillData reads the groupId extra and calls getData. getData
 * posts the user, crew and group ids, flattens each role's user list into roleUserList, and
 * records in isShowGroupName which rows repeat an earlier role name, so the adapter shows a role
 * heading only where a name first appears. setShowPageLaoyout switches between the loading,
 * content and reload panels. loadNum counts finished requests, so only a failed first load shows
 * the reload panel. The header and adapter are built once; later loads only hand the refilled list
 * back.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewMemberListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/*
剧组管理-->>剧组成员列表

 */

public class CrewMemberListAct extends BaseAcitvity implements View.OnClickListener ,XListView.IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_crew_detail;
    private String groupId;
    private MyListAdapter myAdapter;
    /**
     * Keys are indices into roleUserList. True means an earlier row already had the same role
     * name, so that row's heading is hidden. The map is rewritten by index on every successful
     * load.
     */
    private Map<Integer,Boolean> isShowGroupName=new HashMap<Integer,Boolean>();
    /**
     * Scratch record of the role names seen so far in one pass of getData. It is cleared at the
     * start of each successful response.
     */
    private List<String> groupNameList=new ArrayList<String>();
    private View mView;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * The same list instance is given to the adapter, so each load clears and refills it in place
     * instead of replacing it.
     */
    private List<CrewMemberListBean.RoleInfoBean.RoleUserListBean> roleUserList = new ArrayList<>();
    /**
     * Counts finished requests because onFinished increments it. While it is 0, a failed request
     * swaps the page to the reload panel.
     */
    private int loadNum = 0;
    @Override
    protected void initView() {
        // The inflated root is kept in mView because setShowPageLaoyout looks up the state panels
        // through it.
        mView = LayoutInflater.from(this).inflate(R.layout.crew_member_list, null);
        setContentView(mView);
        setCheckTab(this,mView);
        // tv_reload is only assigned inside setShowPageLaoyout, so this call must run before
        // anything uses tv_reload, such as the reload listener in setListener.
        loadNum = 0;
        setShowPageLaoyout(0);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("小组成员");
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        lv_crew_detail= (XListView) findViewById(R.id.lv_crew_detail);
        // Pull-up loading is off and onLoadMore is empty, so a pull-down refresh is the only
        // gesture that reloads.
        lv_crew_detail.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        lv_crew_detail.setXListViewListener(this);
        lv_crew_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report an id of -1 from the wrapping ListView adapter. A
                // tap on the group-name header is therefore ignored here instead of being mapped
                // to a member.
                if (id <0 ) {
                    return;
                }
                    Intent intent = new Intent(CrewMemberListAct.this, DutyAndAuthorityAct.class);
                    // Positions count the rows above the first member, so the header row count is
                    // subtracted to get back to an index in roleUserList.
                    intent.putExtra("aimUserId",roleUserList.get(position - lv_crew_detail.getHeaderViewsCount()).userId);
                    intent.putExtra("source", "");
                    startActivity(intent);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter means a failure of this retry shows the reload panel
                // again, instead of leaving the loading panel on screen.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // getExtras() assumes the starting Intent carries extras. groupId must be set here before
        // the first request is built.
        groupId = getIntent().getExtras().getString("groupId");
        getData();
    }

    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.obtainGroupUserList);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("groupId", groupId);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown on any server reply, including one whose success flag
                // is false, which only shows a toast below.
                setShowPageLaoyout(1);
                BaseBean<CrewMemberListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CrewMemberListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    roleUserList.clear();
                    groupNameList.clear();
                    // When roleInfo is null or empty, stopLoadMore receives a message string
                    // instead of an empty one.
                    if(baseBean.data.roleInfo!=null&&baseBean.data.roleInfo.size()>0){
                        // Flattening keeps role order. For example, roles A [u1, u2], B [] and C
                        // [u3] give roleUserList [u1, u2, u3], and B adds nothing.
                        for(int i=0;i<baseBean.data.roleInfo.size();i++){
                            if(baseBean.data.roleInfo.get(i).roleUserList!=null&&baseBean.data.roleInfo.get(i).roleUserList.size()>0){
                                roleUserList.addAll(baseBean.data.roleInfo.get(i).roleUserList);
                            }
                        }
                        lv_crew_detail.stopLoadMore("");
                    }else{
                        lv_crew_detail.stopLoadMore("暂无剧组成员");
                    }

                    // Example: role names Cam, Cam, Light give isShowGroupName {0: false, 1: true,
                    // 2: false}, so rows 0 and 2 show a heading. The check is against all earlier
                    // names, not just the previous row, so a role that reappears after another
                    // role also hides its heading.
                    if(roleUserList.size()>0){
                        for(int i=0;i<roleUserList.size();i++){
                            if(groupNameList.contains(roleUserList.get(i).roleName)){
                                isShowGroupName.put(i,true);
                            }else{
                                isShowGroupName.put(i,false);
                            }
                            groupNameList.add(roleUserList.get(i).roleName);
                        }
                    }
                    // The header is added only with the first adapter, so refreshes don't stack
                    // more headers. This keeps getHeaderViewsCount, used by the click handler, at
                    // 0 or 1.
                    if(myAdapter==null){
                        if(baseBean.data.groupName!=null){
                            TextView tv = new TextView(CrewMemberListAct.this);
                            tv.setText(baseBean.data.groupName+"  ("+baseBean.data.userNum+"人)");
                            tv.setTextSize(16);
                            // setHeight and setPadding take raw pixels, so this header's size
                            // varies with screen density.
                            tv.setHeight(100);
                            tv.setTextColor(getResources().getColor(R.color.hei_zi));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            tv.setPadding(20,0,0,0);
                            lv_crew_detail.addHeaderView(tv);
                        }
                        myAdapter=new MyListAdapter(CrewMemberListAct.this,roleUserList);
                        lv_crew_detail.setAdapter(myAdapter);
                    }else{
                        myAdapter.setLists(roleUserList);
                    }

                } else if (baseBean != null) {
                    MyToastUtil.showToast(CrewMemberListAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failure shows the reload panel only before any request has finished, and only
                // for an HttpException or an error raised outside the success callback. After
                // that, a failed refresh leaves the current list on screen.
                if (loadNum == 0)
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the counter advances on every
                // completed request. stopRefresh ends the pull-down indicator either way.
                loadNum++;
                lv_crew_detail.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_back){
            finish();
        }
    }
    /**
     * num 0 shows loading, 1 shows content and 2 shows reload. The view lookups happen once,
     * guarded by ll_loading still being null, and any other num only performs that lookup.
     */
    private void setShowPageLaoyout(int num) {
        if (ll_loading == null) {//判断是否加载过
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (num == 0) {//正在加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (num == 1) {//加载完成显示
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (num == 2) {//加载失败
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Holds one row's views and is stored in the row's tag, so recycled rows skip findViewById.
     */
    static class  ViewHolder{
        TextView tv_user_phone;
        TextView tv_user_name;
        TextView tv_group_name;
        LinearLayout ll_group_name;
    }
    private class MyListAdapter extends MyBaseAdapter<CrewMemberListBean.RoleInfoBean.RoleUserListBean>{

        public MyListAdapter(Context context, List<CrewMemberListBean.RoleInfoBean.RoleUserListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder=null;
            // A recycled row already carries its ViewHolder in the tag from the inflate branch
            // below.
            if(view!=null){
                viewHolder=(ViewHolder)view.getTag();
            }else{
                viewHolder=new ViewHolder();
                view=View.inflate(context, R.layout.crew_member_list_item,null);
                viewHolder.ll_group_name=(LinearLayout) view.findViewById(R.id.ll_group_name);
                viewHolder.tv_user_phone=(TextView) view.findViewById(R.id.tv_user_phone);
                viewHolder.tv_user_name=(TextView)view.findViewById(R.id.tv_user_name);
                viewHolder.tv_group_name=(TextView) view.findViewById(R.id.tv_group_name);
                view.setTag(viewHolder);
            }
            viewHolder.tv_user_phone.setText(lists.get(i).phone);
            viewHolder.tv_user_name.setText(lists.get(i).userName);
            viewHolder.tv_group_name.setText(lists.get(i).roleName);
            // The role heading is hidden for rows whose role name appeared earlier, so each run of
            // a role starts with one heading.
            if(isShowGroupName.get(i)){
                viewHolder.ll_group_name.setVisibility(View.GONE);
            }else{
                viewHolder.ll_group_name.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
}
