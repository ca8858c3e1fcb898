/*
 * Dialog with a 24-hour TimePicker that starts at the hour and minute given to the constructor.
 * onCreate builds the view and wires two buttons. Confirm dismisses and passes the picked time as
 * "HH:mm" to onConfirm, and cancel dismisses and calls onClear. setListener must be called before
 * either button is clicked, because the listener is used without a null check.
 */
package com.weltanor.makeplay.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import com.weltanor.makeplay.R;

/**
 * 时间选择框, 确认时回传 "HH:mm"
 */
public class TimeDailog extends Dialog {
    private TimeDailogListener listener;
    private int hourOfDay, minute;
    private TimePicker timePicker;

    public TimeDailog(Context context, int hourOfDay, int minute) {
        super(context, 0);
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    /**
     * 设置按钮监听
     */
    public TimeDailog setListener(TimeDailogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_picker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus takes in a value still being typed in the picker's field before
                // it is read.
                timePicker.clearFocus();
                dismiss();
                // %02d pads with zeros, e.g. hour 9 and minute 5 give "09:05".
                listener.onConfirm(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClear();
            }
        });
    }

    public interface TimeDailogListener {
        void onClear();

        /**
         * 确认
         */
        void onConfirm(String time);
    }
}
