/*
 * Shows one day's meal-allowance (meal supplement) entries and opens AllowanceDetailAct to add or
 * edit them. Its flow matches the meal-expense fragment: preferences supply readonly, action,
 * caterId and tv_date; read-only mode hides the add row; and data loads by caterId when stored,
 * otherwise by date. Each successful response binds the allowanceList of a parsed DinningListBean
 * to a new MyAllowanceAdapter whose row clicks open the detail screen in "up" mode. The
 * onEventMainThread handlers reload by caterId, one after rereading it from preferences.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DinningListBean;
import com.weltanor.makeplay.bean.eventbus.DinningListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 餐补Fragment
 */
public class DayMealSupplementFg extends BaseFragment {
    private LinearLayout ll_addAllowance;
    private RecyclerView daymealsupplement_recyclerview;
    private MyAllowanceAdapter myAllowanceAdapter;
    /**
     * An empty caterId means no meal record is saved yet; it selects the date query and blocks
     * adding until another screen stores an id.
     */
    private String action, caterId;
    private String tv_date;
    /**
     * True by default, matching the preference default, so adding is hidden unless read-only is
     * explicitly turned off.
     */
    private boolean readonly=true;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_daymealsupplement, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_addAllowance = (LinearLayout) view.findViewById(R.id.ll_addAllowance);
        daymealsupplement_recyclerview = (RecyclerView) view.findViewById(R.id.daymealsupplement_recyclerview);

        // Must be read before fillData, which hides the add row based on it.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        setListener();
        fillData();
    }

    private void fillData() {
        action = SharedPreferencesUtils.getString(getContext(), "action", "");
        // These are read from shared preferences each time the view is created, so values written
        // by other screens in the meantime are picked up on return.
        caterId = SharedPreferencesUtils.getString(getContext(), "caterId", "");
        tv_date = SharedPreferencesUtils.getString(getContext(), "tv_date", "");
        if(readonly){
            ll_addAllowance.setVisibility(View.GONE);
        }
        // For example, caterId "7" requests obtainDayCaterInfo for that record, while "" (also the
        // value when the key is absent) requests obtainDayCaterANDMONEYBYDATE for tv_date.
        if(!caterId.equals("")){
            getData();
        }else {
            getDataNew();

        }

    }

    /**
     * Loads the day by date when no caterId is stored, posting crew id, user id and tv_date.
     */
    private void getDataNew() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainDayCaterANDMONEYBYDATE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("date", tv_date);

        HttpHelper.requestByPost(params, new MyhttpCallback(){

            private MyMealtimeAdapter myMealtimeAdapter;

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","餐饮数据---"+result);
                Type jsonType = new TypeToken<BaseBean<DinningListBean>>(){}.getType();
                BaseBean<DinningListBean> commBean = MyGson.getInstance().fromJson(result, jsonType);
                // A null parse or success false skips binding, so the list keeps its earlier
                // contents.
                if (commBean != null && commBean.success) {
                    DinningListBean datas = commBean.data;
                    List<DinningListBean.AllowanceListBean> allowanceList = datas.allowanceList;
                    // The response's allowance list, not its meal-expense list, feeds a newly
                    // created adapter on every success.
                    myAllowanceAdapter = new MyAllowanceAdapter(getContext(),allowanceList);
                    daymealsupplement_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                    daymealsupplement_recyclerview.setAdapter(myAllowanceAdapter);

                    myAllowanceAdapter.setUpdateMyAllowance(new MyAllowanceAdapter.UpdateMyAllowance() {
                        @Override
                        public void UpdateMyAllowance(DinningListBean.AllowanceListBean bean) {
                            // The list was loaded before any caterId existed, so the id is reread
                            // here. A record saved since then lets editing open; otherwise a toast
                            // asks the user to save the allowance first.
                            caterId = SharedPreferencesUtils.getString(getContext(), "caterId", "");
                            if(!caterId.equals("")){
                                Intent intent = new Intent(getContext(), AllowanceDetailAct.class);
                                intent.putExtra("action","up");
                                intent.putExtra("caterId", caterId);
                                intent.putExtra("date", tv_date);
                                // The tapped allowance row is passed whole as "model", along with
                                // the day's date and the record id.
                                intent.putExtra("model", bean);
                                startActivity(intent);
                            }else {
                                MyToastUtil.showToast(getContext(), "请先保存餐补信息");
                            }

                        }
                    });

                }
            }

            // Failure, cancellation and completion are not handled, so a failed load leaves the
            // current list and shows no message.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the saved record by caterId and binds its allowance list the same way getDataNew
        // does. Its row click trusts the caterId field, since this path runs only once an id is
        // set.
        RequestParams params = new RequestParams(AppRequestUrl.obtainDayCaterInfo);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("caterId",caterId);
        HttpHelper.requestByPost(params,new MyhttpCallback(){

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","餐饮数据---"+result);
                Type jsonType = new TypeToken<BaseBean<DinningListBean>>(){}.getType();
                BaseBean<DinningListBean> commBean = MyGson.getInstance().fromJson(result, jsonType);
                if(commBean != null && commBean.success) {
                    DinningListBean datas = commBean.data;
                    List<DinningListBean.AllowanceListBean> allowanceList = datas.allowanceList;

                    myAllowanceAdapter = new MyAllowanceAdapter(getContext(),allowanceList);
                    daymealsupplement_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                    daymealsupplement_recyclerview.setAdapter(myAllowanceAdapter);

                    myAllowanceAdapter.setUpdateMyAllowance(new MyAllowanceAdapter.UpdateMyAllowance() {
                        @Override
                        public void UpdateMyAllowance(DinningListBean.AllowanceListBean bean) {
                            // In "up" mode the detail screen receives the record id, the date and
                            // the selected row.
                            Intent intent = new Intent(getContext(), AllowanceDetailAct.class);
                            intent.putExtra("action","up");
                            intent.putExtra("caterId", caterId);
                            intent.putExtra("date", tv_date);
                            intent.putExtra("model", bean);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 监听设置
     */
    private void setListener() {
        // Each click rereads caterId. An empty value only shows a toast, while a stored one opens
        // the detail screen in "add" mode with just the id.
        ll_addAllowance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caterId = SharedPreferencesUtils.getString(getContext(), "caterId", "");
                if(TextUtils.isEmpty(caterId)) {
                    MyToastUtil.showToast(getContext(), "请先保存餐饮信息");
                } else {
                    Intent intent = new Intent(getContext(), AllowanceDetailAct.class);
                    intent.putExtra("action","add");
                    intent.putExtra("caterId", caterId);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * Reloads by the caterId field as it currently stands, without consulting preferences.
     */
    public void onEventMainThread(DinningListEvent event) {
        getData();
    }

    /**
     * Refreshing caterId from preferences before reloading lets a record saved after a date-based
     * load switch this screen to the caterId query.
     */
    public void onEventMainThread(preservationDinningEvent preservationdinning) {
        caterId = SharedPreferencesUtils.getString(getContext(), "caterId", "");
        getData();
    }
}
