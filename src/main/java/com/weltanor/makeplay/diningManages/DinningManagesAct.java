/*
 * Shows the crew's meal-fee records as a paged list with running totals, and opens DinningListAct
 * to add a day or edit one. initView builds the screen and shows the loading panel, setListener
 * wires the clicks and the pull list, and fillData hides the operation buttons in read-only mode.
 * Every fetch goes through getData, which posts the current pageNo and fills caterList; its
 * onFinished callback then sets the pull-to-load state and hands caterList to the adapter.
 * onResume, onRefresh, the reload link and onLoadMore only set pageNo and call getData, while
 * setShowPageLaoyout switches between the loading, content and reload panels.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.weltanor.makeplay.bean.DinningMannagesBean;
import com.weltanor.makeplay.bean.eventbus.DinningManagesEvent;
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

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * @Describe：餐费管理
 */

public class DinningManagesAct extends BaseAcitvity implements XListView.IXListViewListener {

    /**
     * Root view inflated once in initView; setShowPageLaoyout looks the state panels up inside it.
     */
    private View mView;

    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_add;

    private TextView tv_total_money;
    private TextView tv_total_day;
    private LinearLayout ll_operation_btn;
    private XListView lv_d;
    /**
     * Rows shown by the list; a first-page response replaces this reference with the server's list
     * and later pages append to it, so the adapter must be handed it again after each fetch.
     */
    public List<DinningMannagesBean.CaterListBean> caterList = new ArrayList<>();

    private MyListAdapter myListAdapter;
    /**
     * Page to request next; onResume and onRefresh reset it to 1, onLoadMore raises it, and a
     * failed later page lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total pages reported by the last successful response; onFinished compares it with pageNo to
     * decide whether pulling up may load more.
     */
    private int pageCount = 0;

