/*
 * Lists one car's work records for one date (mileage, distance, litres, money, tolls, parking),
 * loaded by POST with crew, user, car id and date. It lets the user add a record or open one in
 * AddOilAct. fillData reads the carId, date and carNum extras and the readonly preference, hides
 * the operation bar when readonly, then loads. myonSuccess replaces carWorkList and mileage.
 * onFinished then bumps loadNum, sets the list footer text, and creates the adapter or hands it
 * the new list. loadNum limits the full-screen error panel to failures before any request has
 * finished, and an OilListEvent triggers a reload.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CarWorkListBean;
import com.weltanor.makeplay.bean.eventbus.OilListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 车辆管理-车辆记录列表---加油里程数
 */

public class OilListAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_add;
    private MyListAdapter myListAdapter;
    private XListView lv_oil;
    /**
     * Starts as an empty list so onFinished's size check and adapter creation work even when no
     * successful reply has arrived.
     */
    private List<CarWorkListBean.carWorkM> carWorkList = new ArrayList<>();
    private View mView;
    /**
     * Defaults to true until fillData reads the "readonly" preference, which also defaults to true
     * when absent.
     */
    private boolean readonly = true;//判断是否是只读状态
    private LinearLayout ll_content, ll_loading, ll_reload, ll_operation_btn;
    private TextView tv_reload;
    /**
     * Counts onFinished calls. While it is 0, a failure shows the reload panel. The reload button
     * resets it to 0 so a repeated failure can show the panel again.
     */
    private int loadNum = 0;
    private BaseBean<CarWorkListBean> ob;
    private String carId, date, carNum;
    /**
     * Mileage from the last successful reply, passed to AddOilAct in add mode. It stays "" if the
     * add button is used before any data arrives.
     */
    private String mileage = "";

    @Override
    protected void initView() {
        // The inflated root is kept in mView because setShowPageLaoyout finds the panels through
        // it rather than through the activity.
        mView = LayoutInflater.from(this).inflate(R.layout.oil_list_layout, null);
        setContentView(mView);
        loadNum = 0;
        // This call needs mView to be set first. It also caches tv_reload, which setListener later
        // uses.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        bt_add = (Button) findViewById(R.id.bt_add);
        lv_oil = (XListView) findViewById(R.id.lv_oil);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh and load-more are both off. The footer is still given text in onFinished
        // to show the empty state.
        lv_oil.setPullRefreshEnable(false);
        lv_oil.setPullLoadEnable(false);
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode passes the car, date, source tag and last known mileage, but no record
                // fields.
                Intent intent = new Intent(OilListAct.this, AddOilAct.class);
                intent.putExtra("action", "add");
                intent.putExtra("carNum", carNum);
                intent.putExtra("carId", carId);
                intent.putExtra("date", date);
                intent.putExtra("source", "OilListAct");
                intent.putExtra("mileage", mileage);
                startActivity(intent);
            }
        });

        lv_oil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of carWorkList indexes, so 1 is subtracted: a tap
                // at position 1 reads index 0.
                position -= 1;
                Intent intent = new Intent(OilListAct.this, AddOilAct.class);
                intent.putExtra("action", "up");
                intent.putExtra("date", date);
                intent.putExtra("carId", carId);
                intent.putExtra("carNum", carNum);
                intent.putExtra("source", "OilListAct");
                // Every field is sent as a String built with "" +, so a null field arrives as the
                // text "null".
                intent.putExtra("workId", "" + carWorkList.get(position).workId);
                intent.putExtra("workDate", "" + carWorkList.get(position).workDate);
                intent.putExtra("mileage", "" + carWorkList.get(position).mileage);
                intent.putExtra("startMileage", "" + carWorkList.get(position).startMileage);
                intent.putExtra("kilometers", "" + carWorkList.get(position).kilometers);
                intent.putExtra("oilLitres", "" + carWorkList.get(position).oilLitres);
                intent.putExtra("oilMoney", "" + carWorkList.get(position).oilMoney);
                intent.putExtra("payway", "" + carWorkList.get(position).payway);
                intent.putExtra("remark", "" + carWorkList.get(position).remark);
                intent.putExtra("oilPrice", "" + carWorkList.get(position).oilPrice);
                intent.putExtra("roadToll", "" + carWorkList.get(position).roadToll);
                intent.putExtra("park", "" + carWorkList.get(position).park);
                startActivity(intent);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum makes the retry behave like a first load, so its failure can
                // show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        // getExtras() is dereferenced directly, so this screen must be started with extras
        // carrying carId, date and carNum.
        carId = getIntent().getExtras().getString("carId");
        date = getIntent().getExtras().getString("date");
        carNum = getIntent().getExtras().getString("carNum");
        tv_title.setText(carNum);
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        // When readonly, the operation bar is hidden. Row taps still open AddOilAct in "up" mode.
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * Reloads with the same car and date whenever an OilListEvent is delivered on the main thread.
     * The panel state is not reset.
     */
    public void onEventMainThread(OilListEvent orderListEvent) {
        getData();
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.get_oil_list);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("carId", carId);
        requestParams.addBodyParameter("workDate", date);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "某车加油列表---" + result);
                // The content panel is shown before parsing, so a reply that fails to convert or
                // has success false still leaves the content panel up.
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<CarWorkListBean>>() {
                        }.getType());
                if (ob != null && ob.success) {
                    // The data's mileage is stored whenever data is present, even if it has no
                    // record list.
                    if (ob.data != null)
                        mileage = ob.data.mileage;
                    // Clearing first means a success reply without carWorkList leaves an empty
                    // list rather than the previous rows. When the reply has a list, the field is
                    // pointed at that list instead.
                    carWorkList.clear();
                    if (ob.data != null && ob.data.carWorkList != null)
                        carWorkList = ob.data.carWorkList;
                } else if (ob != null) {
                    MyToastUtil.showToast(OilListAct.this, ob.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {
                // The reload panel appears only if no request has finished yet and the error is an
                // HttpException or was raised outside the callback. For example, a failing first
                // load shows it, but after one finished load (loadNum 1) a failed reload keeps the
                // current rows.
                if (loadNum == 0 && (e instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // loadNum rises once per onFinished call, which is what myonError checks to decide
                // on the error panel.
                loadNum++;
                // An empty list puts "暂无数据" in the footer and a non-empty one clears it. The
                // readonly check does not change the text.
                if (carWorkList.size() <= 0) {
                    if (!readonly) {
                        lv_oil.stopLoadMore("暂无数据");
                    } else {
                        lv_oil.stopLoadMore("暂无数据");
                    }
                } else {
                    lv_oil.stopLoadMore("");
                }
                // The adapter is created once, on the first finished request. Later loads pass the
                // new list to setLists.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(OilListAct.this, carWorkList);
                    lv_oil.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(carWorkList);
                }

            }
        });
    }

    /**
     * 设置显示的那个布局
     *
     * @param i 0加载中，1正常页面，2加载失败
     */
    private void setShowPageLaoyout(int i) {

        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Each branch hides the other two panels before showing one. Any other value changes
        // nothing.
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches one row's text views in the row's tag for reuse when rows are recycled.
     */
    static class ViewHolder {
        public TextView tv_kilometers, tv_mileage;
        public TextView tv_oil_money;
        public TextView tv_oil_num;
        public TextView tv_oilPrice;
        public TextView tv_remark;
        public TextView tv_roadToll;//过路费
        public TextView tv_park;//停车费
    }

    private class MyListAdapter extends MyBaseAdapter<CarWorkListBean.carWorkM> {

        public MyListAdapter(Context context, List<CarWorkListBean.carWorkM> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.oil_list_item, null);
                viewHolder.tv_mileage = (TextView) convertView
                        .findViewById(R.id.tv_mileage);

                viewHolder.tv_kilometers = (TextView) convertView
                        .findViewById(R.id.tv_kilometers);

                viewHolder.tv_oil_num = (TextView) convertView
                        .findViewById(R.id.tv_oil_num);

                viewHolder.tv_oil_money = (TextView) convertView
                        .findViewById(R.id.tv_oil_money);

                viewHolder.tv_remark = (TextView) convertView
                        .findViewById(R.id.tv_remark);
                viewHolder.tv_oilPrice = (TextView) convertView
                        .findViewById(R.id.tv_oilPrice);
                viewHolder.tv_roadToll = (TextView) convertView
                        .findViewById(R.id.tv_roadToll);
                viewHolder.tv_park = (TextView) convertView
                        .findViewById(R.id.tv_park);

                convertView.setTag(viewHolder);
            }
            // Mileage is parsed as a double and truncated toward zero for display, e.g. "12345.8"
            // shows as 12345. Empty text clears the field, and non-numeric text would throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(lists.get(position).mileage)) {
                int mileage2 = (int) Double.parseDouble(lists.get(position).mileage);
                viewHolder.tv_mileage.setText("" + mileage2);
            } else {
                viewHolder.tv_mileage.setText("");
            }
            // Kilometers are treated the same way, e.g. "57.9" shows as 57. A value below 1 such
            // as "0.6" shows as 0.
            if (!TextUtils.isEmpty(lists.get(position).kilometers)) {
                int kilometers2 = (int) Double.parseDouble(lists.get(position).kilometers);

                viewHolder.tv_kilometers.setText("" + kilometers2);
            } else {
                viewHolder.tv_kilometers.setText("");
            }
            // Litres and money go straight through formatTosepara. Remark and oil price are
            // concatenated as-is, so a null shows as "null".
            viewHolder.tv_oil_num.setText("" + CommonUtils.formatTosepara(lists.get(position).oilLitres));
            viewHolder.tv_oil_money.setText("" + CommonUtils.formatTosepara(lists.get(position).oilMoney));
            viewHolder.tv_remark.setText("" + lists.get(position).remark);
            viewHolder.tv_oilPrice.setText("" + lists.get(position).oilPrice);
            // The road toll is shown only when its formatted text is not "0"; a zero toll leaves
            // the field blank. The formatter is called twice per row for this.
            if (!CommonUtils.formatTosepara(lists.get(position).roadToll).equals("0")) {
                viewHolder.tv_roadToll.setText("" + CommonUtils.formatTosepara(lists.get(position).roadToll));
            } else {
                viewHolder.tv_roadToll.setText("");
            }
            // Parking follows the same rule: blank when it formats to "0", otherwise the formatted
            // amount.
            if (!CommonUtils.formatTosepara(lists.get(position).park).equals("0")) {
                viewHolder.tv_park.setText("" + CommonUtils.formatTosepara(lists.get(position).park));
            } else {
                viewHolder.tv_park.setText("");
            }
            return convertView;
        }
    }
}
