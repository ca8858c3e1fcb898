/*
 * Shows one later-stage work plan item fetched from the server and lets the user change its
 * progress, delete it, or open the add-plan and completion screens. initView binds the views and
 * applies the read-only preference, then initData picks the item id from the launching intent and
 * starts getData. getData's response fills the texts, the progress controls and the list of
 * completion items. The seek bar and the number field are coupled: releasing the bar writes into
 * the field, and every change to the field posts the rate through SlideProgressBar.
 * setShowPageLaoyout switches between the loading, content and reload views, and loadNum limits
 * the reload view to the first request after creation or after a reload tap.
 */
package com.weltanor.makeplay.laterstage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LaterStageJobDetailsAct extends BaseAcitvity {

    private ImageView rlBackImg;
    private RelativeLayout rlBack;
    private TextView tvTitle;

    private RelativeLayout jobdetailsRelativeLayout1;
    private TextView jobdetailsPresets;
    private RelativeLayout jobdetailsRelativeLayout3;
    private TextView jobdetailsPersonincharge;
    private TextView jobdetailsPhonenumber;
    private TextView jobdetailsPlanningcycleStart;
    private TextView jobdetailsPlanningcycleStop;
    private TextView jobdetailsWorkload;
    private TextView jobdetailsJobdescription;
    private View jobdetailsView1;
    private TextView jobdetailsPozhehao;
    private TextView jobdetailsGongzuomiaoshu;
    private TextView jobdetailsJihuazhouqi;
    private SeekBar jobdetailsSeekbar;
    private EditText jobdetailsManualsetting;
    private ImageView jobdetailsAddjihua;
    private LinearLayout jobdetailsLinearlayout1;
    private LinearLayout jobdetailsLinearlayout2;
    private RelativeLayout recytivelayout1;
    private RecyclerView jobdetailsRecyclerview;
    private String laterStageAdd;
    /**
     * Crew id read from preferences and sent with every request; it is an empty string when
     * nothing is stored.
     */
    private String currentCrewId;
    private String infoid;
    /**
     * Only tested for null: when the intent carried it, addcompleteinfoId rather than infoid is
     * the item loaded at start, on reload and in onRestart.
     */
    private String workplanaddcomplete;
    private String addcompleteinfoId;
    private String addinfoid;
    /**
     * Last successfully loaded item. It stays null until the first details response succeeds, yet
     * the delete, add and progress handlers all read its fields.
     */
    private LaterStageProjectDetailsDateBean.DataBean data;
    private String workplanaddActinfoId;
    private RelativeLayout jobdetailsRelativeLayout4;
    private RelativeLayout jobdetails_relativeLayout4;
    private RelativeLayout jobdetailsRecyclerview3;
    private TextView jobdetailsShijiwancheng;
    private TextView jobdetailsPlanningcyclePozhehao;
    private ImageView jobdetailsaddqingkuang;
    private String LaterStageJobDetailsAdd = "0";
    private Button jobdetailsDelete;
    /**
     * Passed unchanged as the first argument to ActualCompletionAct when adding a completion
     * record.
     */
    private String addactualcompletion = "0";
    private TextView tvAction;
    private TextView tvReload;
    private ScrollView laterstage_scrollView;
    private LinearLayout layout_content_top3;
    private LinearLayout ll_reload;
    private LinearLayout ll_loading;
    /**
     * Counts finished details requests, since onFinished increments it. Only while it is 0 may a
     * failure switch to the reload view; the reload button resets it, onRestart does not.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_later_stage_jobdetails);

        // Defaults to false when the preference was never written, leaving every control editable.
        boolean readonly = SharedPreferencesUtils.getBoolean(this, "readonly", false);
        currentCrewId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId, "");

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBackImg = (ImageView) findViewById(R.id.rl_back_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);
        jobdetailsRelativeLayout1 = (RelativeLayout) findViewById(R.id.jobdetails_relativeLayout1);
        jobdetailsRelativeLayout3 = (RelativeLayout) findViewById(R.id.jobdetails_relativeLayout3);
        jobdetailsAddjihua = (ImageView) findViewById(R.id.jobdetails_addjihua);
        jobdetailsaddqingkuang = (ImageView) findViewById(R.id.jobdetails_add_qingkuang);
        jobdetailsPresets = (TextView) findViewById(R.id.jobdetails_presets);
        jobdetailsPersonincharge = (TextView) findViewById(R.id.jobdetails_personincharge);
        jobdetailsPhonenumber = (TextView) findViewById(R.id.jobdetails_phonenumber);
        jobdetailsPlanningcycleStart = (TextView) findViewById(R.id.jobdetails_planningcycle_start);
        jobdetailsPlanningcycleStop = (TextView) findViewById(R.id.jobdetails_planningcycle_stop);
        jobdetailsWorkload = (TextView) findViewById(R.id.jobdetails_workload);
        jobdetailsJobdescription = (TextView) findViewById(R.id.jobdetails_jobdescription);
        jobdetailsSeekbar = (SeekBar) findViewById(R.id.jobdetails_seekbar);
        jobdetailsManualsetting = (EditText) findViewById(R.id.jobdetails_manualsetting);
        jobdetailsRecyclerview = (RecyclerView) findViewById(R.id.jobdetails_recyclerview);
        jobdetailsDelete = (Button) findViewById(R.id.jobdetails_delete);

        laterstage_scrollView = (ScrollView) findViewById(R.id.laterstage_scrollView);

        tvReload = (TextView) findViewById(R.id.tv_reload);
        layout_content_top3 = (LinearLayout) findViewById(R.id.layout_content_top3);
        ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        jobdetails_relativeLayout4 = (RelativeLayout) findViewById(R.id.jobdetails_relativeLayout4);

        tvTitle.setText("详情");
        // The loading view stays up until getData's response picks the content or reload view.
        setShowPageLaoyout(0);
        if (readonly){
            // 按钮不可操作：“添加竣工情况”、“删除”
            jobdetailsaddqingkuang.setVisibility(View.GONE); // 添加竣工情况
            jobdetailsDelete.setVisibility(View.GONE);  // 删除

            // 进度条不可操作：输入框、滑动条
            jobdetailsManualsetting.setFocusableInTouchMode(false); // 输入框
            jobdetailsSeekbar.setClickable(false); // 滑动条
            jobdetailsSeekbar.setEnabled(false);
            jobdetailsSeekbar.setSelected(false);
            jobdetailsSeekbar.setFocusable(false);
        }
        initData();
    }


    private void initData() {
        infoid = getIntent().getStringExtra("infoid");
        workplanaddcomplete = getIntent().getStringExtra("workplanaddcomplete");
        addcompleteinfoId = getIntent().getStringExtra("addcompleteinfoId");

        // The second newIntent overload sets workplanaddcomplete, so a launch from WorkplanAddAct
        // loads addcompleteinfoId and a launch from LaterStageAct loads infoid.
        if (workplanaddcomplete == null) {
            getData(infoid);
        } else {
            getData(addcompleteinfoId);
        }

        // The listeners are attached right after the request is sent. getData's response arrives
        // later, and its setText on the field passes through this watcher.
        SeekBarMonitor(); //进度条滑动监听
        SeekBarManualSetting();
    }

    private void SeekBarManualSetting() {
        jobdetailsManualsetting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the caret at the end after the programmatic edits below replace the text.
                jobdetailsManualsetting.requestFocus();
                jobdetailsManualsetting.setSelection(jobdetailsManualsetting.getText().length());

                // An emptied field becomes "0". That setText runs this method again with "0",
                // which sets the bar to 0 and posts rate 0.
                if (String.valueOf(editable).equals("")) {
                    jobdetailsSeekbar.setProgress(0);
                    jobdetailsManualsetting.setText("0");
                } else {
                    String toString = editable.toString();
                    // Drops one leading zero, so "07" becomes "7". Replacing text inside the
                    // Editable calls this watcher again before the parse below runs.
                    if (editable.toString().length() > 1 && toString.startsWith("0")) {

                        editable.replace(0, 1, "");
                    }
                    int ProgressBar = Integer.parseInt(String.valueOf(editable));
                    // Values 0 to 100 move the bar and post that rate. Anything else, e.g. 150, is
                    // replaced by 50, and setting "50" re-enters the watcher, which posts 50 as
                    // well.
                    if (ProgressBar <= 100 && ProgressBar >= 0) {
                        jobdetailsSeekbar.setProgress(ProgressBar);
                        // Uses the loaded item's infoId, so it needs getData to have succeeded
                        // first.
                        SlideProgressBar(data.getInfoId(), ProgressBar);
                    } else {
                        jobdetailsSeekbar.setProgress(50);
                        jobdetailsManualsetting.setText("50");
                        SlideProgressBar(data.getInfoId(), 50);
                    }
                }
            }
        });
    }

    private void SeekBarMonitor() {
        jobdetailsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release of a drag is handled. Writing the final progress into the field
                // lets the text watcher post it, so one request is sent per drag rather than one
                // per step.
                jobdetailsManualsetting.setText(seekBar.getProgress() + "");
            }
        });
    }

    /**
     * SlideProgressBar 滑动进度条，修改计划的进度
     *
     * @param infoID 计划ID
     * @param rate   进度
     */
    public void SlideProgressBar(String infoID, int rate) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_MODIFY_PROGRESSBAR);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("infoId", infoID);
        params.addParameter("rate", rate);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {


                // The parsed result is not read, so the screen gives no feedback on a normal
                // response.
                WorkPlanAddDateBean workPlanAddDateBean = (WorkPlanAddDateBean) MyGson.getInstance().fromJson(json, new TypeToken<WorkPlanAddDateBean>() {
                }.getType());

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only failures reported to myonError produce this toast.
                Toast.makeText(LaterStageJobDetailsAct.this, "进度修改失败", Toast.LENGTH_SHORT).show();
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

    }

    @Override
    protected void setListener() {
        //重新加载的监听事件
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure of this retry show the reload view again; the
                // loading view is shown while the retry runs.
                loadNum = 0;
                setShowPageLaoyout(0);
                if (workplanaddcomplete == null) {
                    getData(infoid);
                } else {
                    getData(addcompleteinfoId);
                }
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jobdetailsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button deletes; the negative button just dismisses the dialog.
                new AlertDialog.Builder(LaterStageJobDetailsAct.this).setTitle("是否确认删除吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(data.getInfoId());

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            }
        });
        jobdetailsAddjihua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WorkplanAddAct prefilled with the loaded item's fields and its infoId.
                // onRestart reloads this screen when the user comes back.
                startActivity(WorkplanAddAct.newIntent(LaterStageJobDetailsAct.this,
                        data.getName(),
                        data.getLeader(),
                        data.getPhone(),
                        data.getStartTime(),
                        data.getEndTime(),
                        data.getDays(),
                        data.getWorkload(), data.getDescription(), data.getInfoId()));

            }
        });
        jobdetailsaddqingkuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the completion screen for adding a record to the loaded item, identified
                // by its infoId.
                startActivity(ActualCompletionAct.newIntent(LaterStageJobDetailsAct.this, addactualcompletion, data.getInfoId()));

            }
        });
    }

    private void delete(String infoId) {

        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_WORK_PLAN_DELETE);

        params.addParameter("infoId", infoId);
        params.addParameter("crewId", currentCrewId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {

                // The reply is read as a details bean only for its success flag. On success the
                // screen closes; on failure or an error it stays open with no message.
                LaterStageProjectDetailsDateBean laterStageProjectDetailsDateBean = (LaterStageProjectDetailsDateBean) MyGson.getInstance().fromJson(json, new TypeToken<LaterStageProjectDetailsDateBean>() {
                }.getType());
                boolean success = laterStageProjectDetailsDateBean.isSuccess();
                if (success) {
                    finish();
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


    public void getData(String infoId) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_PROJECT_DETAILS);
        params.addParameter("infoId", infoId);
        params.addParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {

                LaterStageProjectDetailsDateBean laterStageProjectDetailsDateBean = (LaterStageProjectDetailsDateBean) MyGson.getInstance().fromJson(json, new TypeToken<LaterStageProjectDetailsDateBean>() {
                }.getType());
                boolean success = laterStageProjectDetailsDateBean.isSuccess();

                if (success) {
                    // The content view becomes visible before the fields are filled.
                    setShowPageLaoyout(1);
                    // Stored for the buttons and the progress watcher, which read its infoId and
                    // other fields.
                    data = laterStageProjectDetailsDateBean.getData();
                    String name = data.getName();
                    jobdetailsPresets.setText(name);
                    String leader = data.getLeader();
                    jobdetailsPersonincharge.setText(leader);
                    String phone = data.getPhone();
                    jobdetailsPhonenumber.setText(phone);
                    String startTime = data.getStartTime();
                    jobdetailsPlanningcycleStart.setText(startTime);
                    String endTime = data.getEndTime();
                    jobdetailsPlanningcycleStop.setText(endTime);
                    String description = data.getDescription();
                    jobdetailsJobdescription.setText(description);
                    String workload = data.getWorkload();
                    jobdetailsWorkload.setText(workload);
                    int rate = data.getRate();
                    jobdetailsSeekbar.setProgress(rate);
                    // Setting the field text also runs the text watcher, which posts this same
                    // rate back through SlideProgressBar.
                    jobdetailsManualsetting.setText("" + rate);

                    List<LaterStageProjectDetailsDateBean.DataBean.ItemsBean> items = data.getItems();
                    // A new adapter and layout manager are set on every successful load, so a
                    // reload or onRestart replaces the list rather than updating it.
                    LaterstageJobDetailsAdapter laterstageJobDetailsAdapter = new LaterstageJobDetailsAdapter(LaterStageJobDetailsAct.this, items);
                    jobdetailsRecyclerview.setLayoutManager(new LinearLayoutManager(LaterStageJobDetailsAct.this));
                    jobdetailsRecyclerview.setAdapter(laterstageJobDetailsAdapter);

                    // Tapping a row opens ActualCompletionAct with that row's fields.
                    laterstageJobDetailsAdapter.setLaterstageJobDetailsContent(new LaterstageJobDetailsAdapter.LaterstageJobDetailsContent() {
                        @Override
                        public void LaterstageJobDetailsContent(String name, String leader, String phone, String startTime, String endTime, String days, String workload, String describet) {
                            startActivity(ActualCompletionAct.newIntent(LaterStageJobDetailsAct.this, name, leader, phone, startTime, endTime, days, workload, describet));

                        }
                    });

                } else {
                    String message = laterStageProjectDetailsDateBean.getMessage();
                    Toast.makeText(LaterStageJobDetailsAct.this, "" + message, Toast.LENGTH_SHORT).show();
                    // Only the first request after creation or after a reload tap switches to the
                    // reload view. A later failed refresh, e.g. from onRestart, keeps the shown
                    // content and only toasts the server message.
                    if (loadNum == 0) {
                        setShowPageLaoyout(2);
                    }

                }


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Errors follow the same first-request rule. They switch to the reload view only
                // for an HttpException or when isOnCallback is false; other errors leave the
                // current view.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so loadNum becomes 1 once the first
                // request finishes, whatever its outcome.
                loadNum++;
            }
        });


    }

    /**
     * Launch used from LaterStageAct: only infoid is set, so workplanaddcomplete stays null and
     * infoid is loaded.
     */
    public static Intent newIntent(LaterStageAct LaterStageAct, String infoid) {
        Intent intent = new Intent(LaterStageAct, LaterStageJobDetailsAct.class);
        intent.putExtra("infoid", infoid);
        return intent;
    }

    /**
     * Launch used from WorkplanAddAct: a non-null workplanaddcomplete makes the screen load
     * addcompleteinfoId.
     */
    public static Intent newIntent(WorkplanAddAct workplanAddAct, String workplanaddcomplete, String addcompleteinfoId) {

        Intent intent = new Intent(workplanAddAct, LaterStageJobDetailsAct.class);
        intent.putExtra("workplanaddcomplete", workplanaddcomplete);
        intent.putExtra("addcompleteinfoId", addcompleteinfoId);
        return intent;
    }


    public void onEventMainThread(WorkPlanAddActinfoIdBean workPlanAddActinfoIdBean) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (workplanaddcomplete == null) {
            getData(infoid);
        } else {
            getData(addcompleteinfoId);
        }
    }


    /**
     * 展示界面布局 0 是展示加载的页面 1是展示成功的页面 2 是重新刷新加载页面
     *
     * @param laoyoutNum
     */
    private void setShowPageLaoyout(int laoyoutNum) {
        // layout_content_top3 is hidden in every state; only the loading, content (scroll view
        // plus jobdetails_relativeLayout4) and reload views alternate. Any other number leaves
        // visibility unchanged.
        if (laoyoutNum == 0) {
            layout_content_top3.setVisibility(View.GONE);//有head的成功的布局
            ll_reload.setVisibility(View.GONE);//重新加载的布局
            ll_loading.setVisibility(View.VISIBLE); //加载的样式
            laterstage_scrollView.setVisibility(View.GONE);
            jobdetails_relativeLayout4.setVisibility(View.GONE);

        } else if (laoyoutNum == 1) {
            layout_content_top3.setVisibility(View.GONE);//有head的成功的布局
            ll_reload.setVisibility(View.GONE);//重新加载的布局
            ll_loading.setVisibility(View.GONE); //加载的样式
            laterstage_scrollView.setVisibility(View.VISIBLE);
            jobdetails_relativeLayout4.setVisibility(View.VISIBLE);


        } else if (laoyoutNum == 2) {
            ll_loading.setVisibility(View.GONE);//加载的样式
            layout_content_top3.setVisibility(View.GONE);//有head的成功的布局
            ll_reload.setVisibility(View.VISIBLE); //重新加载的布局
            laterstage_scrollView.setVisibility(View.GONE);
            jobdetails_relativeLayout4.setVisibility(View.GONE);

        }
    }

}
