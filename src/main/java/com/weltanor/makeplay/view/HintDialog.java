/*
 * Dialog with an optional title, a message, and cancel and confirm buttons, filled in and sized to
 * 80% of the screen width in the constructor. The shorter constructors chain to the full one with
 * empty title and button texts, which keep what the layout shows, and with showCancel and
 * cancelable set to true. A click goes to the listener, which decides whether to dismiss; without
 * a listener any click just dismisses.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltanor.makeplay.R;

/**
 * 提示对话框：标题、内容、取消和确定两个按钮，点击结果交给 HintDialogListener，
 * 对话框由调用方自己 dismiss。
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    private HintDialogListener listener;

    /**
     * 只有内容，按钮为“取消”“确定”
     */
    public HintDialog(Context context, String msg) {
        this(context, "", msg, "", "", true, true);
    }

    /**
     * 内容和确定按钮的文字
     */
    public HintDialog(Context context, String msg, String confirmText) {
        this(context, "", msg, "", confirmText, true, true);
    }

    /**
     * showCancel 为 false 时只有确定按钮；按钮文字为空时用“取消”“确定”
     */
    public HintDialog(Context context, String title, String msg, String cancelText, String confirmText, boolean showCancel) {
        this(context, title, msg, cancelText, confirmText, showCancel, true);
    }

    /**
     * cancelable 为 false 时点外面和返回键都不能关闭，只能点按钮
     */
    public HintDialog(Context context, String title, String msg, String cancelText, String confirmText,
                      boolean showCancel, boolean cancelable) {
        super(context, R.style.hintDialogStyle);
        setContentView(R.layout.dialog_hint);
        TextView tvTitle = (TextView) findViewById(R.id.tv_hint_title);
        TextView tvMsg = (TextView) findViewById(R.id.tv_hint_msg);
        TextView tvCancel = (TextView) findViewById(R.id.tv_hint_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_hint_confirm);
        // An empty or null title hides the title view instead of showing an empty line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText(msg);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        if (!showCancel) {
            tvCancel.setVisibility(View.GONE);
            // The line view v_hint_line is hidden together with the cancel button.
            findViewById(R.id.v_hint_line).setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        setCancelable(cancelable);
        // Both are set so the back key and outside taps behave the same way.
        setCanceledOnTouchOutside(cancelable);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // E.g. a screen 1080px wide gives an 864px dialog.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        // The window background comes from this drawable resource rather than from the theme.
        window.setBackgroundDrawableResource(R.drawable.icon_btn_white);
    }

    public HintDialog setListener(HintDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        // Any view other than confirm counts as cancel, and the dialog passes itself so the
        // listener can dismiss it.
        if (v.getId() == R.id.tv_hint_confirm) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }

    public interface HintDialogListener {
        void onConfirm(HintDialog dialog);

        void onCancel(HintDialog dialog);
    }
}
