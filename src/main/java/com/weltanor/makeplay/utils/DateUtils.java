/*
 * Converts server time strings through one parser. parse accepts millisecond numbers,
 * "T"-separated or space-separated timestamps and plain dates, and the public formatters fall back
 * to the input when parsing fails. The other helpers give today's date, second timestamps,
 * whole-day differences, neighbouring days and weekday names. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared.
 */
package com.weltanor.makeplay.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：服务器的时间是 "yyyy-MM-dd HH:mm:ss" 形式的字符串（也可能是毫秒数或带 T 的形式）。
 */
public class DateUtils {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 把服务器的时间（毫秒数、"yyyy-MM-dd'T'HH:mm:ss" 或 "yyyy-MM-dd HH:mm:ss"）转成 Date，转不了返回 null
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        // Ten or more digits are read as milliseconds since the epoch.
        if (time.matches("\\d{10,}")) {
            return new Date(Long.parseLong(time));
        }
        // Replacing 'T' with a space lets the ISO-style form match the space-separated patterns
        // below.
        time = time.replace('T', ' ');
        // Patterns are tried from longest to shortest, and the first one that parses wins.
        String[] formats = {FORMAT_DATE_TIME, "yyyy-MM-dd HH:mm", FORMAT_DATE};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format).parse(time);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 按 format 格式化服务器时间，转不了时原样返回
     */
    public static String getStringByFormat(String time, String format) {
        Date date = parse(time);
        // Input that cannot be parsed, including null, is returned as it is.
        return date == null ? time : new SimpleDateFormat(format).format(date);
    }

    /**
     * 服务器时间转成 "yyyy-MM-dd"
     */
    public static String convertDate(String time) {
        return getStringByFormat(time, FORMAT_DATE);
    }

    /**
     * 服务器时间转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String convertDateT(String time) {
        return getStringByFormat(time, FORMAT_DATE_TIME);
    }

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    public static String getCurrentData() {
        return new SimpleDateFormat(FORMAT_DATE).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转成秒级时间戳，转不了为 0
     */
    public static int getTimestampByString(String time) {
        Date date = parse(time);
        // Milliseconds divided by 1000 give seconds; input that cannot be parsed gives 0.
        return date == null ? 0 : (int) (date.getTime() / 1000);
    }

    /**
     * 两个秒级时间戳相差的天数
     */
    public static int getOffectDay(long startTime, long endTime) {
        // There are 86,400 seconds per day and the division is integer, so 172,800 gives 2 and
        // 86,399 gives 0.
        return (int) ((endTime - startTime) / (24 * 60 * 60));
    }

    /**
     * 指定日期（"yyyy-MM-dd"）的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        return addDays(specifiedDay, -1);
    }

    /**
     * 指定日期（"yyyy-MM-dd"）的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        return addDays(specifiedDay, 1);
    }

    private static String addDays(String day, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, days);
        return sdf.format(c.getTime());
    }

    /**
     * 日期是星期几，如 "星期一"
     */
    public static String getWeekNumber(String day, String format) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(format).parse(day));
        } catch (ParseException e) {
            // Input that does not match format gives an empty string.
            return "";
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS,
        // which starts at Sunday.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
