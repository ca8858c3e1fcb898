/*
 * Edits or creates a hotel record and saves it to the server. initView reads the "action" extra:
 * "add" gives an empty form, and any other value fills the fields from intent extras and keeps
 * hotelId, so a later save updates that record. The map icon checks location permission, then
 * opens HotelAddressMap for a result, and onActivityResult copies the picked address and
 * coordinates into the shared fields. doSubmit reads the form, posts it with those coordinates,
 * and on success broadcasts refresh events and closes the screen.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RuZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 酒店信息页面
 */

public class HotelInfoAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private EditText et_hotelName;
    private EditText et_address;
    private EditText et_phone;
    private EditText et_remark;


    private ImageView iv_address;

    private Button bt_cancel;
    private Button bt_submit;
    /**
     * Read once from the launching intent. "add" is the only value that selects create mode, and
     * the extra must be present because initView calls equals on it.
     */
    private String action;
    /**
     * Empty in create mode. When set, it is sent as "id" so the server updates instead of
     * inserting, and after a successful create it takes the id the server returns.
     */
    private String hotelId;
    /**
     * Zero means no location has been chosen; doSubmit sends a coordinate only when it is above
     * zero.
     */
    private double hotelLatitude = 0;
    private double hotelLongitude = 0;
    private String hotelName;
    private String hotelLocation;
    private String hotelPhone;
    private String hotelRemark;
    /**
     * Sent to the map screen as "city"; nothing in this class assigns it, so it goes out as an
     * empty string.
     */
    private String city = "";
    /**
     * Last address picked on the map, sent back to the map screen on the next visit.
     */
    private String targetAddress = "";



    @Override
    protected void initView() {
        setContentView(R.layout.hotel_info_act);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_hotelName = (EditText) findViewById(R.id.et_hotelName);
        et_address = (EditText) findViewById(R.id.et_address);
        iv_address = (ImageView) findViewById(R.id.iv_address);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_remark = (EditText) findViewById(R.id.et_remark);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        // Edit mode hides Cancel and prefills the form. Missing coordinate extras default to 0,
        // which doSubmit treats as no location.
        if (action.equals("add")){
            tv_title.setText("添加酒店");
        }else {
            tv_title.setText("酒店信息");
            hotelId = intent.getStringExtra("hotelId");
            hotelName = intent.getStringExtra("hotelName");
            hotelLocation = intent.getStringExtra("hotelLocation");
            hotelPhone = intent.getStringExtra("hotelPhone");
            hotelRemark = intent.getStringExtra("hotelRemark");
            hotelLatitude = intent.getDoubleExtra("hotelLatitude",0);
            hotelLongitude = intent.getDoubleExtra("hotelLongitude",0);

            bt_cancel.setVisibility(View.GONE);
            et_hotelName.setText(hotelName);
            et_address.setText(hotelLocation);
            et_phone.setText(hotelPhone);
            et_remark.setText(hotelRemark);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        iv_address.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {

    }

    //申请定位权限
    private void requestPermission() {

        XXPermissions.with(this)
                .permission(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                )
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(HotelInfoAct.this);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            case R.id.iv_address:
                //判断定位权限
                if (!XXPermissions.isHasPermission(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    requestPermission();
                } else {
                    Intent toAddress = new Intent(this, HotelAddressMap.class);
                    toAddress.putExtra("toLatitude", hotelLatitude);
                    // The key is spelled "toLongtitude" here and in onActivityResult, so both must
                    // change together.
                    toAddress.putExtra("toLongtitude", hotelLongitude);
                    toAddress.putExtra("city",city);
                    toAddress.putExtra("targetAddress", targetAddress);
                    startActivityForResult(toAddress, 1);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    //提交酒店信息
    public void doSubmit() {
        hotelName = et_hotelName.getText().toString();
        hotelLocation = et_address.getText().toString();
        hotelPhone = et_phone.getText().toString();
        hotelRemark = et_remark.getText().toString();
        RequestParams params = new RequestParams(AppRequestUrl.saveOrUpdatehotelInfo);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("userId", currentUserId);
        // hotelId is added before the name check; if the check fails, the request is dropped
        // without being sent.
        if (!TextUtils.isEmpty(hotelId)){
            params.addParameter("id", hotelId);
        }
        if (TextUtils.isEmpty(hotelName)) {
            MyToastUtil.showToast(this, "请填写酒店名称");
            return;
        }
        params.addParameter("hotelName", hotelName);
        params.addParameter("hotelPhone", hotelPhone);
        params.addParameter("priceRemark", hotelRemark);
        params.addParameter("hotelAddress", hotelLocation);
        // Only positive values are sent, so 0 (never picked) leaves the parameter out. For
        // example, a latitude of 31.2 goes out as "31.2".
        if (hotelLatitude > 0){
            params.addParameter("vLatitude", hotelLatitude + "");
        }
        if (hotelLongitude > 0){
            params.addParameter("vLongitude", hotelLongitude + "");
        }
        // The loading indicator is hidden in onFinished, which runs after the request ends whether
        // it succeeded or not.
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                BaseBean<Map<String,String>> baseBean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // On a create, the new id is read from data["hotelId"], so data must be
                    // non-null in that case.
                    if (TextUtils.isEmpty(hotelId)){
                        hotelId = baseBean.data.get("hotelId");
                    }
                    // Four EventBus events are posted so subscribed screens can react to the saved
                    // hotel. RiBaoEvent carries actionCode 0, and the other three carry no data.
                    RuZhuEvent ruZhuEvent = new RuZhuEvent();
                    EventBus.getDefault().post(ruZhuEvent);
                    FangFeiEvent fangFeiEvent = new FangFeiEvent();
                    EventBus.getDefault().post(fangFeiEvent);
                    RiBaoEvent riBaoEvent = new RiBaoEvent();
                    riBaoEvent.actionCode = 0;
                    EventBus.getDefault().post(riBaoEvent);
                    JiLUEvent jiLUEvent = new JiLUEvent();
                    EventBus.getDefault().post(jiLUEvent);
                    MyToastUtil.showToast(HotelInfoAct.this, "保存成功");
                    finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(HotelInfoAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent returns early and keeps the current address and coordinates.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Only request code 1 with result code 100 is applied. The picked address replaces
                // the typed one, and the coordinates become the ones doSubmit sends.
                if (resultCode == 100) {
                    targetAddress = intent.getStringExtra("targetAddress");
                    hotelLatitude = intent.getExtras().getDouble("toLatitude");
                    hotelLongitude = intent.getExtras().getDouble("toLongtitude");
                    et_address.setText(targetAddress);
                }
                break;
        }
    }
}
