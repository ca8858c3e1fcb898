/*
 * Lets the user change the room type, the room price and a start date for the rooms whose ids
 * arrive in the intent, and sends them in one POST. The type comes from a six-item selector
 * dialog, the price from a text field and the date from a date dialog, each written into its view.
 * doAlter later reads all three views to build the request body. It runs from the submit button
 * after a non-empty check, or directly when a RoomAlterEventBean is delivered. A successful reply
 * posts the same refresh events as the date screen and closes the activity.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.weltanor.makeplay.bean.eventbus.RoomAlterEventBean;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 批量修改房间信息
 */
public class RoomAlterInfoAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private RelativeLayout rl_roomType;
    private TextView tv_roomType;
    private EditText et_roomPrices;
    private TextView tv_startDate;
    private Button bt_submit;
    private String hotelId;
    private String roomIds;

    private String isAllDate;

    private MyTextSeletorDialog roomType = null;//房间类别选择


    @Override
    protected void initView() {
        setContentView(R.layout.room_alter);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("批量修改房间信息");
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_roomType = (RelativeLayout)findViewById(R.id.rl_roomType);
        tv_roomType = (TextView)findViewById(R.id.tv_roomType);
        et_roomPrices = (EditText)findViewById(R.id.et_RoomPrices);
        tv_startDate = (TextView)findViewById(R.id.tv_startDate);
        bt_submit = (Button)findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        rl_roomType.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        hotelId = intent.getStringExtra("hotelId");
        // Extras are read here in fillData rather than in initView; roomIds goes to the server
        // unchanged and is null if the extra is missing.
        roomIds = intent.getStringExtra("roomIds");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_roomType:
                // The selector is built on the first tap and kept, so its single listener serves
                // every later show, and the last chosen type stays in tv_roomType.
                if (roomType == null) {
                    roomType = new MyTextSeletorDialog(this);
                    roomType.addText("标准间").addText("单人间").addText("大床房").addText("三人间").addText("商务间").addText("豪华套房")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int n, MyTextSeletorDialog dialog) {
                                    roomType.dismiss();
                                    // n is the position in the addText chain above, so these
                                    // labels must stay in the same order as that list; any index
                                    // outside 0 to 5 leaves the text unchanged.
                                    if (n == 0) {
                                        tv_roomType.setText("标准间");
                                    } else if (n == 1) {
                                        tv_roomType.setText("单人间");
                                    } else if (n == 2) {
                                        tv_roomType.setText("大床房");
                                    } else if (n == 3) {
                                        tv_roomType.setText("三人间");
                                    } else if (n == 4) {
                                        tv_roomType.setText("商务间");
                                    } else if (n == 5) {
                                        tv_roomType.setText("豪华套房");
                                    }
                                }
                            });
                    roomType.show();
                } else {
                    roomType.show();
                }
                break;
            case R.id.tv_startDate:
                // A new dialog is built on each tap with an empty starting date, so the current
                // field value is not preselected. The final local lets both callbacks dismiss it.
                final DateDailog dateDailog3 = new DateDailog(this , "" , true , false);
                dateDailog3.setListener(new DateDailog.DateDailogListener() {
                    @Override
                    public void onConfirm(String date) {
                        tv_startDate.setText(date);
                        dateDailog3.dismiss();
                    }

                    @Override
                    public void onClear() {
                        tv_startDate.setText("");
                        dateDailog3.dismiss();
                    }
                });
                dateDailog3.show();
                break;
            case R.id.bt_submit:

                // Submit is refused only when price, type and start date are all blank; any one of
                // them on its own is enough to send.
                if (TextUtils.isEmpty(et_roomPrices.getText().toString())&&TextUtils.isEmpty(tv_roomType.getText().toString())&&TextUtils.isEmpty(tv_startDate.getText().toString())) {
                    MyToastUtil.showToast(RoomAlterInfoAct.this,"请至少填写一项信息");
                }else {
                    doAlter();
                }
                break;
        }
    }
    /**
     * EventBus calls this on the main thread for a RoomAlterEventBean when this activity is
     * registered. It stores isAllDate and sends the request again, skipping the blank-field check
     * in onClick.
     */
    public void onEventMainThread(RoomAlterEventBean eventBean){
        isAllDate=eventBean.isAllDate;
        doAlter();
    }
    /**
     * All three fields are always sent, each as an empty string when blank, so the request always
     * has the same shape; the date screen instead leaves blank dates out.
     */
    private void doAlter() {

        RequestParams params = new RequestParams(AppRequestUrl.updateBatchRoomInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roomIds", roomIds);

        // The leading empty string only turns the text into a String; the value sent is the field
        // text exactly as typed, with no number check on the price.
        params.addBodyParameter("roomPrice",""+et_roomPrices.getText().toString());
        params.addBodyParameter("roomType",  ""+tv_roomType.getText().toString());
        params.addBodyParameter("startDate", ""+ tv_startDate.getText().toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.e("xxx", "批量修改房型房价---" + result);

                Gson gson = MyGson.getInstance();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = gson.fromJson(result, type);
                // On success the same four refresh events as the date screen are posted,
                // RiBaoEvent again with actionCode 0, and then the screen closes. A null bean
                // shows nothing, and a failed one shows the server's message.
                if (baseBean != null && baseBean.success) {

                    //发送刷新事件
                    RoomInfoEvent event = new RoomInfoEvent();
                    EventBus.getDefault().post(event);

                    FangFeiEvent fangFeiEvent = new FangFeiEvent();
                    EventBus.getDefault().post(fangFeiEvent);

                    RiBaoEvent riBaoEvent = new RiBaoEvent();
                    riBaoEvent.actionCode = 0;
                    EventBus.getDefault().post(riBaoEvent);

                    JiLUEvent jiLUEvent = new JiLUEvent();
                    EventBus.getDefault().post(jiLUEvent);

                    MyToastUtil.showToast(RoomAlterInfoAct.this,"修改成功");
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(RoomAlterInfoAct.this, baseBean.message);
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

}
