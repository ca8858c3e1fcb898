/*
 * Shows a crew's finance screen with four progress bars and switches between loading, content and
 * reload panels. initView inflates the layout and, through setShowPageLaoyout, finds the panels
 * and tv_reload; setListener relies on that, so it must run after initView. fillData fills three
 * bars from intent extras and then calls getData, which POSTs the crew and user ids and fills the
 * fourth bar from the paid and budget amounts in the reply. loadNum, reset before each manual
 * load, decides whether an error shows the reload panel.
 */
package com.weltanor.makeplay.finance;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FinanceBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class FinanceListAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private RelativeLayout rl_zhichu;
    private RelativeLayout rl_mingxi;
    private LayoutInflater mInflater;
    private TextView tv_title;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private View mView;
    /**
     * Counts requests whose onFinished has run; myonError shows the reload panel only while it is
     * still zero.
     */
    private int loadNum = 0;


    /**
     * Filled from intent extras in fillData; the shot counts are doubles while the day and page
     * totals arrive as strings.
     */
    private double shootedViews;
    private double allViews;
    private double shootedDays;
    private String allShootDays;
    private double shootedPageCount;
    private String totalPageCount;
    /**
     * Only progress_jindu is filled from the server reply; the other three bars come from the
     * extras.
     */
    private ProgressBar progress_jindu;
    private ProgressBar progress_wancheng;

    private ProgressBar progress_tianshu;
    private ProgressBar progress_yeshu;
    private TextView tv_progress_jindu;
    private TextView tv_progress_wancheng;
    private TextView tv_progress_tianshu;
    private TextView tv_progress_yeshu;

    @Override
    protected void initView() {
        // Kept in mView because setShowPageLaoyout looks the panels up on this view.
        mView = LayoutInflater.from(this).inflate(R.layout.finance_list, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum=0;
        //初始化加载页面
        setShowPageLaoyout(0);
        mInflater = LayoutInflater.from(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("财务");
        progress_jindu = (ProgressBar) findViewById(R.id.progress_jindu);
        progress_wancheng = (ProgressBar) findViewById(R.id.progress_wancheng);
        progress_tianshu = (ProgressBar) findViewById(R.id.progress_tianshu);
        progress_yeshu = (ProgressBar) findViewById(R.id.progress_yeshu);
        tv_progress_jindu = (TextView) findViewById(R.id.tv_progress_jindu);
        tv_progress_wancheng = (TextView) findViewById(R.id.tv_progress_wancheng);
        tv_progress_tianshu = (TextView) findViewById(R.id.tv_progress_tianshu);
        tv_progress_yeshu = (TextView) findViewById(R.id.tv_progress_yeshu);
        rl_zhichu = (RelativeLayout) findViewById(R.id.rl_zhichu);
        rl_mingxi = (RelativeLayout) findViewById(R.id.rl_mingxi);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_zhichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FinanceListAct.this, BudgetExpenditureAct.class);
                startActivity(in);
            }
        });
        rl_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FinanceListAct.this, InAndOutDetailAct.class);
                startActivity(in);
            }
        });
        // tv_reload is non-null here only because setShowPageLaoyout already ran in initView.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that a failing retry passes the loadNum == 0 check in myonError and
                // shows the reload panel again.
                loadNum=0;
                setShowPageLaoyout(0);
                 getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // Keys must match the launching intent; a missing double reads as 0.0 and a missing string
        // as null.
        shootedViews = getIntent().getExtras().getDouble("shootedViews");
        allViews = getIntent().getExtras().getDouble("allViews");
        shootedDays = getIntent().getExtras().getDouble("shootedDays");
        allShootDays = getIntent().getExtras().getString("allShootDays");
        shootedPageCount = getIntent().getExtras().getDouble("shootedPageCount");
        totalPageCount = getIntent().getExtras().getString("totalPageCount");


        // Day and page totals are strings, so they go to the setProgress and setProgressYeShu
        // variants that take a string total.
        CommonUtils.setProgress(shootedViews, allViews, progress_wancheng, tv_progress_wancheng);
        CommonUtils.setProgress(shootedDays, allShootDays, progress_tianshu, tv_progress_tianshu);
        CommonUtils.setProgressYeShu(shootedPageCount, totalPageCount, progress_yeshu, tv_progress_yeshu);

        // Only the budget bar needs the network; the other bars are already set before the request
        // starts.
        getData();
    }

    /**
     * 获取页面数据
     */
    public void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.finance_sub);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                // Runs when the request ends, so after the first finished attempt later errors
                // leave the panels as they are.
                loadNum++;
            }

            @Override
            public void myonSuccess(String content) {
                // The content panel is shown for any reply, before parsing, so a reply with
                // success false shows content with the budget bar left unset.
                setShowPageLaoyout(1);
                BaseBean<FinanceBean> t = MyGson.getInstance().fromJson(content, new TypeToken<BaseBean<FinanceBean>>() {
                }.getType());
                if (t.data != null && t.success) {
                    // Paid money against budget money; the trailing true selects a different
                    // setProgress overload from the extras-based bars.
                    CommonUtils.setProgress(t.data.payedMoney, t.data.budgetMoney, progress_jindu, tv_progress_jindu, true);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Reload panel only for HTTP errors or errors not raised inside a callback; other
                // errors leave the loading panel visible.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }

            }


        });

    }

    /**
     * 切换页面显示状态：加载中、内容、重新加载
     */
    private void setShowPageLaoyout(int type) {
        // Lazy lookup: ll_loading is null only before the first call, and all four views are found
        // together then.
        if (null == ll_loading) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Each branch hides the other two panels so exactly one is visible; a type other than 0, 1
        // or 2 changes nothing.
        if (type == 0) {// 正在加载
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {// 展示成功界面
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {// 展示重新加载界面
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }


}
