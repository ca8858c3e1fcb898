/*
 * Shows a checkable list of the names returned in aimPeople by the get_shou_fu_info request, and
 * returns the checked names to the calling screen. fillData reads the comma-separated names
 * already chosen and requests the list. myonSuccess fills lits with the names and fills map with
 * one checked flag per index. onFinished then builds or refreshes the adapter and shows or hides
 * the button bar. Row taps flip a flag in map, and the finish button joins the checked names in
 * list order and returns them under "kuanfang" with result code 100. lits and map must keep the
 * same indexes, because the adapter and the finish button both read map by the index used for
 * lits.
 */
package com.weltanor.makeplay.finance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

public class KuanFangAct extends BaseAcitvity{
	private XListView lv_d_t;
	private LinearLayout ll_operation_btn;
	private RelativeLayout rl_back;
	private TextView tv_title;
    private String personName;
    private Button bt_finish;
    /**
     * Names to show. A successful response replaces this list with aimPeople, and it is read by
     * index alongside map.
     */
    private List<String> lits=new ArrayList<>();
    /**
     * Checked flag for each index of lits, from 0 to lits.size()-1. It is filled in myonSuccess
     * and flipped by row taps.
     */
    private Map<Integer,Boolean> map=new HashMap<>();
    /**
     * Created on the first onFinished and reused after that.
     */
    private MyListAdapter myListAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.kuan_fang_layout);
        ll_operation_btn= (LinearLayout) findViewById(R.id.ll_operation_btn);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("收付款方");
        bt_finish= (Button) findViewById(R.id.bt_finish);
        lv_d_t = (XListView) findViewById(R.id.lv_d_t);
        // Both pull gestures are turned off, so the list is loaded only by the request started
        // from fillData.
        lv_d_t.setPullLoadEnable(false);
        lv_d_t.setPullRefreshEnable(false);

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
                String persons="";
                // Walks indexes 0 to map.size()-1 in order, so names come out in the order of
                // lits, not the order they were checked. For example, lits ["A","B","C"] with
                // indexes 0 and 2 checked builds "A,C," here.
                for (int i=0;i<map.size();i++){
                    if (map.get(i)) {
                        persons= persons+lits.get(i)+",";
                    }
                }
                // When nothing is checked, persons stays empty, is not trimmed, and an empty
                // string is returned.
                if (!TextUtils.isEmpty(persons)){
                    persons=persons.substring(0,persons.length()-1);  // 去除最后一个逗号
                }
                Intent intent=new Intent();
                intent.putExtra("kuanfang",persons);
                // The calling screen receives result code 100 together with the joined names.
                setResult(100,intent);
                finish();
            }
        });
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有头部，位置减一
                boolean select = map.get(position-1);
                // Flips only the tapped row, so any number of rows can be checked at once.
                map.put(position-1,!select);
                myListAdapter.setLists(lits);
            }
        });
	}



	@Override
	protected void fillData() {
		// personName is the previous selection as a comma-separated string, and it is used below
		// to pre-check rows.
		personName=getIntent().getExtras().getString("personName");
        getShowFuInfoData();

	}

    /**
     * 获取收付款方
     */
    public void getShowFuInfoData(){
        RequestParams params=new RequestParams(AppRequestUrl.get_shou_fu_info);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<FinanceShowFuInfoBean> baseBean=MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<FinanceShowFuInfoBean>>(){}.getType());
                if(baseBean!=null&&baseBean.success){
                    if (baseBean.data!=null&&baseBean.data.aimPeople!=null&&baseBean.data.aimPeople.size()>0){
                        // lits is taken from the response, so map is built next with the same
                        // indexes.
                        lits=baseBean.data.aimPeople;
                        // 默认全部没有选中，赋值
                        for (int i=0;i<lits.size();i++){
                            if (!TextUtils.isEmpty(personName)){
                                boolean is=false;   // 默认没有选中
                                // Each name in personName is compared by exact string equality
                                // with the current entry. For example, personName "A,C" and lits
                                // ["A","B","C"] give map {0:true, 1:false, 2:true}.
                                String []persons=personName.split(",");
                                if (persons!=null&&persons.length>0){  // 选中的
                                    for (int j=0;j<persons.length;j++){
                                        if (persons[j].equals(lits.get(i))){
                                            is=true;
                                            break;
                                        }
                                    }
                                }
                                map.put(i,is);

                            }else {     // 全部被不选中状态
                                map.put(i,false);
                            }
                        }
                    }
                }else if (baseBean!=null) {
                    // A response that did not succeed shows its message; a null parse result shows
                    // nothing.
                    MyToastUtil.showToast(KuanFangAct.this,baseBean.message);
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

                // If lits is still empty, because the response brought no aimPeople or did not
                // succeed, the button bar is hidden and the no-data text is passed to the list.
                if (lits.size()<=0){  // 没有数据
                    ll_operation_btn.setVisibility(View.GONE);   // 按钮isgone
                    lv_d_t.stopLoadMore("暂无数据");   // 暂无数据显示
                } else {
                    lv_d_t.stopLoadMore("");  // 有数据，但不显示的
                    ll_operation_btn.setVisibility(View.VISIBLE);   // 按钮visible
                }
                // The adapter gets the same lits object that map was built for. On later calls the
                // new lits is set on the existing adapter instead.
                if (myListAdapter==null){
                    myListAdapter = new MyListAdapter(KuanFangAct.this,lits);
                    lv_d_t.setAdapter(myListAdapter);
                }else {
                    myListAdapter.setLists(lits);
                }
            }
        });
    }


    private class MyListAdapter extends MyBaseAdapter<String> {

        public MyListAdapter(Context context, List<String> lists) {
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
            // The row's icon comes from map at the same position, so map must hold an entry for
            // every row of lits.
            if (map.get(position)){
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            }else {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            viewHolder.tv_name.setText(lists.get(position));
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
