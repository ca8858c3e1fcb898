/*
 * Feedback form that sends the user's message and an optional contact to the TICKLING endpoint.
 * doSubmit checks that the message is not empty. It then disables the button, shows a loading
 * indicator and posts userId, message and contact through HttpHelper. On a successful reply it
 * shows a toast, posts a TicklingListEvent and closes; otherwise it shows the server's message.
 * onFinished hides the loading indicator and re-enables the button.
 */
package com.weltanor.makeplay.feedback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.TicklingListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 意见反馈页面
 */
public class TicklingAct extends BaseAcitvity {

    private EditText et_content;
    private EditText et_contacts;
    private Button bt_save;
    private TextView tv_title;
    private RelativeLayout rl_back;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tickling_layout, null);
        setContentView(view);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        et_content = (EditText)findViewById(R.id.et_content);
        et_contacts = (EditText)findViewById(R.id.et_contacts);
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

    /**
     * 提交
     */
    private void doSubmit() {
        String content = et_content.getText().toString();
        // Only the message is required; the contact may be sent as an empty string.
        String contacts = "" + et_contacts.getText().toString();

        if (TextUtils.isEmpty(content)){
            MyToastUtil.showToast(TicklingAct.this,"意见不能为空");
            return;
        }

        // Disabling the button prevents a second submit while a request is in flight; onFinished
        // makes it clickable again.
        bt_save.setClickable(false);
        RequestParams params = new RequestParams(AppRequestUrl.TICKLING);
        // currentUserId comes from BaseAcitvity and identifies the sender.
        params.addParameter("userId", currentUserId);
        params.addParameter("message",content);
        params.addParameter("contact",contacts);

        showLoading(TicklingAct.this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // TypeToken keeps the generic type BaseBean<Object> for Gson despite erasure. The
                // data payload is not used; only success and message are read.
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (true == baseBean.success){
                    MyToastUtil.showToast(TicklingAct.this,"反馈成功！");
                    TicklingListEvent ticklingListEvent = new TicklingListEvent();
                    // The event carries no fields and only tells subscribers that new feedback was
                    // saved, for example so a feedback list can reload.
                    EventBus.getDefault().post(ticklingListEvent);
                    finish();
                }else {
                    MyToastUtil.showToast(TicklingAct.this,baseBean.message);
                }
            }

            // Errors show no toast here; the loading indicator and the button are still restored
            // in onFinished.
            @Override
            public void myonError(Throwable thowable, boolean isOk) {

            }

            @Override
            public void onFinished() {
                hideLoading();
                bt_save.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * The form starts empty, so there is nothing to pre-fill.
     */
    @Override
    protected void fillData() {

    }
}
