/*
 * Shows a list of shooting locations passed in by the launching intent and opens a map for any
 * entry that has coordinates. initView sets up the title bar and a list with both pull gestures
 * turned off. fillData reads the serialized list from the "list" extra into viewLocationInfoList,
 * which both the adapter and the item click handler read. A row counts as locatable only when
 * vLatitude and vLongitude are both non-null and non-zero. Such rows show the address icon and,
 * when tapped, start BaiDuMapAct.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.map.BaiDuMapAct;
import com.weltanor.makeplay.view.XListView;

import java.util.List;

public class ExteriorListAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_d_t;

    /**
     * Set in fillData and indexed directly by the item click handler, not through the adapter.
     */
    public List<NoticeDetailBean.viewLocationInfoListM> viewLocationInfoList;

    private MyListAdapter myListAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.exterior_list_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍摄地定位");

        lv_d_t = (XListView) findViewById(R.id.lv_d_t);
        // The whole list comes from the intent in fillData, so no paging or reload is wired up for
        // this list.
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
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of list indices: entry k of viewLocationInfoList
                // sits at position k + 1, so a tap on position 1 reads entry 0. This is the same
                // non-null, non-zero coordinate test as in getView, so only rows showing the
                // address icon open the map; any other tap does nothing.
                if (viewLocationInfoList.get(position - 1).vLatitude != null && viewLocationInfoList.get(position - 1).vLongitude != null && viewLocationInfoList.get(position - 1).vLatitude != 0 && viewLocationInfoList.get(position - 1).vLongitude != 0) {
                    Intent intent = new Intent(ExteriorListAct.this, BaiDuMapAct.class);
                    // The bean's boxed coordinates are passed unchanged, with shootLocation as the
                    // destination label.
                    intent.putExtra("toLatitude", viewLocationInfoList.get(position - 1).vLatitude);
                    intent.putExtra("toLongtitude", viewLocationInfoList.get(position - 1).vLongitude);
                    intent.putExtra("targetAddress", viewLocationInfoList.get(position - 1).shootLocation);
                    ExteriorListAct.this.startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void fillData() {
        // Requires the launching intent to carry a serializable list of viewLocationInfoListM
        // under the "list" key.
        List<NoticeDetailBean.viewLocationInfoListM> list = (List<NoticeDetailBean.viewLocationInfoListM>) getIntent().getExtras().getSerializable("list");
        viewLocationInfoList = list;
        // The adapter is created and bound once; later calls hand the new list to the same adapter
        // through setLists instead of rebinding.
        if (myListAdapter == null) {
            myListAdapter = new MyListAdapter(ExteriorListAct.this, viewLocationInfoList);
            lv_d_t.setAdapter(myListAdapter);
        } else {
            myListAdapter.setLists(list);
        }


    }

    static class ViewHolder {

        TextView tv_didian_detail;
        ImageView iv_address;
    }


    private class MyListAdapter extends MyBaseAdapter<NoticeDetailBean.viewLocationInfoListM> {

        public MyListAdapter(Context context, List<NoticeDetailBean.viewLocationInfoListM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A reused view already carries its ViewHolder tag, so the child
            // lookups run only when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.exterior_list_item, null);
                holder.tv_didian_detail = (TextView) convertView.findViewById(R.id.tv_didian_detail);
                holder.iv_address = (ImageView) convertView.findViewById(R.id.iv_address);
                convertView.setTag(holder);
            }
            // Concatenating with the empty string turns a null shootLocation into the text "null"
            // instead of throwing.
            holder.tv_didian_detail.setText("" + lists.get(position).shootLocation);
            // Visibility is set in both branches so a recycled row never keeps the icon state of
            // the location it showed before.
            if (lists.get(position).vLatitude != null && lists.get(position).vLongitude != null && lists.get(position).vLatitude != 0 && lists.get(position).vLongitude != 0)
                holder.iv_address.setVisibility(View.VISIBLE);
            else
                holder.iv_address.setVisibility(View.GONE);
            return convertView;
        }
    }
}
