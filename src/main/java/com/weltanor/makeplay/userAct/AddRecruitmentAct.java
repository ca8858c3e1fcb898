/*
 * Lets the user add a recruitment position to a group message, edit one, or delete one. fillData
 * writes into views that initView binds, so initView must run first. When the extra "source" is
 * "up", the screen works in edit mode: fields and ids are prefilled from intent extras and the
 * delete button is shown. Submitting validates the form, posts it to the save endpoint, and on
 * success posts an EventBus event and closes. The position picker returns roleIds and roleNames
 * through onActivityResult. Delete goes through a confirmation dialog before its own request.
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
import com.weltanor.makeplay.bean.eventbus.GroupMessageRecruitmentFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyinfGroupMessageDetailEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyOneAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加招聘需求 页面
 *
 */

public class AddRecruitmentAct extends BaseAcitvity {
    private String groupMessageId;
    private String teamId;
    /**
     * Edit mode is on only when this equals "up"; null or any other value means add mode.
     */
    private String source;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private EditText et_num,et_require;
    /**
     * These start as empty strings so they can go into the picker intent before anything is
     * chosen. The picker result replaces them.
     */
    private String roleIds = "";
    private String roleNames = "";
    /**
     * In add mode these are read from the form at submit time; in edit mode fillData first sets
     * them from the intent extras. createUser is sent only by deleteduty, while the save request
     * sends currentUserId.
     */
    private String duty,pNum,require,createUser,positionId;
    private Button bt_delete, bt_submit;
    private LinearLayout ll_branch_duty;
    private TextView tv_branch_duty;
    /**
     * The dialog is built on the first delete tap and reused for every later tap.
     */
    private HintDialog hd;


    @Override
    protected void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(AddRecruitmentAct.this);
        View view = layoutInflater.inflate(R.layout.add_recruitment_layout, null);
        setContentView(view);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加职位");
        ll_branch_duty = (LinearLayout) findViewById(R.id.ll_branch_duty);
        tv_branch_duty = (TextView) findViewById(R.id.tv_branch_duty);
        et_num = (EditText) findViewById(R.id.et_num);
        et_require = (EditText) findViewById(R.id.et_require);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty and fails the
                // checks below.
                duty = tv_branch_duty.getText().toString().trim();
                pNum = et_num.getText().toString().trim();
                require = et_require.getText().toString().trim();

