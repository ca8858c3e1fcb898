/*
 * Dialog that picks a date and a 24-hour time. The constructor turns the "y-M-d" string into year,
 * zero-based month and day, defaulting to today. onCreate pushes those fields and the initial hour
 * and minute into the pickers. Confirm formats the picker values and hands them to the listener
 * without dismissing; the clear button dismisses first and then calls onClear. setListener must be
 * called before either button is pressed, because both handlers call the listener directly.
 */
package com.weltanor.makeplay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weltanor.makeplay.R;

import java.util.Calendar;

/**
 * 选择日期和时间的对话框，和 DateDailog 一样：time 为 "y-M-d"（为空时是今天），
 * hour、minute 为初始时间；确定时把 "yyyy-MM-dd HH:mm"（isShowDay 为 false 时 "yyyy-MM HH:mm"）
 * 交给 onConfirm，由监听者关闭对话框；清除按钮关闭对话框后调用 onClear。
 */
public class DateTimeDailog extends Dialog {

    private DateTimeDailogListener listener;
    private Context context;
    private int year, monthOfYear, dayOfMonth, hour, minute;
    private boolean isShowDay = true;
    private boolean isShowClear = true;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimeDailog(Context context, String time, boolean isShowDay, boolean isShowClear, int hour, int minute) {
        // Theme 0 uses the context's default dialog theme.
        super(context, 0);
        this.context = context;
        this.isShowDay = isShowDay;
        this.isShowClear = isShowClear;
        this.hour = hour;
        this.minute = minute;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(time)) {
            String t[] = time.trim().split("-");
            year = Integer.parseInt(t[0]);
            // Calendar and DatePicker count months from 0, so a month part of "5" is stored as 4.
            monthOfYear = Integer.parseInt(t[1]) - 1;
            // Without a day picker, or when the string has only year and month, the day is fixed
            // at 1.
            dayOfMonth = isShowDay && t.length > 2 ? Integer.parseInt(t[2].trim()) : 1;
        }
    }

    public DateTimeDailog setListener(DateTimeDailogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 90% of the screen width; on a 1080px-wide screen that is 972px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        datePicker = (DatePicker) findViewById(R.id.datePickerStart);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        // The hour and minute fields are read back as 0 to 23 and 0 to 59 and printed with two
        // digits each.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        // When clearing is not offered, only confirming or dismissing the dialog is left.
        if (!isShowClear) {
            cancelBtn.setVisibility(View.GONE);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits any value typed into a picker's text field before that
                // value is read.
                datePicker.clearFocus();
                timePicker.clearFocus();
                // getMonth is zero-based, so +1 restores the calendar month; month index 4 prints
                // as "05".
                String date = String.format("%d-%02d", datePicker.getYear(), datePicker.getMonth() + 1);
                if (isShowDay) {
                    date += String.format("-%02d", datePicker.getDayOfMonth());
                }
                // The listener decides when to dismiss, so it can reject a value and keep the
                // dialog open.
                listener.onConfirm(date + String.format(" %02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener sees the dialog already
                // closed.
                dismiss();
                listener.onClear();
            }
        });
    }

    public interface DateTimeDailogListener {
        void onConfirm(String date);

        void onClear();
    }
}
