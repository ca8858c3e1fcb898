package com.weltanor.makeplay.utils.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.weltanor.makeplay.utils.AndroidUtils;

/**
 * Offers a newer version: when the server's version code is above the installed one, a dialog
 * shows the update log, and "sure" hands the apk address to the browser, which downloads it.
 * Built as UpdateAppUtils.from(activity).serverVersionCode(..).apkPath(..)....update().
 */
public class UpdateAppUtils {
    public static final int CHECK_BY_VERSION_CODE = 1002;

    private Activity activity;
    private int checkBy = CHECK_BY_VERSION_CODE;
    private int serverVersionCode;
    private String apkPath;
    private String updateInfo;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    // The download goes through the browser (1004), which shows its own progress notification.
    public UpdateAppUtils showNotification(boolean showNotification) {
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public void update() {
        if (checkBy == CHECK_BY_VERSION_CODE && serverVersionCode <= AndroidUtils.getVersionCode(activity)) {
            return;
        }
        ConfirmDialogno dialog = new ConfirmDialogno(activity, new Callback() {
            @Override
            public void callback(int value) {
                if (value == 1) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
                }
            }
        }).setContent(updateInfo);
        dialog.setCancelable(!isForce);
        dialog.show();
    }
}
