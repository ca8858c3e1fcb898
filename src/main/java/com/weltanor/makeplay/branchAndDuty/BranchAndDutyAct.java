/*
 * Lets the user pick roles grouped under departments for a crew and hands the chosen role ids and
 * names back to the calling screen with result code 100. fillData posts the crew and user ids,
 * then on success stores the department list, highlights the first department, pre-checks any
 * roles whose ids arrive in the roleIds extra, and binds two lists: departments, and the duties of
 * the highlighted department. The two item listeners share branchLists, ischecked_branch and
 * branchIndex, toggling selections in place and refreshing both adapters. The finish button walks
 * every department to build comma-joined id and name strings before returning.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.BranchBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.contactTalbe.UpContactsInfoActNew;
import com.weltanor.makeplay.crew.ApplyCrewAct;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class BranchAndDutyAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_branch;
    private XListView lv_duty;
    private TextView tv_action;
    /**
     * Starts empty and is replaced only by a non-empty server list; the click listeners mutate its
     * entries' checkedNum and child isChecked in place, so it is the single record of the
     * selection.
     */
    private List<BranchBean> branchLists= new ArrayList<>();
    private MyBranchListAdapter myBranchAdapter;
    private MyDutyListAdapter myDutyAdapter;
    /**
     * Maps each department index to whether it is highlighted; the branch adapter unboxes get(i),
     * so every shown index needs an entry, which myonSuccess fills before binding.
     */
    private Map<Integer,Boolean> ischecked_branch= new HashMap<>();
    /**
     * Index into branchLists of the department whose duties are shown; stays 0 until a department
     * is tapped.
     */
    private int branchIndex=0;
    private String return_roleIds="";
    private String return_roleNames="";
    private String roleIds;//用来显示部门选中
    private String needManager="";

    @Override
    protected void initView() {
        setContentView(R.layout.branch_and_duty_layout);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("部门职位");
        tv_action= (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        lv_branch= (XListView) findViewById(R.id.lv_branch);
        // Pull-to-refresh and load-more are off on both lists because the data is loaded once in
        // fillData.
        lv_branch.setPullLoadEnable(false);
        lv_branch.setPullRefreshEnable(false);
        lv_duty= (XListView) findViewById(R.id.lv_duty);
        lv_duty.setPullRefreshEnable(false);
        lv_duty.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BranchAndDutyAct.this, UpContactsInfoActNew.class);
                setResult(100,intent);
                finish();
            }
        });
        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every highlight; this relies on the map's keys being 0 to size-1, as
                // myonSuccess fills them.
                for(int i=0;i<ischecked_branch.size();i++){
                    ischecked_branch.put(i,false);
                }
                // Clicked positions are treated as one greater than the data index, so position 1
                // selects branchLists index 0; the duty listener applies the same shift.
                branchIndex=position-1;
                ischecked_branch.put(branchIndex,true);
                myBranchAdapter.notifyDataSetChanged();
                // Rebinds the duty list to the newly highlighted department's roles, keeping each
                // role's isChecked state.
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);
            }
        });
        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position=position-1;
                // Flips the role's checked state, then checkedNum is moved up or down to match, so
                // it always counts the checked roles of that department.
                branchLists.get(branchIndex).child.get(position).isChecked =! branchLists.get(branchIndex).child.get(position).isChecked;
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                if(branchLists.get(branchIndex).child.get(position).isChecked){
                    branchLists.get(branchIndex).checkedNum+=1;
                }else {
                    branchLists.get(branchIndex).checkedNum-=1;
                }
                // Redraws the department list so its count badge reflects the change.
                myBranchAdapter.notifyDataSetChanged();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are rebuilt from scratch from the current checked flags.
                return_roleIds="";
                return_roleNames="";
                for(int b=0;b<branchLists.size();b++){
                    // Departments with no checked role are skipped without scanning their
                    // children.
                    if(branchLists.get(b).checkedNum>0){
                        for(int c=0;c<branchLists.get(b).child.size();c++){
                            if(branchLists.get(b).child.get(c).isChecked){
                                return_roleIds+=branchLists.get(b).child.get(c).roleId+",";
                                // Each name is written as department-role, so department "A" and
                                // role "B" add "A-B," to the string.
                                return_roleNames+=branchLists.get(b).roleName+"-"+branchLists.get(b).child.get(c).roleName+",";
                            }
                        }
                    }
                }
                // Drops the trailing comma, turning "3,7," into "3,7".
                if(!TextUtils.isEmpty(return_roleIds)){
                    return_roleIds=return_roleIds.substring(0,return_roleIds.length()-1);
                }
                if(!TextUtils.isEmpty(return_roleNames)){
                    return_roleNames=return_roleNames.substring(0,return_roleNames.length()-1);
                }
                Intent intent=new Intent(BranchAndDutyAct.this, ApplyCrewAct.class);
                // Extras are added only when at least one role is checked; otherwise the result
                // carries result code 100 with no roleIds, the same as backing out.
                if(!TextUtils.isEmpty(return_roleIds)){
                    intent.putExtra("roleIds",return_roleIds);
                    intent.putExtra("roleNames",return_roleNames);
                    intent.putExtra("ocr",1);
                }
                setResult(100,intent);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        Bundle extras = getIntent().getExtras();
        // The caller must start this screen with an extras bundle; crewIdStr may be absent, in
        // which case the stored currentCrewId is sent.
        String crewIdStr = extras.getString("crewIdStr");
        roleIds=extras.getString("roleIds");
        needManager=extras.getString("needManager");
        RequestParams par= new RequestParams(AppRequestUrl.getCrewDepartmentAndDuties);
        if(!TextUtils.isEmpty(crewIdStr)){//从别处过来的剧组id
            par.addBodyParameter("crewId",crewIdStr);
        }else{//myApp存放的剧组id
            par.addBodyParameter("crewId",currentCrewId);
        }
        par.addBodyParameter("userId",currentUserId);
        par.addBodyParameter("needDirector", "true");//加上导演角色
        // The needManager parameter is sent only when the extra is exactly "true".
        if(!TextUtils.isEmpty(needManager)&&"true".equals(needManager)){
            par.addBodyParameter("needManager",needManager);
        }
        HttpHelper.requestByPost(par, new MyhttpCallback() {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void myonSuccess(String result) {
                // Parses the response into a success flag, a message and a list of departments,
                // each with its child roles.
                BaseBean<List<BranchBean>> baseBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<List<BranchBean>>>() {}.getType());
                if(baseBean.success){
                    // On an empty list branchLists keeps its previous value and the department
                    // list shows the no-data text.
                    if(baseBean.data==null||baseBean.data.size()<=0){
                        lv_branch.stopLoadMore("暂无部门信息");
                    }else{
                        branchLists=baseBean.data;
                    }
                    for(int i=0;i<branchLists.size();i++){
                        ischecked_branch.put(i,false);
                    }
                    // The first department is highlighted because branchIndex starts at 0, so the
                    // duty list opens on its roles.
                    ischecked_branch.put(0,true);
                    if(!TextUtils.isEmpty(roleIds)){
                        // Each role whose id appears in the comma-separated roleIds is checked and
                        // its department's checkedNum raised; for roleIds "5,9" with role 5 in
                        // department 0 and role 9 in department 2, each of those departments ends
                        // with checkedNum 1.
                        String[] split = roleIds.split(",");
                        for(int i=0;i<branchLists.size();i++){
                            for(int j=0;j<branchLists.get(i).child.size();j++){
                                for(int k=0;k<split.length;k++){
                                    if(split[k].equals(branchLists.get(i).child.get(j).roleId)){
                                        branchLists.get(i).child.get(j).isChecked=true;
                                        branchLists.get(i).checkedNum=branchLists.get(i).checkedNum+1;
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is created on the first response only; later responses just swap
                    // its list.
                    if(myBranchAdapter==null){
                        myBranchAdapter = new MyBranchListAdapter(BranchAndDutyAct.this,branchLists);
                        lv_branch.setAdapter(myBranchAdapter);
                    }else {
                        myBranchAdapter.setLists(branchLists);
                    }
                    // 没有部门时不显示职位列表
                    if(branchLists.isEmpty()){
                        return;
                    }
                    if(myDutyAdapter==null){
                        // Shows the roles of the department at branchIndex, which is 0 at this
                        // point on the first load.
                        myDutyAdapter = new MyDutyListAdapter(BranchAndDutyAct.this,branchLists.get(branchIndex).child);
                        lv_duty.setAdapter(myDutyAdapter);
                    }else{
                        myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                    }
                }else{
                    // When success is false the server's message is shown and the lists stay as
                    // they were.
                    MyToastUtil.showToast(BranchAndDutyAct.this,baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Any request error only shows a toast; the lists stay empty.
                MyToastUtil.showToast(BranchAndDutyAct.this,"网络异常，加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }
    /**
     * Draws one department row: its name on a white background when highlighted and a grey one
     * otherwise, plus its checked-role count.
     */
    private class MyBranchListAdapter extends MyBaseAdapter<BranchBean> {
        public MyBranchListAdapter(Context context, List<BranchBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder_b holder;
            if(view!=null){
                holder = (ViewHolder_b) view.getTag();
            }else {
                holder = new ViewHolder_b();
                view = View.inflate(context,R.layout.branch_and_duty_b_item,null);
                holder.tv_branch_name = (TextView) view.findViewById(R.id.tv_branch_name);
                holder.tv_branch_num = (TextView) view.findViewById(R.id.tv_branch_num);
                view.setTag(holder);
            }
            // Throws if the map has no entry for this index, so ischecked_branch must be filled
            // before the list is bound or refreshed.
            if(ischecked_branch.get(i)){
                holder.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.white));
            }else{
                holder.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.hui_di));
            }
            holder.tv_branch_name.setText(lists.get(i).roleName);
            holder.tv_branch_num.setText(lists.get(i).checkedNum+"");
            // The count badge is hidden when no role in the department is checked.
            if(lists.get(i).checkedNum>0){
                holder.tv_branch_num.setVisibility(View.VISIBLE);
            }else{
                holder.tv_branch_num.setVisibility(View.GONE);
            }
            return view;
        }
    }
    static class ViewHolder_b{
        TextView tv_branch_name;
        TextView tv_branch_num;
    }


    /**
     * Draws one role row, using text colour alone to show whether it is checked.
     */
    private class MyDutyListAdapter extends MyBaseAdapter<BranchBean.ChildBean> {
        public MyDutyListAdapter(Context context, List<BranchBean.ChildBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder_d holder;
            if(view!=null){
                holder = (ViewHolder_d) view.getTag();
            }else {
                holder = new ViewHolder_d();
                view = View.inflate(context,R.layout.branch_and_duty_d_itme,null);
                holder.tv_tudy = (TextView) view.findViewById(R.id.tv_tudy);
                view.setTag(holder);
            }
            holder.tv_tudy.setText(lists.get(i).roleName);
            // Reads isChecked from the shared BranchBean children, so toggles made in the click
            // listener appear after setLists.
            if(lists.get(i).isChecked){
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.cheng_zi));
            }else{
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            return view;
        }
    }
    static class ViewHolder_d{
        TextView tv_tudy;
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(BranchAndDutyAct.this, UpContactsInfoActNew.class);
        setResult(100,intent);
        finish();
    }
}
