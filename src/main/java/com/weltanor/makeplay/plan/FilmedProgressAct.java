/*
 * Full-screen screen that shows one FilmedPlanProgressFg page inside a MyViewpagerH. initView
 * hides the title and status bars, inflates the layout and finds the pager. fillData then puts the
 * fragment in a list, wraps it in a BaseFragmentAdapter and attaches that adapter to the pager.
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

public class FilmedProgressAct extends BaseAcitvity {
    private MyViewpagerH my_view_pagger;
    private FilmedPlanProgressFg filmedPlanFg;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private BaseFragmentAdapter fadapter;
    @Override
    protected void initView() {
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //取消标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消状态栏
        View view = LayoutInflater.from(this).inflate(R.layout.filmedprogress, null);
        setContentView(view);
        my_view_pagger = (MyViewpagerH) findViewById(R.id.my_view_pagger);
    }

    @Override
    protected void fillData() {
        filmedPlanFg = new FilmedPlanProgressFg();
        fragments.add(filmedPlanFg);
        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), null, fragments);

        // Up to four pages on each side are kept alive, so with a single fragment in the list
        // every page is already retained.
        my_view_pagger.setOffscreenPageLimit(4);
        my_view_pagger.setAdapter(fadapter);

    }

    @Override
    protected void setListener() {

    }

}
