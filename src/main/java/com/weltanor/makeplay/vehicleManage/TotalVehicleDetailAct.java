/*
 * Shows one day's vehicle totals and per-vehicle rows for the current crew and user. fillData
 * reads the "date" extra and calls getData, which posts crewId, userId and workDate. The success
 * callback fills three summary totals and replaces carWorkList, and onFinished then binds that
 * list to the XListView through MyListAdapter. setShowPageLaoyout switches between the loading,
 * content and reload panels. The reload button and TotalVehicleDetailEvent both fetch again, and
 * tapping a row opens OilListAct for that car on the same date.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.TotalVehicleDetailBean;
import com.weltanor.makeplay.bean.eventbus.TotalVehicleDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class TotalVehicleDetailAct extends BaseAcitvity implements XListView.IXListViewListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_d;
    private TextView tv_total_money, tv_total_road, tv_total_park;
    private String date;
    /**
     * Starts empty and is replaced by the server's list on success rather than copied into, so
     * onFinished passes the new reference to the adapter with setLists.
     */
    private List<TotalVehicleDetailBean.CarWorkListBean> carWorkList = new ArrayList<>();
    private MyListAdapter myListAdapter;
    private View mView;
    /**
     * Counts finished requests. Errors show the reload panel only while this is 0, that is, before
     * any request has finished since initView or the reload button reset it.
     */
    private int loadNum = 0;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload;

    @Override
    protected void initView() {
        // Kept in a field because setShowPageLaoyout looks up its panels from this view.
        mView = LayoutInflater.from(this).inflate(R.layout.total_vehicle_detail_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum = 0;
        // Besides showing the loading panel, this first call looks up tv_reload, which setListener
        // later needs in order to attach its click listener.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_road = (TextView) findViewById(R.id.tv_total_road);
        tv_total_park = (TextView) findViewById(R.id.tv_total_park);
        lv_d = (XListView) findViewById(R.id.lv_d);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull refresh and pull load are both off, which is why onRefresh and onLoadMore are
        // empty. stopLoadMore is used only to set the footer text.
        lv_d.setPullLoadEnable(false);
        lv_d.setPullRefreshEnable(false);
        lv_d.setXListViewListener(this);
        lv_d.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the list header
                position = position - 1;
                Intent intent = new Intent(TotalVehicleDetailAct.this, OilListAct.class);
                intent.putExtra("action", "up");
                intent.putExtra("date", date);
                // With the header counted, tapping the first data row gives position 1, which
                // becomes index 0 into the same carWorkList the adapter was last given.
                intent.putExtra("carId", carWorkList.get(position).carId);
                intent.putExtra("carNum", carWorkList.get(position).carNumber);
                startActivity(intent);
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter lets a failure of this retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // The date comes only from the launching intent, and both the title and every request use
        // it.
        date = getIntent().getExtras().getString("date");
        tv_title.setText(date);
        getData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void getData() {
        String url = AppRequestUrl.getDayCarWorkList;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("workDate", date);
        Log.e("xxx", "加油总量---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                if (loadNum == 0) {
                    // The reload panel appears for an HttpException or when the flag is false. In
                    // any other case the loading panel stays up.
                    if (arg0 instanceof HttpException || !arg1) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // In this callback style onFinished runs after a success or an error, so the
                // counter rises and the list is bound either way. After a failure, the list bound
                // is whatever carWorkList already holds.
                loadNum++;
                // An empty list puts a no-data message in the footer, and a non-empty one clears
                // that message.
                if (carWorkList.size() <= 0) {
                    lv_d.stopLoadMore("暂无数据");
                } else {
                    lv_d.stopLoadMore("");
                }
                // The adapter is created on the first finish only. Later finishes hand it the
                // current list instead of building a new adapter.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(TotalVehicleDetailAct.this, carWorkList);
                    lv_d.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(carWorkList);
                }
            }

            @Override
            public void myonSuccess(String json) {
                Log.e("xxx", "加油总量结果---" + json);
                // The content panel is shown for any response that arrives, even one whose success
                // flag is false.
                setShowPageLaoyout(1);
                BaseBean<TotalVehicleDetailBean> baseBean = MyGson.getInstance().fromJson(json,
                        new TypeToken<BaseBean<TotalVehicleDetailBean>>() {
                        }.getType());
                // There are three outcomes: on success the totals and list are filled, a parsed
                // failure shows the server's message as a toast, and a null parse result changes
                // nothing.
                if (baseBean != null && baseBean.success) {
                    if (baseBean.data != null) {
                        // Each total is formatted by CommonUtils.formatTosepara before it is
                        // displayed.
                        tv_total_money.setText(CommonUtils.formatTosepara(baseBean.data.totalOilMoney));
                        tv_total_road.setText(CommonUtils.formatTosepara(baseBean.data.totalRoadMoney));
                        tv_total_park.setText(CommonUtils.formatTosepara(baseBean.data.totalParkMoney));
                        if (baseBean.data.carWorkList != null) {
                            // A null list keeps the previous one. After an event this is the list
                            // that was just cleared, so no stale rows remain.
                            carWorkList = baseBean.data.carWorkList;
                        }
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(TotalVehicleDetailAct.this, baseBean.message);
                }
            }
        });

    }

    /**
     * Clearing the list first means a reply without carWorkList leaves the list empty instead of
     * showing old rows. loadNum is not reset here, so an error on this path leaves the current
     * panel in place.
     */
    public void onEventMainThread(TotalVehicleDetailEvent aEvent) {
        carWorkList.clear();
        getData();
    }

    /**
     * 0 shows loading, 1 shows content and 2 shows reload. Any other value changes nothing. The
     * views are looked up once, on the first call, when ll_loading is still null.
     */
    private void setShowPageLaoyout(int show) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        if (show == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (show == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (show == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each CarWorkListBean to a row, using the context and lists held by MyBaseAdapter.
     */
    private class MyListAdapter extends MyBaseAdapter<TotalVehicleDetailBean.CarWorkListBean> {

        public MyListAdapter(Context aContext, List<TotalVehicleDetailBean.CarWorkListBean> aLists) {
            super(aContext, aLists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row brings back its ViewHolder from the tag, so findViewById runs only
            // when a row is first inflated.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }

            // 当前view为空时
            else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.total_vehicle_detail_item, null);
                holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
                holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
                holder.tv_oil_money = (TextView) convertView.findViewById(R.id.tv_oil_money);
                holder.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
                holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
                convertView.setTag(holder);
            }
            // carNo is turned into text by string concatenation, which gives it the CharSequence
            // overload of setText.
            holder.tv_no.setText("" + lists.get(position).carNo);
            holder.tv_driver.setText(lists.get(position).driver);
            // An empty car number or model clears that field's text.
            if (!TextUtils.isEmpty(lists.get(position).carNumber)) {
                holder.tv_car_num.setText(lists.get(position).carNumber);
            } else {
                holder.tv_car_num.setText("");
            }
            if (!TextUtils.isEmpty(lists.get(position).carModel)) {
                holder.tv_car_name.setText("(" + lists.get(position).carModel + ")");
            } else {
                holder.tv_car_name.setText("");
            }
            // A zero total clears the money text.
            if (lists.get(position).oneTotalMoney != 0 && lists.get(position).oneTotalMoney != 0) {
                holder.tv_oil_money.setText(CommonUtils.formatTosepara(lists.get(position).oneTotalMoney));
            } else {
                holder.tv_oil_money.setText("");
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views, and getView stores it on the row with setTag.
     */
    static class ViewHolder {
        private TextView tv_no, tv_car_num, tv_car_name, tv_oil_money, tv_driver;
        private ImageView iv_next;
    }
}
