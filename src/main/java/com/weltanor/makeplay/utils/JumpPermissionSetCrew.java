/*
 * Shows a permission hint for the crew feature using HintDialog's single-message constructor, and
 * keeps the current dialog in a static field. Confirming opens this app's system settings page.
 * Either button dismisses the dialog and releases the field.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weltanor.makeplay.view.HintDialog;

/**
 * The crew page's hint when phone or storage permissions are denied: it offers the app's
 * settings page, where they can be granted.
 */
public class JumpPermissionSetCrew {

    /**
     * Holds only the latest dialog; a second call replaces the reference.
     */
    private static HintDialog hintDialog;

    public static void showHinDialog(final Context context) {
        hintDialog = new HintDialog(context, "剧组功能需要电话和存储权限，请到设置中开启")
                .setListener(new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm(HintDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // No NEW_TASK flag is added, so the context must be one that can start
                        // activities directly, such as an Activity.
                        context.startActivity(intent);
                        dialog.dismiss();
                        // The identity check stops an older dialog from clearing a newer one that
                        // a later call created.
                        if (hintDialog == dialog) {
                            hintDialog = null;
                        }
                    }

                    @Override
                    public void onCancel(HintDialog dialog) {
                        dialog.dismiss();
                        if (hintDialog == dialog) {
                            hintDialog = null;
                        }
                    }
                });
        hintDialog.show();
    }
}
