/*
 * Lets a user create a new work plan entry or edit an existing one, then posts the form to the
 * server. The launching intent picks the mode. The newIntent overload taking a
 * LaterStageJobDetailsAct passes the current values plus workinfonid and leaves workplanbiaoshi
 * unset, which means edit. The overload taking a LaterStageAct passes workaddinfoid and
 * workplanbiaoshi, which means add. initView binds the views and calls initData, which reads the
 * extras and prefills the form in edit mode; the save button and the two date fields then drive
 * the requests and a shared date dialog.
 */
package com.weltanor.makeplay.laterstage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功能:计划信息添加和修改
 */

public class WorkplanAddAct extends BaseAcitvity {


    private ScrollView actualcompletion_scrollview;

    private RelativeLayout rlBack;

    private ImageView rlBackImg;

    private TextView tvTitle;

    private TextView tvAction;
    private EditText workplanaddJoncontent;//内容

    private View jobdetailsView1;//遮挡

    private EditText workplanaddLiable;//责任人
    private EditText workplanaddPhone;//联系电话
    private EditText workplanaddDay;//天数
    private EditText workplanaddWork;//工作量
    private EditText workplanaddJobdescription;//描述
    private Button workplanaddpreservation;//保存

    private TextView workplanaddstartplancycle;//开始计划周期
    private TextView workplanaddstopplancycle;//结束计划周期

    private String name;
    private String leader;
    private String phone;
    private String startTime;
    private String endTime;
    private String days;
    private String workload;
    private String description;
    /**
     * Id of the plan being edited; it is sent as infoId by WorkPlan_Modify and stays null in add
     * mode.
     */
    private String workinfonid;


    /**
     * Mode flag: null means edit an existing plan, any non-null value means add a new one.
     * initData and the save listener both branch on this same test.
     */
    private String workplanbiaoshi;
    /**
     * Sent as pid when a new plan is first saved; only the add-mode newIntent overload fills it.
     */
    private String workaddinfoid;

    /**
     * Crew id read from shared preferences in initView and sent with every save request; it
     * defaults to an empty string when nothing is stored.
     */
    private String currentCrewId;
    private String laterStageJobDetailsAdd;
    private RelativeLayout jobdetails_relativeLayout4;

    private LinearLayout layout_content_top3;//主布局

    private LinearLayout ll_reload;//加载失败布局

    private LinearLayout ll_loading;//加载中布局

    private TextView tvReload;//加载失败点击重新加载

    /**
     * Records which date field opened the shared dialog, so its listener knows where to write the
     * picked or cleared date.
     */
    private int dateType = 0;// 1: 开始计划周期 2：结束计划周期

    /**
     * Passed unchanged to LaterStageJobDetailsAct after a successful first save.
     */
    private String workplanaddcomplete="0";

    /**
     * Created lazily on the first pickDate call and reused afterwards.
     */
    private DateDailog dateDailog;

