/*
 * Offers a multi-select list over strings passed in the intent and returns the choice through
 * EventBus as a SearchJiLuEventBean. initView reads three extras: state, which picks one of four
 * titles; the list of values; and select, a comma-joined set of values to precheck. It seeds
 * ischecked from these and attaches the adapter. Row clicks flip ischecked, and the submit button
 * joins the checked values in list order and posts them with the same state before closing.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.quarterage.bean.SearchJiLuEventBean;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleSearchAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private Button bt_submit;
    private TextView tv_title;
    private XListView lv_sq;
    private MyListAdapter myListAdapter;
    /**
     * Checked flag per index of list, filled for every index in initView. The adapter and the
     * click handlers unbox get(index), so each index needs an entry.
     */
    public Map<Integer, Boolean> ischecked = new HashMap<Integer, Boolean>();
    private Intent intent;
    private String state;
    private ArrayList<String> list;
    private String select;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_title_search);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        Intent intent = getIntent();

        state = intent.getStringExtra("state");
        // The list extra must be present, because the seeding loop below calls list.size()
        // straight away.
        list = intent.getStringArrayListExtra("list");
        select = intent.getStringExtra("select");

        lv_sq = (XListView) findViewById(R.id.lv_sq);
        lv_sq.setPullLoadEnable(false);
        lv_sq.setPullRefreshEnable(false);
        // A state outside 0 to 3 leaves the title as the layout sets it.
        if ("0".equals(state)) {
            tv_title.setText("姓 名");
        } else if ("1".equals(state)) {
            tv_title.setText("职 务");
        } else if ("2".equals(state)) {
            tv_title.setText("房间号");
        } else if ("3".equals(state)) {
            tv_title.setText("酒 店");
        }

        // Each value starts false and becomes true if it equals any part of select split on
        // commas. For example, list [A,B,C] with select "C,A" gives {0:true, 1:false, 2:true}.
        // Duplicate values are all checked, and a value that itself contains a comma never
        // matches.
        String[] selectN = null;
        if (!TextUtils.isEmpty(select)) {
            selectN = select.split(",");
        }

        for (int i = 0; i < list.size(); i++) {
            ischecked.put(i, false);
            if (selectN != null && selectN.length > 0) {
                for (int j = 0; j < selectN.length; j++) {
                    if (list.get(i).equals(selectN[j])) {
                        ischecked.put(i, true);
                    }
                }
            }
        }

        // myListAdapter is still null on this first pass, so the adapter is created here.
        if (myListAdapter == null) {
            myListAdapter = new MyListAdapter(TitleSearchAct.this, list);
            lv_sq.setAdapter(myListAdapter);
        } else {
            myListAdapter.setLists(list);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        lv_sq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Negative ids, which ListView uses for header and footer rows, are ignored.
                if (arg3 < 0) {
                    return;
                }
                // Shifted by one so that list position 1 maps to index 0, matching one row ahead
                // of the data.
                pos = pos - 1;
                boolean a = !ischecked.get(pos);
                ischecked.put(pos, a);
                myListAdapter.notifyDataSetChanged();
            }
        });
    }

    private class MyListAdapter extends MyBaseAdapter<String> {

        public MyListAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.search_quarterage_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);

                convertView.setTag(holder);
            }
            holder.tv_name.setText(lists.get(position));

            if (ischecked.get(position)) {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.hei_zi));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.hei_zi));
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            return convertView;
        }
    }

    /**
     * Caches one row's text and icon views in the row's tag.
     */
    static class ViewHolder {
        TextView tv_name;
        ImageView iv_icon_l;
    }

    @Override
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_submit:
                // Joins checked values in index order, then strips the trailing comma. For
                // example, rows 0 and 2 of [A,B,C] give "A,C," and then "A,C"; nothing checked
                // gives an empty string.
                String secStr = "";
                int size = ischecked.size();
                for (int i = 0; i < size; i++) {
                    if (ischecked.get(i)) {
                        secStr = secStr + list.get(i) + ",";
                    }
                }
                if (!TextUtils.isEmpty(secStr)) {
                    secStr = secStr.substring(0, secStr.length() - 1);
                }

                SearchJiLuEventBean bean = new SearchJiLuEventBean();
                // Echoes the state received in the intent, so the event carries which of the four
                // modes the selection belongs to.
                bean.state = "" + state;
                bean.select = secStr;
                // The event is the only output; no activity result is set.
                EventBus.getDefault().post(bean);
                finish();
                break;
        }
    }
}
