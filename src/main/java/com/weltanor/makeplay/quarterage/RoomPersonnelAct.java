/*
 * Shows one room's header (number, type, price) and its list of check-in rows, and lets the user
 * edit dates and remarks, add guests, delete rows and save. initView reads the launching intent
 * and, outside add mode, getCheckInDetail loads the room and fills the static roomCheckInInfoList,
 * which PersonnelListAdapter renders and edits in place by position. Saving starts in
 * isNullsubmit, which validates the rows and turns them into JSON. queryAlreadyStay then asks the
 * server which people already stay elsewhere and may ask for confirmation, and doSubmit posts the
 * rows and reloads. RoomPersonnelEvent posts drive refreshes, saves and guest additions, and
 * deletes and submits post RoomInfoEvent, RiBaoEvent and JiLUEvent.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AlreadyStayBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConflictBean;
import com.weltanor.makeplay.bean.DeleteAlterBean;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.RoomPersonnelBean;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.PopWindowsRoom;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 房间住客
 *
 */
public class RoomPersonnelAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout ll_operation_btn, ll_left, ll_right, ll_date, ll_updateRoom, ll_add;
    private TextView tv_title, tv_date, tv_action, tv_roomNum, tv_roomType, tv_roomPrice, tv_checkInRecord;
    private MyTextSeletorDialog roomType;
    private MyListView rc_personnel;
    private PersonnelListAdapter adapter;
    /**
     * action comes from the intent; only the value "add" selects add mode, and any other value
     * loads an existing room. hotelId goes into the save requests and is passed to the history,
     * room editor and guest popup screens.
     */
    private String action = "", roomNum = "", roomType1 = "", hotelId = "";
    private Button bt_submit;
    /**
     * Shared by every instance of this screen and indexed by adapter position: date pickers,
     * remark edits and deletes all write into it by row index, so the adapter must always be built
     * on this same list object. Add mode and getCheckInDetail each assign it a fresh list.
     */
    public static List<RoomPersonnelBean.RoomListBean.CheckListBean> roomCheckInInfoList=new ArrayList<>();
    private List<DeleteAlterBean> paramList = new ArrayList<>();

    /**
     * Read from SharedPreferences with a default of true, so editing controls stay hidden unless a
     * stored false says otherwise; the adapter checks it again to show each row's delete icon.
     */
    private boolean readonly;
    private List<String> checkId = null;
    private int day;
    private int month;
    private int year;
    private int personnel = 0;
    private DateDailog hd;
    private String isAllDate = "";
    private HintDialog hintDialog;
    /**
     * roomId starts from the intent and is replaced by the id in each room-detail response; every
     * request and every guest row appended through an event uses its current value.
     * checkInInfoList holds the last JSON built by isNullsubmit.
     */
    private String roomId, checkInInfoList, roomPrice;
    /**
     * Day shown in the header as yyyy-MM-dd and handed to the guest popup; when the intent has
     * none, getTime fills it with today.
     */
    public String date;
    Handler handler = new Handler();

    @Override
    protected void initView() {
        setContentView(R.layout.room_personnel);
        Intent intent = getIntent();

        // action must be present, because equals is called on it further down.
        action = intent.getStringExtra("action");
        roomNum = intent.getStringExtra("roomNum");
        roomType1 = intent.getStringExtra("roomType");
        roomPrice = intent.getStringExtra("roomPrice");
        hotelId = intent.getStringExtra("hotelId");
        roomId = intent.getStringExtra("roomId");
        this.readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        Log.e("xxx","添加房间和房间信息页面hotelId---"+ hotelId);
        date = intent.getStringExtra("date");
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("入住记录");
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_left.setVisibility(View.GONE);
        ll_right.setVisibility(View.GONE);
        // Without a date extra, getTime writes today's date into the field before it is displayed.
        if (TextUtils.isEmpty(date)) {
            getTime();
            tv_date.setText(date);

        } else {
            tv_date.setText(date);
        }
        tv_roomNum = (TextView) findViewById(R.id.tv_roomNum);

        tv_roomType = (TextView) findViewById(R.id.tv_roomType);
        tv_roomPrice = (TextView) findViewById(R.id.tv_roomPrice);
        ll_updateRoom = (LinearLayout) findViewById(R.id.ll_updateRoom);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        rc_personnel = (MyListView) findViewById(R.id.rc_personnel);
        // Add mode starts from a new empty list, so rows left in the static list by an earlier
        // screen are not shown; the header stays blank here.
        if (action.equals("add")) {
            roomCheckInInfoList = new ArrayList<>();
            tv_title.setText("添加房间");

        } else {
            tv_title.setText("房间信息");
            tv_roomNum.setText(roomNum);
            tv_roomType.setText(roomType1);
            // roomPrice must parse as a double for formatTosepara; the detail request that follows
            // replaces all three header values with server data.
            tv_roomPrice.setText(CommonUtils.formatTosepara(Double.parseDouble(roomPrice)));
            getCheckInDetail();
        }
        bt_submit = (Button) findViewById(R.id.bt_submit);

        // The operation bar, edit-room and add-guest controls are made visible only for users who
        // are not read-only; otherwise they keep their layout visibility.
        if (!readonly) {
            ll_operation_btn.setVisibility(View.VISIBLE);
            ll_updateRoom.setVisibility(View.VISIBLE);
            ll_add.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds today's date as yyyy-MM-dd and also keeps year, month and day in fields. A Calendar
     * month index of 2 becomes 3 and is padded to "03"; a day of 5 is padded to "05".
     */
    private void getTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;//因为月份从0开始的
        day = calendar.get(Calendar.DATE);
        String monthstr, daystr;
        monthstr = month < 10 ? "0" + month : "" + month;
        daystr = day < 10 ? "0" + day : "" + day;
        date = String.valueOf(year) + "-" + monthstr + "-" + daystr;
    }

    @Override
    protected void fillData() {

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        ll_updateRoom.setOnClickListener(this);
    }

    /**
     * Loads the room by roomId with filterFlag "true" and reads only the first entry of roomList,
     * so the reply must hold at least one room. The header, roomId and the static row list are all
     * replaced from that entry, and rows with an empty checkId are dropped before display.
     */
    private void getCheckInDetail() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileDetailList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("filterFlag", "true");
        Log.e("xxx","房间信息 "+ params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","房间信息结果: "+ result);
                BaseBean<RoomPersonnelBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoomPersonnelBean>>() {
                }.getType());

                if (baseBean != null && baseBean.success) {

                    roomId = baseBean.data.roomList.get(0).roomId;
                    tv_roomNum.setText(baseBean.data.roomList.get(0).roomNo);
                    tv_roomType.setText(baseBean.data.roomList.get(0).roomType);
                    tv_roomPrice.setText(CommonUtils.formatTosepara(Double.parseDouble(baseBean.data.roomList.get(0).roomPrice)));
                    // The list object from the reply becomes the shared static list, which is why
                    // a new adapter is built on it below rather than reusing the old one.
                    roomCheckInInfoList = baseBean.data.roomList.get(0).roomCheckInInfoList;
                    // When the reply has no rows, nothing below runs and the adapter is left as it
                    // was.
                    if (roomCheckInInfoList.size()>0) {
                        // Iterator.remove lets entries be dropped while walking the list; removing
                        // through the list inside a for-each loop would throw
                        // ConcurrentModificationException.
                        Iterator<RoomPersonnelBean.RoomListBean.CheckListBean> iterator = roomCheckInInfoList.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.isEmpty(iterator.next().checkId)){
                                iterator.remove();
                            }
                        }
                        Log.e("xxx","房客人数---"+RoomPersonnelAct.roomCheckInInfoList.size());

                        Log.e("xxx","设置适配器---"+RoomPersonnelAct.roomCheckInInfoList.size());
                        if (roomCheckInInfoList != null && roomCheckInInfoList.size()>0) {
                            // A new adapter is created on the current static list object, because
                            // row edits write into that list by index.
                            adapter = new PersonnelListAdapter(RoomPersonnelAct.this, RoomPersonnelAct.roomCheckInInfoList);
                            rc_personnel.setAdapter(adapter);
                        }else if (adapter != null) {
                            adapter.setLists(RoomPersonnelAct.roomCheckInInfoList);
                        }
                    }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                // Opens the check-in history with the current roomId, which is the server's value
                // once a detail load has completed.
                Intent intent = new Intent(RoomPersonnelAct.this, CheckInRecordAct.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("hotelId", hotelId);
                startActivity(intent);
                break;
            // Save starts the chain isNullsubmit, then queryAlreadyStay, then doSubmit.
            case R.id.bt_submit:
                //保存
                isNullsubmit();
                break;
            case R.id.ll_updateRoom:
                // Opens the room editor with the current hotelId and roomId.
                Intent intent1 = new Intent(RoomPersonnelAct.this, AddRoomAct.class);
                intent1.putExtra("hotelId", hotelId);
                intent1.putExtra("roomId", roomId);
                startActivity(intent1);
                break;
            case R.id.ll_add:
                int show = 0;
                WindowManager wm = this.getWindowManager();


                // Guests can only be added once a room number is displayed; in add mode the header
                // starts blank.
                if (TextUtils.isEmpty(StrUtil.getTextViewString(tv_roomNum))) {
                    MyToastUtil.showToast(RoomPersonnelAct.this, "房间号不能为空");
                    return;
                }
                // show becomes 1 when any row's sex is an empty string, the case getView captions
                // as a function room. A null sex is concatenated into the text "null", which is
                // not empty, so it leaves show at 0.
                for (RoomPersonnelBean.RoomListBean.CheckListBean checkListBean : roomCheckInInfoList) {
                    if (android.text.TextUtils.isEmpty(checkListBean.sex + "")) {
                        show = 1;
                    }
                }
                // The popup gets the header values as displayed, including the formatted price
                // text, along with date and the show flag.
                PopWindowsRoom.showDialog(RoomPersonnelAct.this, wm, hotelId, StrUtil.getTextViewString(tv_roomNum), StrUtil.getTextViewString(tv_roomPrice), date, StrUtil.getTextViewString(tv_roomType), show);
                break;
            case R.id.rl_roomType:

                // The selector is created on the first click and reused afterwards. Its listener
                // maps the index back to the labels in the order they were added, so index 2 sets
                // the third label, and an index above 5 changes nothing.
                if (roomType == null) {
                    roomType = new MyTextSeletorDialog(this);
                    roomType.addText("标准间").addText("单人间").addText("大床房").addText("三人间").addText("商务间").addText("豪华套房");
                    roomType.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {

                        @Override
                        public void onSelect(int indexOfText, MyTextSeletorDialog dialog) {
                            roomType.dismiss();
                            if (indexOfText == 0) {
                                tv_roomType.setText("标准间");
                            } else if (indexOfText == 1) {
                                tv_roomType.setText("单人间");
                            } else if (indexOfText == 2) {
                                tv_roomType.setText("大床房");
                            } else if (indexOfText == 3) {
                                tv_roomType.setText("三人间");
                            } else if (indexOfText == 4) {
                                tv_roomType.setText("商务间");
                            } else if (indexOfText == 5) {
                                tv_roomType.setText("豪华套房");
                            }
                        }
                    });
                    roomType.show();
                } else {
                    roomType.show();
                }
                break;


        }
    }

    /**
     * Renders each row of the list it is given and writes user edits straight into the static
     * roomCheckInInfoList by position, setting isAlter on the edited row. tvRmap and tvBmap map a
     * position to its latest check-in and check-out TextViews, so dialog callbacks can update the
     * visible row.
     */
    public class PersonnelListAdapter extends MyBaseAdapter<RoomPersonnelBean.RoomListBean.CheckListBean> {

        /**
         * Records which date dialog was opened last. Each dialog's clear action acts only while
         * this still holds its own value: 1 for check-in, 2 for check-out.
         */
        private int selectDate_view = 1;  //1:入住时间，2：搬出时间
        public Map<Integer, TextView> tvRmap = new HashMap<>();
        public Map<Integer, TextView> tvBmap = new HashMap<>();

        public PersonnelListAdapter(Context context, List<RoomPersonnelBean.RoomListBean.CheckListBean> lists) {
            super(context, lists);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so each call
            // attaches fresh listeners and a fresh TextWatcher to new views only.
            convertView = LayoutInflater.from(context).inflate(R.layout.personnel_item, null);
            TextView et_name = (TextView) convertView.findViewById(R.id.et_name);
            LinearLayout ll_ruZhu_time = (LinearLayout) convertView.findViewById(R.id.ll_ruZhu_time);
            LinearLayout ll_banChu_time = (LinearLayout) convertView.findViewById(R.id.ll_banChu_time);
            TextView tv_ruZhu_time = (TextView) convertView.findViewById(R.id.tv_ruZhu_time);
            TextView tv_banChu_time = (TextView) convertView.findViewById(R.id.tv_banChu_time);
            EditText et_beizu = (EditText) convertView.findViewById(R.id.et_beizu);
            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_Name);
            //只读
            if (!readonly) {
                iv_delete.setVisibility(View.VISIBLE);

            }

            final RoomPersonnelBean.RoomListBean.CheckListBean checkListBean = lists.get(position);
            // An empty or null sex marks the row as a function room rather than a person; only the
            // caption changes.
            if (android.text.TextUtils.isEmpty(checkListBean.sex)){
                tv_name.setText("功   能  间：");
            }else{
                tv_name.setText("姓         名：");
            }
            et_name.setText(checkListBean.peopleName);
            // A missing check-in date shows a grey placeholder. A missing check-out date shows
            // black "至今" text, so the stay reads as still open.
            if (android.text.TextUtils.isEmpty(checkListBean.checkInDate)) {
                tv_ruZhu_time.setTextColor(context.getResources().getColor(R.color.hui_di));
                tv_ruZhu_time.setText("入住日期");
            } else {
                tv_ruZhu_time.setTextColor(context.getResources().getColor(R.color.hei_zi));
                tv_ruZhu_time.setText(checkListBean.checkInDate);
            }
            if (android.text.TextUtils.isEmpty(checkListBean.checkOutDate)) {
                tv_banChu_time.setTextColor(context.getResources().getColor(R.color.hei_zi));
                tv_banChu_time.setText("至今");
            } else {
                tv_banChu_time.setTextColor(context.getResources().getColor(R.color.hei_zi));
                tv_banChu_time.setText(checkListBean.checkOutDate);
            }
            // The map keeps the latest TextView for this position and overwrites any view stored
            // by an earlier getView call.
            tvRmap.put(position, tv_ruZhu_time);
            ll_ruZhu_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //入住日期Dailog
                    selectDate_view = 1;
                    String hadSelectStr = "";
                    // The current label decides the dialog's preset: placeholder texts mean
                    // nothing has been chosen, so an empty preset is passed; otherwise the
                    // displayed date is reused.
                    String beforeDateStr = tvRmap.get(position).getText().toString();
                    if (beforeDateStr.equals("搬出日期") || beforeDateStr.equals("入住日期") || beforeDateStr.equals("至今")) {
                        hadSelectStr = "";
                    } else {
                        hadSelectStr = beforeDateStr;
                    }

                    final DateDailog dateDailog = new DateDailog(context, hadSelectStr,true, false);

                    dateDailog.setListener(new DateDailog.DateDailogListener() {
                        @Override
                        public void onConfirm(String selectDate) {
                            TextView textView = tvRmap.get(position);
                            textView.setText(selectDate);
                            textView.setTextColor(context.getResources().getColor(R.color.hei_zi));
                            // Edits go into the static list by position, so the adapter's list
                            // must be that same object; isAlter marks the row as changed.
                            // notifyDataSetChanged then rebuilds every row from the list.
                            roomCheckInInfoList.get(position).checkInDate = selectDate;
                            roomCheckInInfoList.get(position).isAlter = true;
                            adapter.notifyDataSetChanged();
                            dateDailog.dismiss();
                        }

                        @Override
                        public void onClear() {
                            // selectDate_view is shared by both dialogs, so this clear resets the
                            // check-in date only when the check-in dialog was the last one opened.
                            if (selectDate_view == 1) {
                                TextView textView = tvRmap.get(position);
                                textView.setText("入住日期");
                                textView.setTextColor(context.getResources().getColor(R.color.hui_di));
                                // An empty check-in date is later rejected by isNullsubmit, which
                                // blocks the whole save.
                                roomCheckInInfoList.get(position).checkInDate = "";
                                roomCheckInInfoList.get(position).isAlter = true;
                                adapter.notifyDataSetChanged();
                            }
                            dateDailog.dismiss();
                        }
                    });
                    dateDailog.show();
                }
            });

            //搬出日期
            tvBmap.put(position, tv_banChu_time);
            ll_banChu_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate_view = 2;
                    String hadSelectStr = "";
                    String beforeDateStr = tvBmap.get(position).getText().toString();
                    if (beforeDateStr.equals("搬出日期") || beforeDateStr.equals("入住日期") || beforeDateStr.equals("至今")) {
                        hadSelectStr = "";
                    } else {
                        hadSelectStr = beforeDateStr;
                    }
                    // Same flow as the check-in dialog, except the last constructor flag is true
                    // and results go to checkOutDate.
                    final DateDailog dateDailog = new DateDailog(context, hadSelectStr, true, true);
                    dateDailog.setListener(new DateDailog.DateDailogListener() {
                        @Override
                        public void onConfirm(String selectDate) {

                            TextView textView1 = tvBmap.get(position);
                            textView1.setText(selectDate);
                            textView1.setTextColor(context.getResources().getColor(R.color.hei_zi));
                            roomCheckInInfoList.get(position).checkOutDate = selectDate;
                            roomCheckInInfoList.get(position).isAlter = true;
                            adapter.notifyDataSetChanged();
                            dateDailog.dismiss();

                        }

                        @Override
                        public void onClear() {
                            // The placeholder set below is replaced by "至今" as soon as
                            // notifyDataSetChanged rebuilds the row from the empty checkOutDate.
                            if (selectDate_view == 2) {
                                TextView textView1 = tvBmap.get(position);
                                textView1.setText("搬出日期");
                                textView1.setTextColor(context.getResources().getColor(R.color.hui_di));
                                roomCheckInInfoList.get(position).checkOutDate = "";
                                roomCheckInInfoList.get(position).isAlter = true;
                                adapter.notifyDataSetChanged();
                            }
                            dateDailog.dismiss();
                        }
                    });
                    dateDailog.show();
                }
            });
            //删除
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // doDelete asks for confirmation first, using the position captured when this
                    // row was built.
                    doDelete(position);
                }
            });

            //备注
            et_beizu.setText(checkListBean.remark);
            // The remark is filled in before the watcher is attached, so loading a row does not
            // set isAlter; only typing does. Each change writes the whole text to the list by
            // position.
            et_beizu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    roomCheckInInfoList.get(position).remark = s.toString();
                    roomCheckInInfoList.get(position).isAlter = true;
                }
            });
            return convertView;
        }

        /**
         * 删除
         *
         * @param position
         */
        private void doDelete(final int position) {
            // The dialog is kept in the activity field hintDialog so its listener can dismiss it.
            hintDialog = new HintDialog(context, "是否删除此条入住记录").setListener(new HintDialog.HintDialogListener() {
               @Override
                public void onConfirm(HintDialog dialog) {

                   RoomPersonnelBean.RoomListBean.CheckListBean checkListBean = roomCheckInInfoList.get(position);
                   // A row with a server checkId is deleted through the server. A row without one,
                   // such as a guest appended from an event, exists only locally and is removed
                   // from the list at once.
                   if (!TextUtils.isEmpty(checkListBean.checkId)){
                       deleteCheckIn(checkListBean.checkId, position);
                   }else{
                       roomCheckInInfoList.remove(position);
                       adapter.notifyDataSetChanged();
                       MyToastUtil.showToast(context, "删除成功");
                   }

                    // The dialog closes at once; a server delete completes later and removes the
                    // row only when the reply reports success.
                    hintDialog.dismiss();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hintDialog.dismiss();
                }
            });
            hintDialog.show();
        }


        /**
         * 删除入住记录
         * @param checkId
         * @param position
         */
        private void deleteCheckIn(String checkId,final int position) {
            // Deletes one check-in by checkId. On success the row at position is removed locally
            // and RoomInfoEvent, RiBaoEvent with actionCode 0 and JiLUEvent are posted; a failed
            // reply shows nothing.
            RequestParams params = new RequestParams(AppRequestUrl.DELETE_CHECK_IN_INFO);
            params.addBodyParameter("crewId", currentCrewId);
            params.addBodyParameter("userId", currentUserId);
            params.addBodyParameter("checkId", checkId);

            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonSuccess(String result) {
                    Log.e("xxx","房间信息结果: "+ result);
                    BaseBean<RoomPersonnelBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoomPersonnelBean>>() {
                    }.getType());
                    if (baseBean != null && baseBean.success) {
                        // position is the index captured when the delete was confirmed, so the
                        // list order must not change before the reply arrives.
                        roomCheckInInfoList.remove(position);
                        adapter.notifyDataSetChanged();
                        RoomInfoEvent roomInfoEvent = new RoomInfoEvent();
                        EventBus.getDefault().post(roomInfoEvent);
                        RiBaoEvent riBaoEven = new RiBaoEvent();//刷新日历
                        riBaoEven.actionCode = 0;
                        EventBus.getDefault().post(riBaoEven);
                        JiLUEvent jiLUEvent = new JiLUEvent();
                        EventBus.getDefault().post(jiLUEvent);
                        MyToastUtil.showToast(context, "删除成功");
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


    /**
     * Checks every row and turns it into a ParamBean before the stay check. A single row without a
     * check-in date stops the whole save with a toast, and nothing is sent.
     */
    private void isNullsubmit() {

        for (RoomPersonnelBean.RoomListBean.CheckListBean roomCheckInInfoList :roomCheckInInfoList) {
            Log.e("xxx",roomCheckInInfoList.roomId+"--"+roomCheckInInfoList.checkId +"--"+roomCheckInInfoList.checkInDate +"--"+roomCheckInInfoList.checkOutDate+"--"+roomCheckInInfoList.peopleName +"--"+roomCheckInInfoList.hotelId   +"--"+roomCheckInInfoList.sex   +"--"+roomCheckInInfoList.remark);
        }

        // This local list shadows the paramList field; only the local one is turned into JSON.
        List<ParamBean> paramList = new ArrayList<>();
        for (RoomPersonnelBean.RoomListBean.CheckListBean checkListBean1 : roomCheckInInfoList) {
            if (TextUtils.isEmpty(checkListBean1.checkInDate)) {
                MyToastUtil.showToast(this, "入住日期不能为空");
                return;
            }
            // With no check-out date the shorter ParamBean constructor is used, which carries no
            // check-out value (the row shows "至今"). Appending "" turns a null checkId or sex into
            // the text "null".
            if (TextUtils.isEmpty(checkListBean1.checkOutDate)) {
                paramList.add(new ParamBean(checkListBean1.checkId + "",checkListBean1.checkInDate + "", checkListBean1.peopleName == null ? "" : checkListBean1.peopleName, checkListBean1.roomId, checkListBean1.sex + "", checkListBean1.remark == null ? "" : checkListBean1.remark));
            } else {
                paramList.add(new ParamBean(checkListBean1.checkId + "", checkListBean1.checkInDate + "", checkListBean1.checkOutDate, checkListBean1.peopleName, checkListBean1.roomId, checkListBean1.sex + "", checkListBean1.remark == null ? "" : checkListBean1.remark));
            }

        }
        // Gson writes the list as a JSON array; with no rows it produces "[]", which is still
        // sent.
        Gson gson = new Gson();
        checkInInfoList = gson.toJson(paramList);
        Log.e("xxx", "保存参数--" + checkInInfoList);

        queryAlreadyStay(checkInInfoList);
    }

    //已入住
    private void queryAlreadyStay(final String paramList) {
        // Sends the same JSON to learn which people already stay somewhere; the reply decides
        // whether doSubmit runs directly or only after confirmation.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_ALREADY_STAY);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("checkInInfoList", paramList);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "状态---" + result);
                BaseBean<AlreadyStayBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AlreadyStayBean>>() {
                }.getType());
                // A reply that cannot be parsed ends here without any message.
                if (baseBean == null) return;
                if (baseBean.success) {
                    //已入住人
                    List<AlreadyStayBean.AlreadyStayListBean> alreadyList = new ArrayList<>();
                    // The tip starts with a space and gains one line per person. For person P at
                    // hotel H in rooms 301 and 302 the line is " P 在 H 301302 号房间已入住" plus a line
                    // break, and "是否继续？" follows the last line; room numbers are joined with no
                    // separator.
                    String tip = " ";//温馨提示
                    if (baseBean.data.alreadyStayList != null && baseBean.data.alreadyStayList.size() > 0) {
                        alreadyList = baseBean.data.alreadyStayList;
                        for (AlreadyStayBean.AlreadyStayListBean alreadyStayListBean : alreadyList) {
                            tip += alreadyStayListBean.peopleName + " 在 ";
                            for (AlreadyStayBean.AlreadyStayListBean.HotelList hotelList : alreadyStayListBean.hotelList) {
                                tip += hotelList.hotelName + " ";
                                for (String roomNo : hotelList.roomList) {
                                    tip += roomNo;
                                }
                                tip += " 号房间已入住";
                            }
                            tip += "\n";

                        }
                        tip += "是否继续？";

                        hintDialog = new HintDialog(RoomPersonnelAct.this, "温馨提示", tip, "取消", "确定", true, false);
                        hintDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                // Confirming submits exactly the JSON that was checked; cancelling
                                // leaves the list and screen unchanged.
                                doSubmit(paramList);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        hintDialog.show();
                    } else {
                        doSubmit(paramList);
                    }
                } else {
                    // A failed check shows the server message and does not submit.
                    MyToastUtil.showToast(RoomPersonnelAct.this, baseBean.message);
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


    private void doSubmit(final String paramName) {
        Log.i("xxx", "doSubmit: ---" + paramName);
        // Posts the full row list as JSON together with hotelId and roomId.
        RequestParams params = new RequestParams(AppRequestUrl.updateOrDeleteCheckInInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("checkInInfoList", paramName);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.i("xxx", "doSubmit:结果 ---" + result);
                BaseBean<ConflictBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ConflictBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    if (!TextUtils.isEmpty(paramName)) {
                        MyToastUtil.showToast(RoomPersonnelAct.this, "保存成功");
                    }

                    // After success the list is emptied and reloaded from the server, so rows that
                    // were only local now come back with server checkIds.
                    if (roomCheckInInfoList != null) {
                        roomCheckInInfoList.clear();
                    }
                    getCheckInDetail();
                } else {
                    // A failure shows the server message in a dialog whose two buttons both just
                    // close it.
                    HintDialog hintDialog = new HintDialog(RoomPersonnelAct.this, "温馨提示", baseBean.message, "取消", "确定", false, false);
                    hintDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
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
                // These events are posted from onFinished, outside the success check.
                RoomInfoEvent roomInfoEvent = new RoomInfoEvent();
                EventBus.getDefault().post(roomInfoEvent);
                RiBaoEvent riBaoEven = new RiBaoEvent();//刷新日历
                riBaoEven.actionCode = 0;
                EventBus.getDefault().post(riBaoEven);
                JiLUEvent jiLUEvent = new JiLUEvent();
                EventBus.getDefault().post(jiLUEvent);
            }
        });
    }

    /*********************************************eventbus*********************************************************************************/
    public void onEventMainThread(RoomPersonnelEvent event) {

        // EventBus delivers each RoomPersonnelEvent to this method on the main thread while the
        // activity is registered. actionCode 1 refreshes only the header, 2 saves, 3 appends
        // guests from JSON, 4 reloads the header and rows; any other code does nothing.
        if (event.actionCode == 1) {
            getCheckInDetail1();
        } else if (event.actionCode == 2) {    //保存
            // isAllDate is taken from the event before the save chain starts.
            isAllDate = event.isAllDate;
            isNullsubmit();
        } else if (event.actionCode == 3) {
            Log.e("xxx", "选择房客---" + event.checkJson);
            String checkJson = event.checkJson;
            // checkJson must parse to a list of ParamBean, since size() is called on the result.
            List<ParamBean> alreadyList = MyGson.getInstance().fromJson(checkJson, new TypeToken<List<ParamBean>>() {
            }.getType());
            Log.e("xxx", "选择房客---" + alreadyList.size());
            if (alreadyList.size() > 0) {
                for (ParamBean paramBean : alreadyList) {
                    // Each picked guest becomes a local row with an empty checkId, empty dates and
                    // the current roomId. A check-in date must be set before saving, and a delete
                    // removes such a row only locally. sex is first set empty and then overwritten
                    // from the event.
                    RoomPersonnelBean.RoomListBean.CheckListBean checkListBean = new RoomPersonnelBean.RoomListBean.CheckListBean();
                    checkListBean.checkId = "";
                    checkListBean.checkInDate = "";
                    checkListBean.checkOutDate = "";
                    checkListBean.peopleName = paramBean.peopleName;
                    checkListBean.sex = "";
                    checkListBean.roomId = roomId;
                    checkListBean.sex = paramBean.sex;
                    checkListBean.remark = paramBean.remark;
                    Log.e("xxx", "选择房客的房间Id---" + checkListBean.roomId);
                    roomCheckInInfoList.add(checkListBean);
                }
                if (roomCheckInInfoList != null) {
                    // The adapter is rebuilt on the static list so the appended rows appear.
                    adapter = new PersonnelListAdapter(RoomPersonnelAct.this, RoomPersonnelAct.roomCheckInInfoList);
                    rc_personnel.setAdapter(adapter);
                }else{
                    adapter.setLists(RoomPersonnelAct.roomCheckInInfoList);
                }

            }
        } else if (event.actionCode == 4) {
            //刷新房间信息
            getCheckInDetail();
        }
    }

    /**
     * Same request as getCheckInDetail, but only roomId and the header are updated; the row list
     * and any unsaved edits stay as they are.
     */
    private void getCheckInDetail1() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileDetailList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("filterFlag", "true");
        Log.e("xxx","房间信息 "+ params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","房间信息结果: "+ result);
                BaseBean<RoomPersonnelBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<RoomPersonnelBean>>() {
                }.getType());

                if (baseBean != null && baseBean.success) {

                    roomId = baseBean.data.roomList.get(0).roomId;
                    tv_roomNum.setText(baseBean.data.roomList.get(0).roomNo);
                    tv_roomType.setText(baseBean.data.roomList.get(0).roomType);
                    tv_roomPrice.setText(CommonUtils.formatTosepara(Double.parseDouble(baseBean.data.roomList.get(0).roomPrice)));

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
