/*
 * Edits one crew contact: fillData copies a serialized ContactListBean from the launching intent
 * into the form, and onClick lets the user change fields through selector dialogs, a date picker,
 * the system contacts picker or BranchAndDutyAct. doUpdata checks the form and posts every field
 * to AppRequestUrl.save_contactas. Coded fields (sex, ID card type, meal type) are held only as
 * Chinese labels in their TextViews and are turned back into numeric codes when saving. Fields
 * shared across methods link the steps: selectDateView tells the single date callback which row to
 * fill, roleIds/roleNames carry the position choice from fillData or the picker result into the
 * request, and ifOpen mirrors the visibility switch. After a successful save the screen posts a
 * ContactsEvent with actionCode 2 and closes.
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
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewContactBean;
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

import org.xutils.http.RequestParams;

/**
 * 通讯录  编辑 联系人
 */

public class UpContactsInfoAct extends BaseAcitvity implements View.OnClickListener {

  private RelativeLayout rl_back;
  private TextView tv_title, tv_action, tv_gongkai;
  private UISwitchButton sv_xiehuan;

  private EditText et_name, et_phone, et_car_num, et_hotel, et_house, et_line,
      et_beizu;
  private LinearLayout ll_sex, ll_branch, ll_ruzu_time, ll_lizu_time,
      ll_card_type, ll_check_in, ll_check_out, ll_canbie;
  private TextView tv_user_sex, tv_branch, tv_ruzu_time, tv_lizu_time,
      tv_card_type, tv_check_in, tv_check_out, tv_canbie;
  private MyTextSeletorDialog sexSd, cardTypeSd, canBieSd;
  private Intent intent;

  /**
   * Set from the model in fillData and from the switch listener; sent as "true" or "false" in the
   * save request.
   */
  private boolean ifOpen;
  /**
   * Chooses the row the shared date picker writes to: 1 entry date, 2 leave date, 3 check-in, 4
   * check-out. onClick sets it right before pickDate, and the picker callback reads it again when
   * a date is confirmed.
   */
  private int selectDateView = 1;
  private ImageView iv_phone;
  /**
   * Contact being edited, taken from the "contactModel" extra; doUpdata sends its contactId so the
   * server knows which record to change.
   */
  private CrewContactBean.ContactListBean contactModel;
  /**
   * Both start empty, so doUpdata refuses to save until a position is loaded from the model or
   * picked. roleNames is comma-joined, as onActivityResult shows when it splits it for display.
   */
  private String roleIds = "", roleNames = "";

