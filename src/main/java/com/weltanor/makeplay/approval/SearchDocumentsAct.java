/*
 * Collects search filters for approval documents on one screen and sends them back through the
 * default EventBus. The caller's filter values arrive as intent extras. fillData copies them into
 * fields and widgets, highlights the matching document type and selects the status spinner entry.
 * Type labels write a code into receiptType, the status spinner writes a code into statuid, and
 * the two date labels share one date dialog, steered by getDateType. finishScreen reads the
 * widgets, rejects an inverted or unparsable amount range, then posts an ApprovalMEventBean and
 * closes; fillData and every listener use views bound in initView, so that must run first.
 */
package com.weltanor.makeplay.approval;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchDocumentsAct extends BaseAcitvity {

	/**
	 * Text inputs for document number, applicant, amount bounds, description and approver;
	 * finishScreen trims each one before posting, and the reset button empties them.
	 */
	private EditText et_dobuments_num,et_applay_name,et_s_money,et_end_money,et_explain,et_approvedby_name;
	private Button bt_set,bt_finish;
	private RelativeLayout rl_back;
	/**
	 * Document type labels that act as a single-choice group: the picked one is drawn in cheng_zi
	 * and the others in hei_zi.
	 */
	private TextView tv_title,tv_all_dobuments,tv_jie_kuan,tv_bao_xiao,tv_yu_suan,tv_fu_kuan,tv_chai_lv,tv_qing_jia,tv_cai_gou,tv_qi_ta;
	private LinearLayout ll_delete;
	/**
	 * Status picker whose positions 0 to 6 line up with the status codes "" and "1" to "6", so a
	 * position and a code can stand for each other.
	 */
	private Spinner et_state;
	/**
	 * Date labels filled only by the date dialog or by fillData; their text is what finishScreen
	 * posts as startDate and endDate.
	 */
	private TextView tv_s_date, tv_e_date;
	//日期选择框
	private DateDailog dateDailog;
	//选取日期类型
	private int getDateType;
	/**
	 * Read from the "tag" extra with default 0 and echoed unchanged in bean.TAG.
	 */
	private int tag;
	/**
	 * Approver name as typed at finish time; this, not approverName, is what finishScreen posts.
	 */
	private String approvedbyName;
	/**
	 * Current filter values: fillData replaces them with intent extras, and finishScreen
	 * overwrites most from the widgets. receiptType is set only by the type labels, fillData and
	 * reset, and receiptStatus is only read to preselect the spinner.
	 */
	private String receiptType = "", receiptNo = "", applyerName = "", maxMoney = "", minMoney = "", startDate = "", endDate = "",description= "",
			approverName = "",receiptStatus = "";
	/**
	 * Spinner labels, cleared and refilled on each SetStatus call so repeated resets never
	 * duplicate entries.
	 */
	private ArrayList<String> Statuslist = new ArrayList<String>();
	/**
	 * Status code picked in the spinner; finishScreen posts this value as receiptStatus.
	 */
	private String statuid;



	@Override
	protected void initView() {
		// Binds every widget used later; until this runs all view fields are null, so the
		// listeners and fillData depend on it.
		setContentView(R.layout.search_documents_layout);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("筛选");
		bt_set = (Button)findViewById(R.id.bt_set);
		bt_finish = (Button)findViewById(R.id.bt_finish);
		tv_all_dobuments = (TextView)findViewById(R.id.tv_all_dobuments);
		tv_jie_kuan = (TextView)findViewById(R.id.tv_qing_kuan);
		tv_bao_xiao = (TextView)findViewById(R.id.tv_bao_xiao);
		tv_yu_suan = (TextView)findViewById(R.id.tv_yu_suan);
		tv_fu_kuan = (TextView)findViewById(R.id.tv_fu_kuan);
		tv_chai_lv = (TextView)findViewById(R.id.tv_chai_lv);
		tv_qing_jia = (TextView)findViewById(R.id.tv_qing_jia);
		tv_cai_gou = (TextView)findViewById(R.id.tv_cai_gou);
		tv_qi_ta = (TextView)findViewById(R.id.tv_qi_ta);
		tv_s_date = (TextView) findViewById(R.id.tv_s_date);
		tv_e_date = (TextView) findViewById(R.id.tv_e_date);
		et_dobuments_num = (EditText)findViewById(R.id.et_dobuments_num);
		et_applay_name = (EditText)findViewById(R.id.et_applay_name);
		et_s_money = (EditText)findViewById(R.id.et_s_money);
		et_end_money = (EditText)findViewById(R.id.et_end_money);
		et_explain = (EditText) findViewById(R.id.et_explain);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		et_approvedby_name = (EditText) findViewById(R.id.et_approvedby_name);
		et_state = (Spinner) findViewById(R.id.et_state);
	}

	@Override
	protected void setListener() {
		// The back label closes the screen without posting, so the caller keeps its old filters.
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_s_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the dialog opens so that, on confirm or clear, the shared listener
				// writes into the start label.
				getDateType = 1;
				String s = SearchDocumentsAct.this.tv_s_date.getText().toString();
				// The label's current text is passed as the dialog's starting value, though only
				// the first call, which builds the dialog, uses it.
				pickDate(s);
			}
		});
		tv_e_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDateType = 2;
				String s = SearchDocumentsAct.this.tv_e_date.getText().toString();
				pickDate(s);
			}
		});
		//删除日期
		ll_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the labels; the date fields are refreshed from these labels when
				// finishScreen runs.
				tv_s_date.setText("");
				tv_e_date.setText("");
			}
		});

		bt_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishScreen();
			}
		});
		//所有单据
		tv_all_dobuments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty code means no type filter; the same empty value also selects the
				// all-documents highlight in fillData.
				receiptType = "";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//借款申请
		tv_jie_kuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each type label stores its own code and repaints all nine labels so only the
				// tapped one stays highlighted.
				receiptType = "1";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//费用报销
		tv_bao_xiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "2";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//费用预算
		tv_yu_suan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "3";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//付款申请
		tv_fu_kuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "4";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//差旅申请
		tv_chai_lv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "5";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//请假申请
		tv_qing_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "6";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//采购申请
		tv_cai_gou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Code "8" here and "7" for tv_qi_ta match the same pairs in fillData; changing
				// one side alone makes the wrong label light up when the screen reopens with that
				// type.
				receiptType = "8";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.cheng_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
			}
		});
		//其他
		tv_qi_ta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				receiptType = "7";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.cheng_zi));
			}
		});
		//重置
		bt_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//单据类型
				receiptType = "";
				//单据编号
				receiptNo = "";
				//申请人姓名
				applyerName = "";
				//最大金额
				maxMoney = "";
				//最小金额
				minMoney = "";
				//开始时间
				startDate = "";
				//结束时间
				endDate = "";
				//申请事由
				description = "";
				//审批人
				approverName = "";
				//单据状态
				receiptStatus = "";
				tv_all_dobuments.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_jie_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_bao_xiao.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_yu_suan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_fu_kuan.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_chai_lv.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qing_jia.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_cai_gou.setTextColor(getResources().getColor(R.color.hei_zi));
				tv_qi_ta.setTextColor(getResources().getColor(R.color.hei_zi));
				// Widgets are cleared as well as fields, because finishScreen rebuilds the filters
				// from widget text and would otherwise resend the old values.
				et_dobuments_num.setText("");
	            et_applay_name.setText(""); 
	            et_s_money.setText("");
	            et_end_money.setText("");
	            tv_s_date.setText("");
	            tv_e_date.setText("");
	            et_explain.setText("");
	            et_approvedby_name.setText("");
	            // Rebuilds the status list and installs a new adapter on the spinner, which is how
	            // the status choice is reset.
	            SetStatus();
			}
		});
	}
	
	/**
	 * Builds the date dialog on first use and reuses it afterwards, so the data argument only
	 * seeds that first dialog and the listener is attached once. Because the listener reads
	 * getDateType when a button is pressed, not when it is built, one dialog serves both labels.
	 */
	private void pickDate(String data) {
		if (dateDailog == null) {
			Calendar.getInstance();
			dateDailog = new DateDailog(this, data, true, true);
			dateDailog.setListener(new DateDailog.DateDailogListener() {

				@Override
				public void onConfirm(String date) {
					dateDailog.dismiss();
					if (getDateType == 1) {
						tv_s_date.setText(date);
					} else if (getDateType == 2) {
						tv_e_date.setText(date);
					}
					String s_data = tv_s_date.getText().toString();
					String e_data = tv_e_date.getText().toString();
					// Compares label text as strings, so the order matches calendar order only
					// when both dates share one zero-padded, largest-unit-first format.
					int d = s_data.compareTo(e_data);
					// Only applies when both dates are set, so a single date is never rejected. On
					// an inverted range the date just picked is cleared and the other one kept.
					if (!TextUtils.isEmpty(s_data) && !TextUtils.isEmpty(e_data) && d > 0) {
						MyToastUtil.showToast(SearchDocumentsAct.this,"开始日期需小于等于结束日期");
						if(getDateType == 1){
							tv_s_date.setText("");
						}else if(getDateType == 2){
							tv_e_date.setText("");
						}
					}

				}

				@Override
				public void onClear() {
					// Clear empties only the label that opened the dialog and leaves the other
					// date alone.
					dateDailog.dismiss();
					if(getDateType == 1){
						tv_s_date.setText("");
					}else if(getDateType == 2){
						tv_e_date.setText("");
					}
				}
			});
		}
		dateDailog.show();
	}

	@Override
	protected void fillData() {
		// Restores the filters passed by the caller into both the fields and the widgets, so
		// finishing without edits posts them back unchanged apart from trimming.
		tag = getIntent().getIntExtra("tag", 0);
		receiptType = getIntent().getExtras().getString("receiptType");
		receiptNo = getIntent().getExtras().getString("receiptNo");
		applyerName = getIntent().getExtras().getString("applyerName");
		maxMoney = getIntent().getExtras().getString("maxMoney");
		minMoney = getIntent().getExtras().getString("minMoney");
		startDate = getIntent().getExtras().getString("startDate");
		endDate = getIntent().getExtras().getString("endDate");
		description = getIntent().getExtras().getString("description");
		approverName = getIntent().getExtras().getString("approverName");
		receiptStatus = getIntent().getExtras().getString("receiptStatus");
		// The adapter has to be in place before setSelection below; with no status extra the
		// spinner stays on its first entry, "全部".
		SetStatus();
		// The status ids "1" to "6" stand at positions 1 to 6, after "全部".
		if (!TextUtils.isEmpty(receiptStatus)) {
			// Example: "3" selects position 3, "驳回", which the spinner listener maps back to
			// statuid "3".
			et_state.setSelection(Integer.parseInt(receiptStatus));
		}
		//开始日期
		tv_s_date.setText(startDate);
		//结束日期
		tv_e_date.setText(endDate);
		//单据编号
		et_dobuments_num.setText(receiptNo);
		//申请人
		et_applay_name.setText(applyerName);
		//开始金额
		et_s_money.setText(minMoney);
		//结束金额
		et_end_money.setText(maxMoney);
		//申请事由
		et_explain.setText(description);
		//审批人
		et_approvedby_name.setText(approverName);
		// Highlights only the label that matches the incoming code; the others keep the color set
		// in the layout. Any other value, empty or null included, highlights the all-documents
		// label.
		if("1".equals(receiptType)){
			tv_jie_kuan.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("2".equals(receiptType)){
			tv_bao_xiao.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("3".equals(receiptType)){
			tv_yu_suan.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("4".equals(receiptType)){
			tv_fu_kuan.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("5".equals(receiptType)){
			tv_chai_lv.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("6".equals(receiptType)){
			tv_qing_jia.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("7".equals(receiptType)){
			tv_qi_ta.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("8".equals(receiptType)){
			tv_cai_gou.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else{
			tv_all_dobuments.setTextColor(getResources().getColor(R.color.cheng_zi));
		}
	}
	
	/**
	 * Fills the spinner with the seven status labels and installs a listener that turns the
	 * selected label into statuid. Both fillData and the reset button call it.
	 */
	private void SetStatus() {
		Statuslist.clear();
		// 单据状态选项
		Statuslist.add("全部");
		Statuslist.add("草稿");
		Statuslist.add("审核中");
		Statuslist.add("驳回");
		Statuslist.add("完结");
		Statuslist.add("完结(已生成单据)");
		Statuslist.add("完结(未生成单据)");

		// 创建一个数组适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Statuslist);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		et_state.setAdapter(adapter);
		// 添加监听器，为下拉列表设置事件的响应
		et_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Maps by label text, not position, so a label renamed here must be renamed in its
				// branch below too; fillData selects by position, so the list order must also stay
				// in step with the codes.
				String state = et_state.getItemAtPosition(arg2).toString();
				if (state.equals("全部")) {
					statuid = "";
				} else if (state.equals("草稿")) {
					statuid = "1";
				} else if (state.equals("审核中")) {
					statuid = "2";
				} else if (state.equals("驳回")) {
					statuid = "3";
				} else if (state.equals("完结")) {
					statuid = "4";
				} else if (state.equals("完结(已生成单据)")) {
					statuid = "5";
				} else if (state.equals("完结(未生成单据)")) {
					statuid = "6";
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Turns the widget contents into one ApprovalMEventBean and posts it; on a bad amount range it
	 * shows a toast and returns early, keeping the screen open with nothing posted.
	 */
	private void finishScreen() {
		// 筛选
		AndroidUtils.hideInputMethod(SearchDocumentsAct.this);

		// Each text filter is read fresh from its widget and trimmed, so whitespace-only input
		// becomes empty.
		startDate = tv_s_date.getText().toString().trim();
		endDate = tv_e_date.getText().toString().trim();
		receiptNo = et_dobuments_num.getText().toString().trim();
		applyerName = et_applay_name.getText().toString().trim();
		minMoney = et_s_money.getText().toString().trim();
		maxMoney = et_end_money.getText().toString().trim();
		description = et_explain.getText().toString().trim();
		approvedbyName = et_approvedby_name.getText().toString().trim();
		// The amount range is checked only when both ends are filled, so one-sided ranges pass.
		// Example: min "500" and max "100" gives 500.0 > 100.0, so the toast shows and nothing is
		// posted; equal bounds pass.
		if (!TextUtils.isEmpty(minMoney) && !TextUtils.isEmpty(maxMoney)) {
			try {
				if (Double.parseDouble(minMoney) > Double.parseDouble(maxMoney)) {
					MyToastUtil.showToast(SearchDocumentsAct.this, "金额区间输入错误");
					return;
				}
			} catch (NumberFormatException e) {
				// Non-numeric input in either box lands here with the same message, so any posted
				// pair of bounds both parse as numbers.
				MyToastUtil.showToast(SearchDocumentsAct.this, "金额区间输入错误");
				return;
			}
		}

		// The bean carries the amounts as the trimmed strings typed, not the parsed doubles.
		ApprovalMEventBean bean = new ApprovalMEventBean();
		bean.TAG = tag;
		bean.receiptType = receiptType;
		bean.receiptNo = receiptNo;
		bean.applyerName = applyerName;
		bean.maxMoney = maxMoney;
		bean.minMoney = minMoney;
		bean.startDate = startDate;
		bean.endDate = endDate;
		bean.description = description;
		bean.approverName = approvedbyName;
		// receiptStatus carries the spinner id "1" to "6" ("" for 全部), not the label text.
		bean.receiptStatus = statuid;
		// Only this path posts filters; finish follows at once so the caller comes back into view.
		EventBus.getDefault().post(bean);
		finish();
	}
	
	@Override  
    protected void onPause() {  
        super.onPause();
		// Hides the keyboard each time the screen leaves the foreground, on top of the hide done
		// in finishScreen.
		AndroidUtils.hideInputMethod(SearchDocumentsAct.this);
    }  
}
