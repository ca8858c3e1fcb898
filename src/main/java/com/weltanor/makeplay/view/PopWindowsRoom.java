/*
 * Shows a room action menu at the bottom of the screen for a room management screen, with entries
 * for the roomer list, lodging, a function page and cancel. Each of the three action entries
 * starts a different activity with the same five extras built from the passed strings, then
 * dismisses the dialog. Cancel only dismisses. The int argument decides whether the function entry
 * is offered.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.quarterage.AddRoomerAct;
import com.weltanor.makeplay.quarterage.FunctionAct;
import com.weltanor.makeplay.quarterage.LodgeAct;
import com.weltanor.makeplay.quarterage.RoomPersonnelAct;

/*
房间管理页面添加房间信息（房客，住宿功能）
 */
public class PopWindowsRoom {
    /**
     * The parameters come in the order hotel id, room number, price, date, type, but the extras
     * are put by key (hotelId, roomNo, roomPrice, livingDate, roomType). Callers must keep this
     * order or values land under the wrong key. i equal to 1 hides the function entry.
     */
    public static void showDialog(final RoomPersonnelAct context, WindowManager manager, final String finalHotelIdS, final String finalRoomNumIdS, final String finalRoomPriceIdS, final String finalDateIdS, final String finalRoomTypeIdS, int i) {

        View RoomView = View.inflate(context, R.layout.pop_layout_room, null);
        final Dialog mCameraDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mCameraDialog.setContentView(RoomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mCameraDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layparams = window.getAttributes();
        layparams.x = 0;
        // Offsetting y by the display height pushes the window toward the bottom edge, where the
        // menu animation slides it in.
        layparams.y = manager.getDefaultDisplay().getHeight();
        layparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //房客名单
        RoomView.findViewById(R.id.tv_crewList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These extra keys must match what AddRoomerAct reads. The same five keys are
                // repeated for LodgeAct and FunctionAct, so a renamed key has to change in all
                // three places.
                Intent intent2 = new Intent(context, AddRoomerAct.class);
                intent2.putExtra("livingDate", finalDateIdS);
                intent2.putExtra("hotelId", finalHotelIdS);
                Log.e("xxx", "popWindow页面hotelId---" + finalHotelIdS);
                intent2.putExtra("roomNo", finalRoomNumIdS);
                intent2.putExtra("roomType", finalRoomTypeIdS);
                intent2.putExtra("roomPrice", finalRoomPriceIdS);
                context.startActivity(intent2);

                mCameraDialog.dismiss();

            }
        });
        //住宿
        RoomView.findViewById(R.id.tv_lodge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(context, LodgeAct.class);
                intent3.putExtra("livingDate", finalDateIdS);
                intent3.putExtra("hotelId", finalHotelIdS);
                intent3.putExtra("roomNo", finalRoomNumIdS);
                intent3.putExtra("roomType", finalRoomTypeIdS);
                intent3.putExtra("roomPrice", finalRoomPriceIdS);
                context.startActivity(intent3);
                mCameraDialog.dismiss();

            }
        });

        TextView textView = (TextView) RoomView.findViewById(R.id.tv_function);
        View line = RoomView.findViewById(R.id.line);
        // With i equal to 1 the function entry and its divider are set to GONE and take no space;
        // any other value keeps both, and the click listener below only matters while the entry is
        // visible.
        if (i == 1) {
            textView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        //功能
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent3 = new Intent(context, FunctionAct.class);
                intent3.putExtra("livingDate", finalDateIdS);
                intent3.putExtra("hotelId", finalHotelIdS);
                intent3.putExtra("roomNo", finalRoomNumIdS);
                intent3.putExtra("roomType", finalRoomTypeIdS);
                intent3.putExtra("roomPrice", finalRoomPriceIdS);
                context.startActivity(intent3);
                mCameraDialog.dismiss();

            }
        });
//取消
        RoomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCameraDialog.dismiss();
            }
        });

        // Applies the bottom placement edits to the dialog window; touching outside closes it like
        // cancel.
        mCameraDialog.onWindowAttributesChanged(layparams);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();

    }


}
