/*
 * Drives the signed-in user's profile screen: it shows the avatar, the name, the unread-message
 * marker, the cache size and the version label, and sends each row tap to the matching screen.
 * Taps first re-read the stored user id, so most rows open the login screen when no one is signed
 * in. checkUpdate posts to the update endpoint, compares the server version with the installed
 * one, and hands newer builds to UpdateAppUtils. loadingAPP downloads an APK into external storage
 * while the static notification fields, set up in onStarted, report progress; when the download
 * ends it opens the system installer.
 */
package com.weltanor.makeplay;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.UpdateAppBean;
import com.weltanor.makeplay.bean.eventbus.MyInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.feedback.TicklingListAct;
import com.weltanor.makeplay.feedback.TicklingUsersAct;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.myPublish.PublishMainAct;
import com.weltanor.makeplay.userAct.CollectAct;
import com.weltanor.makeplay.userAct.LoginAct;
import com.weltanor.makeplay.userAct.MyMessageAct;
import com.weltanor.makeplay.userAct.PaymentinformationAct;
import com.weltanor.makeplay.userAct.SocialPayActivity;
import com.weltanor.makeplay.userAct.UserInfoAct;
import com.weltanor.makeplay.userAct.WebViewAct;
import com.weltanor.makeplay.userAct.WorkExperienceAct;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DataCleanManager;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.update.UpdateAppUtils;
import com.weltanor.makeplay.view.CheckAppUpDateHitDialog;
import com.weltanor.makeplay.view.GlideRoundTransform;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInfoFg extends BaseFragment implements View.OnClickListener {
    private ImageView user_portrait;
    /**
     * Red-dot markers; only the message marker is switched in the shown code.
     */
    private RelativeLayout rl_new_message_marker, rl_new_feedback_marker;//消息小红点
    private TextView tv_name, tv_version_code, tv_cache_size;
    private LinearLayout ll_release, ll_message, ll_collect, ll_undergo, ll_user_info, ll_protocol, ll_ticklingicon,
            ll_up, ll_clear, ll_about_us, ll_social,ll_payment_information;
    private CheckAppUpDateHitDialog checkUpdateHD;
    /**
     * Reused by every tap in onClick; each branch overwrites it before calling startActivity.
     */
    private Intent intent;
    /**
     * Static, so these are shared by every instance; they are assigned only in the download's
     * onStarted and are read later by onLoading and onSuccess.
     */
    private static NotificationManager mNotifyManager;
    private static NotificationCompat.Builder mBuilder;
    /**
     * Last text from DataCleanManager.getTotalCacheSize; the clear-cache tap checks it again to
     * decide whether to show the success toast.
     */
    private String cleanSize = "";
    private ImageView rl_back_img;
    private TextView tv_title;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout params are ignored; the
        // view is returned for onViewCreated to bind.
        View v = inflater.inflate(R.layout.fg_myinfo, null);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Every view is looked up before setListener and fillData, because both use these fields
        // and would fail on any that is still null.
        super.onViewCreated(v, savedInstanceState);
        user_portrait = (ImageView) v.findViewById(R.id.user_portrait);
        rl_new_message_marker = (RelativeLayout) v.findViewById(R.id.rl_new_message_marker);
        rl_new_feedback_marker = (RelativeLayout) v.findViewById(R.id.rl_new_feedback_marker);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        ll_release = (LinearLayout) v.findViewById(R.id.ll_release);
        ll_message = (LinearLayout) v.findViewById(R.id.ll_message);
        ll_collect = (LinearLayout) v.findViewById(R.id.ll_collect);
        ll_undergo = (LinearLayout) v.findViewById(R.id.ll_undergo);
        tv_version_code = (TextView) v.findViewById(R.id.tv_version_code);
        tv_cache_size = (TextView) v.findViewById(R.id.tv_cache_size);
        ll_user_info = (LinearLayout) v.findViewById(R.id.ll_user_info);
        ll_protocol = (LinearLayout) v.findViewById(R.id.ll_protocol);
        ll_ticklingicon = (LinearLayout) v.findViewById(R.id.ll_ticklingicon);
        ll_up = (LinearLayout) v.findViewById(R.id.ll_up);
        ll_clear = (LinearLayout) v.findViewById(R.id.ll_clear);
        ll_about_us = (LinearLayout) v.findViewById(R.id.ll_about_us);
        ll_social= (LinearLayout) v.findViewById(R.id.ll_social);
        ll_payment_information= (LinearLayout) v.findViewById(R.id.ll_payment_information);
        setListener();
        fillData();
    }

    private void setListener() {
        user_portrait.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_undergo.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        ll_ticklingicon.setOnClickListener(this);
        ll_up.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_social.setOnClickListener(this);
        ll_payment_information.setOnClickListener(this);
    }

    /**
     * Fills the version label first, then the avatar and name, then the marker and cache size.
     */
    private void fillData() {
        bindVersonCodes();
        bindImgAndName();
        chackShowMarker();
    }

    //判断小红点的显示及隐藏
    public void chackShowMarker() {
        // Reads the shared static unread flag on MainAct rather than asking the server.
        if (MainAct.hasUnreadMessage) {
            rl_new_message_marker.setVisibility(View.VISIBLE);
        } else {
            rl_new_message_marker.setVisibility(View.GONE);
        }
        try {
            // The label is updated only when the returned string has no "OK" in it; otherwise it
            // keeps its current text. Any exception is printed and leaves the label as it was.
            cleanSize = DataCleanManager.getTotalCacheSize(getActivity());
            if (cleanSize.indexOf("OK") < 0) {
                tv_cache_size.setText(cleanSize + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindImgAndName() {
        // An empty default means "no avatar"; the user id read next goes into the inherited
        // currentUserId field.
        String imgUrl = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.imgUrl, "");
        currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
        if (!TextUtils.isEmpty(imgUrl)) {
            // The default portrait serves as both the placeholder and the error image, so a bad
            // URL still shows an icon; the image is cropped and then rounded.
            Glide.with(getActivity()).load(imgUrl).placeholder(R.mipmap.icon_myinfo_protrait)
                    .error(R.mipmap.icon_myinfo_protrait).centerCrop()
                    .transform(new GlideRoundTransform(getActivity())).crossFade()
                    .into(user_portrait);
        } else {
            user_portrait.setImageDrawable(getResources().getDrawable(R.mipmap.icon_myinfo_protrait));
        }

        String realname = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.realName, "");
        if (!TextUtils.isEmpty(realname)) {
            tv_name.setText(realname);
        } else {
            // With no stored real name, the label becomes a login/register prompt.
            tv_name.setText("登录/注册");
        }
        // With no stored user id, the message marker is hidden.
        if (TextUtils.isEmpty(currentUserId)) {
            rl_new_message_marker.setVisibility(View.GONE);
        }
    }

    /**
     * On a MyInfoEvent, reloads the user and crew ids from preferences and redraws the avatar and
     * name. This is how the screen picks up a login or profile change made elsewhere.
     */
    public void onEventMainThread(MyInfoEvent myInfoEvent) {
        currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
        currentCrewId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.crewId, "");
        bindImgAndName();
    }


    @Override
    public void onClick(View view) {
        // The ids are read again on every tap, so a login or logout done since the view was built
        // is taken into account.
        currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
        currentCrewId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.crewId, "");
        switch (view.getId()) {
            case R.id.user_portrait://头像
            // The portrait and the name fall through to one case: signed-in users open their
            // profile, others open login.
            case R.id.tv_name://用户名
                if (!TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), UserInfoAct.class);//个人信息
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                }
                break;
            case R.id.ll_release://发布
                if (TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), PublishMainAct.class);
                    startActivity(intent);
                }
                break;
            // Messages open without a login check, unlike the rows around it.
            case R.id.ll_message://消息
                intent = new Intent(getActivity(), MyMessageAct.class);
                startActivity(intent);
                break;
            case R.id.ll_collect://我的收藏
                if (TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), CollectAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_undergo://工作经历
                if (TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), WorkExperienceAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_user_info://个人信息
                if (TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), UserInfoAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ticklingicon://意见反馈
                if (TextUtils.isEmpty(currentUserId)) {
                    intent = new Intent(getActivity(), LoginAct.class);//登陆注册
                    startActivity(intent);
                } else {
                    // A stored boolean flag picks the feedback screen: TicklingUsersAct when it is
                    // true, TicklingListAct otherwise, including when it is absent.
                    if(SharedPreferencesUtils.getBoolean(getActivity(),SharedPreferencesUtils.iskefu,false)){
                        intent = new Intent(getActivity(), TicklingUsersAct.class);
                        startActivity(intent);
                    }else{
                        intent = new Intent(getActivity(), TicklingListAct.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ll_protocol://用户协议
                // The title and the URL go to WebViewAct as extras.
                intent = new Intent(getActivity(), WebViewAct.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", AppRequestUrl.agreement);
                startActivity(intent);
                break;
            case R.id.ll_up://版本更新
                checkUpdate();
                break;
            case R.id.ll_clear://清理缓存
                // An empty label means there is nothing to clear: it was cleared already, the size
                // read failed, or the size text held "OK". The tap then returns without touching
                // the cache.
                if (TextUtils.isEmpty(tv_cache_size.getText().toString())) {
                    return;
                }
                DataCleanManager.clearAllCache(getContext());
                // The toast depends on the size measured when the screen was last filled, not on
                // the result of the clear itself.
                if (cleanSize.indexOf("OK") < 0) {
                    MyToastUtil.showToast(getContext(), "清理成功");
                }
                // Blanking the label makes later taps return early until chackShowMarker measures
                // the cache again.
                tv_cache_size.setText("");
                break;
            case R.id.ll_about_us://关于我们
                intent = new Intent(getActivity(), WebViewAct.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", AppRequestUrl.about);
                startActivity(intent);
                break;
            case R.id.ll_social:
                intent = new Intent(getActivity(), SocialPayActivity.class);
                // Passes the same about URL as the About row.
                intent.putExtra("url", AppRequestUrl.about);
                startActivity(intent);
                break;
            case R.id.ll_payment_information:
                intent=new Intent(getActivity(), PaymentinformationAct.class);
                startActivity(intent);
                break;
        }

    }

    /* *
    * 显示版本号
    * */
    private void bindVersonCodes() {
        String oldVersionName = MainAct.oldVersionName;
        String newVersionName = MainAct.newVersionName;
        // For example, old "1.2" and new "1.3" show "新 V 1.3" in the highlight color. If new is
        // empty or equal to old, the label shows "V 1.2" in grey. If old is empty, nothing
        // changes.
        if (!TextUtils.isEmpty(oldVersionName) && !oldVersionName.equals(newVersionName) && !TextUtils.isEmpty(newVersionName)) {//版本不一致
            tv_version_code.setText("新 V " + newVersionName);
            tv_version_code.setTextColor(getResources().getColor(R.color.cheng_zi));
        } else if (!TextUtils.isEmpty(oldVersionName)) {
            tv_version_code.setText("V " + oldVersionName);
            tv_version_code.setTextColor(getResources().getColor(R.color.hui_di));
        }
    }

    /* *
  * 检测更新
  * */
    private void checkUpdate() {
        // The update check is a POST to AppRequestUrl.up_app through HttpHelper.
        RequestParams params = new RequestParams(AppRequestUrl.up_app);
        params.setAutoResume(true);   //断点下载同一个文件
        params.setAutoRename(false);  //下载的文件不重命名
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The response may arrive after the fragment has left its activity; returning here
                // avoids using a null context.
                if (getActivity() == null) {
                    return;
                }
                long available = AndroidUtils.getSDAvailableSize(getActivity());//剩余存储空间
                BaseBean<UpdateAppBean> data = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<UpdateAppBean>>() {
                        }.getType());
                // Results are used only when success is set and a payload exists; any other reply
                // changes nothing on screen.
                if (data.success && data.data != null) {
                    //获取 versionCode
                    int versionCode = AndroidUtils.getVersionCode(getActivity());
                    // The free-space figure and the reported package size are compared directly.
                    // For example, a server version of 12 against an installed 11, with available
                    // 30,000,000 and size 50,000,000, gives the "not enough space" toast and no
                    // download.
                    if (data.data.versionNo > versionCode && available < data.data.size) {
                        MyToastUtil.showToast(getActivity(), "内存容量不足，下载失败！");
                    } else if (data.data.versionNo > versionCode) {
                        // A newer server version with enough space goes to UpdateAppUtils, along
                        // with the download URL and the update log; a notification is shown and
                        // the update is not forced.
                        UpdateAppUtils.from(getActivity()).checkBy(1002).serverVersionCode(data.data.versionNo)
                                .apkPath(data.data.url).updateInfo(data.data.updateLog)
                                .showNotification(true).downloadBy(1004).isForce(false).update();
                    } else {
                        // A server version equal to or lower than the installed one restores the
                        // plain grey label and shows "already the latest version".
                        String oldVersionName = MainAct.oldVersionName;
                        if (!TextUtils.isEmpty(oldVersionName)) {
                            tv_version_code.setText("V " + oldVersionName);
                        }
                        tv_version_code.setTextColor(getResources().getColor(R.color.hui_di));
                        MyToastUtil.showToast(getActivity(), "已是最新版本！");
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

    /* *
    * 下载安装包并打开安装界面
    * */
    private void loadingAPP(String url) {
        // 1.判断SDcard是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // 2.下载，下载完成，调到安装界面去安装
            RequestParams params = new RequestParams(url);
            //是否根据头信息自动命名文件
            params.setAutoRename(true);
            params.setAutoResume(true);
            // Files go to a makeplay folder at the root of external storage, which is created if
            // it is missing.
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/makeplay");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file.getAbsolutePath() + "/makeplay.apk");
            try {
                // Any earlier makeplay.apk is deleted and an empty one is created, so each
                // download writes a fresh file at a fixed path; an IO failure here is only
                // printed.
                if (file2.exists()) {
                    file2.delete();
                }
                file2.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.setSaveFilePath(file2.getAbsolutePath());
            // The download is a POST with a progress callback. The order of events matters:
            // onStarted builds the notification that onLoading and onSuccess update.
            x.http().post(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    // Notification id 1 is shared by all the progress updates, so each notify
                    // replaces the previous one.
                    mBuilder.setContentTitle("版本更新").setContentText("下载完成").setContentInfo("100%").setSmallIcon(R.mipmap.icon_notification_makeplay);
                    mNotifyManager.notify(1, mBuilder.build());
                    Intent intentmm = new Intent();
                    // NEW_TASK lets the installer be started from an activity context or from
                    // elsewhere.
                    intentmm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentmm.setAction(Intent.ACTION_VIEW);
                    //兼容7.0
                    Uri uriForFile;
                    if (Build.VERSION.SDK_INT >= 24) {
                        //7.0以上
                        uriForFile = FileProvider.getUriForFile(getContext(), "com.weltanor.makeplay.fileprovider", result);
                        intentmm.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentmm.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    } else {
                        //7.0以下
                        intentmm.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    }
                    getActivity().startActivity(intentmm);
                    // The progress notification is removed once the installer has been launched.
                    mNotifyManager.cancel(1);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    // The manager and builder are created here, at download start, and stored in
                    // the static fields that the later callbacks use.
                    mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    mBuilder = new NotificationCompat.Builder(getActivity());
                    mBuilder.setContentTitle("版本更新").setContentText("正在下载...").setContentInfo("0%").setSmallIcon(R.mipmap.icon_notification_makeplay);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // The cast applies to current, so this is float division. For example, current
                    // 3,456,789 of total 10,000,000 gives 0.3456789, which rounds half-up at two
                    // places to 0.35 and shows as 35%.
                    BigDecimal progress = new BigDecimal((float) current / total);
                    float floatValue = progress.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    mBuilder.setProgress(100, (int) (floatValue * 100), false);
                    mBuilder.setContentInfo((int) (floatValue * 100) + "%");
                    // Each progress tick rebuilds the notification and reposts it under the same
                    // id.
                    mNotifyManager.notify(1, mBuilder.build());
                }
            });
        } else {
            // When no external storage is mounted, nothing is downloaded and only a toast is
            // shown.
            MyToastUtil.showToast(getActivity(), "检测不到SD卡！");
        }
    }

}
