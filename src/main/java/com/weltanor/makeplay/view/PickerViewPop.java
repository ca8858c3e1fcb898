/*
 * Shows a bottom dialog with a picker wheel over a list of strings under a title, and posts an
 * EventBus event when the choice is confirmed. showPopupWindow is static and builds the whole
 * dialog on each call. The state argument decides which event bean is posted and what it carries.
 * Cancel only dismisses.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.quarterage.bean.AddRoomEventBean;
import com.weltanor.makeplay.sofa.bean.AfterPlayDetailEventBean;
import com.weltanor.makeplay.sofa.bean.MakeupScenarioListScreenEventBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PickerViewPop {

    private PopupWindow popupWindow;

    private OnPickerViewListen onPickerViewListen;

    public void setOnPickerViewListen(OnPickerViewListen onPickerViewListen) {
        this.onPickerViewListen = onPickerViewListen;
    }

    /**
     * state 1 posts AfterPlayDetailEventBean with action 2; states 2, 3 and 4 post
     * MakeupScenarioListScreenEventBean with actions 1, 2 and 3; state 5 posts AddRoomEventBean;
     * any other value only dismisses. The wm argument is used only to read the display height.
     */
    public static void showPopupWindow(final Context context, final List<String> str, WindowManager wm, final int state, String title) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_picker_view_pop, null);

        //一个自定义的布局，作为显示的内容
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        // Full width with wrapped height, so the content spans the bottom of the screen.
        dialog.setContentView(convertView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the display height, used with main_menu_animstyle for the bottom
        // placement.
        wl.y = wm.getDefaultDisplay().getHeight();
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PickerViewRoles pickerView = (PickerViewRoles) convertView.findViewById(R.id.picker_view);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at confirm time, so it reflects where the wheel stopped, or 0 if the user
                // never scrolled.
                int index = pickerView.getSelectedTextIndex();

                if (state == 1) {
                    AfterPlayDetailEventBean afterPlayDetailEventBean = new AfterPlayDetailEventBean();
                    afterPlayDetailEventBean.actionCode = 2;
                    afterPlayDetailEventBean.rolesIndex = index;
                    EventBus.getDefault().post(afterPlayDetailEventBean);
                } else if (state == 2) {
                    MakeupScenarioListScreenEventBean makeupScenarioListScreenEventBean = new MakeupScenarioListScreenEventBean();
                    makeupScenarioListScreenEventBean.actionCode = 1;
                    makeupScenarioListScreenEventBean.rolesIndex = index;
                    EventBus.getDefault().post(makeupScenarioListScreenEventBean);
                } else if (state == 3) {
                    MakeupScenarioListScreenEventBean makeupScenarioListScreenEventBean = new MakeupScenarioListScreenEventBean();
                    makeupScenarioListScreenEventBean.actionCode = 2;
                    makeupScenarioListScreenEventBean.rolesIndex = index;
                    EventBus.getDefault().post(makeupScenarioListScreenEventBean);
                } else if (state == 4) {
                    MakeupScenarioListScreenEventBean makeupScenarioListScreenEventBean = new MakeupScenarioListScreenEventBean();
                    makeupScenarioListScreenEventBean.actionCode = 3;
                    makeupScenarioListScreenEventBean.rolesIndex = index;
                    EventBus.getDefault().post(makeupScenarioListScreenEventBean);
                } else if (state == 5) {
                    // Unlike states 1 to 4, which send only the index, state 5 sends the selected
                    // text itself, str.get(index).
                    AddRoomEventBean addRoomEventBean = new AddRoomEventBean();
                    addRoomEventBean.actionCode = 1;
                    addRoomEventBean.roomType = str.get(index);
                    EventBus.getDefault().post(addRoomEventBean);
                }

                // Runs for every state, including values no branch matches.
                dialog.dismiss();
            }
        });

        View tv_cancel = convertView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // The wheel is filled after the listeners are attached but before show, and it starts at
        // index 0.
        pickerView.setTextString(str);
        pickerView.setTextSezi(20);
        pickerView.setCheckedColor(context.getResources().getColor(R.color.hei_zi));
        pickerView.setNotCheckedColor(context.getResources().getColor(R.color.hui_zi));
        pickerView.setDefaultIndex(0);
        // The position and size attributes are applied just before show.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击
        dialog.show();


    }

    /**
     * 获取当前选中的文字
     */
    public interface OnPickerViewListen {
        /**
         * Callback shape for a confirmed pick: the index and its text.
         */
        void OnConfirm(int index, String string);
    }
}
