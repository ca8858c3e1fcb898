/*
 * Lets the user tick several budget subjects from the server list and returns them to the caller.
 * fillData reads the earlier choice from the "kemu" extra and loads the subjects. The loader fills
 * map with one checked flag per index of lits and pre-checks subjects whose names appear in kemu.
 * Taps on rows flip those flags, the adapter draws them, and the finish button joins the checked
 * names and ids into comma-separated strings sent back with result code 100.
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
import com.weltanor.makeplay.bean.FinancesearchFinanceSubjectBean;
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

/**
 * 预算科目：多选科目，选中的名称和ID用逗号连接返回给筛选页（financeSubjName、financeSubjIds）
 */
public class YuSuanKeMuAct extends BaseAcitvity {
    private XListView lv_d_t;
    private LinearLayout ll_operation_btn;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_finish;
    /**
     * Comma-separated subject names chosen earlier, used only to pre-check rows.
     */
    private String kemu;
    private List<FinancesearchFinanceSubjectBean.financeSubjectModel> lits = new ArrayList<>();
    /**
     * Checked flag per index into lits, keyed 0 to size - 1; the finish loop and getView both read
     * it by that index.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private MyListAdapter myListAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.kuan_fang_layout);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预算科目");
        bt_finish = (Button) findViewById(R.id.bt_finish);
        lv_d_t = (XListView) findViewById(R.id.lv_d_t);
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
                String names = "";
                String ids = "";
                // map holds one key per loaded subject, so map.size() walks every index in list
                // order. Example: subjects A, B, C with ids 1, 2, 3 and indexes 0 and 2 checked
                // give the names "A,C" and the ids "1,3".
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)) {
                        names = names + lits.get(i).financeSubjName + ",";
                        ids = ids + lits.get(i).financeSubjId + ",";
                    }
                }
                // With nothing checked, both strings stay empty and are returned as empty strings.
                if (!TextUtils.isEmpty(names)) {
                    names = names.substring(0, names.length() - 1);  // 去除最后一个逗号
                    ids = ids.substring(0, ids.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("financeSubjName", names);
                intent.putExtra("financeSubjIds", ids);
                // Result code 100 carries both joined strings back to the activity that started
                // this one.
                setResult(100, intent);
                finish();
            }
        });
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有头部，位置减一
                boolean select = map.get(position - 1);
                map.put(position - 1, !select);
                // The same list is passed to the adapter again; getView reads the flipped flag
                // from map when the rows are drawn.
                myListAdapter.setLists(lits);
            }
        });
    }

    @Override
    protected void fillData() {
        // getExtras() must be non-null here, so the starting intent has to carry extras; kemu
        // itself may be absent or empty.
        kemu = getIntent().getExtras().getString("kemu");
        getKeMuData();
    }

    /**
     * 获取预算科目
     */
    public void getKeMuData() {
        RequestParams params = new RequestParams(AppRequestUrl.searchFinanceSubject);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<FinancesearchFinanceSubjectBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FinancesearchFinanceSubjectBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    if (baseBean.data != null && baseBean.data.financeSubjectList != null) {
                        // The server list replaces lits only when the reply succeeds and carries a
                        // list; otherwise the previous list stays.
                        lits = baseBean.data.financeSubjectList;
                        // 之前选过的科目默认选中
                        String[] names = TextUtils.isEmpty(kemu) ? new String[0] : kemu.split(",");
                        // Pre-checking matches by name, not by id: with kemu "A,C", every subject
                        // named A or C starts checked, including repeated names.
                        for (int i = 0; i < lits.size(); i++) {
                            boolean is = false;
                            for (String name : names) {
                                if (name.equals(lits.get(i).financeSubjName)) {
                                    is = true;
                                    break;
                                }
                            }
                            // Every index gets an entry, true or false, so map lines up with lits.
                            map.put(i, is);
                        }
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(YuSuanKeMuAct.this, baseBean.message);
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
                // Runs after success or error. With no subjects the buttons are hidden and the
                // no-data text is passed to stopLoadMore.
                if (lits.size() <= 0) {  // 没有数据
                    ll_operation_btn.setVisibility(View.GONE);
                    lv_d_t.stopLoadMore("暂无数据");
                } else {
                    lv_d_t.stopLoadMore("");
                    ll_operation_btn.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first load and afterwards is only given the
                // current list.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(YuSuanKeMuAct.this, lits);
                    lv_d_t.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(lits);
                }
            }
        });
    }

    private class MyListAdapter extends MyBaseAdapter<FinancesearchFinanceSubjectBean.financeSubjectModel> {

        public MyListAdapter(Context context, List<FinancesearchFinanceSubjectBean.financeSubjectModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse KuanFangAct's ViewHolder, which carries the tv_name and iv_icon_l fields
            // filled here.
            final KuanFangAct.ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (KuanFangAct.ViewHolder) convertView.getTag();
            } else {
                viewHolder = new KuanFangAct.ViewHolder();
                convertView = View.inflate(context, R.layout.finance_selected_item, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                convertView.setTag(viewHolder);
            }
            // Adapter positions are plain indexes into lits with no header offset, unlike the
            // positions in the click listener.
            if (map.get(position)) {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            viewHolder.tv_name.setText(lists.get(position).financeSubjName);
            return convertView;
        }
    }
}