    private LinearLayout ll_loading; //正在加载
    private LinearLayout ll_reload; //点击重新加载
    private LinearLayout ll_content; //显示主要内容
    private TextView tv_reload; //点击重新加载
    /**
     * Counts finished requests; while it is 0 a network error swaps the whole screen for the
     * reload panel, and after that errors leave the shown content in place.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {

        mView = LayoutInflater.from(this).inflate(R.layout.dining_messages_layot, null);
        setContentView(mView);
        loadNum = 0;
        // Starts on the loading panel; this call also looks up tv_reload, which setListener needs,
        // so initView has to run before setListener.
        setShowPageLaoyout(0);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("餐费管理");
        bt_add = (Button) findViewById(R.id.bt_add);

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_day = (TextView) findViewById(R.id.tv_total_day);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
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

        // Both pull gestures stay off until a response has finished; onFinished turns them on.
        lv_d.setPullLoadEnable(false);
        lv_d.setPullRefreshEnable(false);
        lv_d.setXListViewListener(this);

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DinningManagesAct.this, DinningListAct.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });

        lv_d.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions run one ahead of caterList, so position 1 opens caterList[0].
                int index = position - 1;
                Intent intent = new Intent(DinningManagesAct.this, DinningListAct.class);
                intent.putExtra("action", "up");
                intent.putExtra("caterDate", caterList.get(index).caterDate + "");
                intent.putExtra("caterId", caterList.get(index).caterId + "");
                startActivity(intent);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resetting loadNum lets a failed retry show the reload panel again.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {

        // A missing preference counts as read-only, so the operation buttons are hidden unless the
        // flag is stored as false; nothing here shows them again.
        boolean is_readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (is_readonly) {  //删除操作按钮
            ll_operation_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page 1 each time the screen comes back into view, so an add or edit made in
        // DinningListAct shows up.
        pageNo = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        getData();
    }

    private void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.obtainCaterList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        // Remembers which page this request asked for, so the error handler only steps pageNo back
        // when no newer request has moved it.
        final int requestPage = pageNo;
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.e("xxx", "餐费列表---" + result);
                // Any parsed or unparsed response that reaches here shows the content panel, even
                // when success is false and only a toast follows.
                setShowPageLaoyout(1);
                BaseBean<DinningMannagesBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<DinningMannagesBean>>() {
                        }.getType());
                if (baseBean != null) {
                    if (baseBean.success) {

                        tv_total_day.setText(baseBean.data.totalDays + "");
                        tv_total_money.setText(CommonUtils.formatTosepara(baseBean.data.totalAllMoney));

                        pageCount = baseBean.data.pageCount;

                        if (baseBean.data.caterList != null) {
                            // A first-page response replaces the list reference rather than
                            // filling the old list, which is why onFinished passes caterList to
                            // the adapter again.
                            if (pageNo == 1) {
                                caterList.clear();
                                caterList = baseBean.data.caterList;
                            } else {
                                caterList.addAll(baseBean.data.caterList);
                            }
                        }
                    } else {
                        MyToastUtil.showToast(DinningManagesAct.this, baseBean.message);
                    }
                }
            }

            @Override
            public void onFinished() {

                loadNum++;

                lv_d.stopRefresh();
                lv_d.stopLoadMore();
                lv_d.setRefreshTime("刚刚");

                // An empty list leaves both pull settings as they were and shows the empty-state
                // text at the foot.
                if (caterList.size() <= 0) {
                    lv_d.stopLoadMore("暂无数据");
                } else {
                    // With pageCount 3, pageNo 2 keeps pull-up loading on and pageNo 3 turns it
                    // off; refresh is turned on in both cases.
                    if (pageNo >= pageCount) {
                        lv_d.stopLoadMore("");
                        lv_d.setPullRefreshEnable(true);
                        lv_d.setPullLoadEnable(false);
                    } else {
                        lv_d.stopLoadMore("");
                        lv_d.setPullRefreshEnable(true);
                        lv_d.setPullLoadEnable(true);
                    }
                }

                // The adapter is created on the first finished request and afterwards only given
                // the current list.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(DinningManagesAct.this, caterList);
                    lv_d.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(caterList);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

                // A failed later page is asked for again on the next pull.
                if (pageNo == requestPage && pageNo > 1) {
                    // For example a failed load of page 3 sets pageNo back to 2, so the next
                    // pull-up asks for page 3 again; page 1 is never lowered.
                    pageNo--;
                }

                // The reload panel replaces the screen only before any request has finished, and
                // only for an HTTP error or one not raised from inside the callback.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private void setShowPageLaoyout(int type) {

        // The four panels are looked up on the first call and kept in fields.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }

        // 0 shows loading, 1 shows content and 2 shows the reload link; any other value leaves
        // visibility unchanged.
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(DinningManagesEvent event) {

    }

    /**
     * Row views found once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {

        TextView tv_date;
        TextView tv_p_num;
        TextView tv_money;
        ImageView iv_next;

    }

    private class MyListAdapter extends MyBaseAdapter<DinningMannagesBean.CaterListBean> {

        public MyListAdapter(Context context, List<DinningMannagesBean.CaterListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A recycled row brings its ViewHolder in the tag; a new row is inflated and tagged
            // here.
            if (convertView != null) {

                viewHolder = (ViewHolder) convertView.getTag();

            } else {

                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.dinning_messages_item, null);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_p_num = (TextView) convertView.findViewById(R.id.tv_p_num);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);

                convertView.setTag(viewHolder);
            }

            viewHolder.tv_date.setText(lists.get(position).caterDate + "");
            // The height is set in pixels on every bind, so recycled rows keep the same size.
            viewHolder.tv_date.setHeight(60);

            viewHolder.tv_p_num.setVisibility(View.GONE);

            double caterMoney = lists.get(position).caterMoney;

            double allowanceMoney = lists.get(position).allowanceMoney;
            Log.e("xxx", "餐费---" + caterMoney + "--餐补---" + allowanceMoney);
            // The row shows the fee plus the allowance, for example 120.5 and 30 give 150.5 before
            // formatting.
            double all_money = caterMoney + allowanceMoney;
            viewHolder.tv_money.setText(CommonUtils.formatTosepara(all_money));

            return convertView;
        }
    }

}
