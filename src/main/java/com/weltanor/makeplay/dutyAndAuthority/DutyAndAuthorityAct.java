/*
 * Shows one crew member's roles (duties), app permissions and PC permission tree, and lets the
 * viewing user change them. getData posts the aim user and current crew and keeps the parsed
 * response in bm along with its role and permission lists. bindData then rebuilds every list view
 * from those fields. Most edits (the in-crew switch, permission checkboxes and read/write
 * switches) post one change and call getData again when the request finishes, so the screen
 * redraws from the server's answer. loadNum and setShowPageLaoyout drive the loading, content and
 * reload panels, and loadNum also keeps switch listeners from posting while the first load is
 * under way. Removing the member runs queryDispatchStatus1, which may close an open dispatch
 * before outCrew deletes the membership and possibly moves the user to another crew through
 * switchCrew.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DutyAndAuthorityBean;
import com.weltanor.makeplay.bean.RoleInfoBean;
import com.weltanor.makeplay.bean.SubAuthListBean;
import com.weltanor.makeplay.bean.SwitchCrewBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.dutyAndAuthorityEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.db.RelevancyRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.DispatchStatusBean;
import com.weltanor.makeplay.sendCar.bean.UpdateOkStatusBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.UISwitchButton;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 用户职务和权限
 */
public class DutyAndAuthorityAct extends BaseAcitvity implements View.OnClickListener {
    private TextView tv_title, tv_action,tv_reload;
    private RelativeLayout rl_back;

    //职务
    private LinearLayout ll_duty_add, ll_duty_all_role,ll_loading,ll_reload;

    //在组激活
    private TextView tv_name, tv_phone, tv_activate;
    private UISwitchButton sv_activate;


    //用户权限
    private LinearLayout ll_content,ll_pc_authority, ll_app_authority;
    private TextView tv_pc_authority, tv_app_authority;
    private View mView;
    private Intent intent;
    private LayoutInflater mInflater;
    private String source;
    private HintDialog hintDialog;
    /**
     * JSON array built from statusBeans by updateStatusYes and posted as the dispatchs parameter.
     */
    private String dispatchs;
    /**
     * Holds the single dispatch-completion entry built in queryDispatchStatus1; a new list
     * replaces it on each removal attempt that finds an open dispatch.
     */
    private List<UpdateOkStatusBean> statusBeans;

    private String aimUserId; //被查看的用户ID

    private List<RoleInfoBean> relatedRoles; // 服务器获取的当前关联角色
    /** 服务器返回的正在使用的app权限数据 */
    private List<DutyAndAuthorityBean.AppAuthListBean> appAuthList;

    /** 服务器返回的正在使用的pc权限数据 */
    private List<DutyAndAuthorityBean.PcAuthListBean> pcAuthList;

    /** 服务器返回的正在使用的角色数据 */
    public List<DutyAndAuthorityBean.RoleListBean> roleList;

    /**
     * Comma-joined role ids and names from roleList with the trailing comma cut, e.g. roles 3 and
     * 5 give "3,5". Both are passed to BranchAndDutyAct as the current choice, then replaced by
     * its result, and roleIds is posted by addDutyLayout.
     */
    private String roleIds = "";
    private String roleNames = "";

    /**
     * Last response parsed by getData; the remove-from-crew dialog reads userName from it and does
     * nothing while it or its data is null.
     */
    private BaseBean<DutyAndAuthorityBean> bm;

    /**
     * Number of getData requests that have reached onFinished. While it is 0 the status and
     * read/write switch listeners return early, and a failed load shows the reload panel; the
     * reload button sets it back to 0.
     */
    private int loadNum = 0;


