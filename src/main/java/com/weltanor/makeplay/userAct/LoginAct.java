/*
 * Shows the login form, posts the phone number and hashed password, and on success stores the
 * returned session in shared preferences and opens the main screen on a tab chosen from crewId.
 * Building the view also clears the first-launch flag and records the current version code, and
 * fillData prefills the name from the last successful login. When the server sets needAlert,
 * nothing is stored and a dialog shows alertContent instead. The private startActivity(int)
 * overload launches MainAct and posts the crew and profile events. Both a successful login and the
 * tv_gaunggaung link, which sends no login request, use it.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.weltanor.makeplay.view.DJEditText;
import com.weltanor.makeplay.view.HintDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LoginAct extends BaseAcitvity implements View.OnClickListener {

    private DJEditText et_name, et_pwd;
    /**
     * Loaded from preferences in fillData and overwritten with the typed name in doLogin. It is
     * saved back only after a login that needs no alert.
     */
    private String beforeLoginName;
    private Button bt_login;
    private TextView tv_register, tv_find_pwd, tv_gaunggaung;
    /**
     * Reused by every navigation in this class; each use assigns a new Intent.
     */
    private Intent intent;
    /**
     * Holds at most one alert dialog; each alert response dismisses the old one and builds a new
     * one.
     */
    private HintDialog hd;

    @Override
    protected void initView() {
        setContentView(R.layout.login);

        // These writes happen every time the view is built. The version code is stored as a
        // string, so version code 12 becomes "12".
        SharedPreferencesUtils.saveBoolean(this , SharedPreferencesUtils.isFirst , false);



        SharedPreferencesUtils.saveString(this , SharedPreferencesUtils.oldVersionCode ,
                   "" +  AndroidUtils.getVersionCode(this));

        et_pwd = (DJEditText) findViewById(R.id.et_pwd);
        et_name = (DJEditText) findViewById(R.id.et_name);
        bt_login = (Button) findViewById(R.id.bt_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_find_pwd = (TextView) findViewById(R.id.tv_find_pwd);
        tv_gaunggaung= (TextView) findViewById(R.id.tv_gaunggaung);


    }

    @Override
    protected void setListener() {
        bt_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_find_pwd.setOnClickListener(this);
        tv_gaunggaung.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Defaults to an empty string, so the name field is blank until a login has succeeded.
        beforeLoginName = SharedPreferencesUtils.getString(LoginAct.this , SharedPreferencesUtils.beforeLoginName , "");
        et_name.setText(beforeLoginName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                doLogin();
                break;
            case R.id.tv_register:
                intent = new Intent(LoginAct.this, RegisterAct.class);
                startActivity(intent);
                break;
            case R.id.tv_find_pwd:
                intent = new Intent(LoginAct.this, FindPwdAct.class);
                startActivity(intent);
                break;
            case R.id.tv_gaunggaung:
                // Opens the main screen on index 0 without a login request, then closes the login
                // screen.
                startActivity(0);
                finish();
                break;
        }
    }


    /**
     * Only empty strings are rejected; TextUtils.isEmpty checks length, so whitespace-only input
     * is still sent.
     */
    private void doLogin() {
        final String nameStr = et_name.getText().toString();
        beforeLoginName = nameStr;

        final String pwdStr = et_pwd.getText().toString();

        if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(pwdStr)) {
            MyToastUtil.showToast(LoginAct.this, "用户名或密码不能为空");
            return;
        }

        // The digest is both sent as the password and saved locally under pwd.
        final String user_pwd = Md5Utils.MD5(pwdStr);

        // 准备登录
        RequestParams params = new RequestParams(AppRequestUrl.USER_LOGIN);
        params.addParameter("phone", nameStr);
        params.addParameter("password", user_pwd);
        // The stored token is sent as a body parameter, or an empty string if none exists.
        params.addBodyParameter("token" , SharedPreferencesUtils.getString(this , SharedPreferencesUtils.token , ""));
        params.addParameter("appVersion", AndroidUtils.getVersionName(this));

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                final BaseBean<UserInfoBean> userM = (BaseBean<UserInfoBean>) MyGson.getInstance().fromJson(
                        json, new TypeToken<BaseBean<UserInfoBean>>() {}.getType());
                // A failed response shows the server's message; when parsing yields null, nothing
                // is shown, and the error callbacks are empty.
                if (userM != null && userM.success == true) {

                    // needAlert true means no session data is stored and the user stays on this
                    // screen.
                    if(!userM.data.needAlert){
                        Log.e("xxx", "crewId---" + userM.data.crewId);
                        Log.e("xxx" , "userId---" + userM.data.userId);

                        // Stores the same keys as the password reset screen, plus the phone number
                        // and the typed login name.
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.clientToken , userM.data.clientToken);
                        // 登录成功保存手机号
                        SharedPreferencesUtils.saveString(LoginAct.this , "phone" , nameStr);
                        // 密码
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.pwd , user_pwd);
                        // 真实姓名
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.realName , userM.data.realName);
                        // 在login界面输入的用户名
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.beforeLoginName , beforeLoginName);
                        // 用户Id
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.userId , userM.data.userId);
                        // 剧组id
                        SharedPreferencesUtils.saveString(LoginAct.this ,SharedPreferencesUtils.crewId , userM.data.crewId);
                        // 用户类型
                        SharedPreferencesUtils.saveString(LoginAct.this , SharedPreferencesUtils.crewType, userM.data.crewType);
                        //设置友盟的userId
                        MobclickAgent.onProfileSignIn(userM.data.userId);
                        // 用户头像URL
                        SharedPreferencesUtils.saveString(LoginAct.this, SharedPreferencesUtils.imgUrl, userM.data.imgUrl);

                        SharedPreferencesUtils.saveBoolean(LoginAct.this , SharedPreferencesUtils.iskefu , userM.data.iskefu);

                        // An empty crewId opens index 0, and any crewId opens index 1.
                        if(TextUtils.isEmpty(userM.data.crewId)){
                            // 未加入剧组
                            startActivity(0);
                        }else {
                            // 已加入剧组
                            startActivity(1);
                        }

                        // The followed-role list is saved on a background thread while the screen
                        // closes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ConcernRoleDao.getInstance().add(userM.data.focusRoleList);
                            }
                        }).start();

                        // The keyboard is hidden before finish() so it does not stay open over the
                        // next screen.
                        AndroidUtils.hideInputMethod(LoginAct.this);
                        finish();
                    }else {
                        // The previous dialog is dismissed and dropped, so a new one always
                        // carries the latest alertContent. Both of its buttons only dismiss it.
                        if(hd != null){
                            hd.dismiss();
                        }
                        hd = null;
                        if(hd == null){
                            hd = new HintDialog(LoginAct.this, "提示", userM.data.alertContent, null, "确定", false);
                            hd.setListener(new HintDialog.HintDialogListener() {
                                @Override
                                public void onConfirm(HintDialog hintDialog) {
                                    hd.dismiss();
                                }

                                @Override
                                public void onCancel(HintDialog hintDialog) {
                                    hd.dismiss();
                                }
                            });

                           hd.show();
                        }else{
                            hd.show();
                        }

                    }

                } else if (userM != null) {
                    MyToastUtil.showToast(LoginAct.this, userM.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {}
        });
    }

   /**
    * This overload takes an int, so it does not override Activity.startActivity(Intent). It passes
    * sIndex as the main screen's tab index and posts both events after the launch.
    */
   private void startActivity(int sIndex){
       intent = new Intent(LoginAct.this, MainAct.class);
       intent.putExtra("sIndex", sIndex);
       startActivity(intent);
       CrewFgEvent event = new CrewFgEvent();
       event.actionCode = 2;
       EventBus.getDefault().post(event);
       MyInfoEvent event1 = new MyInfoEvent();
       EventBus.getDefault().post(event1);
   }
}
