/*
 * Shows a confirmation dialog that is 80% of the screen width, plays the tick animation from
 * TickView as soon as it is created, and on its yes button closes itself and starts MainAct. The
 * context passed in is cast to Activity, so the dialog must be built from an Activity.
 */
package com.weltanor.makeplay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;

public class RentCarDialog extends Dialog {
    Context context;

    public RentCarDialog(Context context) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
    }

    /**
     * Returning false for every key leaves Back and all other keys to the dialog's default
     * handling, so Back still cancels the dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rent_car_dialog);
        // Screen metrics come from the owning Activity's display, which is why the constructor's
        // context has to be an Activity; any other context type fails this cast.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 80% of the screen in pixels, for example 1080 px gives 864, while the height
        // follows the content.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        TickView tickView = (TickView) findViewById(R.id.tickView);
        // The tick animation starts when the dialog is created, so it is the first thing the user
        // sees.
        tickView.start();

        Button bt_yes = (Button) findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the activity keeps the dialog from staying attached
                // to a window that is being covered.
                RentCarDialog.this.dismiss();

                Intent intent = new Intent(context, MainAct.class);
                context.startActivity(intent);
            }
        });
        setOnKeyListener(keylistener);
        // Touches outside do not close the dialog, so it can only be closed with the yes button or
        // Back.
        setCanceledOnTouchOutside(false);
    }


}
