/*
 * Screen for creating or editing one site-survey entry, with an info tab and an image tab, each
 * backed by a fragment in a ViewPager. initView must run before setListener and fillData, because
 * both use the views it finds. fillData hides the action buttons when the stored readonly flag is
 * true and resets the static ids. It reads the action extra, and in "up" mode shows delete and
 * loads sceneViewId. Submit takes request parameters from the info fragment and adds the crew,
 * user and scene ids. Submit and confirmed delete each post to the server, and on success post a
 * ReconnaissanceSiteListEvent on the default EventBus and close the screen.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.ReconnaissanceSiteListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ReconnaissanceSiteDetailAct extends BaseAcitvity implements View.OnClickListener {
    /**
     * Static fields are shared by every instance and outlive the screen, which is why fillData
     * resets sceneViewId and attpackId on each start; attpackId is set from a successful submit
     * reply.
     */
    public static String attpackId;
    /**
     * "up" turns on edit mode: the delete button is shown and sceneViewId is read from the intent.
     */
    public static String action;
    public static String sceneViewId;

    private View mView;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_operation_btn;
    private Button bt_delete;
    private Button bt_submit;

    private TabLayout tabs;
    private ViewPager my_reconnaissance_view_pager;
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fadapter;
    private ReconnaissanceSiteDetailImgFg imgFg;
    private ReconnaissanceSiteDetailInfoFg infoFg;

    /**
     * Built on the first delete tap and reused after that.
     */
    private HintDialog deleteCanFeiD;
    /**
     * Defaults to true, so when the preference is missing the buttons are hidden.
     */
    private boolean readonly = true;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.reconnaissance_site_detail_layout, null);
        setContentView(mView);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("勘景详情");

        ll_operation_btn = findViewById(R.id.ll_operation_btn);
        bt_delete = findViewById(R.id.bt_delete);
        bt_submit = findViewById(R.id.bt_submit);

        tabs = findViewById(R.id.my_tabs);
        my_reconnaissance_view_pager = findViewById(R.id.my_reconnaissance_view_pager);

        // Titles must stay in the same order as the fragments added in bindFragment: info first,
        // images second.
        tabTitleList.add("信息");
        tabTitleList.add("图片");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    protected void fillData() {

        // Needs ll_operation_btn, so it relies on initView having run.
        checkPermission();

        // Cleared so values from an earlier screen are not reused; outside "up" mode sceneViewId
        // stays empty and is left out of the submit request.
        sceneViewId = "";
        attpackId = "";

        // The activity must be started with extras, because getExtras() is dereferenced without a
        // check.
        action = getIntent().getExtras().getString("action");
        // Runs before sceneViewId is read, so sceneViewId is still empty while the fragments are
        // being created.
        bindFragment();
        if ("up".equals(action)) {
            bt_delete.setVisibility(View.VISIBLE);

            sceneViewId = getIntent().getExtras().getString("sceneViewId");
        }
    }

    private void bindFragment() {
        // Clearing first keeps a second call from adding duplicate fragments.
        fragments.clear();

        infoFg = new ReconnaissanceSiteDetailInfoFg();
        fragments.add(infoFg);

        imgFg = new ReconnaissanceSiteDetailImgFg();
        fragments.add(imgFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // Keeping both pages alive means the info fragment is not destroyed when the user switches
        // tabs, so doSubmit can still call it.
        my_reconnaissance_view_pager.setOffscreenPageLimit(2);
        my_reconnaissance_view_pager.setAdapter(fadapter);
        tabs.setupWithViewPager(my_reconnaissance_view_pager);
        tabs.setTabsFromPagerAdapter(fadapter);
    }

    /**
     * 提交
     */
    private void doSubmit() {
        // A null result from the info fragment stops the submit before the button is disabled or
        // loading is shown.
        RequestParams params = infoFg.doSubmit();
        if (params == null) {
            return;
        }
        // Disabled until onFinished, so repeated taps cannot send duplicate submits.
        bt_submit.setClickable(false);
        showLoading(this);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Sent only when non-empty, which happens only in "up" mode.
        if (!TextUtils.isEmpty(sceneViewId)) {
            params.addBodyParameter("sceneViewId", sceneViewId);
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (bean.success && bean.data != null) {
                    // attpackId is kept in the static field before the screen closes.
                    attpackId = bean.data.get("attpackId");
                    MyToastUtil.showToast(ReconnaissanceSiteDetailAct.this, "保存成功");

                    ReconnaissanceSiteListEvent event = new ReconnaissanceSiteListEvent();
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // Hidden here so the server message shows straight away; onFinished hides it
                    // again and re-enables the button.
                    hideLoading();
                    Log.e("xxx", "---" + bean.message);
                    MyToastUtil.showToast(ReconnaissanceSiteDetailAct.this, bean.message);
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
                // xUtils calls onFinished after success, error or cancel, so the button is always
                // enabled again once a request ends.
                hideLoading();
                bt_submit.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                AndroidUtils.hideInputMethod(this);
                finish();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            case R.id.bt_delete:
                // The first tap builds and shows the dialog; later taps show the same instance.
                if (deleteCanFeiD == null) {
                    deleteCanFeiD = new HintDialog(this, "确定要删除勘景信息么？");
                    deleteCanFeiD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            // The dialog is dismissed before the delete request is sent.
                            deleteCanFeiD.dismiss();
                            doDelete();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            deleteCanFeiD.dismiss();
                        }
                    });
                    deleteCanFeiD.show();
                } else {
                    deleteCanFeiD.show();
                }

                break;
            default:
                break;
        }

    }


    /**
     * 权限相关
     */
    private void checkPermission() {
        // Stored under the key "readonly", defaulting to true.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
    }


    /**
     * 删除勘景信息
     */
    private void doDelete() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteSceneViewInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Empty when the screen was not opened in "up" mode.
        params.addBodyParameter("sceneViewId", sceneViewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "删除整个" + result);
                BaseBean<Object> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Unlike submit, only a parsed reply and the success flag are needed; the data
                // field is not checked.
                if (data != null && data.success) {
                    MyToastUtil.showToast(ReconnaissanceSiteDetailAct.this, "删除成功");

                    ReconnaissanceSiteListEvent event = new ReconnaissanceSiteListEvent();
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // A generic failure text is shown instead of the server's message.
                    MyToastUtil.showToast(ReconnaissanceSiteDetailAct.this, "删除失败");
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

}
