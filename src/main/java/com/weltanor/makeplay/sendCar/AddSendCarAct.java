/*
 * Lets the user build a car dispatch order for the current crew and post it to the server.
 * fillData loads the crew's cars into a checkbox list whose ticks live in the shared map. Each
 * tick posts an AddSendCarEventBean back to this activity, which recounts the ticks for the
 * header; map picks arrive on the same event type with actionCode 1 and fill the site text and the
 * four coordinate fields. The date dialog writes into the start or end field chosen by status,
 * which is set just before it opens. On save, addCarInfo checks the cause and the selection, joins
 * the chosen ids, posts every field, and on success tells the list screen to refresh and closes.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarInfoListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.AddSendCarEventBean;
import com.weltanor.makeplay.sendCar.bean.SendCarListEventBean;
import com.weltanor.makeplay.utils.DateTimeDailog;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 添加派车单：从剧组车辆中选择车辆，填写事由、时间和起止地点
 */
public class AddSendCarAct extends BaseAcitvity implements View.OnClickListener {

    private DateTimeDailog dateTimeDailog;
    /**
     * Set by onClick right before pickDateTime; the one dialog listener reads it only when the
     * user confirms or clears, so the result goes to whichever time field was tapped last.
     */
    private int status;//0代表开始时间 1代表结束时间
    private TextView tv_title, tv_startTime, tv_endTime, tv_selectCarNum;
    private EditText et_cause, et_startSite, et_endSite, et_mileage, et_remark;
    private MyListView lv_carList;
    private RelativeLayout rl_back;
    private LinearLayout ll_locationStart, ll_locationEnd;
    private Button bt_yes;
    /**
     * Maps each car of the loaded list to whether its checkbox is ticked. MyListAdapter fills it
     * with false, checkbox clicks flip it, and both the header count and the ids sent on save read
     * it. As a HashMap, its iteration order is not the list order.
     */
    private Map<CarInfoListBean.carInfoM, Boolean> map = new HashMap<>();
    /**
     * The coordinates stay 0 until a map pick arrives; until then 0 is handed to the map screen
     * and sent on save.
     */
    private double startLongitude = 0;
    private double startLatitude = 0;
    private double endLongitude = 0;
    private double endLatitude = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_send_car);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加派车单");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_cause = (EditText) findViewById(R.id.et_cause);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        et_startSite = (EditText) findViewById(R.id.et_startSite);
        et_endSite = (EditText) findViewById(R.id.et_endSite);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_selectCarNum = (TextView) findViewById(R.id.tv_selectCarNum);
        lv_carList = (MyListView) findViewById(R.id.lv_carList);
        lv_carList.setFocusable(false);
        bt_yes = (Button) findViewById(R.id.bt_Yes);
        ll_locationStart = (LinearLayout) findViewById(R.id.ll_locationStart);
        ll_locationEnd = (LinearLayout) findViewById(R.id.ll_locationEnd);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        ll_locationStart.setOnClickListener(this);
        ll_locationEnd.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        getCarList();
    }

    /**
     * 获取车辆列表
     */
    private void getCarList() {
        // On a successful reply with a car list, a new adapter replaces the list content and
        // clears every tick; a failed reply shows the server message, and network errors show
        // nothing.
        RequestParams params = new RequestParams(AppRequestUrl.CAR_DISPATCH_FACADE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The TypeToken gives Gson the full generic type, so data is read as
                // CarInfoListBean.
                BaseBean<CarInfoListBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CarInfoListBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    if (bean.data != null && bean.data.carInfoList != null) {
                        lv_carList.setAdapter(new MyListAdapter(AddSendCarAct.this, bean.data.carInfoList));
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(AddSendCarAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * actionCode 0 重新统计选中的车辆，1 地图选择的地点
     */
    public void onEventMainThread(AddSendCarEventBean event) {
        // actionCode 0 comes from a checkbox click in MyListAdapter. The count is rebuilt by
        // scanning the whole map, not kept as a running total, so three true entries out of five
        // shows "(已选择3辆)".
        if (event.actionCode == 0) {
            int num = 0;
            for (CarInfoListBean.carInfoM car : map.keySet()) {
                if (map.get(car)) {
                    num++;
                }
            }
            tv_selectCarNum.setText("车辆信息" + "(已选择" + num + "辆)");
        } else if (event.actionCode == 1) {
            // "start" updates the start coordinates and site text; any other isSE value goes to
            // the end fields. Text the user typed by hand is overwritten.
            if (event.isSE.equals("start")) {
                startLatitude = event.toLatitude;
                startLongitude = event.toLongtitude;
                et_startSite.setText(event.targetAddress);
            } else {
                endLatitude = event.toLatitude;
                endLongitude = event.toLongtitude;
                et_endSite.setText(event.targetAddress);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_startTime:
                status = 0;
                pickDateTime();
                break;
            case R.id.tv_endTime:
                status = 1;
                pickDateTime();
                break;
            case R.id.bt_Yes:
                addCarInfo();
                break;
            case R.id.ll_locationStart:
                // The current coordinates and the typed address are sent along with which end is
                // being picked.
                toMap("start", startLatitude, startLongitude, et_startSite.getText().toString());
                break;
            case R.id.ll_locationEnd:
                toMap("end", endLatitude, endLongitude, et_endSite.getText().toString());
                break;
        }
    }

    /**
     * 打开地图选择起点或终点，没有定位权限时先申请
     */
    private void toMap(String isSE, double latitude, double longitude, String address) {
        // The map opens only when both location permissions are already granted. Otherwise they
        // are requested, and because hasPermission does nothing, the user taps again after
        // granting.
        if (XXPermissions.isHasPermission(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            Intent intent = new Intent(this, SendCarInfoMapAct.class);
            intent.putExtra("toLatitude", latitude);
            intent.putExtra("toLongtitude", longitude);
            intent.putExtra("targetAddress", address);
            intent.putExtra("action", "add");
            intent.putExtra("isSE", isSE);
            startActivity(intent);
        } else {
            XXPermissions.with(this)
                    .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // A denial shows the hint dialog whatever the never flag says.
                            JumpPermissionSet.showHinDialog(AddSendCarAct.this);
                        }
                    });
        }
    }

    /**
     * 保存派车单，选中车辆的司机和车辆以“id,0”用#连接
     */
    private void addCarInfo() {
        // Only the cause and at least one car are required; times, sites, mileage and remark may
        // be empty and are sent as typed.
        if (TextUtils.isEmpty(et_cause.getText().toString())) {
            MyToastUtil.showToast(this, "派车事由不能为空");
            return;
        }
        StringBuilder userIds = new StringBuilder();
        StringBuilder carIds = new StringBuilder();
        // Each ticked car appends "id,0#" to both builders in the same pass, so their entries line
        // up. For user ids u1 and u2, userIds becomes "u1,0#u2,0#".
        for (CarInfoListBean.carInfoM car : map.keySet()) {
            if (map.get(car)) {
                userIds.append(car.userId + ",0" + "#");
                carIds.append(car.carId + ",0" + "#");
            }
        }
        // Testing carIds alone is enough, because both builders grow together.
        if (carIds.length() == 0) {
            MyToastUtil.showToast(this, "请选择车辆");
            return;
        }
        // Drops the trailing '#', so "u1,0#u2,0#" becomes "u1,0#u2,0". This must follow the empty
        // check, since deleteCharAt(-1) on an empty builder throws.
        userIds.deleteCharAt(userIds.length() - 1);
        carIds.deleteCharAt(carIds.length() - 1);
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_CAR_DISPATCH);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("did", "");
        params.addBodyParameter("userIds", userIds.toString());
        params.addBodyParameter("cause", et_cause.getText().toString());
        params.addBodyParameter("startTime", tv_startTime.getText().toString());
        params.addBodyParameter("endTime", tv_endTime.getText().toString());
        params.addBodyParameter("startSite", et_startSite.getText().toString());
        params.addBodyParameter("endSite", et_endSite.getText().toString());
        params.addBodyParameter("mileage", et_mileage.getText().toString());
        params.addBodyParameter("carIds", carIds.toString());
        // Doubles are sent as Java decimal text; with no map pick this is "0.0".
        params.addBodyParameter("startLatitude", startLatitude + "");
        params.addBodyParameter("startLongitude", startLongitude + "");
        params.addBodyParameter("endLatitude", endLatitude + "");
        params.addBodyParameter("endLongitude", endLongitude + "");
        params.addBodyParameter("status", "");
        params.addBodyParameter("factstartTime", "");
        params.addBodyParameter("factendtTime", "");
        params.addBodyParameter("factMileage", "");
        params.addBodyParameter("keepTime", "");
        params.addBodyParameter("remark", et_remark.getText().toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Loading is hidden here on success and in myonError on failure.
                hideLoading();
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean.success) {
                    SendCarListEventBean eventBean = new SendCarListEventBean();
                    eventBean.actionCode = 2;
                    EventBus.getDefault().post(eventBean);//发送消息通知刷新列表
                    MyToastUtil.showToast(AddSendCarAct.this, "添加成功");
                    finish();
                } else {
                    MyToastUtil.showToast(AddSendCarAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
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
     * 选择时间
     */
    private void pickDateTime() {
        // The dialog is built once, on first use, starting at that moment's hour and minute; later
        // opens reuse it.
        if (dateTimeDailog == null) {
            Calendar cc = Calendar.getInstance();
            dateTimeDailog = new DateTimeDailog(this, "", true, true, cc.get(Calendar.HOUR_OF_DAY), cc.get(Calendar.MINUTE));
            dateTimeDailog.setListener(new DateTimeDailog.DateTimeDailogListener() {
                @Override
                public void onConfirm(String dateTime) {
                    if (status == 0) {
                        tv_startTime.setText(dateTime);
                    } else {
                        tv_endTime.setText(dateTime);
                    }
                    dateTimeDailog.cancel();
                }

                @Override
                public void onClear() {
                    // Clearing empties only the field chosen by status and leaves the other time
                    // as it was.
                    if (status == 0) {
                        tv_startTime.setText("");
                    } else {
                        tv_endTime.setText("");
                    }
                    dateTimeDailog.cancel();
                }
            });
        }
        dateTimeDailog.show();
    }

    private class MyListAdapter extends MyBaseAdapter<CarInfoListBean.carInfoM> {

        /**
         * Every car of the new list starts unticked and the header is reset to zero, so a reload
         * begins with no selection for those cars.
         */
        public MyListAdapter(Context context, List<CarInfoListBean.carInfoM> lists) {
            super(context, lists);
            for (CarInfoListBean.carInfoM car : lists) {
                map.put(car, false);
            }
            tv_selectCarNum.setText("车辆信息" + "(已选择0辆)");
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row takes its ViewHolder from the tag; a new row is inflated once and
            // tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_send_car_item, null);
                holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_carNo);
                holder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
                holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            }
            holder.tv_carNo.setText(lists.get(position).carNo + "");
            holder.tv_carNumber.setText(lists.get(position).carNumber);
            holder.tv_driver.setText(lists.get(position).driver);
            holder.tv_phone.setText(lists.get(position).phone);
            // The tick is set from map on every bind, because a recycled row still shows the
            // previous car's state. setChecked does not fire the OnClickListener, so binding never
            // changes map.
            holder.cb_select.setChecked(map.get(lists.get(position)));
            // A fresh listener is attached at each bind so it captures this row's position; a
            // click stores the box's new state and posts actionCode 0 for the recount.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.put(lists.get(position), ((CheckBox) v).isChecked());
                    AddSendCarEventBean eventBean = new AddSendCarEventBean();
                    eventBean.actionCode = 0;//eventbus消息0代表list列表的事件
                    EventBus.getDefault().post(eventBean);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's views so reuse skips the findViewById lookups.
     */
    private class ViewHolder {
        CheckBox cb_select;
        TextView tv_carNo, tv_carNumber, tv_driver, tv_phone;
    }
}
