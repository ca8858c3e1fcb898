/*
 * Shows the payment ways returned in paymentWayList by the get_shou_fu_info request as a
 * single-choice list, and returns the chosen one. fillData reads the current paymentWayId and
 * requests the list. myonSuccess fills lits and checks in map the entry whose wayId matches, and
 * onFinished then attaches or refreshes the adapter. A tap clears every other flag, and the finish
 * button returns the name and id of the first checked entry with result code 100. It reuses
 * kuan_fang_layout and mirrors KuanFangAct's views and adapter, with lits and map read by the same
 * index.
 */
package com.weltanor.makeplay.finance;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FinanceShowFuInfoBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PayTypeAct extends BaseAcitvity{
	private XListView lv_d_t;
	private RelativeLayout rl_back;
	private TextView tv_title;

    private String paymentWayId,paymentWayName;
    private Button bt_finish;
    private MyListAdapter myListAdapter;
    private LinearLayout ll_operation_btn;
    /**
     * Payment way entries. A successful response with a non-empty paymentWayList replaces this
     * list.
     */
    private List<FinanceShowFuInfoBean.paymentWayM> lits=new ArrayList<>();
    /**
     * Checked flag for each index of lits. After any tap, at most one flag is true.
     */
    private Map<Integer,Boolean> map=new HashMap<>();


	@Override
	protected void initView() {
		// Same layout as KuanFangAct; only the title and the data shown differ.
		setContentView(R.layout.kuan_fang_layout);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付方式");
        bt_finish= (Button) findViewById(R.id.bt_finish);
		lv_d_t = (XListView) findViewById(R.id.lv_d_t);
        lv_d_t.setPullLoadEnable(false);
        lv_d_t.setPullRefreshEnable(false);
        ll_operation_btn= (LinearLayout) findViewById(R.id.ll_operation_btn);
    }

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no entries have been loaded, the button does nothing and the screen stays
                // open.
                if (map!=null&&map.size()>0){
                    String paymentWayNames="",paymentWayIds="";
                    // Stops at the first checked index. When none is checked, both extras are
                    // returned as empty strings.
                    for (int i=0;i<map.size();i++){
                        if (map.get(i)) {
                            paymentWayNames=lits.get(i).wayName;
                            paymentWayIds=lits.get(i).wayId;
                            break;
                        }
                    }
                    Intent intent=new Intent();
                    intent.putExtra("paymentWayName",paymentWayNames);
                    intent.putExtra("paymentWayId",paymentWayIds);
                    setResult(100,intent);
                    finish();
                }
            }
        });
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单选：只切换点击项，其余取消选中
                for (int i=0;i<map.size();i++){
                    if (position-1!=i){
                        map.put(i,false);
                    }else {
                        boolean select = map.get(position-1);
                        map.put(position-1,!select);
                    }
                }
                myListAdapter.setLists(lits);
            }
        });

	}



	@Override
	protected void fillData() {
        paymentWayName=getIntent().getExtras().getString("paymentWayName");
        // paymentWayId is the current choice and is compared with each wayId below to pre-check a
        // row. The pre-check uses only the id, not paymentWayName.
        paymentWayId=getIntent().getExtras().getString("paymentWayId");
		getPayTypeData();
	}

    public void getPayTypeData() {
        RequestParams params=new RequestParams(AppRequestUrl.get_shou_fu_info);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<FinanceShowFuInfoBean> baseBean=MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<FinanceShowFuInfoBean>>(){}.getType());
                if(baseBean!=null&&baseBean.success){
                   // lits and map are replaced only when the response carries a non-empty
                   // paymentWayList.
                   if (baseBean.data!=null&&baseBean.data.paymentWayList!=null&&baseBean.data.paymentWayList.size()>0){
                       lits = baseBean.data.paymentWayList;
                       for (int i=0;i<lits.size();i++) {
                           // Every index starts false, so map has one entry per row, which getView
                           // and the finish loop need. A matching wayId then sets its entry true.
                           // If several entries share that id, all of them stay checked until the
                           // first tap.
                           map.put(i,false);
                           if (paymentWayId.equals(lits.get(i).wayId)){
                               map.put(i,true);
                           }
                       }
                   }
                } else if (baseBean!=null) {
                    // A response that did not succeed shows its message; a null parse result shows
                    // nothing.
                    MyToastUtil.showToast(PayTypeAct.this,baseBean.message);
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
                // Unlike KuanFangAct, this never hides the button bar. It is only made visible
                // when entries exist, so until then its state comes from the layout.
                if (lits.size()<=0){  // 没有数据
                    lv_d_t.stopLoadMore("暂无数据");
                } else {
                    lv_d_t.stopLoadMore("");
                    ll_operation_btn.setVisibility(View.VISIBLE);   // 按钮visible
                }
                // The adapter is created once with the current lits; later calls set the new list
                // on it.
                if (myListAdapter==null){
                    myListAdapter = new MyListAdapter(PayTypeAct.this,lits);
                    lv_d_t.setAdapter(myListAdapter);
                }else {
                    myListAdapter.setLists(lits);
                }
            }
        });
    }

    private class MyListAdapter extends MyBaseAdapter<FinanceShowFuInfoBean.paymentWayM> {

        public MyListAdapter(Context context, List<FinanceShowFuInfoBean.paymentWayM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.finance_selected_item, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                convertView.setTag(viewHolder);
            }
            // The icon reflects the flag in map at this position, so map needs an entry for every
            // row of lits.
            if (map.get(position)){
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            }else {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            // Rows show only wayName; wayId is used only for pre-checking and for the result.
            viewHolder.tv_name.setText(lists.get(position).wayName);
            return convertView;
        }

    }
	/**
	 * Holds a row's name and icon views on the row through setTag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView tv_name;
        ImageView iv_icon_l;
	}

}
