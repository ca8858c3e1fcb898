/*
 * Shows a filter form for the vehicle dispatch list, filled from the intent extras, where the user
 * edits plate, driver, reason, destination and a start/end time pair. Both time fields open one
 * shared date dialog. The selectDateView field records which field the dialog writes to, and the
 * dialog reads it again when it confirms or clears. Confirming posts the current form values as
 * one event on the default EventBus and closes the screen. Reset only blanks the fields and posts
 * nothing.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.sendCar.bean.SendCarListEventBean;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SendCarScreenAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back; // 返回
    private Button bt_set; // 重置
    private TextView tv_title;
    private EditText et_carNumber, et_driver, et_cause, et_endSite; // 车牌号,驾驶员,用车事由,目的地
    private TextView tv_startTime, tv_endTime; // 用车时间-开始,用车时间-结束
    private String carNumber = "", driver = "", startTime = "", endTime = "", endSite = "", cause = ""; // 传入的筛选条件
    private DateDailog dateDailog;
    /**
     * 1 means the start-time field and 2 the end-time field. onClick sets it before pickDate, and
     * the dialog callbacks read it when they fire, so it must be set before the dialog is shown.
     */
    private int selectDateView = 1; // 选择的时间控件
    private Button bt_yes;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_car_screen);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("筛选");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_carNumber = (EditText) findViewById(R.id.et_carNumber);
        et_driver = (EditText) findViewById(R.id.et_driver);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        et_endSite = (EditText) findViewById(R.id.et_endSite);
        et_cause = (EditText) findViewById(R.id.et_cause);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_yes = (Button) findViewById(R.id.bt_Yes);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        bt_set.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // A missing extra gives null, which replaces the empty-string defaults of the fields
        // above.
        Intent intent = getIntent();
        carNumber = intent.getStringExtra("carNumber");
        driver = intent.getStringExtra("driver");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        endSite = intent.getStringExtra("endSite");
        cause = intent.getStringExtra("cause");

        et_carNumber.setText(carNumber);
        et_driver.setText(driver);
        tv_startTime.setText(startTime);
        tv_endTime.setText(endTime);
        et_endSite.setText(endSite);
        et_cause.setText(cause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_startTime:
                selectDateView = 1;
                pickDate();
                break;
            case R.id.tv_endTime:
                selectDateView = 2;
                pickDate();
                break;
            // Reset clears only the visible fields and the screen stays open, so the caller's
            // filter changes only after confirming.
            case R.id.bt_set:
                et_carNumber.setText("");
                et_driver.setText("");
                tv_startTime.setText("");
                tv_endTime.setText("");
                et_endSite.setText("");
                et_cause.setText("");
                break;
            case R.id.bt_Yes:
                String startTime = tv_startTime.getText().toString();
                String endTime = tv_endTime.getText().toString();

                // Values are read from the views at click time, so edits made after fillData are
                // what gets sent, including empty strings for cleared fields; actionCode is always
                // 0 from this screen.
                SendCarListEventBean eventBean = new SendCarListEventBean();
                eventBean.actionCode = 0;
                eventBean.carNumber = et_carNumber.getText().toString();
                eventBean.driver = et_driver.getText().toString();
                eventBean.startTime = startTime;
                eventBean.endTime = endTime;
                eventBean.endSite = et_endSite.getText().toString();
                eventBean.cause = et_cause.getText().toString();
                EventBus.getDefault().post(eventBean);
                finish();

                break;
        }
    }

    /**
     * Reads the current text of the selected field, then shows the dialog. The dialog and its
     * listener are built on the first call only and reused after that. Because the listener checks
     * selectDateView when it fires, that one instance serves both fields.
     */
    private void pickDate() {
        String dateString = "";
        if (selectDateView == 1) {
            dateString = tv_startTime.getText().toString();
        } else if (selectDateView == 2) {
            dateString = tv_endTime.getText().toString();
        }

        if (dateDailog == null) {
            Calendar calendar = Calendar.getInstance();
            dateDailog = new DateDailog(this, dateString, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String dateText) {
                    dateDailog.dismiss();
                    if (selectDateView == 1) {
                        tv_startTime.setText(dateText);
                    } else if (selectDateView == 2) {
                        tv_endTime.setText(dateText);
                    }

                    String beginTime = tv_startTime.getText().toString();
                    String endTime = tv_endTime.getText().toString();

                    // The two times are compared as plain strings in lexicographic order, and the
                    // result is used only once both are non-empty, so nothing is checked while one
                    // side is blank.
                    int result = beginTime.compareTo(endTime);
                    if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                        return;
                    }

                    // If the start sorts after the end, only the field just picked is cleared and
                    // the other keeps its value, so an inverted pair never stays on screen.
                    if (result > 0) {
                        MyToastUtil.showToast(SendCarScreenAct.this, "开始时间需小于等于结束时间");
                        if (selectDateView == 1) {
                            tv_startTime.setText("");
                        } else if (selectDateView == 2) {
                            tv_endTime.setText("");
                        }
                        return;
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    if (selectDateView == 1) {
                        tv_startTime.setText("");
                    } else if (selectDateView == 2) {
                        tv_endTime.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }
}
