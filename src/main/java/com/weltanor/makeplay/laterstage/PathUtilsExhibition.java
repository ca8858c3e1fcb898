/*
 * Returns the local path from PathUtils when there is one and otherwise the uri's own string form,
 * so the result is never null for a non-null uri.
 */
package com.weltanor.makeplay.laterstage;

import android.content.Context;
import android.net.Uri;

/**
 * 展示用的路径：能转成本地文件路径就用路径，否则用 uri 本身（图片加载和预览都能打开）
 */
public class PathUtilsExhibition {

    public static String getPath(Context context, Uri uri) {
        String path = PathUtils.getPath(context, uri);
        return path != null ? path : uri.toString();
    }
}
