/*
 * Screen for adding a shoot entry (series, scene, status, note) to a notice, or for editing or
 * deleting an existing entry, and posting the result to the server. initView reads the readonly
 * and crewType preferences to hide the action buttons or the series field. fillData loads the six
 * status labels and then, based on the "source" extra, either takes only a noticeId or fills the
 * form from a serialized bean. The picker dialog stores the chosen list index in shootStatus,
 * which doSubmit sends with an isUpdate flag. A successful save or delete posts
 * XianChangXinXiEvent and closes the screen.
 */
package com.weltanor.makeplay.localeschedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.LocaleInfoBean;
import com.weltanor.makeplay.bean.eventbus.XianChangXinXiEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.PickerViewRoles;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加/修改通告场次
 */

public class AddSessionAct extends BaseAcitvity implements View.OnClickListener {


    private TextView tv_title;//活动标题
    private RelativeLayout rl_back;//返回
    private Button bt_delete;//删除
    private Button bt_submit;//提交
    private EditText et_seriesNo;//集
    private EditText et_viewNo;//场
    private TextView tv_state;//状态
    private EditText et_shootNote;//备注
    private LinearLayout ll_state;

    private TextView tv_line;
    /**
     * Set from the intent extra in add mode and from bean in edit mode; sent with every save.
     */
    private String noticeId = "";
    /**
     * Status code as a string "0" to "5", or "" if no status was picked or the picker was
     * cancelled.
     */
    private String shootStatus = "";
    /**
     * Original status from bean, used only to compute isUpdate; stays "" in add mode.
     */
    private String shootStatus1 = "";
    /**
     * Status labels whose list index is the status code sent to the server.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Only set in edit mode; doSubmit reads it only outside the "add" branch.
     */
    private LocaleInfoBean.NoticeLogListBean bean;
    /**
     * Copied from bean and sent back unchanged; 1 locks series and scene editing and hides delete.
     */
    private int flag = 0;
    /**
     * "add" selects add mode; any other value, including a missing extra, selects edit mode.
     */
    private String source;
    /**
     * Entry id from bean; sent as "id" when saving and as "ids" when deleting.
     */
    private String id;


    private LinearLayout ll_operation_btn;//底部操作按钮
    private boolean readonly;//默认只读


    @Override
    protected void initView() {

        setContentView(R.layout.activity_add_session);

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        et_seriesNo = (EditText) findViewById(R.id.et_seriesNo);
        et_viewNo = (EditText) findViewById(R.id.et_viewNo);
        tv_state = (TextView) findViewById(R.id.tv_state);
        et_shootNote = (EditText) findViewById(R.id.et_shootNote);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_line = (TextView) findViewById(R.id.tv_line);

        //默认只读
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);

        // The preference defaults to true, so the buttons stay hidden unless "readonly" was stored
        // as false.
        if (readonly) {
            //只读状态隐藏功能按钮
            ll_operation_btn.setVisibility(View.GONE);
        }


