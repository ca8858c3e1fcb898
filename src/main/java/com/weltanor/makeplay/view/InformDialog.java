/*
 * A dialog with a title, body text and a confirm button, plus a cancel button that can be hidden.
 * It hands every button click to a HintDialogListener. The dialog never dismisses itself, so the
 * listener decides when it closes. setListener has to be called before a button is clicked.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltanor.makeplay.R;

/**
 * Dialog with a title, a long scrolling text and two buttons. It can't be closed from outside,
 * so the user has to answer it.
 */
public class InformDialog extends Dialog implements View.OnClickListener {

    private HintDialogListener listener;

    public InformDialog(Context context, String title, String content, String cancelText, String confirmText, boolean isShowCancel) {
        // The window look comes from the hintDialogStyle theme; the layout is set right after, so
        // the findViewById calls below find their views.
        super(context, R.style.hintDialogStyle);
        setContentView(R.layout.inform_dialog);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel.setText(cancelText);
        tv_confirm.setText(confirmText);
        // GONE rather than INVISIBLE, so a hidden cancel button takes up no room and only the
        // confirm button shows.
        tv_cancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this, so the call can be chained straight onto the constructor.
     */
    public InformDialog setListener(HintDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on tv_confirm counts as cancel; only the two buttons are wired to
        // this method.
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }

    public interface HintDialogListener {
        void onConfirm(InformDialog dialog);

        void onCancel(InformDialog dialog);
    }
}
