/*
 * Static helpers for an Android app. They reshape date and number strings for display, count days
 * in a month and the gap between two dates, and fill ProgressBars and TextViews from a done/total
 * pair. They also size paired bars and marker layouts in proportion to two values, and read system
 * data: a contact's phone, a device ID, the process name and installed packages. The methods do
 * not call each other except for the number formatters used by the progress overloads. The only
 * static state is the lazily built decimalFormat, while getDeviceId keeps its result in
 * SharedPreferencesUtils. The progress methods share one rule: the ratio times 100, truncated, but
 * raised to 1 when it lies strictly between 0 and 1, so a nonzero share stays visible.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.ConcernRoleBean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Built on first use by formattingNum and reused by later calls; it is a plain static with no
     * synchronization.
     */
    static DecimalFormat decimalFormat;

    /*
    * calendar前一个月或后一个月的方法
    * */
    public static String getProOrLastMonth(String time, int page) {
        // Replaces 年 and 月 with '-' and splits, so s[0] is the year and s[1] the month; a "Y-M"
        // string splits the same way. Page -1 steps back and page 1 steps forward, wrapping across
        // years: month 1 going back gives "(Y-1)-12" because targetMonth starts at 12, and month
        // 12 going forward gives "(Y+1)-1". Any other page gives year 0 and month 1. Months are
        // not zero-padded, so month 9 forward gives "Y-10".
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] s = time.replace("月", "-").replace("年", "-").split("-");
        int targetYear = 0;
        int targetMonth = 12;
        if (page == -1) {
            if (1 == Integer.parseInt(s[1])) {
                targetYear = Integer.parseInt(s[0]) - 1;
            } else {
                targetYear = Integer.parseInt(s[0]);
                targetMonth = Integer.parseInt(s[1]) - 1;
            }
        } else if (page == 1) {
            if (12 != Integer.parseInt(s[1])) {
                targetYear = Integer.parseInt(s[0]);
                targetMonth = Integer.parseInt(s[1]) + 1;
            } else {
                targetYear = Integer.parseInt(s[0]) + 1;
                targetMonth = 1;
            }
        } else {
            targetMonth = 1;
        }
        return targetYear + "-" + targetMonth;
    }

    /*
    * 格式化数字，保留一位小数
    * */
    public static String formattingNum(String num) {
        String tv = "";
        try {
            // Null or empty text and unparsable text both give "". The "0.0" pattern rounds to one
            // decimal with DecimalFormat's default half-even rounding, for example "3.14159"
            // becomes "3.1". The decimal separator follows the default locale.
            if (TextUtils.isEmpty(num)) {
                return tv;
            }
            double dv = Double.parseDouble(num);
            double dt = dv;
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("0.0");
            }
            tv += decimalFormat.format(dt).toString();
        } catch (NumberFormatException e) {
            return "";
        }
        return tv;
    }

    public static String formattingNum1(String num) {
        String tv = "";
        try {
            if (TextUtils.isEmpty(num)) {
                return tv;
            }
            double dv = Double.parseDouble(num);
            double dt = dv;
            // US symbols fix the separator to '.', whatever the device locale, so "2.5" always
            // becomes "2.50"; a new formatter is built on every call.
            DecimalFormat twoDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            tv += twoDecimalFormat.format(dt).toString();
        } catch (NumberFormatException e) {
            return "";
        }
        return tv;
    }


    /**
     * Finds min and max in one pass and returns them as {min, max}. array[0] seeds both, so the
     * array needs at least one element; a single value v gives {v, v}.
     */
    public static double[] getMaxNumAndMinNum(double[] array) {
        double[] tt = {0.0, 0.0};
        double min = array[0];
        double max = array[0];
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
            if (array[i] < min) {
                min = array[i];
            }
        }
        tt[0] = min;
        tt[1] = max;

        return tt;
    }

    /*
    * 得到本月的天数
    * */
    public static int getCurrentMonthDay() {
        // Setting the date to 1 and then rolling back one day wraps inside the same month instead
        // of moving to the previous one, because roll does not carry into larger fields. The
        // result is the month's last day, for example 30 for a 30-day month.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);
         //把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);
         //日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);

        return maxDate;
    }

    /*
   * 根据年 月 获取对应的月份天数
   */
    public static int getDaysByYearMonth(int year, int month) {

        // The month argument is 1-based and is shifted to Calendar's 0-based field. Today's day of
        // month is replaced by 1 before the roll, so a current day of 31 never spills into a
        // shorter target month. A leap-year February gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
         //把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);
             //日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);

        return maxDate;
    }

    /**
     * Parses "yyyy-MM-dd" and formats it with pattern "E", which gives the short weekday name in
     * the default locale, such as "Mon" in English. A parse failure or null input only prints a
     * message and returns the preset "1".
     */
    public static String getDayOfWeekByDate(String date) {
        String dayOfweek = "1";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date myDate = myFormatter.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E");
            String str = formatter.format(myDate);
            dayOfweek = str;

        } catch (Exception e) {
            System.out.println("错误!");
        }

        return dayOfweek;
    }

    public static void setTextSwitcherText(Context context, TextSwitcher mTextSwitcher, String message, List<ConcernRoleBean> mListRoles, List<ConcernRoleBean> mListViewRoles) {
        String text;
        // Without roles the message is set as plain text. With roles it is turned into HTML markup
        // and passed through Html.fromHtml.
        if (mListRoles != null && mListRoles.size() > 0) {
            for (int i = 0; i < mListRoles.size(); i++) {
                // viewRoleName is matched as literal text, and every occurrence in message is
                // wrapped. Roles also found in mListViewRoles then get a blue font tag inside the
                // bold tag.
                message = message.replace(mListRoles.get(i).viewRoleName, "<strong>" + mListRoles.get(i).viewRoleName + "</strong>");
                if (mListViewRoles != null && mListViewRoles.size() > 0) {
                    for (int j = 0; j < mListViewRoles.size(); j++) {
                        if (mListRoles.get(i).viewRoleName.equals(mListViewRoles.get(j).viewRoleName)) {
                            message = message.replace(mListViewRoles.get(j).viewRoleName, "<font color='blue'>" + mListViewRoles.get(j).viewRoleName + "</font>");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(message)) {
                // The regex "\\n" matches each newline character, and each one becomes two line
                // breaks, so paragraphs are separated by a blank line once rendered.
                text = message.replaceAll("\\n", "<br /><br />");
            } else {
                text = message;
            }

            mTextSwitcher.setText(Html.fromHtml(text));
        } else {
            mTextSwitcher.setText(message);
        }
    }

    //    获取手机通讯录中联系人的电话
    public static String getSysPersonPhone(Activity context, Intent data) {
        // data is expected to carry a contact URI in getData. The first non-empty _ID read from
        // that URI becomes the contact id, and the phone table is then queried by CONTACT_ID. Any
        // exception shows a toast and returns what was gathered so far, which is "" if nothing was
        // read.
        String resultPhone = "";
        String tmpNunber = "";
        try {
            String number = "";
            ContentResolver reContentResolverol = context.getContentResolver();
            Uri contactData = data.getData();
             //查询就是输入URI等参数,其中URI是必须的,其他是可选的,如果系统能找到URI地址
                //返回一个Cursor对象
                Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
            if (cursor != null) {
                 //ID => 联系人的ID号 ,
                 //NAME => 联系人姓名,
                 //DISPLAY_NAME => 联系人显示名称,
                 //PHOTO_ID => 联系人头像ID,
                 //LOOKUP_KEY => 查询建,
                 //HAS_PHONE_NUMBER => 是否有电话号码
                 //RAW_CONTACT_ID => 联系人电话的ID
                     //TYPE => 电话类型 CommonDataKinds.Phone.TYPE_WORK(商务)或者TYPE_MOBILE(移动电话)...
                 //NUMBER => 电话号码，一些设备上不一定存在这个列
                 //CONTACT_ID => 联系人的ID
                     //DATA1=>DATA9 通用数据1- 通用数据9
                     int c = cursor.getColumnIndex(android.provider.ContactsContract.Contacts._ID);
                int count = cursor.getCount();
                // Stops at the first row with a non-empty id; number keeps the last value read, so
                // it can be empty if every row was empty.
                while(cursor.moveToNext()){
                    tmpNunber = cursor.getString(c);
                    number = tmpNunber;
                    if(!TextUtils.isEmpty(tmpNunber)){
                        break;
                    }
                }
            }

            cursor.close();
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(number)}, null);
            // Each phone row overwrites the previous one, so with several numbers the last row is
            // returned, with its spaces removed.
            while (phone.moveToNext()) {
                resultPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                resultPhone = resultPhone.replaceAll(" ", "");
            }
            phone.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            MyToastUtil.showToast(context, "获取联系人电话失败");
        }
        return resultPhone;
    }


    /**
     * yeShu is parsed as the total, and non-numeric text throws NumberFormatException out of this
     * method. The label shows truncated integers as "done/total". The bar gets the truncated
     * percentage, raised to 1 below 1%: 1 of 200 is 0.5% and shows 1, and 3 of 8 is 37.5% and
     * shows 37. An empty yeShu is treated as a total of 0. That shows "0/？" when the count is also
     * 0 and "n/0" otherwise, with the bar at 0.
     */
    public static void setProgress(double percent, String yeShu, ProgressBar mProgressBar, TextView mTextView) {
        if (!TextUtils.isEmpty(yeShu)) {
            double yeshu_ = Double.parseDouble(yeShu);
            if (percent == 0 && TextUtils.isEmpty(yeShu)) {
                mTextView.setText(((int) percent) + "/？");
                mProgressBar.setProgress(0);
            } else if (percent == 0 || yeshu_ == 0) {
                mTextView.setText(((int) percent) + "/" + ((int) yeshu_));
                mProgressBar.setProgress(0);
            } else {
                double pppp = percent / yeshu_;
                double aa = pppp * 100;
                mTextView.setText(((int) percent) + "/" + ((int) yeshu_));
                if (aa > 0 && aa < 1) {
                    mProgressBar.setProgress(1);
                } else {
                    // A ratio above 100 is passed on as is, and ProgressBar clamps it to its
                    // maximum.
                    mProgressBar.setProgress(((int) aa));
                }

            }
        } else {
            double yeshu_ = 0;
            if (percent == 0 && TextUtils.isEmpty(yeShu)) {
                mTextView.setText(((int) percent) + "/？");
                mProgressBar.setProgress(0);
            } else if (percent == 0 || yeshu_ == 0) {
                mTextView.setText(((int) percent) + "/" + ((int) yeshu_));
                mProgressBar.setProgress(0);
            } else {
                double pppp = percent / yeshu_;
                double aa = pppp * 100;
                mTextView.setText(((int) percent) + "/" + ((int) yeshu_));
                if (aa > 0 && aa < 1) {
                    mProgressBar.setProgress(1);
                } else {
                    mProgressBar.setProgress(((int) aa));
                }

            }
        }
    }


    /**
     * Uses the same progress rule as setProgress, but builds an HTML label. The count is printed
     * as a raw double, such as "3.0", followed by "/total" inside a fixed-color font tag. An empty
     * yeShu with a zero count shows "?" as the total.
     */
    public static void setProgressYeShu(double percent, String yeShu, ProgressBar mProgressBar, TextView mTextView) {
        String yeshData = "";
        if (!TextUtils.isEmpty(yeShu)) {
            double yeshu_ = Double.parseDouble(yeShu);
            if (percent == 0 && TextUtils.isEmpty(yeShu)) {
                yeshData = percent + "<font color=\"#212121\">" + "/" + "?" + "</font>";
                mProgressBar.setProgress(0);
            } else if (percent == 0 || yeshu_ == 0) {
                yeshData = percent + "<font color=\"#212121\">" + "/" + yeshu_ + "</font>";
                mProgressBar.setProgress(0);
            } else {
                double pppp = percent / yeshu_;
                double aa = pppp * 100;
                yeshData = percent + "<font color=\"#212121\">" + "/" + yeshu_ + "</font>";
                if (aa > 0 && aa < 1) {
                    mProgressBar.setProgress(1);
                } else {
                    mProgressBar.setProgress((int) (aa));
                }

            }
        }  else {
            double yeshu_ = 0;
            if (percent == 0 && TextUtils.isEmpty(yeShu)) {
                yeshData = percent + "<font color=\"#212121\">" + "/" + "?" + "</font>";
                mProgressBar.setProgress(0);
            } else if (percent == 0 || yeshu_ == 0) {
                yeshData = percent + "<font color=\"#212121\">" + "/" + yeshu_ + "</font>";
                mProgressBar.setProgress(0);
            } else {
                double pppp = percent / yeshu_;
                double aa = pppp * 100;
                yeshData = percent + "<font color=\"#212121\">" + "/" + yeshu_ + "</font>";
                if (aa > 0 && aa < 1) {
                    mProgressBar.setProgress(1);
                } else {
                    mProgressBar.setProgress((int) (aa));
                }

            }
        }
        mTextView.setText(Html.fromHtml(yeshData));

    }


    /**
     * Updates the bar only, with the same ratio rule; a zero count or a zero total shows 0.
     */
    public static void setProgress(double percent, double yeShu, ProgressBar mProgressBar) {
        if (percent == 0 || yeShu == 0) {
            mProgressBar.setProgress(0);
        } else {
            double pppp = percent / yeShu;
            double aa = pppp * 100;
            if (aa > 0 && aa < 1) {
                mProgressBar.setProgress(1);
            } else {
                mProgressBar.setProgress((int) (aa));
            }
        }
    }


    /**
     * Both label parts go through formatTosepara, so 1234.5 of 2000 reads "1,234.50/2,000.00" and
     * the bar shows 61.
     */
    public static void setProgress(double percent, double yeShu, ProgressBar mProgressBar, TextView mTextView, boolean m) {
        if (percent == 0 || yeShu == 0) {
            mTextView.setText(formatTosepara(percent) + "/" + formatTosepara(yeShu));
            mProgressBar.setProgress(0);
        } else {
            double pppp = percent / yeShu;
            double aa = pppp * 100;
                mTextView.setText(formatTosepara(percent) + "/" + formatTosepara(yeShu));
            if (aa > 0 && aa < 1) {
                mProgressBar.setProgress(1);
            } else {
                mProgressBar.setProgress(((int) aa));
            }
        }
    }
    /**
     * The label truncates both values to int, so 2.9 of 10 reads "2/10", while the bar uses the
     * unrounded ratio and shows 29.
     */
    public static void setProgress(double percent, double yeShu, ProgressBar mProgressBar, TextView mTextView) {
        if (percent == 0 || yeShu == 0) {
            mTextView.setText(((int) percent) + "/" + ((int) yeShu) );
            mProgressBar.setProgress(0);
        } else {
            double pppp = percent / yeShu;
            double aa = pppp * 100;
            mTextView.setText(((int) percent) + "/" + ((int) yeShu) );
            if (aa > 0 && aa < 1) {
                mProgressBar.setProgress(1);
            } else {
                mProgressBar.setProgress(((int) aa));
            }
        }
    }

    /**
     * Also writes the percentage as text through formatDouble, for example 1 of 3 gives "33.33%"
     * and a bar of 33. A zero count or zero total shows "0%", because formatDouble turns 0 into
     * "0" before adding the sign.
     */
    public static void setProgress(double percent, double yeShu, ProgressBar mProgressBar,TextView mTextView,TextView aaaaa) {
        mTextView.setText( formatTosepara(percent)+ "/" +  formatTosepara(yeShu) );
        if (percent == 0 || yeShu == 0) {
            aaaaa.setText(formatDouble(0.00));
            mProgressBar.setProgress(0);
        } else {
            double pppp = percent / yeShu;
            double aa = pppp * 100;
            String aaaa = formatDouble(aa);
            if (aa > 0 && aa < 1) {
                mProgressBar.setProgress(1);
            } else {
                mProgressBar.setProgress(((int) aa));
            }
            aaaaa.setText(aaaa);
        }
    }

    /**
     * Expects "date time" with a space and a colon-separated time, and returns hours and minutes,
     * so "... 08:05:30" becomes "08:05". Null or empty input returns "".
     */
    public static String cuOutTime(String date) {
        String pxTime = "";
        if (!TextUtils.isEmpty(date)) {
            String[] time = date.split(" ");
            String[] myTime = time[1].split(":");
            pxTime = myTime[0] + ":" + myTime[1];
            return pxTime;
        } else {
            return pxTime;
        }
    }

    /**
     * For values of 0 or more, "#,###.00" groups thousands but drops the leading zero below 1, so
     * the code puts it back: 0.5 gives ".50" and then "0.50", and 1234.5 gives "1,234.50". Zero
     * comes out as ".00" and is shown as "0". Negative values use "#,##0.00", which keeps its own
     * zero, so -0.5 stays "-0.50".
     */
    public static String formatTosepara(double data) {
        DecimalFormat decimalFormat = null;
        //大于0的情况下，数字里添加','
        if(data<0){
            decimalFormat = new DecimalFormat("#,##0.00");
        }else {
            decimalFormat = new DecimalFormat("#,###.00");
        }
        String result = decimalFormat.format(data);

        if("0.00".equals(result) || ".00".equals(result))
            result="0";

        if("0".equals(result) || (data >= 1)){

        }else{
            if(data < -0.0000001){
                result = ""+result;
            }else{
                result = "0"+result;
            }
        }

        return result;
    }

    /**
     * Uses the same two patterns as formatTosepara without restoring a leading zero, then appends
     * '%'. 33.333 gives "33.33%", 1234.5 gives "1,234.50%" and 0 gives "0%".
     */
    public static String formatDouble(double data) {
        DecimalFormat decimalFormat = null;
        //大于0的情况下，数字里添加','
        if(data<0){
            decimalFormat = new DecimalFormat("#,##0.00");
        }else {
            decimalFormat = new DecimalFormat("#,###.00");
        }
        String result = decimalFormat.format(data);

        if("0.00".equals(result) || ".00".equals(result))
            result="0";
     result= result + "%";

        return result;
    }

    /**
     * Parses the text and applies the same rules as formatTosepara, so "0.5" gives "0.50". Null or
     * empty input returns "0", and non-numeric text throws NumberFormatException.
     */
    public static String formatStringToDouble(String aa) {
       String str="0";
        if (!TextUtils.isEmpty(aa)) {
            double data=Double.parseDouble(aa);
            DecimalFormat decimalFormat = null;
            //大于0的情况下，数字里添加','
            if(data<0){
                decimalFormat = new DecimalFormat("#,##0.00");
            }else {
                decimalFormat = new DecimalFormat("#,###.00");
            }
            String result = decimalFormat.format(data);

            if("0.00".equals(result) || ".00".equals(result))
                result="0";

            if("0".equals(result) || (data >= 1)){

            }else{
                if(data < -0.0000001){
                    result = ""+result;
                }else{
                    result = "0"+result;
                }
            }
            str = result;
        }

        return str;
    }

    /**
     * Returns the stored ID when there is one. Otherwise it builds a string from "35", one digit
     * for each of 13 Build field lengths mod 10, the Wi-Fi MAC, ANDROID_ID and the Bluetooth
     * address ("" without an adapter). That string is hashed with MD5 and saved. Because the
     * result is stored, later calls return the same ID even if those inputs change.
     */
    public static String getDeviceId(Context context) {
        String result = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.UUID,
                "");

        if (TextUtils.isEmpty(result)) {
            //得到设备号
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) +
                    (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) +
                    (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) +
                    (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) +
                    (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) +
                    (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10) + "_";

            //wifi的Mac地址
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macString = "" + wm.getConnectionInfo().getMacAddress() + "_"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "_";

            //蓝牙mac
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String m_szBTMAC = m_BluetoothAdapter != null ? m_BluetoothAdapter.getAddress() : "";

            //组合上面的大串，然后MD5，变成32位UUID
            String m_szAndroidID = m_szDevIDShort + macString + m_szBTMAC;
            //获取密码摘要算法类
            MessageDigest mDigest = null;
            try {
                mDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            mDigest.update(m_szAndroidID.getBytes(), 0, m_szAndroidID.length());
            // MD5 produces 16 bytes, which the loop below turns into 32 hex characters.
            byte[] p_md5Data = mDigest.digest();
            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masking gives 0..255, and values up to 15 get a leading "0" so every byte takes
                // exactly two hex digits; 0x0A becomes "0a", then "0A" after uppercasing.
                int b = (0xFF & p_md5Data[i]);
                if (b <= 0xF)
                    m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }   //hex string to uppercase
            m_szUniqueID = m_szUniqueID.toUpperCase();
            result = m_szUniqueID;
            SharedPreferencesUtils.saveString(context, SharedPreferencesUtils.UUID, m_szUniqueID);

        }

        return result;
    }


    /**
     * Returns true whenever Double.parseDouble accepts the text. That includes forms such as
     * "1e3", "NaN", "Infinity" and text with surrounding whitespace.
     */
    public static boolean isDouble(String msg) {
        boolean result = false;
        try {
            double aa = Double.parseDouble(msg);
            result = true;
        } catch (NumberFormatException e) {
            return result;
        }
        return result;
    }

    /**
     * 按两个数值的比例设置两个进度条的宽度和进度
     */
    public static void countProgressBarWidth(Context mContext, double percent, double yeShu, ProgressBar mProgressBar, ProgressBar mTextViewLi, double xdz,
                                             double xlj, int mMainLayoutWidth) {
        // When either value is 0, only the first bar changes: it takes the full width, and neither
        // bar's progress is set. Otherwise mMainLayoutWidth pixels are split in proportion. With a
        // width of 300, percent 20 and yeShu 10, yishu is 0.1 units per pixel, giving widths of
        // 200 and 100. Casting to int can leave the sum a pixel short.
        if (percent == 0 || yeShu == 0) {
            //任一为0的情况，第一个进度条占满总宽度
            ViewGroup.LayoutParams linearParams = mProgressBar.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = mMainLayoutWidth;
            mProgressBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        } else {
            double allCount = percent + yeShu;
            double yishu = allCount / mMainLayoutWidth;
            int aa = (int) (percent / yishu);
            int bb = (int) (yeShu / yishu);

            //设置第一个进度条宽度
            ViewGroup.LayoutParams linearParams = mProgressBar.getLayoutParams(); //取控件当前的布局参数
            linearParams.width = aa;
            mProgressBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            //设置第二个进度条宽度
            ViewGroup.LayoutParams linearParams1 = mTextViewLi.getLayoutParams(); //取控件当前的布局参数
            linearParams1.width = bb;
            mTextViewLi.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件

            if (xdz != 0) {
                // Clamping xdz to percent caps the first bar at 100. Otherwise its progress is
                // xdz's share of percent: 5 of 20 shows 25, and a share under 1% shows 1.
                if (xdz > percent) {
                    xdz = percent;
                    double pppp = xdz / percent;
                    //占percent百分之多少
                    double aa1 = pppp * 100;
                    if (aa1 > 0 && aa1 < 1) {
                        mProgressBar.setProgress(1);
                    } else {
                        mProgressBar.setProgress(((int) aa1));
                    }
                } else {
                    double pppp = xdz / percent;
                    double aa1 = pppp * 100;
                    if (aa1 > 0 && aa1 < 1) {
                        mProgressBar.setProgress(1);
                    } else {
                        mProgressBar.setProgress(((int) aa1));
                    }
                }
            } else {
                //为0
                mProgressBar.setProgress(0);
            }
            if (xlj != 0) {
                // Same as the first bar: xlj is measured against yeShu and capped at 100.
                if (xlj > yeShu) {
                    xlj = yeShu;
                    double pppp = xlj / yeShu;
                    //占yeShu百分之多少
                    double aa1 = pppp * 100;
                    if (aa1 > 0 && aa1 < 1) {
                        mTextViewLi.setProgress(1);
                    } else {
                        mTextViewLi.setProgress(((int) aa1));
                    }
                } else {
                    double pppp = xlj / yeShu;
                    double aa1 = pppp * 100;
                    if (aa1 > 0 && aa1 < 1) {
                        mTextViewLi.setProgress(1);
                    } else {
                        mTextViewLi.setProgress(((int) aa1));
                    }
                }
            } else {
                mTextViewLi.setProgress(0);
            }
        }
    }

    /**
     * 设置预期线还有粒度线
     */

    public static void countTextViewWidth(final Context mContext, double percent, double yeShu, TextView mTextView, TextView mTextViewHght, double xdz,
                                          double xlj, LinearLayout mTextViewLi, LinearLayout mLinearLayout2, int mMainLayoutWidth) {

        // When both values are 0, the first TextView spans the full width in gray, and the other
        // views keep their current size and visibility. Otherwise the two TextViews split the
        // width in proportion, just as countProgressBarWidth does. Both marker layouts are set to
        // the first segment's width aa.
        if (percent == 0 && yeShu == 0) {
            //全部为0得情况
            ViewGroup.LayoutParams linearParams = mTextView.getLayoutParams(); //取控件textView当前的布局参数
            linearParams.width = mMainLayoutWidth;
            mTextView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.hui_zi));
        } else {

            double allCount = percent + yeShu;

            double yishu = allCount / mMainLayoutWidth;
            int aa = (int) (percent / yishu);
            int bb = (int) (yeShu / yishu);

            //设置第一个控件宽度
            ViewGroup.LayoutParams linearParams = mTextView.getLayoutParams(); //取控件textView当前的布局参数
            linearParams.width = aa;
            mTextView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

            mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.green));

            mTextView.setVisibility(View.VISIBLE);
            //设置第二个控件宽度
            ViewGroup.LayoutParams linearParams1 = mTextViewHght.getLayoutParams(); //取控件textView当前的布局参数
            linearParams1.width = bb;
            mTextViewHght.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件

            mTextViewHght.setBackgroundColor(mContext.getResources().getColor(R.color.blue));

            mTextViewHght.setVisibility(View.VISIBLE);


            ViewGroup.LayoutParams linearParams2 = mTextViewLi.getLayoutParams(); //取控件当前的布局参数
            linearParams2.width = aa;
            mTextViewLi.setLayoutParams(linearParams2); //使设置好的布局参数应用到控件

            mTextViewLi.setVisibility(View.VISIBLE);


            ViewGroup.LayoutParams linearParams3 = mLinearLayout2.getLayoutParams(); //取控件当前的布局参数
            linearParams3.width = aa;
            mLinearLayout2.setLayoutParams(linearParams3); //使设置好的布局参数应用到控件


            mLinearLayout2.setVisibility(View.VISIBLE);
            if (xdz != 0) {
                if (xdz > percent) {
                    xdz = percent;
                }
                //按percent对应的宽度比例计算预期线偏移量
                double ddd = xdz * (aa / percent);
                int currentRank = (int) ddd;
                //设置预期线偏移量
                mTextViewLi.setPadding(currentRank, 0, 0, 0);
            } else {
                mTextViewLi.setPadding(0, 0, 0, 0);
            }
            if (xlj != 0) {
                if (xlj > yeShu) {
                    xlj = yeShu;
                }
                //按yeShu对应的宽度比例计算粒度线偏移量
                double ddd = xlj * (bb / yeShu);
                int currentRank = (int) ddd;
                //设置粒度线偏移量
                mLinearLayout2.setPadding(currentRank, 0, 0, 0);
            } else {
                mLinearLayout2.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * 获取两个日期之间的间隔天数
     */
    public static int daysBetween(String smdate, String bdate) {
        //日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long between_days = 0;
        long time1 = 0;
        long time2 = 0;
        try {
            // Both dates are parsed in the default time zone. A span that crosses a
            // daylight-saving change can be an hour off a whole day, and the rounding below
            // absorbs that.
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smdate));
            time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            time2 = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days between the two dates, rounded, and negative when bdate is earlier;
        // "...-01" to "...-03" gives 2. An unparsable date is only logged, and any time not yet
        // read stays 0.
        between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 获取两个日期之间的间隔时间
     *
     * @param startTime
     * @param endTime
     * @return
     */

    public static String getDistanceTime(String startTime, String endTime) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date one;
        Date two;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            one = df.parse(startTime);
            two = df.parse(endTime);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;

            // Takes the absolute difference, so the order of the two arguments does not matter.
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Each smaller unit is what remains after removing the larger ones. 90061000 ms gives
            // 1 day, 1 hour, 1 minute and 1 second, which prints as "1天1时1分1秒".
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
                    * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Leading zero units are left out, but once a larger unit is shown the smaller ones print
        // even when they are 0. A parse failure leaves every unit at 0 and gives "0秒".
        if (day > 0) {
            return day + "天" + hour + "时" + min + "分" + sec + "秒";
        } else if (day <= 0 && hour > 0) {
            return hour + "时" + min + "分" + sec + "秒";
        } else if (day <= 0 && hour <= 0 && min > 0) {
            return min + "分" + sec + "秒";
        } else if (day <= 0 && hour <= 0 && min <= 0) {
            return sec + "秒";
        } else {
            return "";
        }
    }

    //检查packagename 判断是否安装
    public static boolean isAvilible(Context context, String packageName) {

        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Compares names exactly, so case matters. The result is limited to what
            // getInstalledPackages returns, and on recent Android releases package-visibility
            // rules can hide some packages.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    /**
     * 百度坐标解密，返回 "纬度,经度"
     *
     * @param mLatitude
     * @param mLongitude
     */
    public static String bd_decrypt(double mLatitude, double mLongitude) {

        // Offsets the input, converts it to polar form (radius z, angle tt) with small sine and
        // cosine corrections scaled by factor, then converts back. It returns "lat,lon" as plain
        // double strings without rounding.
        double factor = Math.PI * 3000.0 / 180.0;
        double x = mLongitude - 0.0065, y = mLatitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * factor);
        double tt = Math.atan2(y, x) - 0.000003 * Math.cos(x * factor);
        double lon = z * Math.cos(tt);
        double lat = z * Math.sin(tt);
        return lat + "," + lon;
    }


    /*用来获取当前进程的名字
             *
             * @param context
             * @return 进程名称
             */
    public static String getProcessName(Context context) {
        // 获得当前进程的ID
        int pid = android.os.Process.myPid();
        // 获得ActivityManager服务的对象
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for the running process whose pid matches this one and returns its name. It
        // returns null when the service or the process list is unavailable, or when nothing
        // matches.
        if (mActivityManager == null) {
            return null;
        }
        // 获得进程信息
        List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfo = mActivityManager
                .getRunningAppProcesses();
        if (mRunningAppProcessInfo == null) {
            return null;
        }
        // 遍历运行中的进程列表
        for (ActivityManager.RunningAppProcessInfo mAppProcess : mRunningAppProcessInfo) {
            // 根据进程的信息获取到进程的ID，然后进行比较，如果相同，返回当前进程的名字
            if (mAppProcess.pid == pid) {
                return mAppProcess.processName;
            }
        }
        return null;
    }

    /*
 * 判定当前时间 是否在该时间段内
 * time 当前时间
 * starTime 开始时间
 * endTime   结束时间
 */
    public static boolean isEffectiveDate(String time, String starTime, String endTime, String formatString) {
        // All three strings are parsed with formatString.
        DateFormat df = new SimpleDateFormat(formatString);
        Date nowTime = null, beginTime = null, endTim = null;

        try {
            nowTime = df.parse(time);
            beginTime = df.parse(starTime);
            endTim = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A time equal to the start or to the end counts as inside, so both bounds are inclusive.
        // With "HH:mm", a time of "10:00" and an end of "10:00" gives true.
        if (!TextUtils.isEmpty(starTime) && nowTime.getTime() == beginTime.getTime()) {
            return true;
        }
        if (!TextUtils.isEmpty(endTime) && nowTime.getTime() == endTim.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        // An empty end leaves the range open-ended: any time on or after the begin is inside. With
        // an end, the check is strictly between the two, and equal bounds were already handled
        // above.
        if (TextUtils.isEmpty(endTime)) {
            return !begin.after(date);
        } else {
            Calendar end = Calendar.getInstance();
            end.setTime(endTim);
            return date.after(begin) && date.before(end);
        }
    }
}
