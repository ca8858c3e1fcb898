/*
 * Lists storyboard groups in a paged pull-to-refresh list, filtered by criteria chosen on
 * StoryboardScreenAct. fillData calls getData, which posts page pageNo with the current filter
 * fields; a successful first page replaces resultList and later pages append to it. onFinished
 * then sets the empty view, load-more availability and the adapter from resultList.
 * StoryboardEvent with actionCode 1 brings new filters and reloads from page 1, while actionCode 2
 * scrolls the list to a scene. setShowPageLaoyout switches between the loading, content and reload
 * panels.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.storyboard.adapter.StoryBoardGroupAdapter;
import com.weltanor.makeplay.storyboard.bean.StoryBoardBean;
import com.weltanor.makeplay.storyboard.bean.StoryboardEvent;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 描述：分镜列表
 */
public class StoryBoardAct extends BaseAcitvity implements XListView.IXListViewListener {

    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;

    private XListView lv_group;
    private StoryBoardGroupAdapter listAdapter;

    private List<StoryBoardBean> usersList;

    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload, ll_noData;
    private List<StoryBoardBean.ResultListBean> resultList;
    /**
     * loadNum counts finished requests so the reload page appears only when the first request
     * fails; pageNo is 1-based; pageCount comes from the last successful reply.
     */
    private int loadNum = 0, pageNo = 1, pageSize = 50, pageCount = 0;


    /**
     * Filter criteria: null until an actionCode 1 event fills them, sent with every list request
     * and passed to the filter screen so it opens with them.
     */
    private String seriesViewNo;
    private String sceneType;
    private String shootMethod;
    private String angle;
    private String content;
    private String voice;
    private String minTimeLength, maxTimeLength;
    private String remark;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_story_board);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("分镜");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("筛选");

        lv_group = (XListView) findViewById(R.id.lv_group);
        lv_group.setXListViewListener(this);

        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);


        // Shows the loading panel until the first reply; this call also looks up tv_reload and the
        // three panels.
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

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current pageNo and filters.
                getData();
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen filters come back through a StoryboardEvent, not as an activity
                // result.
                Intent intent = new Intent(StoryBoardAct.this, StoryboardScreenAct.class);
                intent.putExtra("seriesViewNo", seriesViewNo);
                intent.putExtra("sceneType", sceneType);
                intent.putExtra("shootMethod", shootMethod);
                intent.putExtra("angle", angle);
                intent.putExtra("voice", voice);
                intent.putExtra("content", content);
                intent.putExtra("remark", remark);
                intent.putExtra("maxTimeLength", maxTimeLength);
                intent.putExtra("minTimeLength", minTimeLength);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.STORYBOARD_LIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("seriesViewNo", seriesViewNo);
        params.addBodyParameter("sceneType", sceneType);
        params.addBodyParameter("shootMethod", shootMethod);
        params.addBodyParameter("angle", angle);
        params.addBodyParameter("content", content);
        params.addBodyParameter("voice", voice);
        params.addBodyParameter("minTimeLength", minTimeLength + "");
        params.addBodyParameter("maxTimeLength", maxTimeLength + "");
        params.addBodyParameter("remark", remark);
        Log.e("xxx", "分镜---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "分镜---" + result);
                // The content panel is shown for any reply, including one whose success flag is
                // false.
                setShowPageLaoyout(1);

                Type type = new TypeToken<BaseBean<StoryBoardBean>>() {
                }.getType();
                BaseBean<StoryBoardBean> boardBean = MyGson.getInstance().fromJson(result, type);
                if (boardBean.success) {
                    pageCount = boardBean.data.pageCount;
                    // Page 1 replaces the list and later pages append, e.g. with pageSize 50 a
                    // second page takes a 50-item list to up to 100.
                    if (pageNo == 1) {
                        resultList = boardBean.data.resultList;
                    } else {
                        resultList.addAll(boardBean.data.resultList);
                    }
                } else {
                    MyToastUtil.showToast(StoryBoardAct.this, boardBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made in onLoadMore, so the next load-more asks for the
                // failed page again, e.g. a failed page 3 leaves pageNo at 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Only when no request has finished before is the list replaced by the reload
                // page; later failures keep the loaded list.
                if (loadNum == 0) {
                    if (ex instanceof HttpException || !isOnCallback) {
                        //其他异常,显示出错页面
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so loadNum counts every
                // finished request.
                loadNum++;
                if (resultList != null && resultList.size() > 0) {
                    ll_noData.setVisibility(View.GONE);
                    lv_group.setVisibility(View.VISIBLE);
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_group.setVisibility(View.GONE);
                }

                // Load-more is turned off on or past the last page; before any successful reply
                // pageCount is 0, so page 1 already counts as last.
                if (pageNo >= pageCount) {
                    lv_group.stopLoadMore("");
                    lv_group.setPullRefreshEnable(true);
                    lv_group.setPullLoadEnable(false);
                } else {
                    lv_group.stopLoadMore("");
                    lv_group.setPullRefreshEnable(true);
                    lv_group.setPullLoadEnable(true);
                }

                // The adapter is created once; later lists go through setLists, since a page-1
                // reply assigns a new list object.
                if (listAdapter == null) {
                    listAdapter = new StoryBoardGroupAdapter(StoryBoardAct.this, resultList);
                    lv_group.setAdapter(listAdapter);
                } else {
                    listAdapter.setLists(resultList);
                }

                lv_group.stopRefresh();
                lv_group.stopLoadMore();
                // The refresh time label is always the fixed text for "just now".
                String date = "刚刚";
                lv_group.setRefreshTime(date);
            }
        });

    }

    /**
     * 布局的显示
     *
     * @param type 0为正在加载，1为加载完成，2为点击重新加载
     */
    private void setShowPageLaoyout(int type) {
        // Panels are looked up on the first call, which comes from initView.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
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

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the reply replace the list rather than append.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; myonError steps it back if the request fails.
        pageNo++;
        getData();
    }

    public void onEventMainThread(StoryboardEvent event) {
        // New criteria restart at page 1 behind the loading panel.
        if (event.actionCode == 1) {
            seriesViewNo = event.seriesViewNo;
            sceneType = event.sceneType;
            shootMethod = event.shootMethod;
            angle = event.angle;
            content = event.content;
            voice = event.voice;
            maxTimeLength = event.maxTimeLength;
            minTimeLength = event.minTimeLength;
            remark = event.remark;
            pageNo = 1;
            setShowPageLaoyout(0);
            getData();
        } else if (event.actionCode == 2) {
            // Selects the first group whose seriesViewNo matches; the position passed is i + 1,
            // one past its index in resultList.
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).seriesViewNo.equals(event.seriesViewNo)) {
                    lv_group.setSelection(i + 1);
                    break;
                }
            }
        }
    }
}
