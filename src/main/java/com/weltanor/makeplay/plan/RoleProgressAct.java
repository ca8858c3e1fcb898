/*
 * Shows a single role-progress fragment full screen, inside a pager with no tab titles.
 */
package com.weltanor.makeplay.plan;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.view.MyViewpagerH;

import java.util.ArrayList;

public class RoleProgressAct extends BaseAcitvity{

	private BaseFragmentAdapter fadapter;
	private MyViewpagerH my_view_pagger;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private RolePlanProgressFg filmedPlanFg;

	@Override
	protected void initView() {
		// Window features must be requested before setContentView, which would otherwise throw, so
		// this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		View view = LayoutInflater.from(this).inflate(R.layout.filmedprogress,null);
		setContentView(view);
		my_view_pagger = (MyViewpagerH) findViewById(R.id.my_view_pagger);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void fillData() {
		filmedPlanFg = new RolePlanProgressFg();
		fragments.add(filmedPlanFg);
		// The titles argument is null because there is only one page and no tab bar.
		fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),null, fragments);
		my_view_pagger.setAdapter(fadapter);
	}


}
