/*
 * Lets the user narrow a crew-message list by crew type, shooting-start time, publish time and
 * subject, then hands the choices back through the default EventBus. fillData seeds the four
 * values from the intent extras, starts the subject request and colours the fixed text options.
 * From then on, clicks on those options rewrite a string field and recolour them, while grid taps
 * rewrite tcaiMap and tiCai. changColor and the click handlers use the views found in initView, so
 * initView must have run before fillData or any click. submit copies the current values into a
 * FiltrateGroupMessageEvent, posts it and closes the screen.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SubjectListBean;
import com.weltanor.makeplay.bean.eventbus.FiltrateGroupMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * 剧组信息筛选
 */
public class FiltrateGroupMessageAct extends BaseAcitvity  implements View.OnClickListener {
	
	private RelativeLayout rl_back;
	private Button bt_finish;
	private TextView tv_title;
	private MyListAdapter myListAdapter;
	
	private MyGridView gv_filtrate_group;
	private TextView tv_type1,tv_type2,tv_type3,tv_type4,tv_type5;
	
	private TextView tv_kaiji1,tv_kaiji2,tv_kaiji3,tv_kaiji4;
	private TextView tv_fabu1,tv_fabu2,tv_fabu3,tv_fabu4;
	
	/**
	 * Each of these three holds one of the codes assigned in onClick, and changColor highlights
	 * the single matching view in its group. A value outside those codes, such as null from a
	 * missing extra, leaves its whole group unhighlighted.
	 */
	private String crewType = ""; 		//类型   ""表示不限
	private String kaijiTime = "";		//开机时间   ""表示不限
	private String fabuTime = "";		//发布时间   ""表示不限
	/**
	 * Holds the subjectName of the selected grid item, or "" after the selected item is tapped
	 * again; the response handler compares it with each server name to preselect the grid.
	 */
	private String tiCai ="";			//题材
	
