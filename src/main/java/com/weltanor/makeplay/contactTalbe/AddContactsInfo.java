/*
 * Collects the details of a new crew member on one form and posts them to the server as a single
 * request. Row taps open lazily built choice dialogs, a date picker whose target field is chosen
 * by selectDateView, the system contacts picker, or the branch-and-duty screen. The picked phone
 * number and the role ids and names come back through onActivityResult. On "完成", doAddData checks
 * the required fields, turns displayed labels into numeric codes, and sends everything. A
 * successful save posts a ContactsEvent and closes the screen.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.MainAct;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.ContactsEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.UISwitchButton;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddContactsInfo extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_action;
    private UISwitchButton sv_xiehuan;
    private TextView tv_gongkai;

    private EditText et_name;
    private LinearLayout ll_sex;
    private TextView tv_user_sex;
    private EditText et_phone;
    private ImageView iv_phone;
    private LinearLayout ll_branch;
    private TextView tv_branch;
    private LinearLayout ll_ruzu_time;
    private TextView tv_ruzu_time;
    private LinearLayout ll_lizu_time;
    private TextView tv_lizu_time;
    private LinearLayout ll_card_type;
    private TextView tv_card_type;
    private EditText et_car_num;
    private EditText et_hotel;
    private EditText et_house;
    private EditText et_line;
    private LinearLayout ll_check_in;
    private TextView tv_check_in;
    private LinearLayout ll_check_out;
    private TextView tv_check_out;

    private LinearLayout ll_canbie;
    private TextView tv_canbie;
    private EditText et_beizu;

    private MyTextSeletorDialog sexSd;
    private MyTextSeletorDialog cardTypeSd;
    private MyTextSeletorDialog canBieSd;
    /**
     * Holds only the intent last built for the branch-and-duty screen; it is replaced on every tap
     * of that row.
     */
    private Intent intent;
    /**
     * Mirrors the switch state and is sent as the text "true" or "false"; it stays false until the
     * switch is first toggled.
     */
    private boolean ifOpen;
    /**
     * Chooses which of the four date fields the picker reads from and writes to: 1 enter date, 2
     * leave date, 3 check-in, 4 check-out.
     */
    private int selectDateView = 1;
    /**
     * Filled from the branch-and-duty screen's result and sent back to it on the next visit so the
     * earlier choice can be shown again.
     */
    private String roleIds="";
    /**
     * Must be non-empty before doAddData will send anything, so a role has to be picked first.
     */
    private String roleNames="";

    @Override
    protected void initView() {
        // The layout has to be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.add_contacts_info);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建组成员");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");
        sv_xiehuan = (UISwitchButton) findViewById(R.id.sv_xiehuan);
        tv_gongkai = (TextView) findViewById(R.id.tv_gongkai);

        et_name = (EditText) findViewById(R.id.et_name);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        ll_branch = (LinearLayout) findViewById(R.id.ll_branch);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        ll_ruzu_time = (LinearLayout) findViewById(R.id.ll_ruzu_time);
        tv_ruzu_time = (TextView) findViewById(R.id.tv_ruzu_time);
        ll_lizu_time = (LinearLayout) findViewById(R.id.ll_lizu_time);
        tv_lizu_time = (TextView) findViewById(R.id.tv_lizu_time);
        ll_card_type = (LinearLayout) findViewById(R.id.ll_card_type);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_hotel = (EditText) findViewById(R.id.et_hotel);
        et_house = (EditText) findViewById(R.id.et_house);
        et_line = (EditText) findViewById(R.id.et_line);
        ll_check_in = (LinearLayout) findViewById(R.id.ll_check_in);
        tv_check_in = (TextView) findViewById(R.id.tv_check_in);
        ll_check_out = (LinearLayout) findViewById(R.id.ll_check_out);
        tv_check_out = (TextView) findViewById(R.id.tv_check_out);
        ll_canbie = (LinearLayout) findViewById(R.id.ll_canbie);
        tv_canbie = (TextView) findViewById(R.id.tv_canbie);
        et_beizu = (EditText) findViewById(R.id.et_beizu);
    }

    @Override
    protected void setListener() {
        ll_sex.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_branch.setOnClickListener(this);
        ll_ruzu_time.setOnClickListener(this);
        ll_lizu_time.setOnClickListener(this);
        ll_card_type.setOnClickListener(this);
        ll_check_in.setOnClickListener(this);
        ll_check_out.setOnClickListener(this);
        ll_canbie.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        sv_xiehuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label beside the switch always shows the same state as the flag that is sent
                // to the server.
                ifOpen = isChecked;
                if(ifOpen){
                    tv_gongkai.setText("是");
                }else {
                    tv_gongkai.setText("否");
                }
            }
        });
    }

    @Override
    protected void fillData() {

    }

    /**
     * Subscribes this activity to the default EventBus, and unRegisterEvent below undoes it.
     */
    protected void registerEvent() {
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    protected void unRegisterEvent() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex:
                // The dialog is built once on first tap and reused, so its items and listener are
                // added only one time.
                if(sexSd == null){
                    sexSd = new MyTextSeletorDialog(this);
                    sexSd.addText("男").addText("女").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            sexSd.dismiss();
                            // The index follows the order of the addText calls: 0 is "男" and 1 is
                            // "女".
                            if(index == 0){
                                tv_user_sex.setText("男");
                            }else if(index == 1){
                                tv_user_sex.setText("女");
                            }
                        }
                    });
                    sexSd.show();
                }else {
                    sexSd.show();
                }
                break;
            case R.id.iv_phone:
                // Request code 0 opens the system contact picker; onActivityResult reads the
                // chosen person's phone into et_phone.
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
                break;
            case R.id.ll_branch:
                intent=new Intent(AddContactsInfo.this, BranchAndDutyAct.class);
                // currentCrewId is not declared here, so it comes from BaseAcitvity; the current
                // role ids and names are passed along so the choice can be edited.
                intent.putExtra("crewIdStr", currentCrewId);
                intent.putExtra("roleIds", roleIds);
                intent.putExtra("roleNames",roleNames);
                // Request code 1 is what onActivityResult checks, together with result code 100,
                // to accept the returned roles.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_ruzu_time:
                // The slot number has to be set before pickDate, because both the initial value
                // and the confirm callback read it.
                selectDateView = 1;
                pickDate();
                break;
            case R.id.ll_lizu_time:
                selectDateView = 2;
                pickDate();
                break;
            case R.id.ll_card_type:
                if(cardTypeSd == null){
                    cardTypeSd = new MyTextSeletorDialog(this);
                    cardTypeSd.addText("身份证").addText("护照").addText("台胞证").addText("军官证").addText("其他")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int index, MyTextSeletorDialog dialog) {
                                    cardTypeSd.dismiss();
                                    // Indexes 0 to 4 follow the five addText calls in order, so
                                    // adding or reordering an item means changing both places.
                                    if(index == 0){
                                        tv_card_type.setText("身份证");
                                    }else if(index == 1){
                                        tv_card_type.setText("护照");
                                    }else if(index == 2){
                                        tv_card_type.setText("台胞证");
                                    }else if(index == 3){
                                        tv_card_type.setText("军官证");
                                    }else if(index == 4){
                                        tv_card_type.setText("其他");
                                    }
                                }
                            });
                    cardTypeSd.show();
                }else {
                    cardTypeSd.show();
                }
                break;
            case R.id.ll_check_in:
                selectDateView = 3;
                pickDate();
                break;
            case R.id.ll_check_out:
                selectDateView = 4;
                pickDate();
                break;
            case R.id.ll_canbie:
                if(canBieSd == null){
                    canBieSd = new MyTextSeletorDialog(this);
                    // Same lazy build-and-reuse pattern as the sex dialog, with three meal options
                    // at indexes 0 to 2.
                    canBieSd.addText("常规").addText("回民").addText("素餐").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            canBieSd.dismiss();
                            if(index == 0){
                                tv_canbie.setText("常规");
                            }else if(index == 1){
                                tv_canbie.setText("回民");
                            }else if(index == 2){
                                tv_canbie.setText("素餐");
                            }
                        }
                    });
                    canBieSd.show();
                }else{
                    canBieSd.show();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                doAddData();
                break;
        }
    }

    /**
     * Reads every field, stops with a toast on the first missing required value, maps labels to
     * codes and posts the form.
     */
    private void doAddData() {
        String name = et_name.getText().toString();
        // Checks run in order: name, phone, then role; only the first failure is shown.
        if(TextUtils.isEmpty(name)){
            MyToastUtil.showToast(this,"联系人名字不能为空");
            return;
        }
        String phone = et_phone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            MyToastUtil.showToast(this,"联系人电话不能为空");
            return;
        }
        String sex = tv_user_sex.getText().toString();
        // Anything other than "男", including a field left unselected, is sent as "0".
        if("男".equals(sex)){
            sex = "1";
        }else {
            sex = "0";
        }
        String carType = tv_card_type.getText().toString();
        // Known labels map to "1" to "5"; if none matches, the displayed text, for example an
        // empty one, is sent unchanged.
        if("身份证".equals(carType)){
            carType = "1";
        }else if("护照".equals(carType)){
            carType = "2";
        }else if("台胞证".equals(carType)){
            carType = "3";
        }else if("军官证".equals(carType)){
            carType = "4";
        }else if("其他".equals(carType)){
            carType = "5";
        }
        String idNumber = et_car_num.getText().toString();
        // The role check comes after the sex and card mapping, but nothing has been sent yet, so
        // returning here leaves no loading state behind.
        if(TextUtils.isEmpty(roleNames)){
            MyToastUtil.showToast(this,"职位不能为空");
            return;
        }
        // The loading view shown here is hidden in onFinished once the request ends.
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.save_contactas);
        params.addBodyParameter("contactName",name);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("sex",sex);
        params.addBodyParameter("identityCardType",carType);
        params.addBodyParameter("identityCardNumber",idNumber);
        params.addBodyParameter("sysRoleNasysmes",roleNames);
        params.addBodyParameter("sysRoleIds",roleIds);
        // Date fields are sent exactly as the picker wrote them, or empty if never picked.
        params.addBodyParameter("enterDate",tv_ruzu_time.getText().toString());
        params.addBodyParameter("leaveDate",tv_lizu_time.getText().toString());
        params.addBodyParameter("remark",et_beizu.getText().toString());
        String mealTypeStr = tv_canbie.getText().toString();
        // "常规" becomes "1" and "回民" becomes "2"; every other value, including an unselected meal
        // field, becomes "3".
        if("常规".equals(mealTypeStr)){
            mealTypeStr = "1";
        }else if("回民".equals(mealTypeStr)){
            mealTypeStr = "2";
        }else{
            mealTypeStr = "3";
        }
        params.addBodyParameter("mealType",mealTypeStr);
        params.addBodyParameter("hotel",et_hotel.getText().toString());
        params.addBodyParameter("roomNumber",et_house.getText().toString());
        params.addBodyParameter("extension",et_line.getText().toString());
        params.addBodyParameter("checkInDate",tv_check_in.getText().toString());
        params.addBodyParameter("checkoutDate",tv_check_out.getText().toString());
        // String concatenation turns the boolean into "true" or "false".
        params.addBodyParameter("ifOpen",""+ifOpen);
        params.addBodyParameter("crewId",currentCrewId);
        // currentUserId, like currentCrewId, is not declared in this class and comes from
        // BaseAcitvity.
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The response is parsed into BaseBean with an untyped body; only success and
                // message are read.
                BaseBean<Object> bm =
                        (BaseBean<Object>) MyGson.getInstance().fromJson(result,
                                new TypeToken<BaseBean<Object>>() {
                                }.getType());
                // When parsing gives null, neither branch runs and no message is shown.
                if(bm != null && true == bm.success){
                    Intent intent = new Intent(AddContactsInfo.this, MainAct.class);
                    // Result code 100 together with a MainAct intent is handed back to whatever
                    // screen started this one.
                    setResult(100, intent);
                    finish();
                    MyToastUtil.showToast(AddContactsInfo.this,"保存成功");
                    ContactsEvent sc = new ContactsEvent();
                    // Other screens subscribed to ContactsEvent are told to react; the value 3 is
                    // what they receive in actionCode.
                    sc.actionCode = 3;
                    EventBus.getDefault().post(sc);
                    AddContactsInfo.this.finish();
                }else if (bm != null) {
                    // The server's own message is shown when it reports a failed save.
                    MyToastUtil.showToast(AddContactsInfo.this, bm.message);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Shown for network or callback errors; onFinished still runs afterwards and hides
                // the loading.
                MyToastUtil.showToast(AddContactsInfo.this, "保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });

    }

    /**
     * Starts a DateUtil seeded with the current text of the selected field so the picker opens on
     * that value.
     */
    private void pickDate() {
        String str = "";
        // If selectDateView is outside 1 to 4, str stays empty and the picker gets no starting
        // value.
        if(selectDateView == 1){
            str = tv_ruzu_time.getText().toString();
        }else if(selectDateView == 2){
            str = tv_lizu_time.getText().toString();
        }else if(selectDateView == 3){
            str = tv_check_in.getText().toString();
        }else if(selectDateView == 4){
            str = tv_check_out.getText().toString();
        }
        DateUtil tm = new DateUtil(this,str);
        tm.setListener(new DateUtil.TimeUtilListener() {
            @Override
            public void onConfirm(String TimeStr) {
                // selectDateView is read when the user confirms rather than when the picker was
                // created, so the slot chosen by the last row tap gets the date.
                if(selectDateView == 1){
                    tv_ruzu_time.setText(TimeStr);
                }else if(selectDateView == 2){
                    tv_lizu_time.setText(TimeStr);
                }else if(selectDateView == 3){
                    tv_check_in.setText(TimeStr);
                }else if(selectDateView == 4){
                    tv_check_out.setText(TimeStr);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can arrive with null data, and it is ignored here.
        if(data != null){
            // RESULT_OK is taken to mean a contact was picked, whatever the request code; the
            // branch screen answers with 100 instead, so it reaches the next branch.
            if(resultCode==RESULT_OK){
                String usernumber = CommonUtils.getSysPersonPhone(this, data);
                et_phone.setText(usernumber);
            }else if(requestCode==1 && resultCode==100){
                roleIds=data.getStringExtra("roleIds");
                roleNames=data.getStringExtra("roleNames");
                // A blank roleNames clears the displayed branch, which also makes doAddData refuse
                // to save until a role is chosen.
                if (!TextUtils.isEmpty(roleNames)) {
                    tv_branch.setText(roleNames);
                } else {
                    tv_branch.setText("");
                }
            }
        }
    }
}
