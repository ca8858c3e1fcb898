/*
 * Screen for assigning one person to a hotel room. It loads the crew's hotels and their rooms,
 * lets the user pick a hotel, a room number and check-in and checkout dates, then submits one
 * check-in record. initView reads the intent extras and, in "up" mode, prefills the form from the
 * passed PeopleHotel before getData fetches the hotel list. Picker choices come back through
 * onEventMainThread, which updates hotelList, hotelId and roomId. On submit, queryAlreadyStay
 * first looks for people already in the room and asks for confirmation if there are any; doSubmit
 * then saves and broadcasts refresh events.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AllHotelRoomInfoBean;
import com.weltanor.makeplay.bean.AlreadyStayBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConflictBean;
import com.weltanor.makeplay.bean.HotelInformationBean;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.eventbus.ArrangingHotelEventBean;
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
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.PickerViewPopHotel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 安排住宿
 */

public class ArrangingHotelAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back, rl_roomType;
    private LinearLayout ll_ruZhu_time, ll_banChu_time;
    private TextView tv_title, ac_hotel, et_RoomNum, tv_roomType, et_roomPrices, tv_ruZhuDate, tv_banChuDate;
    private Button bt_cancel, bt_submit;
    private ArrayAdapter<String> adapter;
    private MyTextSeletorDialog roomType;
    private DateDailog dateDailog;
    /**
     * Hotel names in the same order as returnSelectList, filled by getData and shown by the hotel
     * picker, so an index into it also points at the same hotel in returnSelectList.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Room numbers of the current hotelList, rebuilt on each tap of the room field so it matches
     * the hotel chosen last.
     */
    private List<String> listNum = new ArrayList<>();
    //需要的字段
    private String roomTypeStr = "1";
    /**
     * 3 means the check-in date field is being edited and 4 means the checkout field; pickDate and
     * its dialog callbacks branch on this value.
     */
    private int selectDateView = 3;//就是开始时间的view的id和结束时间view的id的判断条件，默认为开始时间
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private String sex;


    /**
     * Existing stay passed as the "bean" extra; it is read only when action is "up", to prefill
     * the form.
     */
    private HotelInformationBean.PeopleHotel peopleHotel = null;
    private String contactId = "";
    private String action = "";
    private String name = "";
    /**
     * hotelId and roomId come from the first roomNoList entry of the selected room and are sent by
     * both queryAlreadyStay and doSubmit; they stay empty until getData or a picker choice sets
     * them.
     */
    private String hotelId = "";
    private String roomId = "";
    private String checkId1;
    /**
     * Server hotel list; each entry holds a hotel name and its hotelList of rooms.
     */
    private List<AllHotelRoomInfoBean.ReturnSelectListBean> returnSelectList;
    /**
     * Rooms of the currently selected hotel; each has a roomNo and a roomNoList whose first entry
     * supplies type, price and ids.
     */
    private List<AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean> hotelList;
    /**
     * Confirmation dialog shown by queryAlreadyStay when other people already stay in the chosen
     * room.
     */
    private HintDialog hintDialog;

    @Override
    protected void initView() {
        // The layout has to be set before the findViewById calls below, because they look up views
        // in it.
        setContentView(R.layout.activity_arranging_hotel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("安排住宿");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ac_hotel = (TextView) findViewById(R.id.ac_hotel);
        et_RoomNum = (TextView) findViewById(R.id.et_RoomNum);
        rl_roomType = (RelativeLayout) findViewById(R.id.rl_roomType);
        tv_roomType = (TextView) findViewById(R.id.tv_roomType);
        et_roomPrices = (TextView) findViewById(R.id.et_RoomPrices);
        ll_ruZhu_time = (LinearLayout) findViewById(R.id.ll_ruZhu_time);
        tv_ruZhuDate = (TextView) findViewById(R.id.tv_ruZhuDate);
        ll_banChu_time = (LinearLayout) findViewById(R.id.ll_banChu_time);
        tv_banChuDate = (TextView) findViewById(R.id.tv_banChuDate);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        //获取意图传递过来的数据
        Intent intent = getIntent();
        // name and sex become fields of the submitted check-in record; contactId and checkId are
        // stored as fields.
        action = intent.getStringExtra("action");
        peopleHotel = (HotelInformationBean.PeopleHotel) intent.getSerializableExtra("bean");
        contactId = intent.getStringExtra("contactId");
        checkId1 = intent.getStringExtra("checkId");
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");

        // In "up" mode the form is prefilled from the existing stay. getData runs afterwards, and
        // once its response brings hotels it replaces the hotel name (plus room, type and price
        // when that hotel has rooms) with the server's first hotel, leaving the dates as they
        // were.
        if (action.equals("up")) {

            ac_hotel.setText(peopleHotel.hotelName);
            et_RoomNum.setText(peopleHotel.roomNo + "");
            tv_roomType.setText(peopleHotel.roomType);
            et_roomPrices.setText(peopleHotel.roomPrice + "");
            tv_ruZhuDate.setText(peopleHotel.checkInDate);
            tv_banChuDate.setText(peopleHotel.checkoutDate);

        }

        getData();
    }

    /**
     * Fetches every hotel with its rooms for the current crew and user, selects the first hotel
     * and its first room as the default, and fills list for the hotel picker.
     */
    public void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainContectSelectList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "所有酒店房间信息---"+result);
                BaseBean<AllHotelRoomInfoBean> data = (BaseBean<AllHotelRoomInfoBean>) MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AllHotelRoomInfoBean>>() {
                }.getType());
                // Nothing is selected when parsing yields null or success is false; the form keeps
                // whatever initView set.
                if (data!=null&&data.success){
                    returnSelectList = data.data.returnSelectList;
                    if (returnSelectList != null && !returnSelectList.isEmpty()) {
                        ac_hotel.setText(returnSelectList.get(0).hotelName);
                        hotelList = returnSelectList.get(0).hotelList;
                        // The default room is index 0 of the first hotel; its first roomNoList
                        // entry provides type, price, hotelId and roomId.
                        if (hotelList != null) {
                            et_RoomNum.setText(returnSelectList.get(0).hotelList.get(0).roomNo);
                            tv_roomType.setText(returnSelectList.get(0).hotelList.get(0).roomNoList.get(0).roomType);
                            et_roomPrices.setText(returnSelectList.get(0).hotelList.get(0).roomNoList.get(0).roomPrice+"");
                            //添加房间所需字段
                            hotelId = returnSelectList.get(0).hotelList.get(0).roomNoList.get(0).hotelId;
                            roomId = returnSelectList.get(0).hotelList.get(0).roomNoList.get(0).roomId;
                        }
                        // Names are appended in returnSelectList order so that a picker index maps
                        // straight back to the same hotel.
                        for(AllHotelRoomInfoBean.ReturnSelectListBean result1:returnSelectList){
                            list.add(result1.hotelName);
                        }
                    }
                }
            }

            // Errors, cancellation and completion are ignored, so if loading fails the hotel
            // picker list stays empty.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void fillData() {
    }

    @Override
    protected void setListener() {
        // rl_roomType gets no listener here, so the room type text changes only through a hotel or
        // room choice.
        rl_back.setOnClickListener(this);
        ac_hotel.setOnClickListener(this);
        et_RoomNum.setOnClickListener(this);
        ll_ruZhu_time.setOnClickListener(this);
        ll_banChu_time.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    //选择酒店
    public void onEventMainThread(ArrangingHotelEventBean bus) {
        if (bus.actionCode == 0) {
            String hotelname = returnSelectList.get(bus.index).hotelName;
            ac_hotel.setText(hotelname);
            // Room fields are blanked before refilling so no value from the previous hotel
            // remains.
            et_RoomNum.setText("");
            tv_roomType.setText("");
            et_roomPrices.setText("");
            // hotelList switches to the chosen hotel, so later room picks and listNum use that
            // hotel's rooms.
            hotelList = returnSelectList.get(bus.index).hotelList;
            AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean hotelListbean = hotelList.get(0);
            et_RoomNum.setText(hotelListbean.roomNo);
            List<AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean.RoomNoListBean> roomNoList = hotelListbean.roomNoList;
            AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean.RoomNoListBean roomNoListBean = roomNoList.get(0);

            tv_roomType.setText(roomNoListBean.roomType + "");
            et_roomPrices.setText(roomNoListBean.roomPrice + "");
            hotelId = roomNoListBean.hotelId;
            roomId = roomNoListBean.roomId;

        } else if (bus.actionCode == 1) {
            //选择房间号
            List<AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean.RoomNoListBean> roomNoList = hotelList.get(bus.index).roomNoList;
            AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean hotelListbean = hotelList.get(bus.index);
            et_RoomNum.setText(hotelListbean.roomNo);
            AllHotelRoomInfoBean.ReturnSelectListBean.HotelListBean.RoomNoListBean roomNoListBean = roomNoList.get(0);
            tv_roomType.setText(roomNoListBean.roomType + "");
            et_roomPrices.setText(roomNoListBean.roomPrice + "");
            hotelId = roomNoListBean.hotelId;
            roomId = roomNoListBean.roomId;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back returns result code 101 with extra ocr=1 to the caller; the cancel button
                // below finishes without setting a result.
                Intent intent = new Intent(ArrangingHotelAct.this, UpContactsInfoActNew.class);
                intent.putExtra("ocr", 1);
                setResult(101, intent);
                finish();
                break;

            case R.id.ac_hotel:
                // Shows the hotel names collected by getData; the list is empty if the hotel list
                // has not loaded.
                PickerViewPopHotel.showPopupWindow(ArrangingHotelAct.this, list, getWindowManager(), 0);
                break;

            case R.id.et_RoomNum:
                if (listNum != null) {
                    listNum.clear();
                }
                // The null check sits in the loop condition, so with no hotel loaded the room
                // picker opens with an empty list.
                for (int i = 0; hotelList != null && i < hotelList.size(); i++) {
                    listNum.add(hotelList.get(i).roomNo);
                }
                PickerViewPopHotel.showPopupWindow(ArrangingHotelAct.this, listNum, getWindowManager(), 1);
                break;

            case R.id.ll_ruZhu_time:
                // selectDateView is set before pickDate so that both the initial text and the
                // reused dialog's callbacks target the tapped field.
                selectDateView = 3;
                pickDate();
                break;

            case R.id.ll_banChu_time:
                selectDateView = 4;
                pickDate();
                break;

            case R.id.bt_cancel:
                finish();
                break;

            case R.id.bt_submit:
                // A check-in date is required and a checkout date is optional. One ParamBean for
                // this person is wrapped in a list and sent as a JSON array string.
                List<ParamBean> checkInInfoList1 = new ArrayList<>();

                if (TextUtils.isEmpty(tv_ruZhuDate.getText().toString())) {
                    MyToastUtil.showToast(ArrangingHotelAct.this, "入住日期不能为空");
                } else {
                    if (TextUtils.isEmpty(tv_banChuDate.getText().toString())) {
                        //如果不选择离开日期，离开日期默认为空字符串
                        checkInInfoList1.add(new ParamBean("", "" + tv_ruZhuDate.getText().toString(), "" + name, roomId, "" + sex, ""));
                    } else {
                        checkInInfoList1.add(new ParamBean("", "" + tv_ruZhuDate.getText().toString(), "" + tv_banChuDate.getText().toString(), name, roomId, "" + sex, ""));
                    }

                    Gson gson1 = new Gson();
                    // The JSON array is kept in the checkInInfoList field and passed to
                    // queryAlreadyStay, which forwards it unchanged to doSubmit.
                    checkInInfoList = gson1.toJson(checkInInfoList1);
                    queryAlreadyStay(checkInInfoList);
                }
                break;
        }
    }

    //传给后台的字符串
    private String checkInInfoList;

    /**
     * Asks the server who already stays in the chosen hotel room. If anyone does, a dialog lists
     * them and only confirm continues to doSubmit; otherwise doSubmit runs directly.
     */
    private void queryAlreadyStay(final String checkInInfoList) {
        RequestParams requestParams = new RequestParams(AppRequestUrl.QUERY_ALREADY_STAY);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("hotelId", hotelId);
        requestParams.addBodyParameter("roomId", roomId);
        requestParams.addBodyParameter("checkInInfoList", checkInInfoList);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "状态---" + result);
                BaseBean<AlreadyStayBean> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AlreadyStayBean>>() {
                }.getType());
                if (data == null) return;
                if (data.success) {
                    //有已经入住的记录
                    if (data.data.alreadyStayList != null && data.data.alreadyStayList.size() > 0) {
                        // Example: person P in hotel H with roomList ["8","9"] gives " P 在 H 89
                        // 号房间已入住\n" followed by the closing question; room numbers are joined with
                        // no separator.
                        String str = " ";
                        for (AlreadyStayBean.AlreadyStayListBean alreadyStayListBean : data.data.alreadyStayList) {
                            str += alreadyStayListBean.peopleName + " " + "在" + " ";
                            for (AlreadyStayBean.AlreadyStayListBean.HotelList hotelList : alreadyStayListBean.hotelList) {
                                str += hotelList.hotelName+" ";
                                for (String roomItem : hotelList.roomList) {
                                    str += roomItem;
                                }
                                str += " 号房间已入住";

                            }
                            str += "\n";
                        }
                        str += "是否继续？";
                        hintDialog = new HintDialog(ArrangingHotelAct.this, "温馨提示", str, "取消", "确定", true, false);
                        hintDialog.setListener(new HintDialog.HintDialogListener() {

                            @Override
                            public void onConfirm(HintDialog dialog) {
                                doSubmit(checkInInfoList);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        hintDialog.show();
                    } else {
                        doSubmit(checkInInfoList);
                    }
                } else {
                    // When success is false, the server message is shown and nothing is submitted.
                    MyToastUtil.showToast(ArrangingHotelAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A request error shows the save-failed toast and nothing is submitted.
                MyToastUtil.showToast(ArrangingHotelAct.this, "保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Saves the check-in record through updateOrDeleteCheckInInfo. Success shows a toast; a server
     * rejection shows its message in a dialog whose two buttons only dismiss it.
     */
    private void doSubmit(final String checkInInfoList) {
        Log.i("xxx", "doSubmit: ---"+checkInInfoList);
        RequestParams params = new RequestParams(AppRequestUrl.updateOrDeleteCheckInInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("checkInInfoList", checkInInfoList);
        HttpHelper.requestByPost(params, new MyhttpCallback() {


            @Override
            public void myonSuccess(String result) {
                Log.i("xxx", "doSubmit:结果 ---"+result);
                BaseBean<ConflictBean> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ConflictBean>>() {
                }.getType());
                if (data != null && data.success) {
                   // The toast appears only when a record was sent; from this screen the JSON
                   // array string always has content.
                   if(!TextUtils.isEmpty(checkInInfoList)) {
                       MyToastUtil.showToast(ArrangingHotelAct.this, "保存成功");
                   }
                } else if (data != null) {
                    HintDialog dialog = new HintDialog(ArrangingHotelAct.this, "温馨提示", data.message, "取消", "确定", false, false);
                    dialog.setListener(new HintDialog.HintDialogListener() {

                        @Override
                        public void onConfirm(HintDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ArrangingHotelAct.this, "保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //通知相关页面刷新
                RoomInfoEvent event = new RoomInfoEvent();
                EventBus.getDefault().post(event);
                RiBaoEvent riBaoEvent = new RiBaoEvent();
                riBaoEvent.actionCode = 0;
                EventBus.getDefault().post(riBaoEvent);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);
            }
        });
    }

    /**
     * 选择时间
     */
    private void pickDate() {
        // The target field's current text becomes the dialog's initial value, but only on the
        // first call, because the dialog is built once.
        String text = "";
        if (selectDateView == 3) {
            text = StrUtil.getTextViewString(tv_ruZhuDate);
        } else if (selectDateView == 4) {
            text = StrUtil.getTextViewString(tv_banChuDate);
        }

        // The dialog is built once and reused; its listener reads selectDateView when a button is
        // pressed, so it writes to the field chosen last.
        if (dateDailog == null) {
            Calendar c = Calendar.getInstance();
            dateDailog = new DateDailog(this, text, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(final String date) {
                    dateDailog.dismiss();
                    if (selectDateView == 3) {
                        tv_ruZhuDate.setText(date);
                    } else if (selectDateView == 4) {
                        tv_banChuDate.setText(date);
                    }

                    // The dates are compared as strings, so the order holds only when both texts
                    // use the same fixed-width format; a check-in text that sorts after the
                    // checkout text gives compareTo > 0.
                    String string = StrUtil.getTextViewString(tv_ruZhuDate);
                    String string1 = StrUtil.getTextViewString(tv_banChuDate);
                    int compareTo = string.compareTo(string1);


                    // When both dates are set and check-in is later, the field just chosen is
                    // cleared and the other one is kept.
                    if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string1) && compareTo > 0) {
                        MyToastUtil.showToast(ArrangingHotelAct.this, "入住日期需小于等于搬出日期");
                        if (selectDateView == 3) {
                            tv_ruZhuDate.setText("");
                        } else if (selectDateView == 4) {
                            tv_banChuDate.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    if (selectDateView == 3) {
                        tv_ruZhuDate.setText("");
                    } else if (selectDateView == 4) {
                        tv_banChuDate.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

}
