/*
 * Base activity that prepares shared state before subclasses build their screens, and offers a
 * shared loading dialog and a bottom-tab helper. onCreate reads the user and crew ids from shared
 * preferences, registers with EventBus and runs xUtils view injection. It then calls initView,
 * setListener and fillData in that order, so subclass code can rely on the ids and injected views.
 * The loading dialog sits in a static field, so showing one dismisses whichever dialog any
 * instance showed before, and onDestroy dismisses it only when this activity owns it. setCheckTab
 * styles three tabs from a stored index and sends clicks to MainAct.
 */
package com.weltanor.makeplay.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.eventbus.BasePageEvent;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.immersive.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import org.xutils.x;

public abstract class BaseAcitvity extends FragmentActivity {

    /**
     * 初始化UI
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 绑定数据
     */
    protected abstract void fillData();

    /**
     * Read from shared preferences in onCreate before initView runs; empty when no value is
     * stored.
     */
    protected String currentUserId;
    protected String currentCrewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);




        currentUserId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.userId, "");
        currentCrewId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId, "");
        // Registered before initView so subclass handlers can receive events from the start;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart(); //统计应用启动数据
        // Runs before initView, which may use the views it injects.
        x.view().inject(this);
        // Pan mode shifts the window, rather than resizing it, to keep the focused field visible
        // when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Views come first, then listeners, then data, so listeners are attached before fillData
        // starts loading.
        initView();
        setListener();
        fillData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The owner check stops a destroyed activity from closing a dialog that another activity
        // is showing through the shared static field.
        if (lodingDialog != null && lodingDialog.getOwnerActivity() == this) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Empty handler that gives every subclass at least one EventBus event method, so the register
     * call in onCreate succeeds even when a subclass defines none.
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
     * isClickShow stays set for later calls, because the shorter overloads never reset it.
     */
    public void showLoading(Context context, String message, boolean isClickShow) {
        this.isClickShow = isClickShow;
        loading(context, message);
    }

    private boolean isClickShow = false;
    /**
     * Returning true consumes the key. With isClickShow false, a non-repeated Back press is
     * swallowed and the dialog stays; with it true, Back reaches the dialog and cancels it.
     * Repeated key events are never consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//这里由于keyCode为4即为返回键，
                // 我们让其不做处理便是返回键失效
                if (event.getRepeatCount() == 0) {
                    return !isClickShow;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    /**
     * Static, so one loading dialog is shared by every instance of this class.
     */
    public static Dialog lodingDialog;

    //加载动画
    private void loading(Context context, String message) {
        // The previous dialog is dismissed before its reference is replaced; after that, nothing
        // in this class points to it.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
        lodingDialog = new Dialog(context, R.style.hintDialogStyle);
        // An owner is set only for Activity contexts. For any other context getOwnerActivity stays
        // null, so onDestroy never dismisses that dialog.
        if (context instanceof Activity) {
            lodingDialog.setOwnerActivity((Activity) context);
        }
        lodingDialog.setContentView(R.layout.submit_bg);

        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            TextView tv_submit = (TextView) lodingDialog.findViewById(R.id.tv_submit);
            tv_submit.setText(message);
        }
        Window dialogWindow = lodingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 40% of the stored window width: 1080 px gives (int) 432.0 = 432 px. The height
        // follows the content.
        lp.width = (int) (MyAppConfig.windowWidth * 0.4);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.icon_btn_white);

        lodingDialog.setOnKeyListener(keylistener);
        // Outside touches do not close it; Back is handled by keylistener.
        lodingDialog.setCanceledOnTouchOutside(false);
        lodingDialog.show();
    }

    //取消等待加载动画
    public static void hideLoading() {
        // Dismisses without clearing the reference, so a later showLoading or onDestroy still sees
        // this dialog.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    //底部tab选中状态
    protected static void setCheckTab(final Context context, View view) {
        // Stored index 0 highlights the community tab, 1 the crew tab and 2 the my-info tab; any
        // other value leaves all three as the layout set them.
        int index = SharedPreferencesUtils.getInt(context, SharedPreferencesUtils.sIndex, 0);
        TextView tabCommunity = (TextView) view.findViewById(R.id.tv_tab_community);
        TextView tabCrew = (TextView) view.findViewById(R.id.tv_tab_crew);
        TextView tabMyinfo = (TextView) view.findViewById(R.id.tv_tab_myinfo);
        ImageView ivNewMessage = (ImageView) view.findViewById(R.id.iv_new_message_marker);

        if (index == 0) {
            // The highlighted tab gets the zong_di_zi background, white text and size 18; the
            // others get #212121, hui_zi and size 16.
            tabCrew.setBackgroundColor(Color.parseColor("#212121"));
            tabCrew.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabCrew.setTextSize(16);
            tabMyinfo.setBackgroundColor(Color.parseColor("#212121"));
            tabMyinfo.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabMyinfo.setTextSize(16);

            tabCommunity.setBackgroundColor(context.getResources().getColor(R.color.zong_di_zi));
            tabCommunity.setTextColor(context.getResources().getColor(R.color.white));
            tabCommunity.setTextSize(18);


        } else if (index == 1) {
            tabCommunity.setBackgroundColor(Color.parseColor("#212121"));
            tabCommunity.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabCommunity.setTextSize(16);
            tabMyinfo.setBackgroundColor(Color.parseColor("#212121"));
            tabMyinfo.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabMyinfo.setTextSize(16);

            tabCrew.setBackgroundColor(context.getResources().getColor(R.color.zong_di_zi));
            tabCrew.setTextColor(context.getResources().getColor(R.color.white));
            tabCrew.setTextSize(18);


        } else if (index == 2) {
            tabCommunity.setBackgroundColor(Color.parseColor("#212121"));
            tabCommunity.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabCommunity.setTextSize(16);

            tabCrew.setBackgroundColor(Color.parseColor("#212121"));
            tabCrew.setTextColor(context.getResources().getColor(R.color.hui_zi));
            tabCrew.setTextSize(16);

            tabMyinfo.setBackgroundColor(context.getResources().getColor(R.color.zong_di_zi));
            tabMyinfo.setTextColor(context.getResources().getColor(R.color.white));
            tabMyinfo.setTextSize(18);

        }


        // Each tab starts MainAct with its index in the "sIndex" extra; this helper never writes
        // the stored index itself.
        tabCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainAct.class);
                intent.putExtra("sIndex", 0);
                context.startActivity(intent);
            }
        });

        tabCrew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainAct.class);
                intent.putExtra("sIndex", 1);
                context.startActivity(intent);
            }
        });

        tabMyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainAct.class);
                intent.putExtra("sIndex", 2);
                context.startActivity(intent);
            }
        });


        // INVISIBLE keeps the marker's space in the layout, so the tab row does not shift when the
        // marker appears.
        boolean hasUnreadMessage = SharedPreferencesUtils.getBoolean(context, SharedPreferencesUtils.hasUnreadMessage, false);

        if (hasUnreadMessage) {
            ivNewMessage.setVisibility(View.VISIBLE);
        } else {
            ivNewMessage.setVisibility(View.INVISIBLE);
        }
    }

}
