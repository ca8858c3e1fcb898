/*
 * Runs a two-step password reset: step one checks a phone number against an SMS code, and step two
 * collects a new password and posts it with that number and code. On success it stores the
 * returned session data, opens the main screen and closes itself. actionNum (1 or 2) decides which
 * panel is visible and what the back button does. getPhoneCode must succeed first, because only
 * its response sets phoneNum and code, which the Next check and doSubmit both rely on. A 60-second
 * CountDownTimer keeps the code button locked after a successful request, and codeTimerRunning
 * tells the request's finish callback whether to unlock it.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FindPwdAct extends BaseAcitvity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * et_pwd_two is the confirmation entry; doSubmit requires it to equal et_pwd character for
     * character.
     */
    private EditText et_tel, et_code, et_pwd, et_pwd_two;
    private Button bt_get_code, bt_next, bt_submit;

    // 当前步骤：1 验证手机号，2 设置新密码
    private int actionNum = 1;

    // 用户手机号
    private String phoneNum = "";
    // 验证码
    private String code = "";
    // 密码
    private String pwd = "";
    // 确认密码
    private String rePwd = "";


    /**
     * ll_check_tel holds the step-one inputs and ll_submit the step-two inputs; onClick always
     * shows one and hides the other when it switches steps.
     */
    private LinearLayout ll_check_tel, ll_submit;
    // 倒计时是否进行中
    private boolean codeTimerRunning = false;
    // 短信防刷 定时 器
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Runs on each tick of the 60-second countdown; integer division truncates, so 59400 ms
        // left shows as 59. The button stays disabled from getPhoneCode while this runs.
        @Override
        public void onTick(long millisUntilFinished) {
            bt_get_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            bt_get_code.setBackgroundResource(R.drawable.btn_bg_selector_blue_gray);
            bt_get_code.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
        }

        // After a successful code request, this is the only place that re-enables the button and
        // resets its text and colours.
        @Override
        public void onFinish() {
            codeTimerRunning = false;
            bt_get_code.setEnabled(true);
            bt_get_code.setText("获取验证码");
            bt_get_code.setBackgroundResource(R.drawable.btn_bg_zong_selector);
            bt_get_code.setTextColor(getResources().getColor(R.color.zong_di_zi));
        }
    };


    @Override
    protected void initView() {
        // The layout is inflated with no parent, so it becomes the activity's root view.
        View v = LayoutInflater.from(this).inflate(R.layout.find_pwd, null);
        setContentView(v);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("找回密码");
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_two = (EditText) findViewById(R.id.et_pwd_two);

        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_submit = (Button) findViewById(R.id.bt_submit);


        ll_check_tel = (LinearLayout) findViewById(R.id.ll_check_tel);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further tick or finish callbacks from touching the button after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // In step one, back leaves the screen. In step two it only returns to the phone
                // panel, keeping phoneNum and code, so Next can be pressed again without
                // requesting a new code.
                if (actionNum == 1) {
                    timer.cancel();
                    finish();
                } else {
                    actionNum = 1;
                    ll_check_tel.setVisibility(View.VISIBLE);
                    bt_get_code.setVisibility(View.VISIBLE);
                    ll_submit.setVisibility(View.GONE);
                }
                break;
            case R.id.bt_next:
                String str = et_tel.getText().toString() + "";
                // Blank input is rejected by the trimmed check, but the length check uses the
                // untrimmed text, so the field must hold exactly 11 characters.
                if (!TextUtils.isEmpty(str.trim()) && str.length() == 11) {
                    // phoneNum stays empty until a code request has succeeded.
                    if (TextUtils.isEmpty(phoneNum)) {
                        MyToastUtil.showToast(FindPwdAct.this, "请先获取验证码");
                        return;
                    } else if (!phoneNum.equals(str)) {
                        MyToastUtil.showToast(FindPwdAct.this, "输入框的手机号与发送验证码的手机号不一致");
                        return;
                    } else {
                        String temp = et_code.getText().toString();
                        // The typed code is compared with the code stored from the getPhoneCode
                        // response.
                        if (!TextUtils.isEmpty(temp) && temp.equals(code)) {
                            actionNum = 2;
                            ll_check_tel.setVisibility(View.GONE);
                            bt_get_code.setVisibility(View.GONE);
                            ll_submit.setVisibility(View.VISIBLE);
                        } else {
                            MyToastUtil.showToast(FindPwdAct.this, "验证码不正确");
                        }
                    }
                } else {
                    MyToastUtil.showToast(FindPwdAct.this, "请输入手机号码");
                    return;
                }

                break;
            case R.id.bt_get_code:
                getPhoneCode();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
        }
    }

    /**
     * Validates the step-two input and posts the reset. Only the number stored when the code was
     * sent is checked, not the text field.
     */
    private void doSubmit() {

        pwd = et_pwd.getText().toString();
        rePwd = et_pwd_two.getText().toString();

        if (TextUtils.isEmpty(phoneNum.trim()) || phoneNum.length() != 11) {
            MyToastUtil.showToast(FindPwdAct.this, "手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            MyToastUtil.showToast(FindPwdAct.this, "请输入密码");
            return;
        }

        // The allowed length is 6 to 18 inclusive: 5 characters are rejected and 18 are accepted.
        if(pwd.length() < 6 || pwd.length() > 18){
            MyToastUtil.showToast(FindPwdAct.this, "密码长度必须是6-18位");
            return;
        }


        if (!pwd.equals(rePwd)) {
            MyToastUtil.showToast(FindPwdAct.this, "两次密码不一致");
            return;
        }
        // The same digest is sent to the server and saved locally as pwd after success.
        final String user_pwd = Md5Utils.MD5(pwd);

        // 准备请求
        RequestParams params = new RequestParams(AppRequestUrl.USER_FIND_PWD);
        params.addParameter("phone", phoneNum);
        // code holds the value set in getPhoneCode, the same one the Next step checked.
        params.addParameter("verifyCode" , code);
        params.addParameter("newPassword", user_pwd);
        params.addParameter("appVersion", AndroidUtils.getVersionName(this));
        // The stored token is sent, or an empty string if none has been saved.
        params.addParameter("token" , SharedPreferencesUtils.getString(this , SharedPreferencesUtils.token , ""));

        // The loading view shown here is hidden in onFinished.
        showLoading(FindPwdAct.this);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                final BaseBean<UserInfoBean> userM = (BaseBean<UserInfoBean>) MyGson.getInstance().fromJson(
                        json, new TypeToken<BaseBean<UserInfoBean>>() {}.getType());
                // On success, the same session keys are written as on the login screen, so the app
                // behaves as if the user had just logged in.
                if (userM != null && userM.success == true) {

                    SharedPreferencesUtils.saveString(FindPwdAct.this , SharedPreferencesUtils.clientToken , userM.data.clientToken);
                    SharedPreferencesUtils.saveString(FindPwdAct.this , SharedPreferencesUtils.pwd , user_pwd);
                    // 真实姓名
                    SharedPreferencesUtils.saveString(FindPwdAct.this , SharedPreferencesUtils.realName , userM.data.realName);
                    // 用户Id
                    SharedPreferencesUtils.saveString(FindPwdAct.this , SharedPreferencesUtils.userId , userM.data.userId);
                    // 剧组id
                    SharedPreferencesUtils.saveString(FindPwdAct.this ,SharedPreferencesUtils.crewId , userM.data.crewId);
                    // 用户类型
                    SharedPreferencesUtils.saveString(FindPwdAct.this , SharedPreferencesUtils.crewType, userM.data.crewType);
                    //设置友盟的userId
                    MobclickAgent.onProfileSignIn(userM.data.userId);
                    // 用户头像URL
                    SharedPreferencesUtils.saveString(FindPwdAct.this, SharedPreferencesUtils.imgUrl, userM.data.imgUrl);

                    SharedPreferencesUtils.saveBoolean(FindPwdAct.this ,
                            SharedPreferencesUtils.iskefu, userM.data.iskefu);

                    Intent intent = new Intent(FindPwdAct.this, MainAct.class);

                    // The main screen opens on index 0 when the user has no crewId and on index 1
                    // otherwise, the same rule the login screen uses.
                    if(TextUtils.isEmpty(userM.data.crewId)){
                        intent.putExtra("sIndex", 0);
                    }else{
                        intent.putExtra("sIndex", 1);
                    }

                    startActivity(intent);
                    // The events are posted after MainAct is started so that their subscribers
                    // refresh the profile and crew views with the new session.
                    MyInfoEvent event = new MyInfoEvent();
                    EventBus.getDefault().post(event);

                    CrewFgEvent event1 = new CrewFgEvent();
                    event1.actionCode = 2;
                    EventBus.getDefault().post(event1);

                    // The followed-role list is saved on a background thread; finish() does not
                    // wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConcernRoleDao.getInstance().add(userM.data.focusRoleList);
                        }
                    }).start();

                    finish();
                 } else {
                    // The server's message is shown when the response parsed, otherwise the
                    // generic network error string.
                    MyToastUtil.showToast(FindPwdAct.this, userM != null ? userM.message : getResources().getString(R.string.http_error));
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(FindPwdAct.this ,getResources().getString(R.string.http_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished hides the loading view on both the success and the error paths.
                hideLoading();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {

        // Requires exactly 11 characters, the same rule as the Next check.
        final String phoneStr = et_tel.getText().toString();

        if (TextUtils.isEmpty(phoneStr.trim()) || 11 != phoneStr.length()) {
            MyToastUtil.showToast(FindPwdAct.this, "手机号码不能为空");
            return;
        }
        // 禁用按钮
        bt_get_code.setEnabled(false);

        // 准备请求
        RequestParams p = new RequestParams(AppRequestUrl.REGISTER_GET_PHONE_CODE);
        p.addParameter("phone", phoneStr);
        p.addParameter("type", 1);

        HttpHelper.requestByPost(p, new MyhttpCallback() {

            @Override
            public void myonSuccess(String json) {
                BaseBean<Map<String, String>> bean = (BaseBean<Map<String, String>>) MyGson
                        .getInstance().fromJson(json,
                                new TypeToken<BaseBean<Map<String, String>>>() {
                                }.getType());

                // Only this branch sets phoneNum and code.
                if (true == bean.success && bean.data != null) {
                    try {
                        phoneNum = phoneStr;
                        String verifyCode = bean.data.get("verifyCode");
                        code = verifyCode;
                        // The flag is set before the timer starts, so onFinished, which runs after
                        // this callback, leaves the button disabled.
                        codeTimerRunning = true;
                        timer.start();

                    } catch (Exception e) {
                    }
                } else {
                    // If the server refuses, the button is unlocked straight away and its message
                    // is shown.
                    bt_get_code.setEnabled(true);
                    MyToastUtil.showToast(FindPwdAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                bt_get_code.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                bt_get_code.setEnabled(true);
            }

            @Override
            public void onFinished() {
                // This covers a success response whose try block threw before the flag was set;
                // otherwise the button would stay disabled with no timer running.
                if (!codeTimerRunning) {
                    bt_get_code.setEnabled(true);
                }
            }
        });

    }

}
