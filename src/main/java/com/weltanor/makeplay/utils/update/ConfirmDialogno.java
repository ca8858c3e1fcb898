/*
 * Builds a non-forced update dialog from the noforce_update layout using the CustomDialog style.
 * Each of its two buttons reports a choice through the Callback given at construction and then
 * cancels the dialog. The message text is set afterwards through setContent.
 */
package com.weltanor.makeplay.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltanor.makeplay.R;

/**
 * 非强制更新
 *
 */
public class ConfirmDialogno extends Dialog {
	private TextView sureBtn, content;
	Callback callback;
	private Context context;
	private TextView jumpBtn;
	/**
	 * 
	 * @param context 上下文
	 * @param callback Callback
	 */

	public ConfirmDialogno(Context context, Callback callback) {
		super(context, R.style.CustomDialog);
		this.callback = callback;
		this.context = context;
		setCustomDialog();
	}

	/**
	 * Views are looked up once here, from the constructor, so setContent can rely on content
	 * already being assigned.
	 */
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.noforce_update, null);
		sureBtn = (TextView) mView.findViewById(R.id.dialog_confirm_sure);
		content = (TextView) mView.findViewById(R.id.dialog_confirm_title);
		jumpBtn = (TextView) mView.findViewById(R.id.dialog_confirm_jump);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sure button reports 1 before cancelling, so the callback runs while the
				// dialog is still showing.
				callback.callback(1);
				cancel();
			}
		});

		jumpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The jump button reports 0, also before cancelling.
				callback.callback(0);
				new AlertDialog.Builder(context).setNegativeButton(null, null);
				cancel();
			}
		});
		super.setContentView(mView);
	}

	/**
	 * Returns this so a call can be chained, as in new ConfirmDialogno(ctx,
	 * cb).setContent(msg).show().
	 */
	public ConfirmDialogno setContent(String content) {
		this.content.setText(content);
		return this;
	}

}
