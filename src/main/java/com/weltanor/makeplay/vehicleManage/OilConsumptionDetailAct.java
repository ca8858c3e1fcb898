/*
 * Shows the current crew and user's list of oil consumption entries, fetched by POST and drawn
 * through a view-holder adapter. setShowPageLaoyout switches between a loading panel, a content
 * panel and a reload panel. fillData starts the first load, and each OilConsumptionDetailEventBean
 * event reloads the whole list. A failed request shows the reload panel, and tapping it goes back
 * to loading and retries. Tapping a row that has a charge amount opens AddOilConsumptionAct in
 * "up" mode with that row's date, amount and id.
 */
package com.weltanor.makeplay.vehicleManage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.OilConsumptionListBean;
import com.weltanor.makeplay.bean.eventbus.OilConsumptionDetailEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 车辆管理-明细
 */
public class OilConsumptionDetailAct extends BaseAcitvity {

    private LinearLayout ll_content, ll_loading, ll_reload;
    private TextView tv_reload;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ListView lv_oilConsumption;
    private MyAdapter adapter;
    /**
     * Replaced as a whole by the server's list on each successful response, and a fresh adapter is
     * built around it.
     */
    private List<OilConsumptionListBean.OilConsumptionList> oilConsumptionList;
    private int loadNum = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_consumption_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("明细");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_oilConsumption = (ListView) findViewById(R.id.lv_oilConsumption);
        // This first call also finds the four panel views, because ll_loading is still null at
        // this point.
        setShowPageLaoyout(0);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_oilConsumption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is only set after a successful load, so rows exist only then.
                // Positions map straight to list indexes here.
                OilConsumptionListBean.OilConsumptionList oilConsuption = adapter.getItem(position);
                // Only rows with a charge amount react to a tap; rows holding only oil money do
                // nothing. This matches the arrow the adapter shows only for such rows.
                if (!TextUtils.isEmpty(oilConsuption.chargeMoney)) {//有充值记录
                    Intent intent = new Intent(OilConsumptionDetailAct.this, AddOilConsumptionAct.class);
                    intent.putExtra("action", "up");
                    intent.putExtra("oDate", oilConsuption.oDate);
                    intent.putExtra("chargeMoney", oilConsuption.chargeMoney);
                    intent.putExtra("id", oilConsuption.id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    /**
     * Reloads the list whenever an OilConsumptionDetailEventBean is delivered on the main thread,
     * using the same request as the first load.
     */
    public void onEventMainThread(OilConsumptionDetailEventBean onEventBean) {
        getData();
    }

    /**
     * 明细
     */
    private void getData() {
        // The list is scoped by the crewId and userId held by the base activity.
        RequestParams request = new RequestParams(AppRequestUrl.QUERY_OIL_CONSUMPTION_LIST);
        request.addBodyParameter("crewId", currentCrewId);
        request.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(request, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before the reply is parsed, so a reply with success
                // false still leaves the content panel visible and only adds a toast.
                setShowPageLaoyout(1);
                Log.e("xxx", "油耗明细列表结果---" + result);
                BaseBean<OilConsumptionListBean> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<OilConsumptionListBean>>() {
                }.getType());
                if (bb.success) {
                    oilConsumptionList = bb.data.oilConsumptionList;
                    // Each successful load builds a new adapter and sets it on the list, replacing
                    // the previous one instead of updating it.
                    adapter=new MyAdapter(OilConsumptionDetailAct.this,oilConsumptionList);
                    lv_oilConsumption.setAdapter(adapter);
                } else {
                    MyToastUtil.showToast(OilConsumptionDetailAct.this, bb.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {
                setShowPageLaoyout(2);
                // The listener is set again on every failure and replaces the earlier one. A tap
                // shows the loading panel before retrying, so the user sees progress.
                tv_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowPageLaoyout(0);
                        getData();
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置显示的那个布局
     *
     * @param i 0加载中，1正常页面，2加载失败
     */
    private void setShowPageLaoyout(int i) {

        // Looks up the panels lazily on the first call, using ll_loading == null as the marker.
        // Later calls reuse the cached views.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        // Each branch hides the other two panels before showing one. Any value other than 0, 1 or
        // 2 leaves visibility unchanged.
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
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class MyViewHolder {
        public TextView tv_oDate, tv_oilMoney, tv_chargeMoney, tv_carNumber;
        public ImageView iv_next;
    }


    private class MyAdapter extends MyBaseAdapter<OilConsumptionListBean.OilConsumptionList> {

        public MyAdapter(Context context, List<OilConsumptionListBean.OilConsumptionList> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyViewHolder viewHolder = null;
            // A recycled row already carries its holder in its tag. A new row is inflated and gets
            // a holder attached.
            if (convertView != null) {
                viewHolder = (MyViewHolder) convertView.getTag();
            } else {
                viewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.layout_oil_consumption_item, null);
                viewHolder.tv_oDate = (TextView) convertView.findViewById(R.id.tv_oDate);
                viewHolder.tv_chargeMoney = (TextView) convertView.findViewById(R.id.tv_chargeMoney);
                viewHolder.tv_oilMoney = (TextView) convertView.findViewById(R.id.tv_oilMoney);
                viewHolder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
                viewHolder.iv_next=(ImageView)convertView.findViewById(R.id.iv_next);
                convertView.setTag(viewHolder);
            }

            Log.e("xxx",lists.get(position).chargeMoney+"---"+lists.get(position).oilMoney);
            // A non-empty charge shows the arrow and the amount, parsed with Double.valueOf and
            // formatted by CommonUtils.formatTosepara. Non-numeric text would throw
            // NumberFormatException. INVISIBLE hides the arrow but keeps its space, so columns
            // stay aligned.
            if (!TextUtils.isEmpty(lists.get(position).chargeMoney)) {
                viewHolder.iv_next.setVisibility(View.VISIBLE);
                viewHolder.tv_chargeMoney.setText("" + CommonUtils.formatTosepara(Double.valueOf(lists.get(position).chargeMoney)));
            } else {
                viewHolder.iv_next.setVisibility(View.INVISIBLE);
                viewHolder.tv_chargeMoney.setText("");
            }
            // The oil amount follows the same rule: parsed and formatted when present, otherwise
            // cleared. Clearing matters because recycled rows would otherwise keep a previous
            // row's text.
            if (!TextUtils.isEmpty(lists.get(position).oilMoney)) {
                viewHolder.tv_oilMoney.setText("" + CommonUtils.formatTosepara(Double.valueOf(lists.get(position).oilMoney)));
            } else {
                viewHolder.tv_oilMoney.setText("");
            }

            // Concatenating with "" turns a null date or car number into the text "null".
            viewHolder.tv_oDate.setText("" + lists.get(position).oDate);
            viewHolder.tv_carNumber.setText("" + lists.get(position).carNumber);
            return convertView;
        }
    }
}
