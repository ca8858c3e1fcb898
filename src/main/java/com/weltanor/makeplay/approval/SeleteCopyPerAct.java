/*
 * Lets the user pick copy recipients for an approval document from the crew's user tree, fetched
 * over an HTTP POST. fillData reads the current selection and the caller's context from the
 * intent, then getPerData flattens groups, roles and users into tLists and marks users who are
 * already selected. bindDate redraws the rows in ll_wrap from tLists, or from filterLists while a
 * search is typed. Row taps change selectLists, and the finish button either returns that list to
 * the caller or posts it to the server first, depending on source.
 */
package com.weltanor.makeplay.approval;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class SeleteCopyPerAct extends BaseAcitvity {
    private TextView tv_title;
    private Button bt_finish;
    private RelativeLayout rl_back;
    private LayoutInflater mInflater;
    private LinearLayout ll_wrap;
    /**
     * Chooses what the finish button does: "InitiateApplyAct" returns the selection at once,
     * "ApplayDocumentsAct" saves it on the server first, and any other value makes the button do
     * nothing.
     */
    public String source;
    public String receiptId;
    /**
     * Read from the intent and sent back unchanged with the copy list in addApprover.
     */
    private String approverIds;
    private TextView tv_copyName;
    private EditText et_name;
    private List<SeleteApprovalPerBean.CrewUserGroupListBean> crewUserGroupList = new ArrayList<>();
    /**
     * Flat list built by getPerData, with one entry per user per role, so a user who holds two
     * roles appears twice.
     */
    private List<RoleUserListBean> tLists = new ArrayList<>();
    /**
     * Holds references to entries of tLists, not copies, so a check flag changed while searching
     * also shows once the search is cleared.
     */
    private List<RoleUserListBean> filterLists = new ArrayList<>();
    private Integer showType = 0;//0表示全部人员 1表示搜索的人员
    private String action;
    /**
     * Starts as the list passed in by the caller and is then changed in place by row taps; entries
     * are matched only by userId.
     */
    private List<ApprovalDocumentsBean.BonCopyListBean> selectLists = new ArrayList<>();


    @Override
    protected void initView() {
        setContentView(R.layout.selete_copy_per_layout);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_copyName = (TextView) findViewById(R.id.tv_copyName);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_title.setText("选择抄送人");
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on the name, so typing "an" keeps
                // "Dan" but drops "Ann". An empty box switches back to the full list and leaves
                // filterLists stale, but it is not used again until the next search.
                String inputStr = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(inputStr)) {
                    showType = 0;
                } else {
                    // Cleared before each rebuild so results from an earlier, shorter query do not
                    // pile up.
                    filterLists.clear();
                    for (int i = 0; i < tLists.size(); i++) {
                        if (tLists.get(i).name.contains(inputStr)) {
                            filterLists.add(tLists.get(i));
                        }
                    }
                    showType = 1;
                }
                bindDate();
            }
        });

        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two sources get different result codes, 1002 here and 1001 after a
                // successful save in addApprover, so the caller can tell the paths apart.
                if ("InitiateApplyAct".equals(source)) {
                    Intent intent = new Intent();
                    intent.putExtra("seleteMoel", (Serializable) selectLists);
                    SeleteCopyPerAct.this.setResult(1002, intent);
                    SeleteCopyPerAct.this.finish();
                } else if ("ApplayDocumentsAct".equals(source)) {
                    addApprover();
                }

            }
        });
    }

    @Override
    protected void fillData() {
        // Must run before getPerData, because the fetch callback reads selectLists to pre-check
        // users who are already chosen.
        selectLists = (List<ApprovalDocumentsBean.BonCopyListBean>) getIntent().getExtras().getSerializable("seleteMoel");
        source = getIntent().getExtras().getString("source");
        receiptId = getIntent().getExtras().getString("receiptId");
        approverIds = getIntent().getStringExtra("approverIds");
        // Builds the comma-joined summary, for example "A,B," trimmed to "A,B"; an empty selection
        // leaves the string empty and skips the trim.
        String str = "";
        for (ApprovalDocumentsBean.BonCopyListBean item : selectLists
                ) {
            str += item.userName + ",";
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        tv_copyName.setText(str);
        getPerData();

    }


    /**
     * Swaps whatever fragment is in the given container for the new one through the framework
     * FragmentManager; commit schedules the change rather than running it at once.
     */
    public void replaceFragment(int layout, Fragment fragment) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(layout, fragment);
        ft.commit();
    }

    /**
     * Posts the current crew and user ids and appends every user from the reply to tLists.
     * Rendering happens in onFinished, so the list is drawn whether the request succeeds, fails or
     * returns no groups.
     */
    private void getPerData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserGroupList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean loginBaseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<SeleteApprovalPerBean>>() {
                        }.getType());
                if (loginBaseBean != null && loginBaseBean.success) {
                    // A missing or empty group list leaves tLists unchanged, and the screen then
                    // shows only the summary line.
                    if (((SeleteApprovalPerBean) loginBaseBean.data).crewUserGroupList != null && ((SeleteApprovalPerBean) loginBaseBean.data).crewUserGroupList.size() > 0) {
                        crewUserGroupList = ((SeleteApprovalPerBean) loginBaseBean.data).crewUserGroupList;
                        if (crewUserGroupList != null && crewUserGroupList.size() > 0) {
                            // Flatten groups -> roles -> users into one list, marking first/last user of each role
                            for (int i = 0; i < crewUserGroupList.size(); i++) {
                                if (crewUserGroupList.get(i).groupRoleList != null && crewUserGroupList.get(i).groupRoleList.size() > 0) {
                                    for (int k = 0; k < crewUserGroupList.get(i).groupRoleList.size(); k++) {
                                        if (crewUserGroupList.get(i).groupRoleList.get(k).roleUserList != null && crewUserGroupList.get(i).groupRoleList.get(k).roleUserList.size() > 0) {
                                            for (int j = 0; j < crewUserGroupList.get(i).groupRoleList.get(k).roleUserList.size(); j++) {
                                                // For a role with users [u1, u2, u3], u1 gets
                                                // isFirst and the group name and u3 gets isLast; all
                                                // three get the role name as postName.
                                                RoleUserListBean model = crewUserGroupList.get(i).groupRoleList.get(k).roleUserList.get(j);
                                                // isFirst and isLast are set per role, so a role
                                                // with a single user gets both flags; groupName is
                                                // copied onto that role's first user only, postName
                                                // onto every user for the search results.
                                                if (j == 0) {
                                                    model.isFirst = true;
                                                    model.groupName = crewUserGroupList.get(i).groupName;
                                                }
                                                model.postName = crewUserGroupList.get(i).groupRoleList.get(k).roleName;
                                                if (j == crewUserGroupList.get(i).groupRoleList.get(k).roleUserList.size() - 1) {
                                                    model.isLast = true;
                                                }
                                                // Pre-checks a user whose userId is already in the
                                                // incoming selection, so the checkmarks match the
                                                // caller's choices when the screen opens.
                                                for (int p = 0; p < selectLists.size(); p++) {
                                                    if (crewUserGroupList.get(i).groupRoleList.get(k).roleUserList.get(j).userId.equals(selectLists.get(p).userId)) {
                                                        model.isCheck = true;
                                                        break;
                                                    }
                                                }
                                                tLists.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (loginBaseBean != null) {
                    MyToastUtil.showToast(SeleteCopyPerAct.this, loginBaseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success and after failure alike, so the rows are always drawn once the
            // request ends.
            @Override
            public void onFinished() {
                bindDate();
            }
        });
    }

    /**
     * Joins the selected userIds with commas and posts them as bonCopyIds together with receiptId
     * and approverIds. If the selection is empty, no request is sent and the screen stays open.
     */
    private void addApprover() {
        if (selectLists == null) {
            return;
        }
        String str = "";
        for (int i = 0; i < selectLists.size(); i++) {
            str += selectLists.get(i).userId + ",";
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
            RequestParams params = new RequestParams(AppRequestUrl.addApprover);
            params.addBodyParameter("crewId", currentCrewId);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("receiptId", receiptId);
            params.addBodyParameter("bonCopyIds", str);
            params.addBodyParameter("approverIds", approverIds);
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                    BaseBean loginBaseBean = MyGson.getInstance().fromJson(result,
                            new TypeToken<BaseBean<Object>>() {
                            }.getType());
                    // The screen closes and returns the selection only after the server confirms
                    // the save; on a server failure it stays open with a toast.
                    if (loginBaseBean != null && loginBaseBean.success) {
                        Intent intent = new Intent();
                        intent.putExtra("seleteMoel", (Serializable) selectLists);
                        SeleteCopyPerAct.this.setResult(1001, intent);
                        SeleteCopyPerAct.this.finish();
                    } else if (loginBaseBean != null) {
                        MyToastUtil.showToast(SeleteCopyPerAct.this, loginBaseBean.message);
                    }
                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Rebuilds every row from scratch on each call, inflating one item view per entry, and then
     * refreshes the summary text. It is called after the fetch, after each change to the search
     * box and after each row tap.
     */
    private void bindDate() {
        List<RoleUserListBean> list = tLists;
        if (showType == 0) {
            list = tLists;
        } else {
            list = filterLists;

        }

        ll_wrap.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View item_view = mInflater.inflate(R.layout.selete_approval_per_item, null);
            LinearLayout ll_group_name = (LinearLayout) item_view.findViewById(R.id.ll_group_name);
            TextView tv_group_name = (TextView) item_view.findViewById(R.id.tv_group_name);
            View v_rd = item_view.findViewById(R.id.v_rd);
            LinearLayout ll_content = (LinearLayout) item_view.findViewById(R.id.ll_content);
            TextView tv_post_name = (TextView) item_view.findViewById(R.id.tv_post_name);
            TextView tv_name = (TextView) item_view.findViewById(R.id.tv_name);
            ImageView iv_icon_l = (ImageView) item_view.findViewById(R.id.iv_icon_l);
            View v_line1 = item_view.findViewById(R.id.v_line1);
            View v_line2 = item_view.findViewById(R.id.v_line2);
            // In grouped mode the group header and role name appear only on a role's first row.
            // Later rows use INVISIBLE rather than GONE for the dot and role name, so they keep
            // their space and the names stay aligned under the first row.
            if (showType == 0) {
                if (list.get(i).isFirst) {
                    tv_group_name.setText(list.get(i).groupName);
                    ll_group_name.setVisibility(View.VISIBLE);
                    tv_post_name.setText(list.get(i).postName);
                    v_rd.setVisibility(View.VISIBLE);
                    tv_post_name.setVisibility(View.VISIBLE);
                } else {
                    ll_group_name.setVisibility(View.GONE);
                    v_rd.setVisibility(View.INVISIBLE);
                    tv_post_name.setVisibility(View.INVISIBLE);
                }

                // The last row of a role shows the second divider style, which visually ends that
                // role's block.
                if (list.get(i).isLast) {
                    v_line1.setVisibility(View.GONE);
                    v_line2.setVisibility(View.VISIBLE);
                } else {
                    v_line1.setVisibility(View.VISIBLE);
                    v_line2.setVisibility(View.GONE);
                }
            } else {
                tv_post_name.setText(list.get(i).postName);
                v_rd.setVisibility(View.VISIBLE);
                tv_post_name.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.GONE);
                v_line2.setVisibility(View.VISIBLE);
            }


            tv_name.setText(list.get(i).name);
            if (list.get(i).isCheck) {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                iv_icon_l.setImageDrawable(getResources().getDrawable(R.mipmap.icon_set_default));
            }

            // The listener captures the list and index that were current when the row was drawn;
            // bindDate rebuilds the rows after every change, so these values stay valid.
            final List<RoleUserListBean> finalList = list;
            final int finalI = i;
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entries whose isMove flag is false ignore taps, so their checked state
                    // cannot be changed here.
                    if (!finalList.get(finalI).isMove) {
                        return;
                    }
                    // The new state comes from the tapped row and is then copied to every entry
                    // with the same userId in the visible list.
                    boolean isCheck = !finalList.get(finalI).isCheck;
                    String userId = finalList.get(finalI).userId;
                    // The same user may appear under several roles; toggle all of them
                    for (int m = 0; m < finalList.size(); m++) {
                        if (userId.equals(finalList.get(m).userId)) {
                            finalList.get(m).isCheck = isCheck;
                        }
                    }
                    // Unchecking removes only the first selectLists entry with that userId.
                    // Checking appends a new entry built from the row's name and id, so one tap
                    // adds one entry even if the user appears under several roles.
                    if (!isCheck) {
                        for (int k = 0; k < selectLists.size(); k++) {
                            if (userId.equals(selectLists.get(k).userId)) {
                                selectLists.remove(k);
                                break;
                            }
                        }
                    } else {
                        ApprovalDocumentsBean.BonCopyListBean model = new ApprovalDocumentsBean.BonCopyListBean();
                        model.userName = finalList.get(finalI).name;
                        model.userId = finalList.get(finalI).userId;
                        selectLists.add(model);
                    }
                    // Redraws so the checkmarks on all of the user's rows and the summary line
                    // show the change at once.
                    bindDate();
                }
            });
            ll_wrap.addView(item_view);
        }

        // Built from selectLists rather than from the rows, so the summary still includes chosen
        // users hidden by the current search.
        String str = "";
        for (int i = 0; i < selectLists.size(); i++) {
            str += selectLists.get(i).userName + ",";
        }
        if (!TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        tv_copyName.setText(str);
    }
}
