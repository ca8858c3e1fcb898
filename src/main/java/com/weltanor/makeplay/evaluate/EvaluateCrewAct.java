/*
 * Lists the crews of the current user and opens EvaluateActorAct for the tapped crew. initView
 * shows a rules dialog and fillData calls getData, which posts the user id and two filter strings.
 * The success callback parses the reply and keeps its crew list. onFinished then switches between
 * the list and the empty layout and creates or refreshes the adapter. The filter button sends the
 * current filters to EvaluateScreenAct; new values arriving through onEventMainThread are stored
 * and trigger another getData.
 */
package com.weltanor.makeplay.evaluate;

import android.content.Context;
import android.content.Intent;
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
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.bean.eventbus.EvaluateCrewEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 显示用户所在的剧组列表
 */
public class EvaluateCrewAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ListView lv_evaluate;
    /**
     * Set only from a successful response whose crew list is non-empty; item clicks index into it
     * directly.
     */
    private List<CrewBean.CrewListBean> crewList;
    /**
     * Last parsed response; onFinished reads it to decide whether the list or the empty layout is
     * visible.
     */
    private BaseBean<CrewBean> bc;
    private MyListAdapter myAdapter;
    private HintDialog hd;
    private TextView tv_action;
    private LinearLayout ll_noData;
    /**
     * Both filters start empty, are sent with every request and are handed to EvaluateScreenAct as
     * its crew and name extras.
     */
    private String searchCrewName = "";
    private String toEvalatePersonName = "";
    /**
     * Body text of the rules dialog shown when the screen opens.
     */
    private String context = "1、该评价系统为匿名评价，请客观评论；\n" +
            "\n" +
            "2、每天仅限对合作演员评价或点赞 1 次；\n" +
            "\n" +
            "3、评估权限自建组之日起，三年内评价有效。";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_crew);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的剧组");
        lv_evaluate = (ListView) findViewById(R.id.lv_evaluate);
        // Both the confirm and the cancel callbacks only dismiss the dialog, and it is shown on
        // every call to initView.
        hd = new HintDialog(this, "演员评价说明",
                context, "", "",
                false, false).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog hintDialog) {
                hd.dismiss();
            }

            @Override
            public void onCancel(HintDialog hintDialog) {
                hd.dismiss();
            }
        });
        hd.show();
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("筛选");
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
    }

    @Override
    protected void setListener() {
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluateCrewAct.this, EvaluateScreenAct.class);
                intent.putExtra("crew", searchCrewName);
                intent.putExtra("name", toEvalatePersonName);
                startActivity(intent);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list has no header rows, so the click position is used directly as the crewList
        // index.
        lv_evaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获得item对象
                CrewBean.CrewListBean crewListBean = crewList.get(position);
                Intent intent = new Intent(EvaluateCrewAct.this, EvaluateActorAct.class);
                intent.putExtra("crewId", crewListBean.crewId);
                intent.putExtra("userId", crewListBean.userId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData() {
        // Every request carries the current user id plus both filter strings, which stay empty
        // until a filter event arrives.
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_USER_CREW_LIST);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("searchCrewName", searchCrewName);
        params.addBodyParameter("toEvalatePersonName", toEvalatePersonName);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", result);
                hideLoading();
                // A TypeToken is needed because the generic BaseBean<CrewBean> type cannot be
                // expressed as a plain class literal.
                bc = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CrewBean>>() {
                }.getType());
                if (bc.success) {
                    // An empty or null crew list in a successful reply leaves crewList unchanged.
                    if (bc.data.crewList != null && bc.data.crewList.size() > 0) {
                        crewList = bc.data.crewList;
                    }
                } else {
                    // When the server reports failure, its message is shown as a toast.
                    MyToastUtil.showToast(EvaluateCrewAct.this, bc.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; onFinished still runs afterwards and picks the visible
                // view.
                Log.e(">>>>", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // The list is shown only when the last parsed reply holds at least one crew; if no
                // reply was ever parsed, bc is null and the empty layout is shown.
                if (bc != null && bc.data != null && bc.data.crewList != null && bc.data.crewList.size() > 0) {
                    lv_evaluate.setVisibility(View.VISIBLE);
                    ll_noData.setVisibility(View.GONE);
                } else {
                    lv_evaluate.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.VISIBLE);
                }

                // The adapter is built on the first completed request; later results are pushed
                // into it with setLists instead of building a new one.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(EvaluateCrewAct.this, crewList);
                    lv_evaluate.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(crewList);
                }
            }
        });
    }

    //EventBus接收事件
    public void onEventMainThread(EvaluateCrewEventBean caEventBean) {
        // Both filters are overwritten together, so a field left out of the event replaces the old
        // value with whatever the event carries.
        searchCrewName = caEventBean.searchCrewName;
        toEvalatePersonName = caEventBean.toEvalatePersonName;
        Log.e("xxx", searchCrewName + "---" + toEvalatePersonName);
        //得到数据，重新加载本页数据
        getData();
    }

    public class MyListAdapter extends MyBaseAdapter<CrewBean.CrewListBean> {
        public MyListAdapter(Context context, List<CrewBean.CrewListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and fills only the crew name.
            View view = View.inflate(context, R.layout.layout_evaluate_crew_item, null);
            TextView tv_crewName = (TextView) view.findViewById(R.id.tv_crewName);
            tv_crewName.setText(lists.get(position).crewName);
            return view;
        }

    }
}
