/*
 * Lets the user pick a department and one of its duties from two side-by-side lists loaded from
 * the server, add departments or duties through a dialog, and send the choice back to the caller.
 * fillData posts the crew and user ids, appends an add-row child to each department and a trailing
 * add-department entry, restores earlier choices from the passed roleIds, and binds both adapters.
 * The item listeners and the two dialogs then change the shared branchLists, ischecked_branch,
 * branchIndex and each department's checkedNum, and both adapters redraw from that state. The
 * action button gathers the checked duties into intent extras and finishes with result code 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.BranchBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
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

public class BranchAndDutyOneAddAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private XListView lv_branch;
    private XListView lv_duty;
    private MyBranchListAdapter myBranchAdapter;
    private MyDutyListAdapter myDutyAdapter;
    private List<BranchBean> branchLists = new ArrayList<>();
    /**
     * Maps each branchLists position to whether its row is highlighted. The branch adapter unboxes
     * get(position), so every shown position needs an entry. For that reason, changes set every
     * index to false instead of removing keys.
     */
    private Map<Integer, Boolean> ischecked_branch = new HashMap<Integer, Boolean>();//部门列表选中标识
    /**
     * Index into branchLists of the department whose children the duty list shows. Both the duty
     * click handler and the add-duty dialog read it.
     */
    private int branchIndex = 0;//当前部门列表选中位置
    private String return_roleIds = "";//返回时职务ID集合
    /**
     * Entries take the form department-duty. For example, A-B,C-D, once the trailing comma is cut.
     */
    private String return_roleNames = "";//返回时部门职务名称集合
    /**
     * A new Dialog replaces this on every show. The confirm and cancel handlers dismiss whichever
     * one is current.
     */
    private Dialog parameterDialog; // 弹框
    /**
     * Comma-separated ids from the intent extras. fillData splits them to pre-check matching
     * duties.
     */
    private String roleIds;// 申请入团 上个页面传过来的值
    private String roleNames;// 申请入团 上个页面传过来的值
    /**
     * Overwritten on each match while the action button scans, so pRole and role end up holding
     * the last checked department and duty in list order.
     */
    private String pRole = "";//部门名字
    private String role = "";//部门职务


    @Override
    protected void initView() {
        setContentView(R.layout.branch_and_duty_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("部门职位");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_branch = (XListView) findViewById(R.id.lv_branch);
        // Pull actions are turned off on both lists.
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
                // The click position is one more than the branchLists index, so one is subtracted
                // before indexing.
                int index = position - 1;
                // The trailing entry that fillData appends carries isLast 是. Tapping it opens the
                // add-department dialog instead of selecting a department.
                if ("是".equals(branchLists.get(index).isLast)) {
                    showParameterDialog();
                } else {
                    branchIndex = index;
                    // Clears every highlight before setting the new one. Only the highlight and
                    // the duty list's content change; checked duties stay as they are.
                    for (int i = 0; i < ischecked_branch.size(); i++) {
                        ischecked_branch.put(i, false);
                    }
                    ischecked_branch.put(branchIndex, true);
                    myBranchAdapter.notifyDataSetChanged();
                    // Points the duty list at this department's own child list, so later edits to
                    // that list appear after a refresh.
                    myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                    Log.e("xxx", branchIndex + "---" + branchLists.get(branchIndex).child.size());
                }
            }
        });
        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row offset as in the department list.
                int dutyIndex = position - 1;
                Log.e("xxx", branchIndex + "---" + dutyIndex + "---" + branchLists.get(branchIndex).child.size());
                // The child whose isLast is 是 is the add-row that fillData appended. Tapping it
                // opens the add-duty dialog for the current department.
                if ("是".equals(branchLists.get(branchIndex).child.get(dutyIndex).isLast)) {
                    showParameterDialog(branchIndex);
                } else {
                    // Selection is single across all departments: every duty is unchecked before
                    // the tapped one is checked.
                    for (int i = 0; i < branchLists.size(); i++) {
                        for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                            branchLists.get(i).child.get(j).isChecked = false;
                        }
                    }
                    branchLists.get(branchIndex).child.get(dutyIndex).isChecked = true;
                    // Rebuilds isLast from roleName. Only the add-row has no name, so it stays 是
                    // and every named duty becomes 否, which also fills flags the server left
                    // empty.
                    for (int i = 0; i < branchLists.get(branchIndex).child.size(); i++) {
                        if (TextUtils.isEmpty(branchLists.get(branchIndex).child.get(i).roleName)) {
                            branchLists.get(branchIndex).child.get(i).isLast = "是";
                        } else {
                            branchLists.get(branchIndex).child.get(i).isLast = "否";
                        }
                    }
                    myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                    // checkedNum drives the count badge. After this, only the current department
                    // shows 1.
                    for (int i = 0; i < branchLists.size(); i++) {
                        branchLists.get(i).checkedNum = 0;
                    }
                    branchLists.get(branchIndex).checkedNum = 1;
                    myBranchAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before scanning, so each press builds the strings afresh.
                return_roleIds = "";
                return_roleNames = "";
                // Only departments with a positive checkedNum are scanned. After a restore from
                // roleIds several departments can qualify; after a click, only one.
                for (int i = 0; i < branchLists.size(); i++) {
                    if (branchLists.get(i).checkedNum > 0) {
                        for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                            if (branchLists.get(i).child.get(j).isChecked) {
                                return_roleIds += (branchLists.get(i).child.get(j).roleId + ",");
                                // Example: department A with checked duty B appends "A-B," to the
                                // names and that duty's roleId plus a comma to the ids.
                                return_roleNames += (branchLists.get(i).roleName + "-" + branchLists.get(i).child.get(j).roleName + ",");
                                pRole = branchLists.get(i).roleName;
                                role = branchLists.get(i).child.get(j).roleName;
                            }
                        }
                    }
                }
                //去掉最后的逗号
                if (!TextUtils.isEmpty(return_roleIds)) {
                    // Drops the trailing comma, so "x,y," becomes "x,y".
                    return_roleIds = return_roleIds.substring(0, return_roleIds.length() - 1);
                }
                if (!TextUtils.isEmpty(return_roleNames)) {
                    return_roleNames = return_roleNames.substring(0, return_roleNames.length() - 1);
                }
                Intent intent = new Intent(BranchAndDutyOneAddAct.this, ApplyCrewAct.class);
                // With nothing checked the intent carries no extras, but the caller still gets
                // result code 100.
                if (!TextUtils.isEmpty(return_roleIds)) {
                    intent.putExtra("roleIds", return_roleIds);
                    intent.putExtra("roleNames", return_roleNames);
                    intent.putExtra("pRole", pRole);
                    intent.putExtra("role", role);
                }
                setResult(100, intent);
                finish();

            }
        });
    }

    //自定义添加部门弹框
    private void showParameterDialog() {
        // Builds the add-department dialog. The text in et_age is read as the department name and
        // the text in et_headSize as the duty name; both fields are cleared before showing.
        parameterDialog = new Dialog(this, R.style.hintDialogStyle);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.branch_dailog_layout, null);
        TextView confirmBtn = (TextView) view.findViewById(R.id.tv_confirm); // 确定
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_age = (EditText) view.findViewById(R.id.et_age);
        final EditText et_headSize = (EditText) view.findViewById(R.id.et_headSize);
        et_age.setText("");
        et_headSize.setText("");
        parameterDialog.setContentView(view);
        WindowManager.LayoutParams params = parameterDialog.getWindow().getAttributes();
        // Width is 80% of MyAppConfig.windowWidth (1080 gives 864), and the height wraps the
        // content.
        params.width = (int) (MyAppConfig.windowWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度;
        parameterDialog.getWindow().setAttributes(params);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String age = et_age.getText().toString();
                String headSize = et_headSize.getText().toString();
                // Both fields are required. An empty one shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(age)) {
                    MyToastUtil.showToast(BranchAndDutyOneAddAct.this, "部门不能为空");
                    return;
                }
                if (TextUtils.isEmpty(headSize)) {
                    MyToastUtil.showToast(BranchAndDutyOneAddAct.this, "职务不能为空");
                    return;
                }
                // tag becomes 1 when a department with the typed name already exists. That skips
                // the create-department path below.
                int tag = 0;
                // The loop does not break, so every department whose roleName equals the typed
                // name gets the new duty.
                for (int i = 0; i < branchLists.size(); i++) {
                    BranchBean branchBean = branchLists.get(i);
                    if (age.equals(branchBean.roleName)) {//如果存在部门，添加当前部门的职位
                        branchIndex = i;
                        for (int j = 0; j < ischecked_branch.size(); j++) {
                            ischecked_branch.put(j, false);
                        }
                        BranchBean.ChildBean child = new BranchBean.ChildBean();
                        child.isLast = "否";
                        child.roleName = headSize;
                        // New duties go just before the last child, which keeps the add-row at the
                        // end. A department with no children gets the duty and a fresh add-row.
                        if (branchBean.child.size() > 0) {
                            branchBean.child.add(branchBean.child.size() - 1, child);
                        } else {
                            BranchBean.ChildBean child_add = new BranchBean.ChildBean();
                            child_add.isLast = "是";
                            branchBean.child.add(child);//添加职务
                            branchBean.child.add(child_add);//联动添加+添加
                        }

                        ischecked_branch.put(i, true);//选中该部门
                        for (int k = 0; k < branchLists.size(); k++) {//子项恢复未选中的状态
                            for (int j = 0; j < branchLists.get(k).child.size(); j++) {
                                branchLists.get(k).child.get(j).isChecked = false;
                            }
                        }
                        // After insertion the new duty sits second to last, directly above the
                        // add-row, so size minus 2 selects it.
                        branchBean.child.get(branchBean.child.size() - 2).isChecked = true;//当前添加的职务选中
                        for (int k = 0; k < branchBean.child.size(); k++) {//赋值联动添加+的标识
                            if (TextUtils.isEmpty(branchBean.child.get(k).roleName)) {
                                branchBean.child.get(k).isLast = "是";
                            } else {
                                branchBean.child.get(k).isLast = "否";
                            }
                        }
                        myDutyAdapter.setLists(branchBean.child);
                        Log.e("xxx", branchLists.get(i).child.size() + "---" + branchBean.child.size());
                        for (int k = 0; k < branchLists.size(); k++) {
                            branchLists.get(k).checkedNum = 0;
                        }
                        branchLists.get(i).checkedNum = 1;//当前选中部门选中职务数
                        myBranchAdapter.notifyDataSetChanged();
                        myDutyAdapter.notifyDataSetChanged();

                        tag = 1;
                    }
                }
                if (tag == 0) {//部门不存在则添加部门并默认选中添加的部门
                    // This is read before the insert. With n entries the add-department entry is
                    // at n-1; inserting there puts the new department at n-1 and moves the add
                    // entry to n, so branchIndex lands on the new department.
                    branchIndex = branchLists.size() - 1;
                    BranchBean branchBean_add = new BranchBean();
                    branchBean_add.isLast = "否";
                    branchBean_add.roleName = age;
                    branchBean_add.child = new ArrayList<BranchBean.ChildBean>();
                    BranchBean.ChildBean child = new BranchBean.ChildBean();
                    child.isLast = "否";
                    child.roleName = headSize;
                    BranchBean.ChildBean child_add = new BranchBean.ChildBean();
                    child_add.isLast = "是";
                    branchBean_add.child.add(child);//添加职务
                    branchBean_add.child.add(child_add);//联动添加+添加
                    // Inserting before the last entry keeps the add-department row at the bottom.
                    if (branchLists.size() > 0) {
                        branchLists.add(branchLists.size() - 1, branchBean_add);
                    } else {
                        branchLists.add(branchLists.size(), branchBean_add);
                    }
                    Log.e("xxx", branchLists.size() + "部门长度1");
                    // Puts a false entry for each index, including the position the insert just
                    // added, so the adapter finds a value at every row.
                    for (int i = 0; i < branchLists.size(); i++) {
                        ischecked_branch.put(i, false);
                    }
                    for (int i = 0; i < ischecked_branch.size(); i++) {
                        ischecked_branch.put(i, false);
                    }

                    // Size minus 2 is the new department. For example, 4 entries after the insert
                    // place it at index 2.
                    ischecked_branch.put(branchLists.size() - 2, true);//选中该部门
                    for (int i = 0; i < branchLists.size(); i++) {//子项恢复未选中的状态
                        for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                            branchLists.get(i).child.get(j).isChecked = false;
                        }
                    }
                    BranchBean branchBean = branchLists.get(branchLists.size() - 2);
                    // The new department's children are its duty then the add-row, so index size
                    // minus 2 is the duty.
                    branchBean.child.get(branchBean.child.size() - 2).isChecked = true;//当前添加的职务选中
                    for (int i = 0; i < branchBean.child.size(); i++) {//赋值联动添加+的标识
                        if (TextUtils.isEmpty(branchBean.child.get(i).roleName)) {
                            branchBean.child.get(i).isLast = "是";
                        } else {
                            branchBean.child.get(i).isLast = "否";
                        }
                    }
                    myDutyAdapter.setLists(branchBean.child);
                    Log.e("xxx", branchLists.get(branchLists.size() - 2).child.size() + "---" + branchBean.child.size());
                    for (int i = 0; i < branchLists.size(); i++) {
                        branchLists.get(i).checkedNum = 0;
                    }
                    branchLists.get(branchLists.size() - 2).checkedNum = 1;//当前选中部门选中职务数
                    myBranchAdapter.notifyDataSetChanged();
                    myDutyAdapter.notifyDataSetChanged();
                }
                // Refreshes the department list and closes the dialog on both the
                // existing-department path and the new-department path.
                myBranchAdapter.notifyDataSetChanged();
                parameterDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.dismiss();
            }
        });
        parameterDialog.show();
    }

    //自定义添加职务弹框
    private void showParameterDialog(final int positon) {
        // Uses the same layout as the add-department dialog, but hides the department field's
        // container so only a duty name is entered. positon is the department that receives the
        // duty.
        parameterDialog = new Dialog(this, R.style.hintDialogStyle);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.branch_dailog_layout, null);
        LinearLayout ll_buMen = (LinearLayout) view.findViewById(R.id.ll_buMen);
        ll_buMen.setVisibility(View.GONE);
        TextView confirmBtn = (TextView) view.findViewById(R.id.tv_confirm); //确 定
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_age = (EditText) view.findViewById(R.id.et_age);
        final EditText et_headSize = (EditText) view.findViewById(R.id.et_headSize);
        et_age.setText("");
        et_headSize.setText("");
        parameterDialog.setContentView(view);
        WindowManager.LayoutParams params = parameterDialog.getWindow().getAttributes();
        params.width = (int) (MyAppConfig.windowWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为内容的高度;
        parameterDialog.getWindow().setAttributes(params);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String headSize = et_headSize.getText().toString();
                if (TextUtils.isEmpty(headSize)) {
                    MyToastUtil.showToast(BranchAndDutyOneAddAct.this, "职务不能为空");
                    return;
                }

                BranchBean.ChildBean child = new BranchBean.ChildBean();
                child.isLast = "否";
                child.roleName = headSize;
                // Inserts above the add-row at the end. An empty child list gets the duty alone.
                if (branchLists.get(positon).child.size() > 0) {
                    branchLists.get(positon).child.add(branchLists.get(positon).child.size() - 1, child);
                } else {
                    branchLists.get(positon).child.add(child);//添加职务
                }
                for (int i = 0; i < branchLists.size(); i++) {//子项恢复未选中的状态
                    for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                        branchLists.get(i).child.get(j).isChecked = false;
                    }
                }
                BranchBean branchBean = branchLists.get(positon);

                // When the add-row followed the insert point, the new duty is second to last, so
                // this checks it.
                branchBean.child.get(branchBean.child.size() - 2).isChecked = true;//当前添加的职务选中
                for (int i = 0; i < branchBean.child.size(); i++) {//赋值联动添加+的标识
                    if (TextUtils.isEmpty(branchBean.child.get(i).roleName)) {
                        branchBean.child.get(i).isLast = "是";
                    } else {
                        branchBean.child.get(i).isLast = "否";
                    }
                }
                myDutyAdapter.setLists(branchBean.child);
                Log.e("xxx", branchLists.get(positon).child.size() + "---" + branchBean.child.size());
                for (int i = 0; i < branchLists.size(); i++) {
                    branchLists.get(i).checkedNum = 0;
                }
                // The only caller passes branchIndex, whose row is already highlighted, so
                // ischecked_branch is left as it is.
                branchLists.get(positon).checkedNum = 1;//当前选中部门选中职务数

                myBranchAdapter.notifyDataSetChanged();//刷新部门适配器，使选中数生效
                myDutyAdapter.notifyDataSetChanged();
                myDutyAdapter.notifyDataSetChanged();
                parameterDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.dismiss();
            }
        });
        parameterDialog.show();
    }


    @Override
    protected void fillData() {
        // Reads the crew id and the previous selection from the intent extras, then posts crewId
        // and userId to the duties endpoint.
        String crewIdStr = getIntent().getExtras().getString("crewIdStr");
        roleIds = getIntent().getExtras().getString("roleIds");
        roleNames = getIntent().getExtras().getString("roleNames");
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_DUTIES_FOR_CREW);
        if (!TextUtils.isEmpty(crewIdStr)) {//上一页传入团队ID时使用该ID，否则使用当前团队
            params.addBodyParameter("crewId", crewIdStr);
        } else {
            params.addBodyParameter("crewId", currentCrewId);
        }

        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonError(Throwable throwable, boolean b) {
                MyToastUtil.showToast(BranchAndDutyOneAddAct.this, "网络异常，加载失败");
            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "部门职务---" + result);
                // Parses the response into a list of departments, each carrying its child duties.
                BaseBean<List<BranchBean>> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchBean>>>() {
                }.getType());
                if (baseBean.success) {

                    // When data is empty, branchLists keeps its current contents and the
                    // no-departments text is passed to stopLoadMore.
                    if (baseBean.data != null && baseBean.data.size() > 0) {
                        branchLists = baseBean.data;
                        Log.e("xxx", branchLists.size() + "部门长度");
                    } else {
                        lv_branch.stopLoadMore("暂无部门信息");
                    }
                    for (BranchBean branchBean : branchLists) {//适配器没有添加+，先添加
                        // Each department gets an unnamed child flagged 是 at its end. The duty
                        // adapter draws that child as the add-duty row.
                        BranchBean.ChildBean child = new BranchBean.ChildBean();
                        child.isLast = "是";
                        branchBean.child.add(child);

                    }
                    // A trailing department flagged 是 becomes the add-department row. Like every
                    // other department, it holds one add child.
                    BranchBean branchBean_add = new BranchBean();
                    branchBean_add.isLast = "是";
                    branchBean_add.child = new ArrayList<BranchBean.ChildBean>();
                    BranchBean.ChildBean child_add = new BranchBean.ChildBean();
                    child_add.isLast = "是";
                    branchBean_add.child.add(child_add);
                    branchLists.add(branchBean_add);
                    Log.e("xxx", branchLists.size() + "部门长度1");
                    // Every position gets a false highlight first; then the first department is
                    // highlighted, matching branchIndex 0.
                    for (int i = 0; i < branchLists.size(); i++) {
                        ischecked_branch.put(i, false);
                    }
                    ischecked_branch.put(0, true);
                    if (!TextUtils.isEmpty(roleIds)) {//之前选中过,显示之前选中的
                        String[] roleIdsArray = roleIds.split(",");
                        for (int i = 0; i < branchLists.size(); i++) {
                            // Empty isLast flags from the server become 否, so only the appended
                            // entries read as add rows.
                            if (TextUtils.isEmpty(branchLists.get(i).isLast)) {
                                branchLists.get(i).isLast = "否";
                            }
                            for (int j = 0; j < branchLists.get(i).child.size(); j++) {
                                if (TextUtils.isEmpty(branchLists.get(i).child.get(j).isLast)) {
                                    branchLists.get(i).child.get(j).isLast = "否";
                                }
                                // Each id in roleIds that equals a duty's roleId checks that duty
                                // and adds one to its department's checkedNum. A department can
                                // therefore show a count above 1 here.
                                for (int k = 0; k < roleIdsArray.length; k++) {
                                    if (roleIdsArray[k].equals(branchLists.get(i).child.get(j).roleId)) {
                                        branchLists.get(i).child.get(j).isChecked = true;
                                        branchLists.get(i).checkedNum = branchLists.get(i).checkedNum + 1;
                                    }
                                }
                            }
                        }
                    }
                    // The adapters are created on the first response and given the new lists
                    // afterwards. The duty list starts on the department at branchIndex.
                    if (myBranchAdapter == null) {
                        myBranchAdapter = new MyBranchListAdapter(BranchAndDutyOneAddAct.this, branchLists);
                        lv_branch.setAdapter(myBranchAdapter);
                    } else {
                        myBranchAdapter.setLists(branchLists);
                    }


                    if (myDutyAdapter == null) {
                        List<BranchBean.ChildBean> lists = branchLists.get(branchIndex).child;
                        myDutyAdapter = new MyDutyListAdapter(BranchAndDutyOneAddAct.this, lists);
                        lv_duty.setAdapter(myDutyAdapter);
                    } else {

                        myDutyAdapter.setLists(branchLists.get(branchIndex).child);
                    }
                } else {
                    // On a failed result the server message is shown and the lists stay as they
                    // were.
                    MyToastUtil.showToast(BranchAndDutyOneAddAct.this, baseBean.message);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Draws each department row from ischecked_branch and checkedNum. A new view is inflated for
     * every row, so nothing carries over between rows.
     */
    private class MyBranchListAdapter extends MyBaseAdapter<BranchBean> {

        public MyBranchListAdapter(Context context, List<BranchBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(context, R.layout.branch_and_duty_b_item, null);
            TextView tv_branch_name = (TextView) convertView.findViewById(R.id.tv_branch_name);
            TextView tv_branch_num = (TextView) convertView.findViewById(R.id.tv_branch_num);
            // Unboxes the map value, so every position must have an entry. Highlighted rows are
            // white, and the others are hui_di.
            if (ischecked_branch.get(position)) {
                tv_branch_name.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                tv_branch_name.setBackgroundColor(getResources().getColor(R.color.hui_di));
            }
            // The add-department entry shows a fixed label in lan_zi and gets no count text.
            if ("是".equals(lists.get(position).isLast)) {
                tv_branch_name.setText("+ 添加部门");
                tv_branch_name.setTextColor(getResources().getColor(R.color.lan_zi));
            } else {
                tv_branch_name.setText(lists.get(position).roleName);
                tv_branch_num.setText(lists.get(position).checkedNum + "");
            }
            // The count badge appears only when at least one duty in the department is checked.
            if (lists.get(position).checkedNum > 0) {
                tv_branch_num.setVisibility(View.VISIBLE);
            } else {
                tv_branch_num.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Draws duty rows, reusing views through the ViewHolder_d stored in each view's tag.
     */
    private class MyDutyListAdapter extends MyBaseAdapter<BranchBean.ChildBean> {

        public MyDutyListAdapter(Context context, List<BranchBean.ChildBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_d holder;
            if (convertView != null) {
                holder = (ViewHolder_d) convertView.getTag();
            } else {
                holder = new ViewHolder_d();
                convertView = View.inflate(context, R.layout.branch_and_duty_d_itme, null);
                holder.tv_tudy = (TextView) convertView.findViewById(R.id.tv_tudy);
                convertView.setTag(holder);
            }
            // Text colour is set on both paths because a recycled view may still carry another
            // row's colour.
            if (lists.get(position).isChecked) {
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.cheng_zi));
            } else {
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            // The add-row label and its lan_zi colour override the checked colour set just above.
            if ("是".equals(lists.get(position).isLast)) {
                holder.tv_tudy.setText("+ 添加职务");
                holder.tv_tudy.setTextColor(getResources().getColor(R.color.lan_zi));
            } else {
                holder.tv_tudy.setText(lists.get(position).roleName);
            }
            return convertView;
        }
    }

    /**
     * Holds the duty TextView so a reused row skips findViewById.
     */
    static class ViewHolder_d {
        TextView tv_tudy;
    }
}
