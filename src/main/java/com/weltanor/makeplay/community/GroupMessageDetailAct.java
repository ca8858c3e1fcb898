/*
 * Shows the details of one crew recruitment post and lets the user favourite it or apply to one of
 * its positions. fillData reads the post id and two counters from the launching intent, and
 * getGroupMessgeDetail posts the id to the detail endpoint. On success the parsed flags, crew info
 * and position list are stored in fields, and bindData renders them. setShowPageLaoyout switches
 * the page between its loading, content and reload layouts. The favourite and apply requests
 * update the counters and labels locally, then post two EventBus events.
 */
package com.weltanor.makeplay.community;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.bean.eventbus.CommunityFgEvent;
import com.weltanor.makeplay.bean.eventbus.FiltrateGroupMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.userAct.LoginAct;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 组讯详情界面
 */
public class GroupMessageDetailAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Root view inflated in initView; setShowPageLaoyout finds its loading, content and reload
     * layouts inside it.
     */
    private View mView;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private TextView tv_action;
    private ScrollView sc_content;
    private LinearLayout ll_warp_duty;
    /**
     * tv_reload is not looked up in initView; setShowPageLaoyout assigns it on its first call.
     */
    private TextView tv_app, tv_collect, tv_guanzu, tv_reload, tv_toudi;
    private LayoutInflater mInflater;
    private TextView tv_crew_name, tv_shaqing_data, tv_bianju, tv_daoyan, tv_type, tv_ticai, tv_kaiji_data, tv_address, tv_company, tv_contact_name,
            tv_phone, tv_email, tv_address_two, tv_jianjie;
    private boolean isStore;//是否收藏组讯
    /**
     * Server flag for whether the current user has already applied; bindData uses it to pick the
     * apply button's text and background.
     */
    private boolean isApply;
    /**
     * Post id from the intent. It is sent as teamId in the detail, apply and favourite requests
     * and passed to ReportAct.
     */
    private String groupMessageId;
    /**
     * Application count kept as a string. The apply success handler parses it, adds one and writes
     * it back, so it must hold a decimal integer.
     */
    private String resumeCount;
    private ImageView iv_crew_img;
    private GroupMessgeDetailBean.groupMessageDetailM teamInfoModel;
    private List<GroupMessgeDetailBean.positionInfoM> positionInfoList;
    /**
     * Favourite count kept as a string; saveCollect parses it and moves it up or down by one, so
     * it must hold a decimal integer.
     */
    private String storeCount;
    /**
     * bindData appends each position name here in display order.
     */
    private List<String> stringList = new ArrayList<>();


    @Override
    protected void initView() {
        // The inflated root is kept in mView so later lookups can search it directly.
        mView = LayoutInflater.from(GroupMessageDetailAct.this).inflate(R.layout.group_message_detail_layout, null);
        setContentView(mView);
        setCheckTab(GroupMessageDetailAct.this, mView);
        // Starts in the loading state; the detail request's callbacks later switch to content or
        // reload.
        setShowPageLaoyout(0);
        mInflater = LayoutInflater.from(GroupMessageDetailAct.this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("组讯详情");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("举报");
        // The report action stays hidden until setShowPageLaoyout(1) reveals it after a successful
        // load.
        tv_action.setVisibility(View.GONE);
        sc_content = (ScrollView) findViewById(R.id.sc_content);
        ll_warp_duty = (LinearLayout) findViewById(R.id.ll_warp_duty);
        tv_app = (TextView) findViewById(R.id.tv_app);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_toudi = (TextView) findViewById(R.id.tv_toudi);
        tv_guanzu = (TextView) findViewById(R.id.tv_guanzu);
        iv_crew_img = (ImageView) findViewById(R.id.iv_crew_img);
        tv_crew_name = (TextView) findViewById(R.id.tv_crew_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_ticai = (TextView) findViewById(R.id.tv_ticai);
        tv_shaqing_data = (TextView) findViewById(R.id.tv_shaqing_data);
        tv_kaiji_data = (TextView) findViewById(R.id.tv_kaiji_data);
        tv_daoyan = (TextView) findViewById(R.id.tv_daoyan);
        tv_bianju = (TextView) findViewById(R.id.tv_bianju);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_address_two = (TextView) findViewById(R.id.tv_address_two);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupMessageDetailAct.this, ReportAct.class);
                intent.putExtra("groupMessageId", groupMessageId);
                startActivity(intent);
            }
        });
        tv_collect.setOnClickListener(this);
        tv_app.setOnClickListener(this);
        // tv_reload is only non-null because initView already called setShowPageLaoyout(0), so
        // initView must run before this method. Tapping it returns to the loading state and
        // repeats the detail request.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowPageLaoyout(0);
                getGroupMessgeDetail();
            }
        });
    }

    @Override
    protected void fillData() {
        // The launching intent must carry extras; getExtras() returns null otherwise, and this
        // line would throw.
        groupMessageId = getIntent().getExtras().getString("groupMessageId");
        resumeCount = getIntent().getExtras().getString("resumeCount");
        storeCount = getIntent().getExtras().getString("storeCount");
        getGroupMessgeDetail();
    }

    private void getGroupMessgeDetail() {
        RequestParams params = new RequestParams(AppRequestUrl.group_detail);
        params.addBodyParameter("teamId", groupMessageId);
        // createUser is sent only for a logged-in user; an anonymous request carries the post id
        // alone.
        if (!TextUtils.isEmpty(currentUserId)) {
            params.addBodyParameter("createUser", currentUserId);
        }
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The page switches to the content state before the body is parsed, so a response
                // with success false still leaves the content layout showing.
                setShowPageLaoyout(1);
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument, so data is parsed as
                // GroupMessgeDetailBean and not a map.
                BaseBean<GroupMessgeDetailBean> baseBean = gson.fromJson(result, new TypeToken<BaseBean<GroupMessgeDetailBean>>() {
                }.getType());
                if (baseBean.success) {
                    // sc_content is made visible only on success; on failure only the server
                    // message is shown as a toast.
                    sc_content.setVisibility(View.VISIBLE);
                    isApply = baseBean.data.isApply;
                    isStore = baseBean.data.isStore;
                    teamInfoModel = baseBean.data.teamInfoModel;
                    positionInfoList = baseBean.data.positionInfoList;
                    bindData();
                } else {
                    MyToastUtil.showToast(GroupMessageDetailAct.this, baseBean.message);
                }
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload layout appears for an HttpException or for any error not raised from
                // inside the callback; other errors leave the page in its current state.
                if (ex instanceof HttpException || !isOnCallback) {
                    setShowPageLaoyout(2);
                }
            }
        });
    }

    /**
     * Copies the stored fields into the views and rebuilds one row per position. It must run after
     * the detail response has filled teamInfoModel and positionInfoList.
     */
    private void bindData() {
        if (teamInfoModel != null) {
            // With no picture path, no image load is started and the view keeps what the layout
            // gives it.
            if (!TextUtils.isEmpty(teamInfoModel.picPath)) {
                Glide.with(GroupMessageDetailAct.this).load(teamInfoModel.picPath).placeholder(R.mipmap.img_null).error(R.mipmap.img_null).centerCrop().crossFade().into(iv_crew_img);
            }
            if (isStore) {
                tv_collect.setText("取消收藏");
            } else {
                tv_collect.setText("加入收藏");
            }
            if (isApply) {
                tv_app.setText("已经申请");
                tv_app.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
            } else {
                tv_app.setText("申请加入");
                tv_app.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
            }
            // String concatenation turns a missing extra into the text "null", not an empty label.
            tv_toudi.setText(resumeCount + "");
            tv_guanzu.setText(storeCount + "");
            tv_crew_name.setText(teamInfoModel.crewName);
            String types = "";
            // Crew type codes 0 to 3 map to film, TV series, web series and web film. Any other
            // value leaves the text after the label empty.
            if (teamInfoModel.crewType == 0) {
                types = "电影";
            } else if (1 == teamInfoModel.crewType) {
                types = "电视剧";
            } else if (2 == teamInfoModel.crewType) {
                types = "网剧";
            } else if (3 == teamInfoModel.crewType) {
                types = "网大";
            }
            tv_type.setText("剧组类型：" + types);
            tv_ticai.setText("拍摄题材：" + teamInfoModel.subject);
            tv_shaqing_data.setText("杀青时间：" + DateUtils.convertDate(teamInfoModel.shootEndDate));
            tv_kaiji_data.setText("开机时间：" + DateUtils.convertDate(teamInfoModel.shootStartDate));
            tv_daoyan.setText("导        演：" + teamInfoModel.director);
            tv_bianju.setText("编        剧：" + teamInfoModel.scriptWriter);
            tv_address.setText("拍摄地点：" + teamInfoModel.shootlocation);
            tv_company.setText("制片公司：" + teamInfoModel.company);
            tv_contact_name.setText("联  系  人：" + teamInfoModel.contactname);
            tv_phone.setText("联系电话：" + teamInfoModel.phoneNum);
            tv_email.setText("邮        箱：" + teamInfoModel.email);
            tv_address_two.setText("筹备地址：" + teamInfoModel.contactAddress);
            tv_jianjie.setText(teamInfoModel.crewComment + "");
        }
        // The container is cleared first, so a second bindData call replaces the rows instead of
        // adding more after them.
        ll_warp_duty.removeAllViews();
        if (positionInfoList != null) {
            if (positionInfoList.size() > 0) {
                for (int i = 0; i < positionInfoList.size(); i++) {
                    View view = mInflater.inflate(R.layout.group_message_detail_item, null);
                    TextView tvDuty = (TextView) view.findViewById(R.id.tv_duty);
                    TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
                    TextView tv_require = (TextView) view.findViewById(R.id.tv_require);
                    final TextView tv_marked = (TextView) view.findViewById(R.id.tv_marked);
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_see_detail);
                    final ImageView iv_unfold = (ImageView) view.findViewById(R.id.iv_unfold);
                    // tv_marked holds the toggle state as text, "hide" or "show", so each row's
                    // listener needs no field of its own.
                    tv_marked.setText("hide");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For example, the first tap finds "hide": it shows the requirement,
                            // sets the pack-up icon and stores "show". The next tap reverses all
                            // three.
                            if ("hide".equals(tv_marked.getText().toString())) {
                                iv_unfold.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_pack_up));
                                tv_require.setVisibility(View.VISIBLE);
                                tv_marked.setText("show");
                            } else {
                                iv_unfold.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_unfold));
                                tv_require.setVisibility(View.GONE);
                                tv_marked.setText("hide");
                            }
                        }
                    });
                    tvDuty.setText(positionInfoList.get(i).positionName);
                    tvNum.setText(positionInfoList.get(i).needPeopleNum);
                    tv_require.setText(positionInfoList.get(i).positionRequirement);
                    ll_warp_duty.addView(view);
                    // Each call appends here without clearing, so names from earlier bindData
                    // calls stay in the list.
                    stringList.add(positionInfoList.get(i).positionName);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app:
                // The position check comes before the login check, so a post with no positions
                // shows the toast even to a user who is not logged in.
                if (positionInfoList != null && positionInfoList.size() > 0) {
                    if (TextUtils.isEmpty(currentUserId)) {
                        startActivity(new Intent(GroupMessageDetailAct.this, LoginAct.class));
                    } else {
                        showPup();
                    }
                } else {
                    MyToastUtil.showToast(GroupMessageDetailAct.this, "暂无可投递职位");
                }
                break;
            case R.id.tv_collect:
                if (TextUtils.isEmpty(currentUserId)) {
                    startActivity(new Intent(GroupMessageDetailAct.this, LoginAct.class));
                } else {
                    saveCollect();
                }
                break;
        }

    }

    /**
     * 投递简历
     */
    private void curriculumVitae(String positionId) {
        // Posts the current user, the post id and the chosen position id. showLoading runs before
        // the request, and onFinished hides the loader.
        RequestParams params = new RequestParams(AppRequestUrl.app_curriculum_vitae);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("teamId", groupMessageId);
        params.addBodyParameter("positionId", positionId);
        showLoading(GroupMessageDetailAct.this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                Gson gson = MyGson.getInstance();
                BaseBean<Object> baseBean = gson.fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean.success) {
                    // For example, resumeCount "5" becomes 6 and is stored back as "6". isApply
                    // itself is not changed; only the button text and background switch to the
                    // applied style.
                    int resume = Integer.parseInt(resumeCount) + 1;
                    resumeCount = resume + "";
                    tv_toudi.setText(resumeCount);
                    tv_app.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                    tv_app.setText("已经申请");
                    MyToastUtil.showToast(GroupMessageDetailAct.this, "投递成功");
                    // Two events are posted to the default EventBus so that subscribers elsewhere
                    // in the app can react; the filter event carries actionCode 1.
                    CommunityFgEvent communityFgEvent = new CommunityFgEvent();
                    EventBus.getDefault().post(communityFgEvent);
                    FiltrateGroupMessageEvent filtrateGroupMessageEvent = new FiltrateGroupMessageEvent();
                    filtrateGroupMessageEvent.actionCode = 1;
                    EventBus.getDefault().post(filtrateGroupMessageEvent);
                } else {
                    MyToastUtil.showToast(GroupMessageDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(GroupMessageDetailAct.this, "投递失败");
            }
        });
    }

    /**
     * 收藏
     */
    private void saveCollect() {
        RequestParams params = new RequestParams(AppRequestUrl.save_collect);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("teamId", groupMessageId);
        showLoading(GroupMessageDetailAct.this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                Gson gson = MyGson.getInstance();
                BaseBean<Object> baseBean = gson.fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean.success) {
                    if (isStore) {
                        // For example, storeCount "3" with isStore true becomes "2", isStore flips
                        // to false and the button returns to the add label.
                        int situation = Integer.parseInt(storeCount) - 1;
                        storeCount = situation + "";
                        tv_guanzu.setText(storeCount);
                        isStore = false;
                        tv_collect.setText("加入收藏");
                        MyToastUtil.showToast(GroupMessageDetailAct.this, "取消收藏成功");
                    } else {
                        int situation = Integer.parseInt(storeCount) + 1;
                        storeCount = situation + "";
                        tv_guanzu.setText(storeCount);
                        isStore = true;
                        tv_collect.setText("取消收藏");
                        MyToastUtil.showToast(GroupMessageDetailAct.this, "收藏成功");
                    }
                    CommunityFgEvent communityFgEvent = new CommunityFgEvent();
                    EventBus.getDefault().post(communityFgEvent);
                    FiltrateGroupMessageEvent filtrateGroupMessageEvent = new FiltrateGroupMessageEvent();
                    filtrateGroupMessageEvent.actionCode = 1;
                    EventBus.getDefault().post(filtrateGroupMessageEvent);
                } else {
                    MyToastUtil.showToast(GroupMessageDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            // Errors here show nothing to the user.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * The position dialog is created on the first showPup call and reused afterwards. Its rows
     * reflect positionInfoList as it was when the dialog was first built.
     */
    private Dialog dialog = null;

    /**
     * 选择投递岗位
     */
    private void showPup() {
        if (dialog == null) {
            dialog = new Dialog(GroupMessageDetailAct.this, R.style.hintDialogStyle);
            //dialog需要的布局
            View view = mInflater.inflate(R.layout.notice_version_pup_layout, null);
            TextView tv_biao = (TextView) view.findViewById(R.id.tv_biao);
            tv_biao.setText("选择投递的职位");
            LinearLayout ll_notice_warp = (LinearLayout) view.findViewById(R.id.ll_notice_warp);
            // One selectable row is added per position. finalI captures the loop index for the
            // click handler, since a plain loop variable cannot be used inside the anonymous
            // class.
            for (int i = 0; i < positionInfoList.size(); i++) {
                final int finalI = i;
                View upgradeView = mInflater.inflate(R.layout.my_text_selector_dialog_item, null);
                TextView tv_node = (TextView) upgradeView.findViewById(R.id.tv_node);
                tv_node.setText(positionInfoList.get(i).positionName);
                // The first row hides its divider, so dividers appear only between rows.
                if (i == 0) {
                    upgradeView.findViewById(R.id.v_line).setVisibility(View.GONE);
                }
                // The tag stores the index, but the click handler reads finalI instead.
                upgradeView.setTag(i);
                ll_notice_warp.addView(upgradeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                upgradeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the apply request starts, so the loading
                        // indicator shows on the activity itself.
                        dialog.dismiss();
                        curriculumVitae(positionInfoList.get(finalI).positionId);
                    }
                });
            }
            dialog.setContentView(view);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The width is 60% of the stored window width; for example, 1080 gives (int) 648.0 =
            // 648 pixels. The height wraps the list of rows.
            params.width = (int) (MyAppConfig.windowWidth * 0.6);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(params);
            dialog.show();
        } else {
            dialog.show();
        }
    }


    /**
     * These layouts are looked up lazily in setShowPageLaoyout, not in initView.
     */
    private LinearLayout ll_loading, ll_reload, ll_content;

    /**
     * 0显示加载中。1显示内容。2显示重新加载
     *
     * @param code
     */
    private void setShowPageLaoyout(int code) {
        // The views are found only on the first call, with ll_loading as the marker. A code other
        // than 0, 1 or 2 changes nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (code == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (code == 1) {
            // Only code 1 makes the report action visible. Codes 0 and 2 do not hide it again, so
            // after one successful load it stays visible through later reloads.
            tv_action.setVisibility(View.VISIBLE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (code == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
