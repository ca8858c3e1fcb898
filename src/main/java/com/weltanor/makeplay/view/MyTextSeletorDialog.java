/*
 * Shows a bottom-sheet dialog that lists strings as tappable rows and reports which row was
 * picked. Strings come from the constructor or from addText. The rows are built only in onCreate,
 * so the list must be complete before the dialog is first shown. Each row carries its index as a
 * tag. A tap passes that index and the dialog to the listener, and then the dialog closes.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.util.ArrayList;
import java.util.List;

public class MyTextSeletorDialog extends Dialog {
    private View view;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty; the two-argument constructor replaces it with the caller's list, so addText
     * then appends to that same list.
     */
    private List<String> strs = new ArrayList<>();

    private ViewGroup ll_selector;

    /**
     * While null, taps are ignored and the dialog stays open.
     */
    private MyTextSeletorDialogListener listener;

    private Context context;

    public MyTextSeletorDialog(Context context) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
    }

    /**
     * The caller's list is kept as is, and later changes to it show up if they happen before
     * onCreate.
     */
    public MyTextSeletorDialog(Context context, List<String> strs) {
        super(context, R.style.hintDialogStyle);
        this.context = context;
        this.strs = strs;
    }

    /**
     * Returns this so that it can be chained with addText.
     */
    public MyTextSeletorDialog setListener(MyTextSeletorDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because buildButtons inflates each row with it.
        layoutInflater = LayoutInflater.from(getContext());
        view = layoutInflater.inflate(R.layout.my_text_selector_dialog, null);
        ll_selector = (ViewGroup) view.findViewById(R.id.ll_selector);
        setContentView(view);

        Window window = getWindow();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        window.setWindowAnimations(R.style.botttom_animstyle);  //添加动画
        // The y offset is the display height, with the bottom animation style and full width.
        lp.y = window.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击

        // Rows are built only here, during the first show; text added later does not appear.
        buildButtons();
    }

    /**
     * 构造可选的按钮们
     */
    private void buildButtons() {
        for (int i = 0; i < strs.size(); i++) {
            View view = layoutInflater.inflate(R.layout.my_text_selector_dialog_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_node);
            tv.setText(strs.get(i));
            // The first row hides its v_line divider, so the list has no line above the first
            // entry.
            if (i == 0) {
                view.findViewById(R.id.v_line).setVisibility(View.GONE);
            }
            // The tag holds the position the click handler reads back; three strings give tags 0,
            // 1 and 2.
            view.setTag(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_selector.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        return;
                    }
                    int index = (int) v.getTag();
                    // Checked against the current list size, and the listener is required, so the
                    // dialog is dismissed only after a callback is actually made.
                    if (index >= 0 && index < strs.size() && listener != null) {
                        // The listener runs before dismiss, so it can still use the selector it
                        // receives.
                        listener.onSelect(index, MyTextSeletorDialog.this);
                        dismiss();
                    }
                }
            });
        }

    }

    public MyTextSeletorDialog addText(String str) {
        strs.add(str);
        return this;
    }

    /**
     * Resolves the string resource through the dialog's context and appends it like
     * addText(String).
     */
    public MyTextSeletorDialog addText(int strId) {
        strs.add(getContext().getResources().getString(strId));
        return this;
    }

    public interface MyTextSeletorDialogListener {
        void onSelect(int position, MyTextSeletorDialog selector);
    }
}
