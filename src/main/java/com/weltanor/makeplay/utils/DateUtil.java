/*
 * Shows the system date picker as soon as an instance is constructed, starting from the given date
 * or today, and reports the chosen date as "yyyy-MM-dd". Because the dialog is already showing,
 * setListener is chained after construction; the selection arrives only later, when the user
 * confirms.
 */
package com.weltanor.makeplay.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 选择日期：创建时弹出系统日期选择框，初始日期为传入的 "yyyy-MM-dd"（为空时是今天），
 * 确定后把 "yyyy-MM-dd" 交给 TimeUtilListener。
 */
public class DateUtil implements DatePickerDialog.OnDateSetListener {

    private TimeUtilListener listener;

    public DateUtil(Context context, String dateStr) {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            String[] t = dateStr.trim().split("-");
            // Strings with fewer than three parts keep today's date.
            if (t.length >= 3) {
                // Only the first two characters of the day part are used, so a day part of "05
                // 12:00" still yields day 5.
                c.set(Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, Integer.parseInt(t[2].substring(0, Math.min(2, t[2].length())).trim()));
            }
        }
        new DatePickerDialog(context, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public DateUtil setListener(TimeUtilListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // With no listener set, the chosen date is ignored.
        if (listener != null) {
            // month is zero-based, so +1 gives the calendar month.
            listener.onConfirm(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    public interface TimeUtilListener {
        void onConfirm(String TimeStr);
    }
}
