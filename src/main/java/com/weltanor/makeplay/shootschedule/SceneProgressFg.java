/*
 * A fragment that shows one row per shooting location with shot and total scene and page counts,
 * above a text box that filters the rows. initView inflates the layout, shows the loading panel
 * and attaches the filter watcher and the reload handler. onViewCreated then requests the data. On
 * success the full list is kept in lits and drawn by bindData. Each text change redraws either
 * lits or the matching subset gathered into fLits. Tapping a row opens JiChangDetailAct with that
 * location's counts and id.
 */
package com.weltanor.makeplay.shootschedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ShootScheduleAddressBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.DJEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 实际拍摄的场景统计
 */
public class SceneProgressFg extends BaseFragment {
    private View mView;
    private LinearLayout ll_scene;
    private LayoutInflater mInflater;
    /**
     * Full list from the last successful response. The text filter always searches this list.
     */
    private List<ShootScheduleAddressBean.ShootLocationStatisticListBean> lits=new ArrayList<>();
    /**
     * Reused buffer for filter matches. It is cleared before each non-empty query.
     */
    private List<ShootScheduleAddressBean.ShootLocationStatisticListBean> fLits=new ArrayList<>();
    private DJEditText et_address;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mInflater=inflater;
        mView = inflater.inflate(R.layout.fg_scen_progress,
                null);
        ll_scene=(LinearLayout)mView.findViewById(R.id.ll_scene);
        et_address=(DJEditText)mView.findViewById(R.id.et_address);
        // As in the sibling fragment, loadNum 0 means no request has finished, and only then can
        // an error show the reload panel.
        loadNum=0;
        setShowPageLaoyout(0);
        et_address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-sensitive substring test on shootLocation. For example, "A"
                // matches "Studio A" but not "studio a". Empty text restores the full list.
                String str=et_address.getText().toString();
                if(TextUtils.isEmpty(str)){
                    bindData(lits);
                }else{
                    fLits.clear();
                    for(int i=0;i<lits.size();i++){
                        if(lits.get(i).shootLocation.contains(str)){
                            fLits.add(lits.get(i));
                        }
                    }
                    bindData(fLits);
                }
            }
        });
        // tv_reload was found by the setShowPageLaoyout(0) call above, which is why that call
        // comes before this line.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only here, after initView has created every view the callbacks touch.
        getData();
    }

    private void getData() {
        final RequestParams params=new RequestParams(AppRequestUrl.crew_shoot_schedule_address);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                setShowPageLaoyout(1);
                BaseBean<ShootScheduleAddressBean> bean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<ShootScheduleAddressBean>>(){}.getType());
                // When success is set but the list is null, the else branch runs and shows the
                // server message instead.
                if(bean!=null&&bean.success&&bean.data.shootLocationStatisticList!=null){
                    lits=bean.data.shootLocationStatisticList;
                    bindData(lits);
                }else if(bean!=null){
                    MyToastUtil.showToast(getActivity(), bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel appears only if the first request fails, and only for an HTTP
                // error or an error not raised from the callback.
                if(loadNum==0){
                    if (ex instanceof HttpException||!isOnCallback){
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadNum++;
            }
        });
    }

    /**
     * Removes all rows, then inflates one row per element of the list passed in; the parameter
     * shadows the field, so the full or the filtered list can be drawn. A null list just leaves
     * the container empty.
     */
    private void bindData(List<ShootScheduleAddressBean.ShootLocationStatisticListBean> lits){
        ll_scene.removeAllViews();
        if(lits==null){
            return;
        }
        View view;
        for(int i=0;i<lits.size();i++){
            view = mInflater.inflate(R.layout.fg_scen_progress_item,
                    null);
            TextView tv_address=(TextView)view.findViewById(R.id.tv_address);
            TextView tv_chang=(TextView)view.findViewById(R.id.tv_chang);
            TextView tv_ye=(TextView)view.findViewById(R.id.tv_ye);
            ProgressBar mProgressBar = (ProgressBar) view
                    .findViewById(R.id.progress_jindu);
            // The bar is filled from the shot and total scene counts.
            CommonUtils.setProgress(lits.get(i).shootedViewCount, lits.get(i).totalViewCount,mProgressBar);
            tv_address.setText(lits.get(i).shootLocation);
            // For example, 12 scenes shot out of 30 shows as "12/30" followed by the scene unit.
            tv_chang.setText(lits.get(i).shootedViewCount+"/"+lits.get(i).totalViewCount+"场");
            tv_ye.setText(CommonUtils.formattingNum(lits.get(i).shootedPageNum)+"/"+CommonUtils.formattingNum(lits.get(i).totalPageNum)+"页");
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uses the bound (possibly filtered) list so the row opens its own location
                    Intent intent=new Intent(getActivity(),JiChangDetailAct.class);
                    intent.putExtra("title", lits.get(finalI).shootLocation);
                    intent.putExtra("AlreadyFnishCount",lits.get(finalI).shootedViewCount+"");
                    // The subtraction is evaluated before the string join, so 30 total and 12 shot
                    // sends "18".
                    intent.putExtra("NotFnishCount",lits.get(finalI).totalViewCount-lits.get(finalI).shootedViewCount+"");
                    intent.putExtra("shootLocationId",lits.get(finalI).shootLocationId);
                    intent.putExtra("viewRoleId", "");
                    intent.putExtra("fromPage", "SceneProgressFg");
                    startActivity(intent);
                }
            });
            ll_scene.addView(view);
        }
    }

    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private int loadNum=0;
    private void setShowPageLaoyout(int state){
        if(ll_loading==null){
            tv_reload=(TextView)mView.findViewById(R.id.tv_reload);
            ll_loading=(LinearLayout)mView.findViewById(R.id.ll_loading);
            ll_content=(LinearLayout)mView.findViewById(R.id.ll_content);
            ll_reload=(LinearLayout)mView.findViewById(R.id.ll_reload);
        }
        if(state==0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if(state==1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

        }else if(state==2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
