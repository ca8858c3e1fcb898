/*
 * Shows layout_pick_dialog at 80% of the screen width with its TickView animation started, and
 * closes on a tap outside. Size and position are set in onCreate from the Activity's display
 * metrics.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.weltanor.makeplay.R;

public class PickDialog extends Dialog {
    /**
     * Cast to Activity in onCreate, so the dialog must be created with an Activity context.
     */
    Context context;

    public PickDialog(Context context) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // A 1080 px wide screen gives a dialog 864 px wide, with its height wrapping the content.
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);

        TickView tickView = (TickView) findViewById(R.id.tickView);
        // Started once the layout is inflated, so the tick animation plays when the dialog first
        // appears.
        tickView.start();

        this.setOnKeyListener(keylistener);
        this.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
    }

    /**
     * Returns false for every key, so back and other keys keep the dialog's default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            }
            return false;
        }
    };
}
