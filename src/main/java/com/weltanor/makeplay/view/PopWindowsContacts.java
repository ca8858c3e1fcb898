/*
 * Shows an action sheet at the bottom of the screen for the ID photo on a contact detail screen,
 * offering camera capture, gallery pick, show or hide, delete and cancel. It works directly on the
 * owning UpContactsInfoActNew: it reads and flips the activity's showPic flag and calls its
 * deletePic with its contactId. The current photo path is read from, and cleared in, the
 * "image_path" entry in SharedPreferences. Camera and gallery results return to the activity under
 * request codes 100 and 101, so the activity's result handling must use those same numbers.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.weltanor.makeplay.CustomCamera.CameraUtil;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.contactTalbe.UpContactsInfoActNew;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

/*
联系人详情页面，点击证件照弹出的pop
 */
public class PopWindowsContacts {
    /**
     * iv_card is the activity's photo view, which the show, hide and delete actions redraw through
     * Glide.
     */
    public static void showDialog(final UpContactsInfoActNew context, WindowManager manager, final ImageView iv_card) {

        View contactsView = View.inflate(context, R.layout.pop_layout_contacts, null);
        final Dialog mCameraDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mCameraDialog.setContentView(contactsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mCameraDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layparams = window.getAttributes();
        layparams.x = 0;
        layparams.y = manager.getDefaultDisplay().getHeight();
        layparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //进入相机
        contactsView.findViewById(R.id.tv_toCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
                // Request code 100 marks camera results; the dialog is dismissed before the camera
                // starts.
                CameraUtil.getInstance().startCamera(context, 100);

            }
        });
        //从相册中选择
        contactsView.findViewById(R.id.tv_toPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(context);
                // SINGLE limits the picker to one image and the camera tile is turned off; the
                // result arrives under request code 101.
                intent.setSelectModel(SelectModel.SINGLE);
                intent.setShowCarema(false); // 是否显示拍照
                context.startActivityForResult(intent, 101);
                mCameraDialog.dismiss();
            }
        });
        //显示隐藏证件
        final TextView tv_cardHideToShow = (TextView) contactsView.findViewById(R.id.tv_cardHideToShow);
        // showPic 1 means the real photo is currently displayed, so the starting label follows the
        // activity's current state.
        if (context.showPic == 1) {
            tv_cardHideToShow.setText("隐藏证件照片");
        } else {
            tv_cardHideToShow.setText("显示证件照片");
        }
        tv_cardHideToShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示或者隐藏证件
                final String imagePath = SharedPreferencesUtils.getString(context, "image_path", "");
                // With no stored path there is nothing to show or hide, so only a toast appears
                // and showPic stays unchanged.
                if (!TextUtils.isEmpty(imagePath)) {
                    // Toggles showPic: 1 swaps in the placeholder icon and sets 0, while any other
                    // value loads the stored path and sets 1.
                    if (context.showPic == 1) {
                        Glide.with(context)
                                .load(R.mipmap.icon_hide_card)
                                .centerCrop()
                                .into(iv_card);
                        context.showPic = 0;
                        tv_cardHideToShow.setText("隐藏证件照片");
                    } else {
                        Glide.with(context)
                                .load(imagePath)
                                .centerCrop()
                                .into(iv_card);
                        context.showPic = 1;
                        tv_cardHideToShow.setText("显示证件照片");
                    }
                } else {
                    MyToastUtil.showToast(context, "请先上传证件照");
                }
                mCameraDialog.dismiss();
            }
        });
        //删除证件
        contactsView.findViewById(R.id.tv_deleteContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String path = SharedPreferencesUtils.getString(context, "image_path", "");
                // An empty path means there is no photo, so the view, the preferences and the
                // server are all left as they are.
                if (!TextUtils.isEmpty(path)) {
                    Glide.with(context)
                            .load(R.mipmap.icon_papers)
                            .into(iv_card);
                    //上传解绑证件
                    if (path.contains("http://") || path.contains("https://")) {
                        String[] split = path.split("=");
                        context.deletePic(context.contactId,split[1], 1);
                    }
                    // Cleared after the optional server call, so later toggles find an empty path
                    // and show the upload prompt.
                    SharedPreferencesUtils.saveString(context, "image_path", "");
                }
                mCameraDialog.dismiss();
            }
        });


        contactsView.findViewById(R.id.tv_cancelContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCameraDialog.dismiss();
            }
        });




        // Applies the bottom placement edits above to the dialog window before it appears.
        mCameraDialog.onWindowAttributesChanged(layparams);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();

    }


}
