/*
 * Shows a dialog at the bottom of the screen with a wheel-style picker over a list of strings,
 * used to choose either a hotel or a room depending on state. The static showPopupWindow builds
 * the dialog and fills the picker. On confirm it posts an ArrangingHotelEventBean through the
 * default EventBus, carrying the state as actionCode and the picked position as index. Results
 * therefore reach EventBus subscribers, not the caller, and closing the dialog any other way posts
 * nothing.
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
import com.weltanor.makeplay.bean.eventbus.ArrangingHotelEventBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PickerViewPopHotel {

    private PopupWindow popupWindow;
    private OnPickerViewListen onPickerViewListen;

    public PickerViewPopHotel() {

    }

    public void setOnPickerViewListen(OnPickerViewListen onPickerViewListen) {
        this.onPickerViewListen = onPickerViewListen;
    }


    /**
     * state 0 means hotel selection and 1 means room selection; any other value shows the room
     * title, but confirm then posts nothing and only closes the dialog.
     */
    public static void showPopupWindow(final Context context, List<String> datas, WindowManager wm, final int state) {

        View contactsView = LayoutInflater.from(context).inflate(R.layout.layout_picker_view_pop, null);
        final Dialog mCameraDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mCameraDialog.setContentView(contactsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mCameraDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layparams = window.getAttributes();

        layparams.x = 0;
        // Offsetting y by the full display height pushes the window toward the bottom edge, so it
        // appears as a sheet sliding up with the menu animation.
        layparams.y = wm.getDefaultDisplay().getHeight();
        layparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        final PickerViewRoles pickerView = (PickerViewRoles) contactsView.findViewById(R.id.picker_view);
        TextView tv_title = (TextView) contactsView.findViewById(R.id.tv_title);
        if (state == 0) {//选择所居住的酒店
            tv_title.setText("请选择酒店");
        } else {
            tv_title.setText("请选择房间");
        }

        TextView tvConfirm = (TextView) contactsView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reflects wherever the user scrolled; without scrolling
                // it is the default index 0 set below.
                int index = pickerView.getSelectedTextIndex();
                // Subscribers tell the two kinds of pick apart only by actionCode, e.g. a room
                // pick posts actionCode 1 together with the picker's index.
                if (state == 0) {
                    ArrangingHotelEventBean bean = new ArrangingHotelEventBean();
                    bean.actionCode = 0;
                    bean.index = index;
                    EventBus.getDefault().post(bean);
                } else if (state == 1) {
                    ArrangingHotelEventBean bean = new ArrangingHotelEventBean();
                    bean.actionCode = 1;
                    bean.index = index;
                    EventBus.getDefault().post(bean);
                }

                mCameraDialog.dismiss();
            }
        });

        contactsView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCameraDialog.dismiss();
            }
        });


        // Posted indexes are positions in this datas list, so subscribers must resolve them
        // against the same list.
        pickerView.setTextString(datas);
        pickerView.setTextSezi(20);

        pickerView.setCheckedColor(context.getResources().getColor(R.color.hei_zi));
        pickerView.setNotCheckedColor(context.getResources().getColor(R.color.hui_zi));
        pickerView.setDefaultIndex(0);

        // layparams is the window's own attribute object, so this call applies the position and
        // size edits above before the dialog is shown.
        mCameraDialog.onWindowAttributesChanged(layparams);
        // Touching outside or pressing cancel closes without posting an event, so subscribers see
        // nothing for an aborted pick.
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();

    }


    /**
     * Callback shape carrying a chosen index and its text, stored per instance through
     * setOnPickerViewListen.
     */
    public interface OnPickerViewListen {
        public void OnConfirm(int index, String msg);
    }
}
