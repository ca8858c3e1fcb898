/*
 * Shows the overall shooting-progress tab: three header bars filled from ShootProgressAct's static
 * figures, then per-series rows and schedule figures fetched from the crew_shoot_schedule
 * endpoint. setShowPageLaoyout swaps between loading, content and reload panels. initView starts
 * in loading, a successful response switches to content, and a network error on a first load
 * switches to reload, whose button restarts the request. The parsed response is kept in ob, which
 * row clicks and the one-shot pre-draw listener read later. loadNum counts finished requests, so
 * errors after a completed load do not replace the content with the reload panel.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.TotalShootProgressBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.util.Locale;

public class TotalProgressFg extends BaseFragment {

    private View mView;
    private LinearLayout ll_jindu, ll_jindu_bar;
    private TextView tv_j_day, tv_s_day, tv_j_f, tv_s_f, tv_td, tv_ty,tv_progress_yeshu,tv_progress_tianshu,tv_progress_jindu;
    private ProgressBar progress_waixi, progress_neixi, progress_rixi, progress_yexi,progress_tianshu,progress_jindu,progress_yeshu;
    private TextView tv_waixi_bi, tv_neixi_bi, tv_rixi_bi, tv_yexi_bi;
    /**
     * Last parsed response; each success replaces it, and row click handlers and the pre-draw
     * listener read whatever it holds when they run.
     */
    private BaseBean<TotalShootProgressBean> ob;
    private int jindu_bar_width = 0;
    private boolean hasMeasured = false;//是否测量过控件，保证监听不多次执行绘制方法。
    private LayoutInflater minflater;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload;
    /**
     * Number of requests that have reached onFinished since the view was built or reload was
     * pressed; 0 means none has finished yet.
     */
    private int loadNum = 0;
    /**
     * Read from shared preferences with "1" as the default; the values "0" and "3" hide the series
     * number on each row.
     */
    private String crewType;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        minflater = inflater;
        mView = inflater.inflate(R.layout.fg_total_progress, null);
        // Reset so that an error on this first request can show the reload panel.
        loadNum = 0;
        // Besides showing the loading panel, this first call looks up tv_reload and the three
        // panels, which onViewCreated needs before it sets the reload listener.
        setShowPageLaoyout(0);
        progress_tianshu = (ProgressBar) mView.findViewById(R.id.progress_tianshu);
        progress_jindu = (ProgressBar) mView.findViewById(R.id.progress_jindu);
        tv_progress_jindu = (TextView) mView.findViewById(R.id.tv_progress_jindu);
        tv_progress_tianshu = (TextView) mView.findViewById(R.id.tv_progress_tianshu);
        progress_yeshu = (ProgressBar) mView.findViewById(R.id.progress_yeshu);
        tv_progress_yeshu = (TextView) mView.findViewById(R.id.tv_progress_yeshu);

        progress_waixi = (ProgressBar) mView.findViewById(R.id.progress_waixi);
        progress_neixi = (ProgressBar) mView.findViewById(R.id.progress_neixi);
        progress_rixi = (ProgressBar) mView.findViewById(R.id.progress_rixi);
        progress_yexi = (ProgressBar) mView.findViewById(R.id.progress_yexi);
        tv_waixi_bi = (TextView) mView.findViewById(R.id.tv_waixi_bi);
        tv_neixi_bi = (TextView) mView.findViewById(R.id.tv_neixi_bi);
        tv_rixi_bi = (TextView) mView.findViewById(R.id.tv_rixi_bi);
        tv_yexi_bi = (TextView) mView.findViewById(R.id.tv_yexi_bi);
        ll_jindu = (LinearLayout) mView.findViewById(R.id.ll_jindu);
        tv_j_day = (TextView) mView.findViewById(R.id.tv_j_day);
        tv_s_day = (TextView) mView.findViewById(R.id.tv_s_day);
        tv_j_f = (TextView) mView.findViewById(R.id.tv_j_f);
        tv_s_f = (TextView) mView.findViewById(R.id.tv_s_f);
        tv_td = (TextView) mView.findViewById(R.id.tv_td);
        tv_ty = (TextView) mView.findViewById(R.id.tv_ty);

        ll_jindu_bar = (LinearLayout) mView.findViewById(R.id.ll_jindu_bar);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        crewType = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.crewType, "1");

        // Reload resets loadNum and returns to loading, so an error on the retry can again show
        // the reload panel.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getShootSchedule();
            }
        });

        // The header bars use local figures and show at once; only the rest waits for the request.
        bindData();
        getShootSchedule();
    }
    private void bindData() {


        // Scenes shot against all scenes, days shot against planned days (a string), and pages
        // shot against total pages (a string). These read statics that ShootProgressAct's fillData
        // sets before it adds this fragment.
        CommonUtils.setProgress(ShootProgressAct.shootedViews, ShootProgressAct.allViews, progress_jindu, tv_progress_jindu);
        CommonUtils.setProgress(ShootProgressAct.shootedDays, ShootProgressAct.allShootDays, progress_tianshu, tv_progress_tianshu);
        CommonUtils.setProgressYeShu(ShootProgressAct.shootedPageCount, ShootProgressAct.totalPageCount, progress_yeshu, tv_progress_yeshu);
    }

    /**
     * 获取拍摄进度
     */
    private void getShootSchedule() {
        RequestParams params = new RequestParams(AppRequestUrl.crew_shoot_schedule);
        // Sends the current user and crew ids held in BaseFragment fields.
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        Log.e("XXX", "接口---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                // Switches to content before parsing, so a failed or empty response still leaves
                // the content panel showing.
                setShowPageLaoyout(1);
                Log.e("XXX", "---" + result);
                ob = MyGson.getInstance().fromJson(
                        result, new TypeToken<BaseBean<TotalShootProgressBean>>() {
                        }.getType());
                // When success is false the server message is toasted; a null parse result shows
                // nothing more.
                if (ob != null && ob.success) {
                    if (ob.data.seriesViewStatisticInfo != null) {
                        // Appends one row per series to ll_jindu, with its scene and page totals
                        // and its finished and unfinished counts.
                        for (int i = 0; i < ob.data.seriesViewStatisticInfo.size(); i++) {
                            View itemView = minflater.inflate(R.layout.fg_total_progress_item, null);
                            TextView tv_ji = (TextView) itemView.findViewById(R.id.tv_ji);
                            TextView tv_ji_tx = (TextView) itemView.findViewById(R.id.tv_ji_tx);
                            TextView tv_ji_ye = (TextView) itemView.findViewById(R.id.tv_ji_ye);
                            TextView tv_chang = (TextView) itemView.findViewById(R.id.tv_chang);
                            ProgressBar progress_jindu = (ProgressBar) itemView.findViewById(R.id.progress_jindu);
                            tv_ji.setText(ob.data.seriesViewStatisticInfo.get(i).seriesNo);
                            // Crew types "0" and "3" hide both the series number and its label.
                            if("0".equals(crewType)||"3".equals(crewType)){

                                tv_ji.setVisibility(View.GONE);
                                tv_ji_tx.setVisibility(View.GONE);
                            }
                            tv_ji_ye.setText("共 " + ob.data.seriesViewStatisticInfo.get(i).totalViewCount +
                                    " 场，" + CommonUtils.formattingNum(ob.data.seriesViewStatisticInfo.get(i).totalPageCount + "") + "页");
                            tv_chang.setText("已完成 " + ob.data.seriesViewStatisticInfo.get(i).finishedViewCount +
                                    " 场,未完成 " + ob.data.seriesViewStatisticInfo.get(i).unFinishedViewCount + " 场");

                            // The anonymous listener needs a final copy of the loop index; it
                            // looks up ob when clicked, not when the row is built.
                            final int finalI = i;
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), JiChangDetailAct.class);
                                    intent.putExtra("title", ob.data.seriesViewStatisticInfo.get(finalI).seriesNo + "");
                                    intent.putExtra("AlreadyFnishCount", ob.data.seriesViewStatisticInfo.get(finalI).finishedViewCount + "");
                                    intent.putExtra("NotFnishCount", ob.data.seriesViewStatisticInfo.get(finalI).unFinishedViewCount + "");
                                    // Passes empty location and role ids and marks the origin as
                                    // TotalProgressFg.
                                    intent.putExtra("shootLocationId", "");
                                    intent.putExtra("viewRoleId", "");
                                    intent.putExtra("fromPage", "TotalProgressFg");
                                    startActivity(intent);
                                }
                            });


                            // The row bar compares finished scenes with the total scenes of that
                            // series.
                            CommonUtils.setProgress(ob.data.seriesViewStatisticInfo.get(i).finishedViewCount,
                                    ob.data.seriesViewStatisticInfo.get(i).totalViewCount, progress_jindu);
                            ll_jindu.addView(itemView);
                        }
                    }
                    // Planned and shot days show 0 when missing.
                    int jj_day = 0, s_day = 0;

                    if (!TextUtils.isEmpty(ShootProgressAct.allShootDays)) {
                        // allShootDays must hold a whole number here; a null or empty value keeps
                        // 0.
                        jj_day = Integer.parseInt(ShootProgressAct.allShootDays);
                    }

                    if (ShootProgressAct.shootedDays != 0) {
                        // The cast truncates, so 12.7 shot days shows as 12.
                        s_day = (int) ShootProgressAct.shootedDays;
                    }
                    tv_j_day.setText(jj_day + "");
                    tv_s_day.setText(s_day + "");

                    tv_j_f.setText(CommonUtils.formattingNum(ob.data.planDayPageCount + ""));
                    tv_s_f.setText(CommonUtils.formattingNum(ob.data.actualDayPageCount + ""));

                    // Rounds to one decimal with Locale.US so the string uses a dot that
                    // parseDouble accepts. For example, -2.36 becomes "-2.4" and then -2.4, while
                    // 0.04 becomes 0.0 and falls to the on-schedule branch.
                    double beforeDays = Double.parseDouble(String.format(Locale.US, "%.1f", ob.data.beforeDays));
                    if (beforeDays > 0) {
                        // A positive value means over schedule; the text shows the unrounded value
                        // through formattingNum.
                        tv_td.setText("超期" + CommonUtils.formattingNum(ob.data.beforeDays + "") + "天");

                    } else if (beforeDays < 0) {
                        // Drops the leading minus from the rounded value, so -2.4 reads as 2.4
                        // days ahead.
                        String td = String.valueOf(beforeDays);
                        td = td.substring(1, td.length());
                        tv_td.setText("提前" + td + "天");
                    } else {
                        tv_td.setText("如期进行");
                    }

                    tv_ty.setText(CommonUtils.formattingNum1(ob.data.needDayPageCount + ""));
                } else if (ob != null) {
                    MyToastUtil.showToast(getActivity(), ob.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // 网络异常
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Runs after each request finishes, whether it succeeded or failed, and waits for
                // the next pre-draw so the bar row has been laid out.
                ll_jindu_bar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        ll_jindu_bar.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only the first pre-draw with data does the work, because hasMeasured
                        // then stays true for the rest of this fragment's life.
                        if (!hasMeasured) {
                            jindu_bar_width = ll_jindu_bar.getMeasuredWidth();
                            if (ob != null && ob.data != null) {
                                hasMeasured = true;
                                // The counts are cast to int, so 12.0 shot of 30.0 reads "12/30".
                                tv_waixi_bi.setText((int) ob.data.shootedOutsideViewCount + "/" + (int) ob.data.outsideViewCount);
                                tv_neixi_bi.setText((int) ob.data.shootedInsideViewCount + "/" + (int) ob.data.insideViewCount);
                                // The exterior and interior scene totals and shot counts go to
                                // countProgressBarWidth together with the two bars to size.
                                CommonUtils.countProgressBarWidth(getActivity(), ob.data.outsideViewCount,
                                        ob.data.insideViewCount, progress_waixi,
                                        progress_neixi, ob.data.shootedOutsideViewCount,
                                        ob.data.shootedInsideViewCount, 481);

                                // Day and night scenes follow the same pattern as exterior and
                                // interior.
                                tv_rixi_bi.setText((int) ob.data.shootedDayViewCount + "/" + (int) ob.data.dayViewCount);
                                tv_yexi_bi.setText((int) ob.data.shootedNightViewCount + "/" + (int) ob.data.nightViewCount);
                                CommonUtils.countProgressBarWidth(getActivity(), ob.data.dayViewCount,
                                        ob.data.nightViewCount, progress_rixi,
                                        progress_yexi, ob.data.shootedDayViewCount,
                                        ob.data.shootedNightViewCount, 481);
                            }
                        }
                        // Returning true lets the current frame draw. The listener removes
                        // itself, so it runs only once.
                        return true;
                    }
                });
                // Counted in every outcome, so later errors keep the current panel.
                loadNum++;
            }
        });
    }

    /**
     * Type 0 shows loading, 1 content and 2 reload, leaving one panel visible; other values change
     * nothing. The views are looked up on the first call, detected by ll_loading still being null.
     */
    private void setShowPageLaoyout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

}
