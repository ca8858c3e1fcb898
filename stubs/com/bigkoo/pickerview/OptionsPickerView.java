// Stand-in for Android-PickerView's com.bigkoo.pickerview.OptionsPickerView (not served by the
// registry): a bottom dialog with one wheel, or two linked ones, and a confirm button.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView {

    private final Dialog dialog;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<? extends List<String>> options2Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = Color.LTGRAY;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(final Builder b) {
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setPadding(32, 24, 32, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(c);
        confirm.setText("确定");
        confirm.setPadding(32, 24, 32, 24);
        bar.addView(confirm);
        root.addView(bar);
        View divider = new View(c);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        LinearLayout wheels = new LinearLayout(c);
        first = new NumberPicker(c);
        second = new NumberPicker(c);
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2Items != null) {
                    fill(second, options2Items.get(newVal));
                }
            }
        });
        dialog = new Dialog(c);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The third index is always 0 because this stub builds only two wheels. The
                // library's OptionsPickerView can also show a third linked wheel and report its
                // index here.
                b.listener.onOptionsSelect(first.getValue(), options2Items == null ? 0 : second.getValue(), 0, v);
            }
        });
    }

    public void setPicker(List<String> options1Items) {
        setPicker(options1Items, null);
    }

    /** options2Items.get(i) holds the second wheel's entries under entry i of the first. */
    public void setPicker(List<String> options1Items, List<? extends List<String>> options2Items) {
        this.options2Items = options2Items;
        fill(first, options1Items);
        second.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null && !options1Items.isEmpty()) {
            fill(second, options2Items.get(0));
        }
    }

    public void show() {
        dialog.show();
    }

    private static void fill(NumberPicker picker, List<String> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setValue(0);
        picker.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
    }
}
