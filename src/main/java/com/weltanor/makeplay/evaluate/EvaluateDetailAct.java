/*
 * Edits an evaluation of one person and submits it. fillData reads the person's details and an
 * optional tag list from the intent and splits the tags into actor tags (tagType 1) and leader
 * tags (every other value). Each group goes to its own grid with a map from position to a selected
 * flag. Tapping a tag toggles its flag and redraws the grid, and the rating bar sets a 0-based
 * score scaled by 20. Submit joins the selected tag ids from both groups, posts them with the
 * score and comment, and keeps the button disabled until the request ends. On success it posts
 * EvaluateActorEventBean.
 */
package com.weltanor.makeplay.evaluate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 编辑评价页面
 */
public class EvaluateDetailAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private LinearLayout ll_operation_btn;
    private TextView tv_title;
    private MyGridView grid_1, grid_2;
    private String name;
    private EditText et_remark;
    private TextView tv_score;
    private RatingBar rating_score;
    private MyActorAdapter myActorAdapter;
    private MyCreateAdapter myCreateAdapter;
    private String type;
    private String crewId;
    private String userId;
    private String identity;
    private String comment;
    private Button bt_submit;

    /**
     * Rating times 20, truncated to an int; it stays 0 if the rating is never changed.
     */
    private int score = 0;
    private String evTags;
    /**
     * Tags with tagType 1, in the order they appear in the intent's list; grid_1 shows them.
     */
    public List<EvaluateBean.EvtagListBean> actorEvtagList = new ArrayList<>();
    /**
     * Maps each position in actorEvtagList to whether it is selected; fillData puts false for
     * every index, and the click handler, getView and submit all unbox these values.
     */
    private Map<Integer, Boolean> aMap = new HashMap<>();

    /**
     * Tags with any tagType other than 1, shown in grid_2.
     */
    public List<EvaluateBean.EvtagListBean> leaderEvtagList = new ArrayList<>();
    /**
     * Same role as aMap, but for positions in leaderEvtagList.
     */
    private Map<Integer, Boolean> lMap = new HashMap<>();

    /**
     * Only set when the intent carries an evtagList extra; otherwise both tag groups stay empty.
     */
    private List<EvaluateBean.EvtagListBean> evtagList;
    private String toEvalatePersonId;

    @Override
    protected void initView() {
        setContentView(R.layout.evaluate_detail_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        rating_score = (RatingBar) findViewById(R.id.rating_score);
        tv_score = (TextView) findViewById(R.id.tv_score);
        grid_1 = (MyGridView) findViewById(R.id.grid_1);
        grid_2 = (MyGridView) findViewById(R.id.grid_2);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置grid的点击事件及item的点击事件，改变颜色
        grid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id < 0) return;

                // Flips the flag at the tapped position, which relies on fillData having stored an
                // entry for every position.
                Boolean isCheck = aMap.get(position);
                aMap.put(position, !isCheck);

                // Redraws the grid so getView recolors the tag to match its new flag.
                myActorAdapter.notifyDataSetChanged();
            }
        });

        grid_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id < 0) return;
                Boolean isCheck = lMap.get(position);
                lMap.put(position, !isCheck);
                myCreateAdapter.notifyDataSetChanged();
            }
        });

        //评分项
        rating_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromuser) {
                // For example, a rating of 3.5 gives 70 and 5.0 gives 100.
                score = (int) (v * 20);
                tv_score.setText(score + "");
            }
        });

        //提交评价
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams(AppRequestUrl.EVA_SAVE_SUBMIT);
                // crewId and userId come from the base class's current values rather than from the
                // intent extras.
                params.addBodyParameter("crewId", currentCrewId);
                params.addBodyParameter("userId", currentUserId);
                params.addBodyParameter("toEvalatePersonId", toEvalatePersonId);
                params.addBodyParameter("type", type + "");
                params.addBodyParameter("identity", identity);
                params.addBodyParameter("score", score + "");
                params.addBodyParameter("comment", et_remark.getText().toString());

                // For example, selected actor tags with ids 5 and 9 plus leader tag 12 build
                // "5,9,12," here, which is trimmed to "5,9,12" below.
                String evTags = "";
                //便利集合，筛选上选中的项目
                for (int i = 0; i < aMap.size(); i++) {
                    // aMap's keys run from 0 to size-1, so i is also the index into
                    // actorEvtagList.
                    if (aMap.get(i)) {
                        // 选中的数据Id放入字符串
                        evTags = evTags + actorEvtagList.get(i).tagId + ",";
                    }
                }

                for (int i = 0; i < lMap.size(); i++) {
                    if (lMap.get(i)) {
                        evTags = evTags + leaderEvtagList.get(i).tagId + ",";
                    }
                }

                // Only a non-empty string has a trailing comma to drop; with no tags selected an
                // empty string is sent.
                if (!"".equals(evTags)) {
                    //去除最后多拼接的，
                    evTags = evTags.substring(0, evTags.length() - 1);
                }

                //提交期间不能再点击
                bt_submit.setClickable(false);

                params.addBodyParameter("evTags", evTags);


                // The button was made unclickable just above and is made clickable again only in
                // onFinished, so repeated taps cannot start a second submit while one is running.
                showLoading(EvaluateDetailAct.this);
                HttpHelper.requestByPost(params, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        // The reply's data is not used, so it is parsed as a plain Object.
                        BaseBean<Object> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                        }.getType());
                        if (bean.success) {
                            // Notifies EventBus subscribers of EvaluateActorEventBean that an
                            // evaluation was saved.
                            EventBus.getDefault().post(new EvaluateActorEventBean());
                            MyToastUtil.showToast(EvaluateDetailAct.this, "评论成功");
                        } else {
                            MyToastUtil.showToast(EvaluateDetailAct.this, bean.message);
                        }
                        // The screen closes after any parsed reply, success or not; after a
                        // transport error (myonError) it stays open.
                        finish();
                    }

                    @Override
                    public void myonError(Throwable ex, boolean isOnCallback) {
                        // Only a toast is shown here; onFinished restores the button so the user
                        // can retry.
                        MyToastUtil.showToast(EvaluateDetailAct.this, "评论失败");
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    // Runs after any outcome, so loading is hidden and the button is re-enabled
                    // once the request ends.
                    @Override
                    public void onFinished() {
                        hideLoading();
                        bt_submit.setClickable(true);
                    }
                });
            }
        });
    }

    /**
     * Reads the caller's extras; getExtras() is dereferenced directly, so this screen must be
     * started with extras.
     */
    @Override
    protected void fillData() {
        //得到从上一个页面传过来的数据
        crewId = getIntent().getStringExtra("crewId");
        userId = getIntent().getStringExtra("userId");
        name = getIntent().getExtras().getString("name");
        tv_title.setText(name);
        type = getIntent().getExtras().getString("type");
        identity = getIntent().getExtras().getString("identity");
        toEvalatePersonId = getIntent().getExtras().getString("toEvalatePersonId");
        Log.e("xxx", "toEvalatePersonId--" + toEvalatePersonId);


        // The tag list is optional and is only cast when present.
        if (getIntent().getExtras().getSerializable("evtagList") != null) {
            evtagList = (List<EvaluateBean.EvtagListBean>) getIntent().getExtras().getSerializable("evtagList");
        }

        //筛选出演员与主创的tag
        if (evtagList != null && evtagList.size() > 0) {
            for (int i = 0; i < evtagList.size(); i++) {
                // A tagType of 1 goes to the actor group; any other value goes to the leader
                // group.
                if (evtagList.get(i).tagType == 1) {
                    actorEvtagList.add(evtagList.get(i));
                } else {
                    leaderEvtagList.add(evtagList.get(i));
                }
            }
        }

        //遍历所有的项目的长度，存入map。
        for (int i = 0; i < actorEvtagList.size(); i++) {
            // Every tag starts unselected, one entry per index, so each position has a flag before
            // the grids are drawn or clicked.
            aMap.put(i, false);
        }

        for (int i = 0; i < leaderEvtagList.size(); i++) {
            lMap.put(i, false);
        }

        //填充表格数据
        myActorAdapter = new MyActorAdapter(EvaluateDetailAct.this, actorEvtagList);
        // Each adapter gets its own filtered list, so grid positions line up with the indexes in
        // aMap and lMap.
        grid_1.setAdapter(myActorAdapter);

        myCreateAdapter = new MyCreateAdapter(EvaluateDetailAct.this, leaderEvtagList);
        grid_2.setAdapter(myCreateAdapter);
    }

    /**
     * Draws actor tags and colors each one from its aMap flag: cheng_zi when selected, hui_di
     * otherwise.
     */
    private class MyActorAdapter extends MyBaseAdapter<EvaluateBean.EvtagListBean> {

        public MyActorAdapter(Context context, List<EvaluateBean.EvtagListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            if (convertView != null) {
                holder = (GridViewHolder) convertView.getTag();
            } else {
                holder = new GridViewHolder();
                convertView = View.inflate(context, R.layout.evaluate_detai_item, null);
                holder.tv_view_no_num = (TextView) convertView.findViewById(R.id.tv_view_no_num);
                convertView.setTag(holder);
            }
            //去对应的position中改变背景色
            holder.tv_view_no_num.setText(lists.get(position).tagName);
            // Every row is recolored on each bind, so a recycled row never keeps the color of its
            // previous position.
            if (aMap.get(position)) {
                holder.tv_view_no_num.setBackgroundDrawable(getResources().getDrawable(R.color.cheng_zi));
            } else {
                holder.tv_view_no_num.setBackgroundDrawable(getResources().getDrawable(R.color.hui_di));
            }
            return convertView;
        }

    }

    /**
     * Draws leader tags like MyActorAdapter but reads lMap and uses hui_zi as the selected color.
     */
    private class MyCreateAdapter extends MyBaseAdapter<EvaluateBean.EvtagListBean> {

        public MyCreateAdapter(Context context, List<EvaluateBean.EvtagListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            if (convertView != null) {
                holder = (GridViewHolder) convertView.getTag();
            } else {
                holder = new GridViewHolder();
                convertView = View.inflate(context, R.layout.evaluate_detai_item, null);
                holder.tv_view_no_num = (TextView) convertView.findViewById(R.id.tv_view_no_num);
                convertView.setTag(holder);
            }
            holder.tv_view_no_num.setText(lists.get(position).tagName);
            // Unboxes lMap's flag for this position, which fillData guarantees exists.
            if (lMap.get(position)) {
                holder.tv_view_no_num.setBackgroundDrawable(getResources().getDrawable(R.color.hui_zi));
            } else {
                holder.tv_view_no_num.setBackgroundDrawable(getResources().getDrawable(R.color.hui_di));
            }
            return convertView;
        }
    }


    /**
     * Shared by both grid adapters, since both inflate the same item layout with a single text
     * view.
     */
    static class GridViewHolder {
        TextView tv_view_no_num;
    }
}
