/*
 * Lets the user pick one duty from a crew's departments and returns it to the caller. fillData
 * posts the crew and user ids, fills branchLists from the reply, marks the duties whose roleId
 * appears in the incoming roleIds extra, then binds the department list and the duty list of the
 * department at branchIndex. Clicking a department moves branchIndex and swaps the duty list.
 * Clicking a duty clears every other duty flag and department count, so one duty stays selected.
 * The action button joins the selected ids and department-duty names into comma-separated extras
 * and finishes with result code 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class BranchAndDutyOneAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private XListView lv_branch;
    private TextView tv_title;
    private XListView lv_duty;
    private List<BranchBean> branchLists = new ArrayList<BranchBean>();
    private MyBranchListAdapter myBranchAdapter;
    /**
     * Keyed by department index; true marks the department whose row is drawn highlighted and
     * whose duties fill lv_duty. After the reply it is seeded with false for each department and
     * true for index 0.
     */
    private Map<Integer, Boolean> ischecked_branch = new HashMap<Integer, Boolean>();
    /**
     * Index into branchLists of the department whose duties are shown; it starts at 0, matching
     * the department highlighted first.
     */
    private int branchIndex = 0;
    private MyDutyListAdapter myDutyAdapter;
    /**
     * Comma-separated duty ids from the launching intent, used once the reply arrives to pre-check
     * the matching duties.
     */
    private String roleIds;
    private String roleNames;
    /**
     * Both return strings are rebuilt on each press of the action button; an empty string means no
     * duty is checked.
     */
    private String return_roleIds = "";
    private String return_roleNames = "";
    private TextView tv_action;

    @Override
    protected void initView() {
        setContentView(R.layout.branch_and_duty_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("部门职位");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_branch = (XListView) findViewById(R.id.lv_branch);
        // Both lists show a fixed set with no paging, so pull-to-refresh and load-more are turned
        // off.
        lv_branch.setPullLoadEnable(false);
        lv_branch.setPullRefreshEnable(false);
        lv_duty = (XListView) findViewById(R.id.lv_duty);
        lv_duty.setPullRefreshEnable(false);
        lv_duty.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the highlight on every department key, then sets only the clicked one, so
                // a single row stays white.
                for (int i = 0; i < ischecked_branch.size(); i++) {
                    ischecked_branch.put(i, false);
                }
                // The click position runs one ahead of the list index (position 1 is branchLists
                // entry 0), so one is subtracted before it is used as branchIndex.
                branchIndex = position - 1;
                ischecked_branch.put(branchIndex, true);
                myBranchAdapter.notifyDataSetChanged();
                // Giving the duty adapter the clicked department's child list shows its duties;
                // their checked flags live in the beans, so they survive switching departments.
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);
            }
        });
        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Duty choice is single across all departments: every duty in every department is
                // unchecked before the clicked one is set.
                for (int i = 0; i < branchLists.size(); i++) {
                    for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                        branchLists.get(i).child.get(j).isChecked = false;
                    }
                }
                // position - 1 maps the click onto the shown department's child list, the same
                // offset as in the department list.
                branchLists.get(branchIndex).child.get(position - 1).isChecked = true;
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                // Badge counts are reset to match the single choice: the chosen duty's department
                // gets 1 and all others 0. For example, picking a duty under department 2 hides a
                // badge that a preselected duty had put on department 0.
                for (int i = 0; i < branchLists.size(); i++) {
                    branchLists.get(i).checkedNum = 0;
                }
                branchLists.get(branchIndex).checkedNum = 1;
                myBranchAdapter.notifyDataSetChanged();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so repeated presses do not append to an earlier result.
                return_roleIds = "";
                return_roleNames = "";
                for (int i = 0; i < branchLists.size(); i++) {
                    // Only departments with a nonzero count are scanned for checked duties.
                    if (branchLists.get(i).checkedNum > 0){
                        for (int j = 0; j < branchLists.get(i).child.size(); j++){
                            if (branchLists.get(i).child.get(j).isChecked){
                                // Each checked duty adds its id and a department-duty label, each
                                // with a trailing comma, e.g. ids "7," and names
                                // "Props-Assistant,".
                                return_roleIds += (branchLists.get(i).child.get(j).roleId+",");
                                return_roleNames += (branchLists.get(i).roleName+"-"+branchLists.get(i).child.get(j).roleName+",");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(return_roleIds)){
                    // Drops the trailing comma, so "7,9," becomes "7,9".
                    return_roleIds = return_roleIds.substring(0,return_roleIds.length()-1);
            }
                if (!TextUtils.isEmpty(return_roleNames)){
                    return_roleNames = return_roleNames.substring(0,return_roleNames.length()-1);
                }
                Intent mIntent = new Intent(BranchAndDutyOneAct.this, ApplyCrewAct.class);
                // Extras are attached only when something was chosen, so the caller gets an intent
                // without roleIds when nothing is checked.
                if (!TextUtils.isEmpty(return_roleIds)){
                    mIntent.putExtra("roleIds",return_roleIds);
                    mIntent.putExtra("roleNames",return_roleNames);
                }
                // The result is sent with code 100 whether or not a duty was chosen.
                BranchAndDutyOneAct.this.setResult(100, mIntent);
                finish();
            }
        });

    }

    @Override
    protected void fillData() {
        String crewIdStr = getIntent().getExtras().getString("crewIdStr");
        roleIds = getIntent().getExtras().getString("roleIds");
        roleNames = getIntent().getExtras().getString("roleNames");
        RequestParams re = new RequestParams(AppRequestUrl.getCrewDepartmentAndDuties);
        // An empty or absent crewIdStr extra falls back to the current crew id for the request.
        if (!TextUtils.isEmpty(crewIdStr)){
            re.addBodyParameter("crewId",crewIdStr);
        }else {
            re.addBodyParameter("crewId",currentCrewId);
        }
        re.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(re, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The reply is parsed as a BaseBean wrapping a list of departments, each carrying
                // its duties in child.
                BaseBean<List<BranchBean>> body = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchBean>>>() {
                }.getType());
                if (body.success){
                    if (body.data != null && body.data.size() > 0){
                        // Only a non-empty reply replaces branchLists; otherwise the earlier list
                        // (empty at first) stays and the department list shows a notice.
                        branchLists = body.data;
                    }else {
                        lv_branch.stopLoadMore("暂无部门信息");
                    }
                    for (int i = 0; i < branchLists.size(); i++) {
                        ischecked_branch.put(i, false);
                    }
                    // Department 0 starts highlighted, matching branchIndex's initial value.
                    ischecked_branch.put(0, true);

                    if (!TextUtils.isEmpty(roleIds)){
                        // Each incoming id is compared with every duty's roleId. Each match checks
                        // that duty and raises its department's count, e.g. roleIds "3,8" with
                        // both duties under department 1 leaves that department's count at 2.
                        String[] dutyStrs = roleIds.split(",");
                        for (int i = 0; i < branchLists.size(); i++) {
                            for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                                for (int k = 0; k < dutyStrs.length; k++) {
                                    if (dutyStrs[k].equals(branchLists.get(i).child.get(j).roleId)){
                                        branchLists.get(i).child.get(j).isChecked = true;
                                        branchLists.get(i).checkedNum = branchLists.get(i).checkedNum+1;
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is created on the first reply and only given the new list after
                    // that.
                    if (myBranchAdapter == null){
                        myBranchAdapter = new MyBranchListAdapter(BranchAndDutyOneAct.this, branchLists);
                        lv_branch.setAdapter(myBranchAdapter);
                    }else {
                        myBranchAdapter.setLists(branchLists);
                    }
                    // duties come from the selected department, so there must be one
                    if (branchLists.size() > 0) {
                        // The duty adapter follows the same create-once pattern, fed from the
                        // department at branchIndex.
                        if (myDutyAdapter == null){
                            myDutyAdapter = new MyDutyListAdapter(BranchAndDutyOneAct.this, branchLists.get(branchIndex).child);
                            lv_duty.setAdapter(myDutyAdapter);
                        }else {
                            myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                        }
                    }
                }else {
                    // A failed reply shows the server's message and leaves both lists as they
                    // were.
                    MyToastUtil.showToast(BranchAndDutyOneAct.this,body.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(BranchAndDutyOneAct.this, "网络异常，加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Draws a department row with a white background when ischecked_branch marks its index and
     * another colour otherwise. A count badge is shown only when checkedNum is above 0.
     */
    private class MyBranchListAdapter extends MyBaseAdapter<BranchBean> {

        public MyBranchListAdapter(Context context, List<BranchBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_b holder_b;
            if (convertView != null) {
                holder_b = (ViewHolder_b) convertView.getTag();
            } else {
                holder_b = new ViewHolder_b();
                convertView = View.inflate(context, R.layout.branch_and_duty_b_item, null);
                holder_b.tv_branch_name = (TextView) convertView.findViewById(R.id.tv_branch_name);
                holder_b.tv_branch_num = (TextView) convertView.findViewById(R.id.tv_branch_num);
                convertView.setTag(holder_b);
            }
            if (ischecked_branch.get(position)) {
                holder_b.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.white));

            } else {
                holder_b.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.hui_di));

            }
            holder_b.tv_branch_name.setText(lists.get(position).roleName);
            holder_b.tv_branch_num.setText(lists.get(position).checkedNum+"");
            if (lists.get(position).checkedNum > 0){
                holder_b.tv_branch_num.setVisibility(View.VISIBLE);
            }else {
                holder_b.tv_branch_num.setVisibility(View.GONE);
            }
            return convertView;
        }


    }

    /**
     * Draws a duty row with its name, using one text colour when isChecked is set and another when
     * it is not.
     */
    private class MyDutyListAdapter extends MyBaseAdapter<BranchBean.ChildBean> {

        public MyDutyListAdapter(Context context, List<BranchBean.ChildBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_d holder_d;
            if (convertView != null) {
                holder_d = (ViewHolder_d) convertView.getTag();
            } else {
                holder_d = new ViewHolder_d();
                convertView = View.inflate(context, R.layout.branch_and_duty_d_itme, null);
                holder_d.tv_tudy = (TextView) convertView.findViewById(R.id.tv_tudy);
                convertView.setTag(holder_d);
            }
            holder_d.tv_tudy.setText(lists.get(position).roleName);
            if (lists.get(position).isChecked){
                holder_d.tv_tudy.setTextColor(getResources().getColor(R.color.cheng_zi));
            }else {
                holder_d.tv_tudy.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            return convertView;
        }


    }

    /**
     * Row holders are kept in each view's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder_b {
        TextView tv_branch_name;
        TextView tv_branch_num;

    }
    static class ViewHolder_d {
        TextView tv_tudy;

    }
}
