package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;

import com.weltanor.makeplay.R;

/**
 * Dialog type for the update hint; the update itself is offered by UpdateAppUtils.
 */
public class CheckAppUpDateHitDialog extends Dialog {

    public CheckAppUpDateHitDialog(Context context) {
        super(context, R.style.hintDialogStyle);
    }
}
