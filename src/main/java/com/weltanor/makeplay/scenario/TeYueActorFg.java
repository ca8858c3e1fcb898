/*
 * Lists featured-actor roles with a checkbox each. The role list and the checked flags both live
 * on the host AttentionActorAct, so the fragment works only inside that activity. onViewCreated
 * prepares the list and its click handler. fillDate, which this class never calls itself, must
 * come after that because it needs lv_particularly; it checks the roles already stored as followed
 * in the local database, and taps then flip the flags the adapter draws.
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

/**
 * 特约演员
 */
public class TeYueActorFg extends BaseFragment {
    private XListView lv_particularly;
    private MyParticularlyListAdapter myParticularlyAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params on the root of the layout file
        // are not applied.
        View view = inflater.inflate(R.layout.teyue_actor_fg, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_particularly = (XListView) view.findViewById(R.id.lv_particularly);
        // Both pull gestures are turned off; the list shows only the roles it is given.
        lv_particularly.setPullRefreshEnable(false);
        lv_particularly.setPullLoadEnable(false);
        setListener();
    }

    public void fillDate() {
        List<ConcernRoleBean> myConcernRoleBeen = ConcernRoleDao.getInstance().selectMyRoleInfoList();
        // Each call that has roles builds a fresh flag map. Every index starts false and turns
        // true if any stored role has the same viewRoleId; for example, role ids A and B with B
        // stored give {0: false, 1: true}.
        if (((AttentionActorAct) getActivity()).guestRoleList.size() > 0) {
            ((AttentionActorAct) getActivity()).ischeckedParticularly = new HashMap<>();
            for (int i = 0; i < ((AttentionActorAct) getActivity()).guestRoleList.size(); i++) {
                ((AttentionActorAct) getActivity()).ischeckedParticularly.put(i, false);
                for (int j = 0; j < myConcernRoleBeen.size(); j++) {
                    if (((AttentionActorAct) getActivity()).guestRoleList.get(i).viewRoleId.equals(myConcernRoleBeen.get(j).viewRoleId)) {
                        ((AttentionActorAct) getActivity()).ischeckedParticularly.put(i, true);
                    }
                }
            }
        } else {
            // With no roles the old flag map is kept, and the empty text is passed to
            // stopLoadMore.
            lv_particularly.stopLoadMore("暂无");
        }
        // The adapter is created once with the activity's list and afterwards is only given that
        // list again.
        if (myParticularlyAdapter == null) {
            myParticularlyAdapter = new MyParticularlyListAdapter(getActivity(), ((AttentionActorAct) getActivity()).guestRoleList);
            lv_particularly.setAdapter(myParticularlyAdapter);
        } else {
            myParticularlyAdapter.setLists(((AttentionActorAct) getActivity()).guestRoleList);
        }
    }

    private void setListener() {
        lv_particularly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that carry no data, such as a header or footer, report a negative id and
                // are ignored.
                if (id < 0) {
                    return;
                }
                // Click positions count one leading row, so position - 1 is the index used by the
                // flag map and the adapter.
                boolean select = ((AttentionActorAct) getActivity()).ischeckedParticularly.get(position - 1);
                select = !select;
                ((AttentionActorAct) getActivity()).ischeckedParticularly.put(position - 1, select);
                myParticularlyAdapter.notifyDataSetChanged();
            }
        });
    }

    private class MyParticularlyListAdapter extends MyBaseAdapter<ConcernRoleBean> {
        public MyParticularlyListAdapter(Context context, List<ConcernRoleBean> list) {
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
            // Adapter positions index the flag map directly. A checked row gets the set icon and
            // the cheng_zi text color; an unchecked row gets the default icon and hei_zi.
            boolean selectFlag = ((AttentionActorAct) getActivity()).ischeckedParticularly.get(position);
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
     * Caches the three row views on the recycled convertView, so findViewById runs only once per
     * inflated row.
     */
    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;
    }
}
