/*
 * Screen with three tabs (TV series filing, TV series release and film filing), each a fragment
 * showing a web page. The filter action opens FiltrateFilingAct with the filters last applied to
 * the selected tab. When that screen returns result code 100, the values are stored for that tab
 * and the matching fragment reloads its page with them. fillData relies on the pager and tab views
 * found in initView.
 */
package com.weltanor.makeplay.community;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;

import java.util.ArrayList;
import java.util.List;

public class FilingAct extends BaseAcitvity implements View.OnClickListener{
	private RelativeLayout rl_back;
	private TextView tv_title;
	private TextView tv_action;
	private TabLayout tabs;
	private ViewPager my_view_pagger;
	private BaseFragmentAdapter fadapter;
	private FilingFgOne tvRecordFragment;//电视剧备案
	private FilingFgTwo tvSellFragment;//电视剧发行
	private FilingFgThree movieRecordFragment;//电影备案
	/**
	 * Filter values per tab, the digit matching the tab index (0 TV filing, 1 TV release, 2 film
	 * filing); they are empty until a filter is applied and are passed to the filter screen each
	 * time it opens.
	 */
	private String tvname1="";
	private String subject1="";
	private String startDate1="";
	private String endDate1="";
	private String tvname2="";
	private String subject2="";
	private String startDate2="";
	private String endDate2="";
	private String tvname0="";
	private String subject0="";
	private String startDate0="";
	private String endDate0="";
	private List<String> tabTitleList=new ArrayList<>();
	private ArrayList<Fragment> fragments=new ArrayList<>();
	@Override
	protected void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.filing_layout, null);
		setContentView(view);
		setCheckTab(this, view);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.zong_di_zi));
		my_view_pagger=(ViewPager)findViewById(R.id.my_view_pagger);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		tv_title.setText("备案发行");
		tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("筛选");
		tabs = (TabLayout)findViewById(R.id.my_tabs);
		tabTitleList.add("电视剧备案");
		tabTitleList.add("电视剧发行");
		tabTitleList.add("电影备案");
		
		for (int i = 0; i < tabTitleList.size(); i++) {
			tabs.addTab(tabs.newTab().setText(tabTitleList.get(i)));
		}
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		tv_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(FilingAct.this,FiltrateFilingAct.class);
				// Any index other than 0 or 1 uses tab 2's values, including -1 when no tab is
				// selected.
				if (tabs.getSelectedTabPosition()==0) {
					intent.putExtra("tvname", tvname0);
					intent.putExtra("subject", subject0);
					intent.putExtra("startDate", startDate0);
					intent.putExtra("endDate", endDate0);
				}else if(tabs.getSelectedTabPosition()==1){
					intent.putExtra("tvname", tvname1);
					intent.putExtra("subject", subject1);
					intent.putExtra("startDate", startDate1);
					intent.putExtra("endDate", endDate1);
				}else {
					intent.putExtra("tvname", tvname2);
					intent.putExtra("subject", subject2);
					intent.putExtra("startDate", startDate2);
					intent.putExtra("endDate", endDate2);
				}
				// The tab index goes along so the filter screen knows which page it filters;
				// request code 1 is matched again in onActivityResult.
				intent.putExtra("tabPosition", tabs.getSelectedTabPosition());
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void fillData() {
		tvRecordFragment = new FilingFgOne();
		fragments.add(tvRecordFragment);
		tvSellFragment = new FilingFgTwo();
		fragments.add(tvSellFragment);
		movieRecordFragment = new FilingFgThree();
		fragments.add(movieRecordFragment);
		fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList,fragments);
		// With three pages and a limit of 3, no page is destroyed, so each fragment keeps its web
		// view and loaded filter across tab switches, and onActivityResult can call loadUrl on any
		// of them.
		my_view_pagger.setOffscreenPageLimit(3);
		my_view_pagger.setAdapter(fadapter);
		// setupWithViewPager rebuilds the tab row from the adapter, replacing the tabs added in
		// initView and linking tab selection to page swipes.
		tabs.setupWithViewPager(my_view_pagger);
		tabs.setTabsFromPagerAdapter(fadapter);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 for request 1 applies a filter; a cancelled return, such as the
		// back key, leaves the stored values and pages unchanged.
		if (requestCode==1&&resultCode==100) {
			// Results go to whichever tab is selected now, in the same order of cases as the click
			// handler.
			if (tabs.getSelectedTabPosition()==0) {
				tvname0 = data.getStringExtra("tvname");
				subject0 = data.getExtras().getString("subject");
				startDate0 = data.getStringExtra("startDate");
				endDate0 = data.getStringExtra("endDate");
				tvRecordFragment.loadUrl(tvname0,subject0,startDate0,endDate0);
			}else if(tabs.getSelectedTabPosition()==1){
				tvname1 = data.getStringExtra("tvname");
				subject1 = data.getExtras().getString("subject");
				startDate1 = data.getStringExtra("startDate");
				endDate1 = data.getStringExtra("endDate");
				tvSellFragment.loadUrl(tvname1,subject1,startDate1,endDate1);
			}else {
				tvname2 = data.getStringExtra("tvname");
				subject2 = data.getExtras().getString("subject");
				startDate2 = data.getStringExtra("startDate");
				endDate2 = data.getStringExtra("endDate");
				/**
		         * (拍摄类型: 1故事、2动画、3纪录、4 科教、5 特效、6合拍)
		         */
				String SectionName = subject2.replace("故事", "1").replace("动画", "2").replace("纪录", "3").replace("科教", "4").replace("特效", "5").replace("合拍", "6");
				// subject2 keeps the user's text for the next filter visit, while the fragment
				// receives the numeric codes from the replace chain, e.g. 动画 becomes 2.
				movieRecordFragment.loadUrl(tvname2,SectionName,startDate2,endDate2);
			}
			
		
			
		}
	}

}
