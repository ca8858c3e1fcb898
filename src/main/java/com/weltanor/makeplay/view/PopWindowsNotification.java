/*
 * Builds and shows a full-width dialog from the pop_layout_notification layout, with two actions.
 * One opens this app's page in the system settings, and the other stores a preference flag. The
 * WindowManager is used only to read the display height for the window's y position.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/**
 * Bottom dialog asking the user to turn notifications on. "不再提醒" stores isNotification, so
 * MainAct asks no more.
 */
public class PopWindowsNotification {

    public static void showDialog(final Activity context, WindowManager wm) {
        View view = View.inflate(context, R.layout.pop_layout_notification, null);
        // The transparentFrameWindowStyle theme supplies the window frame; the layout fills the
        // width and wraps its height.
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layparams = window.getAttributes();
        layparams.x = 0;
        // The window's y is set to the full display height, and its width is set to match the
        // screen.
        layparams.y = wm.getDefaultDisplay().getHeight();
        layparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        view.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI naming this app, so the settings screen opens on this app's own
                // details page.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                // The dialog is closed after the settings screen is started, so it is gone when
                // the user comes back.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_no_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true under the key isNotification.
                SharedPreferencesUtils.saveBoolean(context, "isNotification", true);
                dialog.dismiss();
            }
        });
        // The edited attributes only reach the window here, so the changes to layparams above have
        // no effect until this call.
        dialog.onWindowAttributesChanged(layparams);
        // Tapping outside closes the dialog without storing the flag.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
