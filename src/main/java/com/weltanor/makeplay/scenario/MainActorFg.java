/*
 * Shows the main-role tab: the host activity's majorRoleList, with a check mark on each role the
 * user follows. The fragment keeps no role data of its own; the list and the ischeckedMainActor
 * map live on AttentionActorAct, which calls fillDate once roles arrive. fillDate pre-checks roles
 * already stored by ConcernRoleDao, an item click flips the matching map entry, and the adapter
 * redraws from the map. The list view is bound in onViewCreated, so fillDate must run only after
 * the fragment is attached, which the activity checks with isAdded.
 */
package com.weltanor.makeplay.scenario;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.view.XListView;

import java.util.HashMap;
import java.util.List;

public class MainActorFg extends BaseFragment {

    private XListView lv_main_actor;
    private MyMainActorListAdapter myMainActorAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_actor_fg, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_main_actor = (XListView) view.findViewById(R.id.lv_main_actor);
        lv_main_actor.setPullRefreshEnable(false);
        lv_main_actor.setPullLoadEnable(false);
        setListener();
    }

    public void fillDate() {
        // Roles the user already follows, used to pre-check entries.
        List<ConcernRoleBean> myConcernRoleBeen = ConcernRoleDao.getInstance().selectMyRoleInfoList();

        // With roles present, a fresh map replaces any old one. Each index starts false and turns
        // true if its viewRoleId equals any stored role's id: for ids A, B and C with A and C
        // stored, the map becomes {0:true, 1:false, 2:true}. The map must be complete before the
        // adapter draws, since getView reads every position from it.
        if (((AttentionActorAct) getActivity()).majorRoleList.size() > 0) {
            ((AttentionActorAct) getActivity()).ischeckedMainActor = new HashMap<>();
            for (int i = 0; i < ((AttentionActorAct) getActivity()).majorRoleList.size(); i++) {

                ((AttentionActorAct) getActivity()).ischeckedMainActor.put(i, false);
                for (int j = 0; j < myConcernRoleBeen.size(); j++) {

                    if (((AttentionActorAct) getActivity()).majorRoleList.get(i).viewRoleId.equals(myConcernRoleBeen.get(j).viewRoleId)) {

                        ((AttentionActorAct) getActivity()).ischeckedMainActor.put(i, true);

                    }
                }
            }


        } else {
            // With no main roles, 暂无 is passed to stopLoadMore and the map is left as it was.
            lv_main_actor.stopLoadMore("暂无");
        }
        // The adapter is created once; later calls hand it the activity's current list, which can
        // be a new object after a reply.
        if (myMainActorAdapter == null) {
            myMainActorAdapter = new MyMainActorListAdapter(getActivity(), ((AttentionActorAct) getActivity()).majorRoleList);
            lv_main_actor.setAdapter(myMainActorAdapter);

        } else {
            myMainActorAdapter.setLists(((AttentionActorAct) getActivity()).majorRoleList);
        }

    }

    private void setListener() {
        lv_main_actor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows in a ListView report id -1, so clicks on them are
                // ignored.
                if (id < 0) {
                    return;
                }
                // The list puts one row before the data, so position - 1 is the role index;
                // tapping the first role gives position 1 and flips entry 0.
                boolean select = ((AttentionActorAct) getActivity()).ischeckedMainActor.get(position - 1);
                select = !select;
                ((AttentionActorAct) getActivity()).ischeckedMainActor.put(position - 1, select);
                myMainActorAdapter.notifyDataSetChanged();

            }
        });
    }

    private class MyMainActorListAdapter extends MyBaseAdapter<ConcernRoleBean> {

        public MyMainActorListAdapter(Context context, List<ConcernRoleBean> list) {
            super(context, list);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_actorlist_item, null);
                //防止错乱
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                holder.tv_role_id = (TextView) convertView.findViewById(R.id.tv_role_id);
                holder.tv_role_name = (TextView) convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(holder);
            }

            holder.tv_role_name.setText(lists.get(position).viewRoleName);
            holder.tv_role_id.setText(lists.get(position).viewRoleId);

            // Unboxes the entry for this index. The map from fillDate holds one entry per role, so
            // every shown position has a value.
            boolean selectFlag = ((AttentionActorAct) getActivity()).ischeckedMainActor.get(position);

            if (selectFlag) {

                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));

                holder.tv_role_name.setTextColor(context.getResources().getColor(R.color.cheng_zi));

            } else {
                holder.tv_role_name.setTextColor(context.getResources().getColor(R.color.hei_zi));

                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return convertView;
        }
    }

    /**
     * Holds a row's views, attached with setTag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;
    }
}
