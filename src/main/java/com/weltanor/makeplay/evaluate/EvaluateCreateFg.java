/*
 * Shows the leader list held by the hosting EvaluateAct and opens EvaluateDetailAct for a tapped
 * row. onViewCreated finds the XListView and turns off both pull actions. It then attaches the
 * click listener and calls fillDate, which copies the activity's leaderList and evtagList into
 * fields, sets the list footer and builds the adapter. A click reads the same leaderList field and
 * forwards the leader's name, identity and person id, the fixed type "2" and, when present, the
 * tag list.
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

public class EvaluateCreateFg extends BaseFragment{

    /**
     * Starts empty and is replaced in fillDate by the activity's list; the adapter and the click
     * handler both index into this list.
     */
    private List<EvaluateBean.LeaderListBean> leaderList = new ArrayList<>();
    private XListView lv_create;
    private MyCreateAdapter myCreateAdapter;
    /**
     * Taken from the activity and may be null, in which case no tag list is put into the detail
     * intent.
     */
    private List<EvaluateBean.EvtagListBean> evtagList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_evaluate_create, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_create = (XListView) view.findViewById(R.id.lv_create);
        // Both pull actions are off because every row comes at once from the activity rather than
        // from paged requests.
        lv_create.setPullRefreshEnable(false);
        lv_create.setPullLoadEnable(false);
        setListener();
        fillDate();
    }

    /**
     * Casts getActivity() to EvaluateAct, so this fragment only works inside that activity; the
     * activity's leaderList must be non-null because size() is called on it.
     */
    private void fillDate() {
        //得到主创的所有list
        leaderList = ((EvaluateAct) getActivity()).leaderList;
        evtagList = ((EvaluateAct) getActivity()).evtagList;

        // With at least one leader the footer text is cleared; with none it shows the no-data
        // message instead.
        if (leaderList.size() > 0) {
            lv_create.stopLoadMore("");
        } else {
            lv_create.stopLoadMore("暂无数据");
        }

        myCreateAdapter = new MyCreateAdapter(getActivity(), leaderList);
        lv_create.setAdapter(myCreateAdapter);
    }

    private void setListener() {
        lv_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored, so only adapter-backed rows are treated as
                // leaders.
                if (id < 0) return;
                // Positions run one ahead of the list indexes, so position 1 maps to leaderList
                // index 0.
                String name = leaderList.get(position - 1).name;
                String identity = leaderList.get(position - 1).identity;
                String toEvalatePersonId = leaderList.get(position - 1).toEvalatePersonId;
                Intent intent = new Intent(getActivity(), EvaluateDetailAct.class);
                intent.putExtra("name", name);
                // EvaluateDetailAct sends this fixed value "2" unchanged as the type field of its
                // submit request.
                intent.putExtra("type", "2");
                intent.putExtra("identity", identity);
                intent.putExtra("toEvalatePersonId", toEvalatePersonId);
                if (evtagList != null) {
                    // EvaluateDetailAct splits this list into actor tags (tagType 1) and leader
                    // tags (every other value).
                    intent.putExtra("evtagList", (Serializable) evtagList);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Binds each leader's name and identity into an evaluate_fg_item row, reusing rows through
     * ViewHolder tags.
     */
    private class MyCreateAdapter extends MyBaseAdapter<EvaluateBean.LeaderListBean> {

        public MyCreateAdapter(Context context, List<EvaluateBean.LeaderListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its holder as a tag, so the findViewById lookups only
            // run once, when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.evaluate_fg_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_identity = (TextView) convertView.findViewById(R.id.tv_identity);
                convertView.setTag(holder);
            }
            holder.tv_name.setText(lists.get(position).name);
            holder.tv_identity.setText(lists.get(position).identity);
            return convertView;
        }
    }

    /**
     * Holds the two text views of one row so that recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        TextView tv_name;
        TextView tv_identity;
    }
}
