/*
 * Runs a filter screen for filings that collects a title, a comma-separated subject list and a
 * start/end date range, then returns them to the caller. The fields are pre-filled from the
 * launching intent in fillData. Dates are picked through one shared date dialog, and subjects come
 * from a checklist in a bottom dialog. Finishing returns the four displayed values with result
 * code 100. Subject names are cached in tiCaiLists: a fixed set of six for tabPosition 2,
 * otherwise fetched once by a POST request. Check state for each row lives in ischecked, keyed by
 * list index.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FiltrateFilingSubjectBean;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FiltrateFilingAct extends BaseAcitvity {

    private LayoutInflater mInflater;

    private TextView tv_title;

    private RelativeLayout rl_back;

    private EditText et_juming;
    private LinearLayout ll_ticai;
    private TextView tv_ticai;
    private TextView tv_s_date;
    private TextView tv_e_date;
    private Button bt_finish;

    /**
     * Which date field the shared dialog writes to: 1 for start, 2 for end, 0 before any date
     * field is tapped.
     */
    private int getDateType = 0;
    private DateDailog dateDailog;
    private String tvname = "";
    private String subject = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Normalised in fillData to 1 or 2; decides whether subjects come from the fixed list or from
     * the server.
     */
    private int tabPosition;

    private MyShowDialog setingDialog;
    private MyListAdapter myListAdapter;

    /**
     * Cached subject names; the adapter is built on this same list, and ischecked indexes follow
     * its order.
     */
    private List<String> tiCaiLists = new ArrayList<>();
    /**
     * Maps each row index of tiCaiLists to its checked state; bindTicai fills keys 0 to size-1
     * before any row can be tapped.
     */
    private HashMap<Integer, Boolean> ischecked = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.filtrate_filing_layout);
        mInflater = LayoutInflater.from(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        tv_title.setText("筛选");

        et_juming = (EditText)findViewById(R.id.et_juming);
        ll_ticai = (LinearLayout)findViewById(R.id.ll_ticai);
        tv_ticai = (TextView)findViewById(R.id.tv_ticai);
        tv_s_date = (TextView)findViewById(R.id.tv_s_date);
        tv_e_date = (TextView)findViewById(R.id.tv_e_date);
        bt_finish = (Button)findViewById(R.id.bt_finish);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideInputMethod(FiltrateFilingAct.this);
                finish();
            }
        });

        //筛选完成
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads what the views currently show rather than the values loaded in fillData,
                // so every edit and every date or subject choice is returned; unset fields come
                // back as empty strings.
                tvname = et_juming.getText().toString();
                subject = tv_ticai.getText().toString();
                startDate = tv_s_date.getText().toString();
                endDate = tv_e_date.getText().toString();

                Intent intent = new Intent(FiltrateFilingAct.this, FilingAct.class);
                intent.putExtra("tvname", tvname);
                intent.putExtra("subject", subject);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                // The caller receives this intent's four extras under result code 100; the
                // FilingAct target only names the intent's component.
                setResult(100, intent);
                finish();
            }
        });


        //编辑开始时间
        tv_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before pickDate because the dialog listener is created once and
                // reads getDateType when the user confirms.
                getDateType = 1;
                String content = tv_s_date.getText().toString();
                pickDate(content);
            }
        });

        //编辑截止时间
        tv_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateType = 2;
                String content = tv_e_date.getText().toString();
                pickDate(content);
            }
        });


        //选择题材
        ll_ticai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 2 rebuilds the fixed list on every tap; other tabs request from the server
                // only while the cache is empty, so a failed or empty response leads to a new
                // request on the next tap.
                if(tabPosition == 2) {
                    tiCaiLists.clear();
                    tiCaiLists.add("故事");
                    tiCaiLists.add("动画");
                    tiCaiLists.add("纪录");
                    tiCaiLists.add("科教");
                    tiCaiLists.add("特效");
                    tiCaiLists.add("合拍");
                    bindTicai();
                } else {
                    if(tiCaiLists != null && tiCaiLists.size() > 0) {
                        bindTicai();
                    } else {
                        requestTicai();
                    }
                }
            }
        });
    }

    /**
     * 选择日期
     */
    private void pickDate(String content) {
        // The dialog is built once, with the content of the first field tapped; later calls just
        // show the same instance.
        if (dateDailog == null) {
            dateDailog = new DateDailog(FiltrateFilingAct.this, content, false, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();

                    if(getDateType == 1) {
                        tv_s_date.setText(date);
                    } else if(getDateType == 2) {
                        tv_e_date.setText(date);
                    }

                    String startTime = tv_s_date.getText().toString();
                    String endTime = tv_e_date.getText().toString();
                    // This is a plain string comparison, which matches date order only when both
                    // strings are fixed-width and year-first.
                    int i = startTime.compareTo(endTime);

                    // Only an inverted range with both ends set is rejected; the field just edited
                    // is cleared and the other one is kept.
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && i > 0) {
                        MyToastUtil.showToast(FiltrateFilingAct.this, "开始日期需小于等于结束日期");

                        if(getDateType == 1) {
                            tv_s_date.setText("");
                        } else if(getDateType == 2) {
                            tv_e_date.setText("");
                        }
                    }
                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();
                    if(getDateType == 1) {
                        tv_s_date.setText("");
                    } else if(getDateType == 2) {
                        tv_e_date.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

    @Override
    protected void fillData() {

        // Each extra is null when the caller did not send it; subject stays null, which bindTicai
        // treats as no selection.
        tvname = getIntent().getStringExtra("tvname");
        subject = getIntent().getStringExtra("subject");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        tabPosition = getIntent().getIntExtra("tabPosition", 0);
        // Any value other than 2, including the default 0, becomes 1.
        if(tabPosition != 2) {
            tabPosition = 1;
        }

        et_juming.setText(tvname);
        tv_ticai.setText(subject);
        tv_s_date.setText(startDate);
        tv_e_date.setText(endDate);
    }

    /**
     * 获取题材列表
     */
    private void requestTicai() {
        // requestTicai is reached only when tabPosition is not 2, so recordType is always 1 here.
        RequestParams params = new RequestParams("http://v1.filing-service.example/unblockedController/maker/getSubjectList?recordType=" + tabPosition);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type userType = new TypeToken<BaseBean<List<FiltrateFilingSubjectBean>>>() {}.getType();
                BaseBean<List<FiltrateFilingSubjectBean>> ticai = MyGson.getInstance().fromJson(result, userType);
                // The cache is replaced only on status "0" with a non-empty list; any other reply
                // leaves tiCaiLists unchanged.
                if(ticai != null && "0".equals(ticai.status) && ticai.data != null && ticai.data.size() > 0) {
                    tiCaiLists.clear();
                    for(int i = 0; i < ticai.data.size(); i++) {
                        tiCaiLists.add(ticai.data.get(i).subject);
                    }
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
                // onFinished runs after both success and error, so the dialog opens only if some
                // subjects ended up in the cache.
                bindTicai();
            }
        });
    }

    /**
     * 绑定题材
     */
    private void bindTicai() {
        // With no subjects there is nothing to show, and no dialog is opened.
        if(tiCaiLists.size() > 0) {
            // The adapter, check state and dialog are built only once; later taps reopen the same
            // dialog, so toggles made earlier are kept and subject is not parsed again.
            if(myListAdapter == null) {
                ischecked.clear();
                String[] ticai = null;
                if(!TextUtils.isEmpty(subject)) {
                    // Names must match exactly after the split. For example, with the tab-2 list
                    // and subject "动画,科教", rows 1 and 3 start checked and the other four start
                    // unchecked.
                    ticai = subject.split(",");

                    for (int i = 0; i < tiCaiLists.size(); i++) {
                        ischecked.put(i, false);
                        for(int j = 0; j < ticai.length; j++) {
                            if(tiCaiLists.get(i).equals(ticai[j])) {
                                ischecked.put(i, true);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < tiCaiLists.size(); i++) {
                        ischecked.put(i, false);
                    }
                }

                View tv = mInflater.inflate(R.layout.crew_theme_dialog, null);
                XListView xListView = (XListView) tv.findViewById(R.id.lv_crew_theme);

                // The list is a short fixed set, so pull-to-refresh and load-more are turned off.
                xListView.setPullRefreshEnable(false);
                xListView.setPullLoadEnable(false);

                myListAdapter = new MyListAdapter(this, tiCaiLists);
                xListView.setAdapter(myListAdapter);

                setingDialog = new MyShowDialog(this, tv, "bottom");
                setingDialog.show();
            } else {
                setingDialog.show();
            }
        }
    }

    /**
     * 适配器
     */
    private class MyListAdapter extends MyBaseAdapter<String> {
        public MyListAdapter(Context context, List<String> listDatas) {
            super(context, listDatas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the views cached in its tag, so findViewById runs only for
            // newly inflated rows.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.my_text_selector_dialog_item2, null);
                holder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
                holder.v_line = convertView.findViewById(R.id.v_line);
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                convertView.setTag(holder);
            }

            holder.tv_node.setText(lists.get(position));
            // The listener captures this row's position and is replaced every time the row is
            // bound.
            holder.tv_node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every index has a key from bindTicai, so unboxing the Boolean here cannot
                    // hit a missing entry.
                    boolean check = !ischecked.get(position);
                    ischecked.put(position, check);

                    String ticaiStr = "";
                    // Rebuilds the text in list order, not tap order: checking row 3 and then row
                    // 1 of the tab-2 list gives "动画,科教".
                    for(int i = 0; i < ischecked.size(); i++) {
                        if(ischecked.get(i)) {
                            ticaiStr = ticaiStr + tiCaiLists.get(i) + ",";
                        }
                    }

                    // When nothing is checked the field is emptied; otherwise the trailing comma
                    // is removed.
                    if(ticaiStr.trim().length() <= 0) {
                        tv_ticai.setText("");
                    } else {
                        tv_ticai.setText(ticaiStr.substring(0, ticaiStr.length() -1));
                    }

                    myListAdapter.setLists(tiCaiLists);
                }
            });

            // Sets the row's icon from ischecked, which holds both the initial selection and any
            // toggles.
            if (ischecked.get(position)) {//显示上次选择的位置
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            return convertView;
        }
    }

    /**
     * Holds the views of one row and is stored as the row's tag so that recycled rows skip the
     * view lookups.
     */
    static class ViewHolder {
        TextView tv_node;
        ImageView iv_icon_l;
        View v_line;
    }
}
