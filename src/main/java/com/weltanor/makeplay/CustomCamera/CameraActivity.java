/*
 * Runs one photo capture through the system camera app and reports the outcome to its caller.
 * onCreate picks a fresh file, exposes it through a FileProvider URI and launches the capture.
 * onSaveInstanceState and the restore branch keep that file path across recreation.
 * onActivityResult stores the path in SharedPreferences under "image_path" when a non-empty photo
 * exists, then finishes with the camera's result code.
 */
package com.weltanor.makeplay.CustomCamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;

/**
 * 调用系统相机拍一张照片，成功后把路径存到 "image_path" 并返回 RESULT_OK。
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    /**
     * The file the camera app writes to; it must survive recreation so that onActivityResult
     * checks the same path.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture launched earlier is still pending and delivers its result
        // to onActivityResult, so only the path is restored and no second camera is started.
        if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
            photoFile = new File(savedInstanceState.getString("photo_path"));
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is the fallback.
        File dir = getExternalFilesDir("camera");
        if (dir == null) {
            dir = new File(getFilesDir(), "camera");
        }
        dir.mkdirs();
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a provider declared for this package, otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content URI, which points at a file private to this
        // app.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            MyToastUtil.showToast(this, "无法打开相机");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_path", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK with a missing or empty file stores nothing, but the caller still receives
        // RESULT_OK.
        if (resultCode == RESULT_OK && photoFile.exists() && photoFile.length() > 0) {
            SharedPreferencesUtils.saveString(this, "image_path", photoFile.getAbsolutePath());
        }
        setResult(resultCode);
        finish();
    }
}
