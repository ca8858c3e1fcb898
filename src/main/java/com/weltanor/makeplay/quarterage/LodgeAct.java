/*
 * Collects a temporary guest's name, sex and note and returns them to the calling screen through
 * EventBus, not as an activity result. fillData copies the room details that the caller sent as
 * extras into fields. On submit, the name is required; the entry is added to a list, serialized
 * with Gson into a RoomPersonnelEvent with actionCode 3 and posted, and then the activity
 * finishes.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时房客.
 */
public class LodgeAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout     rl_back;
    private EditText           et_name; //房客姓名
    private EditText           et_beizu;//备注
    private LinearLayout       ll_sex;
    private TextView           tv_user_sex;//性别
    private Button             bt_submit;
    private MyTextSeletorDialog    sexSd;
    private HintDialog         hintDialog;

    /**
     * Entries to send; submit adds one and then finishes, so in normal use it holds a single item
     * when serialized.
     */
    private List<ParamBean> list=new ArrayList<>();
    private String livingDate;//到店时间
    private String hotelId;   //酒店id
    private String roomNo;    //房间号
    private String roomType;  //房间类型
    private String roomPrice; //房间价格

    @Override
    protected void initView() {
        setContentView(R.layout.lodge_act);
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("临时房客");

        rl_back =        (RelativeLayout) findViewById(R.id.rl_back      );
        et_name     =        (EditText) findViewById(R.id.et_name        );
        et_beizu    =        (EditText) findViewById(R.id.et_beizu       );
        ll_sex      =(LinearLayout)findViewById(R.id.ll_sex          );
        tv_user_sex =        (TextView) findViewById(R.id.tv_user_sex    );
        bt_submit   =        (Button) findViewById(R.id.bt_submit      );

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        livingDate = intent.getStringExtra("livingDate");
        hotelId    = intent.getStringExtra("hotelId");
        roomNo     = intent.getStringExtra("roomNo");
        roomType   = intent.getStringExtra("roomType");
        roomPrice  = intent.getStringExtra("roomPrice");



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ll_sex:
                // The sex picker is built on the first tap and reused; index 0 writes 男 and index
                // 1 writes 女 into tv_user_sex.
                if(sexSd==null) {
                    sexSd = new MyTextSeletorDialog(LodgeAct.this);
                    sexSd.addText("男").addText("女").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            sexSd.dismiss();
                            if (index == 0) {
                                tv_user_sex.setText("男");
                            } else if (index == 1) {
                                tv_user_sex.setText("女");
                            }
                        }
                    });
                    sexSd.show();
                }else{
                    sexSd.show();
                }
                break;
            case R.id.bt_submit://确定
                //字段验证
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    MyToastUtil.showToast(LodgeAct.this, "姓名不能为空");
                    return;
                }
               // The code defaults to 1 and becomes 0 only when the view reads exactly 女, so an
               // untouched sex field sends "1". This matches the list screen's mapping of 1 to 男
               // and 0 to 女.
               int  usex = 1;
                if(tv_user_sex.getText().toString().equals("女")) {
                    usex =0;
                }

                //以上无误之后添加到列表页面，然后EventBus到调用页面
                ParamBean p = new ParamBean("", "", "", et_name.getText().toString()+"(临)", "", usex+"",et_beizu.getText().toString());

                list.add(p);
                Gson gson = new Gson();
                String checkJson = gson.toJson(list);
                RoomPersonnelEvent evt = new RoomPersonnelEvent();
                // actionCode 3 is the value that identifies this post to RoomPersonnelEvent
                // subscribers.
                evt.actionCode =3;
                evt.checkJson = checkJson;
                // The event is posted before finish(), so subscribers get the guest while this
                // screen is closing.
                EventBus.getDefault().post(evt);
                finish();
                break;
        }
    }
}
