/*
 * Lets the user set a check-in date, a check-out date, or both, for the rooms whose ids arrive in
 * the intent, and sends the change in one POST. Tapping a date field records which field it is in
 * selectDateView, and pickDate then opens a date dialog whose callbacks write back to that same
 * field. Submit checks that at least one field holds text, and doSubmit then builds the request
 * from the field texts. A successful reply posts four refresh events on the default EventBus and
 * closes the screen.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.StrUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 批量修改入住搬出日期
 */
public class RoomAlterDateActivity extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_startDate;
    private TextView tv_endDate;
    private TextView tv_pending;
    private Button bt_submit;
    /**
     * Room ids from the "roomIds" intent extra, sent to the server unchanged; getStringExtra gives
     * null when the extra is absent.
     */
    private String roomIds;
    private DateDailog dateDailog;
    /**
     * Which date field the dialog serves: 1 for check-in, 2 for check-out. onClick sets it before
     * pickDate runs, and the dialog callbacks read it again when the user confirms or clears.
     */
    private int selectDateView = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_room_alter_date);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_startDate = (TextView) findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        tv_pending = (TextView) findViewById(R.id.tv_pending);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        tv_title.setText("批量修改入住搬出");

        Intent intent = getIntent();
        roomIds = intent.getStringExtra("roomIds");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        tv_pending.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_startDate://开始日期
                selectDateView = 1;
                pickDate();
                break;
            case R.id.tv_endDate://结束日期
                selectDateView = 2;
                pickDate();
                break;
            case R.id.tv_pending://待定
                // The pending label is stored as ordinary text, so it counts as filled for the
                // submit check and is sent as checkOutDate exactly as shown.
                tv_endDate.setText("待定");
                break;
            case R.id.bt_submit://提交
                // Blocks only when both fields are blank. For example, a start date with an empty
                // end date passes, and only checkInDate goes into the request.
                if (TextUtils.isEmpty(tv_startDate.getText().toString())&&TextUtils.isEmpty(tv_endDate.getText().toString())) {
                    MyToastUtil.showToast(RoomAlterDateActivity.this, "至少填写一项日期");
                } else {
                    doSubmit();
                }
                break;
        }
    }

    /**
     * Crew and user ids are inherited fields. Each date is added only when its field is non-blank,
     * so a blank field is left out of the body rather than sent as an empty value.
     */
    private void doSubmit() {

        RequestParams params = new RequestParams(AppRequestUrl.BATCH_UPDATE_CHECK_IN_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roomIds", roomIds);
        if (!TextUtils.isEmpty(tv_startDate.getText().toString())) {
            params.addBodyParameter("checkInDate",   tv_startDate.getText().toString()+"");

        }
        if (!TextUtils.isEmpty(tv_endDate.getText().toString())) {
            params.addBodyParameter("checkOutDate",   tv_endDate.getText().toString()+"");
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.e("xxx", "批量修改入住搬出---" + result);

                Gson gson = MyGson.getInstance();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = gson.fromJson(result, type);
                // Gson yields a null bean for an empty body, and then nothing is shown. When
                // success is false, the server's message is shown and the screen stays open so the
                // user can try again.
                if (baseBean != null && baseBean.success) {

                    //发送刷新事件
                    RoomInfoEvent event = new RoomInfoEvent();
                    // All four events go out before finish so subscribers of each type can reload;
                    // RiBaoEvent is the only one given a field, actionCode 0.
                    EventBus.getDefault().post(event);

                    FangFeiEvent fangFeiEvent = new FangFeiEvent();
                    EventBus.getDefault().post(fangFeiEvent);

                    RiBaoEvent riBaoEvent = new RiBaoEvent();
                    riBaoEvent.actionCode = 0;
                    EventBus.getDefault().post(riBaoEvent);

                    JiLUEvent jiLUEvent = new JiLUEvent();
                    EventBus.getDefault().post(jiLUEvent);

                    MyToastUtil.showToast(RoomAlterDateActivity.this, "修改成功");
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(RoomAlterDateActivity.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Seeds the dialog with the chosen field's current text. For check-out, the pending label is
     * swapped for an empty string, so the dialog is never handed it as a date.
     */
    private void pickDate() {
        String curDate = "";
        if (selectDateView == 1) {
            curDate = StrUtil.getTextViewString(tv_startDate);
        } else if (selectDateView == 2) {
            if (!"待定".equals(StrUtil.getTextViewString(tv_endDate))) {
                curDate = StrUtil.getTextViewString(tv_endDate);
            }
        }
        // Built afresh on each open for either field. curDate is passed only here, when
        // the dialog is built. The listener reads selectDateView when the user confirms, so it
        // always writes to the field that opened it.
        dateDailog = null;
        if (dateDailog == null) {
            Calendar calendar = Calendar.getInstance();
            dateDailog = new DateDailog(RoomAlterDateActivity.this, curDate, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    // Branches on selectDateView as it stands at confirm time, which matches the
                    // field that opened this dialog because a new dialog is built on each tap.
                    if (selectDateView == 1) {
                        tv_startDate.setText(date);
                    } else if (selectDateView == 2) {
                        tv_endDate.setText(date);
                    }
                }

                @Override
                public void onClear() {
                    // Clearing empties only the field that opened the dialog; if both fields end
                    // up blank, submit is refused until one is set again.
                    if (selectDateView == 1) {
                        tv_startDate.setText("");
                    } else if (selectDateView == 2) {
                        tv_endDate.setText("");
                    }
                    dateDailog.dismiss();
                }
            });
        }
        dateDailog.show();
    }

}
