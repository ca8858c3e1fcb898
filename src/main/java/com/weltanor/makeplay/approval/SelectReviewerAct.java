/*
 * Lets the user pick approvers for a mobile approval from the crew's members, grouped by group and
 * role. fillData reads the current selection and the caller's details from the launching Intent,
 * binds the selection to the draggable grid, then calls getPerData. getPerData flattens the
 * server's groups, roles and users into tLists and marks the users who are already selected.
 * bindDate redraws the member rows from tLists, or from filterLists while a search term is typed,
 * and taps on rows or grid cells keep selectLists and each row's isCheck flag in step. The finish
 * button either hands the selection straight back or, when opened from ApplayDocumentsAct, first
 * posts it to the server through addApprover.
 */
package com.weltanor.makeplay.approval;

import android.app.Fragment;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;
import com.weltanor.makeplay.bean.ApprovalTmpBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RoleUserListBean;
import com.weltanor.makeplay.bean.SeleteApprovalPerBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 移动审批中 选择审批人
 */
public class SelectReviewerAct extends BaseAcitvity {

    /**
     * Used by bindDate to inflate one row view per member.
     */
    private LayoutInflater mInflater;
    private TextView tv_title;
    private Button bt_finish;
    private RelativeLayout rl_back;
    private EditText et_name;
    /**
     * Shows selectLists, the chosen approvers; tapping a cell removes that approver if it is
     * movable.
     */
    private DragGridView gv_mygridview;
    private LinearLayout ll_wrap;

    private List<SeleteApprovalPerBean.CrewUserGroupListBean> crewUserGroupList = new ArrayList<>();
    /**
     * Flat list of every member across all groups and roles, in server order; a user who holds
     * several roles appears once per role.
     */
    private List<RoleUserListBean> tLists = new ArrayList<>();
    /**
     * Members of tLists whose name contains the search term; it holds the same objects, so an
     * isCheck change made on a search row also shows in the grouped list.
     */
    private List<RoleUserListBean> filterLists = new ArrayList<>();
    /**
     * Chosen approvers, replaced in fillData by the list passed in the Intent; the same list
     * object is handed to the adapter and returned to the caller.
     */
    private List<ApprovalDocumentsBean.ApproverListBean> selectLists = new ArrayList<>();

    /**
     * 0 makes bindDate draw tLists with group headers, 1 makes it draw filterLists as flat rows.
     */
    private Integer showType = 0;
    /**
     * "1" gives result code 1001 when returning to InitiateApplyAct, any other value gives 1002.
     */
    private String action;

