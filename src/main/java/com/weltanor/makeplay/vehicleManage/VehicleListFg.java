/*
 * Shows the crew's vehicles as a list with three page states: loading, content, and a reload
 * prompt when the first load fails. initView shows the loading state, onViewCreated wires
 * listeners and calls fillData, and getData posts the crew and user ids, then swaps the `lists`
 * field and the adapter in onFinished. The reload tap and onEventMainThread both call getData
 * again. loadNum counts finished requests since the view was built or reload was tapped, so only a
 * failure on the first request replaces the page with the reload prompt.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarInfoListBean;
import com.weltanor.makeplay.bean.eventbus.VehicleManageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 车辆信息列表页
 */
public class VehicleListFg extends BaseFragment {

    private View mView;
    private LinearLayout ll_loading, ll_content, ll_reload;
    private TextView tv_reload;
    private LinearLayout ll_operation_btn;
    private XListView lv_vehicle_messages;
    private MyListAdapter myListAdapter;
    private Button bt_add;

    /**
     * Replaced by a successful response, then handed to the adapter; MyListAdapter.getView reads
     * rows from this field directly.
     */
    private List<CarInfoListBean.carInfoM> lists = new ArrayList<>();
    /**
     * Defaults to read-only until fillData reads the stored flag.
     */
    private boolean readonly = true;
    /**
     * Number of requests finished since the view was inflated or reload was tapped; myonError
     * shows the reload page only while it is 0.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_vehicle_list_layout, null);
        loadNum = 0;
        // Must run after mView is set, because setShowPageLaoyout looks up the state views,
        // including tv_reload, from mView on first use.
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_operation_btn = (LinearLayout) view.findViewById(R.id.ll_operation_btn);
        lv_vehicle_messages = (XListView) view.findViewById(R.id.lv_vehicle_messages);
        bt_add = (Button) view.findViewById(R.id.bt_add);

        // Both pull gestures are off, so the list changes only through getData.
        lv_vehicle_messages.setPullRefreshEnable(false);
        lv_vehicle_messages.setPullLoadEnable(false);
        // Depends on initView having already filled tv_reload through setShowPageLaoyout;
        // otherwise the reload listener line fails.
        setListener();
        fillData();
    }

    private void setListener() {

        lv_vehicle_messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), VehicleInfoAct.class);
                // "up" opens VehicleInfoAct to edit the tapped vehicle, while the add button
                // passes "add" and no model.
                intent.putExtra("action", "up");
                // The list's row positions are one ahead of `lists`, so position 1 opens
                // lists.get(0).
                intent.putExtra("model", (Serializable) lists.get(position - 1));
                startActivity(intent);

            }
        });
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VehicleInfoAct.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter makes a failure of this retry show the reload page again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    protected void fillData() {
        // A missing stored value counts as read-only, so the add/operation buttons stay hidden by
        // default.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
        getData();
    }


    //添加修改成功，重新加载数据
    public void onEventMainThread(VehicleManageEvent event) {
        getData();
    }

    public void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.get_car_info_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Content is shown even if the response body reports failure; the list then keeps
                // its previous rows.
                setShowPageLaoyout(1);
                BaseBean<CarInfoListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CarInfoListBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    // Cleared first so that a successful response without data or carInfoList
                    // leaves an empty list instead of stale rows.
                    lists.clear();
                    if (baseBean.data != null && baseBean.data.carInfoList != null) {
                        // Replaces the reference rather than copying, so the adapter must be given
                        // the new list in onFinished.
                        lists = baseBean.data.carInfoList;
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                if (loadNum == 0) {
                    // Only errors on the first load since a reset switch to the reload page; later
                    // failures leave the shown list in place.
                    if (ex instanceof HttpException || !isOnCallback) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Incremented after each request finishes, so any later refresh no longer shows
                // the reload page on error.
                loadNum++;
                if (lists.size() <= 0) {
                    // An empty list puts the "no data" text in the list footer.
                    lv_vehicle_messages.stopLoadMore("暂无数据");
                } else {
                    lv_vehicle_messages.stopLoadMore("");
                    lv_vehicle_messages.setPullLoadEnable(false);
                }
                // The adapter is created once on the first finished request and afterwards
                // receives each new list through setLists.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(getActivity(), lists);
                    lv_vehicle_messages.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(lists);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 设置页面状态显示  0：正在加载中;1：显示内容；2：显示重新加载
     */
    private void setShowPageLaoyout(int status) {
        // The four state views are looked up once, the first time any state is set.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Status 0 shows loading, 1 the content and 2 the reload prompt; any other value changes
        // nothing.
        if (status == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    private class MyListAdapter extends MyBaseAdapter<CarInfoListBean.carInfoM> {
        /**
         * Groups thousands and keeps at most two decimals, e.g. "12345.678" is shown as
         * "12,345.68" and "1000" as "1,000".
         */
        private final NumberFormat nf = new DecimalFormat("#,###.##");

        public MyListAdapter(Context context, List<CarInfoListBean.carInfoM> list) {
            super(context, list);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag; new rows inflate the item
            // layout and look up each TextView once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.vehicle_manage_item, null);

                holder.tv_car_no = (TextView) convertView.findViewById(R.id.tv_car_no);
                holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
                holder.tv_car_model = (TextView) convertView.findViewById(R.id.tv_car_model);
                holder.tv_car_status = (TextView) convertView.findViewById(R.id.tv_car_status);
                holder.tv_car_phone = (TextView) convertView.findViewById(R.id.tv_car_phone);
                holder.tv_car_usefor = (TextView) convertView.findViewById(R.id.tv_car_usefor);
                holder.tv_car_miles = (TextView) convertView.findViewById(R.id.tv_car_miles);
                holder.tv_car_oil = (TextView) convertView.findViewById(R.id.tv_car_oil);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
                holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
                convertView.setTag(holder);
            }

            // Concatenation with "" turns carNo into text so it is never passed to setText as a
            // number.
            holder.tv_car_no.setText(lists.get(position).carNo + "");
            holder.tv_car_num.setText(lists.get(position).carNumber);
            holder.tv_car_model.setText(lists.get(position).carModel);
            holder.tv_driver.setText(lists.get(position).driver);

            // Status 1 shows the "in group" label in the orange colour; every other value shows
            // "left group" in the grey colour.
            if (1 == lists.get(position).status) {
                holder.tv_car_status.setTextColor(getResources().getColor(R.color.cheng_zi));
                holder.tv_car_status.setText("在组");
            } else {
                holder.tv_car_status.setTextColor(getResources().getColor(R.color.hui_di));
                holder.tv_car_status.setText("离组");
            }
            // Each optional field is shown with its label only when non-empty; otherwise the view
            // is blanked, which also clears text left by a recycled row.
            if (!lists.get(position).phone.isEmpty()) {
                holder.tv_car_phone.setText("电        话：" + lists.get(position).phone);
            } else {
                holder.tv_car_phone.setText("");
            }
            if (!lists.get(position).useFor.isEmpty()) {
                holder.tv_car_usefor.setText("用        途：" + lists.get(position).useFor);
            } else {
                holder.tv_car_usefor.setText("");
            }
            if (!lists.get(position).price.isEmpty()) {
                double d = Double.parseDouble(lists.get(position).price);
                String price = nf.format(d);

                holder.tv_price.setText("价        格：" + price);
            } else {
                holder.tv_price.setText("");
            }
            if (!lists.get(position).remark.isEmpty()) {
                holder.tv_remarks.setText("备        注：" + lists.get(position).remark);
            } else {
                holder.tv_remarks.setText("");
            }
            // TextUtils.isEmpty also accepts null here; the value is parsed and truncated, so
            // "123.9" shows as 123.
            if (!TextUtils.isEmpty(lists.get(position).totalMiles)) {
                int miles = (int) Double.parseDouble(lists.get(position).totalMiles);
                holder.tv_car_miles.setText("累计旅程：" + miles);
            } else {
                // Without a mileage the label is still shown, with no number.
                holder.tv_car_miles.setText("累计旅程：");
            }

            holder.tv_car_oil.setText("实际油耗：" + lists.get(position).oilConsume);

            return convertView;
        }
    }

    /**
     * Holds the item's text views so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        TextView tv_car_no;
        TextView tv_car_num;
        TextView tv_car_model;
        TextView tv_car_status;
        TextView tv_car_phone;
        TextView tv_car_usefor;
        TextView tv_car_miles;
        TextView tv_car_oil;
        TextView tv_driver;
        TextView tv_price;
        TextView tv_remarks;
    }
}