  @Override
  protected void initView() {
    setContentView(R.layout.up_contacts_info);
    rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
    tv_title = (TextView) this.findViewById(R.id.tv_title);
    tv_action = (TextView) this.findViewById(R.id.tv_action);
    // tv_action acts as the save button; its click runs doUpdata.
    tv_action.setText("完成");
    sv_xiehuan = (UISwitchButton) this.findViewById(R.id.sv_xiehuan);
    tv_gongkai = (TextView) this.findViewById(R.id.tv_gongkai);
    et_name = (EditText) this.findViewById(R.id.et_name);
    ll_sex = (LinearLayout) this.findViewById(R.id.ll_sex);
    tv_user_sex = (TextView) this.findViewById(R.id.tv_user_sex);
    et_phone = (EditText) this.findViewById(R.id.et_phone);
    iv_phone = (ImageView) this.findViewById(R.id.iv_phone);
    ll_branch = (LinearLayout) this.findViewById(R.id.ll_branch);
    tv_branch = (TextView) this.findViewById(R.id.tv_branch);
    ll_ruzu_time = (LinearLayout) this.findViewById(R.id.ll_ruzu_time);
    tv_ruzu_time = (TextView) this.findViewById(R.id.tv_ruzu_time);
    ll_lizu_time = (LinearLayout) this.findViewById(R.id.ll_lizu_time);
    tv_lizu_time = (TextView) this.findViewById(R.id.tv_lizu_time);
    ll_card_type = (LinearLayout) this.findViewById(R.id.ll_card_type);
    tv_card_type = (TextView) this.findViewById(R.id.tv_card_type);
    et_car_num = (EditText) this.findViewById(R.id.et_car_num);
    et_hotel = (EditText) this.findViewById(R.id.et_hotel);
    et_house = (EditText) this.findViewById(R.id.et_house);
    et_line = (EditText) this.findViewById(R.id.et_line);
    ll_check_in = (LinearLayout) this.findViewById(R.id.ll_check_in);
    tv_check_in = (TextView) this.findViewById(R.id.tv_check_in);
    ll_check_out = (LinearLayout) this.findViewById(R.id.ll_check_out);
    tv_check_out = (TextView) this.findViewById(R.id.tv_check_out);
    ll_canbie = (LinearLayout) this.findViewById(R.id.ll_canbie);
    tv_canbie = (TextView) this.findViewById(R.id.tv_canbie);
    et_beizu = (EditText) this.findViewById(R.id.et_beizu);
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
    // Keeps ifOpen and the visibility label in step with the switch each time the user toggles it.
    sv_xiehuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ifOpen = isChecked;
        if (ifOpen) {
          tv_gongkai.setText("公开");
        } else {
          tv_gongkai.setText("不公开");
        }
      }
    });

  }

  @Override
  protected void fillData() {
    // If the extra is missing, every field keeps its layout default.
    contactModel = (CrewContactBean.ContactListBean) getIntent().getSerializableExtra("contactModel");
    if (contactModel != null) {
      tv_title.setText(contactModel.contactName + "");

      et_name.setText(contactModel.contactName);

      // sex is concatenated with "" so the comparison works whatever type the field has; only "1"
      // shows male, and any other value, null included, shows female. doUpdata maps the labels
      // back to "1" and "0".
      if ("1".equals(contactModel.sex + "")) {
        tv_user_sex.setText("男");
      } else {
        tv_user_sex.setText("女");
      }
      ifOpen = contactModel.ifOpen;
      // The label is set directly below as well, because CompoundButton only calls its listener
      // when the checked state actually changes.
      sv_xiehuan.setChecked(ifOpen);
      if (ifOpen) {
        tv_gongkai.setText("公开");
      } else {
        tv_gongkai.setText("不公开");
      }

      if (!TextUtils.isEmpty(contactModel.phone)) {
        et_phone.setText(contactModel.phone);
      }
      // roleIds is copied only when names are present; with empty names both stay "" and saving is
      // blocked.
      if (!TextUtils.isEmpty(contactModel.sysRoleNames)) {
        tv_branch.setText(contactModel.sysRoleNames + "");
        roleIds = contactModel.sysRoleIds;
        roleNames = contactModel.sysRoleNames;
      }

      if (!TextUtils.isEmpty(contactModel.enterDate)) {
        tv_ruzu_time.setText(contactModel.enterDate + "");
      }

      if (!TextUtils.isEmpty(contactModel.leaveDate)) {
        tv_lizu_time.setText(contactModel.leaveDate + "");
      }
      // Codes 1 to 5 follow the same order as the entries in cardTypeSd, so code = dialog index +
      // 1. Any other code leaves the layout's default text, and doUpdata sends that text as it
      // stands.
      if (contactModel.identityCardType == 1) {
        tv_card_type.setText("身份证");
      } else if (contactModel.identityCardType == 2) {
        tv_card_type.setText("护照");
      } else if (contactModel.identityCardType == 3) {
        tv_card_type.setText("台胞证");
      } else if (contactModel.identityCardType == 4) {
        tv_card_type.setText("军官证");
      } else if (contactModel.identityCardType == 5) {
        tv_card_type.setText("其他");
      }

      if (!TextUtils.isEmpty(contactModel.identityCardNumber)) {
        et_car_num.setText(contactModel.identityCardNumber + "");
      }
      if (!TextUtils.isEmpty(contactModel.hotel)) {
        et_hotel.setText(contactModel.hotel + "");
      }
      if (!TextUtils.isEmpty(contactModel.roomNumber)) {
        et_house.setText(contactModel.roomNumber + "");
      }
      if (!TextUtils.isEmpty(contactModel.extension)) {
        et_line.setText(contactModel.extension + "");
      }

      if (!TextUtils.isEmpty(contactModel.checkInDate)) {
        tv_check_in.setText(contactModel.checkInDate + "");
      }
      if (!TextUtils.isEmpty(contactModel.checkoutDate)) {
        tv_check_out.setText(contactModel.checkoutDate + "");
      }


      // Compared as strings. The meal dialog lists 常规, 回民, 素餐, so index + 1 gives the code: e.g.
      // index 2 (素餐) is code "3".
      if ("2".equals(contactModel.mealType)) {
        tv_canbie.setText("回民");
      } else if ("3".equals(contactModel.mealType)) {
        tv_canbie.setText("素餐");
      } else if ("1".equals(contactModel.mealType)) {
        tv_canbie.setText("常规");
      }

      if (!TextUtils.isEmpty(contactModel.remark)) {
        et_beizu.setText(contactModel.remark + "");
      }
    }
  }

  /**
   * Registers this activity with the default EventBus; unRegisterEvent below removes it again.
   */
  protected void registerEvent() {
    EventBus.getDefault().register(this);
  }

  protected void unRegisterEvent() {
    EventBus.getDefault().unregister(this);
  }


  @Override
  public void onClick(View v) {
    // Each clickable row is dispatched by its view id.
    switch (v.getId()) {
      case R.id.ll_sex:        //    选择性别
        // Each selector dialog is built on first use and then reused. Its listener dismisses it
        // and writes the label chosen by index into the row.
        if (sexSd == null) {
          sexSd = new MyTextSeletorDialog(this);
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
        } else {
          sexSd.show();
        }
        break;

      case R.id.iv_phone:        //    选择联系人手机号
        // Opens the system contact picker with request code 0. onActivityResult extracts the phone
        // number through CommonUtils.getSysPersonPhone.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
        break;
      case R.id.ll_branch:        //   选择职位
        // Hands the crew id and the current position selection to BranchAndDutyAct. Its answer
        // comes back with request code 1 and result code 100.
        this.intent = new Intent(UpContactsInfoAct.this, BranchAndDutyAct.class);
        this.intent.putExtra("crewIdStr", currentCrewId);
        this.intent.putExtra("roleIds", roleIds);
        this.intent.putExtra("roleNames", roleNames);
        startActivityForResult(this.intent, 1);
        break;
      case R.id.ll_ruzu_time:        //    选择入组时间
        // The flag must be set before pickDate, because both pickDate and its confirm callback
        // branch on it.
        selectDateView = 1;
        pickDate();
        break;
      case R.id.ll_lizu_time:        //    选择离组时间
        selectDateView = 2;
        pickDate();
        break;
      case R.id.ll_card_type:        //    选择证件类型
        if (cardTypeSd == null) {
          cardTypeSd = new MyTextSeletorDialog(this);
          cardTypeSd.addText("身份证").addText("护照").addText("台胞证").addText("军官证").addText("其他").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
            @Override
            public void onSelect(int index, MyTextSeletorDialog dialog) {
              cardTypeSd.dismiss();
              if (index == 0) {
                tv_card_type.setText("身份证");
              } else if (index == 1) {
                tv_card_type.setText("护照");
              } else if (index == 2) {
                tv_card_type.setText("台胞证");
              } else if (index == 3) {
                tv_card_type.setText("军官证");
              } else if (index == 4) {
                tv_card_type.setText("其他");
              }
            }
          });
          cardTypeSd.show();
        } else {
          cardTypeSd.show();
        }
        break;
      case R.id.ll_check_in:        //    选择入住时间
        selectDateView = 3;
        pickDate();
        break;
      case R.id.ll_check_out:        //    选择退房时间
        selectDateView = 4;
        pickDate();
        break;
      case R.id.ll_canbie:        //     选择餐别
        if (canBieSd == null) {
          canBieSd = new MyTextSeletorDialog(this);
          canBieSd.addText("常规").addText("回民").addText("素餐").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
            @Override
            public void onSelect(int index, MyTextSeletorDialog dialog) {
              canBieSd.dismiss();
              if (index == 0) {
                tv_canbie.setText("常规");
              } else if (index == 1) {
                tv_canbie.setText("回民");
              } else if (index == 2) {
                tv_canbie.setText("素餐");
              }
            }
          });
          canBieSd.show();
        } else {
          canBieSd.show();
        }
        break;
      case R.id.rl_back:
        this.finish();
        break;
      case R.id.tv_action:
        doUpdata();
        break;

    }
  }

  /**
   * 调用接口保存更改
   */
  private void doUpdata() {
    // Checks run in order: name, phone, then position. Each failure shows a toast and returns
    // before showLoading, so no loading indicator is left on screen.
    String name = et_name.getText().toString();
    if (TextUtils.isEmpty(name)) {
      MyToastUtil.showToast(this, "联系人名字不能为空");
      return;
    }
    String phone = et_phone.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      MyToastUtil.showToast(this, "联系人电话不能为空");
      return;
    }
    // Anything other than "男", including an unset label, is sent as "0".
    String sex = tv_user_sex.getText().toString();
    if ("男".equals(sex)) {
      sex = "1";
    } else {
      sex = "0";
    }

    // Label to code, e.g. "护照" becomes "2"; a label that matches none of the five is passed
    // through unchanged.
    String carType = tv_card_type.getText().toString();
    if ("身份证".equals(carType)) {
      carType = "1";
    } else if ("护照".equals(carType)) {
      carType = "2";
    } else if ("台胞证".equals(carType)) {
      carType = "3";
    } else if ("军官证".equals(carType)) {
      carType = "4";
    } else if ("其他".equals(carType)) {
      carType = "5";
    }
    String idNumber = et_car_num.getText().toString();
    // The position is checked only after sex and card type have been mapped. It still runs before
    // any request is built.
    if (TextUtils.isEmpty(roleNames)) {
      MyToastUtil.showToast(this, "职位不能为空");
      return;
    }
    // Paired with hideLoading in onFinished, which closes the indicator whichever way the request
    // ends.
    showLoading(this);
    RequestParams params = new RequestParams(AppRequestUrl.save_contactas);
    params.addBodyParameter("contactId", contactModel.contactId);

    params.addBodyParameter("contactName", name);
    params.addBodyParameter("phone", phone);
    params.addBodyParameter("sex", sex);

    params.addBodyParameter("identityCardType", carType);
    params.addBodyParameter("identityCardNumber", idNumber);

    // The key is used exactly as written; roleIds goes under "sysRoleIds".
    params.addBodyParameter("sysRoleNasysmes", roleNames);
    params.addBodyParameter("sysRoleIds", roleIds);

    // Date rows are sent exactly as displayed, in the format DateUtil returned or the model
    // supplied, and may be empty.
    params.addBodyParameter("enterDate", tv_ruzu_time.getText().toString());
    params.addBodyParameter("leaveDate", tv_lizu_time.getText().toString());
    params.addBodyParameter("remark", et_beizu.getText().toString());

    // Maps the meal label back to its code, e.g. "回民" becomes "2"; unmatched text is sent as it
    // is.
    String mealTypeStr = tv_canbie.getText().toString();
    if ("常规".equals(mealTypeStr)) {
      mealTypeStr = "1";
    } else if ("回民".equals(mealTypeStr)) {
      mealTypeStr = "2";
    } else if ("素餐".equals(mealTypeStr)) {
      mealTypeStr = "3";
    }

    params.addBodyParameter("mealType", mealTypeStr);

    params.addBodyParameter("hotel", et_hotel.getText().toString());
    params.addBodyParameter("roomNumber", et_house.getText().toString());
    params.addBodyParameter("extension", et_line.getText().toString());

    params.addBodyParameter("checkInDate", tv_check_in.getText().toString());
    params.addBodyParameter("checkoutDate", tv_check_out.getText().toString());

    //   是否公开
    params.addBodyParameter("ifOpen", ifOpen + "");
    // currentCrewId and currentUserId are inherited fields; the position picker also receives
    // currentCrewId.
    params.addBodyParameter("crewId", currentCrewId);
    params.addBodyParameter("userId", currentUserId);

    HttpHelper.requestByPost(params, new MyhttpCallback() {
      @Override
      public void myonSuccess(String result) {
        // The body is parsed as a generic BaseBean; only success and message are read.
        BaseBean<Object> bm = MyGson.getInstance().fromJson(result,
            new TypeToken<BaseBean<Object>>() {
            }.getType());
        // On success the activity shows a toast, posts a ContactsEvent with actionCode 2 on the
        // default EventBus, and then closes itself.
        if (bm != null && true == bm.success) {
          MyToastUtil.showToast(UpContactsInfoAct.this, "保存成功");
          ContactsEvent sc = new ContactsEvent();
          sc.actionCode = 2;
          EventBus.getDefault().post(sc);
          finish();
        } else if (bm != null) {
          MyToastUtil.showToast(UpContactsInfoAct.this, bm.message);
        }
      }

      @Override
      public void myonError(Throwable ex, boolean isOnCallback) {

      }

      @Override
      public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

      }

      @Override
      public void onFinished() {
        hideLoading();
      }
    });

  }

  /**
   * The target row's current text is passed to DateUtil as its starting value. The confirmed
   * string is written back to the row chosen by selectDateView, and that choice is read when the
   * callback fires.
   */
  private void pickDate() {
    String str = "";
    if (selectDateView == 1) {
      str = tv_ruzu_time.getText().toString();
    } else if (selectDateView == 2) {
      str = tv_lizu_time.getText().toString();
    } else if (selectDateView == 3) {
      str = tv_check_in.getText().toString();
    } else if (selectDateView == 4) {
      str = tv_check_out.getText().toString();
    }
    DateUtil tm = new DateUtil(this, str);
    tm.setListener(new DateUtil.TimeUtilListener() {
      @Override
      public void onConfirm(String TimeStr) {
        if (selectDateView == 1) {
          tv_ruzu_time.setText(TimeStr);
        } else if (selectDateView == 2) {
          tv_lizu_time.setText(TimeStr);
        } else if (selectDateView == 3) {
          tv_check_in.setText(TimeStr);
        } else if (selectDateView == 4) {
          tv_check_out.setText(TimeStr);
        }

      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null intent, e.g. when the user backs out of either picker, leaves the form unchanged.
    if (data == null) {
      return;
    }
    // The contact pick (request 0) is recognised by RESULT_OK. The position picker answers with
    // result code 100, so it reaches the second branch.
    if (resultCode == RESULT_OK) {
      String usernumber = CommonUtils.getSysPersonPhone(UpContactsInfoAct.this, data);
      et_phone.setText(usernumber);
    } else if (requestCode == 1 && resultCode == 100) {
      // Both values are replaced by the picker's answer, even when it is empty. Empty names then
      // block the next save.
      roleIds = data.getStringExtra("roleIds");
      roleNames = data.getStringExtra("roleNames");
      if (!TextUtils.isEmpty(roleNames)) {
        // Comma-joined names are shown one per line, e.g. "导演,制片" becomes two lines. roleNames
        // itself keeps the commas for the request.
        String str = roleNames.replace(",", "\n");
        tv_branch.setText(str);
      } else {
        tv_branch.setText("");
      }
    }
  }
}