                if (TextUtils.isEmpty(duty)) {
                    MyToastUtil.showToast(AddRecruitmentAct.this, "职位名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pNum)) {
                    MyToastUtil.showToast(AddRecruitmentAct.this, "招聘人数不能为空");
                    return;
                }
                if (TextUtils.isEmpty(require)) {
                    MyToastUtil.showToast(AddRecruitmentAct.this, "职位要求不能为空");
                    return;
                }
                // length() counts UTF-16 chars: 1000 passes and 1001 is rejected.
                if (require.length() > 1000) {
                    MyToastUtil.showToast(AddRecruitmentAct.this, "职位要求字数不能超过1000个字");
                    return;
                }

                // The button stays unclickable while the request is in flight, so repeated taps
                // send nothing more. onFinished makes it clickable again.
                bt_submit.setClickable(false);
                RequestParams params = new RequestParams(AppRequestUrl.save_group_message_recruitment);
                params.addBodyParameter("teamId", groupMessageId);//群消息的id teamId
                // positionId is sent only in edit mode; an add request carries no positionId at
                // all.
                if ("up".equals(source)) {
                    params.addBodyParameter("positionId", positionId);
                }
                params.addBodyParameter("createUser", currentUserId);

                params.addBodyParameter("positonName", duty);//职位名称
                params.addBodyParameter("needPeopleNum", pNum);//所需人数
                params.addBodyParameter("needPositionId", roleIds);//职位id
                params.addBodyParameter("positionRequirement", require);//职位要求
                HttpHelper.requestByPost(params, new MyhttpCallback() {


                    @Override
                    public void myonSuccess(String result) {
                        BaseBean<Object> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                        }.getType());

                        // On success the event goes out before finish(), so subscribers can
                        // refresh while this screen closes.
                        if (bb.success) {
                            //发个Eventbus通知另一个界面刷新数据
                            MyinfGroupMessageDetailEvent mgm = new MyinfGroupMessageDetailEvent();
                            EventBus.getDefault().post(mgm);

                            MyToastUtil.showToast(AddRecruitmentAct.this, "添加成功");
                            finish();
                        } else {
                            MyToastUtil.showToast(AddRecruitmentAct.this, bb.message);
                        }
                    }


                    // Errors show no message here; the button is restored by onFinished.
                    @Override
                    public void myonError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // This runs after success, error or cancel, so the submit button is always
                        // made clickable again.
                        bt_submit.setClickable(true);
                    }
                });


            }
        });


        //职位选择
        ll_branch_duty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddRecruitmentAct.this,
                        BranchAndDutyOneAct.class);
                // The current selection goes along with the crew id, so the picker receives what
                // was chosen last.
                intent.putExtra("crewIdStr", currentCrewId);//剧组id
                intent.putExtra("roleIds", roleIds);
                intent.putExtra("roleNames", roleNames);
                // The result comes back to onActivityResult under request code 1.
                startActivityForResult(intent, 1);
            }
        });


        //职位删除
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener refers to the hd field, so the single dialog instance serves both
                // the first tap and all later ones.
                if (hd == null) {
                    hd = new HintDialog(AddRecruitmentAct.this, "你确定要删除该职位吗？");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            hd.dismiss();
                            deleteduty();
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            hd.dismiss();
                        }
                    });
                    hd.show();
                } else {
                    hd.show();
                }
            }
        });
    }


    @Override
    protected void fillData() {
        // getExtras() returns null when the launching intent has no extras, so this screen must
        // always be started with extras.
        source = getIntent().getExtras().getString("source");//up  修改
        groupMessageId = getIntent().getExtras().getString("groupMessageId");
        if ("up".equals(source)) {
            tv_title.setText("修改职位");
            duty = getIntent().getExtras().getString("duty");
            pNum = getIntent().getExtras().getString("pNum");
            require = getIntent().getExtras().getString("require");
            positionId = getIntent().getExtras().getString("positionId");
            roleIds = getIntent().getExtras().getString("roleIds");
            teamId = getIntent().getExtras().getString("teamId");
            createUser = getIntent().getExtras().getString("createUser");

            tv_branch_duty.setText(duty);
            et_num.setText(pNum);
            et_require.setText(require);

            // The delete button is made visible only here, in edit mode.
            bt_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 100 and non-null data is accepted. Any other return, for
        // example backing out of the picker, keeps the earlier selection.
        if ((data != null) && requestCode == 1 && resultCode == 100) {
            roleIds = data.getStringExtra("roleIds");
            roleNames = data.getStringExtra("roleNames");
            // Empty names clear the label, so a later submit fails the empty-position check.
            if (!TextUtils.isEmpty(roleNames)) {
                tv_branch_duty.setText(roleNames);
            } else {
                tv_branch_duty.setText("");
            }

        }
    }

    //职位删除
    private void deleteduty() {
        // teamId, positionId and createUser are all set only from edit-mode extras in fillData.
        RequestParams params = new RequestParams(AppRequestUrl.deleteTeamPosition);
        params.addBodyParameter("teamId", teamId);//群消息的id teamId
        params.addBodyParameter("positionId", positionId);//群消息的招聘需求id
        params.addBodyParameter("createUser", createUser);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<Object>>() {
                        }.getType());
                if (bb.success) {
                    //eventbus通知群消息招聘需求fg
                    GroupMessageRecruitmentFgEvent gme = new GroupMessageRecruitmentFgEvent();
                    // Action code 1 is posted together with the deleted positionId as gmrId, so
                    // the subscriber gets both values.
                    gme.actionCode = 1;
                    gme.gmrId = positionId;
                    EventBus.getDefault().post(gme);

                    MyToastUtil.showToast(AddRecruitmentAct.this, "删除成功");

                    finish();
                } else {

                    MyToastUtil.showToast(AddRecruitmentAct.this, bb.message);
                }
            }

            // No loading indicator or button state is changed before this request, so the
            // callbacks have nothing to restore.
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

}
