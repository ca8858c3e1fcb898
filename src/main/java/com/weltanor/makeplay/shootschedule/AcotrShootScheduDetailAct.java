/*
 * Shows one role's shooting progress. It posts crewId, userId and the role id from the launching
 * intent, then parses the JSON reply into a BaseBean of AcotrShootScheduDetailBean held in ob.
 * From that it fills the actor header, two progress bars, the outside/inside and day/night ratio
 * rows, and a pager of monthly calendar fragments. setShowPageLaoyout switches between a loading,
 * content and reload panel, starting at loading and changing with the request's outcome.
 * montIndex, mListViews and titleStr share one index, so the arrows, the pager and the month
 * caption stay in step.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AcotrShootScheduDetailBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Overrides BaseAcitvity's initView, setListener and fillData hooks and reads its currentCrewId
 * and currentUserId when building the request.
 */
public class AcotrShootScheduDetailAct extends BaseAcitvity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_title,tv_reload,tv_actor_name,tv_ruzhu_data,tv_waixi_bi,tv_neixi_bi,tv_rixi_bi,tv_yexi_bi,tv_wuxi_bi,
            tv_neijing_1,tv_waijing_1,tv_rixi1,tv_yexi1,tv_wenxi1,tv_wuxi1;
    private ProgressBar progress_jindu,progress_yeshu;
    private TextView tv_progress_jindu,tv_progress_yeshu;
    private LinearLayout rl_waijing_1,rl_neijing_1,rl_rixi1,rl_yexi1,rl_wuxi1,rl_wenxi1;
    private LinearLayout ll_loading,ll_content,ll_reload,ll_jindu_bar;
    private TextView tv_date;
    private LinearLayout ll_left,ll_right, ll_shoot_schedu_layout, ll_jichang;
    /**
     * Current page of my_view_pagger, also used to index titleStr, which is filled in the same
     * order as mListViews.
     */
    private int montIndex = 0;
    private String roleId;
    private ViewPager my_view_pagger;
    private View mView;
    private ArrayList<Fragment> mListViews = new ArrayList<Fragment>();
    private BaseFragmentAdapter myViewPagerAdapter;
    /**
     * Months from the last successful reply; it stays the initial empty list when no reply has
     * carried any.
     */
    public List<AcotrShootScheduDetailBean.monthGroupViewCountModel> monthGroupNoticeList = new ArrayList<>();
    private List<String> titleStr = new ArrayList<>();
    /**
     * Measured width of ll_jindu_bar, passed to countTextViewWidth so the ratio rows are sized
     * against the real bar.
     */
    private int jindu_bar_width=0;
    private boolean hasMeasured = false;
    /**
     * Latest parsed reply; null until one arrives or when parsing yields null. bindData, the
     * pre-draw pass and the ll_jichang click read it.
     */
    private BaseBean<AcotrShootScheduDetailBean> ob;
    /**
     * Counts finished requests since the last reset to 0 in initView or on reload; myonError only
     * shows the reload panel while it is still 0.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.acotr_shoot_schedu_detail,null);
        setContentView(mView);
        rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("演员拍摄进度");
        loadNum = 0;
        // Besides showing the loading panel, this first call looks up tv_reload and the panels, so
        // it must run before setListener touches tv_reload.
        setShowPageLaoyout(0);
        progress_jindu = (ProgressBar)this.findViewById(R.id.progress_jindu);
        progress_yeshu = (ProgressBar)this.findViewById(R.id.progress_yeshu);
        tv_progress_jindu = (TextView)this.findViewById(R.id.tv_progress_jindu);
        tv_progress_yeshu = (TextView)this.findViewById(R.id.tv_progress_yeshu);

        tv_actor_name = (TextView)this.findViewById(R.id.tv_actor_name);
        tv_ruzhu_data = (TextView)this.findViewById(R.id.tv_ruzhu_data);
        tv_waixi_bi = (TextView)this.findViewById(R.id.tv_waixi_bi);
        tv_neixi_bi = (TextView)this.findViewById(R.id.tv_neixi_bi);
        tv_rixi_bi = (TextView)this.findViewById(R.id.tv_rixi_bi);
        tv_yexi_bi = (TextView)this.findViewById(R.id.tv_yexi_bi);
        tv_wuxi_bi = (TextView)this.findViewById(R.id.tv_wuxi_bi);

        tv_neijing_1 = (TextView)this.findViewById(R.id.tv_neijing_1);
        tv_waijing_1 = (TextView)this.findViewById(R.id.tv_waijing_1);
        tv_rixi1 = (TextView)this.findViewById(R.id.tv_rixi1);
        tv_yexi1 = (TextView)this.findViewById(R.id.tv_yexi1);
        tv_wenxi1 = (TextView)this.findViewById(R.id.tv_wenxi1);
        tv_wuxi1 = (TextView)this.findViewById(R.id.tv_wuxi1);

        rl_waijing_1= (LinearLayout) this.findViewById(R.id.rl_waijing_1);
        rl_neijing_1= (LinearLayout)this.findViewById(R.id.rl_neijing_1);
        rl_rixi1= (LinearLayout)this.findViewById(R.id.rl_rixi_1);
        rl_yexi1= (LinearLayout)this.findViewById(R.id.rl_yexi_1);
        rl_wuxi1= (LinearLayout)this.findViewById(R.id.rl_wuxi_1);
        rl_wenxi1= (LinearLayout)this.findViewById(R.id.rl_wenxi_1);

        tv_date = (TextView)this.findViewById(R.id.tv_kemu);
        ll_left = (LinearLayout)this.findViewById(R.id.ll_left);
        ll_right = (LinearLayout)this.findViewById(R.id.ll_right);
        my_view_pagger = (ViewPager)this.findViewById(R.id.my_view_pagger);
        ll_shoot_schedu_layout = (LinearLayout)this.findViewById(R.id.ll_shoot_schedu_layout);
        ll_jichang = (LinearLayout)this.findViewById(R.id.ll_jichang);
        ll_jindu_bar = (LinearLayout)this.findViewById(R.id.ll_jindu_bar);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        my_view_pagger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrows hide at the ends: the first page hides the left arrow and the last page
                // hides the right one.
                if(position == 0){
                    ll_left.setVisibility(View.GONE);
                }else {
                    ll_left.setVisibility(View.VISIBLE);
                }
                if(mListViews.size() - 1 == position){
                    ll_right.setVisibility(View.GONE);
                }else {
                    ll_right.setVisibility(View.VISIBLE);
                }
                // Keeps montIndex in step when the user swipes, so the arrow buttons step from the
                // page actually shown.
                montIndex = position;
                tv_date.setText(titleStr.get(montIndex));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ll_jichang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing has loaded yet, so there are no counts to pass on.
                if(ob == null || ob.data == null){
                    return;
                }
                Intent intent = new Intent(AcotrShootScheduDetailAct.this,JiChangDetailAct.class);
                intent.putExtra("title",ob.data.viewRoleInfo.viewRoleName);
                intent.putExtra("AlreadyFnishCount",""+ob.data.viewStatisticInfo.shootedViewCount);
                // Counts are sent as text; for example, totalViewCount 40 and shootedViewCount 25
                // give "15".
                intent.putExtra("NotFnishCount",""+(ob.data.viewStatisticInfo.totalViewCount-ob.data
                        .viewStatisticInfo.shootedViewCount));
                intent.putExtra("shootLocationId","");
                intent.putExtra("viewRoleId",ob.data.viewRoleInfo.viewRoleId);
                intent.putExtra("fromPage","AcotrShootScheduDetailAct");
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets myonError show the reload panel again if this retry fails
                // too.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // Requires the launching intent to carry extras; roleId becomes the viewRoleId request
        // parameter.
        roleId = getIntent().getExtras().getString("roleId");
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.get_actor_jindu_detail);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("viewRoleId", roleId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Switches to content before parsing, so even an unsuccessful reply leaves the
                // content panel showing, with a toast of ob.message.
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<AcotrShootScheduDetailBean>>(){}.getType());
                if(ob != null && ob.success){
                    // A null or empty month list keeps the current one, so with no months ever
                    // sent bindData skips the calendar section.
                    if(ob.data.monthGroupViewCountList != null && ob.data.monthGroupViewCountList.size() > 0 ){
                        monthGroupNoticeList = ob.data.monthGroupViewCountList;
                    }
                    bindData();
                }else if(ob != null) {
                    MyToastUtil.showToast(AcotrShootScheduDetailAct.this,ob.message);
                }
            }

            @Override
            public void myonError(Throwable e , boolean isOnCallback) {
                // The reload panel appears only for the first failure after a reset, and only for
                // an HttpException or an error not raised from inside the callback.
                if(loadNum == 0 && (e instanceof HttpException || !isOnCallback)){
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Measured width is only known once layout has run, so the ratio bars are filled
                // in a pre-draw pass. hasMeasured limits the work to the first pass with data, and it is
                // never cleared, so later reloads do not redo it. Returning true lets the frame
                // draw.
                ll_jindu_bar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasured) {
                            jindu_bar_width = ll_jindu_bar.getMeasuredWidth();
                            // Without data this pass leaves hasMeasured false, so the next
                            // pre-draw tries again.
                            if(ob != null && ob.data != null) {
                                // The (int) casts drop any fraction; 3 shot of 10 outside views
                                // shows "3/10".
                                tv_waixi_bi.setText((int) ob.data.viewStatisticInfo.shootedOutsideViewCount + "/" + (int) ob.data.viewStatisticInfo.outsideViewCount);
                                tv_neixi_bi.setText((int) ob.data.viewStatisticInfo.shootedInsideViewCount + "/" + (int) ob.data.viewStatisticInfo.insideViewCount);
                                CommonUtils.countTextViewWidth(AcotrShootScheduDetailAct.this, ob.data.viewStatisticInfo.outsideViewCount, ob.data.viewStatisticInfo.insideViewCount,
                                        tv_waijing_1, tv_neijing_1, ob.data.viewStatisticInfo.shootedOutsideViewCount, ob.data.viewStatisticInfo.shootedInsideViewCount, rl_waijing_1, rl_neijing_1, jindu_bar_width);

                                tv_rixi_bi.setText((int)ob.data.viewStatisticInfo.shootedDayViewCount+"/"+(int)ob.data.viewStatisticInfo.dayViewCount);
                                tv_yexi_bi.setText((int)ob.data.viewStatisticInfo.shootedNightViewCount+"/"+(int)ob.data.viewStatisticInfo.nightViewCount);
                                CommonUtils.countTextViewWidth(AcotrShootScheduDetailAct.this,ob.data.viewStatisticInfo.dayViewCount,ob.data.viewStatisticInfo.nightViewCount,
                                        tv_rixi1,tv_yexi1,ob.data.viewStatisticInfo.shootedDayViewCount,ob.data.viewStatisticInfo.shootedNightViewCount,rl_rixi1,rl_yexi1,jindu_bar_width);
                                hasMeasured = true;
                            }
                        }
                        return true;
                    }
                });
                // Counted per finished request, not per success.
                loadNum ++;
            }
        });
    }

    private void bindData() {
        // Built over mListViews before this call adds the months; setLists below hands the filled
        // list to it.
        myViewPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),null,mListViews);
        my_view_pagger.setAdapter(myViewPagerAdapter);
        my_view_pagger.setCurrentItem(montIndex);

        // Header and progress bars are filled only for the sections the reply includes.
        if(ob.data.viewRoleInfo != null){
            tv_actor_name.setText((ob.data.viewRoleInfo.actorName)+"        饰    "+(ob.data.viewRoleInfo.viewRoleName));
            tv_ruzhu_data.setText(""+(ob.data.viewRoleInfo.enterDate));
        }
        if(ob.data.viewStatisticInfo != null){
            CommonUtils.setProgress(ob.data.viewStatisticInfo.shootedViewCount,ob.data.viewStatisticInfo.totalViewCount,progress_jindu,tv_progress_jindu);
            CommonUtils.setProgressYeShu(ob.data.viewStatisticInfo.shootedPageCount,ob.data.viewStatisticInfo.totalPageCount,progress_yeshu,tv_progress_yeshu);
        }

        if(monthGroupNoticeList != null && monthGroupNoticeList.size() > 0){
            ll_shoot_schedu_layout.setVisibility(View.VISIBLE);
            if(monthGroupNoticeList.size()>1){
                ll_right.setVisibility(View.VISIBLE);
            }
            // Walks the months backwards, so pages run in reverse of reply order: months [A, B, C]
            // become pages [C, B, A], with titles added in the same order.
            for(int i = monthGroupNoticeList.size()-1 ;i>=0;i--){
                String[] yearMonth = monthGroupNoticeList.get(i).month.split("-");
                // Each month must hold at least two '-'-separated parts, and both must be numeric
                // for parseInt. The title keeps the text as sent, while parseInt drops leading
                // zeros: a part "07" shows as 07月 but is passed to initialize as 7.
                String title = yearMonth[0]+"年"+yearMonth[1]+"月";
                titleStr.add(title);
                AcotrChangCalendarFg shootScheduCalendarFg = new AcotrChangCalendarFg();
                String[] strings = monthGroupNoticeList.get(i).month.split("-");
                shootScheduCalendarFg.initialize(Integer.parseInt(strings[0]),Integer.parseInt(strings[1]),monthGroupNoticeList.get(i));
                mListViews.add(shootScheduCalendarFg);
            }
            myViewPagerAdapter.setLists(mListViews);
            // Opens on the last page, which is the reply's first month; with three months
            // montIndex becomes 2.
            montIndex = mListViews.size()-1;
            my_view_pagger.setCurrentItem(montIndex);
            monthGroupNoticeList.get(0).month.split("-");
            tv_date.setText(titleStr.get(montIndex));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_left:
            case R.id.ll_right:
                // Visibility here uses the page before the step. The setCurrentItem below fires
                // onPageSelected when the page changes, which recomputes the arrows for the new
                // page and resyncs montIndex.
                if(montIndex == 0){
                    ll_left.setVisibility(View.GONE);
                }else {
                    ll_left.setVisibility(View.VISIBLE);
                }
                if(mListViews.size() - 1 == montIndex){
                    ll_right.setVisibility(View.GONE);
                }else {
                    ll_right.setVisibility(View.VISIBLE);
                }
                if(v.getId() == R.id.ll_left){
                    montIndex--;
                }else {
                    montIndex++;
                }
                my_view_pagger.setCurrentItem(montIndex);
                break;
        }
    }

    /**
     * 控制页面显示
     * @param page
     */
    private void setShowPageLaoyout( int page){
        // The lookup runs once, keyed on ll_loading still being null, and searches mView, the
        // inflated root.
        if(ll_loading == null){
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout)mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout)mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout)mView.findViewById(R.id.ll_reload);
        }
        // 0 shows loading, 1 content and 2 reload; any other value leaves visibility unchanged.
        if(page == 0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if( page == 1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }else if( page == 2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
