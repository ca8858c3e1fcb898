package com.weltanor.makeplay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltanor.makeplay.adapter.BaseViewPagerAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.userAct.LoginAct;

import java.util.ArrayList;

public class GuaideAct extends BaseAcitvity {
	private ViewPager view_pager;
	private LinearLayout llPointGroup;
	private ArrayList<View> imageViewList=new ArrayList<View>();
	private int previousPosition=0;
	private Button btn_go;
	@Override
	protected void initView() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_page_layout);
		view_pager=(ViewPager)findViewById(R.id.view_pager);
		llPointGroup=(LinearLayout)findViewById(R.id.ll_point_group);
		btn_go=(Button)findViewById(R.id.btn_go);

	}

	@Override
	protected void setListener() {
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(currentUserId)){
				  Intent intent=new Intent(GuaideAct.this,LoginAct.class);
					GuaideAct.this.startActivity(intent);
				}else{
					Intent intent=new Intent(GuaideAct.this,MainAct.class);
					GuaideAct.this.startActivity(intent);
				}
				GuaideAct.this.finish();
				}
		});
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(
					int arg0) {
				
			}

			@Override
			public void onPageScrolled(
					int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				int newPosition=position%imageViewList.size();
				llPointGroup.getChildAt(previousPosition).setEnabled(false);
				llPointGroup.getChildAt(newPosition).setEnabled(true);
				previousPosition=newPosition;
				if(position==(imageViewList.size()-1)){
					btn_go.setVisibility(View.VISIBLE);
				}else{
					btn_go.setVisibility(View.GONE);
				}
			}});
	}

	@Override
	protected void fillData() {
		ImageView imageView1=new ImageView(this);
		ImageView imageView2=new ImageView(this);
		ImageView imageView3=new ImageView(this);
		ImageView imageView4=new ImageView(this);

		imageViewList.add(imageView1);
		imageViewList.add(imageView2);
		imageViewList.add(imageView3);
		imageViewList.add(imageView4);
		
		for(int i=0;i<imageViewList.size();i++){
			View point=new View(this);
			point.setBackgroundResource(R.drawable.guide_point_background);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(20,20);
			if(i!=0){
				params.leftMargin=20;
			}
			point.setLayoutParams(params);
			point.setEnabled(false);
			llPointGroup.addView(point);
		}
		BaseViewPagerAdapter baseViewPagerAdapter=new BaseViewPagerAdapter(GuaideAct.this,imageViewList);
		view_pager.setAdapter(baseViewPagerAdapter);
		llPointGroup.getChildAt(0).setEnabled(true);
		

	}
}
