/*
 * Shows the screen opened for a crew-related push item and routes the user either to a notice
 * dialog or into the matching page of the app. The extras "type", "crewId" and "crewName" drive
 * everything. Types 2, 3 and 7 only show an acknowledgement dialog and close. Any other type is
 * compared against the crew saved in preferences. If it differs, the user is asked to switch, and
 * a successful switch request updates the stored crew before navigating. If it matches, the page
 * opens at once.
 */
package com.weltanor.makeplay;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.approval.ApprovalMain1Act;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SwitchCrewBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.dutyAndAuthority.MemberManageMainAct;
import com.weltanor.makeplay.feedback.TicklingListAct;
import com.weltanor.makeplay.feedback.TicklingUsersAct;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.noticeAct.NoticeListAct;
import com.weltanor.makeplay.scenario.ScenarioSeeAct;
import com.weltanor.makeplay.userAct.MyMessageAct;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 显示切换到某个剧组
  *
  */

public class ShowSwitchCrewAct extends BaseAcitvity {
    /**
     * Switch-crew prompt; the success branch of switchCrew dismisses it, so it must be created
     * before that request runs.
     */
    private HintDialog hd;
    /**
     * Acknowledgement-only dialog used for types 2, 3 and 7.
     */
    private HintDialog hd2;