	/**
	 * Keyed by grid position and filled with one entry per subject when the list arrives; the
	 * click handler and getView both read it by position, so it has to cover every position of
	 * subjectList.
	 */
	private HashMap<Integer, Boolean> tcaiMap = new HashMap<Integer, Boolean>();// 存放题材的选中状态
	/**
	 * Stays null until a successful response brings a non-empty subject list.
	 */
	private List<SubjectListBean.SubjectM> subjectList;
	
	
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.filtrate_group_message_layout);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("搜索");
		bt_finish=(Button) findViewById(R.id.bt_finish);
		
		gv_filtrate_group=(MyGridView) findViewById(R.id.gv_filtrate_group);
		
		tv_type1=(TextView) findViewById(R.id.tv_type1);
		tv_type2=(TextView) findViewById(R.id.tv_type2);
		tv_type3=(TextView) findViewById(R.id.tv_type3);
		tv_type4=(TextView) findViewById(R.id.tv_type4);
		tv_type5=(TextView) findViewById(R.id.tv_type5);
		
		tv_kaiji1=(TextView) findViewById(R.id.tv_kaiji1);
		tv_kaiji2=(TextView) findViewById(R.id.tv_kaiji2);
		tv_kaiji3=(TextView) findViewById(R.id.tv_kaiji3);
		tv_kaiji4=(TextView) findViewById(R.id.tv_kaiji4);
		
		tv_fabu1=(TextView) findViewById(R.id.tv_fabu1);
		tv_fabu2=(TextView) findViewById(R.id.tv_fabu2);
		tv_fabu3=(TextView) findViewById(R.id.tv_fabu3);
		tv_fabu4=(TextView) findViewById(R.id.tv_fabu4);
				
	}
	
	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {			//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_finish.setOnClickListener(new View.OnClickListener() {		//提交查询结果
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		// 类型
		tv_type1.setOnClickListener(this);
		tv_type2.setOnClickListener(this);
		tv_type3.setOnClickListener(this);
		tv_type4.setOnClickListener(this);
		tv_type5.setOnClickListener(this);
		// 开机时间
		tv_kaiji1.setOnClickListener(this);
		tv_kaiji2.setOnClickListener(this);
		tv_kaiji3.setOnClickListener(this);
		tv_kaiji4.setOnClickListener(this);
		// 发布时间
		tv_fabu1.setOnClickListener(this);
		tv_fabu2.setOnClickListener(this);
		tv_fabu3.setOnClickListener(this);
		tv_fabu4.setOnClickListener(this);
		
		gv_filtrate_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Walks every position so that at most one subject stays selected. Tapping the
				// selected item clears it and empties tiCai, while tapping any other item selects
				// it and clears the rest. Example: with position 2 selected, tapping 4 sets 4 to
				// true, 2 to false, and tiCai to subject 4's name.
				for (int i = 0; i < tcaiMap.size(); i++) {
					if (i == position) {
						if (tcaiMap.get(position)) {
							tiCai = "";
							tcaiMap.put(position, false); 
						} else {
							tcaiMap.put(position, true);
							tiCai = subjectList.get(position).subjectName;
						}
					} else {
						tcaiMap.put(i, false);
					}
				}
				// Passes the list back to the adapter so the grid is redrawn with the colours now
				// in tcaiMap.
				myListAdapter.setLists(subjectList);
			}
		});
	}

	@Override
	protected void fillData() {
		// The starting values come from the launching screen, so the filter opens showing the
		// caller's current choices; getString yields null for a missing key.
		crewType =  getIntent().getExtras().getString("crewType");
		kaijiTime =  getIntent().getExtras().getString("kaijiTime");
		fabuTime =  getIntent().getExtras().getString("fabuTime");
		tiCai =  getIntent().getExtras().getString("tiCai");
		
		requestTicai();
		
		// Only the fixed options are coloured here; grid items get their colour in getView once
		// the subject response has built the adapter.
		changColor();
	}
	
	/**
	 * 请求题材列表
	 */
	private void requestTicai() {
		String url = AppRequestUrl.get_ticai;
		
		HttpHelper.requestByPost(new RequestParams(url), new MyhttpCallback() {
			@Override
			public void myonSuccess(String json) {
				// The TypeToken keeps the nested generic type, so Gson builds a SubjectListBean
				// inside data rather than a plain map.
				BaseBean<SubjectListBean> baseBean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<SubjectListBean>>(){}.getType());
				if(baseBean != null && baseBean.success){
					
					if(baseBean.data.subjectList != null && baseBean.data.subjectList.size() > 0){
						subjectList = baseBean.data.subjectList;
						
						// Preselects the position whose name equals the incoming tiCai. If no name
						// matches, nothing is highlighted, but tiCai keeps its value and is still
						// submitted.
						for (int j = 0; j < baseBean.data.subjectList.size(); j++) { // 预置题材选中状态
							if (tiCai.equals(baseBean.data.subjectList.get(j).subjectName)) {
								tcaiMap.put(j, true);
							} else {
								tcaiMap.put(j, false);
							}
						}
						
						// The adapter is created only on the first successful response; a later
						// one would refresh tcaiMap and subjectList but leave the adapter holding
						// the earlier list.
						if(myListAdapter == null){
							myListAdapter = new MyListAdapter(FiltrateGroupMessageAct.this, baseBean.data.subjectList);
							gv_filtrate_group.setAdapter(myListAdapter);
						}
					}
					
				}
				
			}
			
			@Override
			public void myonError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
			
		});
	}

	@Override
	public void onClick(View v) {
		// Translates the tapped view into its group's code, with the first view of each group
		// meaning no limit; changColor applies the reverse mapping, so both must change together.
		switch (v.getId()) {
		case R.id.tv_type1:
			crewType = "";
			break;
		case R.id.tv_type2:
			crewType = "0";
			break;
		case R.id.tv_type3:
			crewType = "1";
			break;
		case R.id.tv_type4:
			crewType = "2";
			break;
		case R.id.tv_type5:
			crewType = "3";
			break;
		case R.id.tv_kaiji1:
			kaijiTime = "";
			break;
		case R.id.tv_kaiji2:
			kaijiTime = "1";
			break;
		case R.id.tv_kaiji3:
			kaijiTime = "2";
			break;
		case R.id.tv_kaiji4:
			kaijiTime = "3";
			break;
		case R.id.tv_fabu1:
			fabuTime = "";
			break;
		case R.id.tv_fabu2:
			fabuTime = "1";
			break;
		case R.id.tv_fabu3:
			fabuTime = "2";
			break;
		case R.id.tv_fabu4:
			fabuTime = "3";
			break;
		default:
			break;
		}
		changColor();
	}
	
	/**
	 * Each group is first reset to hei_zi and then exactly one view is painted cheng_zi; reversing
	 * that order would erase the highlight. Example: kaijiTime "2" leaves tv_kaiji3 as the only
	 * orange-coloured start-time option.
	 */
	private void changColor() {
		// 类型
		tv_type1.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_type2.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_type3.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_type4.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_type5.setTextColor(this.getResources().getColor(R.color.hei_zi));
		
		if("".equals(crewType)){
			tv_type1.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("0".equals(crewType)){
			tv_type2.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("1".equals(crewType)){
			tv_type3.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("2".equals(crewType)){
			tv_type4.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("3".equals(crewType)){
			tv_type5.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}
		
		// 开机时间
		tv_kaiji1.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_kaiji2.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_kaiji3.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_kaiji4.setTextColor(this.getResources().getColor(R.color.hei_zi));
		
		if("".equals(kaijiTime)){
			tv_kaiji1.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("1".equals(kaijiTime)){
			tv_kaiji2.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("2".equals(kaijiTime)){
			tv_kaiji3.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("3".equals(kaijiTime)){
			tv_kaiji4.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}
		
		// 发布时间
		tv_fabu1.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_fabu2.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_fabu3.setTextColor(this.getResources().getColor(R.color.hei_zi));
		tv_fabu4.setTextColor(this.getResources().getColor(R.color.hei_zi));
		
		if("".equals(fabuTime)){
			tv_fabu1.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("1".equals(fabuTime)){
			tv_fabu2.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("2".equals(fabuTime)){
			tv_fabu3.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}else if("3".equals(fabuTime)){
			tv_fabu4.setTextColor(this.getResources().getColor(R.color.cheng_zi));
		}
	}

	/**
	 * The event carries the values exactly as they stand, including "" for unlimited groups or no
	 * subject. actionCode is fixed at 0, and the screen closes right after posting.
	 */
	private void submit(){
		FiltrateGroupMessageEvent event = new FiltrateGroupMessageEvent();
		event.actionCode = 0;
		event.crewType = crewType;
		event.kaijiTime = kaijiTime;
		event.fabuTime = fabuTime;
		event.tiCai = tiCai;
		
		EventBus.getDefault().post(event);
		finish();
	}
	
	/**
	 * Shows each subject's name, coloured from tcaiMap at the same position. This relies on
	 * tcaiMap already holding an entry for every position, which the response handler fills before
	 * it creates the adapter.
	 */
	private class MyListAdapter extends MyBaseAdapter<SubjectListBean.SubjectM> {

		public MyListAdapter(Context context, List<SubjectListBean.SubjectM> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.text_view_layout, null);
				holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			}

			if (tcaiMap.get(position)) {
				holder.tv_text.setTextColor(FiltrateGroupMessageAct.this.getResources().getColor(R.color.cheng_zi));
			} else {
				holder.tv_text.setTextColor(FiltrateGroupMessageAct.this.getResources().getColor(R.color.hei_zi));
			}

			holder.tv_text.setText(lists.get(position).subjectName);

			return convertView;
		}

	}
	/**
	 * Caches the row's text view so recycled rows skip the view lookup.
	 */
	static class ViewHolder {
		TextView tv_text;
	}
	

}
