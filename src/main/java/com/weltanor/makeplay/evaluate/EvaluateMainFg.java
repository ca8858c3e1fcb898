/*
 * Shows the evaluation home list: each row gives an actor's name and identity, taken from the
 * hosting EvaluateAct, and a tap opens EvaluateDetailAct for that actor. onViewCreated finds the
 * XListView and turns off pull refresh and load-more. It then installs the click listener and
 * fills the list from the activity's actorList and evtagList. The fragment keeps the same list
 * reference as the activity, so the adapter and the click handler read the same rows.
 */
package com.weltanor.makeplay.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.EvaluateBean;
import com.weltanor.makeplay.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 评价——主页fg
 *
 */
public class EvaluateMainFg extends BaseFragment {

    private XListView lv_actor;

    private List<EvaluateBean.ActorListBean> actorList = new ArrayList<>();
    private MyActorAdapter myActorAdapter;
    private List<EvaluateBean.EvtagListBean> evtagList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_evaluate_main, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv_actor = (XListView) view.findViewById(R.id.lv_actor);
        lv_actor.setPullRefreshEnable(false);// 没有刷新
        lv_actor.setPullLoadEnable(false);// 没有加载更多

        setListener();

        fillDate();
    }

    /**
     * 填充数据
     */
    private void fillDate() {
        // The fragment must be hosted by EvaluateAct, or this cast throws. The ArrayList created
        // at the field is replaced by the activity's list reference.
        actorList = ((EvaluateAct)getActivity()).actorList;
        evtagList = ((EvaluateAct)getActivity()).evtagList;

        // The footer text is empty when there are rows and shows a no-data message when the list
        // is empty; load-more stays disabled either way.
        if (actorList.size() > 0) {
            lv_actor.stopLoadMore("");
        } else {
            lv_actor.stopLoadMore("暂无数据");
        }

        myActorAdapter = new MyActorAdapter(getActivity(), actorList);
        lv_actor.setAdapter(myActorAdapter);
    }

    /**
     * Caches a row's two TextViews in the view's tag, so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        TextView tv_name;//真实姓名
        TextView tv_identity;//身份名称
    }

    private class MyActorAdapter extends MyBaseAdapter<EvaluateBean.ActorListBean> {

        public MyActorAdapter(Context context, List<EvaluateBean.ActorListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its holder; only a new row is inflated and tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                View view = View.inflate(context, R.layout.evaluate_fg_item, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);//真实姓名
                holder.tv_identity = (TextView) view.findViewById(R.id.tv_identity);//身份名称
                convertView = view;
                convertView.setTag(holder);
            }
            // Both texts are set on every call, because a recycled row still shows the values of
            // the position it held before.
            holder.tv_name.setText(lists.get(position).name);
            holder.tv_identity.setText(lists.get(position).identity);

            return convertView;
        }

    }

    /**
     * 初始化监听
     */
    private void setListener() {
        lv_actor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In a ListView with header or footer views, those rows report a negative id, so
                // taps on them are ignored.
                if (id < 0) {
                    return;
                }
                // The reported position counts one leading row ahead of the data, so a tap
                // reported as 1 reads actorList.get(0).
                position -= 1;

                String name = actorList.get(position).name;
                String identity = actorList.get(position).identity;
                String toEvalatePersonId = actorList.get(position).toEvalatePersonId;

                Intent intent = new Intent(getActivity(),EvaluateDetailAct.class);
                intent.putExtra("name", name);
                intent.putExtra("type", "1");
                intent.putExtra("identity", identity);
                intent.putExtra("toEvalatePersonId", toEvalatePersonId);
                // The tag list is attached only when present. The cast is needed because putExtra
                // has no List overload, and the list must actually be serializable at runtime.
                if(evtagList != null){
                    intent.putExtra("evtagList",(Serializable)evtagList);
                }
                startActivity(intent);
            }
        });

    }
}