    private int loadNum = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_workplanadd);

        // Must be read before any save request is built, because both request methods send it as
        // crewId.
        currentCrewId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId, "");

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);

        rlBackImg = (ImageView) findViewById(R.id.rl_back_img);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvAction = (TextView) findViewById(R.id.tv_action);

        workplanaddJoncontent = (EditText) findViewById(R.id.workplanadd_joncontent);//内容

        jobdetailsView1 = findViewById(R.id.jobdetails_view1);

        workplanaddLiable = (EditText) findViewById(R.id.workplanadd_liable);//责任人
        workplanaddPhone = (EditText) findViewById(R.id.workplanadd_phone);//联系电话
        workplanaddDay = (EditText) findViewById(R.id.workplanadd_day);//天数
        workplanaddWork = (EditText) findViewById(R.id.workplanadd_work);//工作量
        workplanaddJobdescription = (EditText) findViewById(R.id.workplanadd_jobdescription);//描述
        workplanaddpreservation = (Button) findViewById(R.id.workplanadd_preservation);//保存


        workplanaddstartplancycle = (TextView) findViewById(R.id.workplanadd_startplancycle);//开始计划周期
        workplanaddstopplancycle = (TextView) findViewById(R.id.workplanadd_stopplancycle);//结束计划周期
        jobdetails_relativeLayout4 = (RelativeLayout) findViewById(R.id.jobdetails_relativeLayout4);

        layout_content_top3 = (LinearLayout) findViewById(R.id.layout_content_top3);
        ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tvReload = (TextView) findViewById(R.id.tv_reload);

        tvTitle.setText("工作计划");



        // A stored readonly flag hides this layout; the save button and other inputs are left as
        // they are.
        if (SharedPreferencesUtils.getBoolean(this, "readonly", false)) {
            jobdetails_relativeLayout4.setVisibility(View.GONE);
        }


        // Runs last, after every view is bound, because WorkPlan_Input writes into those views.
        initData();
    }

    private void initData() {
        name = getIntent().getStringExtra("name");
        leader = getIntent().getStringExtra("leader");
        phone = getIntent().getStringExtra("phone");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        days = getIntent().getStringExtra("days");
        workload = getIntent().getStringExtra("workload");
        description = getIntent().getStringExtra("description");
        workinfonid = getIntent().getStringExtra("workinfonid");
        workplanbiaoshi = getIntent().getStringExtra("workplanbiaoshi");
        workaddinfoid = getIntent().getStringExtra("workaddinfoid");

        // Only the edit-mode launch leaves this extra unset, so only then is the form prefilled.
        if (workplanbiaoshi == null) {
            Log.e("数据", "修改");
            WorkPlan_Input();
        } else {
            Log.e("数据", "添加");
        }

    }


    /**
     * 回填待修改的计划信息
     */
    private void WorkPlan_Input() {

        workplanaddJoncontent.setText(name);
        // Moves the cursor to the end of the prefilled content instead of leaving it at the start.
        workplanaddJoncontent.setSelection(workplanaddJoncontent.length());
        workplanaddLiable.setText(leader);
        workplanaddPhone.setText(phone);
        workplanaddstartplancycle.setText(startTime);
        workplanaddstopplancycle.setText(endTime);
        workplanaddDay.setText(days);
        workplanaddWork.setText(workload);
        workplanaddJobdescription.setText(description);

    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void setListener() {

        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only resets the counter; no request is started from here.
                loadNum = 0;
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        workplanaddstartplancycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType = 1;
                // Passes the field's current text so the dialog can open on it, though only the
                // first call seeds a new dialog.
                String date = workplanaddstartplancycle.getText().toString();
                pickDate(date);
            }
        });
        workplanaddstopplancycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType = 2;
                String date = workplanaddstopplancycle.getText().toString();
                pickDate(date);
            }
        });

        workplanaddpreservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jcontent = workplanaddJoncontent.getText().toString().trim();//内容
                String liable = workplanaddLiable.getText().toString().trim();//责任人
                String phone = workplanaddPhone.getText().toString().trim();//联系电话
                String startTime = workplanaddstartplancycle.getText().toString().trim();//开始周期
                String endTime = workplanaddstopplancycle.getText().toString().trim();//结束周期
                String workload = workplanaddWork.getText().toString().trim();//工作量
                String jdescription = workplanaddJobdescription.getText().toString().trim();//描述
                String days = workplanaddDay.getText().toString().trim();//天数

                // Same mode test as initData: edit mode updates the existing plan, add mode
                // creates one. Only the content field is required, and it is checked after
                // trimming, so input of only spaces is rejected too.
                if (workplanbiaoshi == null) {
                    if (!jcontent.equals("")) { // 修改数据
                        WorkPlan_Modify(jcontent,liable,phone,startTime,endTime,days,workload,jdescription);
                    } else {
                        MyToastUtil.showToast(WorkplanAddAct.this, "内容不能为空");
                    }
                } else {

                    if (!jcontent.equals("")) {  // 第一次保存
                        WorkPlan_First_Save(jcontent, liable, phone, startTime, endTime, days, workload, jdescription);
                    } else {
                        MyToastUtil.showToast(WorkplanAddAct.this, "内容不能为空");
                    }
                }

            }
        });

    }

    /**
     * Updates an existing plan. It posts to the same URL as the first save, but sends infoId of
     * the edited plan where the first save sends pid. It closes the screen when the server reports
     * success and otherwise shows the server's message. Unlike the first save, the button stays
     * enabled while this request runs.
     */
    private void WorkPlan_Modify (String jcontent,String liable,String phone, String startTime,String endTime, String days,  String workload,         String jdescription) {
          // 修改数据
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_WORK_PLAN_ADD);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("infoId", workinfonid);
        params.addParameter("name", jcontent);
        params.addParameter("leader", liable);
        params.addParameter("phone", phone);
        // Turns the dash separators shown in the field into slashes, so yyyy-MM-dd becomes
        // yyyy/MM/dd; an empty field is sent as an empty string.
        params.addParameter("startTime", startTime.replaceAll("-","/"));
        params.addParameter("endTime", endTime.replaceAll("-","/"));
        params.addParameter("days", days);
        params.addParameter("workload", workload);
        params.addParameter("description", jdescription);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<WorkPlanAddDateBean>() {}.getType();
                WorkPlanAddDateBean workPlanInsertDateBean = MyGson.getInstance().fromJson(result, type);
                if(workPlanInsertDateBean.isSuccess()){
                    finish();
                }else{
                    // The empty-string prefix makes a null message print as the text null instead
                    // of throwing.
                    Toast.makeText(WorkplanAddAct.this,""+workPlanInsertDateBean.getMessage(),Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Any transport or parse failure reported by the callback lands here with a fixed
                // network message, and the screen stays open.
                MyToastUtil.showToast(WorkplanAddAct.this, "保存失败，请检查网络后重试");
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
     * Creates a new plan under the parent id workaddinfoid, sending the same fields as
     * WorkPlan_Modify. On success it opens the job details screen for the infoId returned by the
     * server and then closes itself.
     */
    private void WorkPlan_First_Save(String jcontent,String liable,String phone, String startTime,String endTime, String days,  String workload,         String jdescription) {

        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_WORK_PLAN_ADD);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("pid", workaddinfoid);
        params.addParameter("name", jcontent);
        params.addParameter("leader", liable);
        params.addParameter("phone", phone);
        params.addParameter("startTime", startTime.replaceAll("-","/"));
        params.addParameter("endTime", endTime.replaceAll("-","/"));
        params.addParameter("days", days);
        params.addParameter("workload", workload);
        params.addParameter("description", jdescription);
        // Disabled before posting so repeated taps cannot create duplicate plans; onFinished
        // re-enables it whether the request succeeded, failed or was cancelled.
        workplanaddpreservation.setEnabled(false);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<WorkPlanAddDateBean>() {}.getType();
                WorkPlanAddDateBean workPlanInsertDateBean = MyGson.getInstance().fromJson(result, type);
                if(workPlanInsertDateBean.isSuccess()){
                    WorkPlanAddDateBean.DataBean data = workPlanInsertDateBean.getData();
                    // Uses the new plan's id from the response data, so that data must be present
                    // on success.
                    startActivity(LaterStageJobDetailsAct.newIntent(WorkplanAddAct.this,workplanaddcomplete,data.getInfoId()));
                    finish();
                }else{
                    Toast.makeText(WorkplanAddAct.this,""+workPlanInsertDateBean.getMessage(),Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(WorkplanAddAct.this, "保存失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                workplanaddpreservation.setEnabled(true);
            }
        });

    }


    /**
     * 选择日期窗口
     *
     * @param date
     */
    private void pickDate(String date) {
        // The dialog and its listener are built once; later calls only show it again. The listener
        // reads dateType when it fires, so one instance serves both fields.
        if (dateDailog == null) {
            dateDailog = new DateDailog(this, date, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String getDate) {
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        workplanaddstartplancycle.setText(getDate);
                    } else {
                        workplanaddstopplancycle.setText(getDate);
                    }

                    String startDate = workplanaddstartplancycle.getText().toString();
                    String endDate = workplanaddstopplancycle.getText().toString();

                    // String comparison goes character by character, so it orders dates by time
                    // only when both strings share one fixed-width zero-padded layout, such as the
                    // yyyy-MM-dd pattern parsed below.
                    int compare = startDate.compareTo(endDate);

                    // When both dates are set and the start is later than the end, the field just
                    // picked is cleared and the other one is kept. Equal dates pass.
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && compare > 0) {
                        MyToastUtil.showToast(WorkplanAddAct.this, "开始时间需小于等于结束时间");
                        if (dateType == 1) {
                            workplanaddstartplancycle.setText("");
                        } else if (dateType == 2) {
                            workplanaddstopplancycle.setText("");
                        }
                    } else if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date start = df.parse(startDate);
                            Date end = df.parse(endDate);
                            long startL = start.getTime();
                            long endL = end.getTime();
                            // Divides the millisecond gap by 86,400,000 ms per day: equal dates
                            // give 0, and dates one day apart give 1.
                            long day = (endL - startL) / (24 * 60 * 60 * 1000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onClear() {
                    // Clearing empties only the field that opened the dialog.
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        workplanaddstartplancycle.setText("");
                    } else if (dateType == 2) {
                        workplanaddstopplancycle.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }


    /**
     * Builds the edit-mode intent: it carries the plan's current values for prefilling and its id,
     * but no workplanbiaoshi, so the screen treats the launch as an edit.
     */
    public static Intent newIntent(LaterStageJobDetailsAct LSJDA, String name, String leader, String phone, String startTime, String endTime, String days, String workload, String description, String workinfonid) {

           Intent intent = new Intent(LSJDA, WorkplanAddAct.class);
        intent.putExtra("name", name);
        intent.putExtra("leader", leader);
        intent.putExtra("phone", phone);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("days", days);
        intent.putExtra("workload", workload);
        intent.putExtra("description", description);
        intent.putExtra("workinfonid", workinfonid);
        return intent;
    }

    /**
     * Builds the add-mode intent: workplanbiaoshi marks the launch as an add, and workaddinfoid
     * becomes the pid of the new plan.
     */
    public static Intent newIntent(LaterStageAct jobdetails, String workaddinfoid, String workplanbiaoshi) {

        Intent intent = new Intent(jobdetails, WorkplanAddAct.class);
        intent.putExtra("workaddinfoid", workaddinfoid);
        intent.putExtra("workplanbiaoshi", workplanbiaoshi);
        return intent;
    }


    /**
     * 切换加载中、内容、加载失败布局的显示
     */
    private void setShowPageLaoyout(int status) {

        // Status 0 shows only the loading view, 1 hides all three layouts, and 2 shows only the
        // reload view; any other value changes nothing.
        if (status == 0) {
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
        } else if (status == 2) {
            ll_loading.setVisibility(View.GONE);
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }


}
