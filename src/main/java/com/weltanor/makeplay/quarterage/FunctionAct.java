/*
 * Shows a grid of function room names loaded from the server, lets the user pick one, checks the
 * name with the server, and on success posts it over EventBus and closes. fillData reads the room
 * extras from the Intent and calls getData. getData replaces functionRoomList and builds the
 * adapter. The grid click listener reads functionRoomList by position, so the grid and the copied
 * text come from the same list. Submit requires a non-empty et_function before checkName sends the
 * name; only a server answer of isHavePeople false posts a RoomPersonnelEvent and finishes.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FunctionBean;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功能间
 */

public class FunctionAct extends BaseAcitvity implements View.OnClickListener{
    private TextView tv_title;
    private RelativeLayout rl_back;
    private TextView et_function;
    private GridView gv_function;
    private Button bt_submit;
    private List<String> functionRoomList=new ArrayList<>();
    private HintDialog hintDialog;
    private FunctionAdapter adapter;
    private String livingDate;
    private Boolean isHavePeople;
    private List<ParamBean> list=new ArrayList<>();
    private String hotelId;
    private String roomNo;
    private String roomType;
    private String roomPrice;

    /**
     * rl_back and bt_submit must be found here before setListener attaches this activity to them,
     * or those calls would hit null fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.function_act);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("功能间");
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        et_function= (TextView) findViewById(R.id.et_function);
        gv_function= (GridView) findViewById(R.id.gv_function);
        bt_submit= (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        livingDate = intent.getStringExtra("livingDate");
        hotelId=intent.getStringExtra("hotelId");
        roomNo=intent.getStringExtra("roomNo");
        roomType=intent.getStringExtra("roomType");
        roomPrice=intent.getStringExtra("roomPrice");
        getData();

        // The position i indexes functionRoomList, the same list the adapter shows, so tapping the
        // third cell selects index 2 and copies that cell's name into et_function.
        gv_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setSelection only stores the index; notifyDataSetChanged makes the grid call
                // getView again so the new highlight is drawn.
                adapter.setSelection(i);
                adapter.notifyDataSetChanged();
                et_function.setText(functionRoomList.get(i));
            }
        });
    }

    private void getData() {
        // Posts the crew and user ids held by the base activity; the reply is parsed on success
        // only.
        RequestParams params = new RequestParams(AppRequestUrl.queryFunctionRoomList);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.i("xxx", "myonSuccess: "+result);
                // A null parse or a false success flag leaves the grid as it was.
                BaseBean<FunctionBean> functionBeanBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FunctionBean>>() {
                }.getType());
                if(functionBeanBaseBean!=null && functionBeanBaseBean.success){
                    // The field now points at the server's list, so later grid clicks read these
                    // names.
                    functionRoomList=functionBeanBaseBean.data.functionRoomList;

                    // An empty list gets no adapter, so the grid stays blank.
                    if (functionRoomList.size()==0){

                    }else{

                        // The list passes through StrUtil.addData with 3 before the adapter wraps
                        // it, so the grid shows the list as it stands after that call.
                        StrUtil.addData(functionRoomList,3);

                        adapter=new FunctionAdapter(FunctionAct.this,functionRoomList);
                        gv_function.setAdapter(adapter);
                    }
                }
            }

            // Load failures, cancellation and completion are not handled, so a failed load shows
            // no message and an empty grid.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_submit:
                // An empty name only shows a toast; any other text goes to checkName.
                if(TextUtils.isEmpty(et_function.getText().toString())){
                    MyToastUtil.showToast(this, "功能间不能为空");
                }else{
                    Log.i("xxx", "onClick: "+et_function.getText().toString());
                    checkName(et_function.getText().toString());
                }

                break;
        }
    }

    private void checkName(final String name){
        // The chosen name is sent as peopleName along with the crew and user ids.
        RequestParams params = new RequestParams(AppRequestUrl.checkFunctionName);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("peopleName",name);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.i("xxx", "myonSuccess: "+result);
                BaseBean<Map<String,Boolean>> checkFunctionRoomBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, Boolean>>>() {
                }.getType());
                if(checkFunctionRoomBaseBean!=null && checkFunctionRoomBaseBean.success){
                    // A true value means the name matches a contact or a checked-in person, as the
                    // toast below tells the user.
                    isHavePeople=checkFunctionRoomBaseBean.data.get("isHavePeople");
                    if(!isHavePeople){
                        // The name fills the fourth constructor argument; every other argument is
                        // an empty string.
                        ParamBean bean=new ParamBean("","","",name,"","","");
                        // list is a field, so the name is appended and the whole list is
                        // serialized; a first successful submit gives a JSON array holding one
                        // object.
                        list.add(bean);
                        Gson gs=new Gson();
                        String toJson = gs.toJson(list);
                        Log.i("xxx", "onClick: "+toJson);
                        RoomPersonnelEvent roomPersonnelEvent=new RoomPersonnelEvent();
                        // The event carries actionCode 3 and the JSON text; the activity closes
                        // right after posting.
                        roomPersonnelEvent.actionCode=3;
                        roomPersonnelEvent.checkJson=toJson;
                        EventBus.getDefault().post(roomPersonnelEvent);
                        FunctionAct.this.finish();
                    }else{
                        // A clashing name keeps the screen open so another name can be chosen.
                        MyToastUtil.showToast(FunctionAct.this, "功能间名称不能与联系表人员或已入住人员名称重复");
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only network errors show a message; a reply whose success flag is false does
                // nothing.
                MyToastUtil.showToast(FunctionAct.this, "网络异常，请重试");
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
