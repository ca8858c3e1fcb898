/*
 * Lets the user create or edit an entry stating which crew roles they want and for what date
 * range, and shows their profile and work history beside it. The "action" extra chooses the mode:
 * "up" prefills the role, dates and entry id from the intent, shows the delete button and sends
 * the id with the save. Roles come back from BranchAndDutyOneAct through onActivityResult, and the
 * dates come from a shared date dialog. Saving or deleting posts FindGroupListFgEvent and
 * FiltratePersonnelEvent before finishing. getData runs on every resume, on reload and on
 * WorkExperienceEvent, and each successful response rebuilds the profile and history views.
 */
package com.weltanor.makeplay.community;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.WorkExperienceBean;
import com.weltanor.makeplay.bean.eventbus.FiltratePersonnelEvent;
import com.weltanor.makeplay.bean.eventbus.FindGroupListFgEvent;
import com.weltanor.makeplay.bean.eventbus.WorkExperienceEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyOneAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.userAct.AddWorkExperienceAct;
import com.weltanor.makeplay.userAct.WorkExperienceAct;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.GlideRoundTransform;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Screen built through the base class hooks initView, setListener and fillData. currentUserId and
 * currentCrewId are inherited and are sent with requests or passed on as they are.
 */
public class FindPositionAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private RelativeLayout rl_yixiang;
    private LinearLayout ll_user_info;
    private LinearLayout ll_work_experience;
    private TextView tv_title;
    private TextView tv_s_date;
    private TextView tv_e_date;
    private TextView tv_yixiang;
    private Button bt_delete;
    private Button bt_submit;
    private DateDailog dateDailog;
    /**
     * Tells the shared date dialog which field to fill: 1 for the start date, 2 for the end date.
     * The dialog's listener treats any value other than 1 as the end date.
     */
    private int dateType = 0;
    private LayoutInflater inflater;
    private ImageView iv_user_portrait;
    private TextView tv_user_binfo;
    private TextView tv_user_phone;
    private TextView tv_jianjie;

    private View mView;
    private LinearLayout ll_content;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;
    private TextView tv_reload;

    /**
     * Either the "action" extra read in fillData or the initial empty string. Only "up" enables
     * the delete button and adds searchTeamId to the save request.
     */
    private String action = "";
    private String searchTeamId = "";
    /**
     * roleIds and roleNames are kept in step. Both are set from the intent in "up" mode and both
     * are replaced together in onActivityResult. Submit checks only roleNames.
     */
    private String roleIds = "";
    private String roleNames = "";

    private WorkExperienceBean.userInfoM userInfo;
    /**
     * Replaced as a whole by each successful getData, never merged. Each row's click handler
     * indexes into the current list through the row's tag.
     */
    private List<WorkExperienceBean.workListM> workList = new ArrayList<>();
    /**
     * Created on the first delete tap and reused afterwards, so the listener is attached once.
     */
    private HintDialog hd;

    /**
     * Counts finished getData calls since the last reset. initView and the reload button reset it
     * to 0. A failed request shows the reload page only while it is still 0, so a failed refresh
     * on a later resume keeps the content already shown.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        // The inflated root is kept in mView because setShowPageLaoyout looks up its loading,
        // content and reload views through it.
        mView = LayoutInflater.from(FindPositionAct.this).inflate(R.layout.find_position_layout, null);
        setContentView(mView);
        loadNum = 0;
        // This call also assigns tv_reload. setListener sets a listener on tv_reload, so it
        // depends on this having run first.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title  = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("寻求职位");
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        rl_yixiang = (RelativeLayout) findViewById(R.id.rl_yixiang);
        tv_yixiang = (TextView) findViewById(R.id.tv_yixiang);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        ll_work_experience = (LinearLayout) findViewById(R.id.ll_work_experience);
        tv_s_date = (TextView) findViewById(R.id.tv_s_date);
        tv_e_date = (TextView) findViewById(R.id.tv_e_date);
        inflater = LayoutInflater.from(FindPositionAct.this);
        iv_user_portrait = (ImageView) findViewById(R.id.iv_user_portrait);
        tv_user_binfo = (TextView) findViewById(R.id.tv_user_binfo);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_yixiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crew id and the current selection are passed along so the picker can open
                // with the roles already chosen. Request code 1 is the only case onActivityResult
                // handles.
                Intent intent = new Intent(FindPositionAct.this,BranchAndDutyOneAct.class);
                intent.putExtra("crewIdStr",currentCrewId);
                intent.putExtra("roleIds",roleIds);
                intent.putExtra("roleNames",roleNames);
                startActivityForResult(intent,1);
            }
        });
        //点击个人信息跳转工作经历
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPositionAct.this, WorkExperienceAct.class);
                startActivity(intent);
            }
        });

        tv_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateType must be set before pickDate, because the dialog is shared and reads it
                // only when the user confirms or clears.
                dateType = 1;
                String date = tv_s_date.getText().toString();
                pickDate(date);
            }
        });

        tv_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = 2;
                String date = tv_e_date.getText().toString();
                pickDate(date);
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: roles, then start date, then end date. Only the first
                // empty field gets a toast, and nothing is sent until all three are filled.
                if (TextUtils.isEmpty(roleNames)) {
                    MyToastUtil.showToast(FindPositionAct.this,"请选择个人意向");
                    return;
                } else if (TextUtils.isEmpty(tv_s_date.getText().toString())) {
                    MyToastUtil.showToast(FindPositionAct.this,"请选择开始日期");
                    return;
                } else if (TextUtils.isEmpty(tv_e_date.getText().toString())) {
                    MyToastUtil.showToast(FindPositionAct.this,"请选择结束日期");
                    return;
                }
                // The button stays unclickable while the request runs, so repeated taps cannot
                // send duplicate saves. onFinished turns it back on whether the request succeeded
                // or failed.
                bt_submit.setClickable(false);
                RequestParams params = new RequestParams(AppRequestUrl.save_find_position);
                params.addBodyParameter("createUser",currentUserId);
                params.addBodyParameter("likePositionId",roleIds);
                // searchTeamId is only set from the extras in "up" mode. Outside that mode the
                // request goes without it.
                if ("up".equals(action)) {
                    params.addBodyParameter("searchTeamId",searchTeamId);
                }
                params.addBodyParameter("likePositionName",roleNames);
                params.addBodyParameter("currentStartDate",tv_s_date.getText().toString());
                params.addBodyParameter("currentEndDate",tv_e_date.getText().toString());
                HttpHelper.requestByPost(params, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        // Parsed as BaseBean<Object> because only success and message are read. A
                        // null bean shows no toast and leaves the screen open.
                        BaseBean<Object> bean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>(){}.getType());
                        if (bean != null && bean.success) {
                            MyToastUtil.showToast(FindPositionAct.this,"保存成功");
                            //刷新求组页面
                            FindGroupListFgEvent event = new FindGroupListFgEvent();
                            EventBus.getDefault().post(event);
                            //刷新求人页面
                            FiltratePersonnelEvent event1 = new FiltratePersonnelEvent();
                            EventBus.getDefault().post(event1);
                            FindPositionAct.this.finish();
                        } else if (bean != null) {
                            MyToastUtil.showToast(FindPositionAct.this,bean.message);
                        }
                    }

                    @Override
                    public void myonError(Throwable throwable, boolean b) {
                        MyToastUtil.showToast(FindPositionAct.this, "保存失败");
                    }

                    @Override
                    public void onFinished() {
                        bt_submit.setClickable(true);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }
                });
            }
        });
        //删除数据
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are built on the first tap only; later taps just
                // show it again. Confirming dismisses the dialog before the delete request is
                // sent.
                if (hd == null) {
                    hd = new HintDialog(FindPositionAct.this,"你确定要删除寻组信息吗？");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd.dismiss();
                            deleteFindTeamInfo();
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
        });

        /**
         * 重新加载数据
         */
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset so that a failure of this retry can bring the reload page
                // back.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // getExtras() is dereferenced directly, so the activity must be started with extras. When
        // action is not "up" the fields keep their empty defaults and the delete button keeps its
        // layout visibility.
        action = getIntent().getExtras().getString("action");
        if ("up".equals(action)) {
            bt_delete.setVisibility(View.VISIBLE);
            searchTeamId = getIntent().getExtras().getString("searchTeamId");
            roleIds = getIntent().getExtras().getString("dutyIds");
            roleNames = getIntent().getExtras().getString("duty");
            // Dates are read from the extras "currentStarDate" and "currentEndDate" and put
            // straight into the text views, which the date picker and submit then read.
            String currentStarDate = getIntent().getExtras().getString("currentStarDate");
            String currentEndDate = getIntent().getExtras().getString("currentEndDate");
            tv_yixiang.setText(roleNames);
            tv_s_date.setText(""+currentStarDate);
            tv_e_date.setText(""+currentEndDate);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including return from WorkExperienceAct or AddWorkExperienceAct.
        // Each successful response therefore rebuilds the profile and history.
        getData();
    }

    private void getData() {
            //获取工作经历信息
            RequestParams params = new RequestParams(AppRequestUrl.get_workexper_userinfo);
            params.addBodyParameter("userId", currentUserId);
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                        // The content page is shown as soon as any response arrives, before it is
                        // checked for success. A response with success false keeps the content and
                        // shows the server message as a toast.
                        setShowPageLaoyout(1);
                        BaseBean<WorkExperienceBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<WorkExperienceBean>>() {
                        }.getType());
                        if (bean.success) {
                            // A null userInfo keeps the previous one, so bindWorkExperience still
                            // draws the last known profile.
                            if (bean.data.userInfo != null) {
                                userInfo = bean.data.userInfo;
                            }
                            // A null list keeps the previous entries. An empty one replaces them,
                            // so the rows of deleted entries go.
                            if (bean.data.workList != null) {
                                workList = bean.data.workList;
                            }
                            bindWorkExperience();
                        } else {
                            MyToastUtil.showToast(FindPositionAct.this, bean.message);
                        }
                }

                @Override
                public void myonError(Throwable throwable, boolean b) {
                    // Example: initView sets loadNum to 0, and the first request from onResume
                    // fails with an HttpException. The reload page is shown, then onFinished
                    // raises loadNum to 1. If a refresh on a later resume fails, nothing changes
                    // on screen.
                    if (loadNum == 0) {
                        if (throwable instanceof HttpException || !b) {
                            setShowPageLaoyout(2);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished runs after both success and error. Every finished request
                    // therefore moves the counter past 0 until reload resets it.
                    loadNum ++;
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }
            });
    }

    /**
     * 更新工作经历
     */
    public void onEventMainThread(WorkExperienceEvent event) {
        // Called on the main thread for WorkExperienceEvent, following the EventBus naming
        // convention for that method, when the activity is registered with EventBus. It refetches
        // instead of using the event's contents.
        getData();
    }

    /**
     * 绑定工作经历
     */
    private void bindWorkExperience() {
        // 用户基本信息
        if (userInfo != null) {
            // 用户头像
            String imgUrl = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.imgUrl, "");
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this).load(imgUrl)
                        .placeholder(R.mipmap.icon_myinfo_protrait)
                        // 设置错误显示图片
                        .error(R.mipmap.icon_myinfo_protrait)
                        .centerCrop()
                        .transform(new GlideRoundTransform(this))
                        .crossFade().into(iv_user_portrait);
            }
            String xingBie = "";
            // Only the string "0" maps to 女. Every other value, including null, maps to 男.
            if ("0".equals(userInfo.sex)) {
                xingBie = "女";
            } else {
                xingBie = "男";
            }
            // Name, sex and age are joined with two and then three spaces into one line.
            tv_user_binfo.setText(userInfo.realName + "  " + xingBie + "   " + userInfo.age);
            tv_user_phone.setText("电话：" + userInfo.phone);
            tv_jianjie.setText("" + userInfo.profile);
        }

        // 用户工作经历
        // getData runs again on every onResume and every WorkExperienceEvent, so the old rows
        // are cleared before rebuilding to avoid duplicates and rows of deleted entries.
        ll_work_experience.removeAllViews();
        // With a null or empty list, the rows were already cleared above, so the section stays
        // empty.
        if (workList != null && workList.size() > 0) {
            for (int i = 0; i < workList.size(); i++) {
                // The loop variables tv_s_date and tv_e_date shadow the activity's date fields.
                // Inside this loop they refer to the row's own views.
                final View convertView = inflater.inflate(R.layout.work_experience_item, null);
                TextView tv_crew_name = (TextView)convertView.findViewById(R.id.tv_crew_name);
                TextView tv_duty = (TextView)convertView.findViewById(R.id.tv_duty);
                TextView tv_e_date = (TextView)convertView.findViewById(R.id.tv_end_date);
                TextView tv_s_date = (TextView)convertView.findViewById(R.id.tv_s_date);
                TextView tv_zhize = (TextView)convertView.findViewById(R.id.tv_zhize);
                ImageView iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
                tv_crew_name.setText(""+workList.get(i).crewName);
                tv_duty.setText(""+workList.get(i).positionName);
                tv_e_date.setText(""+workList.get(i).leaveCrewDate);
                tv_s_date.setText(""+workList.get(i).joinCrewDate);
                if (!TextUtils.isEmpty(workList.get(i).workrequirement)) {
                    tv_zhize.setText(""+workList.get(i).workrequirement);
                }
                // Any non-empty allowUpdate marks the entry as locked. The arrow is hidden here
                // and the click handler refuses the edit with a toast.
                if (!TextUtils.isEmpty(workList.get(i).allowUpdate)) {
                    iv_next.setVisibility(View.GONE);
                }
                // The row stores its position as its tag. The click handler parses the position
                // back and reads the entry from workList when tapped. Example: the third row
                // carries tag 2 and opens workList.get(2).
                convertView.setTag(i);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(convertView.getTag().toString());
                        if (!TextUtils.isEmpty(workList.get(index).allowUpdate)) {
                            MyToastUtil.showToast(FindPositionAct.this,"该剧组工作经历不可修改");
                            return;
                        }
                        Intent intent = new Intent(FindPositionAct.this,AddWorkExperienceAct.class);
                        intent.putExtra("action","up");
                        intent.putExtra("experienceId",workList.get(index).experienceId);
                        intent.putExtra("crewName",workList.get(index).crewName);
                        intent.putExtra("dutyIds",workList.get(index).positionId);
                        intent.putExtra("duty",workList.get(index).positionName);
                        intent.putExtra("sTime",workList.get(index).joinCrewDate);
                        intent.putExtra("eTime",workList.get(index).leaveCrewDate);
                        // A null workrequirement is sent as "" so the editor always gets a string
                        // for "zz". The other fields are passed as they are.
                        intent.putExtra("zz",workList.get(index).workrequirement==null?"":""+workList.get(index).workrequirement);
                        intent.putExtra("allowUpdate",workList.get(index).allowUpdate);
                        startActivity(intent);
                    }
                });
                ll_work_experience.addView(convertView);
            }
        }

    }

    /**
     * 选择日期
     */
    private void pickDate(String time) {
        // The dialog is built once and reused. The time argument seeds it only when it is first
        // created, and later calls just show it again.
        if (dateDailog == null) {
            Calendar.getInstance();
            dateDailog = new DateDailog(this,time,true,true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        tv_s_date.setText(date);
                    }else {
                        tv_e_date.setText(date);
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    // Clearing empties the chosen field. Submit then stops at that field's "please
                    // select" toast.
                    if (dateType == 1) {
                        tv_s_date.setText("");
                    }else {
                        tv_e_date.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data return early and leave the current roles
        // unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Only result code 100 from request 1 updates the roles. Other codes are ignored.
                if(resultCode == 100){
                    roleIds = data.getStringExtra("roleIds");
                    roleNames = data.getStringExtra("roleNames");
                    if (!TextUtils.isEmpty(roleNames)) {
                        // Names come back comma-separated and are shown one per line. Example:
                        // "A,B" is displayed as "A" above "B". roleNames itself keeps the commas
                        // and is sent that way on submit.
                        String yixiang = roleNames.replace(",","\n");
                        tv_yixiang.setText(yixiang);
                    }else {
                        // A null or empty result clears the label and roleNames. Submit then stops
                        // at the role check.
                        tv_yixiang.setText("");
                    }
                }
                break;
        }
    }

    /**
     * 删除求组信息
     */
    private void deleteFindTeamInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteFindTeamInfo);
        params.addBodyParameter("createUser", currentUserId);
        // The entry to delete is named by searchTeamId. Only "up" mode sets it, and only that mode
        // shows this button.
        params.addBodyParameter("searchTeamId", searchTeamId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>(){}.getType());
                // Only a successful response is acted on. On failure, error or cancel the screen
                // stays open with no message.
                if (bean != null && bean.success) {
                    //刷新求组页面
                    FindGroupListFgEvent event = new FindGroupListFgEvent();
                    EventBus.getDefault().post(event);
                    //刷新求人页面
                    FiltratePersonnelEvent event1 = new FiltratePersonnelEvent();
                    EventBus.getDefault().post(event1);
                    MyToastUtil.showToast(FindPositionAct.this, "删除成功");
                    FindPositionAct.this.finish();
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    // 0: 加载中, 1: 显示内容, 2: 显示重新加载
    private void setShowPageLaoyout(int action) {
        // The four page views are looked up once, on the first call, through mView. This is why
        // the method must not run before initView inflates mView.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (action == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (action == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }else  if (action == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
