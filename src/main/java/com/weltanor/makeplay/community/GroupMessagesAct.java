/*
 * Hosts two tabs in a ViewPager, the group message list and the personnel list, and offers a
 * publish menu. The launching intent must carry extras whose position, 0 or 1, selects the opening
 * tab; for tab 1 it also passes teamId and positionId to the personnel fragment. The publish
 * button sends users without a currentUserId to login. Other users get a dropdown popup, with the
 * window dimmed while it shows, whose two entries open the group message publish screen or the
 * find-position screen.
 */
package com.weltanor.makeplay.community;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.myPublish.PublishGroupMessageDetailAct;
import com.weltanor.makeplay.userAct.LoginAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：组讯，招募
 */

public class GroupMessagesAct extends BaseAcitvity implements View.OnClickListener{
    private TextView tv_title,tv_action,tv_issue,tv_seek_recruitmen;
    private RelativeLayout rl_back;

    private TabLayout tabs;
    private ViewPager my_view_pagger;
    private List<String> tabTitleList = new ArrayList<>();
    private GroupMessageFg groupMessageFg;
    private PersonnelListFg personnelListFg;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter fadapter;

    /**
     * Created on the first publish tap by a logged-in user and reused afterwards; moreView is its
     * content.
     */
    private PopupWindow popupWindow;
    private View moreView;

    private Intent intent;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.group_messages_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.zong_di_zi));

        tv_title = findViewById(R.id.tv_title);
        tv_action = findViewById(R.id.tv_action);
        rl_back = findViewById(R.id.rl_back);
        tv_title.setText("影人招募");
        tv_action.setText("发布");

        tabs = findViewById(R.id.my_tabs);
        my_view_pagger = findViewById(R.id.my_view_pagger);

        tabTitleList.add("组讯");
        tabTitleList.add("寻组");

        // The popup content is inflated here, ahead of the popup itself, so setListener can attach
        // click listeners to its two entries.
        moreView = LayoutInflater.from(this).inflate(R.layout.community_pup_layout, null);
        tv_issue = moreView.findViewById(R.id.tv_issue);
        tv_seek_recruitmen = moreView.findViewById(R.id.tv_seek_recruitmen);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(currentUserId)){
                    intent = new Intent(GroupMessagesAct.this,LoginAct.class);
                    startActivity(intent);
                }else{
                    if (popupWindow == null) {
                        popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setOnDismissListener(new poponDismissListener());
                    }
                    // Dims the activity window to half opacity while the popup shows;
                    // poponDismissListener restores full opacity.
                    backgroundAlpha(0.5f);
                    popupWindow.showAsDropDown(tv_action, 0, 0);
                }
            }
        });
        tv_issue.setOnClickListener(this);
        tv_seek_recruitmen.setOnClickListener(this);

    }

    /**
     * Sets the alpha of the whole activity window through its layout params, from 0 for fully
     * transparent to 1 for opaque.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void fillData() {
        // getExtras() must not be null; a missing position key reads as 0, the group message tab.
        int position = getIntent().getExtras().getInt("position");
        groupMessageFg = new GroupMessageFg();
        fragments.add(groupMessageFg);

        personnelListFg = new PersonnelListFg();
        if(position == 1){
           personnelListFg.getInstance(
                    getIntent().getExtras().getString("teamId"),
                    getIntent().getExtras().getString("positionId"));
        }
        fragments.add(personnelListFg);

        fadapter = new BaseFragmentAdapter(getSupportFragmentManager(), tabTitleList, fragments);
        // A limit of 2 keeps both fragments alive when switching tabs, so neither one is destroyed
        // and rebuilt on a swipe.
        my_view_pagger.setOffscreenPageLimit(2);
        my_view_pagger.setAdapter(fadapter);
        tabs.setupWithViewPager(my_view_pagger);
        tabs.setTabsFromPagerAdapter(fadapter);
        my_view_pagger.setCurrentItem(position);
        // position must be 0 or 1, because getTabAt returns null for any other index.
        tabs.getTabAt(position).select();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_issue:
                // popupWindow is non-null here because these entries exist only inside the popup,
                // which is created before it is first shown.
                popupWindow.dismiss();
                intent = new Intent(this, PublishGroupMessageDetailAct.class);
                intent.putExtra("source", "add");
                startActivity(intent);
                break;
            case R.id.tv_seek_recruitmen:
                popupWindow.dismiss();
                intent = new Intent(this, FindPositionAct.class);
                intent.putExtra("action", "add");
                startActivity(intent);
                break;
        }
    }
}
