/*
 * Shows one person's profile. fillData reads searchTeamId and aimUserId from the intent extras,
 * and getData posts them to one of two endpoints chosen by the saved joinType preference. A
 * successful, well-formed response is kept in userInfoBean, and bindData writes it into the header
 * views plus one inflated row per work-list entry. setShowPageLaoyout switches between the
 * loading, content and reload layouts and looks up tv_reload on its first call, which is why
 * initView calls it before setListener attaches the retry handler.
 */
package com.weltanor.makeplay.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FindGroupDetailBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.GlideRoundTransform;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class PersonnelDetailAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView iv_user_portrait;
    private TextView tv_user_info;
    private TextView tv_yixiang;
    private TextView tv_dangqi;
    private TextView tv_phone;
    private TextView tv_jianjie;
    private LinearLayout ll_work_experience;
    private View mView;
    private LinearLayout ll_loading;
    private TextView tv_reload;
    private LinearLayout ll_reload;
    private LinearLayout ll_content;

    /**
     * Holds the last parsed response. bindData reads only from here, so it must hold non-null data
     * before bindData runs.
     */
    private BaseBean<FindGroupDetailBean> userInfoBean;
    /**
     * Both ids come from the launching intent in fillData. aimUserId is sent under a different
     * field name depending on the endpoint.
     */
    private String searchTeamId;
    private String aimUserId;


    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.personnel_detail_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);
        // Also finds tv_reload, which setListener needs.
        setShowPageLaoyout(0);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("人员详情");
        iv_user_portrait = (ImageView) findViewById(R.id.iv_user_portrait);
        tv_user_info = (TextView) findViewById(R.id.tv_user_info);
        tv_yixiang = (TextView) findViewById(R.id.tv_yixiang);
        tv_dangqi = (TextView) findViewById(R.id.tv_dangqi);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        ll_work_experience = (LinearLayout) findViewById(R.id.ll_work_experience);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the loading layout again and repeats the same request with the ids
                // read in fillData.
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // The launching intent must carry extras, because getExtras is dereferenced here without a
        // check.
        searchTeamId = getIntent().getExtras().getString("searchTeamId");
        aimUserId = getIntent().getExtras().getString("aimUserId");
        getData();
    }

    private void getData() {
        RequestParams requestParams;
        // The preference defaults to CommunityFg. Only an explicit GroupMessageRecruitmentFg value
        // selects the message-notification endpoint, which takes aimUserId alone. Any other value
        // uses the team endpoint, with the same id sent as userId plus searchTeamId.
        if ("GroupMessageRecruitmentFg".equals(SharedPreferencesUtils.getString(this, SharedPreferencesUtils.joinType, "CommunityFg"))) {
            //消息通知
            requestParams = new RequestParams(AppRequestUrl.find_group_info_detail2);
            requestParams.addBodyParameter("aimUserId", aimUserId);
        } else {
            //团队社群
            requestParams = new RequestParams(AppRequestUrl.find_group_info_detail);
            requestParams.addBodyParameter("userId", aimUserId);
            requestParams.addBodyParameter("searchTeamId", searchTeamId);
        }

        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Content is shown first, then replaced by the reload prompt if the body cannot be
                // parsed.
                setShowPageLaoyout(1);
                // Any parse exception is turned into null, so both an unparsable body and a null
                // result from Gson end in the reload prompt.
                try {
                    userInfoBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FindGroupDetailBean>>() {
                    }.getType());
                } catch (Exception e) {
                    userInfoBean = null;
                }
                if (userInfoBean == null) {
                    setShowPageLaoyout(2);
                    return;
                }
                // A parsed response that is unsuccessful or has no data keeps the content layout
                // and only shows the server message as a toast.
                if (userInfoBean.data != null && userInfoBean.success) {
                    bindData();
                } else {
                    MyToastUtil.showToast(PersonnelDetailAct.this, userInfoBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors and errors not raised from inside the callback code bring up
                // the reload prompt.
                if (ex instanceof HttpException || !isOnCallback) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void bindData() {
        // userInfo takes precedence, and userInfoDto is used only when userInfo is null. If both
        // are null, the header views keep their inflated content.
        if (userInfoBean.data.userInfo != null) {
            // With no image URL the portrait keeps its layout image. When an image is loaded, the
            // same icon serves as placeholder and error image, and the picture is center-cropped
            // and then rounded.
            if (!TextUtils.isEmpty(userInfoBean.data.userInfo.bigImgUrl)) {
                Glide.with(this)
                        .load(userInfoBean.data.userInfo.bigImgUrl)
                        .placeholder(R.mipmap.icon_myinfo_protrait)
                        .error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop()
                        .transform(new GlideRoundTransform(this))
                        .crossFade()
                        .into(iv_user_portrait);
            }
            // Appending an empty string makes the comparison textual whatever the type of sex.
            // Exactly "0" shows 女, and any other value, including null (which becomes "null"),
            // shows 男.
            String sex = "0".equals(userInfoBean.data.userInfo.sex + "") ? "女" : "男";
            tv_user_info.setText(userInfoBean.data.userInfo.realName + "  " + sex + "   " + userInfoBean.data.userInfo.age);
            tv_phone.setText("联系电话：" + userInfoBean.data.userInfo.phone);
            tv_jianjie.setText(userInfoBean.data.userInfo.profile);
        } else if (userInfoBean.data.userInfoDto != null) {
            if (!TextUtils.isEmpty(userInfoBean.data.userInfoDto.bigImgUrl)) {
                Glide.with(this)
                        .load(userInfoBean.data.userInfoDto.bigImgUrl)
                        .placeholder(R.mipmap.icon_myinfo_protrait)
                        .error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop()
                        .transform(new GlideRoundTransform(this))
                        .crossFade()
                        .into(iv_user_portrait);
            }
            // Here sex is compared as it is, so only a String equal to "0" gives 女; anything else,
            // null included, gives 男.
            String sex = "0".equals(userInfoBean.data.userInfoDto.sex) ? "女" : "男";

            // The intention and schedule lines are made visible only in this branch, which is the
            // only one that fills them.
            tv_yixiang.setVisibility(View.VISIBLE);
            tv_dangqi.setVisibility(View.VISIBLE);
            tv_user_info.setText(userInfoBean.data.userInfoDto.realName + "  " + sex + "   " + userInfoBean.data.userInfoDto.age);
            tv_yixiang.setText("个人意向：" + userInfoBean.data.userInfoDto.likePositionName);
            // The schedule joins the start and end dates with 至, so dates A and B read 个人档期：A至B.
            tv_dangqi.setText("个人档期：" + userInfoBean.data.userInfoDto.currentStartDate + "至" + userInfoBean.data.userInfoDto.currentEndDate);
            tv_phone.setText("联系电话：" + userInfoBean.data.userInfoDto.phone);
            tv_jianjie.setText(userInfoBean.data.userInfoDto.profile);
        }

        // Each work entry gets its own inflated work_experience_item row, appended after whatever
        // ll_work_experience already holds. A null or empty list adds nothing.
        if (userInfoBean.data.workList != null && userInfoBean.data.workList.size() > 0) {
            for (int i = 0; i < userInfoBean.data.workList.size(); i++) {
                View personnelLayout = LayoutInflater.from(this).inflate(R.layout.work_experience_item, null);
                TextView tv_crew_name = (TextView) personnelLayout.findViewById(R.id.tv_crew_name);
                TextView tv_duty = (TextView) personnelLayout.findViewById(R.id.tv_duty);
                TextView tv_end_date = (TextView) personnelLayout.findViewById(R.id.tv_end_date);
                TextView tv_s_date = (TextView) personnelLayout.findViewById(R.id.tv_s_date);
                TextView tv_zhize = (TextView) personnelLayout.findViewById(R.id.tv_zhize);
                ImageView iv_next = (ImageView) personnelLayout.findViewById(R.id.iv_next);

                tv_crew_name.setText(userInfoBean.data.workList.get(i).crewName);
                tv_duty.setText(userInfoBean.data.workList.get(i).positionName);
                tv_end_date.setText(userInfoBean.data.workList.get(i).leaveCrewDate);
                tv_s_date.setText(userInfoBean.data.workList.get(i).joinCrewDate);
                tv_zhize.setText(userInfoBean.data.workList.get(i).workrequirement);

                // The arrow is hidden in every row, and no click listener is set on these rows
                // here.
                iv_next.setVisibility(View.GONE);
                ll_work_experience.addView(personnelLayout);
            }
        }

    }


    // 0: loading, 1: content, 2: reload prompt
    private void setShowPageLaoyout(int i) {
        // State views are found on the first call only, with ll_loading as the marker.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {

            // Unlike the list screen, the content state here changes no action view.
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
