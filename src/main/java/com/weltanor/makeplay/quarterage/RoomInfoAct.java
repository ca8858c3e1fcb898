/*
 * Shows the rooms of one hotel, passed in as hotelName and hotelId, and lets the user open a room,
 * add one, or pick several in batch mode to change or check out. After initView, setListener and
 * fillData run, getData posts the hotel and optional search filters to the server. The callback
 * fills livingList, and onFinished then switches between the list and the empty view and builds a
 * fresh RoomListAdapter. The field state (0 normal, 1 batch) decides whether rows show checkboxes.
 * A RoomInfoEvent resets batch mode and re-queries with the event's room number and name.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RoomInfoBean;
import com.weltanor.makeplay.bean.eventbus.RoomInfoEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 作用:房间信息页面
 */

public class RoomInfoAct extends BaseAcitvity  implements View.OnClickListener{


    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_noDate;
    private TextView tv_action;
    private LinearLayout ll_add;
    /**
     * 0 is normal mode and 1 is batch-select mode; it is passed to each new adapter so a reload
     * keeps the current mode.
     */
    private int state=0;
    private String hotelName;
    private String hotelId;
    private LinearLayout ll_left;
    private LinearLayout ll_right;
    private LinearLayout ll_date;
    private CheckBox cb_selectAll;
    private RecyclerView rc_room;
    private RoomListAdapter adapter;
    /**
     * Holds the last good result. It is only replaced when a response succeeds with a non-null
     * roomList, so a failed request keeps the rows shown before.
     */
    private List<RoomInfoBean.RoomListBean> livingList = new ArrayList<>();
    private int year;
    private int month;
    private int day;
    private TextView tv_date;
    private DateDailog hd;
    private LinearLayout ll_operation_btn;
    private Button bt_alter;
    private Button bt_checkOut;
    /**
     * Today's date as yyyy-MM-dd, built once in initView and passed on to the add-room and
     * room-personnel screens.
     */
    private String date;
    //查询条件
    private String roomNo;
    /**
     * Both filters start null and are only set by onEventMainThread, so the first request sends no
     * room number or name filter.
     */
    private String peopleName;
    private LinearLayout ll_search;
    private View v_line;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.room_info, null);
        setContentView(view);
        setCheckTab(this,view);
        Intent intent = getIntent();
        hotelName = intent.getStringExtra("hotelName");
        hotelId = intent.getStringExtra("hotelId");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(hotelName);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("批量");
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_date = (TextView) findViewById(R.id.tv_date);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month, for example 2
        // becomes 3 for March.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        ll_left.setVisibility(View.GONE);
        ll_right.setVisibility(View.GONE);

        // Pads to two digits so the date keeps a fixed width, for example month 3 and day 5 become
        // "03" and "05".
        String monthS = month < 10 ? "0" + month : "" + month;
        String dayS = day < 10 ? "0" + day : "" + day;

        date = year + "-" + monthS + "-" + dayS;
        tv_date.setText(date);

        v_line = findViewById(R.id.v_line);

        cb_selectAll = (CheckBox) findViewById(R.id.cb_selectAll);

        //新增房间
        ll_add = (LinearLayout) findViewById(R.id.ll_add);

        rc_room = (RecyclerView) findViewById(R.id.rc_room);
        //操作按钮
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);

        //无数据展示
        ll_noDate = (LinearLayout) findViewById(R.id.ll_noDate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rc_room.setLayoutManager(layoutManager);

        //修改
        bt_alter = (Button) findViewById(R.id.bt_alter);
        //退房
        bt_checkOut = (Button) findViewById(R.id.bt_checkOut);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        // Sends the checkbox's new state to every row through notifCheckData, which resets the
        // adapter's whole selection map to that value.
        cb_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    adapter.notifCheckData(true);
                } else {
                    adapter.notifCheckData(false);
                }
            }
        });

        bt_alter.setOnClickListener(this);
        bt_checkOut.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    protected void fillData() {

        //根据登陆者权限控制新建  批量
        boolean readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        // The flag defaults to true when it was never stored, so adding rooms and batch mode stay
        // hidden unless a stored value says otherwise.
        if (readonly) {
            ll_add.setVisibility(View.GONE);
            tv_action.setVisibility(View.GONE);
        }

        getData();
    }

    /**
     * Sends the room-list request; the result is applied only through livingList and the callbacks
     * below.
     */
    private void getData() {

        Log.e("xxx","hotelId---"+hotelId);
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileCheckInList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("hotelId", hotelId);

        params.addBodyParameter("roomNo", roomNo);
        params.addBodyParameter("peopleName", peopleName);
        Log.e("xxx","酒店所有房间---"+params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String data) {
                Log.e("xxx", "酒店所有房间---"+data);

                //解析数据
                Gson gson = MyGson.getInstance();
                // Parses into the generic BaseBean wrapper; the TypeToken keeps the RoomInfoBean
                // type argument that erasure would otherwise lose.
                BaseBean<RoomInfoBean> responseBean = gson.fromJson(data, new TypeToken<BaseBean<RoomInfoBean>>() {
                }.getType());

                //成功的数据
                if (responseBean != null && responseBean.success) {

                    if(responseBean.data != null && responseBean.data.roomList!=null){
                        livingList = responseBean.data.roomList;
                    }

                    //请求失败 或者没有数据
                } else if (responseBean != null) {
                    // A parsed response whose success flag is false shows the server's message; an
                    // unparseable (null) response shows nothing.
                    MyToastUtil.showToast(RoomInfoAct.this, responseBean.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean isHttpError) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Decides the view from whatever livingList holds at this point, so an empty
                // result shows the no-data layout. When rooms exist, a new adapter is built with
                // the current mode.
                if (livingList.size() == 0) {
                    rc_room.setVisibility(View.GONE);
                    ll_noDate.setVisibility(View.VISIBLE);
                } else {
                    rc_room.setVisibility(View.VISIBLE);
                    ll_noDate.setVisibility(View.GONE);
                    setAdapter(state);
                }
            }
        });

    }


    /**
     * Builds a new adapter on every call, which resets all row selections to unchecked. The header
     * checkbox is kept in step through the onCheck callback.
     */
    private void setAdapter(int state) {
        adapter = new RoomListAdapter(this, livingList, state,new RoomListAdapter.OnCheckListener() {
            @Override
            public void onCheck(boolean isAllCheck) {
                cb_selectAll.setChecked(isAllCheck);
            }
        });
        rc_room.setAdapter(adapter);

        adapter.setOnRecyclerViewListener(new RoomListAdapter.OnRecyclerViewListener() {
            @Override
            public void onClick(int pos, View view) {

                //点击房间进入入住人员列表
                RoomInfoBean.RoomListBean bean = livingList.get(pos);
                // The row position indexes livingList directly, which works because the adapter
                // was built over this same list.
                Intent intent = new Intent(RoomInfoAct.this, RoomPersonnelAct.class);
                intent.putExtra("action", "up");
                intent.putExtra("roomNum", bean.roomNo);
                intent.putExtra("roomType", bean.roomType);
                intent.putExtra("roomPrice", bean.roomPrice + "");
                intent.putExtra("hotelId", hotelId);
                intent.putExtra("roomId", bean.roomId);
                intent.putExtra("date", date);
                startActivity(intent);

            }
        });
    }


    /**
     * One handler serves back, add, batch toggle, change, check-out and search; the other
     * listeners are registered in setListener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_back:

                finish();

                break;

            case R.id.ll_add:

                //跳转到新增界面
                Intent intent = new Intent(this, AddRoomAct.class);
                intent.putExtra("hotelId", hotelId);
                Log.e("xxx", "房间列表页面hotelId--ll_add-" + hotelId);
                intent.putExtra("date", date);
                intent.putExtra("action", "add");
                startActivity(intent);

                break;

            case R.id.tv_action:

                // Entering batch mode shows the select-all box and action buttons, clears
                // select-all and disables adding. Leaving it restores the normal layout. Both
                // branches rebuild the adapter, so leaving batch mode drops any selection.
                if (state == 0) {
                    //批量
                    tv_action.setText("取消");
                    v_line.setVisibility(View.GONE);
                    cb_selectAll.setVisibility(View.VISIBLE);
                    ll_operation_btn.setVisibility(View.VISIBLE);
                    cb_selectAll.setChecked(false);
                    ll_add.setEnabled(false);
                    setAdapter(1);
                    state = 1;
                } else {
                    //取消
                    tv_action.setText("批量");
                    ll_add.setEnabled(true);
                    v_line.setVisibility(View.VISIBLE);
                    cb_selectAll.setVisibility(View.GONE);
                    ll_operation_btn.setVisibility(View.GONE);

                    //设置回adapter原来的样子(选中状态消失)
                    setAdapter(0);
                    state = 0;
                }

                break;

            case R.id.bt_alter:

                // An empty string means no room is checked, so the user gets a toast and no screen
                // is opened.
                String roomIds1 = getRoomIds();
                if(TextUtils.isEmpty(roomIds1)){
                    MyToastUtil.showToast(this,"请选择房间");
                    return;
                }

                //跳转到修改界面
                Intent intent1 = new Intent(this, RoomAlterInfoAct.class);
                intent1.putExtra("hotelId",hotelId);
                intent1.putExtra("roomIds",roomIds1);
                startActivity(intent1);

                break;

            case R.id.bt_checkOut:

                String roomIds = getRoomIds();
                if(TextUtils.isEmpty(roomIds)){
                    MyToastUtil.showToast(this,"请选择房间");
                    return;
                }

                //跳转到退房
                Intent intent2 = new Intent(this, RoomAlterDateActivity.class);
                // Check-out receives only the comma-joined room ids, unlike the change screen,
                // which also gets hotelId.
                intent2.putExtra("roomIds",roomIds);
                startActivity(intent2);

                break;
            case R.id.ll_search:

                //进入房间查询界面
                startActivity(new Intent(this,SearchRoomAct.class));
                break;
        }

    }

    /**
     * 得到选中的房间id
     */
    private String getRoomIds() {

        // Walks the adapter's roomId-to-checked map and joins the ids marked true with commas. For
        // example, if a and c are true and b is false, the result is "a,c" or "c,a", because
        // HashMap order is not fixed. When nothing is checked the result is empty.
        StringBuilder sb = new StringBuilder();

        //遍历map
        Set<String> keySet = adapter.map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String roomId = iterator.next();

            if (adapter.map.get(roomId)) {
                sb.append(roomId + ",");
            }
        }
        // Drops the trailing comma left by the loop; this is skipped when nothing was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        Log.i("xxx", "getRoomIds: " + sb.toString());

        return sb.toString();
    }
    /**
     * 得到选中的房间id
     */
    private String getCheckIds() {

        StringBuilder sb = new StringBuilder();
        //遍历map
        Set<String> keySet = adapter.map.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String roomId = iterator.next();
            //拿roomNum去livingList里面找

            for (RoomInfoBean.RoomListBean listBean : livingList) {
                if(adapter.map.get(roomId)){
                    if (roomId.equals(listBean.roomNo)) {
                        sb.append(listBean.roomId + ",");
                    }
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        Log.e("xxx", "退房id---" + sb.toString());
        return sb.toString();
    }

    /**
     * Called with a search event. It puts the screen back into normal mode (state 0 and the
     * matching views) before getData, so the onFinished rebuild uses mode 0 with the new roomNo
     * and peopleName filters.
     */
    public void onEventMainThread(RoomInfoEvent eventData) {

        state=0;
        ll_add.setEnabled(true);
        tv_action.setText("批量");
        v_line.setVisibility(View.VISIBLE);
        cb_selectAll.setVisibility(View.GONE);
        ll_operation_btn.setVisibility(View.GONE);
        roomNo = eventData.roomNo;
        peopleName = eventData.name;
        getData();

    }
}
