/*
 * Creates or edits one crew contact. In "up" mode the form is filled from a serialized contact
 * passed in the intent, and the ID photo path is handed between screens through the shared
 * preference "image_path". Each onResume shows the stored photo and, once an OCR access token has
 * arrived, runs ID-card front recognition on it to prefill name, sex label and card number. Submit
 * posts the form; a local photo is then uploaded under the returned contact id, and only after
 * that does the screen post a ContactsEvent with actionCode 2 and finish. Delete removes a stored
 * server photo first and then the contact.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.RoleUserListABean;
import com.weltanor.makeplay.bean.eventbus.ContactsEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyOneAddAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.PopWindowsContacts;
import com.weltanor.makeplay.view.UISwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class UpContactsInfoActNew extends BaseAcitvity implements View.OnClickListener {
	private EditText et_name,et_car_num,et_beizu,et_phone,et_car_bankname,et_car_accounttitle,et_car_account;
	private UISwitchButton sv_xiehuan;
	private Intent intent;
	private MyTextSeletorDialog sexSd,cardTypeSd,canBieSd;
	private ImageView iv_card,iv_phone;
	private TextView tv_branch,tv_ruzu_time,tv_lizu_time,tv_card_t,tv_canbie,tv_hotel;

	/**
	 * Whether the contact is public; the switch listener and fillData keep it in step with the
	 * switch and its label, and doUpdata sends it as the string "true" or "false".
	 */
	private boolean ifOpen;
	private DateDailog dateDailog;
	private LinearLayout ll_branch,ll_ruzu_time,ll_lizu_time,ll_card_type,ll_sex,ll_canbie,ll_hotel;
	private RelativeLayout rl_back;
	private Button bt_submit,bt_delete,btn_arrangingHotel;
	private TextView tv_title,tv_user_sex,tv_gongkai;
	/**
	 * Only set in "up" mode, so it is null when adding; the reads in doUpdata and updateImageView
	 * sit behind an "up" check.
	 */
	private RoleUserListABean contactModel;
	/**
	 * action is read from the intent in fillData, and only "add" and "up" change the form; checkId
	 * comes from the edited contact and is passed on to the hotel screen.
	 */
	private String action,checkId;
	private View mView;
	private String img_path;

	private LinearLayout ll_operation_btn;
	private HintDialog hd;
	/**
	 * sex is 1 for the first dialog entry and 0 for the second, and is sent to the hotel screen;
	 * selectDateView is 1 for the enter date and 2 for the leave date, and tells the shared date
	 * dialog which label to write.
	 */
	private int sex,selectDateView=1;

	/**
	 * Set to true only by the token callback in initAccessTokenWithAkSk; until then
	 * updateImageView shows the photo but skips recognition.
	 */
	private boolean hasGotToken = false;
	/**
	 * Reset to 0 before each recognition and incremented by both the result and the error
	 * callback.
	 */
	private int loadNum = 0;
	/**
	 * carType defaults to "1" (first card type) and mealTypeStr to "1" (first meal type); pRole
	 * and role are the two halves of a "parent-role" name and are sent alongside roleNames.
	 */
	private String roleIds = "",roleNames="",carType="1",mealTypeStr="1",pRole="",role="";
	/**
	 * In "up" mode this comes from the intent extras. When adding it stays empty until the first
	 * successful save returns an id, so a second submit on the same screen sends contactId and
	 * updates instead of creating again.
	 */
	public String contactId = "";
	/**
	 * Read from preferences with a default of true; when true the submit and delete row is hidden.
	 */
	private boolean readonly = true;

	/**
	 * Sent with every save. At 1 the stored photo is shown, and any other value shows the
	 * hidden-card icon; in "up" mode updateImageView overwrites it with the contact's own value,
	 * and onDestroy resets it to 1.
	 */
	public int showPic = 1 ;
	/**
	 * Nonzero means the next onResume must not rerun ID-card recognition on the stored image. It
	 * is set from results returned by the role, hotel and phone contact screens, defaulting to 1
	 * when the extra is absent, and onResume resets it to 0 after skipping once.
	 */
	private int ocr = 0;

	@Override
	protected void initView() {
		// The inflated root is kept in mView because setShowPageLaoyout looks up the loading,
		// content and reload views from it later.
		mView = LayoutInflater.from(this).inflate(
				R.layout.up_contacts_info_new, null, false);
		setContentView(mView);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新建联系人");

		ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_submit = (Button) findViewById(R.id.bt_submit);

		iv_card = (ImageView) findViewById(R.id.iv_card);
		sv_xiehuan = (UISwitchButton) findViewById(R.id.sv_xiehuan);
		tv_gongkai = (TextView) findViewById(R.id.tv_gongkai);

		et_name = (EditText) findViewById(R.id.et_name);
		btn_arrangingHotel = (Button) findViewById(R.id.btn_arrangingHotel);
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
		tv_card_t = (TextView) findViewById(R.id.tv_card_t);
		et_car_num = (EditText) findViewById(R.id.et_car_num);
		ll_canbie = (LinearLayout) findViewById(R.id.ll_canbie);
		tv_canbie = (TextView) findViewById(R.id.tv_canbie);
		et_beizu = (EditText) findViewById(R.id.et_beizu);

		ll_hotel = (LinearLayout) findViewById(R.id.ll_hotel);
		tv_hotel = (TextView) findViewById(R.id.tv_hotel);

		et_car_bankname = (EditText) findViewById(R.id.et_car_bankname);
		et_car_accounttitle = (EditText) findViewById(R.id.et_car_accounttitle);
		et_car_account = (EditText) findViewById(R.id.et_car_account);

		// The token request is asynchronous, so hasGotToken may still be false during the first
		// onResume.
		initAccessTokenWithAkSk();
	}

	@Override
	protected void setListener() {
		iv_card.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		ll_branch.setOnClickListener(this);
		ll_ruzu_time.setOnClickListener(this);
		ll_lizu_time.setOnClickListener(this);
		ll_card_type.setOnClickListener(this);
		ll_canbie.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		btn_arrangingHotel.setOnClickListener(this);

		sv_xiehuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				ifOpen = isChecked ;
				if(ifOpen) {
					tv_gongkai.setText("公开");
				}else {
					tv_gongkai.setText("不公开");
				}
			}
		});
	}

	@Override
	protected void fillData() {
		// Everything below needs the views bound in initView. For "up", each model field that is
		// present is copied into its view and into the fields that doUpdata sends, so an unchanged
		// form saves back the same values.
		action = getIntent().getStringExtra("action");
		if("add".equals(action)){
			ll_hotel.setVisibility(View.GONE);//增加时不展示住宿信息及功能
			btn_arrangingHotel.setVisibility(View.GONE);
			bt_delete.setVisibility(View.GONE);
		}
		if("up".equals(action)){
			btn_arrangingHotel.setVisibility(View.VISIBLE);
			contactModel = (RoleUserListABean) getIntent().getSerializableExtra("contactModel");
			contactId = getIntent().getExtras().getString("contactId");
			if(contactModel != null){
				checkId = contactModel.checkId;
				tv_title.setText(""+contactModel.contactName);
				et_name.setText(contactModel.contactName);
				sex = contactModel.sex;
				// Sex is compared as a string, so "1" shows the first label and any other value, 0
				// included, shows the second.
				if("1".equals(""+contactModel.sex)){
					tv_user_sex.setText("男");
				}else{
					tv_user_sex.setText("女");
				}

				ifOpen = contactModel.ifOpen ;
				sv_xiehuan.setChecked(ifOpen);
				if(ifOpen) {
					tv_gongkai.setText("公开");
				}else {
					tv_gongkai.setText("不公开");
				}
				if(!TextUtils.isEmpty(contactModel.phone)){
					et_phone.setText(contactModel.phone);
				}
				if(!TextUtils.isEmpty(contactModel.sysRoleNames)){
					tv_branch.setText(""+contactModel.sysRoleNames);
					roleIds = contactModel.sysRoleIds;
					roleNames = contactModel.sysRoleNames;
					if(!TextUtils.isEmpty(contactModel.sysRoleNames)){
						// The role name is split on "-": a value "Camera-Assistant" gives pRole
						// "Camera" and role "Assistant".
						String[] splitStr = contactModel.sysRoleNames.split("-");
						pRole = splitStr[0];
						role = splitStr[1] ;
					}else{
						pRole = "" ;
						role = "" ;
					}
					Log.e("xxx", "职务--"+contactModel.sysRoleNames);
				}
				if(!TextUtils.isEmpty(contactModel.enterDate)){
					tv_ruzu_time.setText(""+contactModel.enterDate);
					tv_ruzu_time.setTextColor(getResources().getColor(R.color.hei_zi));
				}
				if(!TextUtils.isEmpty(contactModel.leaveDate)){
					tv_lizu_time.setText(""+contactModel.leaveDate);
					tv_lizu_time.setTextColor(getResources().getColor(R.color.hei_zi));
				}
				// The numeric type becomes carType as text; codes 1 to 5 set the matching label,
				// and any other code leaves the label as it is but is still sent on save.
				carType = ""+contactModel.identityCardType;
				if("1".equals(""+contactModel.identityCardType)){
					tv_card_t.setText("身份证");
				}else if(("" + contactModel.identityCardType).equals("2")){
					tv_card_t.setText("护照");
				}else if(("" + contactModel.identityCardType).equals("3")){
					tv_card_t.setText("台胞证");
				}else if(("" + contactModel.identityCardType).equals("4")){
					tv_card_t.setText("军官证");
				}else if(("" + contactModel.identityCardType).equals("5")){
					tv_card_t.setText("其他");
				}
				if(!TextUtils.isEmpty(contactModel.identityCardNumber)){
					et_car_num.setText(""+contactModel.identityCardNumber);
				}
				mealTypeStr = contactModel.mealType ;
				// Meal codes "1" to "4" match the positions in the meal dialog built in onClick,
				// so a loaded value and a picked one agree.
				if("2".equals(contactModel.mealType)){
					tv_canbie.setText("清真");
				}else if("3".equals(contactModel.mealType)){
					tv_canbie.setText("素餐");
				}else if("1".equals(contactModel.mealType)){
					tv_canbie.setText("常规");
				}else if("4".equals(contactModel.mealType)){
					tv_canbie.setText("特餐");
				}
				if(!TextUtils.isEmpty(contactModel.bankName)){
					et_car_bankname.setText(contactModel.bankName);
				}
				if(!TextUtils.isEmpty(contactModel.bankAccountName)){
					et_car_accounttitle.setText(contactModel.bankAccountName);
				}
				if(!TextUtils.isEmpty(contactModel.bankAccountNumber)){
					et_car_account.setText(contactModel.bankAccountNumber);
				}
				if(!TextUtils.isEmpty(contactModel.remark)){
					et_beizu.setText(""+contactModel.remark);
				}
				if(!TextUtils.isEmpty(contactModel.hotel)){
					tv_hotel.setText(""+contactModel.hotel);
				}
				// The photo path goes into the shared preference because onResume, updateImageView
				// and the delete handler all read it from there; a contact without its own picture
				// falls back to picDefaultPath.
				if(!TextUtils.isEmpty(contactModel.picPath)){
					SharedPreferencesUtils.saveString(this, "image_path", contactModel.picPath);
				} else {
					SharedPreferencesUtils.saveString(this, "image_path", contactModel.picDefaultPath);
				}
			}
		}
		// This runs in both modes, so a read-only user sees neither submit nor delete even when
		// adding.
		readonly = SharedPreferencesUtils.getBoolean(this, "readonly",true);
		if(readonly) {
			ll_operation_btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the path on every resume, because the gallery result and fillData store it in
		// preferences rather than in a field.
		img_path = SharedPreferencesUtils.getString(this,"image_path", "");
		Log.i("xxx", "onResume: "+img_path);
		// Recognition runs only for a non-empty path when no returning screen asked to skip it.
		// The skip is used up at once, and an empty path also resets ocr. Example: back from the
		// role screen with ocr 1, this resume skips and sets ocr to 0, so the next resume
		// recognizes again.
		if (!TextUtils.isEmpty(img_path) && ocr == 0) {
			updateImageView();
		} else {
			ocr = 0;
		}
	}

	/**
	 * Asks for storage and camera access. Granting does nothing further, so the user taps the card
	 * image again to continue; a denial opens the dialog from JumpPermissionSet.
	 */
	private void requestPermission() {
		XXPermissions.with(this)
				.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.CAMERA")
				.request(new OnPermission() {
					@Override
					public void hasPermission(List<String> granted, boolean isAll) {

					}

					@Override
					public void noPermission(List<String> denied, boolean quick) {
						JumpPermissionSet.showHinDialog(UpContactsInfoActNew.this);
					}
				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_delete:
				// The confirm dialog is built once and reused on later taps.
				if(hd == null){
					hd = new HintDialog(this,"你确定要删除当前联系人吗？");
					hd.setListener(new HintDialog.HintDialogListener() {
						@Override
						public void onConfirm(HintDialog dialog) {
							hd.dismiss();
							String imageUrl = SharedPreferencesUtils.getString(UpContactsInfoActNew.this,"image_path", "");
							// An ID photo is deleted first, while its contact still exists, and
							// deletePic then deletes the contact. The server-side picture path is
							// the part after "=" in the stored image URL.
							if(!TextUtils.isEmpty(imageUrl) && imageUrl.contains("=")){
								deletePic(contactId, imageUrl.split("=")[1], 2);
							}else{
								doDelete();
							}

						}
						@Override
						public void onCancel(HintDialog dialog) {
							hd.dismiss();
						}
					});
					hd.show();
				}else{
					hd.show();
				}
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.iv_phone:
				// Request code 0 is not tested by name in onActivityResult; the picked contact
				// reaches its final RESULT_OK branch, which fills the phone field.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 0);
				break;
			case R.id.bt_submit:
				doUpdata();
				break;
			case R.id.ll_ruzu_time:
				selectDateView = 1 ;
				pickDate();
				break;
			case R.id.ll_lizu_time:
				selectDateView = 2 ;
				pickDate();
				break;
			// The local intent declared under iv_phone stays in scope for the rest of the switch,
			// so this case assigns that local. The hotel screen's result comes back with request
			// code 2 and result code 101.
			case R.id.btn_arrangingHotel:
				intent = new Intent(UpContactsInfoActNew.this, ArrangingHotelAct.class);
				intent.putExtra("name", et_name.getText().toString());
				intent.putExtra("sex", ""+sex);
				intent.putExtra("contactId", contactId);
				intent.putExtra("action", "add");
				intent.putExtra("checkId", checkId);
				startActivityForResult(intent,2);
				break;
			case R.id.iv_card:
				// The photo popup opens only when all three permissions are held. A gallery pick
				// comes back under request code 101, and its first path is stored as "image_path".
				if (!XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")){
					requestPermission();
				} else {
					PopWindowsContacts.showDialog(this, getWindowManager(), iv_card);
				}
				break;
			case R.id.ll_sex:
				if(sexSd == null){
					sexSd = new MyTextSeletorDialog(this);
					sexSd.addText("男");
					sexSd.addText("女");
					sexSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
						@Override
						public void onSelect(int position, MyTextSeletorDialog dialog) {
							sexSd.dismiss();
							// Position 0 stores sex 1 and position 1 stores sex 0, the same codes
							// fillData reads from the model.
							if(position == 0){
								sex = 1 ;
								tv_user_sex.setText("男");
							}else if(position == 1){
								sex = 0 ;
								tv_user_sex.setText("女");
							}
						}
					});
					sexSd.show();
				}else{
					sexSd.show();
				}
				break;
			case R.id.ll_branch:
				// The local intent declared earlier in this switch shadows the field, so
				// this.intent is needed to reach the field. The role screen answers with request
				// code 1.
				this.intent = new Intent(UpContactsInfoActNew.this,BranchAndDutyOneAddAct.class);
				this.intent.putExtra("crewIdStr", currentCrewId);
				this.intent.putExtra("roleIds", roleIds);
				startActivityForResult(this.intent,1);
				break;
			case R.id.ll_card_type:
				if(cardTypeSd == null){
					cardTypeSd = new MyTextSeletorDialog(this);
					cardTypeSd.addText("身份证");
					cardTypeSd.addText("护照");
					cardTypeSd.addText("台胞证");
					cardTypeSd.addText("军官证");
					cardTypeSd.addText("其他");
					cardTypeSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
						@Override
						public void onSelect(int position, MyTextSeletorDialog dialog) {
							cardTypeSd.dismiss();
							// Positions 0 to 4 map to carType "1" to "5", the same codes fillData
							// turns back into labels.
							if(position == 0){
								tv_card_t.setText("身份证");
								carType = "1";
							}else if(position == 1){
								tv_card_t.setText("护照");
								carType = "2";
							}else if(position == 2){
								tv_card_t.setText("台胞证");
								carType = "3";
							}else if(position == 3){
								tv_card_t.setText("军官证");
								carType = "4";
							}else if(position == 4){
								tv_card_t.setText("其他");
								carType = "5";
							}
						}
					});
					cardTypeSd.show();
				}else{
					cardTypeSd.show();
				}
				break;
			case R.id.ll_canbie:
				if(canBieSd == null){
					canBieSd = new MyTextSeletorDialog(this);
					canBieSd.addText("常规");
					canBieSd.addText("清真");
					canBieSd.addText("素餐");
					canBieSd.addText("特餐");
					canBieSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
						@Override
						public void onSelect(int position, MyTextSeletorDialog dialog) {
							canBieSd.dismiss();
							// Positions 0 to 3 map to mealTypeStr "1" to "4".
							if(position == 0){
								tv_canbie.setText("常规");
								mealTypeStr = "1" ;
							}else if(position == 1){
								tv_canbie.setText("清真");
								mealTypeStr = "2" ;
							}else if(position == 2){
								tv_canbie.setText("素餐");
								mealTypeStr = "3" ;
							}else if(position == 3){
								tv_canbie.setText("特餐");
								mealTypeStr = "4" ;
							}
						}
					});
					canBieSd.show();
				}else{
					canBieSd.show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Saves the form. The name is the only required field. The sex sent comes from the label text,
	 * not the sex field, because OCR writes its gender text straight into the label: that text
	 * gives "0" only when it equals the second sex label, and anything else gives "1".
	 */
	private void doUpdata() {

		String name = et_name.getText().toString();
		if(TextUtils.isEmpty(name)){
			MyToastUtil.showToast(this, "联系人名字不能为空");
			return;
		}
		String phone = et_phone.getText().toString();
		String sex = "女".equals(tv_user_sex.getText().toString())?"0":"1";
		String carN = et_car_num.getText().toString() ;
		String banName = et_car_bankname.getText().toString() ;
		String accountTitle = et_car_accounttitle.getText().toString() ;
		String account = et_car_account.getText().toString() ;


		// Submit stays unclickable until onFinished re-enables it, whether the request succeeds or
		// fails.
		showLoading(this);
		bt_submit.setClickable(false);//避免重复点击

		RequestParams params = new RequestParams(AppRequestUrl.save_contactas);
		if("up".equals(action)){
			// Edits, and adds already saved once, carry contactId. Without it the save is a create.
			params.addBodyParameter("contactId", contactModel.contactId);
		}else if(!TextUtils.isEmpty(contactId)){
			params.addBodyParameter("contactId", contactId);
		}
		params.addBodyParameter("contactName", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("sex",sex);
		params.addBodyParameter("identityCardType",carType);
		params.addBodyParameter("identityCardNumber",carN);
		params.addBodyParameter("sysRoleNasysmes",roleNames);
		params.addBodyParameter("pRole",pRole);
		params.addBodyParameter("role",role);
		params.addBodyParameter("bankName",banName);
		params.addBodyParameter("bankAccountName",accountTitle);
		params.addBodyParameter("bankAccountNumber",account);
		// A date label that still shows its placeholder text counts as no date and is sent as an
		// empty string; the same holds for the leave date below.
		params.addBodyParameter("enterDate",tv_ruzu_time.getText().toString().equals("入组日期")?"":tv_ruzu_time.getText().toString());
		params.addBodyParameter("leaveDate",tv_lizu_time.getText().toString().equals("离组日期")?"":tv_lizu_time.getText().toString());
		params.addBodyParameter("remark",et_beizu.getText().toString());
		params.addBodyParameter("mealType",mealTypeStr);
		params.addBodyParameter("ifOpen",""+ifOpen);

		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);

		params.addBodyParameter("showPic", showPic+"");
		HttpHelper.requestByPost(params,new MyhttpCallback(){

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {

			}

			@Override
			public void myonError(Throwable e, boolean isOnCallback) {
				MyToastUtil.showToast(UpContactsInfoActNew.this, "保存失败");
			}

			@Override
			public void myonSuccess(String result) {
				// The response data is a string map; in add mode the new contact's id is read from
				// it under "contactId".
				BaseBean<Map<String,String>> bean = (BaseBean<Map<String, String>>) MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String,String>>>() {}.getType());
				if(bean != null && bean.success){
					btn_arrangingHotel.setVisibility(View.VISIBLE);

					// For an edit the id is read again from the intent extras rather than from the
					// response.
					if(action.equals("up")) {
						contactId = getIntent().getExtras().getString("contactId");
					} else {
						contactId = bean.data.get("contactId");
					}

					//获取证件照片路径
					img_path = SharedPreferencesUtils.getString(UpContactsInfoActNew.this, "image_path","");
					//本地图片则上传证件照片
					if (img_path.contains("http://") || img_path.contains("https://") || img_path.equals("")) {
						MyToastUtil.showToast(UpContactsInfoActNew.this, "保存成功");
						ContactsEvent event = new ContactsEvent();
						event.actionCode = 2;
						EventBus.getDefault().post(event);
						finish();
					}else{
						File f = ImageUtil.getimage(img_path);
						setPic(f, contactId);
					}
				}else{
					MyToastUtil.showToast(UpContactsInfoActNew.this, bean.message);
				}
			}

			@Override
			public void onFinished() {
				BaseAcitvity.hideLoading();
				bt_submit.setClickable(true);//避免重复点击
			}
		});
	}
	/**
	 * Opens the date dialog, prefilled with the chosen label's date unless it shows the
	 * placeholder. The dialog is created once, so the initial date passed here only affects the
	 * first call; later calls reuse it, and its callbacks read selectDateView at confirm time.
	 */
	private void pickDate() {
		String date = "";
		if(selectDateView == 1){
			if(!tv_ruzu_time.getText().toString().equals("入组日期")){
				date = tv_ruzu_time.getText().toString();
			}
		}else if(selectDateView == 2){
			if(!tv_lizu_time.getText().toString().equals("离组日期")){
				date = tv_lizu_time.getText().toString();
			}
		}
		if(dateDailog == null){
			Calendar.getInstance();
			dateDailog = new DateDailog(this, date, true, true);
			dateDailog.setListener(new DateDailog.DateDailogListener() {
				@Override
				public void onConfirm(String date) {
					dateDailog.dismiss();
					if(selectDateView == 1){
						tv_ruzu_time.setText(date);
						tv_ruzu_time.setTextColor(UpContactsInfoActNew.this.getResources().getColor(R.color.hei_zi));
					}else if(selectDateView == 2){
						tv_lizu_time.setText(date);
						tv_lizu_time.setTextColor(UpContactsInfoActNew.this.getResources().getColor(R.color.hei_zi));
					}

					//如果入组时间比离组时间要晚，要提示，并清空刚选择的日期
					String ruzudate = tv_ruzu_time.getText().toString();
					String lizudate = tv_lizu_time.getText().toString() ;
					// This is a plain string comparison, so it orders dates correctly only when
					// both labels use the same fixed-width, zero-padded format.
					int compateto = ruzudate.compareTo(lizudate);
					// The pair is accepted when either side is empty or still a placeholder, or
					// when the enter date is not after the leave date; otherwise only the date
					// just picked is reset to its placeholder text and grey colour.
					if(TextUtils.isEmpty(ruzudate) || TextUtils.isEmpty(lizudate) || "入组日期".equals(ruzudate) || "离组日期".equals(lizudate) || compateto <= 0){

					}else{
						MyToastUtil.showToast(UpContactsInfoActNew.this, "入组时间需小于等于离组时间");
						if(selectDateView == 1){
							tv_ruzu_time.setText("入组日期");
							tv_ruzu_time.setTextColor(getResources().getColor(R.color.hui_di));
						}else if(selectDateView == 2){
							tv_lizu_time.setText("离组日期");
							tv_lizu_time.setTextColor(getResources().getColor(R.color.hui_di));
						}
					}

				}
				@Override
				public void onClear() {
					// Clearing resets only the label selected by selectDateView, back to its
					// placeholder and grey colour.
					dateDailog.dismiss();
					if(selectDateView == 1){
						tv_ruzu_time.setText("入组日期");
						tv_ruzu_time.setTextColor(getResources().getColor(R.color.hui_di));
					}else if(selectDateView == 2){
						tv_lizu_time.setText("离组日期");
						tv_lizu_time.setTextColor(getResources().getColor(R.color.hui_di));
					}

				}
			});
		}
		dateDailog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with no data change nothing and leave ocr at 0, so the next onResume recognizes
		// the stored photo again.
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// The role screen, request code 1: result 100 carries the role data, result 200
			// carries only the OCR skip flag, and result 102 is ignored.
			if(requestCode == 1 && resultCode == 100){
				ocr = data.getIntExtra("ocr",1);
				roleIds = data.getStringExtra("roleIds");
				roleNames = data.getStringExtra("roleNames");
				pRole = data.getStringExtra("pRole");
				role = data.getStringExtra("role");

				if(!TextUtils.isEmpty(roleNames)){
					tv_branch.setText(roleNames);
				}else{
					tv_branch.setText("");
				}
			}else if(requestCode == 1 && resultCode == 102){
			}else if (requestCode == 1 && resultCode == 200){
				ocr = data.getIntExtra("ocr",1);
			} else if (requestCode == 2 && resultCode == 101) {
				ocr = data.getIntExtra("ocr", 1);
			} else if (resultCode == RESULT_OK && requestCode == 101 && data.getStringArrayListExtra("select_result") != null) {//相册照片返回
				// Only the first selected path is kept. ocr is not set here, so the following
				// onResume recognizes the new photo.
				ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
				SharedPreferencesUtils.saveString(this, "image_path", pathList.get(0));
			} else if (resultCode == RESULT_OK) {
				ocr = 1;
				String phoneNum = CommonUtils.getSysPersonPhone(this, data);
				et_phone.setText(phoneNum);
			}
		}
	}

	/**
	 * Deletes the contact by contactId. On success it posts the same refresh event as a save and
	 * closes; a failed response shows its message, and a network error shows nothing.
	 */
	private void doDelete() {
		RequestParams params = new RequestParams(AppRequestUrl.deleteCrewContact);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("contactId", contactId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> bean = (BaseBean<Object>) MyGson.getInstance().fromJson(result ,new TypeToken<BaseBean<Object>>(){}.getType());
				if(bean != null && bean.success){
					ContactsEvent event = new ContactsEvent();
					event.actionCode = 2;
					EventBus.getDefault().post(event);
					finish();
				}else{
					MyToastUtil.showToast(UpContactsInfoActNew.this, bean.message);
				}
			}
			
			@Override
			public void onFinished() {
				BaseAcitvity.hideLoading();
			}
			
			@Override
			public void myonError(Throwable e, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {
			}
		});
	}


	//初始化AccessToken
	private void initAccessTokenWithAkSk() {
		// The callback runs asynchronously; only success flips hasGotToken, and an error is just
		// printed.
		OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				String token = result.getAccessToken();
				hasGotToken = true;
			}
			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
			}
		}, getApplicationContext(),  "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
	}

	/**
	 * Shows the stored photo and, once the token exists, recognizes it. In "up" mode showPic is
	 * re-read from the model on each call, so the contact's own setting decides between the photo
	 * and the hidden-card icon.
	 */
	private void updateImageView() {
		if (action.equals("up")) {
			showPic = contactModel.showPic;
		}
		if (showPic == 1) {
			img_path = SharedPreferencesUtils.getString(this, "image_path", "");
			Glide.with(this)
					.load(img_path)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.into(iv_card);
		} else {
			Glide.with(this)
					.load(Integer.valueOf(R.mipmap.icon_hide_card))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.into(iv_card);
		}

		if (hasGotToken) {
			loadNum = 0;
			// The loading layout stays up until one of the two recognition callbacks switches back
			// to the content.
			setShowPageLaoyout(0);
			// The recognizer gets img_path as a local File, and the card side is fixed to the
			// front.
			IDCardParams param = new IDCardParams();
			param.setImageFile(new File(img_path));
			// 设置身份证正反面
			param.setIdCardSide("front");
			// 设置方向检测
			param.setDetectDirection(true);
			// 设置图像压缩质量
			param.setImageQuality(1);

			OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
				@Override
				public void onResult(IDCardResult result) {
					Log.i("xxx",result+"---result: "+result.getName()+"---"+result.getGender());
					setShowPageLaoyout(1);
					loadNum++ ;
					// Each field is joined with "" so that a null becomes the text "null". If the
					// name, gender or number is missing, the form is left untouched.
					if(TextUtils.isEmpty(""+result.getName()) || "null".equals(""+result.getName()) || "null".equals(""+result.getGender()) || TextUtils.isEmpty(""+result.getGender()) || TextUtils.isEmpty(""+result.getIdNumber()) || "null".equals(""+result.getIdNumber())){
					}else{
						et_name.setText(""+result.getName());
						// Only the label changes here and the sex field keeps its old value;
						// doUpdata derives the sex it sends from this label.
						tv_user_sex.setText(""+result.getGender());

						tv_card_t.setText("身份证");
						carType = "1";
						et_car_num.setText(""+result.getIdNumber());

						//设置手机号
						if (contactModel != null) {
							et_phone.setText(contactModel.phone);
						}

					}
				}
				@Override
				public void onError(OCRError error){
					Log.i("xxx","onError: "+error.getErrorCode() + error.getCause());
					setShowPageLaoyout(1);
					loadNum++ ;
				}
			});
		}
	}

	/**
	 * Called from deletePic with type 1: it clears the card type and number and puts back the
	 * model's phone, which needs contactModel to be non-null.
	 */
	private void setNullData() {
		tv_card_t.setText("");
		et_car_num.setText("");
		et_phone.setText(contactModel.phone);
	}

	/**
	 * Uploads the photo for the given contact as the "file" body part. Success shows the saved
	 * toast, posts the refresh event and closes the screen; an upload error shows a failure toast,
	 * and a missing file shows the same toast without sending a request.
	 */
	public void setPic(File file, String mContactId) {
		if (file.exists()) {

			RequestParams params = new RequestParams(AppRequestUrl.uploadCrewContactIDPic);

			params.addBodyParameter("contactId", mContactId);
			params.addBodyParameter("file", file);
			params.addBodyParameter("userId", currentUserId);
			HttpHelper.requestByPost(params, new MyhttpCallback() {

				@Override
				public void myonSuccess(String result) {
					BaseBean<Map<String, String>> bean = (BaseBean<Map<String, String>>) MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String,String>>>() {}.getType());
					if (bean != null && bean.success) {
						MyToastUtil.showToast(UpContactsInfoActNew.this, "保存成功");
						ContactsEvent event = new ContactsEvent();
						event.actionCode = 2;
						EventBus.getDefault().post(event);
						finish();
					} else {
						MyToastUtil.showToast(UpContactsInfoActNew.this, bean.message);
					}
				}

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException e) {

				}

				@Override
				public void onFinished() {

				}

				@Override
				public void myonError(Throwable e, boolean isOnCallback) {
					MyToastUtil.showToast(UpContactsInfoActNew.this, "证件照片上传失败");
				}
			});
		} else {
			MyToastUtil.showToast(UpContactsInfoActNew.this, "证件照片上传失败");
		}
	}

	/**
	 * type 1 clears the card fields and keeps the screen open. Any other type goes on to delete
	 * the contact. On success, image_path is cleared either way.
	 */
	public void deletePic(String contactId,String picPath, final int type) {
		// Both success branches below rely on image_path being cleared, so a later save or resume
		// no longer sees the deleted photo.
		RequestParams params = new RequestParams(AppRequestUrl.deleteCrewContactPic);
		params.addBodyParameter("contactId", contactId);
		params.addBodyParameter("picPath", picPath);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> bean = (BaseBean<Object>) MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {}.getType());
				if (bean != null && bean.success) {
					MyToastUtil.showToast(UpContactsInfoActNew.this, "删除成功");
					SharedPreferencesUtils.saveString(UpContactsInfoActNew.this, "image_path", "");
					if (type == 1) {
						setNullData();
					} else {
						doDelete();
					}
				} else {
					MyToastUtil.showToast(UpContactsInfoActNew.this, bean.message);
					// Loading is hidden here on failure as well as in onFinished.
					BaseAcitvity.hideLoading();
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				BaseAcitvity.hideLoading();
			}

			@Override
			public void myonError(Throwable e, boolean isOnCallback) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared path on destroy keeps the next opening of this screen from picking
		// up this contact's photo.
		SharedPreferencesUtils.saveString(this, "image_path", "");
		showPic = 1;
	}

	/**
	 * These views are looked up lazily from mView on the first call to setShowPageLaoyout.
	 */
	private TextView tv_reload;
	private LinearLayout ll_loading, ll_content, ll_reload;

	/**
	 * State 0 shows the loading view, 1 the form content and 2 the reload view, each hiding the
	 * other two; this file passes only 0 and 1, around OCR recognition.
	 */
	private void setShowPageLaoyout(int state) {
		if (ll_loading == null) {
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
		}
		if (state == 0) {
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		} else if (state == 2) {
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

}
