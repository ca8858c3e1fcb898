/*
 * Shows a paged news list. fillData and the XListView's refresh and load-more gestures all call
 * getDate, which posts pageSize and pageNo and merges the returned page into applyCaseList. The
 * request callback does the rest: onFinished counts finished requests in loadNum, uses pageCount
 * to decide whether load-more stays enabled, and hands the list to a lazily created MyListAdapter.
 * setShowPageLaoyout switches between the loading, content and reload layouts, and its first call
 * also looks up tv_reload, so initView has to run before setListener touches that view. Tapping a
 * row opens InformationDetialAct with that item's title and url.
 */
package com.weltanor.makeplay.community;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InformationListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class InformationListAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView tv_title;
    private TextView tv_action;
    private RelativeLayout rl_back;
    private XListView lv_information;
    private View mView;


    private LinearLayout ll_loading;
    private TextView tv_reload;
    private LinearLayout ll_reload;
    private LinearLayout ll_content;

    private MyListAdapter myListAdapter;
    /**
     * Page size and 1-based page number, posted with each request. onRefresh resets pageNo to 1
     * and onLoadMore raises it by one before calling getDate.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Total page count from the last successful response. onFinished compares pageNo against it,
     * so while it stays 0 every non-empty list is treated as being on its last page.
     */
    private int pageCount = 0;
    /**
     * Items shown so far; this is the same list object the adapter is given.
     */
    private List<InformationListBean.newsInfoM> applyCaseList = new ArrayList<>();
    /**
     * Number of requests that have finished. myonError shows the reload prompt only while it is 0,
     * so after the first completed request a failure keeps the current content on screen.
     */
    private int loadNum = 0;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.information_list_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);
        // Reset so that a failure of the very first load brings up the reload prompt.
        loadNum = 0;

        // Called before setListener uses tv_reload, because this first call is what finds
        // tv_reload and the other state views in mView.
        setShowPageLaoyout(0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        tv_title.setText("资讯列表");
        tv_action.setText("搜索");
        // The search action stays hidden until the first successful response makes it visible
        // through setShowPageLaoyout(1).
        tv_action.setVisibility(View.GONE);


        lv_information = (XListView) findViewById(R.id.lv_information);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);

        lv_information.setXListViewListener(this);
        lv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header view takes position 0
                int postion = position - 1;
                Intent intent = new Intent(InformationListAct.this, InformationDetialAct.class);
                //传递标题
                intent.putExtra("title", applyCaseList.get(postion).title);
                //传递地址
                intent.putExtra("url", applyCaseList.get(postion).url);

                startActivity(intent);
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a failure of this retry bring the reload prompt back.
                loadNum = 0;
                setShowPageLaoyout(0);
                getDate();
            }
        });
    }

    @Override
    protected void fillData() {
        getDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                startActivity(new Intent(InformationListAct.this, FiltrateInformationAct.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // The page fetched here is appended to the existing items in myonSuccess, not swapped in.
        pageNo = pageNo + 1;
        getDate();
    }


    public void getDate() {
        // Both numbers go as form body strings. The response is handled asynchronously by the
        // callback below, which always ends in onFinished.
        RequestParams requestParams = new RequestParams(AppRequestUrl.information_list);
        requestParams.addBodyParameter("pageSize", "" + pageSize);
        requestParams.addBodyParameter("pageNo", "" + pageNo);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Content is shown as soon as any response arrives, even one whose success flag is
                // false.
                setShowPageLaoyout(1);
                BaseBean<InformationListBean> informationListBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<InformationListBean>>() {
                }.getType());
                if (informationListBean.success) {
                    pageCount = informationListBean.data.pageCount;
                    if (informationListBean.data.applyCaseList != null && informationListBean.data.applyCaseList.size() > 0) {
                        // Page 1 replaces the list with the response's own list object, and later
                        // pages append to that object. An empty or missing page leaves the list
                        // untouched.
                        if (pageNo == 1) {
                            applyCaseList = informationListBean.data.applyCaseList;
                        } else {
                            applyCaseList.addAll(informationListBean.data.applyCaseList);
                        }
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed load-more steps back, so the same page is asked for again next time.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                // The prompt appears only before any request has finished, and only for HTTP
                // errors or for errors not raised from inside the callback code. Other failures
                // leave the screen as it is.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so loadNum counts every completed request.
                loadNum++;
                // There are three footer states. No items gives the empty message. pageNo at or
                // past pageCount (say 3 of 3) turns load-more off. Otherwise (say 2 of 3)
                // load-more stays on. Pull-to-refresh is enabled in both non-empty cases.
                if (applyCaseList.size() <= 0) {
                    lv_information.stopLoadMore("暂无资讯");
                } else if (pageNo >= pageCount) {
                    lv_information.stopLoadMore("");
                    lv_information.setPullRefreshEnable(true);
                    lv_information.setPullLoadEnable(false);
                } else {
                    lv_information.stopLoadMore("");
                    lv_information.setPullRefreshEnable(true);
                    lv_information.setPullLoadEnable(true);
                }
                // The adapter is created on the first finished request and afterwards is only
                // given the current list. Passing the list again matters because applyCaseList may
                // be a new object after a page-1 load.
                if (myListAdapter == null) {
                    myListAdapter = new MyListAdapter(InformationListAct.this, applyCaseList);
                    lv_information.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(applyCaseList);
                }
                lv_information.stopRefresh();
                lv_information.stopLoadMore();
                lv_information.setRefreshTime("刚刚");
            }
        });
    }

    /**
     * Binds each item's title, introduction and createTime into an information_list_item row,
     * reusing recycled rows.
     */
    private class MyListAdapter extends MyBaseAdapter<InformationListBean.newsInfoM> {

        public MyListAdapter(Context context, List<InformationListBean.newsInfoM> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only once per inflated row.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.information_list_item, null);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_kemu);

                convertView.setTag(viewHolder);
            }
            viewHolder.tv_title.setText(lists.get(position).title);
            viewHolder.tv_content.setText(lists.get(position).introduction);
            // Appending an empty string turns createTime into text whatever its type.
            viewHolder.tv_date.setText(lists.get(position).createTime + "");

            return convertView;
        }
    }

    //标题、副标题文字、发布日期

    static class ViewHolder {

        ImageView iv_img;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
    }

    // 0: loading, 1: content, 2: reload prompt
    private void setShowPageLaoyout(int i) {
        // The state views are looked up on the first call only, with ll_loading as the marker;
        // later calls reuse them.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {

            // Only the content state reveals the search action; the other states leave its
            // visibility as it was.
            tv_action.setVisibility(View.VISIBLE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
