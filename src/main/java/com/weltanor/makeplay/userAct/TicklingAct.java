/*
 * Collects a feedback message and an optional contact, then posts them with the current user id to
 * the feedback endpoint. The back control closes the screen, and the save button runs doSubmit.
 * doSubmit checks the message, blocks the button during the request, and closes the screen once
 * the server reports success.
 */
package com.weltanor.makeplay.userAct;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 意见反馈
 *
 */

public class TicklingAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private EditText et_content;
    private EditText et_contacts;
    private Button bt_save;

    @Override
    protected void initView() {

        setContentView(R.layout.tickling_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        et_content = (EditText) findViewById(R.id.et_content);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        bt_save = (Button) findViewById(R.id.bt_save);

    }
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void registerEvent() {

    }

    @Override
    protected void unRegisterEvent() {

    }
    /**
     * Rejects only a zero-length message, so a message of just spaces is still sent. The contact
     * field may be empty and is then sent as an empty string.
     */
    private void doSubmit(){
        String contentStr = et_content.getText().toString();
        String contacts = "" +et_contacts.getText().toString();

        if(TextUtils.isEmpty(contentStr)){
            MyToastUtil.showToast(this, "意见不能为空");
            return;
        }else{
            // Stays unclickable from here until onFinished, so repeated taps cannot post the same
            // feedback again while the request is in flight.
            bt_save.setClickable(false);
            RequestParams params = new RequestParams(AppRequestUrl.TICKLING);
            // currentUserId comes from the base activity and is sent unchanged.
            params.addParameter("userId", currentUserId);
            params.addParameter("message", contentStr);
            params.addParameter("contact", contacts);
            // The loader shown here is hidden in onFinished, together with re-enabling the button.
            showLoading(this);
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {

                    Type resultType = new TypeToken<BaseBean<Object>>() {
                    }.getType();
                    BaseBean<Object> bb = MyGson.getInstance().fromJson(result, resultType);
                    // A true success flag closes the screen after the toast. A failure keeps the
                    // form and shows the server's message, so the user can edit and resend.
                    if (true == bb.success) {
                        MyToastUtil.showToast(TicklingAct.this, "反馈成功！");
                        finish();
                    }else {
                        MyToastUtil.showToast(TicklingAct.this, bb.message);
                    }
                }

                // Errors and cancellations show no message of their own.
                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    hideLoading();
                    bt_save.setClickable(true);
                }
            });
        }
    }
}
