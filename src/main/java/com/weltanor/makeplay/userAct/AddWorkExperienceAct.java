/*
 * Form for adding or editing a work-experience entry: crew name, role, start and end dates, and
 * duties. In edit mode, when the extra "action" is "up", it can also delete the entry. A single
 * onClick dispatches every tap by view id. The role picker returns its result through
 * onActivityResult. One shared date dialog fills either date field, chosen by dateType. Save and
 * delete each post a request; on success they post a WorkExperienceEvent and close the screen.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.WorkExperienceEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加和修改工作经历
 */

public class AddWorkExperienceAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title, tv_branch_duty, tv_s_date, tv_e_date;
    private RelativeLayout rl_back;
    private EditText et_crew_name, et_zizhe;
    private LinearLayout ll_branch_duty;
    /**
     * 0 before any date tap, 1 for the start field, 2 for the end field. onClick sets it before
     * the dialog opens and the dialog callbacks read it to choose the target field.
     */
    private int dateType = 0;
    /**
     * Created on the first date tap and reused afterwards, for both date fields.
     */
    private DateDailog dateDailog;
    private Button bt_delete, bt_submit;
    private HintDialog deleteHd;

    /**
     * Empty defaults let the picker intent and the save checks run before any extras or picker
     * result arrive.
     */
    private String action = "", experienceId = "", roleIds = "", roleNames = "";


    @Override
    protected void initView() {
        LayoutInflater layout = LayoutInflater.from(AddWorkExperienceAct.this);
        View view = layout.inflate(R.layout.add_work_experience_layout, null);
        setContentView(view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加工作经历");
        et_crew_name = (EditText) findViewById(R.id.et_crew_name);
        ll_branch_duty = (LinearLayout) findViewById(R.id.ll_branch_duty);
        tv_branch_duty = (TextView) findViewById(R.id.tv_branch_duty);
        et_zizhe = (EditText) findViewById(R.id.et_zizhe);

        tv_e_date = (TextView) findViewById(R.id.tv_e_date);
        tv_s_date = (TextView) findViewById(R.id.tv_s_date);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_delete = (Button) findViewById(R.id.bt_delete);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_branch_duty.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_s_date.setOnClickListener(this);
        tv_e_date.setOnClickListener(this);

    }

    @Override
    protected void fillData() {
        // The intent must carry extras, since getExtras() returns null otherwise. Only "up" turns
        // on edit mode.
        action = getIntent().getExtras().getString("action");
        if ("up".equals(action)) {
            tv_title.setText("修改工作经历");

            String crewName = getIntent().getExtras().getString("crewName");
            experienceId = getIntent().getExtras().getString("experienceId");
            // Role ids arrive under the key "dutyIds" and role names under "duty". They fill the
            // same fields the picker result writes.
            roleIds = getIntent().getExtras().getString("dutyIds");
            roleNames = getIntent().getExtras().getString("duty");
            String sTime = getIntent().getExtras().getString("sTime");
            String eTime = getIntent().getExtras().getString("eTime");
            String zz = getIntent().getExtras().getString("zz");
            String allowUpdate = getIntent().getExtras().getString("allowUpdate");

            et_crew_name.setText(crewName);
            tv_branch_duty.setText(roleNames);
            // Concatenating with "" turns a missing extra (null) into the text "null" in the
            // field.
            tv_s_date.setText(sTime + "");
            tv_e_date.setText(eTime + "");
            et_zizhe.setText(zz + "");
            // Delete is offered only when allowUpdate is missing or empty; any non-empty value
            // hides the button.
            if (TextUtils.isEmpty(allowUpdate)) {
                bt_delete.setVisibility(View.VISIBLE);
            } else {
                bt_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 100 and non-null data updates the selection. Backing out of
        // the picker keeps the earlier role.
        if ((data != null) && requestCode == 1 && resultCode == 100) {
            roleIds = data.getStringExtra("roleIds");
            roleNames = data.getStringExtra("roleNames");
            if (!TextUtils.isEmpty(roleNames)) {
                tv_branch_duty.setText(roleNames);
            } else {
                tv_branch_duty.setText("");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_branch_duty:
                Intent intent = new Intent(AddWorkExperienceAct.this,
                        BranchAndDutyAct.class);
                // The current selection goes along with the crew id, so the picker receives the
                // roles chosen last.
                intent.putExtra("crewIdStr", currentCrewId);//剧组id
                intent.putExtra("roleIds", roleIds);
                intent.putExtra("roleNames", roleNames);
                startActivityForResult(intent, 1);
                break;


            case R.id.bt_delete:
                //删除工作经历
                if (deleteHd == null) {
                    deleteHd = new HintDialog(AddWorkExperienceAct.this, "你确定要删除吗？");
                    deleteHd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            deleteHd.dismiss();
                            deleteWorkexper();
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            deleteHd.dismiss();
                        }
                    });
                    deleteHd.show();
                } else {
                    deleteHd.show();
                }
                break;
            case R.id.bt_submit:
                saveWorkexper();
                break;

            case R.id.tv_s_date:
                // dateType must be set before pickDate, because the shared dialog's confirm and
                // clear callbacks read it to know which field to fill.
                dateType = 1;
                pickDate(tv_s_date.getText().toString());
                break;
            case R.id.tv_e_date:
                dateType = 2;
                pickDate(tv_e_date.getText().toString());
                break;

        }
    }


    //选择时间
    private void pickDate(String time) {
        if (dateDailog == null) {
            // The time argument is used only when the dialog is first created. Later calls reuse
            // the same dialog and ignore the text passed in.
            dateDailog = new DateDailog(AddWorkExperienceAct.this, time, true, true);

            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String time) {
                    dateDailog.dismiss();
                    // Any dateType other than 1 writes to the end field.
                    if (dateType == 1) {
                        tv_s_date.setText(time);
                    } else {
                        tv_e_date.setText(time);
                    }

                    //开始的时间不能大于结束的时间
                    String startT = tv_s_date.getText().toString();
                    String endT = tv_e_date.getText().toString();

                    // This is a plain lexicographic string comparison. It orders dates correctly
                    // only when both use the same zero-padded year-month-day form.
                    int stateTime = startT.compareTo(endT);
                    if (!TextUtils.isEmpty(startT) && !TextUtils.isEmpty(endT)) {
                        // If start comes after end, only the field just picked is cleared, and the
                        // other keeps its value. For example, picking a start later than the
                        // existing end empties the start field.
                        if (stateTime > 0) {
                            MyToastUtil.showToast(AddWorkExperienceAct.this, "开始时间需小于等于结束时间");
                            if (dateType == 1) {
                                tv_s_date.setText("");
                            } else if (dateType == 2) {
                                tv_e_date.setText("");
                            }
                        }
                    }


                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        tv_s_date.setText("");
                    } else if (dateType == 2) {
                        tv_e_date.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }





    //保存工作经历
    private void saveWorkexper() {
        // Crew name is not trimmed, so a name made only of spaces passes this check.
        String crewName = et_crew_name.getText().toString();
        if (TextUtils.isEmpty(crewName)) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "剧组名称不能为空");
            return;
        }
        // Both ids and names must be present. A picker result with empty names fails here even if
        // ids came back.
        if (TextUtils.isEmpty(roleIds) || TextUtils.isEmpty(roleNames)) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "职务不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_s_date.getText().toString())) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "拍摄开始不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_e_date.getText().toString())) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "拍摄结束不能为空");
            return;
        }

        // Duties must be non-empty and at most 200 UTF-16 chars: 200 passes and 201 is rejected.
        String requirement = et_zizhe.getText().toString();
        if (TextUtils.isEmpty(requirement)) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "工作职责不能为空");
            return;
        } else if (requirement.length() > 200) {
            MyToastUtil.showToast(AddWorkExperienceAct.this, "工作职责字数不能超过200个字");
            return;
        }

        // Stays unclickable until onFinished, so repeated taps during the request send nothing
        // more.
        bt_submit.setClickable(false);
        RequestParams params = new RequestParams(AppRequestUrl.save_workexper);
        // experienceId is sent only in edit mode; an add request carries none.
        if ("up".equals(action)) {
            params.addBodyParameter("experienceId", experienceId);
        }
        params.addBodyParameter("createUser", currentUserId);

        params.addBodyParameter("crewName", crewName);//剧组名
        params.addBodyParameter("positionId", roleIds);//职位id
        params.addBodyParameter("positionName", roleNames);//职位名称
        params.addBodyParameter("joinCrewDate", tv_s_date.getText().toString());
        params.addBodyParameter("leaveCrewDate", tv_e_date.getText().toString());
        params.addBodyParameter("workrequirement", requirement);//工作要求
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());

                if (bb.success) {
                    MyToastUtil.showToast(AddWorkExperienceAct.this, "添加成功");

                    // The event is posted before finish(), so subscribers can refresh while this
                    // screen closes.
                    WorkExperienceEvent wee = new WorkExperienceEvent();
                    EventBus.getDefault().post(wee);
                    //添加成功后通知之前的界面刷新数据
                    finish();
                } else {
                    MyToastUtil.showToast(AddWorkExperienceAct.this, bb.message);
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
                // Runs after success, error or cancel: it re-enables submit and hides any loading
                // indicator.
                bt_submit.setClickable(true);
                hideLoading();
            }
        });
    }


    //删除工作经历
    private void deleteWorkexper() {
        RequestParams params = new RequestParams(AppRequestUrl.delete_workexper);
        params.addBodyParameter("experienceId", experienceId);
        params.addBodyParameter("userId", currentUserId);
        // The indicator is hidden in myonSuccess and myonError, not in onFinished.
        showLoading(AddWorkExperienceAct.this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());

                if (bb.success) {
                    MyToastUtil.showToast(AddWorkExperienceAct.this, "删除成功");

                    // Delete posts the same event type as save, so a subscriber handles both the
                    // same way.
                    WorkExperienceEvent wee = new WorkExperienceEvent();
                    EventBus.getDefault().post(wee);
                    //删除成功后通知之前的界面刷新数据
                    finish();
                } else {
                    MyToastUtil.showToast(AddWorkExperienceAct.this, bb.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
}
