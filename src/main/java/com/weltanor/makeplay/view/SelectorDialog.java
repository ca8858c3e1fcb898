/*
 * Builds a bottom-anchored, full-width list of buttons from texts collected by the chained
 * addButton calls, plus a cancel button. The texts are turned into views once, in onCreate, so
 * every addButton call has to come before the dialog is first shown. A click reports the button's
 * position in the list, or a cancellation, to the SelectorDialogListener. The dialog then
 * dismisses itself, but only when a listener is set.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectDialog
 */
public class SelectorDialog extends Dialog {


    private Button btnCancel;
    /**
     * Container that the generated buttons and dividers are appended to, in list order.
     */
    private ViewGroup layMGCButtons;

    private SelectorDialogListener listener;
    /**
     * Insertion order here is the index passed to onSelect, so the first added text is 0.
     */
    private List<String> buttonsText = new ArrayList<String>();

    public SelectorDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    /**
     * Returns this so it can be chained with addButton before show().
     */
    public SelectorDialog setListener(SelectorDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A window feature must be requested before setContentView, otherwise the platform throws,
        // so this call stays above the inflate and set steps.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate((R.layout.magicsdk_dialog_selector), null);

        setContentView(view);

        // Gravity, full width and the animation style together make the window slide up as a sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);


        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        window.setWindowAnimations(R.style.botttom_animstyle);

        btnCancel = (Button) view.findViewById(R.id.btnMGCCancel);

        layMGCButtons = (ViewGroup) view.findViewById(R.id.layMGCButtons);

        // Reads buttonsText as it is at this moment, so texts added after the first show never get
        // views.
        buildButtons();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener set, cancel neither reports nor dismisses, so the dialog stays
                // open.
                if (listener != null) {
                    listener.onCancnelled(SelectorDialog.this);
                    SelectorDialog.this.dismiss();
                }
            }
        });

    }

    /**
     * 创建列表
     */
    private void buildButtons() {

        // Each text gets one button, preceded by a one-pixel divider except for the first, so
        // three texts give button, divider, button, divider, button.
        for (int i = 0; i < buttonsText.size(); i++) {

            View devider = new View(getContext());
            // A divider view is created on every pass but is only added from the second button on.
            if (i != 0) {
                LinearLayout.LayoutParams deviderParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                devider.setBackgroundColor(getContext().getResources().getColor(
                        R.color.app_backgroudcolor));

                layMGCButtons.addView(devider, deviderParams);
            }

            String text = buttonsText.get(i);
            Button button = new Button(getContext());

            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(getContext().getResources().getColor(R.color.hei_zi));
            button.setBackgroundDrawable(
                    getContext().getResources().getDrawable((R.drawable.bg_gray_color)));

            // The tag carries the list position, which the click handler reads back instead of
            // capturing i.
            button.setTag(i);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtils.dip2px(getContext(), 50));
            // The one-pixel top margin adds a further gap above each button, on top of any
            // divider.
            lParams.topMargin = 1;

            layMGCButtons.addView(button, lParams);

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        return;
                    }
                    // The tag was stored as an Integer, so this unboxes it; the bounds check below
                    // rejects anything outside the current list.
                    int index = (int) v.getTag();
                    if (index < 0 || index >= buttonsText.size()) {
                        return;
                    }

                    // Selection, like cancel, is only reported and followed by dismiss when a
                    // listener exists.
                    if (listener != null) {
                        listener.onSelect(index, SelectorDialog.this);
                        SelectorDialog.this.dismiss();
                    }
                }
            });
        }

    }

    /**
     * 添加按钮
     *
     * @param button_text
     */
    public SelectorDialog addButton(String button_text) {
        buttonsText.add(button_text);
        return this;
    }

    /**
     * 添加按钮
     *
     * @param button_text
     */
    public SelectorDialog addButton(int button_text) {
        // The resource id is resolved to a string right away, so the list holds plain text
        // whichever overload was used.
        buttonsText.add(getContext().getResources().getString(button_text));
        return this;
    }

    /**
     * Receives either a cancel or a selection with the 0-based index of the clicked text.
     */
    public interface SelectorDialogListener {
        void onCancnelled(SelectorDialog dialog);

        void onSelect(int index, SelectorDialog dialog);
    }
}
