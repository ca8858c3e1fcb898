/*
 * Screen for adding or editing one attendance entry under a notice: a role name, a head count,
 * arrival and pack-up times, and work hours. fillData reads the action and noticeId from the
 * launching intent. In "up" mode it also fills the form from a serialized model and shows the
 * delete button. A tap on a time field records which field was tapped in clickType, turns that
 * field's text into a preset for a date-time dialog, and the dialog's confirm callback writes the
 * choice back, keeps start no later than end and fills in the work hours. Save posts the form to
 * the save endpoint, and delete asks for confirmation before posting to the delete endpoint. On
 * success, each posts a YanYuanChuQinEvent on EventBus and closes the screen.
 */
package com.weltanor.makeplay.localeschedule;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ActorRosterListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.YanYuanChuQinEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateTimeDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.TimeDailog;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.xutils.http.RequestParams;

/**
 * 添加特约 演员
 *
 */
public class AddEspeciallyActorAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private Button bt_delete,bt_submit;
    private TextView tv_start_time,tv_end_time;
    private EditText et_view_role_name,et_person_num,et_work_hours;
    /**
     * Holds the delete and save buttons; fillData hides the whole row in read-only mode.
     */
    private LinearLayout ll_operation_btn;//底部操作按钮
    private TextView tv_title;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or the lookups return null.
        setContentView(R.layout.add_especially_actor);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Add-mode title; fillData replaces it with the edit title when the action is "up".
        tv_title.setText("添加跟组群演信息");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_view_role_name = (EditText) findViewById(R.id.et_view_role_name);
        et_person_num = (EditText) findViewById(R.id.et_person_num);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_work_hours= (EditText) findViewById(R.id.et_work_hours);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);

    }

    @Override
    protected void setListener() {
        // Every tappable view routes to the single onClick below, which switches on the view id.
        rl_back.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

    }

    /**
     * Replaced on every tap by pickDateTime; the callbacks close whichever instance is current.
     */
    private DateTimeDailog dateTimeDailog;
    private String startTime;
    /**
     * "up" means edit an existing entry; doSubmit treats "add" as a new entry and anything else as
     * an edit compared against model.
     */
    private String action;
    private HintDialog hd;
    private String noticeId;
    /**
     * Only assigned in "up" mode; doSubmit's change check and doDelet both read it.
     */
    private ActorRosterListBean.attendanceModel model;
    @Override
    protected void fillData() {

        // Expects the launching intent to carry extras; action, noticeId and startTime are read
        // from them.
        action = getIntent().getExtras().getString("action");
        noticeId = getIntent().getExtras().getString("noticeId");
        startTime = getIntent().getExtras().getString("startTime");
        // In edit mode, the fields, attendanceId and the original times are taken from the passed
        // model, so a save targets that entry and can detect changes.
        if ("up".equals(action)){
            bt_delete.setVisibility(View.VISIBLE);
            tv_title.setText("修改跟组群演信息");
            model = (ActorRosterListBean.attendanceModel) getIntent().getExtras().getSerializable("model");
            String workTime = model.workTime + "";
            et_work_hours.setText(workTime);
            et_view_role_name.setText(model.viewRoleName);
            et_person_num.setText(model.roleNum + "");
            // Replaces the empty default, so the save request carries the existing entry's id.
            attendanceId = model.attendanceId;
            rarriveTime = model.rarriveTime;
            // An empty or null stored time leaves the field blank, which carveTime later treats as
            // "use the current clock".
            if (TextUtils.isEmpty(model.rarriveTime)){
                tv_start_time.setText("");
            }else {
                tv_start_time.setText(rarriveTime);
            }
            rpackupTime = model.rpackupTime;
            if (TextUtils.isEmpty(model.rpackupTime)){
                tv_end_time.setText("");
            }else {
                tv_end_time.setText(rpackupTime);
            }
        }
        // The preference defaults to true, so the action buttons stay hidden unless "readonly" has
        // been stored as false.
        if (SharedPreferencesUtils.getBoolean(this, "readonly", true)) {
            ll_operation_btn.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_delete:
                        deleteInfo();
                break;
            case R.id.bt_submit:
                        doSubmit();
                break;
            case R.id.tv_end_time:
                // clickType must be set before the dialog opens, because the confirm and clear
                // callbacks read it to decide which field to write.
                clickType = 2;
                carveTime(tv_end_time.getText().toString());
                break;
            case R.id.tv_start_time:
                clickType = 1;
                carveTime(tv_start_time.getText().toString());
                break;
            default:
                break;
        }
    }
    private int clickType = 0;//1 开场时间  2 离场时间
    /**
     * Stays empty for a new entry and is sent as is in the save request.
     */
    private String attendanceId = "";
    private String sTime1 = "";//开场时间
    private String eTime1 = "";//离场时间

    /**
     * Relies on the text being exactly "yyyy-MM-dd HH:mm": splitting on the space gives the date,
     * which goes into dateStr, and the time. For a time of "08:30", splitting on the colon gives h
     * = 8 and m = 30. An empty field instead clears dateStr and presets the dialog to the current
     * hour and minute.
     */
    private void carveTime(String str) {
        //格式 yyyy-MM-dd HH:mm
        int h = 0;
        int m = 0;
        if(!TextUtils.isEmpty(str)){
            String[] strings = str.split(" ");
            dateStr = strings[0];
            String[] s = strings[1].split(":");
            h = Integer.parseInt(s[0]);
            m = Integer.parseInt(s[1]);
        }else{
            dateStr = "";
            Calendar c = Calendar.getInstance();
            h = c.get(Calendar.HOUR_OF_DAY);
            m = c.get(Calendar.MINUTE);
        }
        pickDateTime(h,m);
    }
    /**
     * Date part passed to the dialog as its preset; empty when the tapped field was blank.
     */
    private String dateStr = "";

    private void pickDateTime(int hour,int min){
        // A new dialog is built on each tap so it opens preset to the tapped field; its listener
        // checks clickType at confirm time rather than when it is built.
        dateTimeDailog = null;
        if(dateTimeDailog == null) {
            dateTimeDailog = new DateTimeDailog(AddEspeciallyActorAct.this, dateStr, true, true, hour, min);
            dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
                @Override
                public void onConfirm(String date) {
                    if (clickType == 1) {
                        tv_start_time.setText(date);
                    } else {
                        tv_end_time.setText(date);
                    }
                    // Both fields are re-read after the write, so the check below sees the pair as
                    // it now stands.
                    String str1 = tv_start_time.getText().toString();
                    String str2 = tv_end_time.getText().toString();
                    // Plain string order matches time order here because both texts share the
                    // fixed-width format. For two times on the same date, "09:05" sorts before
                    // "10:00" at the hour digits.
                    int a = str1.compareTo(str2);
                    // If start is now after end, the field just picked is cleared and the other
                    // keeps its value.
                    if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && (a>0)){
                        MyToastUtil.showToast(AddEspeciallyActorAct.this, "开场时间需小于等于离场时间");
                        if (clickType == 1) {
                            tv_start_time.setText("");
                        } else if (clickType == 2) {
                            tv_end_time.setText("");

                        }
                    }else if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && (a<0)){
                        String t = AddMainActorAct.dateDiff(str1,str2,"yyyy-MM-dd HH:mm");
                        et_work_hours.setText(t);
                    }
                    dateTimeDailog.cancel();
                }

                @Override
                public void onClear() {
                    // Clear empties only the field that opened the dialog and leaves work hours
                    // untouched.
                    if (clickType == 1) {
                        tv_start_time.setText("");
                    } else {
                        tv_end_time.setText("");
                    }
                    dateTimeDailog.cancel();
                }
            });
        }

        dateTimeDailog.show();
    }
    /**
     * Same start-before-end check as the date-time dialog, but it only writes the time text and
     * does not recompute work hours.
     */
    private void pickTime(int hour,int min){
        TimeDailog timeDailog = new TimeDailog(AddEspeciallyActorAct.this,hour,min);
        timeDailog.setListener(new TimeDailog.TimeDailogListener() {
            @Override
            public void onConfirm(String date) {
                // Unlike pickDateTime, a clickType of 0 writes neither field.
                if(clickType == 1){
                    tv_start_time.setText(date);
                }else if (clickType == 2){
                    tv_end_time.setText(date);
                }
                String str1 = tv_start_time.getText().toString();
                String str2 = tv_end_time.getText().toString();
                int a = str1.compareTo(str2);
                if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && (a>0)){
                    MyToastUtil.showToast(AddEspeciallyActorAct.this, "开场时间需小于等于离场时间");
                    if (clickType == 1){
                        tv_start_time.setText("");
                    }else if (clickType == 2){
                        tv_end_time.setText("");
                    }
                }
            }

            @Override
            public void onClear() {
                if(clickType == 1){
                    tv_start_time.setText("");
                }else if (clickType == 2){
                    tv_end_time.setText("");
                }
            }
        });
        timeDailog.show();
    }
    //保存
    private void doSubmit() {
        String role_name = et_view_role_name.getText().toString();
        String roleNum = et_person_num.getText().toString();
        String startTimes = tv_start_time.getText().toString() + "";//开场时间
        String endTimes = tv_end_time.getText().toString() + "";//离场时间
        String workHours = et_work_hours.getText().toString();//工作时长
        // The role name is the only required field; an empty head count, time or work-hours value
        // is sent as an empty string.
        if (TextUtils.isEmpty(role_name)) {
            MyToastUtil.showToast(this, "请输入角色名字");
        } else {
            showLoading(this);
            RequestParams params = new RequestParams(AppRequestUrl.saveRoleAttendanceInfo);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("noticeId", noticeId);
            params.addBodyParameter("crewId", currentCrewId);
            params.addBodyParameter("workTime", workHours);
            params.addBodyParameter("attendanceId", attendanceId);
            params.addBodyParameter("roleType", "3");
            params.addBodyParameter("viewRoleName", role_name);
            params.addBodyParameter("roleNum", roleNum);
            // The picked "yyyy-MM-dd HH:mm" value gets ":00" appended, so the request carries
            // seconds; an empty field is sent as an empty string.
            if (TextUtils.isEmpty(startTimes)) {
                params.addBodyParameter("rarriveTime", "");
            }else {
                params.addBodyParameter("rarriveTime", startTimes + ":00");

            }
            if (TextUtils.isEmpty(endTimes)) {
                params.addBodyParameter("rpackupTime", "");
            }else {
                params.addBodyParameter("rpackupTime", endTimes + ":00");
            }
            // A new entry always sends isUpdate "1".
            if ("add".equals(action)){
                params.addBodyParameter("isUpdate", "1");
            }else {
                // In edit mode, isUpdate is "0" only when the role name, head count and both times
                // all match the loaded model, with a null stored time counted as empty. Work hours
                // are not part of this comparison.
                if (role_name.equals(model.viewRoleName) && roleNum.equals(""+model.roleNum) && (rarriveTime == null ? "" : rarriveTime).equals(startTimes) && (rpackupTime == null ? "" : rpackupTime).equals(endTimes)){
                    params.addBodyParameter("isUpdate", "0");
                }else {
                    params.addBodyParameter("isUpdate", "1");
                }
            }
            Log.e("xxx","跟随---"+params.toString());
            // Blocks repeat taps while the request runs; onFinished makes the button clickable
            // again.
            bt_submit.setClickable(false);
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                    BaseBean<Object> bean = MyGson.getInstance().fromJson(result,
                            new TypeToken<BaseBean<Object>>() {
                            }.getType());
                    // Success requires a parsed bean with success true; a failed bean shows the
                    // server's message, and a null bean shows nothing.
                    if (bean != null && true == bean.success) {
                        MyToastUtil.showToast(AddEspeciallyActorAct.this, "保存成功");
                        YanYuanChuQinEvent uEvent = new YanYuanChuQinEvent();
                        // Marks the event as coming from a save; the delete path posts the event
                        // without setting this code.
                        uEvent.actionCode = 2;
                        EventBus.getDefault().post(uEvent);
                        // The screen only closes on a successful save, so the form stays filled
                        // after a failure.
                        finish();
                    } else if (bean != null) {
                        MyToastUtil.showToast(AddEspeciallyActorAct.this, bean.message);
                    }


                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                    MyToastUtil.showToast(AddEspeciallyActorAct.this, "保存失败，请检查网络");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after either outcome, so the button and the loading indicator are
                    // always restored.
                    bt_submit.setClickable(true);
                    hideLoading();
                }
            });
        }
    }
    private void deleteInfo() {
        // The confirmation dialog is built once and kept, so later taps show the same instance and
        // listener.
        if (hd == null) {
            hd = new HintDialog(this,"你确定要删除吗？");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    // The dialog is dismissed before the request starts, so the loading indicator
                    // is not hidden behind it.
                    hd.dismiss();
                    doDelet();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hd.dismiss();

                }
            });
            hd.show();
        }else {
            hd.show();
        }
    }

    /**
     * Original times from the model, kept apart from the fields so doSubmit can tell whether they
     * changed.
     */
    private String rarriveTime,rpackupTime;

    private void doDelet() {
        //删除特约演员列表 attendanceId
        RequestParams params = new RequestParams(AppRequestUrl.deleteRoleAttendanceInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId",noticeId);
        params.addBodyParameter("userId", currentUserId);
        // Sends the loaded model's id under the plural key attendanceIds; this path is reached
        // only through the delete button, which fillData shows only in "up" mode.
        params.addBodyParameter("attendanceIds", model.attendanceId);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<Object>>() {
                        }.getType());
                // On success, listeners are told through the event and the screen closes; on
                // failure it stays open with the server's message shown.
                if (bean != null && bean.success) {
                    MyToastUtil.showToast(AddEspeciallyActorAct.this, "删除成功");
                    YanYuanChuQinEvent uEvent = new YanYuanChuQinEvent();
                    EventBus.getDefault().post(uEvent);
                    finish();
                } else if (bean != null) {
                    MyToastUtil.showToast(AddEspeciallyActorAct.this, bean.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(AddEspeciallyActorAct.this, "删除失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the loading indicator needs resetting, since the delete button is never
                // disabled.
                hideLoading();
            }
        });

    }

}
