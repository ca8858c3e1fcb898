/*
 * Bottom popup whose two option buttons both report to the caller's listener, while the cancel
 * button just dismisses the window.
 */
package com.weltanor.makeplay.laterstage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weltanor.makeplay.R;

/**
 * 底部弹出的 拍照/图片（btn_take_photo）、文件（btn_pick_photo）、取消 选择窗口
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
        // Both options share one listener, so that listener must tell them apart by view id.
        mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable let back presses and touches outside
        // close the popup.
        setFocusable(true);
        setAnimationStyle(R.style.main_menu_animstyle);
        // 0xb0000000 is ARGB black at alpha 0xb0, which gives a translucent dark backdrop.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