        // 剧组类型为 0 或 3 时不显示集
        if (SharedPreferencesUtils.getString(AddSessionAct.this, SharedPreferencesUtils.crewType, "").equals("0") ||
                SharedPreferencesUtils.getString(AddSessionAct.this, SharedPreferencesUtils.crewType, "").equals("3")) {

            // Crew types "0" and "3" hide series input and its separator; doSubmit then sends a
            // fixed series of "1" for the same types.
            et_seriesNo.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);


        } else {
            et_seriesNo.setVisibility(View.VISIBLE);
            tv_line.setVisibility(View.VISIBLE);


        }


    }

    @Override
    protected void setListener() {

        rl_back.setOnClickListener(this);
        ll_state.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    protected void fillData() {


        // Order matters: the picker saves the selected index as shootStatus, and the 0–5 mapping
        // in fillData uses the same order.
        strings.add("甩戏");
        strings.add("部分完成");
        strings.add("完成");
        strings.add("删戏");
        strings.add("加戏部分完成");
        strings.add("加戏已完成");


        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        // Calling equals on the literal gives false for a null extra, which selects edit mode.
        if ("add".equals(source)) {


            noticeId = intent.getStringExtra("noticeId");

            tv_title.setText("添加通告场次");


        } else {

            tv_title.setText("修改通告场次");
            bt_delete.setVisibility(View.VISIBLE);
            // Edit mode expects the "bean" extra; its fields fill the form and provide the
            // originals for isUpdate.
            bean = (LocaleInfoBean.NoticeLogListBean) intent.getSerializableExtra("bean");

            noticeId = bean.noticeId;
            id = bean.id;
            // Filled even when the series field is hidden, so the isUpdate comparison still sees
            // the original series.
            et_seriesNo.setText(bean.seriesNo);
            et_viewNo.setText(bean.viewNo);
            shootStatus1 = bean.shootStatus;
            shootStatus = bean.shootStatus;

            // A code outside "0"–"5" leaves tv_state showing its layout text.
            if (shootStatus.equals("0")) {
                tv_state.setText("甩戏");
            } else if (shootStatus.equals("1")) {
                tv_state.setText("部分完成");
            } else if (shootStatus.equals("2")) {
                tv_state.setText("完成");
            } else if (shootStatus.equals("3")) {
                tv_state.setText("删戏");
            } else if (shootStatus.equals("4")) {
                tv_state.setText("加戏部分完成");
            } else if (shootStatus.equals("5")) {
                tv_state.setText("加戏已完成");
            }


            et_shootNote.setText(bean.shootNote);
            flag = bean.flag;
            // Removing the key listener stops typing in series and scene; note and status stay
            // editable.
            if (flag == 1) {

                et_seriesNo.setKeyListener(null);
                et_viewNo.setKeyListener(null);
                bt_delete.setVisibility(View.GONE);
            }


        }


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_state:


                // The picker always starts at index 0, so confirming without scrolling sets status
                // "0".
                showPopupWindow(this, strings, getWindowManager());


                break;

            case R.id.bt_submit:

                // The loading indicator is hidden either by the validation returns in doSubmit or
                // by the success or error callback.
                showLoading(this);
                doSubmit();

                break;

            case R.id.bt_delete:

                // No confirmation or validation; the request goes out at once with the current id.
                showLoading(this);
                doDelete();


                break;
        }
    }

    private void doSubmit() {


        RequestParams params = new RequestParams(AppRequestUrl.SAVE_NOTICE_SHOOT_LOG);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        Log.e("xxx", id + "xxxx");
        params.addBodyParameter("id", id);

        params.addBodyParameter("noticeId", noticeId);


        if (SharedPreferencesUtils.getString(AddSessionAct.this, SharedPreferencesUtils.crewType, "").equals("0") ||
                SharedPreferencesUtils.getString(AddSessionAct.this, SharedPreferencesUtils.crewType, "").equals("3")) {


            // The hidden series field is not read here; "1" is sent whatever it holds.
            params.addBodyParameter("seriesNo", "1");

        } else {
            // Each validation failure hides the loading indicator shown in onClick before
            // returning.
            if (TextUtils.isEmpty(et_seriesNo.getText().toString())) {

                MyToastUtil.showToast(this, "集不能为空");
                hideLoading();
                return;
            }
            params.addBodyParameter("seriesNo", et_seriesNo.getText().toString());


        }


        if (TextUtils.isEmpty(et_viewNo.getText().toString())) {

            MyToastUtil.showToast(this, "场不能为空");
            hideLoading();
            return;
        }

        params.addBodyParameter("viewNo", et_viewNo.getText().toString());
        // Not validated, so an empty status ("" in add mode or after cancel) is sent as is.
        params.addBodyParameter("shootStatus", shootStatus);
        params.addBodyParameter("shootNote", "" + et_shootNote.getText().toString());
        params.addBodyParameter("flag", "" + flag);
        // Add mode always sends "1". In edit mode "0" is sent only when series, scene, status and
        // note all equal the originals. Example: changing the note from "" to "night" makes the
        // note check fail, so "1" is sent.
        if ("add".equals(source)) {

            params.addBodyParameter("isUpdate", "1");

        } else {

            // For crew types "0" and "3" the hidden series field still holds bean.seriesNo, so
            // this check passes for it.
            if (bean.seriesNo.equals(et_seriesNo.getText().toString()) && bean.viewNo.equals(et_viewNo.getText().toString()) &&
                    shootStatus1.equals(shootStatus) && bean.shootNote.equals(et_shootNote.getText().toString())) {

                params.addBodyParameter("isUpdate", "0");

            } else {

                params.addBodyParameter("isUpdate", "1");
            }

        }
        Log.e("xxx", "通告场次---" + params.toString());


        // An error hides loading and shows a failure toast; cancel and finish callbacks do
        // nothing.
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                MyToastUtil.showToast(AddSessionAct.this, "保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonSuccess(String result) {
                hideLoading();
                // The reply is parsed as BaseBean; its success flag decides between closing and
                // showing the server message.
                BaseBean base = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (base.success) {

                    // The event goes out on the default EventBus before finish(), so subscribers
                    // receive it while the screen is closing.
                    EventBus.getDefault().post(new XianChangXinXiEvent());
                    MyToastUtil.showToast(AddSessionAct.this, "保存成功");
                    finish();
                } else {
                    // The screen stays open with the user's input, so the user can change it and
                    // submit again.
                    MyToastUtil.showToast(AddSessionAct.this, base.message);

                }

            }
        });


    }


    private void doDelete() {


        RequestParams params = new RequestParams(AppRequestUrl.DELETE_NOTICE_SHOOT_LOG);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        // One id is sent under the plural "ids" parameter.
        params.addBodyParameter("ids", id);


        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                MyToastUtil.showToast(AddSessionAct.this, "删除失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {


            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean base = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (base.success) {

                    // Same sequence as a successful save: post the event, show a toast, close.
                    EventBus.getDefault().post(new XianChangXinXiEvent());
                    MyToastUtil.showToast(AddSessionAct.this, "删除成功");
                    finish();
                } else {
                    MyToastUtil.showToast(AddSessionAct.this, base.message);

                }

            }
        });


    }


    /**
     * Shows a bottom dialog with a wheel picker over list. Confirm stores the selected index and
     * its label. Cancel clears both. Tapping outside closes the dialog and changes nothing.
     */
    public void showPopupWindow(Context context, final List<String> list, WindowManager windowManager) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_view_pop, null);

        //设置Dialog背景拉伸至全屏，并设置style动画
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        //设置Dialog从底部弹起，并设置宽度拉伸至全屏
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Setting y to the display height together with WRAP_CONTENT height places the dialog at
        // the bottom edge.
        lp.y = windowManager.getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        final PickerViewRoles pickerView = (PickerViewRoles) view.findViewById(R.id.picker_view);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_wancheng = (TextView) view.findViewById(R.id.tv_confirm);
        View tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_title.setText("请选择状态");
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The index becomes the status code directly, so the list order must match the
                // server's codes.
                shootStatus = pickerView.getSelectedTextIndex() + "";

                tv_state.setText(list.get(pickerView.getSelectedTextIndex()));

                dialog.dismiss();


            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //设置取消按钮的监听事件
                shootStatus = "";
                tv_state.setText("");

                dialog.dismiss();
            }
        });
        pickerView.setTextString(list);
        pickerView.setTextSezi(60);
        pickerView.setCheckedColor(context.getResources().getColor(R.color.hei_zi));
        pickerView.setNotCheckedColor(context.getResources().getColor(R.color.hui_zi));
        // Always resets to the first label instead of the current status.
        pickerView.setDefaultIndex(0);


        // lp is the object returned by getAttributes, and this call applies the position and size
        // changes made above.
        dialog.onWindowAttributesChanged(lp);
        // An outside tap only dismisses; unlike cancel, it leaves shootStatus and tv_state
        // unchanged.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


}
