/*
 * Dialog wrapping a DatePicker that starts at a date parsed from a dash-separated string, or at
 * today when the string is empty, and reports the chosen date back through DateDailogListener.
 * With isShowDay false, the day spinner is hidden and the result has only year and month. Confirm
 * formats the date with two-digit month and day and leaves the dialog open, while the clear button
 * dismisses it and then calls onClear. onCreate casts the context to Activity, so the dialog needs
 * an Activity context.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateDailog extends Dialog implements DatePicker.OnDateChangedListener {
    private static final String START_YEAR = "start_year";
    private static final String START_MONTH = "start_month";
    private static final String START_DAY = "start_day";
    /**
     * Called directly by both buttons, so it must be set before either is tapped.
     */
    private DateDailogListener listener;
    public TextView confirmBtn, cancelBtn;
    private Context context;
    private int year, monthOfYear, dayOfMonth;
    private DatePicker mDatePickerStart;
    private boolean isShowDay = true;
    /**
     * False hides the clear button, leaving only confirm.
     */
    private boolean isShowClear = true;

    public DateDailog(Context context, String time,boolean isShowDay,boolean isShowClear) {
        super(context, 0);

        this.context = context;
        this.isShowDay = isShowDay;
        this.isShowClear = isShowClear;

        // The string needs at least year and month separated by dashes, plus a day when isShowDay
        // is true; a non-numeric part throws NumberFormatException from the constructor.
        if(!TextUtils.isEmpty(time)) {
            String t[] = time.split("-");
            year = Integer.parseInt(t[0]);
            // DatePicker months are zero-based, so a month part of 05 becomes 4.
            monthOfYear = Integer.parseInt(t[1]) - 1;
            if(this.isShowDay){
                dayOfMonth = Integer.parseInt(t[2]);
            }else{
                // 日为0时会被算作上个月的最后一天
                dayOfMonth = 1;
            }
        }else {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            monthOfYear = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-initialises the picker with the changed date and this listener, only for the picker
        // with this id.
        if (view.getId() == R.id.datePickerStart) {
            mDatePickerStart.init(year, monthOfYear, dayOfMonth, this);
        }
    }

    /**
     * 设置按钮监听
     */
    public DateDailog setListener(DateDailogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = ((Activity) context).getWindowManager();
        manager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 80% of the screen width, e.g. 1080 pixels gives 864, with height
        // fitting its content.
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        mDatePickerStart = (DatePicker) findViewById(R.id.datePickerStart);
        if(!isShowClear){
            cancelBtn.setVisibility(View.GONE);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first commits a value still being typed into a picker field
                // before it is read.
                mDatePickerStart.clearFocus();
                int y = mDatePickerStart.getYear();
                // Adds 1 back to the zero-based month; single digits are zero-padded below, so
                // month 3 and day 7 give "03" and "07".
                int m = mDatePickerStart.getMonth() + 1;
                int d = mDatePickerStart.getDayOfMonth();
                String mon= "";
                if(m<10){
                    mon = "0"+m;
                }else {
                    mon = ""+m;
                }
                String dds = "";
                if(d<10){
                    dds = "0"+d;
                }else {
                    dds = ""+d;
                }
                // With the day hidden, the result is year-month only, and the picker's day, forced
                // to 1 at construction unless the user changed it, is dropped.
                if(!isShowDay){
                    listener.onConfirm(y+"-"+mon);
                }else{
                    listener.onConfirm(y+"-"+mon+"-"+dds);
                }
            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatePickerStart.clearFocus();
                // Dismisses before notifying, so onClear runs with the dialog already closing.
                dismiss();
                listener.onClear();
            }
        });

        Log.e("xxx",year+" "+monthOfYear+" "+dayOfMonth);

        // Applies the constructor's date only now, because the picker exists only after
        // setContentView.
        mDatePickerStart.init(year, monthOfYear, dayOfMonth, this);

        if(!isShowDay){
            hideDay(mDatePickerStart);
        }
    }

    /**
     * 获取日控件，并隐藏
     * @param mDatePicker
     */
    private void hideDay(DatePicker mDatePicker){

        try {
            // From SDK 21 the day spinner is found through the system "day" id; an id of 0 or a
            // missing view leaves it visible.
            if (Build.VERSION.SDK_INT >= 21){
                //得到系统中 “day” 这个ID
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0){
                    //根据上面获取的id找到对应的控件
                    View daySpinner =  mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null){
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            }
            else {
                //遍历DatePicker中的控件，获得day，并隐藏
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                // Older versions search only the fields declared directly on the picker's class,
                // for either known day-field name.
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName())
                            || "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e){
            // Any failure, such as a field value that is not a View, is swallowed, and the day
            // spinner stays visible.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // Saves the zero-based month as the picker holds it, so restoring passes it back to init
        // unchanged.
        bundle.putInt(START_YEAR, mDatePickerStart.getYear());
        bundle.putInt(START_MONTH, mDatePickerStart.getMonth());
        bundle.putInt(START_DAY, mDatePickerStart.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(START_YEAR);
        int month = savedInstanceState.getInt(START_MONTH);
        int day = savedInstanceState.getInt(START_DAY);
        // Restore re-applies the saved date through init, so the listener stays attached.
        mDatePickerStart.init(year, month, day, this);
    }

    /**
     * onConfirm receives either year-month or year-month-day text, and onClear follows a tap on
     * the clear button.
     */
    public interface DateDailogListener {
        void onClear();
        /**
         * 确认
         */
        void onConfirm(String b);
    }

}
