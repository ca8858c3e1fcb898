/*
 * Shows the pending join requests for a crew, taken from the MemberManageBean passed under the
 * "ob" extra, as a list with approve and reject buttons on each row. Approve first opens a dialog
 * whose answer sets isSync, and reject posts at once; both go through auditEnterApply with the
 * current user, the crew and the target user id. On success the matching rows leave the list, the
 * activity closes once none remain, and an approval opens DutyAndAuthorityAct for the new member.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MemberManageBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.XListView;

import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 入组申请
 */
public class ApplyGroupAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;
    /**
     * Built over the same toAuditUserList reference that auditEnterApply later prunes before
     * calling notifyDataSetChanged.
     */
    private MyApplyListAdapter myApplyListAdapter;
    private List<MemberManageBean.ToAuditUserListBean> toAuditUserList;
    private HintDialog dHd;
    /**
     * Sent as the isSync request parameter. Only the approve dialog sets it, so it keeps its last
     * value between requests and is false until a dialog is answered.
     */
    private boolean isSync;
    private XListView lv_apply;
    /**
     * Bean read from the "ob" intent extra; its toAuditUserList is the list shown and edited here.
     */
    private MemberManageBean ob;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_group);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请入组");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_apply = (XListView) findViewById(R.id.lv_apply);
        // Pull-to-refresh and load-more are both off, so the list shows only what came in the
        // intent and shrinks as requests are handled.
        lv_apply.setPullRefreshEnable(false);
        lv_apply.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // Requires a MemberManageBean under "ob"; its pending list is used directly rather than
        // copied.
        ob = (MemberManageBean) getIntent().getSerializableExtra("ob");
        toAuditUserList = ob.toAuditUserList;
        myApplyListAdapter = new MyApplyListAdapter(this, toAuditUserList);
        lv_apply.setAdapter(myApplyListAdapter);
        AndroidUtils.setListViewHeightBasedOnChildren(lv_apply);
    }

    private class MyApplyListAdapter extends MyBaseAdapter<MemberManageBean.ToAuditUserListBean> {
        public MyApplyListAdapter(Context context, List<MemberManageBean.ToAuditUserListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored as its tag, so the findViewById lookups run
            // only when a new row is inflated.
            applyViewHolder holder = null;
            if (convertView != null) {
                holder = (applyViewHolder) convertView.getTag();
            } else {
                holder = new applyViewHolder();
                convertView = View.inflate(context, R.layout.crew_member_apply_item, null);
                holder.tv_crea_name = (TextView) convertView.findViewById(R.id.tv_crea_name);
                holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_pone = (TextView) convertView.findViewById(R.id.tv_pone);
                holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
                holder.tv_disagree = (TextView) convertView.findViewById(R.id.tv_disagree);
                holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            }
            // A null name shows as empty text. The other fields are concatenated with "", so
            // null shows as text.
            if (lists.get(position).userName != null) {
                holder.tv_crea_name.setText(lists.get(position).userName + "");
            } else {
                holder.tv_crea_name.setText("");
            }
            holder.tv_post.setText(lists.get(position).roleNames + "");
            holder.tv_pone.setText(lists.get(position).phone + "");
            holder.tv_remark.setText(lists.get(position).remark + "");
            // The call icon is hidden when phone is null or empty, and shown again otherwise,
            // because a recycled row may carry the other state.
            if (TextUtils.isEmpty(lists.get(position).phone)) {
                holder.iv_phone.setVisibility(View.GONE);
            } else {
                holder.iv_phone.setVisibility(View.VISIBLE);
            }
            final applyViewHolder finalHolder = holder;
            // The userId is stored on the button and read back at click time through finalHolder.
            // Each bind resets the tag, so a recycled view acts on the row it currently shows.
            holder.tv_agree.setTag(lists.get(position).userId);
            holder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String userID = finalHolder.tv_agree.getTag().toString();
                    // Both dialog outcomes approve the request: onConfirm sends isSync true and
                    // onCancel sends isSync false.
                    dHd = new HintDialog(ApplyGroupAct.this, "", "是否将该人加入剧组联系表？", "否", "是", true);
                    dHd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog mHd) {
                            dHd.dismiss();
                            isSync = true;
                            auditEnterApply(true, userID);
                        }

                        @Override
                        public void onCancel(HintDialog mHd) {
                            dHd.dismiss();
                            isSync = false;
                            auditEnterApply(true, userID);
                        }
                    });
                    dHd.show();
                }
            });
            holder.tv_disagree.setTag(lists.get(position).userId);
            holder.tv_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String userID = finalHolder.tv_disagree.getTag().toString();
                    // Reject skips the dialog and sends agree false with whatever isSync the last
                    // approve dialog left.
                    auditEnterApply(false, userID);
                }
            });
            // Only the last row hides its divider; the else branch restores it because a recycled
            // view may have been the last row before.
            if (position == lists.size() - 1) {
                holder.v_line.setVisibility(View.GONE);
            } else {
                holder.v_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }


    /**
     * 审核入组申请
     */
    private void auditEnterApply(final boolean agree, final String uid) {
        // Posts the decision about aimUserId on behalf of currentUserId in currentCrewId; agree
        // and isSync are sent as the strings "true" or "false".
        RequestParams params = new RequestParams(AppRequestUrl.auditEnterApply);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("agree", agree + "");
        params.addBodyParameter("aimUserId", uid);
        params.addBodyParameter("isSync", isSync + "");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String Json) {
                BaseBean bean = new Gson().fromJson(Json, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bean != null && bean.success == true) {
                    MyToastUtil.showToast(ApplyGroupAct.this, "审核成功");
                    // Removes every entry whose userId equals uid, duplicates included; removal
                    // goes through the iterator so the loop can keep walking the list.
                    Iterator<MemberManageBean.ToAuditUserListBean> iterator = toAuditUserList.iterator();
                    while (iterator.hasNext()) {
                        if (uid.equals(iterator.next().userId)) {
                            iterator.remove();
                        }
                    }
                    // With rows left the adapter refreshes, and with none the activity finishes.
                    // The approve branch below still starts DutyAndAuthorityAct for uid either
                    // way, and the reject branch still notifies the adapter.
                    if (toAuditUserList.size() > 0) {
                        myApplyListAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                    if (agree) {
                        //入组成功后,跳转到"设置人员权限"界面
                        Intent intent = new Intent(ApplyGroupAct.this, DutyAndAuthorityAct.class);
                        intent.putExtra("aimUserId", uid);
                        // The target user goes to the next screen as aimUserId, together with an
                        // empty source extra.
                        intent.putExtra("source", "");
                        startActivity(intent);
                    } else {

                        myApplyListAdapter.notifyDataSetChanged();
                    }
                } else {

                    // A parsed bean that reports failure shows its message. A null bean, network
                    // errors and cancellation show nothing, since those callbacks are empty.
                    if (bean != null) {
                        MyToastUtil.showToast(ApplyGroupAct.this, bean.message);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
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
     * Holds one row's views so getView can rebind a recycled row without looking them up again.
     */
    static class applyViewHolder {
        View v_line;
        TextView tv_crea_name;
        TextView tv_post;
        TextView tv_pone;
        TextView tv_remark;
        TextView tv_disagree;
        TextView tv_agree;
        ImageView iv_phone;
    }


}
