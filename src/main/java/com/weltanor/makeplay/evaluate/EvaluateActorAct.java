/*
 * Lists the actors a user can evaluate in a crew and lets the user open a detailed evaluation or
 * toggle a praise mark for each one. fillData reads crewId and userId from the Intent, and getData
 * posts them, keeps the actor and tag lists from the reply and binds a fresh MyAdapter;
 * onEventMainThread repeats getData. In each row the detail link starts EvaluateDetailAct only for
 * actors not yet evaluated, and the praise icon flips the local flag at once and calls savePraise,
 * whose network-error path flips it back.
 */
package com.weltanor.makeplay.evaluate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.EvaluateBean;
import com.weltanor.makeplay.bean.eventbus.EvaluateActorEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.RequestParams;

public class EvaluateActorAct extends BaseAcitvity {

    private String userId;
    private String crewId;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ListView lv_actor;
    private List<EvaluateBean.ActorListBean> actorList;
    /**
     * Last parsed reply, kept in a field so onFinished can read it; null until the first reply
     * arrives and not cleared when a later request fails.
     */
    private BaseBean<EvaluateBean> bc;
    private LinearLayout ll_loading, ll_noData;
    /**
     * Replaced only by a non-empty tag list from a reply, and passed to EvaluateDetailAct when
     * set.
     */
    private List<EvaluateBean.EvtagListBean> evtagList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_actor);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("评价");
        lv_actor = (ListView) findViewById(R.id.lv_actor);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Stays visible until a successful reply or a network error hides it; a reply with success
        // false leaves it shown.
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        // Both extras are read before getData because the request, the detail intent and every
        // praise call send these two values.
        crewId = intent.getStringExtra("crewId");
        userId = intent.getStringExtra("userId");
        getData();
    }

    /**
     * 接收评分订阅事件
     *
     * @param bean
     */
    public void onEventMainThread(EvaluateActorEventBean bean) {
        // Refetches the list from the server and binds a new adapter with the result.
        getData();
    }


    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_PERSON_INFO);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("crewId", crewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "艺人信息结果---" + result);
                bc = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<EvaluateBean>>() {
                }.getType());
                // A null or empty list in the reply keeps the previous actorList and evtagList, so
                // on the very first load an empty reply binds the adapter to null and onFinished
                // then picks the no-data view.
                if (bc.success) {
                    ll_loading.setVisibility(View.GONE);
                    if (bc.data.actorList != null && bc.data.actorList.size() > 0)
                        actorList = bc.data.actorList;
                    if (bc.data.evtagList != null && bc.data.evtagList.size() > 0)
                        evtagList = bc.data.evtagList;
                    MyAdapter adapter = new MyAdapter(EvaluateActorAct.this, actorList);
                    lv_actor.setAdapter(adapter);
                } else
                    MyToastUtil.showToast(EvaluateActorAct.this, bc.message);
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // The no-data view appears only if no actor list was ever loaded; otherwise the
                // rows from the last good reply stay on screen.
                ll_loading.setVisibility(View.GONE);
                if (actorList == null) {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_actor.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                // 请求失败时没有返回数据
                if (bc == null || bc.data == null) {
                    return;
                }
                // Decides from the last parsed reply, which after a failed request is the previous
                // one: an empty actor list shows the no-data view, while a missing or non-empty
                // one shows the list.
                if (bc.data.actorList != null && bc.data.actorList.size() == 0) {
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_actor.setVisibility(View.GONE);
                } else {
                    ll_noData.setVisibility(View.GONE);
                    lv_actor.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inflates a new row on every call without reusing convertView; the click listeners capture
     * position and look the bean up again when tapped.
     */
    public class MyAdapter extends MyBaseAdapter<EvaluateBean.ActorListBean> {

        public MyAdapter(Context context, List<EvaluateBean.ActorListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.layout_evaluate_actor_item, null);
            TextView tv_actorName = (TextView) view.findViewById(R.id.tv_actorName);
            TextView tv_roleName = (TextView) view.findViewById(R.id.tv_roleName);
            TextView tv_detailEvaluate = (TextView) view.findViewById(R.id.tv_detailEvaluate);
            final ImageView iv_pick = (ImageView) view.findViewById(R.id.iv_pick);

            final EvaluateBean.ActorListBean bean = lists.get(position);

            tv_actorName.setText(bean.name);
            tv_roleName.setText(bean.identity);
            tv_detailEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluateBean.ActorListBean bean = lists.get(position);
                    Log.e("xxx", position + "----" + bean.isEvaluate);
                    // 0 means not yet evaluated; the detail screen then gets crewId, userId, the
                    // actor's name, identity and toEvalatePersonId, with type fixed to "1", while
                    // any other value only shows a toast.
                    if (bean.isEvaluate == 0) {
                        Intent intent = new Intent(context, EvaluateDetailAct.class);
                        intent.putExtra("crewId", crewId);
                        intent.putExtra("userId", userId);
                        intent.putExtra("name", bean.name);
                        intent.putExtra("type", "1");
                        intent.putExtra("identity", bean.identity);
                        intent.putExtra("toEvalatePersonId", bean.toEvalatePersonId);
                        if (evtagList != null)
                            intent.putExtra("evtagList", (Serializable) evtagList);
                        startActivity(intent);
                    } else
                        MyToastUtil.showToast(context, "您今天已评价过该演员！");
                }
            });
            if (bean.isPraise == 0)//默认灰色
                iv_pick.setBackgroundResource(R.mipmap.icon_pick_gray);
            else
                iv_pick.setBackgroundResource(R.mipmap.icon_pick_red);
            iv_pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluateBean.ActorListBean bean = lists.get(position);
                    // The flag and icon flip at once, without waiting for the server. A failed
                    // save shows the server's message; a network error reverts the flag.
                    if (bean.isPraise == 0) {
                        bean.isPraise = 1;
                        iv_pick.setBackgroundResource(R.mipmap.icon_pick_red);
                        // Praising sends the actor's identity and removing the praise sends an
                        // empty one; savePraise uses that difference to know which way to undo.
                        savePraise(bean.toEvalatePersonId, bean.identity);
                    } else {
                        bean.isPraise = 0;
                        iv_pick.setBackgroundResource(R.mipmap.icon_pick_gray);
                        savePraise(bean.toEvalatePersonId, "");
                    }
                }
            });
            return view;
        }
    }

    /**
     * Posts one praise change for pId; identity is the actor's identity to praise, or an empty
     * string to remove the praise.
     */
    private void savePraise(final String pId, final String identity) {
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_PRAISE);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("toEvalatePersonId", pId);
        params.addBodyParameter("identity", identity);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "艺人信息结果---" + result);
                BaseBean bc = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                // A reply with success false only shows the message; the local flag keeps the
                // value set before the call.
                if (!bc.success) {
                    MyToastUtil.showToast(EvaluateActorAct.this, bc.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // Undoes the optimistic flip on every row with this toEvalatePersonId: an empty
                // identity was a removal, so the flag goes back to 1, otherwise back to 0.
                // invalidateViews then redraws the rows so the icons match.
                if (actorList != null) {
                    for (EvaluateBean.ActorListBean a : actorList) {
                        if (TextUtils.equals(a.toEvalatePersonId, pId))
                            a.isPraise = TextUtils.isEmpty(identity) ? 1 : 0;
                    }
                    lv_actor.invalidateViews();
                }
                MyToastUtil.showToast(EvaluateActorAct.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
