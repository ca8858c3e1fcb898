/*
 * Shows one notice in five tabbed pages, taken either from the server or, when there is no
 * network, from a cache file named after the notice id. fillData picks the source: getData posts
 * the request, saves a successful result to the cache and builds the pages, while the offline
 * branch reads the cached object and builds the same pages. The parsed result sits in the static
 * field ob, which the share button and both loading paths check before acting. When the server
 * reports that the user has not yet given feedback, an action button appears. It opens one of two
 * confirmation dialogs, and submitting either one posts a read receipt with backStatus 3. Request
 * outcomes are announced to other screens through EventBus events.
 */
package com.weltanor.makeplay.noticeAct;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.NoticeListActEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.view.MyShareDialog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 通告单界面
 */
public class NoticeDetailAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private TabLayout tabs;
    private ViewPager my_view_pagger;
    /**
     * Five page titles, filled in initView in the same order that bindFragment adds its fragments.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();// 存放Fragment的集合
    private BaseFragmentAdapter fadapter;
    /**
     * Static, so the current notice id outlives this instance and is visible to any class in the
     * app; it also forms the cache file name noticeId + ".txt".
     */
    public static String noticeId;
    private MyShareDialog shareDialog;
    /**
     * Last parsed notice result, from the network or the cache; null or unsuccessful means no
     * pages are built and sharing stays hidden.
     */
    public static BaseBean<NoticeDetailBean> ob = null;
    /**
     * Notice name taken from the parsed result and used as the share title.
     */
    public static String notieName;
    private NoticeGaiKuangFg noticeGaiKuangFg;
    private NoticeHuaZhuangFg noticeHuaZhuangFg;
    private NoticeChangJingFg noticeChangJingFg;
    private NoticeTiShiFg noticeTiShiFg;
    private NoticeImgFg noticeImgFg;
    private ImageView iv_share;
    private ImageView iv_bei;
    /**
     * Intent extra compared with the string "false"; only that exact value triggers the automatic
     * backStatus 2 receipt.
     */
    private String hasReceived;
    /**
     * Intent extra; the values "1" and "3" make iv_bei visible.
     */
    public static String noticeType = "";

    protected LayoutInflater mInflater;
    private Dialog feedbackNoticePushDialog1, feedbackNoticePushDialog2;
    private String noticeVersionStr;
    /**
     * Status sent with a manual receipt; both dialogs set it to 3 before submitting, and the
     * success handler checks for 3 before swapping the action button for share.
     */
    private int backStatus;
    private Dialog hintDialog;
    private String version;

    /**
     * Chooses which dialog the action button opens: true gives the satisfaction-and-remark dialog,
     * false the plain confirmation.
     */
    private Boolean needFedback = false;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private View mView;
    private TextView tv_reload;
    /**
     * Counts finished detail requests since the last reset; myonError shows the reload page only
     * while it is still 0, so only the first failed attempt switches the layout.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        // Kept in mView because setShowPageLaoyout looks up its views through this root rather
        // than through the activity.
        mView = LayoutInflater.from(this).inflate(R.layout.notice_detail, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum = 0;
        // Starts on the loading layout; this first call also finds tv_reload, which setListener
        // needs, so initView must run before setListener.
        setShowPageLaoyout(0);

        mInflater = LayoutInflater.from(this);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_bei = (ImageView) findViewById(R.id.iv_bei);
        tv_action = (TextView) findViewById(R.id.tv_action);
        // The action button starts hidden and is shown only when the server result says the notice
        // has not been fed back.
        tv_action.setText("阅");
        tv_action.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);

        tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger = (ViewPager) findViewById(R.id.my_view_pagger);

        tabTitleList.add("概况");
        tabTitleList.add("化妆");
        tabTitleList.add("场景");
        tabTitleList.add("提示");
        tabTitleList.add("全图");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        tv_action.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        //网络异常后重新加载
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting loadNum lets a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // All extras come from the launching intent; noticeId must be set before getData or the
        // cache lookup, because both use it.
        noticeId = getIntent().getExtras().getString("noticeId");
        tv_title.setText(getIntent().getExtras().getString("title"));
        version = getIntent().getExtras().getString("version");
        hasReceived = getIntent().getExtras().getString("hasReceived");
        noticeType = getIntent().getExtras().getString("noticeType");
        // For example, noticeType "3" shows iv_bei, while "2" or null leaves it as the layout
        // defines it.
        if ("1".equals(noticeType) || "3".equals(noticeType)) {
            iv_bei.setVisibility(View.VISIBLE);
        }
        if (NetUtil.isNetworkAvailable(NoticeDetailAct.this)) {
            getData();// 联网获取数据
        } else {
            // Offline, the notice can only be shown from the file that an earlier successful
            // online load saved.
            boolean isCache = CaCheUtils.isExistDataCache(this, noticeId + ".txt");
            Log.e("xxx", "文件是否存在" + isCache);

            // Offline, the content layout is shown when a cache exists; otherwise the reload page
            // appears.
            setShowPageLaoyout(isCache ? 1 : 2);
            if (isCache) {
                // The cache holds the whole BaseBean written by getData, so it is cast back to the
                // same generic type.
                ob = (BaseBean<NoticeDetailBean>) CaCheUtils.readObject(this, noticeId + ".txt");
                // Offline, no receipt is sent and the action button stays hidden even if feedback
                // is still owed.
                tv_action.setVisibility(View.GONE);
                iv_share.setVisibility(View.VISIBLE);
                if (ob != null && ob.success) {
                    notieName = ob.data.noticeTime.noticeName;
                    needFedback = ob.data.needFedback;
                    noticeVersionStr = ob.data.noticeTime.noticeVersion;
                    bindFragment();
                } else {
                    iv_share.setVisibility(View.GONE);
                }

                if (ob == null || !ob.success) {
                    iv_share.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Builds the five pages and binds them to the pager and tabs; the pages are created without
     * arguments, and notice data is stored in the static fields before each call.
     */
    private void bindFragment() {
        noticeGaiKuangFg = NoticeGaiKuangFg.newInstance();
        fragments.add(noticeGaiKuangFg);

        noticeHuaZhuangFg = new NoticeHuaZhuangFg().newInstance();
        fragments.add(noticeHuaZhuangFg);

        noticeChangJingFg = NoticeChangJingFg.newInstance().newInstance();
        fragments.add(noticeChangJingFg);

        noticeTiShiFg = new NoticeTiShiFg().newInstance();
        fragments.add(noticeTiShiFg);

        noticeImgFg = new NoticeImgFg().newInstance();
        fragments.add(noticeImgFg);


        // The adapter gets the title list and the fragment list, both five long and in matching
        // order.
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),
                tabTitleList, fragments);

        my_view_pagger.setAdapter(fadapter);
        // Links the tabs to the pager so that selecting a tab changes the page, and the reverse,
        // with labels taken from the adapter.
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 标题栏返回按钮
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs a successful result, because the title comes from notieName.
                if (ob != null && ob.success) {
                    String title = notieName;
                    // The shared link carries the user, crew and notice ids as query parameters on
                    // the app's base URL.
                    String content = AppRequestUrl.BASEURL + "/noticeManager/appIndex/toNoticeSharePage?userId=" + currentUserId + "&crewId=" + currentCrewId + "&noticeId=" + noticeId;//跳转的链接地址
                    // The dialog is built on the first click only, so later clicks reuse that
                    // first title and link.
                    if (shareDialog == null) {
                        shareDialog = new MyShareDialog(this, title, "通告单", content);
                    }
                    shareDialog.show();
                }
                break;
            case R.id.tv_action:
                // The action button leads to the receipt dialog that matches needFedback.
                if (needFedback) {
                    feedbackNoticePushDialog2();
                } else {
                    feedbackNoticePushDialog1();
                }
                break;
        }
    }

    //获取通告单详情
    public void getData() {
        // Posts the user, crew and notice ids and handles the reply through the callback below;
        // onFinished then counts the attempt in loadNum.
        RequestParams params = new RequestParams(AppRequestUrl.get_notice_detail);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", noticeId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {


            @Override
            public void myonSuccess(String s) {
                Log.e("xxx", "通告单结果---" + s);

                // The content layout is shown as soon as any reply arrives, before the reply is
                // checked for success.
                setShowPageLaoyout(1);

                // The generic type has to be captured through TypeToken so that the data field
                // parses as NoticeDetailBean.
                ob = MyGson.getInstance().fromJson(s, new TypeToken<BaseBean<NoticeDetailBean>>() {
                }.getType());

                if (ob != null && ob.success) {
                    // The old file is deleted before saving, so the cache always holds the latest
                    // successful result for this notice id.
                    if (CaCheUtils.isExistDataCache(NoticeDetailAct.this, noticeId + ".txt")) {
                        CaCheUtils.delCacheFile(NoticeDetailAct.this, noticeId + ".txt");
                    }

                    // Only a successful parsed result replaces the cache.
                    CaCheUtils.saveObject(NoticeDetailAct.this, ob, noticeId + ".txt");
                }


                // Default after a reply: share shown and action hidden; the branches below adjust
                // this.
                tv_action.setVisibility(View.GONE);
                iv_share.setVisibility(View.VISIBLE);
                if (ob != null && ob.success) {
                    notieName = ob.data.noticeTime.noticeName;
                    needFedback = ob.data.needFedback;
                    noticeVersionStr = ob.data.noticeTime.noticeVersion;
                    // An automatic receipt with backStatus 2 goes out only when the launcher
                    // passed hasReceived as "false".
                    if ("false".equals(hasReceived)) {
                        feedbackNoticePush();
                    }
                    // Feedback still owed: share is swapped for the action button, and a hint
                    // tells the user to tap it once they have read the notice.
                    if (!ob.data.isFedback) {
                        tv_action.setVisibility(View.VISIBLE);
                        iv_share.setVisibility(View.GONE);
                        showHintDailog();
                    }
                    bindFragment();
                } else {
                    // An unsuccessful parse hides share and, if a body was parsed, shows the
                    // server message.
                    iv_share.setVisibility(View.GONE);
                    if (ob != null) {
                        MyToastUtil.showToast(NoticeDetailAct.this, ob.message);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload page appears only on the first attempt, and only for an HTTP error or
                // an error raised outside the callback; for example, an HttpException with loadNum
                // 0 shows it, and onFinished then raises loadNum to 1.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    tv_action.setVisibility(View.GONE);
                    iv_share.setVisibility(View.GONE);
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so each attempt is counted once whatever its
                // outcome.
                loadNum++;
                if (ob == null || !ob.success) {
                    iv_share.setVisibility(View.GONE);
                }
            }
        });
    }

    //需要反馈的阅
    private void feedbackNoticePushDialog2() {

        // The dialog and its views are built once; later calls show the same instance, so radio
        // and remark input carry over between showings.
        if (feedbackNoticePushDialog2 == null) {
            feedbackNoticePushDialog2 = new Dialog(this, R.style.hintDialogStyle);
            final View contentView = mInflater.inflate(R.layout.feedback_notice_push_dialog_view2, null);

            final RadioButton rb_yeas = (RadioButton) contentView.findViewById(R.id.rb_yeas);
            final EditText et_remark = (EditText) contentView.findViewById(R.id.et_remark);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);

            feedbackNoticePushDialog2.setContentView(contentView);
            WindowManager.LayoutParams p = feedbackNoticePushDialog2.getWindow().getAttributes();
            // Width is 80% of the stored window width; for example, 1080 gives 864. Height wraps
            // the content.
            p.width = (int) (MyAppConfig.windowWidth * 0.8);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            feedbackNoticePushDialog2.getWindow().setAttributes(p);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackNoticePushDialog2.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Satisfied is true only when rb_yeas is checked.
                    Boolean isSatisfied = false;
                    if (rb_yeas.isChecked()) {
                        isSatisfied = true;
                    }
                    String remarkStr = et_remark.getText().toString();
                    // A remark is required only when not satisfied; the dialog then stays open
                    // after the toast.
                    if (!isSatisfied && TextUtils.isEmpty(remarkStr)) {
                        MyToastUtil.showToast(NoticeDetailAct.this, "请写入您的意见");
                        return;
                    }
                    // backStatus is set before the request so the success handler sees 3.
                    backStatus = 3;
                    feedbackNoticePush(isSatisfied, remarkStr);
                    feedbackNoticePushDialog2.dismiss();
                }
            });
            feedbackNoticePushDialog2.show();

        } else {
            feedbackNoticePushDialog2.show();
        }
    }

    //无需反馈的阅
    private void feedbackNoticePushDialog1() {
        // Built once like the feedback dialog; submitting sends a receipt without the satisfaction
        // and remark fields.
        if (feedbackNoticePushDialog1 == null) {
            feedbackNoticePushDialog1 = new Dialog(this, R.style.hintDialogStyle);
            final View contentView = mInflater.inflate(R.layout.feedback_notice_push_dialog_view1, null);

            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);

            feedbackNoticePushDialog1.setContentView(contentView);
            WindowManager.LayoutParams p = feedbackNoticePushDialog1.getWindow().getAttributes();
            p.width = (int) (MyAppConfig.windowWidth * 0.8);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            feedbackNoticePushDialog1.getWindow().setAttributes(p);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackNoticePushDialog1.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackNoticePushDialog1.dismiss();
                    backStatus = 3;
                    // Passing null for isSatisfied makes feedbackNoticePush leave out both
                    // optional parameters.
                    feedbackNoticePush(null, null);

                }
            });

            feedbackNoticePushDialog1.show();

        } else {
            feedbackNoticePushDialog1.show();
        }
    }

    //通告单阅读反馈提示框
    private void showHintDailog() {
        // A new dialog is built on every call, unlike the two receipt dialogs.
        hintDialog = new Dialog(this, R.style.hintDialogStyle);
        final View contentView = mInflater.inflate(R.layout.evaluate_hint_dialog, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText("请在阅读完本通告单之后，点击右上角阅字进行阅读反馈!");
        //去掉多选按钮
        LinearLayout ll_check_box = (LinearLayout) contentView.findViewById(R.id.ll_check_box);
        // The layout's check box row is hidden, so the dialog has only the message and a dismiss
        // button.
        ll_check_box.setVisibility(View.GONE);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);
        hintDialog.setContentView(contentView);
        WindowManager.LayoutParams p = hintDialog.getWindow().getAttributes();
        p.width = (int) (MyAppConfig.windowWidth * 0.8);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        hintDialog.getWindow().setAttributes(p);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    //已读未反馈
    private void feedbackNoticePush() {
        // Sends the automatic receipt with the fixed backStatus "2"; the notice version comes from
        // the parsed result, so this must run after noticeVersionStr is set.
        RequestParams params = new RequestParams(AppRequestUrl.feedbackNoticePush);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", noticeId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("noticeVersion", noticeVersionStr);
        params.addBodyParameter("backStatus", "2");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                BaseBean<Object> ob = new Gson().fromJson(s, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Success only asks the notice list to refresh; the buttons on this screen are not
                // changed.
                if (ob.success) {
                    NoticeListActEvent event = new NoticeListActEvent();
                    EventBus.getDefault().post(event);
                } else {
                    MyToastUtil.showToast(NoticeDetailAct.this, ob.message);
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

    //阅读并反馈
    private void feedbackNoticePush(Boolean isSatisfied, String remark) {
        // Sends the manual receipt with the current backStatus; a null isSatisfied leaves out the
        // isSatisfied and remark parameters.
        RequestParams params = new RequestParams(AppRequestUrl.feedbackNoticePush);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", noticeId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("noticeVersion", noticeVersionStr);
        params.addBodyParameter("backStatus", backStatus + "");
        if (isSatisfied != null) {
            params.addBodyParameter("isSatisfied", isSatisfied + "");
            params.addBodyParameter("remark", remark);
        }
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                BaseBean<Object> ob = new Gson().fromJson(s, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Success with backStatus 3 puts share back in place of the action button, then
                // notifies the crew screen with actionCode 2 and the notice list.
                if (ob.success) {
                    if (backStatus == 3) {
                        tv_action.setVisibility(View.GONE);
                        iv_share.setVisibility(View.VISIBLE);
                    }
                    //通知剧组页面
                    CrewFgEvent event = new CrewFgEvent();
                    event.actionCode = 2;
                    EventBus.getDefault().post(event);
                    //通知通告列表页面
                    NoticeListActEvent event2 = new NoticeListActEvent();
                    EventBus.getDefault().post(event2);
                } else {
                    MyToastUtil.showToast(NoticeDetailAct.this, ob.message);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are also passed to UMShareAPI, so the share SDK receives the result of
        // the share screens it opens.
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //设置页面的加载状态  0 加载中  1数据加载完成 2、请求出错 重新加载
    private void setShowPageLaoyout(int type) {
        // Views are looked up on the first call only, keyed on ll_loading being null; this call
        // also finds tv_reload for setListener.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        // 0 shows loading, 1 content and 2 reload, each hiding the other two; any other value
        // changes nothing.
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
