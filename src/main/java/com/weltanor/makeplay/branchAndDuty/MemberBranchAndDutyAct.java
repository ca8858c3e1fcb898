/*
 * Shows a two-pane picker in which the left list holds departments and the right list holds the
 * duties of the department selected on the left, then submits the checked duty ids to add a user
 * to a crew. fillData reads the crew id, target user id, preselected role ids and a manager flag
 * from the intent. It then loads the departments with their duties, checks the preselected duties
 * and fills both adapters. Left taps move branchIndex and the ischecked_branch highlight. Right
 * taps toggle a duty's isChecked and adjust its department's checkedNum. The action button joins
 * every checked roleId with commas and posts them; on success it posts FindMemberEventBean through
 * EventBus and closes.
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
import com.weltanor.makeplay.contactTalbe.UpContactsInfoActNew;
import com.weltanor.makeplay.dutyAndAuthority.bean.FindMemberEventBean;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MemberBranchAndDutyAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;

    /**
     * Both adapters stay null until the first successful load in fillData creates them, and the
     * list click handlers dereference them.
     */
    private MyBranchListAdapter myBranchAdapter;
    private MyDutyListAdapter myDutyAdapter;

    private XListView lv_branch, lv_duty;

    /**
     * Replaced by the server's list on load. In each BranchBean, child holds the duties and
     * checkedNum counts how many of them are checked; preselection and the duty click handler keep
     * the two in step.
     */
    private List<BranchBean> branchLists = new ArrayList<>();
    /**
     * Maps a left-list data index to whether that department row is drawn as selected; after a
     * left tap exactly one entry is true.
     */
    private Map<Integer, Boolean> ischecked_branch = new HashMap<>();

    /**
     * Preselected duty ids from the intent, either one id or several joined by commas.
     */
    private String roleIds;
    private String aimUserId;
    /**
     * A data index, already shifted by one from the click position; it starts at 0, so the first
     * department's duties show after loading.
     */
    private int branchIndex = 0;//部门左边Item 索引
    private String return_roleIds = "";

    /**
     * Forwarded to the server only when it equals "true".
     */
    private String needManager = "";

    /**
     * Pull-to-refresh and load-more are turned off on both lists, so they behave as plain lists.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.branch_and_duty_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("部门职位");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        lv_branch = (XListView) findViewById(R.id.lv_branch);
        lv_branch.setPullLoadEnable(false);
        lv_branch.setPullRefreshEnable(false);

        lv_duty = (XListView) findViewById(R.id.lv_duty);
        lv_duty.setPullRefreshEnable(false);
        lv_duty.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {


        rl_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                MemberBranchAndDutyAct.this.finish();
            }
        });

        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every highlight before setting the tapped one. For example, tapping
                // position 3 highlights data index 2 and loads that department's duties into the
                // right list.
                for (int j = 0; j < ischecked_branch.size(); j++) {
                    ischecked_branch.put(j, false);
                }
                branchIndex = position - 1;

                ischecked_branch.put(branchIndex, true);
                myBranchAdapter.notifyDataSetChanged();
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);
            }
        });

        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Click positions are turned into data indexes by subtracting one, so the first
                // duty is taken to be at position 1; the index applies to the currently selected
                // department's child list.
                int index = position - 1;
                branchLists.get(branchIndex).child.get(index).isChecked = !branchLists.get(branchIndex).child.get(index).isChecked;
                myDutyAdapter.setLists(branchLists.get(branchIndex).child);

                //更新部门已选中的职位个数
                if (branchLists.get(branchIndex).child.get(index).isChecked) {
                    branchLists.get(branchIndex).checkedNum += 1;
                } else {
                    branchLists.get(branchIndex).checkedNum -= 1;
                }
                // Redraws the left list so that department's count badge shows the new checkedNum.
                myBranchAdapter.notifyDataSetChanged();

            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {//提交

            @Override
            public void onClick(View v) {

                // Reset on each tap, so a second submit does not append to the ids built by the
                // first.
                return_roleIds = "";

                for (int i = 0; i < branchLists.size(); i++) {

                    // Only departments with a positive checkedNum are scanned for checked duties.
                    if (branchLists.get(i).checkedNum > 0) {//被选中的部门
                        for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                            if (branchLists.get(i).child.get(j).isChecked) {
                                return_roleIds += branchLists.get(i).child.get(j).roleId + ",";
                            }
                        }
                    }
                }

                // Drops the trailing comma left by the loop; checked ids 12 and 15 build "12,15,"
                // and become "12,15".
                if (!TextUtils.isEmpty(return_roleIds)) {
                    return_roleIds = return_roleIds.substring(0, return_roleIds.length() - 1);
                }

                // With nothing checked, a toast is shown and no request is sent.
                if (TextUtils.isEmpty(return_roleIds)) {
                    MyToastUtil.showToast(MemberBranchAndDutyAct.this, "请选择职务");
                    return;
                }

                addGroup(return_roleIds);
            }
        });
    }

    /**
     * Posts the inherited currentCrewId and currentUserId, the target aimUserId and the
     * comma-joined role ids to the add-user endpoint.
     */
    private void addGroup(String return_roleIds) {

        RequestParams params = new RequestParams(AppRequestUrl.ADD_USER_TO_CREW);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("aimUserId", aimUserId);
        params.addBodyParameter("roleIds", return_roleIds);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Parsed with an Object payload because only the success flag is read.
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());

                // Only a successful response tells listeners of FindMemberEventBean to refresh and
                // closes the screen. On failure or error the screen stays open; a network error is
                // reported with a toast.
                if (baseBean.success) {

                    EventBus.getDefault().post(new FindMemberEventBean());

                    MemberBranchAndDutyAct.this.finish();
                }
            }

            @Override
            public void myonError(Throwable paramThrowable, boolean paramBoolean) {
                MyToastUtil.showToast(MemberBranchAndDutyAct.this, "网络异常，提交失败");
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
     * Reads the caller's extras, then requests the departments of the passed crew, or of the
     * current crew when none is passed.
     */
    @Override
    protected void fillData() {

        String crewIdStr = getIntent().getExtras().getString("crewIdStr");

        aimUserId = getIntent().getStringExtra("aimUserId");

        roleIds = getIntent().getExtras().getString("roleIds");


        needManager = getIntent().getExtras().getString("needManager");

        RequestParams params = new RequestParams(AppRequestUrl.getCrewDepartmentAndDuties);

        if (!TextUtils.isEmpty(crewIdStr)) {//如果传过来的Crew_id为空 取默认的Crew_id
            params.addBodyParameter("crewId", crewIdStr);
        } else {
            params.addBodyParameter("crewId", currentCrewId);
        }
        params.addBodyParameter("userId", currentUserId);
        // needDirector is always sent as "true".
        params.addBodyParameter("needDirector", "true");


        // Any value other than "true", including empty or null, leaves the needManager parameter
        // out.
        if (!TextUtils.isEmpty(needManager) && "true".equals(needManager)) {
            params.addBodyParameter("needManager", needManager);
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<List<BranchBean>> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchBean>>>() {
                }.getType());

                if (baseBean.success) {

                    // Missing or empty data keeps the previous branchLists (initially empty) and
                    // shows a "no department info" message at the list footer.
                    if (baseBean.data != null && baseBean.data.size() > 0) {
                        branchLists = baseBean.data;
                    } else {
                        lv_branch.stopLoadMore("暂无部门信息");
                    }

                    // Every department starts unhighlighted, then index 0 is highlighted to match
                    // branchIndex's initial value.
                    for (int i = 0; i < branchLists.size(); i++) {
                        ischecked_branch.put(i, false);
                    }
                    ischecked_branch.put(0, true);

                    // Preselection: each duty whose roleId equals one of the passed ids is checked
                    // and its department's checkedNum is raised. For example, "3,7" with duty 3 in
                    // department A and duty 7 in department B leaves both departments with
                    // checkedNum 1.
                    if (!TextUtils.isEmpty(roleIds)) {

                        if (roleIds.contains(",")) {
                            // Each duty is compared with every piece of the split string.
                            String[] roleArray = roleIds.split(",");

                            for (int i = 0; i < branchLists.size(); i++) {
                                for (int j = 0; j < branchLists.get(i).child.size(); j++) {

                                    for (int k = 0; k < roleArray.length; k++) {
                                        if (roleArray[k].equals(branchLists.get(i).child.get(j).roleId)) {
                                            branchLists.get(i).child.get(j).isChecked = true;
                                            branchLists.get(i).checkedNum += 1;//自动加部门已选中的职位个数
                                        }
                                    }

                                }
                            }

                        } else {
                            // A single id without commas is compared whole with each duty's
                            // roleId.
                            for (int i = 0; i < branchLists.size(); i++) {
                                for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                                    if (roleIds.equals(branchLists.get(i).child.get(j).roleId)) {
                                        branchLists.get(i).child.get(j).isChecked = true;
                                        branchLists.get(i).checkedNum += 1;//自动加部门已选中的职位个数
                                    }
                                }
                            }
                        }

                    }

                    // The adapter is built on the first load and reused afterwards through
                    // setLists.
                    if (myBranchAdapter == null) {
                        myBranchAdapter = new MyBranchListAdapter(MemberBranchAndDutyAct.this, branchLists);
                        lv_branch.setAdapter(myBranchAdapter);
                    } else {
                        myBranchAdapter.setLists(branchLists);
                    }

                    // 没有部门时职位列表为空
                    List<BranchBean.ChildBean> dutyList = branchLists.size() > branchIndex
                            ? branchLists.get(branchIndex).child : new ArrayList<BranchBean.ChildBean>();
                    if (myDutyAdapter == null) {
                        myDutyAdapter = new MyDutyListAdapter(MemberBranchAndDutyAct.this, dutyList);
                        lv_duty.setAdapter(myDutyAdapter);
                    } else {
                        myDutyAdapter.setLists(dutyList);
                    }

                } else {
                    // When the server reports failure, its message is shown as a toast.
                    MyToastUtil.showToast(MemberBranchAndDutyAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable paramThrowable, boolean paramBoolean) {
                MyToastUtil.showToast(MemberBranchAndDutyAct.this, "网络异常，加载失败");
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
     * The system back key returns result code 100 with an intent naming UpContactsInfoActNew
     * before finishing, while the on-screen back arrow finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MemberBranchAndDutyAct.this, UpContactsInfoActNew.class);
        setResult(100, intent);
        finish();
    }

    /**
     * 适配器
     */
    private class MyBranchListAdapter extends MyBaseAdapter<BranchBean> {

        public MyBranchListAdapter(Context context, List<BranchBean> lists) {
            super(context, lists);
        }

        /**
         * Draws the row as selected (white) or not (hui_di) from ischecked_branch, and shows the
         * checked-duty count badge only when the count is above zero.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BranchViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView != null) {
                holder = (BranchViewHolder) convertView.getTag();
            } else {
                holder = new BranchViewHolder();
                convertView = View.inflate(context, R.layout.branch_and_duty_b_item, null);

                holder.tv_branch_name = (TextView) convertView.findViewById(R.id.tv_branch_name);
                holder.tv_branch_num = (TextView) convertView.findViewById(R.id.tv_branch_num);

                convertView.setTag(holder);
            }

            if (ischecked_branch.get(position)) {
                holder.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.tv_branch_name.setBackgroundColor(getResources().getColor(R.color.hui_di));
            }

            holder.tv_branch_name.setText(lists.get(position).roleName);
            holder.tv_branch_num.setText("" + lists.get(position).checkedNum);

            if (lists.get(position).checkedNum > 0) {
                holder.tv_branch_num.setVisibility(View.VISIBLE);
            } else {
                holder.tv_branch_num.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    // 左边视图
    static class BranchViewHolder {

        /**
         * Department name and the count of its checked duties.
         */
        TextView tv_branch_name, tv_branch_num;
    }

    private class MyDutyListAdapter extends MyBaseAdapter<BranchBean.ChildBean> {

        public MyDutyListAdapter(Context context, List<BranchBean.ChildBean> lists) {
            super(context, lists);
        }

        /**
         * Checked duties are drawn in cheng_zi text and unchecked ones in hei_zi, following each
         * ChildBean's isChecked flag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DutyViewHolder holder;
            if (convertView != null) {
                holder = (DutyViewHolder) convertView.getTag();
            } else {
                holder = new DutyViewHolder();
                convertView = View.inflate(context, R.layout.branch_and_duty_d_itme, null);

                holder.tv_tudy = (TextView) convertView.findViewById(R.id.tv_tudy);

                convertView.setTag(holder);
            }

            holder.tv_tudy.setText(lists.get(position).roleName);

            if (lists.get(position).isChecked) {
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.cheng_zi));
            } else {
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.hei_zi));
            }

            return convertView;
        }
    }

    static class DutyViewHolder {

        TextView tv_tudy;
    }
}
