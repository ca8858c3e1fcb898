/*
 * Turns an image Uri into a file path, reading it directly from file Uris and otherwise querying
 * the content resolver for the media DATA column.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片 Uri 转成文件的绝对路径
 */
public class UriToPathUtil {

    /**
     * file:// 直接取路径，content:// 到媒体库里查文件路径；查不到时返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and an empty result leaves path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
