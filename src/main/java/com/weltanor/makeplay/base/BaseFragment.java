/*
 * Base fragment that, while its view exists, holds the user and crew ids, an EventBus registration
 * and a loading dialog. onCreateView sets the status bar, registers with EventBus and reads the
 * ids, then calls the subclass's initView; onDestroyView unregisters. The dialog reference is
 * static and shared by all instances, while ownLoadingDialog records the dialog this instance
 * created. Because of that, destroying one fragment's view dismisses only a dialog that fragment
 * showed.
 */
package com.weltanor.makeplay.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.eventbus.BasePageEvent;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.immersive.StatusBarUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    private View view;

    /**
     * 初始化UI
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected String currentUserId;
    protected String currentCrewId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        StatusBarUtils.setStatusBar(getActivity());
        EventBus.getDefault().register(this);

        // Set before initView, so subclass code running there can already read them.
        currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
        currentCrewId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.crewId, "");
        view = initView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Clears the shared reference only while it still points at this fragment's own dialog; a
        // newer dialog from another fragment keeps showing.
        if (lodingDialog != null && lodingDialog == ownLoadingDialog) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
        ownLoadingDialog = null;
        super.onDestroyView();
    }

    /**
     * Gives every subclass an EventBus event method, so the register call in onCreateView
     * succeeds.
     */
    public void onEventMainThread(BasePageEvent event) {
    }

    public void showLoading(Context context) {
        loading(context, "");
    }

    public void showLoading(Context context, String message) {
        loading(context, message);
    }

    /**
     * isClickShow persists for later calls of the shorter overloads.
     */
    public void showLoading(Context context, String message, boolean isClickShow) {
        this.isClickShow = isClickShow;
        loading(context, message);
    }

    private boolean isClickShow = false;
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//这里由于keyCode为4即为返回键，
                // 我们让其不做处理便是返回键失效
                if (event.getRepeatCount() == 0) {
                    // Returning true swallows a first Back press while isClickShow is false;
                    // repeated presses are never consumed.
                    return !isClickShow;
                } else {
                    return false;
                }
            } else {
                return false; // 默认返回 false
            }
        }
    };

    public static Dialog lodingDialog;

    private Dialog ownLoadingDialog;

    //加载动画
    private void loading(Context context, String message) {
        // Dismisses whatever dialog is in the shared field, including one that another fragment
        // showed, before this instance takes the field over.
        hideLoading();
        lodingDialog = new Dialog(context, R.style.hintDialogStyle);
        ownLoadingDialog = lodingDialog;
        lodingDialog.setContentView(R.layout.submit_bg);

        if (!TextUtils.isEmpty(message)) {
            TextView tv_submit = (TextView) lodingDialog.findViewById(R.id.tv_submit);
            tv_submit.setText(message);
        }
        Window dialogWindow = lodingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 40% of the stored window width; the height wraps the content.
        lp.width = (int) (MyAppConfig.windowWidth * 0.4);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.icon_btn_white);

        lodingDialog.setOnKeyListener(keylistener);
        lodingDialog.setCanceledOnTouchOutside(false);
        lodingDialog.show();
    }

    //取消等待加载动画
    public void hideLoading() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
