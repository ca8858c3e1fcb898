/*
 * A dialog that asks for a password before leaving, with an optional cancel button. Clicks go to a
 * HintDialogListener, which reads the entered text with getPassWord and calls showHint on a wrong
 * password. Confirm hides any earlier hint before calling the listener, so the hint shows only for
 * the latest attempt. Without a listener, either button just closes the dialog.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanor.makeplay.R;

/**
 * 退出剧组对话框：标题、提示内容和登录密码输入框，点击结果交给 HintDialogListener，
 * 密码不对时调用方用 showHint() 显示提示，对话框由调用方自己 dismiss。
 */
public class QuitCrewDialog extends Dialog implements View.OnClickListener {

    private HintDialogListener listener;
    private EditText et_password;
    private TextView tv_pwd_hint;

    /**
     * showCancel 为 false 时只有确定按钮；按钮文字为空时用“取消”“确定”
     */
    public QuitCrewDialog(Context context, String title, String msg, String cancelText, String confirmText, boolean showCancel) {
        // The window look comes from the hintDialogStyle theme.
        super(context, R.style.hintDialogStyle);
        setContentView(R.layout.quit_crew_dialog);
        ((TextView) findViewById(R.id.tv_hint_title)).setText(title);
        ((TextView) findViewById(R.id.tv_hint_msg)).setText(msg);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_pwd_hint = (TextView) findViewById(R.id.tv_pwd_hint);
        TextView tvCancel = (TextView) findViewById(R.id.tv_hint_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_hint_confirm);
        // Empty or null texts leave the labels from the quit_crew_dialog layout.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        if (!showCancel) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public QuitCrewDialog setListener(HintDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public String getPassWord() {
        // Trimmed, so leading or trailing spaces are not part of the password that is checked.
        return et_password.getText().toString().trim();
    }

    /**
     * 密码错误提示
     */
    public void showHint() {
        tv_pwd_hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            // With no listener set, either button simply closes the dialog.
            dismiss();
        } else if (v.getId() == R.id.tv_hint_confirm) {
            // Hidden before each confirm, so the listener only calls showHint again if this
            // attempt fails too.
            tv_pwd_hint.setVisibility(View.GONE);
            listener.onConfirm(this);
        } else {
            // Cancel does not close the dialog here either; the listener has to dismiss it.
            listener.onCancel(this);
        }
    }

    public interface HintDialogListener {
        void onConfirm(QuitCrewDialog dialog);

        void onCancel(QuitCrewDialog dialog);
    }
}
