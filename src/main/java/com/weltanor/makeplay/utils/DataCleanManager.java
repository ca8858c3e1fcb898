/*
 * Measures and deletes cache folders. getTotalCacheSize walks the internal cache and, when
 * external storage is mounted, the external cache, summing file lengths recursively before
 * formatting the total. clearAllCache deletes the same folders depth-first.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache folders (internal and, when mounted, external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can still return null, which getFolderSize counts as size 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        // Children are removed first because File.delete only removes empty directories.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteDir(new File(dir, children[i]))) {
                    // Stops at the first failure and leaves the remaining entries in place.
                    return false;
                }
            }
        }
        // A null directory counts as deleted.
        return dir == null || dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            // listFiles returns null for a plain file, so its own length is used.
            return file.length();
        }
        for (int i = 0; i < fileList.length; i++) {
            size += fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length();
        }
        return size;
    }

    // 格式化单位，例如 1536 字节为 "1.50KB"
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes reports "0K".
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // For example, 3,145,728 bytes is 3072 KB, which one division turns into 3 MB, giving
        // "3.00MB"; the units stop at TB.
        while (kiloByte >= 1024 && unit < units.length - 1) {
            kiloByte /= 1024;
            unit++;
        }
        return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
