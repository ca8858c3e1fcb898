/*
 * Lets the user report a group posting by picking a reason from a radio group, typing a
 * description and submitting. fillData keeps the id of the target, which arrives in the starting
 * intent as groupMessageId, in teamId. The checked radio button sets reportType. The submit
 * handler checks that the text is not empty and posts user, team, type and comment. It then closes
 * the screen on success, or shows the server message or a network error toast.
 */
package com.weltanor.makeplay.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ReportAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private RadioGroup rg_group;
    private EditText et_require;
    private Button bt_submit;
    /**
     * Id of the reported posting, filled by fillData and sent as teamId.
     */
    private String teamId;
    /**
     * Reason code sent as a string; it defaults to "1", the same code as rb_xujia, so a submit
     * made without touching the radio group still carries a valid type.
     */
    private String reportType = "1";
    /**
     * Text read from the input on each submit tap.
     */
    private String reportComment;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.report_layout, null);
        setContentView(view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("举报组讯问题");
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        et_require = (EditText) findViewById(R.id.et_require);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the four radio ids to codes 1 to 4; any other id leaves reportType
                // unchanged.
                switch (i) {
                    case R.id.rb_xujia:
                        reportType = "1";
                        break;
                    case R.id.rb_seqing:
                        reportType = "2";
                        break;
                    case R.id.rb_weifa:
                        reportType = "3";
                        break;
                    case R.id.rb_zapian:
                        reportType = "4";
                        break;
                }
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportComment = et_require.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(reportComment)) {
                    MyToastUtil.showToast(ReportAct.this, "请填写举报原因");
                    return;
                }
                RequestParams requestParams = new RequestParams(AppRequestUrl.report);
                requestParams.addBodyParameter("userId", currentUserId);
                requestParams.addBodyParameter("teamId", teamId);
                requestParams.addBodyParameter("reportType", reportType);
                requestParams.addBodyParameter("reportComment", reportComment);
                HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        // The reply is parsed as BaseBean with an Object payload because only
                        // success and message are read.
                        BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                        }.getType());
                        if (baseBean.success) {
                            MyToastUtil.showToast(ReportAct.this, "感谢您的举报，我们会及时处理，谢谢！");
                            // The screen closes only after the server confirms the report; on
                            // failure it stays open so the text can be resubmitted.
                            finish();
                        } else {
                            MyToastUtil.showToast(ReportAct.this, baseBean.message);
                        }
                    }

                    @Override
                    public void myonError(Throwable ex, boolean isOnCallback) {
                        // Transport failures leave the form intact for a retry.
                        MyToastUtil.showToast(ReportAct.this, "提交失败，请检查网络后重试");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    protected void fillData() {
        // Reads the groupMessageId extra into teamId. The starting intent must carry extras, and
        // if the key is absent the id is null.
        teamId = getIntent().getExtras().getString("groupMessageId");
    }
}