    @Override
    protected void initView() {
        // The root view is kept in mView because setShowPageLaoyout looks up the loading, content
        // and reload panels through it.
        mView=LayoutInflater.from(this).inflate(R.layout.duty_and_authority,null);
        setContentView(mView);
        setCheckTab(this,mView);
        loadNum = 0;
        // Besides showing the loading panel, this first call is where tv_reload gets looked up,
        // and setListener dereferences tv_reload, so the lookup has to have happened before the
        // reload click is attached.
        setShowPageLaoyout(0);
        mInflater = LayoutInflater.from(this);
        //title
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("职务和权限");
        tv_action = (TextView) findViewById(R.id.tv_action);
        // The title bar's action text starts the remove-from-crew flow wired in setListener.
        tv_action.setText("移除剧组");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_activate = (TextView) findViewById(R.id.tv_activate);
        sv_activate = (UISwitchButton) findViewById(R.id.sv_activate);

        ll_duty_add = (LinearLayout) findViewById(R.id.ll_duty_add);
        ll_duty_all_role = (LinearLayout) findViewById(R.id.ll_duty_all_role);

        //用户权限
        tv_pc_authority = (TextView) findViewById(R.id.tv_pc_authority);
        tv_app_authority = (TextView) findViewById(R.id.tv_app_authority);
        ll_app_authority = (LinearLayout)findViewById(R.id.ll_app_authority);
        ll_pc_authority = (LinearLayout) findViewById(R.id.ll_pc_authority);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bm == null || bm.data == null){
                    return;
                }
                // The dialog names the user from the loaded response; confirming checks for open
                // dispatches before the membership is removed.
                hintDialog = new HintDialog(DutyAndAuthorityAct.this,"温馨提示","您将要把 "+bm.data.userName+" 移除该剧组？","","",true);
                hintDialog.setListener(new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm(HintDialog dialog) {
                        // The query and everything after it run in network callbacks, so the
                        // dialog is dismissed right away.
                        queryDispatchStatus1(aimUserId, currentCrewId);  //查询待安排调度
                        hintDialog.dismiss();
                    }

                    @Override
                    public void onCancel(HintDialog dialog) {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();
            }
        });

        // Checked sends operate type 2 (in crew), unchecked sends 1 (left); doActivate reloads
        // afterwards, so the switch ends at the server's status.
        sv_activate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the change fired while the first response sets the switch in getData, so
                // opening the screen posts no status change.
                if(loadNum == 0){
                    return;
                }
                if(isChecked){
                    //在组
                    doActivate(2);
                }else{
                    //离组
                    doActivate(1);
                }
            }
        });

        ll_duty_add.setOnClickListener(this);

        tv_pc_authority.setOnClickListener(this);
        tv_app_authority.setOnClickListener(this);

        // Resetting loadNum lets a failed retry show the reload panel again and keeps the switches
        // quiet while the data is redrawn.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 重载 标记为0*/
                loadNum = 0;

                /**重载时显示 正在加载 */
                setShowPageLaoyout(0);

                getData();
            }
        });

    }

    /**
     * 查询待安排调度
     */
    private void queryDispatchStatus1(final String userId, final String crewId){
        // Asks the server for the member's dispatch state in the current crew; the crewId argument
        // is only forwarded to outCrew.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_DISPATCH_BY_STATUS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", userId);
        Log.e("xxx", "查询状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "查询状态结果---" + result);

                BaseBean bm = new Gson().fromJson(result, new TypeToken<BaseBean<DispatchStatusBean>>() {
                }.getType());

                // With no statusTwo entry there is nothing to close, so the member is removed
                // straight away.
                if (((DispatchStatusBean) bm.data).statusTwo == null) {
                    Log.e("xxx", "---0");
                    Log.e("xxx", "---1"+crewId);
                    outCrew(userId, crewId);
                    return;
                }

                // Otherwise one completion record is built for that dispatch: start and end both
                // set to now, mileage "0" and duration "0秒", so it closes with zero length.
                statusBeans = new ArrayList<UpdateOkStatusBean>();
                Date curDate = new Date();
                // Formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
                String formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
                UpdateOkStatusBean bean = new UpdateOkStatusBean();
                bean.factstartTime = formatTime;
                bean.factendtTime = formatTime;
                bean.factMileage = "0";
                bean.keepTime = "0秒";
                bean.did = ((DispatchStatusBean) bm.data).statusTwo.did;
                statusBeans.add(bean);

                // The completion update and the removal are sent back to back; outCrew does not
                // wait for updateStatusYes to answer.
                updateStatusYes();
                outCrew(userId, crewId);
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Deletes userId's membership of crewId, acting as the logged-in user inside currentCrewId. On
     * success the server may return a default crew, which is then switched to; otherwise, when the
     * removed user is the logged-in user, the saved crew id is cleared and MainAct is opened. A
     * failure shows the server message. onFinished hides the loading dialog and closes this screen
     * in every outcome.
     */
    private void outCrew(final String userId, final String crewId){
        Log.e("xxx", "---2---" + currentCrewId + "---" + crewId);
        RequestParams params = new RequestParams(AppRequestUrl.deleteCrew);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);  //这个是实际上 正在操作的区组
        params.addBodyParameter("deleteCrewId", crewId); //这个是移除的 区组
        params.addBodyParameter("deleteUserId", userId);

        showLoading(DutyAndAuthorityAct.this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "退组---" + result);
                BaseBean bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SwitchCrewBean>>() {
                }.getType());
                if (bm.success) {

                    // A non-null defaultCrewInfo carries the crew to move to; loading is hidden
                    // first because switchCrew shows its own.
                    if(((SwitchCrewBean) bm.data).defaultCrewInfo != null){
                        BaseAcitvity.hideLoading();
                        //退出成功后 获取到了 下一个区组ID
                        switchCrew(((SwitchCrewBean) bm.data).defaultCrewInfo.crewId);
                    }else if(currentUserId.equals(userId)){
                        // Saving an empty crew id and posting a CrewFgEvent with its default
                        // action code leaves no crew selected before MainAct opens.
                        SharedPreferencesUtils.saveString(DutyAndAuthorityAct.this,
                                SharedPreferencesUtils.crewId,
                                "");
                        CrewFgEvent event = new CrewFgEvent();
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent(DutyAndAuthorityAct.this, MainAct.class);
                        startActivity(intent);
                    }
                }else{
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, bm.message);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                BaseAcitvity.hideLoading();
                finish();
            }
        });
    }

    /**
     * 切换剧组
     */
    private void switchCrew(final String cid) {
        // Switches the logged-in user to crew cid. On success it updates currentCrewId, the saved
        // crew id and crew type, stores the returned focused roles through ConcernRoleDao, posts a
        // CrewFgEvent with actionCode 2 and opens MainAct; an unsuccessful answer changes nothing
        // here.
        RequestParams params = new RequestParams(AppRequestUrl.CHANGE_CREW);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", cid);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", result);
                BaseBean bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SwitchCrewBean>>() {
                }.getType());
                if (bm.success) {
                    currentCrewId = cid;
                    SharedPreferencesUtils.saveString(DutyAndAuthorityAct.this, SharedPreferencesUtils.crewId, cid);
                    ConcernRoleDao.getInstance().add(((SwitchCrewBean) bm.data).fouceRoleList);
                    SharedPreferencesUtils.saveString(DutyAndAuthorityAct.this, SharedPreferencesUtils.crewType,
                            ((SwitchCrewBean) bm.data).crewType);
                    CrewFgEvent event = new CrewFgEvent();
                    event.actionCode = 2;
                    EventBus.getDefault().post(event);
                    Intent intent = new Intent(DutyAndAuthorityAct.this, MainAct.class);
                    startActivity(intent);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                BaseAcitvity.hideLoading();
            }
        });
    }

    /**
     * 修改为执行成功
     */
    private void updateStatusYes() {
        // Serialises statusBeans to JSON when present; when it is null, dispatchs keeps whatever
        // it held before.
        if (statusBeans != null) {
            dispatchs = new Gson().toJson(statusBeans);
        }
        RequestParams params = new RequestParams(AppRequestUrl.UPDATE_OK_STATE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("dispatchs", dispatchs);
        Log.e("xxx", "设置状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "设置状态结果---" + result);
                BaseBean bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                boolean success = bm.success;
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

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
    protected void fillData() {
        // aimUserId is the member shown here and source marks how the screen was opened; both come
        // from the launching Intent's extras.
        aimUserId = getIntent().getExtras().getString("aimUserId");
        source = getIntent().getExtras().getString("source");
        // When opened from a notification the in-crew label and switch are hidden, though getData
        // still sets them.
        if ("notification".equals(source)) {
            tv_activate.setVisibility(View.INVISIBLE);
            sv_activate.setVisibility(View.INVISIBLE);
        }

        getData();
    }

    /**
     * EventBus delivers a dutyAndAuthorityEvent here on the main thread, and the whole screen is
     * reloaded.
     */
    public void onEventMainThread(dutyAndAuthorityEvent event) {
        getData();
    }

    /**
     * Loads aimUserId's data in currentCrewId and redraws everything from it. Success copies the
     * role, related-role and permission lists into fields, sets name, phone and status and calls
     * bindData; an unsuccessful response shows the server message instead. onFinished increments
     * loadNum whether the request succeeded or failed.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewUserInfo);
        params.addBodyParameter("userId", aimUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                // The content panel is shown before parsing, so it also stays visible when bm
                // reports failure.
                setShowPageLaoyout(1);

                bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<DutyAndAuthorityBean>>() {
                }.getType());
                if (bm != null && bm.success) {
                    ll_content.setVisibility(View.VISIBLE);
                    roleList = bm.data.roleList;
                    relatedRoles = bm.data.relatedRoles;
                    appAuthList = bm.data.appAuthList;
                    pcAuthList = bm.data.pcAuthList;

                    if (!TextUtils.isEmpty(bm.data.userName)) {
                        tv_name.setText(bm.data.userName);
                    }
                    if (!TextUtils.isEmpty(bm.data.phone)) {
                        tv_phone.setText(bm.data.phone);
                    }
                    // Status 99 means the member has left the crew; any other value is shown as in
                    // crew.
                    if (99 == bm.data.status) {
                        sv_activate.setChecked(false);
                        tv_activate.setText("离组");
                        tv_activate.setTextColor(getResources().getColor(R.color.hui_zi));
                    } else {
                        sv_activate.setChecked(true);
                        tv_activate.setText("在组");
                        tv_activate.setTextColor(getResources().getColor(R.color.white));
                    }
                    bindData();
                } else if (bm != null) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, bm.message);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {
                //不是根本问题 给出重载，
                if(loadNum == 0){
                    // Only the first load after opening or after pressing reload shows the reload
                    // panel, and only for an HttpException or when the callback's flag is false;
                    // later failures leave the current view as it is.
                    if(mThrowable instanceof HttpException ||
                            !mBoolean ){
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadNum ++;
            }
        });
    }


    /**
     * 绑定 职务 处理
     */
    private void bindBranchAndDuty(){
        // Rebuilds the role rows from roleList and recomputes roleIds and roleNames from the same
        // list, so both strings match the rows shown; finally stores relatedRoles locally through
        // RelevancyRoleDao.
        ll_duty_all_role.removeAllViews();
        roleIds = "";
        roleNames = "";
        if (!(roleList == null || roleList.size() <= 0)) {
            for (int i = 0; i < roleList.size(); i++) {
                // Each id and name is followed by a comma here; the trailing one is cut after the
                // loop.
                roleIds += roleList.get(i).roleId + ",";
                roleNames += roleList.get(i).roleName + ",";

                View branchAndDutyItem = mInflater.inflate(R.layout.duty_and_authority_item, null);
                TextView tv_position = (TextView) branchAndDutyItem.findViewById(R.id.tv_position);
                // The position view shows the role id, not a name.
                tv_position.setText(roleList.get(i).roleId + "");
                TextView tv_group_name = (TextView) branchAndDutyItem.findViewById(R.id.tv_group_name);
                final TextView tv_role_name = (TextView) branchAndDutyItem.findViewById(R.id.tv_role_name);
                final LinearLayout ll_actor_relevance = (LinearLayout) branchAndDutyItem.findViewById(R.id.ll_actor_relevance);
                tv_group_name.setText(roleList.get(i).roleName);
                // Only roles whose name contains 演员 show the related-account row, which lists
                // every related role name joined by "-", e.g. A and B give "A-B-" and then "A-B".
                if (roleList.get(i).roleName.contains("演员")) {  //显示关联账号
                    ll_actor_relevance.setVisibility(View.VISIBLE);
                    if (!(relatedRoles == null || relatedRoles.size() <= 0)) {
                        String str = "";
                        for (int j = 0; j < relatedRoles.size(); j++) {
                            str += relatedRoles.get(j).viewRoleName + "-";
                        }
                        if (!TextUtils.isEmpty(str)) {
                            str = str.substring(0, str.length() - 1);
                        }
                        tv_role_name.setText(str);
                    }
                }else{
                    ll_actor_relevance.setVisibility(View.GONE);
                }

                // The listener is set on every row, but hidden rows cannot be tapped; it opens
                // AttentionActorInAuthorityAct for the same aimUserId.
                ll_actor_relevance.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            Intent actor_intent = new Intent(DutyAndAuthorityAct.this,AttentionActorInAuthorityAct.class);
                            actor_intent.putExtra("aimUserId",aimUserId);
                            startActivity(actor_intent);
                    }
                });

                ll_duty_all_role.addView(branchAndDutyItem);
            }
        }
        // Cuts the trailing comma, e.g. "3,5," becomes "3,5"; an empty roleList leaves both
        // strings empty.
        if (!TextUtils.isEmpty(roleIds)) {
            roleIds = roleIds.substring(0, roleIds.length() - 1);
        }
        if (!TextUtils.isEmpty(roleNames)) {
            roleNames = roleNames.substring(0, roleNames.length() - 1);
        }

        RelevancyRoleDao.getInstance().adds(relatedRoles);
    }

    /**
     * 绑定 用户和权限 View
     */
    private void bindData() {
        // Rebuilds roles, then the flat app permission list, then the PC permission tree. Each
        // row's checkbox grants (operate type 1) or removes (type 3) a permission; its switch,
        // shown only when the permission separates read and write, edits it (type 2) with readonly
        // set opposite to the switch. Initial states are set before the listeners are attached, so
        // drawing the rows posts nothing.
        bindBranchAndDuty();

        ll_app_authority.removeAllViews();
        if (!(appAuthList == null || appAuthList.size() <= 0)) {
            for (int i = 0; i < appAuthList.size(); i++) {   //app 权限部分

                View duty_authority_app_item = mInflater.inflate(R.layout.duty_and_authority_app_item, null);
                final CheckBox ch_authority_name = (CheckBox) duty_authority_app_item.findViewById(R.id.ch_authority_name);
                final TextView tv_authority_switch = (TextView) duty_authority_app_item.findViewById(R.id.tv_authority_switch);
                final UISwitchButton sv_app_authority = (UISwitchButton) duty_authority_app_item.findViewById(R.id.sv_authority);
                View v_line = duty_authority_app_item.findViewById(R.id.v_line);
                // App rows never show the divider line.
                v_line.setVisibility(View.GONE);

                ch_authority_name.setText(appAuthList.get(i).authName);
                ch_authority_name.setChecked(appAuthList.get(i).hasAuth);

                if(appAuthList.get(i).hasAuth){
                    ch_authority_name.setTextColor(getResources().getColor(R.color.zong_di_zi));
                }else{
                    ch_authority_name.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                }

                // The read/write switch and its label appear only for permissions with
                // differInRAndW.
                if (true == appAuthList.get(i).differInRAndW) {
                    tv_authority_switch.setVisibility(View.VISIBLE);
                    sv_app_authority.setVisibility(View.VISIBLE);
                } else {
                    sv_app_authority.setVisibility(View.GONE);
                    tv_authority_switch.setVisibility(View.GONE);
                }
                // Switch on means editable: readonly false checks it, readonly true clears it.
                if (appAuthList.get(i).readonly == false) {
                    sv_app_authority.setChecked(true);
                    tv_authority_switch.setText("可编辑");
                    tv_authority_switch.setTextColor(getResources().getColor(R.color.zong_di_zi));
                } else {
                    sv_app_authority.setChecked(false);
                    tv_authority_switch.setText("不可编辑");
                    tv_authority_switch.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                }
                // The tag stores the row index so the listener can find the permission in
                // appAuthList when it fires.
                ch_authority_name.setTag(i);
                ch_authority_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int tag = Integer.parseInt(ch_authority_name.getTag().toString());
                        if (isChecked) {
                            ch_authority_name.setTextColor(getResources().getColor(R.color.zong_di_zi));
                            // Granting sends readonly true; removing sends false.
                            saveUserAuthInfo(1, appAuthList.get(tag).authId, true);
                        } else {
                            ch_authority_name.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                            saveUserAuthInfo(3, appAuthList.get(tag).authId, false);
                        }
                    }
                });

                sv_app_authority.setTag(i);
                sv_app_authority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(loadNum == 0){
                            return;
                        }

                        int tag = Integer.parseInt(sv_app_authority.getTag().toString());
                        // Turning the switch off saves the permission as read-only, turning it on
                        // saves it as editable.
                        if (!isChecked) {
                            tv_authority_switch.setText("不可编辑");
                            tv_authority_switch.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                            saveUserAuthInfo(2, appAuthList.get(tag).authId, true);
                        } else {
                            tv_authority_switch.setText("可编辑");
                            tv_authority_switch.setTextColor(getResources().getColor(R.color.zong_di_zi));
                            saveUserAuthInfo(2, appAuthList.get(tag).authId, false);
                        }
                    }
                });

                ll_app_authority.addView(duty_authority_app_item);
            }
        }

        //pc 权限部分，按节点层级展开
        ll_pc_authority.removeAllViews();
        // A missing or empty PC list stops here and leaves the PC panel empty.
        if ((pcAuthList == null || pcAuthList.size() <= 0)) {
            return;
        }
        // Each top node gets its own layout; its header, second-level rows and third-level rows
        // are all added in order into one ll_node_wrap, so nesting shows only through order and
        // dividers.
        for (int i = 0, length = pcAuthList.size(); i < length; i++) {
            final DutyAndAuthorityBean.PcAuthListBean bean = pcAuthList.get(i);
            View duty_authority_pc_layout = mInflater.inflate(R.layout.duty_and_authority_pc_layout, null);
            LinearLayout ll_node_wrap = (LinearLayout) duty_authority_pc_layout.
                    findViewById(R.id.ll_node_wrap);
            ll_node_wrap.removeAllViews();

            /**顶部 节点代码 开始*/
            View branch_and_duty_pc_node1_item = mInflater.inflate(R.layout.duty_and_authority_pc_node1_item, null);
            TextView tv_node_name = (TextView) branch_and_duty_pc_node1_item.findViewById(R.id.tv_node_name);
            tv_node_name.setText(pcAuthList.get(i).authName);
            ll_node_wrap.addView(branch_and_duty_pc_node1_item);

            /** 顶部 节点代码结束  循环遍历节点代码开始*/

            if (!(bean.subAuthList == null || bean.subAuthList.size() <= 0)) {
                // Second-level rows follow the app row rules: checkbox types 1 and 3, switch type
                // 2, with the permission taken from the captured subAuth2.
                for (int j = 0, length1 = bean.subAuthList.size(); j < length1; j++) {
                    final SubAuthListBean subAuth2 = bean.subAuthList.get(j);
                    View duty_authority_app_item = mInflater.inflate(R.layout.duty_and_authority_app_item, null);
                    final CheckBox ch_authority_name_node2 = (CheckBox) duty_authority_app_item.findViewById(R.id.ch_authority_name);
                    final TextView tv_authority_switch_node2 = (TextView) duty_authority_app_item.findViewById(R.id.tv_authority_switch);
                    final UISwitchButton sv_app_authority_node2 = (UISwitchButton) duty_authority_app_item.findViewById(R.id.sv_authority);
                    final View v_line = duty_authority_app_item.findViewById(R.id.v_line);

                    ch_authority_name_node2.setText(subAuth2.authName);
                    ch_authority_name_node2.setChecked(subAuth2.hasAuth);

                    if(subAuth2.hasAuth){
                        ch_authority_name_node2.setTextColor(getResources().getColor(R.color.zong_di_zi));
                    }else{
                        ch_authority_name_node2.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                    }

                    if (true == subAuth2.differInRAndW) {
                        tv_authority_switch_node2.setVisibility(View.VISIBLE);
                        sv_app_authority_node2.setVisibility(View.VISIBLE);
                    } else {
                        sv_app_authority_node2.setVisibility(View.GONE);
                        tv_authority_switch_node2.setVisibility(View.GONE);
                    }
                    if (subAuth2.readonly == false) {
                        sv_app_authority_node2.setChecked(true);

                        tv_authority_switch_node2.setText("可编辑");
                        tv_authority_switch_node2.setTextColor(getResources().getColor(R.color.zong_di_zi));
                    } else {
                        sv_app_authority_node2.setChecked(false);

                        tv_authority_switch_node2.setText("不可编辑");
                        tv_authority_switch_node2.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                    }

                    ch_authority_name_node2.setTag(j);
                    ch_authority_name_node2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int tag = Integer.parseInt(ch_authority_name_node2.getTag().toString());
                            if (isChecked) {
                                saveUserAuthInfo(1, subAuth2.authId, true);
                            } else {
                                saveUserAuthInfo(3, subAuth2.authId, false);
                            }
                        }
                    });

                    sv_app_authority_node2.setTag(j);
                    sv_app_authority_node2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(loadNum == 0){
                                return;
                            }

                            int tag = Integer.parseInt(sv_app_authority_node2.getTag().toString());
                            if (isChecked) {
                                tv_authority_switch_node2.setText("可编辑");
                                tv_authority_switch_node2.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                saveUserAuthInfo(2, subAuth2.authId, false);
                            } else {
                                tv_authority_switch_node2.setText("不可编辑");
                                tv_authority_switch_node2.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                saveUserAuthInfo(2, subAuth2.authId, true);
                            }
                        }
                    });
                    ll_node_wrap.addView(duty_authority_app_item);

                    // A second-level node without children keeps its divider as the layout sets
                    // it; one with children hides it and lists each child directly below.
                    if (subAuth2.subAuthList == null || subAuth2.subAuthList.size() <= 0) {  //直接是末节点 走捷径
                    } else { //展开所有节点 开始
                            v_line.setVisibility(View.GONE);  //若是第3级节点 就不滞后显示横线，
                            for (int k = 0, length3 = subAuth2.subAuthList.size(); k < length3; k++) {
                                final SubAuthListBean subAuth3 = subAuth2.subAuthList.get(k);
                                View duty_authority_app_item1 = mInflater.inflate(R.layout.duty_and_authority_app_item, null);
                                final CheckBox ch_authority_name_node3 = (CheckBox) duty_authority_app_item1.findViewById(R.id.ch_authority_name);
                                final TextView tv_authority_switch_node3 = (TextView) duty_authority_app_item1.findViewById(R.id.tv_authority_switch);
                                final UISwitchButton sv_app_authority_node3 = (UISwitchButton) duty_authority_app_item1.findViewById(R.id.sv_authority);
                                final View v_line1 = duty_authority_app_item1.findViewById(R.id.v_line);

                                ch_authority_name_node3.setText(subAuth3.authName);
                                ch_authority_name_node3.setChecked(subAuth3.hasAuth);

                                if(subAuth3.hasAuth){
                                    ch_authority_name_node3.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                }else{
                                    ch_authority_name_node3.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                }

                                if (true == subAuth3.differInRAndW) {
                                    tv_authority_switch_node3.setVisibility(View.VISIBLE);
                                    sv_app_authority_node3.setVisibility(View.VISIBLE);
                                } else {
                                    sv_app_authority_node3.setVisibility(View.GONE);
                                    tv_authority_switch_node3.setVisibility(View.GONE);
                                }
                                if (subAuth3.readonly == false) {
                                    sv_app_authority_node3.setChecked(true);
                                    tv_authority_switch_node3.setText("可编辑");
                                    tv_authority_switch_node3.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                } else {
                                    sv_app_authority_node3.setChecked(false);
                                    tv_authority_switch_node3.setText("不可编辑");
                                    tv_authority_switch_node3.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                }
                                ch_authority_name_node3.setTag(k);
                                ch_authority_name_node3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        int tag = Integer.parseInt(ch_authority_name_node3.getTag().toString());
                                        if (isChecked) {
                                            ch_authority_name_node3.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                            saveUserAuthInfo(1, subAuth3.authId, true);
                                        } else {
                                            ch_authority_name_node3.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                            saveUserAuthInfo(3, subAuth3.authId, false);
                                        }
                                    }
                                });

                                sv_app_authority_node3.setTag(k);
                                sv_app_authority_node3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if(loadNum == 0){
                                            return;
                                        }

                                        int tag = Integer.parseInt(sv_app_authority_node3.getTag().toString());
                                        if (isChecked) {
                                            tv_authority_switch_node3.setText("可编辑");
                                            tv_authority_switch_node3.setTextColor(getResources().getColor(R.color.zong_di_zi));
                                            saveUserAuthInfo(2, subAuth3.authId, false);
                                        } else {
                                            tv_authority_switch_node3.setText("不可编辑");
                                            tv_authority_switch_node3.setTextColor(getResources().getColor(R.color.app_backgroudcolor));
                                            saveUserAuthInfo(2, subAuth3.authId, true);
                                        }
                                    }
                                });
                                ll_node_wrap.addView(duty_authority_app_item1);

                                // Only the last third-level child shows its divider, e.g. with
                                // three children the line appears under the third, closing the
                                // group.
                                if(k == (subAuth2.subAuthList.size()-1)){
                                    v_line1.setVisibility(View.VISIBLE);
                                }else{
                                    v_line1.setVisibility(View.GONE);  //若是第3级节点 就不滞后显示横线，
                                }
                            }
                        }//展开所有节点 结尾   //节点被循环遍历完成
                    }

                // This add sits inside the check for second-level children, so a top node with a
                // null or empty subAuthList is not shown.
                ll_pc_authority.addView(duty_authority_pc_layout);//注意将节点 应用到界面显示上
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles back, the add-duty entry and the two tabs that swap the app and PC panels.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_duty_add:
                // Opens the role picker with the current crew and role choice; request code 1 is
                // what onActivityResult checks.
                intent = new Intent(DutyAndAuthorityAct.this, BranchAndDutyAct.class);
                intent.putExtra("crewIdStr", currentCrewId);
                intent.putExtra("roleIds", roleIds);
                intent.putExtra("roleNames", roleNames);
                intent.putExtra("needManager", "true");
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_app_authority:    //app 权限 选项卡
                tv_pc_authority.setTextColor(getResources().getColor(R.color.hui_di));
                tv_app_authority.setTextColor(getResources().getColor(R.color.zong_di_zi));
                ll_app_authority.setVisibility(View.VISIBLE);
                ll_pc_authority.setVisibility(View.GONE);
                break;
            case R.id.tv_pc_authority:  //pc权限 选项卡
                tv_pc_authority.setTextColor(getResources().getColor(R.color.zong_di_zi));
                tv_app_authority.setTextColor(getResources().getColor(R.color.hui_di));
                ll_app_authority.setVisibility(View.GONE);
                ll_pc_authority.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Posts a member status change for aimUserId (operate type 2 in crew, 1 left) and toasts the
     * result; onFinished hides loading and reloads whatever the outcome.
     */
    private void doActivate(final int operateType) {
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.modifyUserStatus);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("operateType", "" + operateType);
        params.addBodyParameter("aimUserId", aimUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bm != null && bm.success) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, "保存成功");
                } else if (bm != null) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, bm.message);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                BaseAcitvity.hideLoading();
                getData();
            }
        });
    }


    /**
     * 保存 app pc 权限
     * @param operateType 1新增，2编辑，3删除
     */
    private void saveUserAuthInfo(final int operateType,
                                  final String authId, boolean readonly) {
        // Posts one permission change for aimUserId with authId and readonly sent as "true" or
        // "false". Every outcome ends in onFinished, which hides loading and reloads, so the rows
        // show the server's state.
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.saveUserAuthInfo);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("operateType", "" + operateType);
        params.addBodyParameter("aimUserId", aimUserId);
        params.addBodyParameter("authId", authId);
        params.addBodyParameter("readonly", "" + readonly);

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bm != null && bm.success) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, "保存成功");
                } else if (bm != null) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, bm.message);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                BaseAcitvity.hideLoading();
                getData();
            }
        });
    }


    /**
     * 添加职务
     */
    private void addDutyLayout() {
        // Saves roleIds as the member's roles with operate type 1; only a successful response
        // reloads the screen, while a failure shows the server message.
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.saveUserRoleInfo);
        params.addBodyParameter("aimUserId", aimUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("operateType", 1 + "");
        params.addBodyParameter("roleIds", roleIds);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bm = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bm != null && bm.success) {
                    getData();
                } else if (bm != null) {
                    MyToastUtil.showToast(DutyAndAuthorityAct.this, bm.message);
                }
            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                BaseAcitvity.hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posts a CrewFgEvent with actionCode 2 and sends the push request before the activity is
        // destroyed.
        CrewFgEvent event = new CrewFgEvent();
        event.actionCode = 2;
        EventBus.getDefault().post(event);

        getPushMsgforReObtainAuth();
        super.onDestroy();
    }

    /**
     * 通过网络REST调用 补发推送
     */
    private void getPushMsgforReObtainAuth() {
        // Sends the acting user, crew and aim user; every reply is ignored.
        RequestParams params = new RequestParams(AppRequestUrl.PUSH_MSG_FORREOBTAINAUTH);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("aimUserId", aimUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

            }

            @Override
            public void myonError(Throwable mThrowable, boolean mBoolean) {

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
        // Only a result from the role picker (request 1, result 100) carrying data is used.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            boolean manageRole = false;
            if (requestCode == 1 && resultCode == 100) {
                // A roleNames value that is empty or a single character is ignored, so nothing is
                // saved and the current roles stay.
                if (TextUtils.isEmpty(data.getStringExtra("roleNames")) || data.getStringExtra("roleNames").length() <= 1) { //角色不能为空
                } else {
                    roleIds = data.getStringExtra("roleIds");
                    roleNames = data.getStringExtra("roleNames");

                    String roleName = roleNames;
                    String[] strWord;
                    // manageRole becomes true if any comma-separated name contains 演员, e.g. "A,演员"
                    // sets it.
                    strWord = roleName.split(",");
                    if ((strWord != null && strWord.length > 0)) {
                        for (int k = 0; k < strWord.length; k++) {
                            if (strWord[k].contains("演员")) {
                                manageRole = true;
                            }
                        }
                    }
                // Without an actor role the locally stored related roles are deleted on a
                // background thread, and addDutyLayout starts at once without waiting for that.
                if(!manageRole){ //如果没有添加演员角色，
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RelevancyRoleDao.getInstance().delete();//就删除关联角色

                        }
                        }).start();
                    }
                    addDutyLayout();  //添加职务
                } 
            }
        }
    }

    /**
     *  0 加载  1 正常显示  2 重新加载
     * @param flag
     */
    private void setShowPageLaoyout(int flag) {
        // The panels are looked up once, on the first call, which comes from initView before the
        // other views are found.
        if(ll_loading == null){
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        // 0 shows only loading, 1 only content, 2 only reload; any other value changes nothing.
        if(flag == 0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if(flag == 1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }else if(flag == 2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


}
