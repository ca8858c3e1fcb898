/*
 * Shows the crew's paged list of roles and actors in a pull-to-refresh list, and opens
 * MakeUpListDetailAct for a tapped row with its role id, actor name and role name. initView shows
 * the loading layout, starts the first getData call and wires the listeners. pageNo is the shared
 * cursor: onRefresh, onLoadMore and MakeUpListFgEventBean set it before each fetch, and the
 * success callback uses it to replace or extend viewActorList. onFinished then chooses between the
 * empty view and the list, and uses pageNo against the server's pageCount to decide whether
 * load-more stays enabled.
 */
package com.weltanor.makeplay.sofa;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpListAdapter;
import com.weltanor.makeplay.sofa.bean.MakeUpBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListFgEventBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class MakeUpListFg extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private LayoutInflater myInflater;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private XListView lv_makeUp;
    private MakeUpListAdapter myListAdapter;
    private View view;
    private int loadNum = 0;//数据加载的次数
    /**
     * Rows requested per page, sent as pagesize.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    /**
     * Total pages reported by the server. It stays 0 until the first success, so if the first load
     * fails, pageNo 1 is already at least 0 and load-more stays off.
     */
    private int pageCount = 0;
    private LinearLayout ll_noData;
    private List<MakeUpBean.ViewActorListBean> viewActorList = new ArrayList<>();//化妆表 角色列表


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myInflater = inflater;
        view = inflater.inflate(R.layout.fg_makeuplist, null);
        tv_reload = (TextView) view.findViewById(R.id.tv_reload);
        lv_makeUp = (XListView) view.findViewById(R.id.lv_makeUp);
        // This call must come before getData, because it looks up ll_noData and ll_reload, which
        // onFinished reads.
        setShowPageLayout(0);
        getData();
        setListener();
        return view;
    }

    private void setListener() {
        tv_reload.setOnClickListener(this);
        lv_makeUp.setXListViewListener(this);
        lv_makeUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置
                MakeUpBean.ViewActorListBean item = myListAdapter.getItem(position - 1);
                Log.e("xxx", "ActorId---" + item.getActorId());
                Intent intent = new Intent(getContext(), MakeUpListDetailAct.class);
                intent.putExtra("viewRoleId", item.getViewRoleId());
                intent.putExtra("actorName", item.getActorName());
                intent.putExtra("roleName", item.getViewRoleName());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERYVIEWACTORLIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pagesize", pageSize + "");
        Log.e("xxx", "化妆表---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "化妆表---" + result);
                setShowPageLayout(1);
                hideLoading();
                BaseBean<MakeUpBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MakeUpBean>>() {
                }.getType());
                if (baseBean.success) {
                    //设置总页数
                    pageCount = baseBean.data.getPageCount();

                    if (baseBean.data.getViewActorList() != null && baseBean.data.getViewActorList().size() > 0) {
                        // Page 1 replaces the list and later pages append. A later page with no
                        // rows leaves the current list; an empty page 1 clears it.
                        if (pageNo == 1) {
                            // The server's list object itself becomes viewActorList, so later
                            // pages are appended into that object.
                            viewActorList = baseBean.data.getViewActorList();
                        } else {
                            viewActorList.addAll(baseBean.data.getViewActorList());
                        }
                    } else if (pageNo == 1 && viewActorList != null) {
                        viewActorList.clear();
                    }
                } else {
                    MyToastUtil.showToast(getContext(), baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again; for example, a failed page 3 leaves pageNo at 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (loadNum == 0) {
                    // Before any request has finished, an HTTP error or a failure outside the
                    // callback shows the reload layout. An error raised while handling the
                    // response leaves the screen unchanged.
                    if (ex instanceof HttpException) {
                        setShowPageLayout(2);
                    } else if (isOnCallback) {
                    } else {
                        setShowPageLayout(2);
                    }

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the display is always rebuilt
                // from whatever viewActorList holds.
                loadNum++;
                //设置当前显示页面
                if (viewActorList != null && viewActorList.size() > 0) {
                    ll_noData.setVisibility(View.GONE);
                    lv_makeUp.setVisibility(View.VISIBLE);
                } else {
                    // With no rows, the no-data view appears unless the reload layout is already
                    // showing.
                    ll_noData.setVisibility(ll_reload.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    lv_makeUp.setVisibility(View.GONE);
                }

                // Load-more is offered only while pages remain. With pageCount 3, pageNo 2 enables
                // it and pageNo 3 disables it.
                if (pageNo >= pageCount) {
                    lv_makeUp.stopLoadMore("");
                    lv_makeUp.setPullRefreshEnable(true);
                    //不能加载更多了
                    lv_makeUp.setPullLoadEnable(false);
                } else {
                    lv_makeUp.stopLoadMore("");
                    lv_makeUp.setPullRefreshEnable(true);
                    //可以加载更多了
                    lv_makeUp.setPullLoadEnable(true);
                }

                // The adapter is built once; every later load passes it the current list through
                // setLists.
                if (myListAdapter == null) {
                    myListAdapter = new MakeUpListAdapter(getActivity(), viewActorList);
                    lv_makeUp.setAdapter(myListAdapter);
                } else {
                    myListAdapter.setLists(viewActorList);
                }
                lv_makeUp.stopRefresh();
                lv_makeUp.stopLoadMore();
                lv_makeUp.setRefreshTime("刚刚");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Resetting loadNum lets a failure of this retry show the reload layout again.
                loadNum = 0;
                setShowPageLayout(0);
                getData();
                break;
        }
    }

    /**
     * Looks the four state views up on the first call. Each type shows exactly one of loading (0),
     * content (1), reload (2) or no-data (3) and hides the other three.
     */
    private void setShowPageLayout(int type) {
        if (ll_loading == null) {
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) view.findViewById(R.id.ll_reload);
            ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);

        }
        if (type == 0) {
            //加载中...
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
        } else if (type == 1) {
            //正常显示内容
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
        } else if (type == 2) {
            //重新加载
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);

            ll_noData.setVisibility(View.GONE);
        } else if (type == 3) {
            //没有数据
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);

            ll_noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, so the reply replaces the whole list.
        pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before fetching; myonError rolls it back if the request fails.
        pageNo++;
        getData();
    }

    public void onEventMainThread(MakeUpListFgEventBean event) {
        // A delivered event reloads from page 1, replacing the list.
        pageNo = 1;
        getData();
    }

}
