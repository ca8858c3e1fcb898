/*
 * Shows the signed-in user's profile and lets each field be edited. On open it posts the user id,
 * fills the avatar, name, sex, age, email and phone labels from the reply, and switches between
 * loading, content and reload panels. Each editable row opens its own screen, and the value that
 * comes back is written into the cached userModel and its label. The avatar goes through a
 * permission check, the photo picker, compression and an upload. Logout first checks the dispatch
 * status; a confirmed logout or a "用户不存在" reply clears the stored preferences, posts events, opens
 * LoginAct and finishes. initView has to run before setListener, because tv_reload is looked up by
 * the setShowPageLaoyout(0) call inside initView.
 */
package com.weltanor.makeplay.userAct;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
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
import com.weltanor.makeplay.sendCar.bean.DispatchStatusBean;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.GlideRoundTransform;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * @todo 用户基本信息<br>
 */

public class UserInfoAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    // 更换头像
    private RelativeLayout rl_portrait;
    // 修改姓名
    private RelativeLayout rl_name;
    // 修改性别
    private RelativeLayout rl_sex;
    // 修改年龄
    private RelativeLayout rl_age;
    // 修改邮箱
    private RelativeLayout rl_email;
    // 修改手机号码
    private RelativeLayout rl_phone;
    // 修改密码
    private RelativeLayout rl_up_pwd;
    // 退出登录
    private Button btn_app_out;

    // 头像
    public ImageView user_portrait;
    /**
     * Profile from the last successful getData reply. Edit screens receive it as an extra, and
     * onActivityResult writes their results straight into it. It stays null until a load succeeds.
     */
    private UserInfoBean userModel;

    /**
     * Logout confirmation dialog. doLoginOut builds it on first use and shows the same instance
     * again on later taps.
     */
    private HintDialog hd;
    /**
     * Warning shown when an open dispatch task blocks logout. A new one is built for each such
     * reply.
     */
    private HintDialog hintDialog;
    /**
     * Shared by every navigation in onClick and by the sign-out paths. Each use overwrites it.
     */
    private Intent intent;
    private TextView tv_ral_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_email;
    private TextView tv_phone;

    // 选择图片的code
    private static final int REQUEST_PREVIEW_CODE = 22;


    /**
     * The content, loading and reload panels are switched by setShowPageLaoyout, which shows
     * exactly one of them per valid state.
     */
    private LinearLayout ll_content;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;

    /**
     * Inflated root, kept so setShowPageLaoyout can look its panels up later.
     */
    private View mView;
    private TextView tv_reload;

    /**
     * Inflates the layout into mView and binds the rows and labels. It ends in the loading state,
     * and that call also resolves the panel views and tv_reload.
     */
    @Override
    protected void initView() {

        mView = LayoutInflater.from(this).inflate(R.layout.user_info, null);
        setContentView(mView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_portrait = (RelativeLayout) findViewById(R.id.rl_portrait);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");

        btn_app_out = (Button) findViewById(R.id.btn_app_out);

        user_portrait = (ImageView) findViewById(R.id.user_portrait);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);

        rl_up_pwd = (RelativeLayout) findViewById(R.id.rl_up_pwd);

        tv_ral_name = (TextView) findViewById(R.id.tv_ral_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Besides showing the loading panel, this first call looks up tv_reload, which setListener
        // relies on being non-null.
        setShowPageLaoyout(0);

    }

    /**
     * The edit rows, the back row and the logout button all route to onClick. The retry label gets
     * its own listener.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        rl_portrait.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_up_pwd.setOnClickListener(this);
        btn_app_out.setOnClickListener(this);

        // Retry returns to the loading panel before refetching. A second failure then shows the
        // reload panel again through myonError.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowPageLaoyout(0);
                getData();
            }
        });

    }

    @Override
    protected void fillData() {
        getData();
    }

    /**
     * @todo 获取用户基本信息 <br>
     */
    private void getData() {
        // Only the current user id is posted. The reply is parsed into BaseBean<UserInfoBean>, and
        // the labels are filled field by field.
        RequestParams params = new RequestParams(AppRequestUrl.GET_USER_INFO);
        params.addBodyParameter("userId", currentUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before parsing. Any reply that reaches this callback
                // leaves the loading state, even one reporting failure.
                setShowPageLaoyout(1);
                Gson gson = MyGson.getInstance();
                // The anonymous TypeToken subclass keeps the generic BaseBean<UserInfoBean> type,
                // which Gson needs to build the nested data object.
                BaseBean<UserInfoBean> bb = gson.fromJson(result,
                        new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType());
                if (bb != null && bb.success) {
                    userModel = bb.data;

                    if (userModel != null) {
                        if (!TextUtils.isEmpty(userModel.imgUrl)) {
                            // The image is only requested when imgUrl is non-empty. The
                            // placeholder and error images keep the default portrait while loading
                            // or when loading fails.
                            Glide.with(UserInfoAct.this).load(userModel.imgUrl)
                                    .placeholder(R.mipmap.icon_myinfo_protrait)
                                    .error(R.mipmap.icon_myinfo_protrait)
                                    .centerCrop()
                                    .transform(new GlideRoundTransform(UserInfoAct.this))
                                    .crossFade()
                                    .into(user_portrait);

                        }
                        if (!TextUtils.isEmpty(userModel.realName)) {
                            tv_ral_name.setText(userModel.realName);

                        }
                        // Only the string "1" shows 男. Any other value, including null or "2",
                        // shows 女.
                        if ("1".equals(userModel.sex)) {
                            tv_sex.setText("男");
                        } else {
                            tv_sex.setText("女");
                        }
                        // Like the other fields, an empty age leaves the text from the layout.
                        if (!TextUtils.isEmpty(userModel.age)) {
                            tv_age.setText(userModel.age + "");
                        }
                        if (!TextUtils.isEmpty(userModel.email)) {
                            tv_email.setText(userModel.email);
                        }
                        if (!TextUtils.isEmpty(userModel.phone)) {
                            tv_phone.setText(userModel.phone);
                        }


                        // UI，更新头像，昵称
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.imgUrl, userModel.imgUrl);
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.realName, userModel.realName);
                        // Posted after the avatar URL and name are saved, possibly as empty
                        // values. Subscribers that read preferences on this event therefore see
                        // the new values.
                        MyInfoEvent event = new MyInfoEvent();
                        EventBus.getDefault().post(event);

                    }
                } else if (bb != null) {
                    // A parsed reply with success false shows the server's message and leaves the
                    // labels at their layout values.
                    MyToastUtil.showToast(UserInfoAct.this, bb.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // The reload panel appears for an HttpException or when arg1 is false. Otherwise
                // the loading panel stays visible.
                if (arg0 instanceof HttpException || arg1 == false) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

        });
    }

    // 请求权限
    private void requestPermission() {
        // Requests storage read, storage write and camera together. The granted branch does
        // nothing, so the picker opens on the next tap of the portrait row. Any denial opens the
        // settings hint from JumpPermissionSet.
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(UserInfoAct.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logout starts with the dispatch status query, not the confirmation dialog.
            case R.id.btn_app_out:
                // 退出登录
                queryDispatchStatus();
                break;

            case R.id.rl_phone:
                // 修改手机号码
                intent = new Intent(UserInfoAct.this, UpUserPhoneAct.class);
                // Request code 4 routes the returned "phone" extra in onActivityResult. Unlike the
                // name, sex, email and age screens, this screen is given no userModel extra.
                startActivityForResult(intent, 4);
                break;

            case R.id.rl_up_pwd:
                // 修改密码
                intent = new Intent(UserInfoAct.this, UpUserPwdAct.class);
                // Started without a request code, so nothing on this screen is refreshed when the
                // password screen returns.
                startActivity(intent);
                break;

            case R.id.rl_name:
                // 修改姓名
                intent = new Intent(UserInfoAct.this, UpUserNameAct.class);
                // Request codes 1, 2, 3 and 5 each select the onActivityResult branch that copies
                // one field back. The model passed here is null if no load has succeeded yet.
                intent.putExtra("userModel", userModel);
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_sex:
                // 修改性别
                intent = new Intent(UserInfoAct.this, UpUserSexAct.class);
                intent.putExtra("userModel", userModel);
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_email:
                // 修改邮箱
                intent = new Intent(UserInfoAct.this, UpUserEmailAct.class);
                intent.putExtra("userModel", userModel);
                startActivityForResult(intent, 3);
                break;

            case R.id.rl_age:
                // 修改年龄
                intent = new Intent(UserInfoAct.this, UpUserAgeAct.class);
                intent.putExtra("userModel", userModel);
                startActivityForResult(intent, 5);
                break;

            case R.id.rl_portrait:
                // 更改头像，获取权限，再跳转
                if (!XXPermissions.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    requestPermission();
                } else {
                    // Single selection with the camera option. The chosen path comes back under
                    // "select_result" with REQUEST_PREVIEW_CODE.
                    PhotoPickerIntent intent = new PhotoPickerIntent(UserInfoAct.this);
                    intent.setSelectModel(SelectModel.SINGLE);
                    intent.setShowCarema(true); // 是否显示拍照
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
                break;

            case R.id.rl_back:
                finish();
                break;
        }
    }


    /**
     * 查询状态
     */
    private void queryDispatchStatus() {
        // Sends the crew and user ids. The reply leads to one of three outcomes: the logout
        // confirmation, a warning that blocks logout, or a forced local sign-out.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_DISPATCH_BY_STATUS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        Log.e("xxx", "查询状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "查询状态结果---" + result);
                // A plain Gson instance is used here, unlike the MyGson instance used by the other
                // requests in this class.
                Gson gson = new Gson();
                BaseBean<DispatchStatusBean> bb = gson.fromJson(result,
                        new TypeToken<BaseBean<DispatchStatusBean>>() {
                        }.getType());
                if (bb.success) {
                    // Logout confirmation is offered when there is no status or no open did.
                    if (bb.data == null || bb.data.statusTwo == null || TextUtils.isEmpty(bb.data.statusTwo.did)) {
                        // 退出登录
                        doLoginOut();
                        return;
                    }
                    // This branch is reached with a non-empty did. Logout is refused and the
                    // dialog asks the user to close the task first.
                    if (!TextUtils.isEmpty(bb.data.statusTwo.did)) {
                        // 温馨提示。。。请先关闭任务，退出登录
                        hintDialog = new HintDialog(UserInfoAct.this, "温馨提示", "您有正在进行的派车单任务，请先关闭任务。", "", "", false)
                                .setListener(new HintDialog.HintDialogListener() {
                                    @Override
                                    public void onConfirm(HintDialog dialog) {
                                        // Both buttons only dismiss the dialog, leaving the user
                                        // on this screen and still signed in.
                                        hintDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(HintDialog dialog) {
                                        hintDialog.dismiss();
                                    }
                                });
                        hintDialog.show();
                    }
                } else {
                    // When the server's message text equals "用户不存在", the app performs the same
                    // local sign-out as a successful logout, without calling the logout endpoint.
                    if (bb.message.equals("用户不存在")) {
                        // 清除用户信息
                        SharedPreferencesUtils.saveString(UserInfoAct.this, currentCrewId + "seriesNo", "1");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, currentCrewId + "viewNo", "1");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.pwd, "");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.userId, "");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.crewId, "");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.realName, "");
                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.imgUrl, "");
                        SharedPreferencesUtils.saveBoolean(UserInfoAct.this, SharedPreferencesUtils.iskefu, false);

                        // Events are posted after the preferences are blanked. Subscribers that
                        // read them see the signed-out values, and the CrewFgEvent carries
                        // actionCode 1.
                        MyInfoEvent event = new MyInfoEvent();
                        EventBus.getDefault().post(event);
                        CrewFgEvent fgEvent = new CrewFgEvent();
                        fgEvent.actionCode = 1;
                        EventBus.getDefault().post(fgEvent);

                        // 跳转登陆界面
                        intent = new Intent(UserInfoAct.this, LoginAct.class);
                        startActivity(intent);

                        // The role table is deleted on a new thread, and finish() below does not
                        // wait for that thread to end.
                        Runnable clearTask = new Runnable() {
                            @Override
                            public void run() {
                                ConcernRoleDao.getInstance().delete();
                            }
                        };
                        new Thread(clearTask).start();
                        // 结束当前
                        finish();
                    }
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // On a network error the user only sees a toast. Neither dialog is shown and
                // nothing is cleared.
                MyToastUtil.showToast(UserInfoAct.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

        });
    }


    /**
     * Branches 1 to 5 ignore resultCode and run whenever data is non-null; each reads one string
     * extra into userModel and its label. For example, the sex screen returning sex "2" sets
     * userModel.sex to "2" and shows 女. Only the photo branch checks RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            userModel.realName = data.getExtras().getString("name");
            tv_ral_name.setText(userModel.realName);
        } else if (requestCode == 2 && data != null) {
            userModel.sex = data.getExtras().getString("sex");
            if ("1".equals(userModel.sex)) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        } else if (requestCode == 3 && data != null) {
            userModel.email = data.getExtras().getString("email");
            tv_email.setText(userModel.email);
        } else if (requestCode == 4 && data != null) {
            userModel.phone = data.getExtras().getString("phone");
            tv_phone.setText(userModel.phone);
        } else if (requestCode == 5 && data != null) {
            userModel.age = data.getExtras().getString("age");
            tv_age.setText(userModel.age);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW_CODE) {
            // The picker was opened in single-select mode, so only the first path in the list is
            // used.
            if (data.getStringArrayListExtra("select_result") != null) {
                Log.i("xxx", "onActivityResult: " + data.getStringArrayListExtra("select_result").get(0));
                // 获取到了压缩后的图片
                sendImage(ImageUtil.getimage(data.getStringArrayListExtra("select_result").get(0)));

            }
        }
    }

    // 发送图片
    private void sendImage(File file) {
        // A file that does not exist gets the same failure toast as a failed upload, and no
        // request is sent.
        if (file.exists()) {
            RequestParams params = new RequestParams(AppRequestUrl.UPLOAD_HEADER);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("iconData", file);
            // The loading indicator shown here is hidden again in onFinished below.
            showLoading(this);
            HttpHelper.requestByPost(params, new MyhttpCallback() {

                @Override
                public void myonSuccess(String result) {
                    Gson gson = MyGson.getInstance();
                    BaseBean<Map<String, String>> bb = gson.fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                    }.getType());

                    if (bb != null && bb.success) {
                        // The new URL is read from the "imgUrl" key of the reply's data map.
                        // userModel.imgUrl is left as it was.
                        String imgUrl = bb.data.get("imgUrl");
                        Glide.with(UserInfoAct.this).load(imgUrl)
                                .bitmapTransform(new GlideRoundTransform(UserInfoAct.this))
                                .crossFade(1000)
                                .into(user_portrait);
                        // UI，更新头像，昵称

                        SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.imgUrl, imgUrl);
                        // The URL is saved before the event is posted, so subscribers reloading
                        // from preferences pick up the new avatar.
                        MyInfoEvent event = new MyInfoEvent();
                        EventBus.getDefault().post(event);
                    } else if (bb != null) {
                        MyToastUtil.showToast(UserInfoAct.this, bb.message);
                    }
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                @Override
                public void myonError(Throwable arg0, boolean arg1) {
                    MyToastUtil.showToast(UserInfoAct.this, "上传头像失败");
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

            });

        } else {
            MyToastUtil.showToast(this, "上传头像失败");
        }
    }

    // 退出登录
    private void doLoginOut() {
        // The dialog and its listener are built once. Every later call just shows the same dialog
        // again.
        if (hd == null) {
            hd = new HintDialog(UserInfoAct.this, "你确定要退出吗？");
            hd.setListener(new HintDialog.HintDialogListener() {

                @Override
                public void onConfirm(HintDialog dialog) {
                    // The dialog is dismissed first; loginOut then shows its own "正在退出" loading
                    // indicator until the request finishes.
                    hd.dismiss();
                    // 进行退出
                    loginOut();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hd.dismiss();
                }
            });
            hd.show();
        } else {
            hd.show();
        }
    }

    /**
     * @todo 退出登录<br>
     */
    private void loginOut() {
        // The stored token, or an empty string if none is saved, is sent together with the user
        // id.
        String token = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.token, "");
        showLoading(this, "正在退出");
        RequestParams params = new RequestParams(AppRequestUrl.user_login_out);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("token", token);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void myonSuccess(String result) {
                Gson gson = MyGson.getInstance();
                BaseBean<Object> bb = gson.fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Local state is cleared only on a successful reply. A failure reply shows its
                // message and the user stays signed in, and an error only hides the loader.
                if (bb != null && bb.success) {
                    // 清除用户信息
                    SharedPreferencesUtils.saveString(UserInfoAct.this, currentCrewId + "seriesNo", "1");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, currentCrewId + "viewNo", "1");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.pwd, "");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.userId, "");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.crewId, "");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.realName, "");
                    SharedPreferencesUtils.saveString(UserInfoAct.this, SharedPreferencesUtils.imgUrl, "");
                    SharedPreferencesUtils.saveBoolean(UserInfoAct.this, SharedPreferencesUtils.iskefu, false);

                    // Both events are posted after the stored values are blanked. The CrewFgEvent
                    // uses actionCode 1, the same as the forced sign-out in queryDispatchStatus.
                    MyInfoEvent event = new MyInfoEvent();
                    EventBus.getDefault().post(event);
                    CrewFgEvent fgEvent = new CrewFgEvent();
                    fgEvent.actionCode = 1;
                    EventBus.getDefault().post(fgEvent);

                    // 跳转登陆界面
                    intent = new Intent(UserInfoAct.this, LoginAct.class);
                    startActivity(intent);

                    Runnable clearTask = new Runnable() {
                        @Override
                        public void run() {
                            ConcernRoleDao.getInstance().delete();
                        }
                    };
                    // The role table is deleted off this thread, and finish() runs right after
                    // without waiting for it.
                    new Thread(clearTask).start();
                    // 结束当前
                    finish();
                } else if (bb != null) {
                    MyToastUtil.showToast(UserInfoAct.this, bb.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

        });
    }

    /**
     * 切换普通页面布局
     *
     * @param stata 状态：0 加载中 1 正常载入页面 2 重新加载
     */
    private void setShowPageLaoyout(int stata) {
        // The panels are looked up on the first call, detected by ll_loading being null. initView
        // makes that first call, so later calls reuse the lookups.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        // Each valid state hides two panels and shows the third. For example, 2 hides loading and
        // content and shows reload. Values other than 0, 1 or 2 leave every panel unchanged.
        if (stata == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (stata == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (stata == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }
}
