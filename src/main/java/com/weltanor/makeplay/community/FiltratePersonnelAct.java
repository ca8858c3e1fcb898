/*
 * Filter screen for a people search: the user types a preferred position, taps one of six age
 * brackets (tv_1 to tv_6) and one of three sex options (tv_7 to tv_9), then confirms. The starting
 * criteria come from the launching intent's extras, and the four string fields hold the current
 * selection between calls. Each tap updates a field, then changColor() highlights the chosen
 * option and derives maxAge from minAge. On confirm, submit() posts a FiltratePersonnelEvent on
 * the default EventBus and closes the screen. initView() must run before fillData(), because
 * fillData() writes to views that initView() looks up.
 */
package com.weltanor.makeplay.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.eventbus.FiltratePersonnelEvent;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

public class FiltratePersonnelAct extends BaseAcitvity implements View.OnClickListener{
	
	private RelativeLayout rl_back;
	private TextView tv_title;
	private Button bt_finish;
	private LinearLayout ll_yixiang;
	private EditText et_yixiang;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_8;
	private TextView tv_9;
	
	/**
	 * Current criteria that submit() sends. An empty string means no limit; maxAge is only ever
	 * set by changColor(), based on minAge.
	 */
	private String likePositionName="";
	private String sex="";
	private String maxAge="";
	private String minAge="";
	
	@Override
	protected void initView() {
		setContentView(R.layout.filtrate_personnel_layout);
		
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索");
		bt_finish = (Button) findViewById(R.id.bt_finish);
		
		ll_yixiang = (LinearLayout) findViewById(R.id.ll_yixiang);
		et_yixiang = (EditText) findViewById(R.id.et_yixiang);
		
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);
		tv_7 = (TextView) findViewById(R.id.tv_7);
		tv_8 = (TextView) findViewById(R.id.tv_8);
		tv_9 = (TextView) findViewById(R.id.tv_9);
		
		// Hides the position row when the stored join type is "GroupMessageRecruitmentFg".
		// submit() still reads the hidden field, so the event then carries the value loaded from
		// the extras.
		String type = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.joinType, "CommunityFg");
		if ("GroupMessageRecruitmentFg".equals(type)) {
			ll_yixiang.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FiltratePersonnelAct.this.finish();
					}
				});
		
		bt_finish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						submit();
					}
				});
		
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		tv_6.setOnClickListener(this);
		tv_7.setOnClickListener(this);
		tv_8.setOnClickListener(this);
		tv_9.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		// Requires the intent to carry extras, since getExtras() is dereferenced directly. sex,
		// maxAge and minAge have no default, so they can be null. A null minAge matches no bracket
		// in changColor(), which leaves maxAge as it was passed in.
		likePositionName=getIntent().getExtras().getString("likePositionName", "");
		sex=getIntent().getExtras().getString("sex");
		maxAge=getIntent().getExtras().getString("maxAge");
		minAge=getIntent().getExtras().getString("minAge");
		// Loads the text box once from the starting value.
		et_yixiang.setText(""+likePositionName);
		changColor();
	}
	
	@Override
	public void onClick(View view) {
		// Age taps set only minAge and sex taps set only sex. changColor() then fills in the
		// matching maxAge.
		switch (view.getId()) {
		case R.id.tv_1://年龄		
			minAge = "";
			break;
		case R.id.tv_2:
			minAge = "4";
			break;
		case R.id.tv_3:
			minAge = "15";
			break;
		case R.id.tv_4:
			minAge = "25";
			break;
		case R.id.tv_5:
			minAge = "35";
			break;
		case R.id.tv_6://年龄
			minAge = "45";
			break;
		case R.id.tv_7://性别
			sex="3";
			break;	
		case R.id.tv_8:
			sex="1";
			break;	
		case R.id.tv_9:
			sex="0";
			break;	
		default:
			break;
		}
		
		changColor();
	}
	
	
	/**
	 * 提交
	 */
	private void submit() {
		// Reads the field only at submit time, so edits typed after fillData() are included, with
		// surrounding spaces removed.
		likePositionName=et_yixiang.getText().toString().trim();
		FiltratePersonnelEvent event = new FiltratePersonnelEvent();
		event.actionCode = 0;
		event.likePositionName = likePositionName;
		event.maxAge = maxAge;
		event.minAge = minAge;
		event.sex = sex;
		// Subscribers receive the event before this screen finishes.
		EventBus.getDefault().post(event);
		finish();
	}
	
	
	/**
	 * 重新变颜色
	 */
	private void changColor(){
		tv_1.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_2.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_3.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_4.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_5.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_6.setTextColor(getResources().getColor(R.color.hei_zi));
		if("".equals(minAge)) {
			maxAge = "";
			minAge = "";
			tv_1.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("4".equals(minAge)) {
			maxAge = "14";
			minAge = "4";
			tv_2.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("15".equals(minAge)) {
			maxAge = "24";
			minAge = "15";
			tv_3.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("25".equals(minAge)) {
			maxAge = "34";
			minAge = "25";
			tv_4.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("35".equals(minAge)) {
			maxAge = "44";
			minAge = "35";
			tv_5.setTextColor(getResources().getColor(R.color.cheng_zi));
		}else if("45".equals(minAge)) {
			maxAge = "";
			minAge = "45";
			tv_6.setTextColor(getResources().getColor(R.color.cheng_zi));
		}
		
		tv_7.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_8.setTextColor(getResources().getColor(R.color.hei_zi));
		tv_9.setTextColor(getResources().getColor(R.color.hei_zi));
		
		// Only "3", "1" and "0" are recognised. Any other value, including null, leaves no sex
		// option highlighted and is passed to submit() unchanged.
		if("3".equals(sex)){
			sex="3";
			tv_7.setTextColor(getResources().getColor(R.color.cheng_zi));
		}
		else if("1".equals(sex)){
			sex="1";
			tv_8.setTextColor(getResources().getColor(R.color.cheng_zi));
		}
		else if("0".equals(sex)){
			sex="0";
			tv_9.setTextColor(getResources().getColor(R.color.cheng_zi));
		}
	}
}
