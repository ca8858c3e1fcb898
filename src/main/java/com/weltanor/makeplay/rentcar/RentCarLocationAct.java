/*
 * Lets the user pick a rental region from a list fetched from the server. fillData starts a POST
 * to the code-table endpoint, and a successful reply turns its region strings into the rows of
 * lv_location. When the request ends, the screen shows either the list or the no-data panel.
 * Tapping a row posts a RentCarEventBean with action code 1 and the picked region on the default
 * EventBus, then closes the screen, so any subscriber receives the choice.
 */
package com.weltanor.makeplay.rentcar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.rentcar.bean.RentCarEventBean;
import com.weltanor.makeplay.rentcar.bean.RentCarLocationBean;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 租车地点(所在地)
 */
public class RentCarLocationAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ListView lv_location;
    private LinearLayout ll_noData;
    /**
     * Parsed reply, kept as a field rather than a local so onFinished can inspect it; it stays
     * null if no reply was parsed.
     */
    private BaseBean<RentCarLocationBean> bc;
    /**
     * Set only on a successful reply; the adapter shows this same list in order, so a clicked
     * row's position indexes straight into it.
     */
    private List<String> regionList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rent_car_location);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("所在地");
        lv_location = (ListView) findViewById(R.id.lv_location);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position is the index into regionList.
                String region = regionList.get(position);
                //同步选择的地点
                RentCarEventBean rentCarEventBean = new RentCarEventBean();
                rentCarEventBean.actionCode = 1;
                rentCarEventBean.region = region;
                EventBus.getDefault().post(rentCarEventBean);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_CODE_TABLE);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "所在地结果---" + result);
                Type type = new TypeToken<BaseBean<RentCarLocationBean>>() {
                }.getType();
                bc = MyGson.getInstance().fromJson(result, type);
                if (bc.success) {
                    regionList = bc.data.getRegionList();
                    MyAdapter mAdapter = new MyAdapter(RentCarLocationAct.this, regionList);
                    lv_location.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFinished() {
                // Shows the no-data panel when nothing was parsed, when data is missing, or when
                // the region list is null or empty. For example, a reply with an empty regionList
                // ends here with lv_location hidden, and so does an error, because bc is still
                // null.
                if (bc == null || bc.data == null || bc.data.getRegionList() == null || bc.data.getRegionList().size() == 0) {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_location.setVisibility(View.GONE);
                } else {
                    ll_noData.setVisibility(View.GONE);
                    lv_location.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    public class MyAdapter extends MyBaseAdapter<String> {
        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for every position without reusing convertView; each row shows
            // only the region string.
            View view = View.inflate(context, R.layout.layout_rent_car_location_item, null);
            TextView tv_location = (TextView) view.findViewById(R.id.tv_location);

            tv_location.setText(lists.get(position));

            return view;
        }
    }

}
