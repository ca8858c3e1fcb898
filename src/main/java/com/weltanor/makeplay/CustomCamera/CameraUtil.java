/*
 * Lazily created shared helper whose one job is to start CameraActivity for a result with the
 * caller's request code. The photo path comes back through SharedPreferences, not through the
 * result intent, which carries no data.
 */
package com.weltanor.makeplay.CustomCamera;

import android.app.Activity;
import android.content.Intent;

/**
 * 拍照：打开 CameraActivity，拍好的照片路径存到 SharedPreferences 的 "image_path"，
 * 页面在 onResume 里读取。
 */
public class CameraUtil {

    private static CameraUtil instance;

    public static CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    public void startCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }
}
