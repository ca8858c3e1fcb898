/*
 * Lets the user add a room or edit an existing one, including a list of dated adjustment rules
 * that each carry a start date, room type and price. In add mode the form starts empty; in any
 * other mode getData posts the roomId to the query endpoint and fills the room number, default
 * type, default price and rule rows from the reply. Rule rows live in ruleListBeans, which
 * MyListAdapter renders and whose row watchers and pickers write edits straight back into that
 * list. The submit button checks and serializes that list with Gson, and doSubmit checks the main
 * fields, posts everything and, on success, posts four EventBus events and closes the screen.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.quarterage.bean.AddRoomEventBean;
import com.weltanor.makeplay.quarterage.bean.AddRoomInfoBean;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.PickerViewPop;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Handles every click itself through onClick, which switches on the view id; setListener must run
 * after initView, because it uses the views that initView looks up.
 */
public class AddRoomAct extends BaseAcitvity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_roomNum,tv_defaultRoomType,et_defaultRoomPrice;
    private TextView tv_changeRoom;
    private LinearLayout ll_add;
    private Button bt_submit;
    private MyTextSeletorDialog roomType;
    /**
     * Six fixed room-type labels that setData fills and that the picker for the default room type
     * shows.
     */
    private List<String> roomTypeS = new ArrayList<>();
    private MyListView lv_roomInfo;
    /**
     * Working list of rule rows shared by the adapter, the row editors, the server reply and the
     * submit checks; it is created once and never set to null.
     */
    private List<AddRoomInfoBean.RoomBean.RuleListBean> ruleListBeans = new ArrayList<>();
    /**
     * Set only on submit, to the checked rule list that is then turned into JSON.
     */
    private List<AddRoomInfoBean.RoomBean.RuleListBean> ruleList;
    private MyListAdapter adapter;
    /**
     * oldRoomNo and roomNo start as empty strings, so the TextUtils.isEmpty checks in doSubmit
     * hold before or without a server reply.
     */
    private String action,hotelId,oldRoomNo="",roomId="",roomNo="";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_room);
        // Fills roomTypeS before any listener can open the picker that reads it.
        setData();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_roomNum = (EditText) findViewById(R.id.et_RoomNum);
        tv_changeRoom = (TextView) findViewById(R.id.tv_changeRoom);
        tv_defaultRoomType = (EditText) findViewById(R.id.tv_defaultRoomType);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        et_defaultRoomPrice = (EditText) findViewById(R.id.et_defaultRoomPrice);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        lv_roomInfo = (MyListView) findViewById(R.id.lv_roomInfo);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        hotelId = intent.getStringExtra("hotelId");
        roomId = intent.getStringExtra("roomId");
        // Any action other than "add", including a missing extra, is treated as edit mode and
        // loads the room from the server.
        if ("add".equals(action)){
            tv_title.setText("添加房间");
        }else {
            tv_title.setText("修改房间信息");
            getData();
        }
    }

    /**
     * Each call appends the six labels again; initView calls it once per activity instance.
     */
    private void setData() {
        roomTypeS.add("标准间");
        roomTypeS.add("单人间");
        roomTypeS.add("大床房");
        roomTypeS.add("三人间");
        roomTypeS.add("商务间");
        roomTypeS.add("豪华套房");
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_changeRoom.setOnClickListener(this);
        tv_defaultRoomType.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    /**
     * Asynchronous: the fields and rows are filled only when the reply arrives, so the form can be
     * edited before then.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_ROOM_INFO);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("roomId",roomId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","房间策略---"+result);
                // The reply is parsed into the generic BaseBean wrapper; nothing is changed when
                // success is false, and the error and cancel callbacks do nothing.
                BaseBean<AddRoomInfoBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AddRoomInfoBean>>(){}.getType());
                if (bean.success){
                    hotelId = bean.data.room.hotelId;
                    oldRoomNo = bean.data.room.oldRoomNo;
                    roomNo = bean.data.room.roomNo;
                    tv_defaultRoomType.setText(bean.data.room.defaultRoomType);
                    // The server price must parse as a double; its formatted text is later cleaned
                    // of commas in doSubmit before it is sent again.
                    et_defaultRoomPrice.setText(CommonUtils.formatTosepara(Double.parseDouble(bean.data.room.defaultRoomPrice)));
                    et_roomNum.setText(bean.data.room.roomNo);
                    if (bean.data.room.ruleList != null){
                        // Appended after any rows the user already added, so rows inserted before
                        // the reply stay at the top.
                        ruleListBeans.addAll(bean.data.room.ruleList);
                        // The adapter is created lazily by whichever of this reply or the "add
                        // rule" click comes first; the other path only refreshes it.
                        if (adapter == null){
                            adapter = new MyListAdapter(AddRoomAct.this, ruleListBeans);
                            lv_roomInfo.setAdapter(adapter);
                        }else {
                            adapter.setLists(ruleListBeans);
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
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_changeRoom:
                // Builds a blank rule row; roomId is the edited room's id, or an empty string in
                // add mode, so the serialized rule never holds null for it.
                AddRoomInfoBean.RoomBean.RuleListBean ruleListBean = new AddRoomInfoBean.RoomBean.RuleListBean();
                if (TextUtils.isEmpty(roomId)){
                    ruleListBean.roomId = "";
                }else {
                    ruleListBean.roomId = roomId;
                }
                ruleListBean.roomPrice = "";
                ruleListBean.roomType = "";
                ruleListBean.ruleId = "";
                ruleListBean.startDate = "";
                // Inserted at index 0, so the newest blank row appears at the top of the list.
                ruleListBeans.add(0,ruleListBean);
                if (adapter == null){
                    adapter = new MyListAdapter(AddRoomAct.this, ruleListBeans);
                    lv_roomInfo.setAdapter(adapter);
                }else {
                    adapter.setLists(ruleListBeans);
                }
                break;
            case R.id.ll_add:
                // Shows the type picker for the default room type; the default type field is then
                // set from onEventMainThread.
                PickerViewPop.showPopupWindow(this,roomTypeS,getWindowManager(),5,"请选择房型");
                break;
            case R.id.bt_submit:
                if (ruleListBeans != null){
                    ruleList = new ArrayList<>();
                    for (AddRoomInfoBean.RoomBean.RuleListBean bean : ruleListBeans){
                        // Every row needs a start date, price and type; the first incomplete row
                        // shows a toast and stops the submit before any request is made.
                        if (TextUtils.isEmpty(bean.startDate) || TextUtils.isEmpty(bean.roomPrice) || TextUtils.isEmpty(bean.roomType)){
                            MyToastUtil.showToast(AddRoomAct.this,"请填写完整调整信息");
                            return;
                        }
                    }
                    Log.e("xxx","ruleListBeans.size()---"+ruleListBeans.size());
                    // Duplicate check, run only when there are two or more rows, so a single row
                    // is never compared.
                    List<Object> objects = new ArrayList<>();
                    if (ruleListBeans.size() > 1){
                        for (AddRoomInfoBean.RoomBean.RuleListBean bean : ruleListBeans){
                            // Compares this date with the bracketed text form of the earlier
                            // dates, e.g. after one date D is collected the text is "[D]", and a
                            // second row with D is rejected with a toast naming D.
                            if (objects.toString().contains(bean.startDate)){
                                MyToastUtil.showToast(AddRoomAct.this,"调整日期 " + bean.startDate + " 已存在");
                                return;
                            }else {
                                objects.add(bean.startDate);
                            }
                        }
                    }
                    // The checked list itself, not a copy, is what gets serialized; with no rows
                    // Gson writes "[]", which is still sent.
                    ruleList = ruleListBeans;
                }
                Gson gson = new Gson();
                String ruleListString = gson.toJson(ruleList);
                Log.e("xxx","添加房间信息参数---"+ruleListString);
                doSubmit(ruleListString);
                break;
        }
    }

    /**
     * Builds the save request from the form; each required field is checked in turn, and the first
     * empty one shows a toast and returns without sending.
     */
    private void doSubmit(String ruleListString) {
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_ROOM_INFO);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        // roomId is sent only when present, which is how the server can tell an edit from a new
        // room.
        if (!TextUtils.isEmpty(roomId)){
            params.addBodyParameter("roomId",roomId);
        }
        if ("add".equals(action)){
            params.addBodyParameter("oldRoomNo","");
        }else {
            // If the loaded number was 101 and the field now says 102, oldRoomNo is 101 and roomNo
            // is 102; if the field still says 101, both are 101.
            if (!TextUtils.isEmpty(roomNo) && !TextUtils.isEmpty(et_roomNum.getText().toString()) && !roomNo.equals(et_roomNum.getText().toString())){
                params.addBodyParameter("oldRoomNo",roomNo);
            }else {
                params.addBodyParameter("oldRoomNo",et_roomNum.getText().toString());
            }
        }
        Log.e("xxx",roomNo+"---"+et_roomNum.getText().toString());
        if (TextUtils.isEmpty(et_roomNum.getText().toString())){
            MyToastUtil.showToast(this,"房间号不能为空");
            return;
        }else {
            params.addBodyParameter("roomNo",et_roomNum.getText().toString());
        }
        if (TextUtils.isEmpty(tv_defaultRoomType.getText().toString())){
            MyToastUtil.showToast(this,"默认房型不能为空");
            return;
        }else {
            params.addBodyParameter("defaultRoomType",tv_defaultRoomType.getText().toString());
        }
        if (TextUtils.isEmpty(et_defaultRoomPrice.getText().toString())){
            MyToastUtil.showToast(this,"默认房价不能为空");
            return;
        }else {
            // Every comma is removed before sending, so a price shown as 1,200 is sent as 1200.
            params.addBodyParameter("defaultRoomPrice",et_defaultRoomPrice.getText().toString().replaceAll(",",""));
        }
        if (!TextUtils.isEmpty(hotelId)){
            params.addBodyParameter("hotelId",hotelId);
        }
        // Skipped only if Gson returned an empty string; an empty list still arrives as "[]".
        if (!TextUtils.isEmpty(ruleListString)){
            params.addBodyParameter("ruleList",ruleListString+"");
        }
        Log.e("xxx","保存房间策略---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","保存房间策略结果---"+result);
                BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>(){}.getType());
                // On success, four events are posted so other screens can refresh, with
                // RoomPersonnelEvent set to actionCode 1 and RiBaoEvent to actionCode 0, and the
                // screen is then closed.
                if (bean.success){
                    RoomPersonnelEvent roomPersonnelEvent = new RoomPersonnelEvent();
                    roomPersonnelEvent.actionCode = 1;
                    EventBus.getDefault().post(roomPersonnelEvent);
                    RoomInfoEvent roomInfoEvent = new RoomInfoEvent();
                    EventBus.getDefault().post(roomInfoEvent);
                    RiBaoEvent riBaoEvent = new RiBaoEvent();
                    riBaoEvent.actionCode = 0;
                    EventBus.getDefault().post(riBaoEvent);
                    JiLUEvent jiLUEvent = new JiLUEvent();
                    EventBus.getDefault().post(jiLUEvent);
                    finish();
                }else {
                    // On failure the server's message is shown and the form stays open for
                    // correction.
                    MyToastUtil.showToast(AddRoomAct.this,bean.message);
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
     * EventBus calls methods of this name on the main thread for each posted AddRoomEventBean
     * while the activity is registered; only actionCode 1 updates the default type field.
     */
    public void onEventMainThread(AddRoomEventBean eventBean){
        if (eventBean.actionCode == 1){
            tv_defaultRoomType.setText(eventBean.roomType);
        }
    }
    /**
     * Renders each rule row and writes the user's edits straight into ruleListBeans at the row's
     * position, which is the list the submit checks read.
     */
    public class MyListAdapter extends MyBaseAdapter<AddRoomInfoBean.RoomBean.RuleListBean>{
        /**
         * Latest date and type views for each position, used by the click handlers to update the
         * row that was tapped.
         */
        public Map<Integer,TextView> tvDmap = new HashMap<>();
        public Map<Integer,TextView> tvTmap = new HashMap<>();
        private HintDialog hintDialog;
        public MyListAdapter(Context context, List<AddRoomInfoBean.RoomBean.RuleListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so watchers and
            // listeners from earlier calls never stack on one view.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_room,null);
            TextView tv_roomStartDate = (TextView) convertView.findViewById(R.id.tv_startDate);
            EditText tv_roomType = (EditText) convertView.findViewById(R.id.tv_defaultRoomType);
            EditText et_roomPrice = (EditText) convertView.findViewById(R.id.et_defaultRoomPrice);
            LinearLayout ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // Overwritten each time a row is drawn, so each map holds the view from the most
            // recent draw of that position.
            tvDmap.put(position,tv_roomStartDate);
            tvTmap.put(position,tv_roomType);
            tv_roomStartDate.setText(lists.get(position).startDate);
            tv_roomType.setText(lists.get(position).roomType);
            et_roomPrice.setText(lists.get(position).roomPrice+"");
            // Attached after the initial setText calls, so filling the row from the model does not
            // fire the watcher back into it.
            tv_roomType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing in the type field updates the model at this position on each change,
                    // with no need to press submit.
                    ruleListBeans.get(position).roomType = s.toString();
                }
            });
            et_roomPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ruleListBeans.get(position).roomPrice = s.toString();
                }
            });
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("xxx","删除下标---"+position);
                    doDelete(position);
                }
            });
            ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type view is taken from tvTmap so the dialog updates the view last drawn
                    // for this position.
                    final TextView tv_roomType = tvTmap.get(position);
                    final MyTextSeletorDialog roomTypeDialog = new MyTextSeletorDialog(context);
                    roomTypeDialog.addText("标准间")
                            .addText("单人间")
                            .addText("大床房")
                            .addText("三人间")
                            .addText("商务间")
                            .addText("豪华套房")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int index, MyTextSeletorDialog dialog) {
                                    roomTypeDialog.dismiss();
                                    // Indexes 0 to 5 match the six labels added above in order;
                                    // any other index leaves the row unchanged but still redraws.
                                    if (index == 0){
                                        tv_roomType.setText("标准间");
                                        ruleListBeans.get(position).roomType = "标准间";
                                    }else if (index == 1){
                                        tv_roomType.setText("单人间");
                                        ruleListBeans.get(position).roomType = "单人间";
                                    }else if (index == 2){
                                        tv_roomType.setText("大床房");
                                        ruleListBeans.get(position).roomType = "大床房";
                                    }else if (index == 3){
                                        tv_roomType.setText("三人间");
                                        ruleListBeans.get(position).roomType = "三人间";
                                    }else if (index == 4){
                                        tv_roomType.setText("商务间");
                                        ruleListBeans.get(position).roomType = "商务间";
                                    }else if (index == 5){
                                        tv_roomType.setText("豪华套房");
                                        ruleListBeans.get(position).roomType = "豪华套房";
                                    }
                                    // Redraws every row from the model, so the new type shows even
                                    // if the looked-up view was replaced.
                                    notifyDataSetChanged();
                                }
                            });
                    roomTypeDialog.show();
                }
            });
            tv_roomStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two placeholder labels count as no date, so the date dialog opens
                    // without a preset value.
                    String d = tvDmap.get(position).getText().toString();
                    if (d.equals("搬出日期") || d.equals("入住日期")){
                        d = "";
                    }
                    final DateDailog dateDailog =new DateDailog(context,d,true,false);
                    dateDailog.setListener(new DateDailog.DateDailogListener() {
                        @Override
                        public void onConfirm(String date) {

                            TextView textView = tvDmap.get(position);
                            textView.setText(date);
                            textView.setTextColor(context.getResources().getColor(R.color.hei_zi));
                            // The model is updated before the redraw, because notifyDataSetChanged
                            // rebuilds the row from ruleListBeans.
                            ruleListBeans.get(position).startDate = date;
                            notifyDataSetChanged();
                            dateDailog.dismiss();
                        }

                        @Override
                        public void onClear() {
                            // Clearing empties both the view and the model, so submit will then
                            // reject this row as incomplete.
                            tvDmap.get(position).setText("");
                            ruleListBeans.get(position).startDate = "";
                            notifyDataSetChanged();
                            dateDailog.dismiss();
                        }

                    });
                    dateDailog.show();
                }
            });
            return convertView;
        }

        /**
         * Asks for confirmation first; the row is removed only if the user confirms, and
         * cancelling just closes the dialog.
         */
        private void doDelete(final int position) {

            hintDialog = new HintDialog(context, "是否删除调整信息").setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    // Rows after the removed one shift down by one, and the redraw gives them new
                    // positions and new listeners.
                    ruleListBeans.remove(position);
                    adapter.notifyDataSetChanged();
                    hintDialog.dismiss();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hintDialog.dismiss();
                }
            });
            hintDialog.show();

        }
    }
}
