/*
 * Shows one vehicle record of the current crew and lets the user edit and save it, or delete it.
 * When the "action" extra is "up", fillData fills the form from the passed model and shows the
 * delete button. Otherwise it asks the server for a car number and proposes the next one. doSubmit
 * checks the required fields and posts the whole form. The delete button asks for confirmation
 * before posting a delete. Each of these posts an EventBus event on success and closes the screen.
 * The status string follows the switch, getDateType tells the shared date dialog which field to
 * fill, and carId decides whether a save carries an id.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarInfoListBean;
import com.weltanor.makeplay.bean.eventbus.VehicleInfoEvent;
import com.weltanor.makeplay.bean.eventbus.VehicleManageEvent;
import com.weltanor.makeplay.bean.eventbus.VehicleOilEvent;
import com.weltanor.makeplay.branchAndDuty.BranchListsAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.UISwitchButton;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 车辆信息详情
 */
public class VehicleInfoAct extends BaseAcitvity implements XListView.IXListViewListener {

    private View mView;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button btn_save, btn_delete;
    /**
     * The listener set in setListener turns its checked state into status; fillData and a
     * successful save set it from the record.
     */
    private UISwitchButton sv_activate;

    private EditText et_no, et_model, et_number, et_driver, et_phone, et_usefor, et_identity_num, et_oilWear,
            et_price, etRemarks;
    /**
     * Read from the form only when doSubmit runs, so they hold the last submitted values; carNum
     * keeps the plate of the loaded record, or of the last saved one.
     */
    private String carNo, carModel, carNumber, carNum, driver, phone, useFor, identityNum,
            enterDate, leaveDate, carWear, carInsuranceDate, carPrice, et_remarks;
    private TextView tv_enter_date, tv_leave_date, tv_insuranceDate, tv_status_tx;
    /**
     * "1" means in group and "0" means out; it is sent as is in the status body parameter.
     */
    private String status = "1"; // 默认在组
    /**
     * checkPermission overwrites this from the "readonly" preference, which defaults to true when
     * unset, so an account with no stored flag sees the form locked.
     */
    private boolean readonly = true; // 控制是否只读

    private LinearLayout ll_branch, ll_operation_btn;
    private EditText et_branch;
    /**
     * Set only from the branch chooser's result, so in edit mode they stay null until the user
     * picks; et_branch shows the model's departments text meanwhile.
     */
    private String departmentIds, departmentNames;

