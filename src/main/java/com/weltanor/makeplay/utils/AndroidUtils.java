/*
 * Static helpers over Android system services, with no state kept between calls. The two version
 * getters share getPackageInfo and fall back to 0 or "" when it returns null. The other methods
 * check network state, hide the keyboard, report free storage, size a ListView to its rows and
 * convert dp to px.
 */
package com.weltanor.makeplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * 系统相关的工具方法：版本号、网络、软键盘、存储空间、尺寸换算。
 */
public class AndroidUtils {

    /**
     * 获取版本号 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 获取版本名称 versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for basic package data, which is enough for versionCode and
            // versionName of the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning null here is what makes the two version getters return their defaults.
            return null;
        }
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still identifies this activity's
            // window for the input method.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 应用存储空间的剩余大小（字节）
     */
    public static long getSDAvailableSize(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // Falls back to internal files storage when external storage is unavailable, so the
            // result then describes internal space.
            dir = context.getFilesDir();
        }
        StatFs stat = new StatFs(dir.getPath());
        // Available blocks times block size gives bytes; for example, 1000 blocks of 4096 bytes
        // yields 4,096,000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * 按所有行的高度设置 ListView 的高度（ListView 放在 ScrollView 里时用），要在 setAdapter 之后调用
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position,
            // so no row view is reused while measuring.
            View item = adapter.getView(i, null, listView);
            // Zero specs are MeasureSpec.UNSPECIFIED, so each row takes its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers; three 100px rows with 2px dividers give 300 + 2*2 = 304.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * dp 转 px
     */
    public static float dip2px(Context context, float dp) {
        // For example, 10dp at density 3.0 gives 30px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
