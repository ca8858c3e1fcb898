/*
 * Collects contact-search filters on one screen and sends them back as an event, not as an
 * activity result. Starting values arrive as intent extras and are shown in the views, with the
 * sex, meal and card-type codes turned into display labels. The user edits them through selector
 * dialogs, one shared date dialog, and two child activities for department and duty. When the
 * search action is tapped, the filters are read back from the views and fields, labels are turned
 * back into codes where needed, and one ContactsEvent is posted on the default EventBus before the
 * screen closes.
 */
package com.weltanor.makeplay.contactTalbe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.ContactsEvent;
import com.weltanor.makeplay.branchAndDuty.ConstantBranchListsAct;
import com.weltanor.makeplay.branchAndDuty.DutyListAct;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SearchContactsAct extends BaseAcitvity implements View.OnClickListener{

	private RelativeLayout rl_back;
	private TextView tv_title;
	private Button bt_finish;
	private TextView tv_action;
	
	private LinearLayout ll_sex;
	private LinearLayout ll_branch;
	private LinearLayout ll_duty;
	private LinearLayout ll_ruzu_time;
	private LinearLayout ll_lizu_time;
	private LinearLayout ll_canbie;
	private LinearLayout ll_card_type;
	private LinearLayout ll_delete1;
	private LinearLayout ll_delete2;
	
	private EditText et_name;
	private TextView tv_sex;
	private TextView tv_branch;
	private TextView tv_duty;
	private TextView tv_ruzu_time;
	private TextView tv_lizu_time;
	private TextView tv_card_type;
	private TextView tv_canbie;
	
	/**
	 * Filter values shared by fillData, the dialogs, the child activities and doAddData. Ids and
	 * codes are kept here because the text views show only names or labels. Sex, enterDate and
	 * leaveDate are exceptions: doAddData rereads them from the views.
	 */
	private String contactName;
	private String sex;
	private String departmentIds;
	private String sysRoleIds;
	private String sysRoleNames;
	private String departmentNames;
	private String enterDate;
	private String leaveDate;
	private String mealType;
	private String identityCardType="";
	private MyTextSeletorDialog sexSd;
	private MyTextSeletorDialog canBieSd;
	private MyTextSeletorDialog cardTypeSd;
	
	private DateDailog dateDailog;
	private Intent intent;
	/**
	 * Picks which date row the shared date dialog writes to: 1 is the enter-date row and 2 the
	 * leave-date row. onClick sets it just before calling pickDate.
	 */
	private int selectDateView = 1;
	/**
	 * Read from the intent in fillData. When true, every filter row except name and department is
	 * hidden.
	 */
	private boolean readonly = true;

	@Override
	protected void initView() {
		setContentView(R.layout.search_contacts);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("高级查询");
		
		bt_finish = (Button) findViewById(R.id.bt_finish);
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("查询");
		
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_branch = (LinearLayout) findViewById(R.id.ll_branch);
		ll_duty = (LinearLayout) findViewById(R.id.ll_duty);
		ll_ruzu_time = (LinearLayout) findViewById(R.id.ll_ruzu_time);
		ll_lizu_time = (LinearLayout) findViewById(R.id.ll_lizu_time);
		ll_canbie = (LinearLayout) findViewById(R.id.ll_canbie);
		ll_card_type = (LinearLayout) findViewById(R.id.ll_card_type);
		
		ll_delete1 = (LinearLayout) findViewById(R.id.ll_delete1);
		ll_delete2 = (LinearLayout) findViewById(R.id.ll_delete2);
		
		et_name = (EditText) findViewById(R.id.et_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_branch = (TextView) findViewById(R.id.tv_branch);
		tv_duty = (TextView) findViewById(R.id.tv_duty);
		tv_ruzu_time = (TextView) findViewById(R.id.tv_ruzu_time);
		tv_lizu_time = (TextView) findViewById(R.id.tv_lizu_time);
		tv_card_type = (TextView) findViewById(R.id.tv_card_type);
		tv_canbie = (TextView) findViewById(R.id.tv_canbie);
	}

	@Override
	protected void setListener() {
		
		tv_sex.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_action.setOnClickListener(this);
		ll_branch.setOnClickListener(this);
		ll_duty.setOnClickListener(this);
		ll_ruzu_time.setOnClickListener(this);
		ll_lizu_time.setOnClickListener(this);
		ll_canbie.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		ll_card_type.setOnClickListener(this);
		
		// Clears only the displayed enter date. doAddData rereads the date from this view, so
		// clearing the view is enough to drop the filter.
		ll_delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_ruzu_time.setText("");
			}
		});
		
		ll_delete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_lizu_time.setText("");
			}
		});
	}

	@Override
	protected void fillData() {
		contactName = this.getIntent().getExtras().getString("contactName");
		readonly = this.getIntent().getExtras().getBoolean("readonly");
		// Read-only mode leaves only the name and department filters visible.
		if(readonly){
			ll_sex.setVisibility(View.GONE);
			ll_duty.setVisibility(View.GONE);
			ll_ruzu_time.setVisibility(View.GONE);
			ll_lizu_time.setVisibility(View.GONE);
			ll_canbie.setVisibility(View.GONE);

			ll_card_type.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(contactName)) {
			et_name.setText(contactName);
		}
		sex = this.getIntent().getExtras().getString("sex");
		// The sex extra is a code. "0" and "1" become the two labels, and any other value is shown
		// unchanged. doAddData reverses this mapping.
		if ("0".equals(sex)) {
			sex = "女";
		} else if ("1".equals(sex)) {
			sex = "男";
		}
		tv_sex.setText(sex);
		
		departmentIds = this.getIntent().getExtras().getString("departmentIds");
		departmentNames = this.getIntent().getExtras().getString("departmentNames");
		tv_branch.setText(departmentNames);
		
		sysRoleIds = this.getIntent().getExtras().getString("sysRoleIds");
		sysRoleNames = this.getIntent().getExtras().getString("sysRoleNames");
		tv_duty.setText(sysRoleNames);
		
		enterDate = this.getIntent().getExtras().getString("enterDate");
		tv_ruzu_time.setText(enterDate);
		leaveDate = this.getIntent().getExtras().getString("leaveDate");
		tv_lizu_time.setText(leaveDate);
		mealType = this.getIntent().getExtras().getString("mealType");
		// Codes 1 to 4 map to the labels the meal dialog offers, and any other value clears the
		// label. mealType still keeps the raw extra and is sent back as it came unless the user
		// picks again.
		if ("2".equals(mealType)) {
			tv_canbie.setText("清真");
		} else if ("3".equals(mealType)) {
			tv_canbie.setText("素餐");
		} else if ("1".equals(mealType)) {
			tv_canbie.setText("常规");
		} else if ("4".equals(mealType)) {
			tv_canbie.setText("特餐");
		} else {
			tv_canbie.setText("");
		}
		
		// Codes 1 to 5 follow the order of the card-type dialog, so dialog position p stands for
		// code p+1.
		identityCardType = this.getIntent().getExtras().getString("identityCardType");
		if ("2".equals(identityCardType)) {
			tv_card_type.setText("护照");
		} else if ("3".equals(identityCardType)) {
			tv_card_type.setText("台胞证");
		} else if ("4".equals(identityCardType)) {
			tv_card_type.setText("军官证");
		} else if ("5".equals(identityCardType)) {
			tv_card_type.setText("其他");
		} else if ("1".equals(identityCardType)) {
			tv_card_type.setText("身份证");
		} else {
			tv_card_type.setText("");
		}
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.rl_back:
		finish();
			break;
		
		// Hides the keyboard, then builds and posts the search and closes this screen.
		case R.id.tv_action://查询
			AndroidUtils.hideInputMethod(SearchContactsAct.this);
			doAddData();
			break;
		case R.id.ll_ruzu_time:
			selectDateView = 1;
			pickDate();
			break;
		case R.id.ll_lizu_time:
			selectDateView = 2;
			pickDate();
			break;
		case R.id.tv_sex: // 性别
			// Each selector dialog is built once on first tap and reused afterwards, keeping its
			// items and listener. The last option empties the label, so doAddData sends an empty
			// sex code.
			if (sexSd==null) {
				sexSd = new MyTextSeletorDialog(this);
				sexSd.addText("男");
				sexSd.addText("女");
				sexSd.addText("不限");
				sexSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
					
					@Override
					public void onSelect(int position, MyTextSeletorDialog selectorDialog) {
						sexSd.dismiss();
					
						if (position == 0) {
							tv_sex.setText("男");
						} else if (position == 1){
							tv_sex.setText("女");
						} else if (position == 2) {
							tv_sex.setText("");
						}
					}
				});
				
				sexSd.show();
			} else {
				sexSd.show();
			}
			break;
		case R.id.ll_duty: // 职务
			// Duties are chosen within the selected departments, so a department label must be
			// present first. The return leaves onClick without opening DutyListAct.
			if (TextUtils.isEmpty(tv_branch.getText().toString())) {
				MyToastUtil.showToast(this, "请先选择部门");
				return; 
			}
			intent = new Intent(this, DutyListAct.class);
			intent.putExtra("departmentIds", departmentIds);
			intent.putExtra("sysRoleIds", sysRoleIds);
			intent.putExtra("sysRoleNames", sysRoleNames);
			// Request code 2 routes the chosen role ids and names to the duty branch of
			// onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_branch: // 部门
			// Request code 1 routes the result to the department branch of onActivityResult. The
			// source extra identifies this screen to the list.
			intent = new Intent(this, ConstantBranchListsAct.class);
			intent.putExtra("source", "SearchContactsAct");
			intent.putExtra("departmentIds", departmentIds);
			intent.putExtra("departmentNames", departmentNames);
			
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_canbie: // 参餐
			if(canBieSd==null) {
				canBieSd = new MyTextSeletorDialog(this);
				canBieSd.addText("常规");
				canBieSd.addText("清真");
				canBieSd.addText("素餐");
				canBieSd.addText("特餐");
				canBieSd.addText("不限");
				canBieSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
					
					@Override
					public void onSelect(int position, MyTextSeletorDialog selectorDialog) {
						canBieSd.dismiss();
						
						// Position p sets mealType to p+1 for the four meal labels, and the last
						// option empties both the label and the code so no meal filter is sent.
						// Example: choosing the second item shows its label and sets mealType to
						// "2".
						if (position == 0) {
							tv_canbie.setText("常规");
							mealType = "1";
						}
						else if (position == 1){
							tv_canbie.setText("清真");
							mealType = "2";
						}else if (position == 2) {
							tv_canbie.setText("素餐");
							mealType = "3";
						}else if (position == 3) {
							tv_canbie.setText("特餐");
							mealType = "4";
						}else if (position == 4) { 
							mealType = "";
							tv_canbie.setText("");
						}
					}
				});
				
				canBieSd.show();
			} else {
				canBieSd.show();
			}
			break;
		case R.id.ll_card_type: // 证件
			if(cardTypeSd==null) {
				cardTypeSd = new MyTextSeletorDialog(this);
				cardTypeSd.addText("身份证");
				cardTypeSd.addText("护照");
				cardTypeSd.addText("台胞证");
				cardTypeSd.addText("军官证");
				cardTypeSd.addText("其他");
				cardTypeSd.addText("不限");
				cardTypeSd.setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
					
					@Override
					public void onSelect(int position, MyTextSeletorDialog selectorDialog) {
						cardTypeSd.dismiss();
						
						// Same scheme as the meal dialog: positions 0 to 4 give codes "1" to "5",
						// and position 5 clears the card-type filter.
						if (position == 0) {
							tv_card_type.setText("身份证");
							identityCardType = "1";
						} else if (position == 1){
							tv_card_type.setText("护照");
							identityCardType = "2";
						} else if (position == 2) {
							tv_card_type.setText("台胞证");
							identityCardType = "3";
						} else if (position == 3) {
							tv_card_type.setText("军官证");
							identityCardType = "4";
						} else if (position == 4) {
							tv_card_type.setText("其他");
							identityCardType = "5";
						} else if (position == 5) {
							tv_card_type.setText("");
							identityCardType = "";
						}
					}
				});
				
				cardTypeSd.show();
			} else {
				cardTypeSd.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Name, sex and dates are reread from the views, while the department, duty, meal and card
	 * filters come from fields kept current by the dialogs and onActivityResult. Sex labels go
	 * back to "1" or "0", and anything else, including the cleared choice, becomes an empty
	 * string.
	 */
	private void doAddData(){
		contactName = et_name.getText().toString().trim();
		sex = tv_sex.getText().toString();//性别编号
		if ("男".equals(sex)) {
			sex = "1";
		} else if ("女".equals(sex)) {
			sex = "0";
		} else {
			sex = "";
		}
		enterDate = tv_ruzu_time.getText().toString().trim();
		leaveDate = tv_lizu_time.getText().toString();
		
		int actionCode = 1;
		ContactsEvent searchContactsEvent = new ContactsEvent();
		// The event from this screen always carries actionCode 1.
		searchContactsEvent.actionCode = actionCode;
		searchContactsEvent.contactName = contactName;
		searchContactsEvent.sex = sex;
		searchContactsEvent.departmentIds = departmentIds;
		searchContactsEvent.departmentNames = departmentNames;
		searchContactsEvent.sysRoleIds = sysRoleIds;
		searchContactsEvent.sysRoleNames = sysRoleNames;
		searchContactsEvent.enterDate = enterDate;
		searchContactsEvent.leaveDate = leaveDate;
		searchContactsEvent.mealType = mealType;
		searchContactsEvent.hotel = "";//住宿省略掉
		searchContactsEvent.identityCardType = identityCardType;
		// The event is posted before finish, so only subscribers registered at that moment get the
		// filters. No activity result is set.
		EventBus.getDefault().post(searchContactsEvent);
		this.finish();
	}

	/**
	 * The date dialog and its listener are created on first use and then reused. The listener
	 * checks selectDateView when the user confirms, so one dialog serves both date rows.
	 */
	private void pickDate() {
		String text = "";
		if (selectDateView == 1) {
			text = tv_ruzu_time.getText().toString();
		} else if (selectDateView == 2) {
			text = tv_lizu_time.getText().toString();
		}
		if (dateDailog == null) {
			Calendar c = Calendar.getInstance();
			dateDailog = new DateDailog(this, text, true, true);
			dateDailog.setListener(new DateDailog.DateDailogListener() {
				
				@Override
				public void onConfirm(String date) {
					dateDailog.dismiss();
					if (selectDateView == 1) {
						tv_ruzu_time.setText(date);
					} else if (selectDateView == 2) {
						tv_lizu_time.setText(date);
					}
					String ruzuTime = tv_ruzu_time.getText().toString();
					String lizuTime = tv_lizu_time.getText().toString();
					// Dates are compared as strings with compareTo. When both are set and the
					// enter date sorts after the leave date, the date just picked is cleared and
					// the other is kept. Example: with a leave date already set, picking an enter
					// date that sorts after it shows the toast and empties the enter-date row
					// again.
					int result = ruzuTime.compareTo(lizuTime);
					if (!TextUtils.isEmpty(ruzuTime) && !TextUtils.isEmpty(lizuTime) && result > 0) {
						MyToastUtil.showToast(SearchContactsAct.this, "入组时间需小于等于离组时间");
						if (selectDateView == 1) {
							tv_ruzu_time.setText("");
						} else if (selectDateView == 2) {
							tv_lizu_time.setText("");
						}
					}
				}
				
				@Override
				public void onClear() {
					dateDailog.dismiss();
					if (selectDateView == 1) {
						tv_ruzu_time.setText("");
					} else if (selectDateView == 2) {
						tv_lizu_time.setText("");
					}
				}
			});
		}
		dateDailog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		if (requestCode == 1) {// 选择部门
			departmentIds = data.getStringExtra("departmentIds");
			departmentNames = data.getStringExtra("departmentNames");
			tv_branch.setText(departmentNames);
			tv_duty.setText("");// 重置选择的职务
			sysRoleIds = "";
			sysRoleNames = "";
		} else if (requestCode == 2) {// 选择职务
			sysRoleIds = data.getStringExtra("sysRoleIds"); 
			sysRoleNames = data.getStringExtra("sysRoleNames");
			tv_duty.setText(sysRoleNames);
		} 
	}

}
