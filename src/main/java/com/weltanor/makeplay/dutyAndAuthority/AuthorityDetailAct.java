/*
 * Lists the groups, roles and users that hold one authority, and lets the user switch a holder
 * between editable and read-only or remove the authority from them. fillData reads authId and
 * title from the intent and calls getData, whose onFinished clears ll_wrap and rebuilds it from
 * authUserList as group headers, role rows and user rows. Switch changes and confirmed removals go
 * through saveUserAuthInfo, which reloads via getData whenever it finishes, so the rows follow the
 * server after each change. A successful removal also posts an AuthorityEvent so the authority
 * list can rebuild.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AuthorityDetailBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.AuthorityEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.UISwitchButton;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 权限详情界面
 */
public class AuthorityDetailAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_wrap;
    private String authId;
    private String title;
    private LayoutInflater mInflater;
    /**
     * Last successfully parsed group list; a failed reload leaves it unchanged and onFinished
     * rebuilds the rows from it.
     */
    public List<AuthorityDetailBean.AuthUserListBean> authUserList;
    /**
     * Holds the most recent removal dialog; its callbacks dismiss it through this field.
     */
    private HintDialog dHd;
    private View mView;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    /**
     * Finished-request count; besides gating the reload panel, it keeps the switches from saving
     * while it is 0.
     */
    private int loadNum=0;
    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.authority_detail_layout, null);
        setContentView(mView);
        setCheckTab(this,mView);
        loadNum=0;
        // This first call also looks up tv_reload, which setListener needs before it can attach
        // its listener.
        setShowPageLaoyout(0);
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mInflater = LayoutInflater.from(this);
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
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
                // Reset so a failing retry can show the reload panel; switch changes are ignored
                // until this retry finishes.
                loadNum=0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        authId = getIntent().getExtras().getString("authId");
        title = getIntent().getExtras().getString("title");
        tv_title.setText(title);
        getData();
    }

    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.obtainAuthUserList);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("authId", authId);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before parsing, even when success is false.
                setShowPageLaoyout(1);
                BaseBean<AuthorityDetailBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AuthorityDetailBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    AuthorityDetailBean authorityActBean = baseBean.data;
                    authUserList = authorityActBean.authUserList;
                } else if (baseBean != null) {
                    MyToastUtil.showToast(AuthorityDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only a failure while loadNum is 0, and only an HttpException or an error outside
                // the success callback, shows the reload panel; failed reloads after a save keep
                // the current rows.
                if(loadNum==0&&(ex instanceof HttpException||!isOnCallback)){
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Incremented before the rows are built, so every switch is created with loadNum
                // at least 1.
                loadNum++;
                // Cleared before the empty check, so an empty or missing list leaves an empty page
                // rather than the previous rows.
                ll_wrap.removeAllViews();
                if (authUserList == null || authUserList.size() <= 0) return;
                for (int i = 0; i < authUserList.size(); i++) {

                    // All three levels inflate the same item layout and each makes visible only
                    // the section it fills: tv_group_name here, ll_post for roles, ll_detail for
                    // users.
                    View mainView = mInflater.inflate(R.layout.authority_detail_item, null);
                    TextView groupName = (TextView) mainView.findViewById(R.id.tv_group_name);
                    // For groupName "Camera" and userNum 4 the header reads "Camera      (4人)".
                    groupName.setText(authUserList.get(i).groupName + "      (" + authUserList.get(i).userNum + "人)");
                    groupName.setVisibility(View.VISIBLE);
                    ll_wrap.addView(mainView);


                    if (authUserList.get(i).groupRoleList != null && authUserList.get(i).groupRoleList.size() > 0) {
                        for (int j = 0; j < authUserList.get(i).groupRoleList.size(); j++) {
                            View mainView2 = mInflater.inflate(R.layout.authority_detail_item, null);
                            TextView post = (TextView) mainView2.findViewById(R.id.tv_post);
                            LinearLayout llPost = (LinearLayout) mainView2.findViewById(R.id.ll_post);
                            post.setText(authUserList.get(i).groupRoleList.get(j).roleName);
                            llPost.setVisibility(View.VISIBLE);
                            ll_wrap.addView(mainView2);


                            if (authUserList.get(i).groupRoleList.get(j).roleUserList != null && authUserList.get(i).groupRoleList.get(j).roleUserList.size() > 0) {
                                for (int k = 0; k < authUserList.get(i).groupRoleList.get(j).roleUserList.size(); k++) {
                                    View roleUserView = mInflater.inflate(R.layout.authority_detail_item, null);
                                    TextView mName = (TextView) roleUserView.findViewById(R.id.tv_name);
                                    UISwitchButton mUISwitchButton = (UISwitchButton) roleUserView.findViewById(R.id.sv_activate);
                                    TextView mtv_activate = (TextView) roleUserView.findViewById(R.id.tv_activate);
                                    ImageView mIv_delete = (ImageView) roleUserView.findViewById(R.id.iv_delete);
                                    View line = roleUserView.findViewById(R.id.v_line);
                                    LinearLayout mLl_detail = (LinearLayout) roleUserView.findViewById(R.id.ll_detail);

                                    mName.setText(authUserList.get(i).groupRoleList.get(j).roleUserList.get(k).realName);
                                    // differInRAndW 1 shows the switch and its label, any other
                                    // value hides both; the checked state below is set either way.
                                    if (authUserList.get(i).groupRoleList.get(j).roleUserList.get(k).differInRAndW == 1) {//判断是否显示只可读可编辑,1是显示，0是不显示
                                        mUISwitchButton.setVisibility(View.VISIBLE);
                                        mtv_activate.setVisibility(View.VISIBLE);
                                    } else {
                                        mUISwitchButton.setVisibility(View.GONE);
                                        mtv_activate.setVisibility(View.GONE);
                                    }
                                    // The divider is hidden under the last user of each role; with
                                    // 3 users only k == 2 loses it.
                                    if (authUserList.get(i).groupRoleList.get(j).roleUserList.size()-1 == k) {
                                        line.setVisibility(View.GONE);
                                    }
                                    // readonly 0 means editable: switch on and "可编辑"; any other
                                    // value gives switch off and "不可编辑". The listener is attached
                                    // after this setChecked, so setting the starting state sends
                                    // no save.
                                    if (authUserList.get(i).groupRoleList.get(j).roleUserList.get(k).readonly == 0) {
                                        mUISwitchButton.setChecked(true);
                                        mtv_activate.setText("可编辑");
                                        mtv_activate.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                    } else {
                                        mUISwitchButton.setChecked(false);
                                        mtv_activate.setText("不可编辑");
                                        mtv_activate.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                    }

                                    // A final copy gives each row's listeners that row's user id.
                                    final String uid = authUserList.get(i).groupRoleList.get(j).roleUserList.get(k).userId;//阻止闭包
                                    mUISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Ignored while loadNum is 0, that is between a reload
                                            // tap and the end of its request.
                                            if(loadNum==0)return;
                                            // Switching off makes the user read-only (type 2,
                                            // readonly true); switching on makes them editable
                                            // (type 1, readonly false).
                                            if (!isChecked) {
                                                saveUserAuthInfo(2, uid, true);
                                            } else {
                                                saveUserAuthInfo(1, uid, false);
                                            }
                                        }
                                    });

                                    mIv_delete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Removal asks first; only onConfirm sends type 3,
                                            // with readonly true.
                                            dHd = new HintDialog(AuthorityDetailAct.this, "是否去除该用户此权限？");
                                            dHd.setListener(new HintDialog.HintDialogListener() {
                                                @Override
                                                public void onConfirm(HintDialog dialog) {
                                                    dHd.dismiss();
                                                    saveUserAuthInfo(3, uid, true);
                                                }

                                                @Override
                                                public void onCancel(HintDialog dialog) {
                                                    dHd.dismiss();
                                                }
                                            });
                                            dHd.show();
                                        }
                                    });

                                    mLl_detail.setVisibility(View.VISIBLE);
                                    ll_wrap.addView(roleUserView);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     *
     * @param operateType 操作类型 1：只读变为可编辑 2：可编辑变为只读 3：删除该管理员
     * @param aimUserId 目标用户id
     * @param readonly 是否只读
     */
    private void saveUserAuthInfo(final int operateType, String aimUserId, boolean readonly) {
        // Paired with hideLoading in onFinished, which runs on success and failure alike.
        showLoading(this);
        final RequestParams rp = new RequestParams(AppRequestUrl.saveUserAuthInfo);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", currentCrewId);
        // Both values go as strings: type 2 with readonly true sends "2" and "true".
        rp.addBodyParameter("operateType", operateType + "");
        rp.addBodyParameter("aimUserId", aimUserId);
        rp.addBodyParameter("authId", authId);
        rp.addBodyParameter("readonly", "" + readonly);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    MyToastUtil.showToast(AuthorityDetailAct.this, "保存成功");
                    // Only a removal posts an AuthorityEvent; AuthorityAct handles it by clearing
                    // and reloading its list.
                    if(3==operateType){//删除管理员信息
                        AuthorityEvent authorityEvent = new AuthorityEvent();
                        EventBus.getDefault().post(authorityEvent);
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(AuthorityDetailAct.this, baseBean.message);
                }
            }

            // Errors show nothing here; the reload in onFinished still redraws the rows, so a
            // switch changed by a failed save shows again whatever the server reports.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                hideLoading();
                // Reloading after every save keeps switches and user rows in step with the server;
                // since loadNum is already above 0, a failure of this reload keeps the current
                // rows instead of showing the reload panel.
                getData();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }
    /*
     * 控制页面布局显示
     */
    private void setShowPageLaoyout(int flag) {
        // Panels are looked up on the first call; flag 0 shows loading, 1 content, 2 reload, and
        // any other value changes nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        switch (flag) {
            case 0:
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_loading.setVisibility(View.GONE);
                ll_content.setVisibility(View.GONE);
                ll_reload.setVisibility(View.VISIBLE);
                break;
        }
    }
}
