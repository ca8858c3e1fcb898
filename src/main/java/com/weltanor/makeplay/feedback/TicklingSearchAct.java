/*
 * Collects feedback search filters (a user name, content text, a start and end date and a reply
 * status) prefilled from intent extras. It hands them back by posting a TicklingUsersEvent on the
 * default EventBus and then closes. fillData copies the extras into the fields and checks the
 * radio button for the incoming status, and the radio listener keeps status current as the choice
 * changes. Both date fields share one DateDailog, and selectDateView records which field opened it
 * so the confirm and clear callbacks write to the right field.
 */
package com.weltanor.makeplay.feedback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.TicklingUsersEvent;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class TicklingSearchAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title,tv_action,tv_s_date,tv_e_date;
    private EditText et_name,et_content;
    private LinearLayout ll_delete;

    private RadioGroup rg_read;
    private RadioButton rb_all_c,rb_no_c,rb_re_c;

    /**
     * Tells which date field the dialog serves: "1" for start and "2" for end. It is set just
     * before pickDate.
     */
    private String selectDateView = "";
    private DateDailog dateDailog;

    /**
     * Filter values. status is "" for the all option, "1" for rb_re_c and "0" for rb_no_c.
     */
    private String content = "", userName  = "", status = "", startTime = "", endTime = "";

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.tickling_search_layout, null);
        setContentView(view);
        setCheckTab(this, view);

        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_action = (TextView)findViewById(R.id.tv_action);
        tv_title.setText("搜索");
        tv_action.setText("确定");


        ll_delete = (LinearLayout)findViewById(R.id.ll_delete);

        rg_read = (RadioGroup)findViewById(R.id.rg_read);
        rb_all_c = (RadioButton)findViewById(R.id.rb_all_c);
        rb_no_c = (RadioButton) findViewById(R.id.rb_no_c);
        rb_re_c = (RadioButton)findViewById(R.id.rb_re_c);

        tv_s_date = (TextView)findViewById(R.id.tv_s_date);
        tv_e_date = (TextView)findViewById(R.id.tv_e_date);

        et_name = (EditText)findViewById(R.id.et_name);
        et_content = (EditText)findViewById(R.id.et_content);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text fields are read only at confirm time, so edits made after fillData are
                // included; status is already current from the radio listener.
                startTime = tv_s_date.getText().toString();
                endTime = tv_e_date.getText().toString();
                userName = et_name.getText().toString();
                content = et_content.getText().toString();

                TicklingUsersEvent event = new TicklingUsersEvent();
                event.status = status;
                event.startTime = startTime;
                event.endTime = endTime;
                event.userName = userName;
                event.content = content;
                // The filters leave this screen through the posted event rather than through a
                // result intent.
                EventBus.getDefault().post(event);

                finish();
            }
        });

        // Clears only the date range; name, content and status are kept.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_s_date.setText("");
                tv_e_date.setText("");
            }
        });

        tv_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateView = "1";
                pickDate();
            }
        });

        tv_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateView = "2";
                pickDate();
            }
        });


        rg_read.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all_c) {
                    status = "";
                } else if (checkedId == R.id.rb_re_c) {
                    status = "1";
                } else if (checkedId == R.id.rb_no_c) {
                    status = "0";
                }
            }
        });
    }

    @Override
    protected void fillData() {

        content = getIntent().getExtras().getString("content");
        userName = getIntent().getExtras().getString("userName");
        status = getIntent().getExtras().getString("status");
        startTime = getIntent().getExtras().getString("startTime");
        endTime = getIntent().getExtras().getString("endTime");

        tv_s_date.setText(startTime);
        tv_e_date.setText(endTime);
        et_name.setText(userName);
        et_content.setText(content);

        // Any status other than "1" or "0", including a missing one, checks the all option.
        if ("1".equals(status)){
            rb_re_c.setChecked(true);
        } else if ("0".equals(status)) {
            rb_no_c.setChecked(true);
        } else {
            rb_all_c.setChecked(true);
        }

    }

    private void pickDate() {
        String initDate = "";
        // initDate follows the field being edited, but it reaches DateDailog only when the dialog
        // is first built below.
        if (selectDateView.equals("1")) {
            initDate = tv_s_date.getText().toString();
        } else if (selectDateView.equals("2")) {
            initDate = tv_e_date.getText().toString();
        }
        // One dialog and listener are reused for both fields. The listener reads selectDateView
        // when it is called back, so it writes to whichever field opened the dialog last.
        if (dateDailog == null) {
            Calendar.getInstance();

            dateDailog = new DateDailog(this, initDate, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    if (selectDateView.equals("1")) {
                        tv_s_date.setText(date);
                    } else if (selectDateView.equals("2")) {
                        tv_e_date.setText(date);
                    }
                    String s_date = tv_s_date.getText().toString();
                    String e_date = tv_e_date.getText().toString();
                    // Dates are compared as plain strings, so this check relies on their text
                    // order matching date order. When both are set and the start sorts after the
                    // end, the field just picked is cleared and the other is kept; picking a start
                    // later than the set end clears the start.
                    int i = s_date.compareTo(e_date);
                    if (!TextUtils.isEmpty(s_date) && !TextUtils.isEmpty(e_date) && i > 0) {
                        MyToastUtil.showToast(TicklingSearchAct.this, "开始时间需小于等于截止时间");
                        if (selectDateView.equals("1")) {
                            tv_s_date.setText("");
                        } else if (selectDateView.equals("2")) {
                            tv_e_date.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    // Clear empties only the field that opened the dialog.
                    dateDailog.dismiss();
                    if (selectDateView.equals("1")) {
                        tv_s_date.setText("");
                    } else if (selectDateView.equals("2")) {
                        tv_e_date.setText("");
                    }
                }
            });

        }
        dateDailog.show();
    }
}
