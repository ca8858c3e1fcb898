/*
 * Lets the user pick approvers for a receipt from a crew's users, listed by group and role, and
 * then hand the choice back to the caller or post it to the server. fillData reads the preselected
 * approvers and the context values from the intent extras. It asks for a saved default template
 * when no id was passed, and it loads the crew's user groups, which getPerData flattens into
 * tLists. Each flattened user copies its check and isMove flags from the preselected list.
 * bindDate rebuilds the whole list view from tLists, or from filterLists while the search box has
 * text. Tapping a row or a grid chip toggles that user and keeps selectLists, the grid adapter and
 * the row flags in step. The popup menu saves the current selection as the default template.
 */
package com.weltanor.makeplay.approval;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;
import com.weltanor.makeplay.bean.ApprovalTmpBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InitiateApplyPerBean;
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
 * 选择审批人
 */
public class SeleteApprovalPerAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private Button bt_finish;
    private RelativeLayout rl_back;
    /**
     * Compared with "InitiateApplyAct" and "ApplayDocumentsAct" in the finish handler to choose
     * between returning a result and posting the approvers first.
     */
    public String source;
    private EditText et_name;
    private RelativeLayout rl_right_ac;
    private LayoutInflater mInflater;
    /**
     * Shows selectLists, the approvers chosen so far; tapping a chip removes that user unless it
     * is locked.
     */
    private DragGridView gv_mygridview;
    private View popView;
    public String receiptId;
    private List<SeleteApprovalPerBean.CrewUserGroupListBean> crewUserGroupList = new ArrayList<>();
    /**
     * Every user from every group and role, flattened in display order; one user may appear once
     * per role they hold.
     */
    private List<RoleUserListBean> tLists = new ArrayList<>();
    private LinearLayout ll_wrap;
    /**
     * Holds the same bean objects as tLists, not copies, so a check toggled in the filtered view
     * also shows in the full view.
     */
    private List<RoleUserListBean> filterLists = new ArrayList<>();
    /**
     * Replaced in fillData by the list passed in the intent; entries keep the order in which they
     * were selected.
     */
    private List<ApprovalDocumentsBean.ApproverListBean> selectLists = new ArrayList<>();
    private GridViewAdapter adapter;
    /**
     * 0 draws tLists with group and role headers, 1 draws filterLists while a search term is
     * entered.
     */
    private Integer showType = 0;
    private String receiptType;
    private PopupWindow popupWindow;
    private TextView tv_setDefault;
    /**
     * Id of the default approver template; empty until getApprovalPer or a successful setDefault
     * fills it.
     */
    private String id;
    /**
     * Comma-joined ids and names rebuilt from selectLists just before each setDefault call.
     */
    private String approverIds = "";
    private String approverNames = "";
    private List<ApprovalTmpBean.ApproverTmpListBean> approverTmpList;
    /**
     * "1" makes the InitiateApplyAct branch return result code 1001; any other value returns 1002.
     */
    private String action;
    /**
     * Passed unchanged to the addApprover request.
     */
    private String bonCopyIds; //抄送人id

    @Override
    protected void initView() {
        setContentView(R.layout.selete_approval_per_layout);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_name = (EditText) findViewById(R.id.et_name);
        rl_right_ac = (RelativeLayout) findViewById(R.id.rl_right_ac);
        // Inflated once here so tv_setDefault can get its listener, while the PopupWindow around
        // it is only built on the first menu tap.
        popView = LayoutInflater.from(this).inflate(R.layout.approval_pup_layout, null);
        tv_setDefault = (TextView) popView.findViewById(R.id.tv_setDefault);
        gv_mygridview = (DragGridView) findViewById(R.id.gv_mygridview);
        tv_title.setText("选择审批人");
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
    }

    @Override
    protected void setListener() {
        rl_right_ac.setOnClickListener(this);
        tv_setDefault.setOnClickListener(this);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed on every edit; trim makes a term of only spaces count as empty.
                String text = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // Going back to the full list leaves filterLists as it was; it is rebuilt
                    // before it is next shown.
                    showType = 0;
                } else {
                    //根据条件 过虑集合中的名称包含有text字符串的User
                    filterLists.clear();
                    for (int i = 0; i < tLists.size(); i++) {
                        String name = tLists.get(i).name;
                        if (name.contains(text) == true) {
                            filterLists.add(tLists.get(i));
                        }
                    }
                    showType = 1;
                }
                // Redraws so the rows reflect the new mode at once.
                bindDate();
            }
        });
        gv_mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes selectLists, which the grid adapter displays.
                String userId = selectLists.get(i).userId;
                // If any entry for this user is marked isMove false, the chip is locked and the
                // tap is ignored.
                for (int j = 0; j < selectLists.size(); j++) {
                    if (userId.equals(selectLists.get(j).userId)) {
                        if (selectLists.get(j).isMove == false) {
                            return;
                        }
                    }
                }

                // Clears the check on every tLists entry for the user, because a user holding
                // several roles has one entry per role.
                for (int j = 0; j < tLists.size(); j++) {
                    if (tLists.get(j).userId.equals(userId)) {
                        tLists.get(j).isCheck = false;
                    }
                }
                // Runs backwards so that removing an element does not skip the one after it, and
                // removes every duplicate of the user.
                for (int j = selectLists.size() - 1; j >= 0; j--) {
                    if (selectLists.get(j).userId.equals(userId)) {
                        selectLists.remove(j);
                    }
                }

                adapter.setLists(selectLists);
                bindDate();
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other source makes the button do nothing.
                if ("InitiateApplyAct".equals(source)) {
                    Intent intent = new Intent();
                    // The key name must match the one read in fillData and by the caller.
                    intent.putExtra("seleteMoel", (Serializable) selectLists);
                    if ("1".equals(action)) {
                        setResult(1001, intent);
                    } else {
                        setResult(1002, intent);
                    }
                    finish();
                } else if ("ApplayDocumentsAct".equals(source)) {
                    addApprover();
                }

            }
        });

    }

    @Override
    protected void fillData() {
        // Assumes the extras exist and hold a serializable list under "seleteMoel"; the adapter
        // below is built on this same list.
        selectLists = (List<ApprovalDocumentsBean.ApproverListBean>) getIntent().getExtras().getSerializable(
                "seleteMoel");
        source = getIntent().getExtras().getString("source");
        receiptId = getIntent().getExtras().getString("receiptId");
        action = getIntent().getExtras().getString("action");
        bonCopyIds = getIntent().getExtras().getString("bonCopyIds");
        id = getIntent().getExtras().getString("id");
        receiptType = getIntent().getExtras().getString("receiptType");
        adapter = new GridViewAdapter(this, selectLists);
        gv_mygridview.setAdapter(adapter);
        // Only looks up a default template when the caller passed no id; this request and
        // getPerData run at the same time.
        if (TextUtils.isEmpty(id)) {
            getApprovalPer();
        }
        getPerData();
    }

    /**
     * 管理跳转的Fragment
     */
    public void replaceFragment(int id, Fragment fragment) {
        // Swaps the fragment in the container with the given id; commit schedules the transaction
        // rather than running it immediately.
        getFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    //获取默认审批人
    private void getApprovalPer() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_APPROVAL_TMP);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Sends receiptType as approverType, so templates are looked up per receipt type.
        params.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "默认审批人---" + result);
                BaseBean<ApprovalTmpBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalTmpBean>>() {
                }.getType());
                approverTmpList = baseBean.data.approverTmpList;

            }

            @Override
            public void onFinished() {
                // Takes the first template's id so that a later setDefault sends it rather than an
                // empty id.
                if (null != approverTmpList && !approverTmpList.isEmpty()) {
                    id = approverTmpList.get(0).id + "";
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    //获取数据
    private void getPerData() {

        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserGroupList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<SeleteApprovalPerBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SeleteApprovalPerBean>>() {
                }.getType());
                // A failed response shows the server message; a successful one with no groups
                // returns quietly and leaves tLists empty.
                if (null != bean && bean.success) {
                    if (null != bean.data.crewUserGroupList && bean.data.crewUserGroupList.size() > 0) {
                        crewUserGroupList = bean.data.crewUserGroupList;
                    } else {
                        return;
                    }
                    if (null == crewUserGroupList || crewUserGroupList.size() <= 0) {
                        return;
                    }
                    // Flattens groups, then roles, then users into tLists. The first user of each
                    // role gets isFirst and the group name, and every user gets the role name. The last user gets
                    // isLast. bindDate uses these flags to draw the headers and the closing line
                    // of each role.
                    for (int i = 0; i < crewUserGroupList.size(); i++) {
                        if (null != crewUserGroupList.get(i).groupRoleList &&
                                crewUserGroupList.get(i).groupRoleList.size() > 0) {
                            for (int j = 0; j < crewUserGroupList.get(i).groupRoleList.size(); j++) {
                                if (null != crewUserGroupList.get(i).groupRoleList.get(j).roleUserList &&
                                        crewUserGroupList.get(i).groupRoleList.get(j).roleUserList.size() > 0) {
                                    for (int k = 0; k < crewUserGroupList.get(i).groupRoleList.get(j)
                                            .roleUserList.size(); k++) {
                                        RoleUserListBean bean1 = crewUserGroupList.get(i).groupRoleList.get(j)
                                                .roleUserList.get(k);
                                        if (k == 0) {
                                            bean1.isFirst = true;
                                            bean1.groupName = crewUserGroupList.get(i).groupName;
                                        }
                                        // Unlike isFirst and groupName, the role name is stored on
                                        // every user, so filtered rows can show it.
                                        bean1.postName = crewUserGroupList.get(i).groupRoleList.get(j).roleName;
                                        if (k == (crewUserGroupList.get(i).groupRoleList.get(j)
                                                .roleUserList.size() - 1)) {
                                            bean1.isLast = true;
                                        }

                                        // A preselected user starts checked and inherits its
                                        // isMove flag, so a locked approver stays locked in the
                                        // list too; the first match wins.
                                        for (int l = 0; l < selectLists.size(); l++) {
                                            if (crewUserGroupList.get(i).groupRoleList.get(j)
                                                    .roleUserList.get(k)
                                                    .userId.equals(selectLists.get(l).userId)) {
                                                bean1.isCheck = true;
                                                bean1.isMove = selectLists.get(l).isMove;
                                                break;
                                            }
                                        }
                                        // Appends without clearing tLists first, so each call adds
                                        // to what is already there.
                                        tLists.add(bean1);
                                    }
                                }
                            }
                        }
                    }
                } else if (null != bean) {
                    MyToastUtil.showToast(SeleteApprovalPerAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Gives the grid and adapter the current selection and draws the list, so the list
                // is drawn here even when no users were added.
                gv_mygridview.setData(selectLists);
                adapter.setLists(selectLists);
                bindDate();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    //添加审批人
    private void addApprover() {

        // Local variable that shadows the field of the same name.
        String approverIds = "";
        if (null == selectLists) return;
        // Joins ids with commas: selected ids 5 and 9 give "5,9," here and "5,9" after the trim
        // below.
        for (int i = 0; i < selectLists.size(); i++) {
            approverIds += selectLists.get(i).userId + ",";
        }
        // With nothing selected the string stays empty, no request is sent and the screen stays
        // open.
        if (TextUtils.isEmpty(approverIds)) {
            return;
        }
        approverIds = approverIds.substring(0, approverIds.length() - 1);
        RequestParams params = new RequestParams(AppRequestUrl.addApprover);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("approverIds", approverIds);
        params.addBodyParameter("bonCopyIds", bonCopyIds);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null != bean && bean.success) {
                    Intent intent = new Intent();
                    intent.putExtra("seleteMoel", (Serializable) selectLists);
                    // This branch returns 1001 whatever action holds.
                    setResult(1001, intent);
                    finish();
                } else if (null != bean) {
                    MyToastUtil.showToast(SeleteApprovalPerAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * Rebuilds every row from scratch, so it must be called after any change to the lists or their
     * flags.
     */
    private void bindDate() {
        List<RoleUserListBean> lists = null;
        if (showType == 0) {
            lists = tLists;
        } else {
            lists = filterLists;
        }

        // Old rows are discarded before new ones are inflated, so repeated calls do not stack
        // rows.
        ll_wrap.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            View item;
            LinearLayout ll_group_name;
            TextView tv_group_name;
            View v_rd;
            LinearLayout ll_content;//内容整体
            TextView tv_post_name;
            TextView tv_name;
            ImageView iv_icon_l;
            View v_line1;
            View v_line2;

            item = mInflater.inflate(R.layout.selete_approval_per_item, null);
            ll_group_name = (LinearLayout) item.findViewById(R.id.ll_group_name);
            tv_group_name = (TextView) item.findViewById(R.id.tv_group_name);
            v_rd = item.findViewById(R.id.v_rd);
            ll_content = (LinearLayout) item.findViewById(R.id.ll_content);
            tv_post_name = (TextView) item.findViewById(R.id.tv_post_name);
            tv_name = (TextView) item.findViewById(R.id.tv_name);
            iv_icon_l = (ImageView) item.findViewById(R.id.iv_icon_l);
            v_line1 = item.findViewById(R.id.v_line1);
            v_line2 = item.findViewById(R.id.v_line2);

            // In the full list only the first user of a role shows the group header and role name,
            // and only the last user shows the closing line v_line2.
            if (showType == 0) {
                if (lists.get(i).isFirst == true) {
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

                if (lists.get(i).isLast == true) {
                    v_line1.setVisibility(View.GONE);
                    v_line2.setVisibility(View.VISIBLE);
                } else {
                    v_line1.setVisibility(View.VISIBLE);
                    v_line2.setVisibility(View.GONE);
                }
            } else {
                // Filtered rows from different roles sit next to each other, so each row shows its
                // own role and closing line.
                tv_post_name.setText(lists.get(i).postName);
                v_rd.setVisibility(View.VISIBLE);
                tv_post_name.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.GONE);
                v_line2.setVisibility(View.VISIBLE);
            }


            tv_name.setText(lists.get(i).name);
            if (lists.get(i).isCheck == true) {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
            }
            // Captures whichever list was on screen when this row was drawn, so a click acts on
            // that list.
            final List<RoleUserListBean> finalLists = lists;
            final int finalI = i;
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Locked users can't be unchecked or checked from the list.
                    if (finalLists.get(finalI).isMove == false) {
                        return;
                    }
                    boolean isCheck = !finalLists.get(finalI).isCheck;
                    String userId = finalLists.get(finalI).userId;
                    // Applies the new state to every entry for this user in the shown list, so
                    // each of their role rows changes together.
                    for (int j = 0; j < finalLists.size(); j++) {
                        if (userId.equals(finalLists.get(j).userId)) {
                            finalLists.get(j).isCheck = isCheck;
                        }
                    }

                    if (isCheck == false) {
                        // Removes only the first matching entry, then stops.
                        for (int j = 0; j < selectLists.size(); j++) {
                            if (userId.equals(selectLists.get(j).userId)) {
                                selectLists.remove(j);
                                break;
                            }
                        }
                    } else {
                        ApprovalDocumentsBean.ApproverListBean bean = new ApprovalDocumentsBean.ApproverListBean();
                        bean.userName = finalLists.get(finalI).name;
                        bean.userId = finalLists.get(finalI).userId;
                        // Users added here are always removable later, unlike locked entries that
                        // came in through the intent.
                        bean.isMove = true;
                        selectLists.add(bean);
                    }
                    adapter.setLists(selectLists);
                    // Redraws with the new icons, which also rebinds this listener.
                    bindDate();
                }
            });
            ll_wrap.addView(item);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right_ac:
                // Built on the first tap and reused afterwards; the dismiss listener undoes the
                // dimming below.
                if (null == popupWindow) {
                    popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);//是否获取焦点
                    // A background drawable is set together with outside-touchable so that a touch
                    // outside the popup closes it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    //点击外部popueWindow消失
                    popupWindow.setOutsideTouchable(true);
                    //添加pop窗口关闭事件
                    popupWindow.setOnDismissListener(new poponDismissListener());
                }
                // Dims the whole window to half opacity while the popup is open.
                backgroundAlpha(0.5f);//0.0-1.0
                popupWindow.showAsDropDown(rl_right_ac, 0, 0);
                break;
            // This view sits inside the popup, so it can only be tapped after the popup was
            // created and shown.
            case R.id.tv_setDefault:
                Log.e("xxx", id + "-----" + receiptType);
                popupWindow.dismiss();
                approverIds = "";
                approverNames = "";
                // Ids and names are joined in the same order: users A with id 3 and B with id 7
                // give "3,7" and "A,B".
                for (int i = 0; i < selectLists.size(); i++) {
                    approverIds += selectLists.get(i).userId + ",";
                    approverNames += selectLists.get(i).userName + ",";
                }
                if (!TextUtils.isEmpty(approverIds)) {
                    approverIds = approverIds.substring(0, approverIds.length() - 1);
                }
                if (!TextUtils.isEmpty(approverNames)) {
                    approverNames = approverNames.substring(0, approverNames.length() - 1);
                }
                setDefault();
                break;
        }
    }

    private void setDefault() {

        RequestParams params = new RequestParams(AppRequestUrl.SAVE_APPROVAL_TMP);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        // An empty id is sent when no template id is known yet.
        if (TextUtils.isEmpty(id)) {
            params.addBodyParameter("id", "");
        } else {
            params.addBodyParameter("id", "" + id);
        }

        params.addBodyParameter("approverId", approverIds);
        params.addBodyParameter("approverName", approverNames);
        params.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "设置审批流程---" + result);
                BaseBean<InitiateApplyPerBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<InitiateApplyPerBean>>() {
                }.getType());
                if (bean.success) {
                    // Keeps the returned id so that the next save sends it instead of an empty
                    // one.
                    id = bean.data.id + "";
                    MyToastUtil.showToast(SeleteApprovalPerAct.this, "设置默认审批流程成功！");
                } else {
                    MyToastUtil.showToast(SeleteApprovalPerAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0.0 (transparent) to 1.0 (opaque) and applies to the whole
        // activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity once the popup closes, however it was dismissed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