    @Override
    protected void initView() {
        setContentView(R.layout.show_switch_crew_layout);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fillData() {
        // getExtras() is dereferenced directly, so the launching intent must carry a bundle or
        // this throws.
        String type=getIntent().getExtras().getString("type");
        String crewId=getIntent().getExtras().getString("crewId");
        String crewName=getIntent().getExtras().getString("crewName");
        // Suffix added to the switch prompt; types without an entry leave it empty, so the prompt
        // just names the crew.
        String typeStr="";
        if("1".equals(type)){
            typeStr=",查看通告单发布详情";
        }else if("4".equals(type)){
            typeStr=",查看申请加入剧组详情";
        }else if("8".equals(type)){
            typeStr=",查看意见反馈";
        }else if("9".equals(type)){
            typeStr=",查看剧本";
        }else if("10".equals(type)){
            typeStr=",查看审批详情";
        }

        String voucherCrewId = SharedPreferencesUtils.getString(ShowSwitchCrewAct.this, SharedPreferencesUtils.crewId, "");
        // Seeds the stored crew when none is saved yet. The local voucherCrewId is not re-read, so
        // it stays empty, and for type 1 with crewId "42" the check below still sees "" against
        // "42" and shows the switch prompt.
        if (TextUtils.isEmpty(voucherCrewId)&&!TextUtils.isEmpty(crewId)) {
            SharedPreferencesUtils.saveString(ShowSwitchCrewAct.this, SharedPreferencesUtils.crewId, crewId);
        }

        // These three types only report a join result, so no crew comparison or navigation
        // happens.
        if("2".equals(type)||"3".equals(type)||"7".equals(type)){
            String title="您被加入剧组 "+crewName+"  剧组！";
            if("2".equals(type)){
                title="您申请加入剧组 "+crewName+" 审核通过！";
            }else if("3".equals(type)){
                title="您申请加入剧组 "+crewName+" 审核被拒绝！";
            }
            showChangCrewDialog2(title,type);
        }else {
            // A null crewId also fails this equals test, which sends it to the switch prompt.
            if(!voucherCrewId.equals(crewId)){
                showChangCrewDialog(type,typeStr,crewId,crewName);
            }else {
                initializationPage(type);
            }
        }


    }

    private void showChangCrewDialog(final String type,String typeStr,final String crewId,String crewName) {
        // The two boolean flags passed to HintDialog differ from those in showChangCrewDialog2;
        // their effect lives in HintDialog.
        hd = new HintDialog(ShowSwitchCrewAct.this, "切换剧组", "切换到" + crewName + "剧组" + typeStr + "?", "不切换", "切换", true, false);
        hd.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog dialog) {
                // The prompt is not dismissed here; it stays open until switchCrew succeeds, and
                // on failure only a toast appears.
                switchCrew(type,crewId);
            }

            @Override
            public void onCancel(HintDialog dialog) {
                hd.dismiss();
                finish();
            }
        });
        hd.show();

    }
    private void showChangCrewDialog2(String content,final String type) {
        // The empty title and empty cancel label leave "知道了" as the only visible action; both
        // callbacks dismiss and finish.
        hd2 = new HintDialog(ShowSwitchCrewAct.this, "", content, "", "知道了", false, true);
        hd2.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog dialog) {
                hd2.dismiss();

                finish();
            }

            @Override
            public void onCancel(HintDialog dialog) {
                hd2.dismiss();

                finish();
            }
        });
        hd2.show();

    }

    private void switchCrew(final String type,final String crewId) {
        RequestParams params=new RequestParams(AppRequestUrl.CHANGE_CREW);
        // currentUserId comes from the base activity.
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",crewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable error, boolean isOnCallback) {
                MyToastUtil.showToast(ShowSwitchCrewAct.this,"切换失败，请到剧组列表手动切换");
            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<SwitchCrewBean> bb= MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<SwitchCrewBean>>(){}.getType());
                if(bb.success){
                    // Updates the activity's in-memory crew as well as the preference, so later
                    // reads in this process and after restart agree.
                    currentCrewId=crewId;
                    SharedPreferencesUtils.saveString(ShowSwitchCrewAct.this,SharedPreferencesUtils.crewId,crewId);
                    //保存关注角色
                    ConcernRoleDao.getInstance().add(bb.data.fouceRoleList);
                    //保存剧组类型
                    SharedPreferencesUtils.saveString(ShowSwitchCrewAct.this,SharedPreferencesUtils.crewType,bb.data.crewType);

                    // actionCode 2 tells subscribers of CrewFgEvent that the crew has changed.
                    CrewFgEvent event=new CrewFgEvent();
                    event.actionCode=2;
                    EventBus.getDefault().post(event);
                    hd.dismiss();
                    initializationPage(type);

                }else {
                    MyToastUtil.showToast(ShowSwitchCrewAct.this,"切换失败，请到剧组列表手动切换");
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

    /**
     * 初始化页面
     */
    private void initializationPage(String type) {
        // MainAct with sIndex 1 is always placed first, so pressing back from the target page
        // returns to it rather than leaving the app.
        Intent intent =new Intent(ShowSwitchCrewAct.this,MainAct.class);
        intent.putExtra("sIndex",1);
        if("1".equals(type)){
            Intent  noticeIntent= new Intent(ShowSwitchCrewAct.this,NoticeListAct.class);
            // startActivities stacks the intents in array order, so the last one is shown on top.
            startActivities(new Intent[]{intent,noticeIntent});

        }else
        if("2".equals(type)||"7".equals(type)){
            startActivity(intent);

        }else if("3".equals(type)){
            startActivity(intent);
        }else if("4".equals(type)){
            Intent manageIntent = new Intent(ShowSwitchCrewAct.this,MemberManageMainAct.class);
            startActivities(new Intent[]{intent,manageIntent});
        }else if("8".equals(type)){
            //意见反馈列表
            boolean iskefu = SharedPreferencesUtils.getBoolean(ShowSwitchCrewAct.this, SharedPreferencesUtils.iskefu,false);
            Intent  usersIntent;
            if(iskefu){
                usersIntent = new Intent(ShowSwitchCrewAct.this,TicklingUsersAct.class);
            }else {
                usersIntent = new Intent(ShowSwitchCrewAct.this,TicklingListAct.class);
            }
            startActivities(new Intent[]{intent,usersIntent});
        }else if("9".equals(type)){
            //剧本
            Intent sIntent = new Intent(ShowSwitchCrewAct.this,ScenarioSeeAct.class);
            startActivities(new Intent[]{intent,sIntent});
        }else if("10".equals(type)){
            Intent approval = new Intent(ShowSwitchCrewAct.this,ApprovalMain1Act.class);
            // The "tuisong" extra lets ApprovalMain1Act tell it was opened from this route.
            approval.putExtra("tuisong","tuisong");
            startActivities(new Intent[]{intent,approval});
        }else {
            // Any type not matched above, including a null type, falls through to the messages
            // screen.
            Intent msg = new Intent(ShowSwitchCrewAct.this,MyMessageAct.class);
            startActivities(new Intent[]{intent,msg});
        }
        // This activity only routes, so it closes itself once the target pages are started.
        finish();
    }
}