    /**
     * "up" means edit an existing record; any other value, null included, means create a new one.
     */
    private String action;
    /**
     * Empty for a new record until the first save returns one; doSubmit sends it only when set,
     * and deleteCarInfo posts it.
     */
    private String carId;
    private CarInfoListBean.carInfoM carInfoM;
    /**
     * One dialog shared by the insurance-date field and pickDate; whichever click runs last
     * installs its listener before showing it.
     */
    private DateDailog dateDailog;
    /**
     * The confirm and clear callbacks in pickDate read it to decide whether the enter field or the
     * leave field gets the chosen date.
     */
    private int getDateType; // 1 入组日期 2 离组日期

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.vehicle_info_layout, null);
        setContentView(mView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆信息");

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        sv_activate = (UISwitchButton) findViewById(R.id.sv_activate);
        // Matches the default status of "1", so a new record starts in group.
        sv_activate.setChecked(true);

        // 通用
        et_no = (EditText) findViewById(R.id.et_no); // 编号
        et_model = (EditText) findViewById(R.id.et_model); // 型号
        et_number = (EditText) findViewById(R.id.et_number); // 车牌
        et_driver = (EditText) findViewById(R.id.et_driver); // 司机
        et_phone = (EditText) findViewById(R.id.et_phone); // 电话
        et_usefor = (EditText) findViewById(R.id.et_usefor); // 用途
        et_identity_num = (EditText) findViewById(R.id.et_identity_num); // 证件编号
        tv_status_tx = (TextView) findViewById(R.id.tv_status_tx); // 在组
        tv_enter_date = (TextView) findViewById(R.id.tv_enter_date); // 入组日期
        tv_leave_date = (TextView) findViewById(R.id.tv_leave_date); // 离组日期

        et_oilWear = (EditText) findViewById(R.id.et_oilWear); // 油耗
        tv_insuranceDate = (TextView) findViewById(R.id.tv_insuranceDate); // 保险日期
        et_price = (EditText) findViewById(R.id.et_price); // 价值
        etRemarks = (EditText) findViewById(R.id.et_remarks); // 备注

        et_branch = (EditText) findViewById(R.id.et_branch);
        ll_branch = (LinearLayout) findViewById(R.id.ll_branch);

        // checkPermission hides this whole container for read-only accounts.
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built on the first tap and reused after that, so later taps only show the same
                // dialog with the same listener.
                if (deleteCarInfoD == null) {
                    deleteCarInfoD = new HintDialog(VehicleInfoAct.this, "你确定要删除车辆信息吗？");
                    deleteCarInfoD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {

                            // Dismissed before the request, so the dialog closes whatever the
                            // network result; deleteCarInfo leaves the screen only on success.
                            deleteCarInfoD.dismiss();
                            deleteCarInfo();
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {

                            deleteCarInfoD.dismiss();
                        }
                    });
                    deleteCarInfoD.show();
                } else {
                    deleteCarInfoD.show();
                }
            }
        });
        // doSubmit sends status, so toggling this switch is the only way the user changes the
        // in-group flag.
        sv_activate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "1";
                    tv_status_tx.setText("在组");
                } else {
                    status = "0";
                    tv_status_tx.setText("离组");
                }
            }
        });

        // 入组日期
        tv_enter_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = tv_enter_date.getText().toString();
                // Set before pickDate so the shared dialog's confirm callback writes into the
                // enter-date field; the leave click below sets 2 instead.
                getDateType = 1;
                pickDate(time);
            }
        });
        // 离组日期
        tv_leave_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = tv_leave_date.getText().toString();
                getDateType = 2;
                pickDate(time);
            }
        });
        // 保险日期
        tv_insuranceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = tv_insuranceDate.getText().toString();

                // The dialog gets the date text shown when it is first built; later opens reuse
                // it, so that start value is not read again from the field.
                if (dateDailog == null) {
                    dateDailog = new DateDailog(VehicleInfoAct.this, time, true, true);
                }
                    // Replaced on every click, because pickDate installs its own listener on the
                    // same dialog instance.
                    dateDailog.setListener(new DateDailog.DateDailogListener() {
                        @Override
                        public void onConfirm(String date) {
                            dateDailog.dismiss();

                            tv_insuranceDate.setText(date);
                        }

                        @Override
                        public void onClear() {
                            dateDailog.dismiss();
                            tv_insuranceDate.setText("");
                        }
                    });
                dateDailog.show();
            }
        });

        ll_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VehicleInfoAct.this, BranchListsAct.class);
                // "source" names this screen to the chooser, and the current ids and names go
                // along; the pick comes back in onActivityResult under request code 1.
                intent.putExtra("source", "VehicleInfoAct");
                intent.putExtra("departmentIds", departmentIds);
                intent.putExtra("departmentNames", departmentNames);
                startActivityForResult(intent, 1);
            }
        });

        // 备注可以上下滑动
        etRemarks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // When the remark text can scroll, the parent is told not to intercept the
                // gesture, so dragging scrolls the text rather than the outer layout; ACTION_UP
                // lifts that block.
                if (v.getId() == R.id.et_remarks) {
                    if (canVerticalScroll(etRemarks)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and text scrolling still work.
                return false;
            }
        });
    }


    /**
     * Compares the laid-out text height with the visible height inside the compound padding to see
     * whether the text overflows its box.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // A zero difference means the text fits exactly. A short text gives a negative difference
        // and falls through to the final return, where both tests fail at scrollY 0.
        if (scrollDifference == 0) {
            return false;
        }
        // Example: a layout 300 high with a visible height of 200 gives a difference of 100; at
        // scrollY 0 the check 0 < 99 holds, so the field counts as scrollable.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void fillData() {
        // Run before the fields are filled, so read-only accounts get the locked form whichever
        // mode follows.
        checkPermission();
        action = getIntent().getExtras().getString("action"); // up 修改
        if ("up".equals(action)) {
            // In edit mode the caller passes the record as the serializable "model" extra.
            carInfoM = (CarInfoListBean.carInfoM) getIntent().getSerializableExtra("model");
            carId = carInfoM.carId;
            carNum = carInfoM.carNumber;
            if (carInfoM != null) {
                // A status of 1 shows as in group; every other value shows as out of group.
                if (carInfoM.status == 1) {
                    status = "1";
                    sv_activate.setChecked(true);
                    tv_status_tx.setText("在组");
                } else {
                    status = "0";
                    sv_activate.setChecked(false);
                    tv_status_tx.setText("离组");
                }

                // 通用
                et_no.setText("" + carInfoM.carNo); // 编号
                et_model.setText(carInfoM.carModel); // 型号
                et_number.setText(carInfoM.carNumber); // 车牌
                et_driver.setText(carInfoM.driver); // 司机
                et_phone.setText(carInfoM.phone); // 电话
                et_usefor.setText(carInfoM.useFor); // 用途
                et_identity_num.setText(carInfoM.identityNum); // 证件编号
                tv_enter_date.setText(carInfoM.enterDate); // 入组日期
                tv_leave_date.setText(carInfoM.leaveDate); // 离组日期

                et_branch.setText(carInfoM.departments ); // 所属部门

                // 车辆
                et_oilWear.setText(carInfoM.oilWear); // 油耗
                tv_insuranceDate.setText(carInfoM.insuranceDate); // 保险日期
                // 以千为分隔符的样式显示
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
                // A null or empty price leaves the field blank. Other text must be numeric, or
                // parseDouble throws.
                if (!TextUtils.isEmpty(carInfoM.price)) {
                    double price = Double.parseDouble(carInfoM.price);
                    String tempPrice = decimalFormat.format(price);
                    et_price.setText(tempPrice); // 价值
                }
                etRemarks.setText(carInfoM.remark); // 备注
            }
            // Delete is offered only for an existing record; a new one gets the button after its
            // first successful save in doSubmit.
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            // New record: the number field is filled later, when the server's reply arrives.
            getCarNo();
        }
    }

    /**
     * 选择入离组日期
     */
    private void pickDate(String time) {
        // The dialog is built once; time only seeds that first build and later calls reuse it.
        // This is the same field the insurance-date click builds, so each click sets its own
        // listener before showing it.
        if (dateDailog == null) {
            dateDailog = new DateDailog(VehicleInfoAct.this, time, true, true);
        }
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();

                    // getDateType, set by the click that opened the dialog, picks the field that
                    // receives the date.
                    if (getDateType == 1) {
                        tv_enter_date.setText(date);
                    } else if (getDateType == 2) {
                        tv_leave_date.setText(date);
                    }

                    // 日期比较大小
                    String time1 = tv_enter_date.getText().toString();
                    String time2 = tv_leave_date.getText().toString();

                    // compareTo orders the two texts character by character, not as parsed dates;
                    // equal texts give zero.
                    int dateNum = time1.compareTo(time2);
                    if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)) {

                        // The check runs only when both dates are filled. Zero or more means the
                        // enter date is the same as or later than the leave date. Only the field
                        // just picked is cleared; the other keeps its value.
                        if (dateNum >= 0) {
                            MyToastUtil.showToast(VehicleInfoAct.this, "入组日期需小于离组日期");
                            if (getDateType == 1) {
                                tv_enter_date.setText("");
                            } else if (getDateType == 2) {
                                tv_leave_date.setText("");
                            }
                        }
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();

                    // Clearing empties only the chosen field, so no order check is needed.
                    if (getDateType == 1) {
                        tv_enter_date.setText("");
                    } else if (getDateType == 2) {
                        tv_leave_date.setText("");
                    }
                }
            });
        dateDailog.show();
    }

    /**
     * 获取车辆编号
     */
    private void getCarNo() {
        // The request is scoped by the crew and user ids held by the base activity.
        RequestParams params = new RequestParams(AppRequestUrl.get_car_num);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType();
                BaseBean<Map<String, String>> bean = MyGson.getInstance()
                        .fromJson(result, type);

                if (bean != null && bean.success) {
                    Map<String, String> dataM = bean.data;
                    String num = dataM.get("carNo");
                    if (!TextUtils.isEmpty(num)) {
                        // The int addition runs before the string concatenation, so a returned "7"
                        // becomes 8 and then "8". Text that is not an integer throws
                        // NumberFormatException. An empty value leaves the field blank for the
                        // user to fill.
                        num = Integer.parseInt(num) + 1 + "";
                        et_no.setText(num);
                    }
                } else if (bean != null) {
                    // The server's failure message is shown. Network errors and cancellations show
                    // nothing, because those callbacks are empty.
                    MyToastUtil.showToast(VehicleInfoAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

        });
    }

    // ====================== 删除车辆信息 ==============================

    private HintDialog deleteCarInfoD; // 删除窗口

    private void deleteCarInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.delete_car_info);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // The delete button is visible only once carId is known, either from the model in edit
        // mode or after a save.
        params.addBodyParameter("carId", carId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = MyGson.getInstance()
                        .fromJson(result, type);

                if (bean != null && bean.success) {

                    // Delete posts both VehicleManageEvent and VehicleOilEvent for their
                    // subscribers; a save posts only VehicleManageEvent.
                    VehicleManageEvent event = new VehicleManageEvent();
                    EventBus.getDefault().post(event);

                    VehicleOilEvent event2 = new VehicleOilEvent();
                    EventBus.getDefault().post(event2);

                    MyToastUtil.showToast(VehicleInfoAct.this, "删除成功");
                    finish();
                } else if (bean != null) {
                    MyToastUtil.showToast(VehicleInfoAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

        });
    }

    /**
     * Named after EventBus 2's onEventMainThread convention, so if this activity is registered it
     * receives VehicleInfoEvent on the main thread; the body does nothing.
     */
    public void onEventMainThread(VehicleInfoEvent event) {

    }

    /**
     * Required by XListView.IXListViewListener; there is no list to refresh here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 验证输入信息并保存
     */
    public void doSubmit() {
        // 通用
        carNo = et_no.getText().toString();
        carModel = et_model.getText().toString();
        carNumber = et_number.getText().toString();
        driver = et_driver.getText().toString(); // 司机
        phone = et_phone.getText().toString(); // 电话
        useFor = et_usefor.getText().toString(); // 用途
        identityNum = et_identity_num.getText().toString(); // 证件编号
        enterDate = tv_enter_date.getText().toString(); // 入组日期
        leaveDate = tv_leave_date.getText().toString(); // 离组日期

        // 车辆
        carWear = et_oilWear.getText().toString(); // 油耗
        carInsuranceDate = tv_insuranceDate.getText().toString(); // 保险日期
        carPrice = et_price.getText().toString().trim(); // 价值
        et_remarks = etRemarks.getText().toString().trim(); // 备注

        // Four fields are required, checked in this order: number, plate, driver, phone. The first
        // empty one shows a toast and stops the save before any request; the other fields may be
        // empty.
        if (TextUtils.isEmpty(carNo)) {
            MyToastUtil.showToast(VehicleInfoAct.this, "编号不能为空");
            return;
        }
        if (TextUtils.isEmpty(carNumber)) {
            MyToastUtil.showToast(VehicleInfoAct.this, "车牌不能为空");
            return;
        }
        if (TextUtils.isEmpty(driver)) {
            MyToastUtil.showToast(VehicleInfoAct.this, "司机不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            MyToastUtil.showToast(VehicleInfoAct.this, "联系电话不能为空");
            return;
        }
        RequestParams params = new RequestParams(AppRequestUrl.save_car_info);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // Left out for a new record; once a save sets carId, later saves include it.
        if (!TextUtils.isEmpty(carId)) {
            params.addBodyParameter("carId", carId);
        }
        params.addBodyParameter("carNo", carNo); // 编号
        params.addBodyParameter("carModel", carModel); // 型号
        params.addBodyParameter("carNumber", carNumber); // 车牌
        params.addBodyParameter("driver", driver); // 司机
        params.addBodyParameter("phone", phone); // 电话
        params.addBodyParameter("useFor", useFor); // 用途
        params.addBodyParameter("status", status); // 在组
        params.addBodyParameter("identityNum", identityNum); // 证件编号
        params.addBodyParameter("enterDate", enterDate); // 入组日期
        params.addBodyParameter("leaveDate", leaveDate); // 离组日期

        params.addBodyParameter("oilWear", carWear); // 油耗
        params.addBodyParameter("insuranceDate", carInsuranceDate); // 保险日期
        // Sends the branch field's display text, not departmentIds.
        params.addBodyParameter("departments", et_branch.getText().toString()); // 所属部门

        // Strips the grouping commas that fillData added, so "1,234,567.89" is sent as
        // "1234567.89".
        params.addBodyParameter("price", carPrice.replaceAll(",", "")); // 价值
        params.addBodyParameter("remark", et_remarks); // 备注

        showLoading(VehicleInfoAct.this);
        // Stays disabled until onFinished, so the user cannot send the same save twice while it is
        // in flight; onFinished also hides the loading view on success or failure.
        btn_save.setClickable(false);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoading();
                btn_save.setClickable(true);
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType();
                BaseBean<Map<String, String>> bean = MyGson.getInstance()
                        .fromJson(result, type);

                if (bean != null && bean.success) {
                    // For a new record the id comes from the response data and the delete button
                    // appears, though finish follows right after.
                    if (TextUtils.isEmpty(carId)) {
                        Map<String, String> dataM = bean.data;
                        carId = dataM.get("carId");
                        btn_delete.setVisibility(View.VISIBLE);
                    }
                    carNum = carNumber;
                    // Sets the switch again from the submitted status before the screen closes.
                    if ("1".equals(status)) {
                        sv_activate.setChecked(true);
                    } else {
                        sv_activate.setChecked(false);
                    }
                    VehicleManageEvent event = new VehicleManageEvent();
                    EventBus.getDefault().post(event);

                    MyToastUtil.showToast(VehicleInfoAct.this, "保存成功");
                    finish();
                } else if (bean != null) {
                    MyToastUtil.showToast(VehicleInfoAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

        });
    }

    /**
     * 检测当前账号权限
     */
    private void checkPermission() {
        // The preference defaults to true, so a missing "readonly" value locks the form.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        // Hides the operation buttons, makes the seven listed edit fields unfocusable and stops
        // the enter date from taking clicks; other fields keep their state.
        if (readonly) { // 只读
            ll_operation_btn.setVisibility(View.GONE);
            et_no.setFocusable(false);
            et_model.setFocusable(false);
            et_number.setFocusable(false);
            et_driver.setFocusable(false);
            et_phone.setFocusable(false);
            et_usefor.setFocusable(false);
            et_identity_num.setFocusable(false);
            tv_enter_date.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, for example after backing out of the chooser without a result, leaves the
        // branch as it was. resultCode is not checked, so any returned Intent with request code 1
        // updates the ids, the names and et_branch.
        if (data != null) {
            if (requestCode == 1) {
                departmentIds = data.getStringExtra("departmentIds");
                departmentNames = data.getStringExtra("departmentNames");
                et_branch.setText(departmentNames); // 所属部门
            }
        }
    }

}
