/*
 * Lets a user add or edit one lead or featured actor's attendance record for a schedule notice,
 * and delete it when editing. fillData reads the intent's action and noticeId and, for "up", the
 * serialized model; it fills the form from that model and keeps copies of its original values.
 * doSubmit later compares the form against those copies so it can send isUpdate "0" when nothing
 * changed. The arrival and departure fields open a date-time dialog through carveTime and
 * pickDateTime, and a confirmed pick also recomputes work hours with dateDiff. Save and delete
 * both post to the server; on a success reply each posts a YanYuanChuQinEvent on the default
 * EventBus and closes the screen.
 */
package com.weltanor.makeplay.localeschedule;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加主演特约
 */
public class AddMainActorAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private Button bt_submit, bt_delete;
    private EditText et_actor_name, et_view_role_name, et_work_hours;
    private TextView tv_start_time, tv_end_time, tv_chidao, tv_chifang;
    /**
     * Records which time field opened the dialog: 1 for arrival, 2 for departure. onConfirm and
     * onClear read it to decide which text view to write or clear, and any value other than 1
     * counts as departure there.
     */
    private int clickType = 0;
    private DateTimeDailog dateTimeDailog;
    private RadioGroup rg_group;
    private RadioButton rb_zhuyan, rb_teyue;
    /**
     * Current late-arrival and late-departure flags. Taps on tv_chidao and tv_chifang toggle them,
     * edit mode loads them from the model, and doSubmit sends them as "true" or "false" strings.
     */
    private Boolean isLateArrive = false, isLatePackup = false;
    /**
     * Role type sent as roleType: 1 for lead, 2 for featured. Only the radio-group listener writes
     * it, so the default 1 stands until a radio change is reported.
     */
    private int type = 1;
    private int type1;//原生的 角色类型
    private String rarriveTime, rpackupTime;//原生的抵达时间和 离场时间
    private Boolean isLateArrive1, isLatePackup1;//原生的 迟到 迟放
    private String action;//up 表示修改
    private HintDialog hd;
    private TextView tv_title;
    private String noticeId;
    private LinearLayout ll_operation_btn;
    /**
     * The record passed in for editing. It stays null in add mode, and doSubmit and doDelet read
     * it again for attendanceId and the change check.
     */
    private ActorRosterListBean.attendanceModel model;
    private String startTime;//开始时间
    private String dateStr = "";//日期弹框需要给定上一次选择的 日期（年月日）

    @Override
    protected void initView() {
        setContentView(R.layout.add_main_actor);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加主演特约");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        et_actor_name = (EditText) findViewById(R.id.et_actor_name);
        et_view_role_name = (EditText) findViewById(R.id.et_view_role_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_work_hours = (EditText) findViewById(R.id.et_work_hours);
        tv_chidao = (TextView) findViewById(R.id.tv_chidao);
        tv_chifang = (TextView) findViewById(R.id.tv_chifang);
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rb_zhuyan = (RadioButton) findViewById(R.id.rb_zhuyan);
        rb_teyue = (RadioButton) findViewById(R.id.rb_teyue);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_chidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and repaints the button, orange when set and gray when
                // not, so the background always mirrors the flag.
                isLateArrive = !isLateArrive;
                if (true == isLateArrive) {
                    tv_chidao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
                } else {
                    tv_chidao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                }
            }
        });
        tv_chifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as late arrival, but a set flag shows blue.
                isLatePackup = !isLatePackup;
                if (true == isLatePackup) {
                    tv_chifang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
                } else {
                    tv_chifang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
                }
            }
        });
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_zhuyan counts as featured, type 2.
                if (checkedId == R.id.rb_zhuyan) {//主演
                    type = 1;
                } else {//特约
                    type = 2;
                }
            }
        });
    }

    @Override
    protected void fillData() {
        // action selects the mode: "up" edits the record passed as model, and "add" marks a new
        // record when doSubmit builds isUpdate.
        action = getIntent().getExtras().getString("action");
        noticeId = getIntent().getExtras().getString("noticeId");
        startTime = getIntent().getExtras().getString("startTime");
        if ("up".equals(action)) {
            bt_delete.setVisibility(View.VISIBLE);
            tv_title.setText("修改主演特约");
            model = (ActorRosterListBean.attendanceModel) getIntent().getExtras().getSerializable("model");

            et_actor_name.setText(model.actorName);
            et_view_role_name.setText(model.viewRoleName);

            // type1 and the other original-value fields hold what was loaded, so that doSubmit can
            // tell whether the form was changed.
            type1 = model.roleType;
            if (model.roleType == 1) {
                rb_zhuyan.setChecked(true);
            } else if (model.roleType == 2) {
                rb_teyue.setChecked(true);
            }

            rarriveTime = model.rarriveTime;
            // A null or empty time shows as blank text, while the raw value, possibly null, is
            // still kept in rarriveTime for the later comparison.
            if (TextUtils.isEmpty(model.rarriveTime)) {
                tv_start_time.setText("");
            } else {
                tv_start_time.setText(model.rarriveTime);
            }
            rpackupTime = model.rpackupTime;
            if (TextUtils.isEmpty(model.rpackupTime)) {
                tv_end_time.setText("");
            } else {
                tv_end_time.setText(model.rpackupTime);
            }

            isLateArrive1 = model.isLateArrive;
            isLateArrive = model.isLateArrive;
            if (model.isLateArrive == true) {
                tv_chidao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_orange));
            } else {
                tv_chidao.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
            }

            isLatePackup1 = model.isLatePackup;
            isLatePackup = model.isLatePackup;
            if (model.isLatePackup == true) {
                tv_chifang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_blue));
            } else {
                tv_chifang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_gray));
            }

            // Concatenating with "" gives workTime's string form for the edit text.
            String workTimeText = model.workTime + "";
            et_work_hours.setText(workTimeText);
        }


        //只读的 不能编辑
        if (SharedPreferencesUtils.getBoolean(this, "readonly", true)) {
            ll_operation_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_delete:
                deleteInfo();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            // Start and end taps record the field being edited in clickType and pass its current
            // text, so the dialog opens on that value.
            case R.id.tv_start_time://开场时间
                clickType = 1;
                String timeText = tv_start_time.getText().toString();
                carveTime(timeText);
                break;
            case R.id.tv_end_time://离场时间
                clickType = 2;
                String timeText1 = tv_end_time.getText().toString();
                carveTime(timeText1);
                break;
        }
    }

    /**
     * Splits an existing "date HH:mm" text at the space and the colon. For example, a time part
     * "09:30" gives hour 9 and minute 30, and the date part is kept in dateStr for the dialog.
     * Blank text clears dateStr and falls back to the current hour and minute. Non-blank text must
     * contain both a space and a colon-separated time for the indexing to work.
     */
    private void carveTime(String timeText) {
        int hour;
        int minute;
        if (!TextUtils.isEmpty(timeText)) {
            String[] splitString = timeText.split(" ");
            dateStr = splitString[0];
            String timeStr = splitString[1];
            String[] split = timeStr.split(":");
            String hourS = split[0];
            String minuteS = split[1];
            hour = Integer.parseInt(hourS);
            minute = Integer.parseInt(minuteS);
        } else {
            dateStr = "";
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        pickDateTime(hour, minute);
    }

    /**
     * 自定义的 选择时间的控件
     */
    private void pickDateTime(int hour, int minute) {
        // A new dialog is built on each tap so it opens preset to the tapped field's date and time.
        dateTimeDailog = null;
        if (null == dateTimeDailog) {
            dateTimeDailog = new DateTimeDailog(this, dateStr, true, true, hour, minute);
            dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
                @Override
                public void onConfirm(String dateTime) {

                    // The confirmed value is written first and both fields are then checked
                    // together, so an out-of-order pick is shown and at once blanked again.
                    if (clickType == 1) {
                        tv_start_time.setText(dateTime);
                    } else {
                        tv_end_time.setText(dateTime);
                    }
                    String text1 = tv_start_time.getText().toString();
                    String text2 = tv_end_time.getText().toString();
                    int i = text1.compareTo(text2);//负数的话 前者小于后者 正确

                    // Plain string comparison gives chronological order because both texts share
                    // the zero-padded layout that dateDiff parses as yyyy-MM-dd HH:mm. If the
                    // start is later, only the field just picked is cleared. Equal times or a
                    // blank field leave the work hours untouched.
                    if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2) && i > 0) {
                        //提示：开场时间需小于等于离场时间
                        MyToastUtil.showToast(AddMainActorAct.this, "开场时间需小于等于离场时间");
                        if (clickType == 1) {
                            tv_start_time.setText("");
                        } else if (clickType == 2) {
                            tv_end_time.setText("");
                        }
                    } else if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2) && i < 0) {
                        // For example, an arrival at 09:30 and a departure at 18:15 on the same
                        // day put "8.8" into the hours field, replacing any typed value.
                        String mydate = AddMainActorAct.dateDiff(text1, text2, "yyyy-MM-dd HH:mm");
                        et_work_hours.setText(mydate);
                    }


                    // Closes this dialog instance; the next tap builds a fresh one anyway.
                    dateTimeDailog.cancel();
                }

                @Override
                public void onClear() {
                    // Clearing follows the same clickType rule and does not recompute the work
                    // hours.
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
     * 提交数据
     */
    private void doSubmit() {
        // Only the actor and role names are required; work hours and both times may be blank.
        String actorName = et_actor_name.getText().toString();
        String viewRoleName = et_view_role_name.getText().toString();
        String workHoursStr = et_work_hours.getText().toString();
        String timeText1 = tv_start_time.getText().toString();
        String timeText2 = tv_end_time.getText().toString();
        if (TextUtils.isEmpty(actorName)) {
            MyToastUtil.showToast(this, "请输入姓名");
            return;
        } else if (TextUtils.isEmpty(viewRoleName)) {
            MyToastUtil.showToast(this, "请输入角色名字");
            return;
        }

        //开始添加
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.saveRoleAttendanceInfo);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("noticeId", noticeId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("workTime", workHoursStr);
        // attendanceId identifies the record to overwrite and is sent only in edit mode, where
        // model was loaded.
        if ("up".equals(action)) {
            params.addBodyParameter("attendanceId", model.attendanceId);
        }
        params.addBodyParameter("roleType", type + "");
        params.addBodyParameter("actorName", actorName);
        params.addBodyParameter("viewRoleName", viewRoleName);
        //有抵达时间时传抵达时间，否则传""
        if (!TextUtils.isEmpty(timeText1)) {
            params.addBodyParameter("rarriveTime", timeText1 + ":00");
        } else {
            params.addBodyParameter("rarriveTime", "");
        }
        //有离场时间时才传离场时间
        if (!TextUtils.isEmpty(timeText2)) {
            params.addBodyParameter("rpackupTime", timeText2 + ":00");
        }
        params.addBodyParameter("isLateArrive", isLateArrive + "");
        params.addBodyParameter("isLatePackup", isLatePackup + "");
        // isUpdate is "1" for a new record. In any other mode it is "0" only when the role type,
        // both names, both times and both late flags all equal the values loaded in fillData, with
        // a null loaded time counting as blank.
        if ("add".equals(action)) {
            //默认值：1为true
            params.addBodyParameter("isUpdate", "1");
        } else if (type == type1 &&
                model.actorName.equals(et_actor_name.getText().toString()) &&
                model.viewRoleName.equals(et_view_role_name.getText().toString()) &&
                (rarriveTime == null ? "" : rarriveTime).equals(timeText1) &&
                (rpackupTime == null ? "" : rpackupTime).equals(timeText2) &&
                isLateArrive1.equals(isLateArrive) &&
                isLatePackup1.equals(isLatePackup)) {
            //页面打开时加载的数据没有任何变化
            params.addBodyParameter("isUpdate", "0");
        } else {
            params.addBodyParameter("isUpdate", "1");
        }


        Log.e("xxx", "主演特约---" + params.toString() + "");
        // The button stays unclickable until onFinished runs, which blocks duplicate saves while
        // the request is in flight.
        bt_submit.setClickable(false);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // A success reply notifies listeners through YanYuanChuQinEvent and closes the
                // screen. A failure reply shows the server message and keeps the form open, and a
                // null parse result shows nothing.
                if (null != baseBean && true == baseBean.success) {
                    MyToastUtil.showToast(AddMainActorAct.this, "保存成功");
                    YanYuanChuQinEvent yanYuanChuQinEvent = new YanYuanChuQinEvent();
                    EventBus.getDefault().post(yanYuanChuQinEvent);
                    finish();
                } else if (null != baseBean) {
                    MyToastUtil.showToast(AddMainActorAct.this, baseBean.message);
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
                bt_submit.setClickable(true);
                hideLoading();
            }
        });
    }

    /**
     * 删除确认提示框
     */
    private void deleteInfo() {
        // The confirm dialog is built once and reused on later taps. Confirming dismisses it
        // before starting the delete request.
        if (null == hd) {
            String title = "你确定要删除吗？";
            hd = new HintDialog(this, title);
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog hintDialog) {
                    hd.dismiss();
                    doDelet();
                }

                @Override
                public void onCancel(HintDialog hintDialog) {
                    hd.dismiss();
                }
            });
            hd.show();
        } else {
            hd.show();
        }
    }


    /**
     * Sends the loaded record's attendanceId as attendanceIds together with the crew, notice and
     * user ids. It relies on model, which is loaded only in edit mode, where fillData makes the
     * delete button visible.
     */
    private void doDelet() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteRoleAttendanceInfo);
        //剧组ID
        params.addBodyParameter("crewId", currentCrewId);
        //排期Id
        params.addBodyParameter("noticeId", noticeId);
        //用户ID
        params.addBodyParameter("userId", currentUserId);
        //删除的出勤信息
        params.addBodyParameter("attendanceIds", model.attendanceId);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null != baseBean && true == baseBean.success) {
                    MyToastUtil.showToast(AddMainActorAct.this, "删除成功");
                    //更新
                    YanYuanChuQinEvent yanYuanChuQinEvent = new YanYuanChuQinEvent();
                    EventBus.getDefault().post(yanYuanChuQinEvent);
                    finish();
                } else if (null != baseBean) {
                    MyToastUtil.showToast(AddMainActorAct.this, baseBean.message);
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
                hideLoading();
            }
        });
    }


    // 按 TimeFormat 解析两个时间，返回相差的小时数（保留一位小数）
    public static String dateDiff(String dateStr1, String dateStr2, String TimeFormat) {
        SimpleDateFormat df = new SimpleDateFormat(TimeFormat);
        long days = 0;
        long hours = 0;
        long minutes = 0;
        try {
            // 获取两个时间的毫秒时间差异
            long diff = df.parse(dateStr2).getTime() - df.parse(dateStr1).getTime();
            // days counts whole days, and hours adds them back at 24 each. The minutes expression
            // keeps the leftover minutes of the last hour plus whole days, so minutesInHour ends
            // in 0 to 59. For example, one day, two hours and 30 minutes gives days 1, hours 26
            // and minutesInHour 30.
            days = diff / (1000 * 60 * 60 * 24);
            // 总小时数
            hours = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60) + days * 24;
            // 总分钟数
            minutes = diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60) + days * 24 * 60;
            long second = diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000;// 计算差多少秒
            long minutesInHour = minutes - days * 24 * 60;
            // 输出结果
            Log.e("xxx", "时间相差：" + days + "天" + (hours - days * 24) + "小时" + minutesInHour + "分钟" + second + "秒。");
            Log.e("xxx", hours + "小时" + minutesInHour + "分钟" + minutesInHour / 60 + "----" + minutesInHour / 60);
            // The leftover minutes become a fraction of an hour, rounded to one decimal with a dot
            // whatever the device locale. For example, 26h30m gives "26.5", and 8h45m gives 8.75,
            // printed as "8.8".
            return String.format(Locale.US, "%.1f", hours + minutesInHour / 60.0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails. The parse is the first statement that can throw, so all
        // counters are still zero and this returns "0.0".
        return hours + "." + (minutes - days * 24 * 60) % 60 / 10;
    }
}