    /**
     * Name of the launching screen; it decides what the finish button does.
     */
    public String source;
    public String receiptId;
    private GridViewAdapter adapter;
    private String approverIds = "";
    private String approverNames = "";
    private String receiptType;
    private String id;
    private List<ApprovalTmpBean.ApproverTmpListBean> approverTmpList;
    /**
     * Passed unchanged as a body parameter of the addApprover request.
     */
    private String bonCopyIds;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seletereviewer);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_name = (EditText) findViewById(R.id.et_name);
        gv_mygridview = (DragGridView) findViewById(R.id.gv_mygridview);
        tv_title.setText("选择审批人");
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every edit of the search box rebuilds the visible rows.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = et_name.getText().toString().trim();
                // An empty or all-space term returns to the grouped list; filterLists is left as
                // it is and is unused until the next non-empty term.
                if (TextUtils.isEmpty(trim)) {
                    showType = 0;

                } else {
                    filterLists.clear();
                    for (int i = 0; i < tLists.size(); i++) {
                        // Case-sensitive substring match, so "张" matches both "张三" and "小张".
                        if (tLists.get(i).name.contains(trim)) {
                            filterLists.add(tLists.get(i));
                        }
                    }
                    showType = 1;
                }
                bindDate();
            }
        });

        gv_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String userId = selectLists.get(position).userId;
                // If any entry for this user is not movable the tap is ignored, so approvers
                // passed in with isMove false stay in the grid.
                for (int i = 0; i < selectLists.size(); i++) {
                    if (userId.equals(selectLists.get(i).userId)) {
                        if (!selectLists.get(i).isMove) {
                            return;
                        }
                    }
                }

                // Clears the tick on every row for this user, including one row per extra role.
                for (int i = 0; i < tLists.size(); i++) {
                    if (tLists.get(i).userId.equals(userId)) {
                        tLists.get(i).isCheck = false;
                    }
                }
                // Walks backwards so that removing an entry does not shift entries not yet
                // checked; every duplicate entry for the user is removed.
                for (int i = selectLists.size() - 1; i >= 0; i--) {
                    if (selectLists.get(i).userId.equals(userId)) {
                        selectLists.remove(i);
                    }
                }
                // Pushes the shortened list to the grid, then redraws the rows so their ticks
                // match.
                adapter.setLists(selectLists);
                bindDate();

            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //表示 从发起申请页面 过来的
                Intent intent;
                // From InitiateApplyAct the selection is returned without any server call.
                if ("InitiateApplyAct".equals(source)) {
                    intent = new Intent();
                    intent.putExtra("seleteMoel", (Serializable) selectLists);
                    if ("1".equals(action)) {
                        setResult(1001, intent);
                    } else {
                        setResult(1002, intent);
                    }
                    finish();
                } else if ("ApplayDocumentsAct".equals(source)) {

                    // From ApplayDocumentsAct the selection is saved on the server first, and the
                    // result is set only if that succeeds.
                    addApprover();
                }
            }


        });
    }

    @Override
    protected void fillData() {
        // Read before the adapter is created, so the grid and the click handlers work on the same
        // list object.
        selectLists = (List<ApprovalDocumentsBean.ApproverListBean>) getIntent().getExtras().getSerializable("seleteMoel");
        source = getIntent().getExtras().getString("source");
        receiptId = getIntent().getExtras().getString("receiptId");
        action = getIntent().getExtras().getString("action");
        bonCopyIds = getIntent().getExtras().getString("bonCopyIds");
        id = getIntent().getExtras().getString("id");
        receiptType = getIntent().getExtras().getString("receiptType");

        adapter = new GridViewAdapter(this, selectLists);
        gv_mygridview.setAdapter(adapter);


        // Runs last because its marking of already chosen users reads selectLists.
        getPerData();
    }

    public void replaceFragment(int ContainerID, Fragment fragment) {
        // Replaces whatever fragment sits in the given container and commits the transaction
        // straight away.
        getFragmentManager().beginTransaction().replace(ContainerID, fragment).commit();
    }

    /**
     * 获取剧组人员分组列表
     */
    private void getPerData() {
        // POSTs the current crew and user ids to fetch the crew's groups, roles and members.
        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserGroupList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<SeleteApprovalPerBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SeleteApprovalPerBean>>() {
                }.getType());
                // A failed response that still parses shows the server's message; a body that
                // parses to null shows nothing.
                if (baseBean != null && baseBean.success) {
                    if (baseBean.data.crewUserGroupList != null && baseBean.data.crewUserGroupList.size() > 0) {
                        crewUserGroupList = baseBean.data.crewUserGroupList;
                        if (crewUserGroupList == null || crewUserGroupList.size() <= 0) {
                            return;
                        }
                        // Three nested loops flatten group, role and user into tLists, skipping
                        // groups and roles whose lists are null or empty.
                        for (int i = 0; i < crewUserGroupList.size(); i++) {
                            if (crewUserGroupList.get(i).groupRoleList != null && crewUserGroupList.get(i).groupRoleList.size() > 0) {
                                for (int j = 0; j < crewUserGroupList.get(i).groupRoleList.size(); j++) {
                                    if (crewUserGroupList.get(i).groupRoleList.get(j).roleUserList != null && crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.size() > 0) {
                                        for (int k = 0; k < crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.size(); k++) {
                                            RoleUserListBean roleUserListBean = crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.get(k);
                                            // Only the first user of each role carries the group
                                            // name, every user the role name. bindDate shows the group
                                            // header and role label just for isFirst rows, and the
                                            // role label on every search result.
                                            if (k == 0) {
                                                roleUserListBean.isFirst = true;
                                                roleUserListBean.groupName = crewUserGroupList.get(i).groupName;
                                            }
                                            roleUserListBean.postName = crewUserGroupList.get(i).groupRoleList.get(j).roleName;
                                            // Marks the last user of each role; bindDate then
                                            // draws the closing separator v_line2 under that row
                                            // instead of v_line1.
                                            if (k == crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.size() - 1) {
                                                roleUserListBean.isLast = true;
                                            }
                                            // A member already in the selection is ticked and
                                            // takes its isMove flag from there, so a fixed
                                            // approver cannot be unticked from the list.
                                            for (int l = 0; l < selectLists.size(); l++) {
                                                if (crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.get(k).userId.equals(selectLists.get(l).userId)) {
                                                    roleUserListBean.isCheck = true;
                                                    roleUserListBean.isMove = selectLists.get(l).isMove;
                                                    break;
                                                }
                                            }

                                            tLists.add(roleUserListBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(SelectReviewerAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(SelectReviewerAct.this, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the grid and rows are drawn even when
                // the request fails, showing at least the approvers passed in.
                gv_mygridview.setData(selectLists);
                adapter.setLists(selectLists);
                bindDate();
            }
        });
    }

    /**
     * 确定增加
     */
    private void addApprover() {
        // Posts the chosen approver ids for this receipt; it is called only from the finish button
        // when source is ApplayDocumentsAct.
        if (selectLists == null) {
            return;
        }
        String userIds = "";
        // Builds a comma-joined id list, for example users 7 and 9 give "7,9," and the trailing
        // comma is cut below to give "7,9".
        for (int i = 0; i < selectLists.size(); i++) {
            userIds += selectLists.get(i).userId + ",";
        }
        // An empty selection gives an empty string, so no request is sent and the screen stays
        // open.
        if (TextUtils.isEmpty(userIds)) {
            return;
        }
        userIds = userIds.substring(0, userIds.length() - 1);
        RequestParams params = new RequestParams(AppRequestUrl.addApprover);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("approverIds", userIds);
        params.addBodyParameter("bonCopyIds", bonCopyIds);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    Intent intent = new Intent();
                    intent.putExtra("seleteMoel", (Serializable) selectLists);

                    // A successful save always returns code 1001, whatever action was passed in.
                    setResult(1001, intent);
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(SelectReviewerAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(SelectReviewerAct.this, "网络请求失败");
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
     * Rebuilds every member row from scratch; it is called after each search edit, row toggle and
     * grid removal, and when the group request finishes.
     */
    private void bindDate() {
        List<RoleUserListBean> lists;
        if (showType == 0) {
            lists = tLists;

        } else {
            lists = filterLists;
        }

        // Old rows are removed first so that each redraw does not add rows twice.
        ll_wrap.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            View view = mInflater.inflate(R.layout.selete_approval_per_item, null);

            LinearLayout ll_group_name = (LinearLayout) view.findViewById(R.id.ll_group_name);
            TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            View v_rd = view.findViewById(R.id.v_rd);
            LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            TextView tv_post_name = (TextView) view.findViewById(R.id.tv_post_name);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_icon_l = (ImageView) view.findViewById(R.id.iv_icon_l);
            View v_line1 = view.findViewById(R.id.v_line1);
            View v_line2 = view.findViewById(R.id.v_line2);

            if (showType == 0) {
                // Rows that are not the first of their role use INVISIBLE rather than GONE for the
                // dot and role label, so those views keep their space and the rows' names line up
                // under the first row's.
                if (lists.get(i).isFirst) {
                    tv_group_name.setText(lists.get(i).groupName);
                    ll_group_name.setVisibility(View.VISIBLE);
                    tv_post_name.setText(lists.get(i).postName);
                    v_rd.setVisibility(View.VISIBLE);
                    tv_post_name.setVisibility(View.VISIBLE);
                } else {
                    ll_group_name.setVisibility(View.GONE);
                    v_rd.setVisibility(View.INVISIBLE);
                    tv_post_name.setVisibility(View.INVISIBLE);
                }

                // The last user of a role gets the closing separator, the others the inner one.
                if (lists.get(i).isLast) {
                    v_line1.setVisibility(View.GONE);
                    v_line2.setVisibility(View.VISIBLE);
                } else {
                    v_line1.setVisibility(View.VISIBLE);
                    v_line2.setVisibility(View.GONE);
                }
            } else {
                // In search mode each row stands alone, so it always shows its role label and the
                // closing separator.
                tv_post_name.setText(lists.get(i).postName);
                v_rd.setVisibility(View.VISIBLE);
                tv_post_name.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.GONE);
                v_line2.setVisibility(View.VISIBLE);
            }

            tv_name.setText(lists.get(i).name);
            if (lists.get(i).isCheck) {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));

            } else {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
            }

            // Copied into finals so the listener can use them; the listener works on whichever
            // list was drawn when the row was built.
            final List<RoleUserListBean> finalLists = lists;
            final int finalI = i;
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose isMove is false ignore taps.
                    if (!finalLists.get(finalI).isMove) {
                        return;
                    }
                    // Flips every row of the same user in the drawn list, so a user listed under
                    // two roles is ticked or unticked on both.
                    boolean togguleBoo = !finalLists.get(finalI).isCheck;
                    String userId = finalLists.get(finalI).userId;
                    for (int j = 0; j < finalLists.size(); j++) {
                        if (userId.equals(finalLists.get(j).userId)) {
                            finalLists.get(j).isCheck = togguleBoo;
                        }
                    }
                    if (!togguleBoo) {
                        // Unticking removes only the first selection entry for this user.
                        for (int j = 0; j < selectLists.size(); j++) {
                            if (userId.equals(selectLists.get(j).userId)) {
                                selectLists.remove(j);
                                break;
                            }
                        }

                    } else {
                        // Ticking appends a new approver marked movable, so it can later be
                        // removed again from the grid.
                        ApprovalDocumentsBean.ApproverListBean bean = new ApprovalDocumentsBean.ApproverListBean();
                        bean.userName = finalLists.get(finalI).name;
                        bean.userId = finalLists.get(finalI).userId;
                        bean.isMove = true;
                        selectLists.add(bean);
                    }
                    // Refreshes the grid with the changed selection, then redraws the rows.
                    adapter.setLists(selectLists);
                    bindDate();
                }
            });


            ll_wrap.addView(view);
        }

    }


}
