/*
 * Shows a dialog about missing permissions. Confirming dismisses it and opens this app's system
 * settings page; cancelling only dismisses it.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weltanor.makeplay.view.HintDialog;

/**
 * 权限被拒绝时提示用户，确定后跳到本应用的系统设置页去开启权限。
 */
public class JumpPermissionSet {

    public static void showHinDialog(final Context context) {
        final HintDialog hintDialog = new HintDialog(context, "权限提示",
                "缺少必要的权限，部分功能无法使用，请到设置中开启权限", "取消", "去设置", true);
        hintDialog.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog dialog) {
                hintDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI with this app's package name selects its own details page.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // NEW_TASK lets the settings page start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onCancel(HintDialog dialog) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }
}
