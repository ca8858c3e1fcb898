/*
 * Shows the host activity's guest role list as checkable rows and keeps each row's checked flag in
 * the activity's ischeckedParticularly, keyed by row index, so the activity owns both the data and
 * the selection. fillDate seeds those flags from the roles returned by RelevancyRoleDao, then
 * attaches or refreshes the adapter; a row click flips one flag and redraws. Every call casts
 * getActivity() to AttentionActorInAuthorityAct, so the fragment works only inside that activity,
 * and fillDate must run after onViewCreated because it uses lv_particularly.
 */
package com.weltanor.makeplay.dutyAndAuthority;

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
import com.weltanor.makeplay.bean.RoleInfoBean;
import com.weltanor.makeplay.db.RelevancyRoleDao;
import com.weltanor.makeplay.view.XListView;

import java.util.List;

/**
 * 权限设置   特约演员权限
 */

public class TeYueActorAuthorityFg extends BaseFragment {

    private XListView lv_particularly;
    /**
     * Built by the first fillDate call and reused afterwards; later calls only hand it the current
     * guestRoleList.
     */
    private MyParticularlyListAdapter myParticularlyAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teyue_actor_fg, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_particularly = view.findViewById(R.id.lv_particularly);
        // Both pull gestures are off, so the rows change only when fillDate runs again or a row is
        // clicked.
        lv_particularly.setPullRefreshEnable(false);
        lv_particularly.setPullLoadEnable(false);
        setListener();

    }

    /**
     * Resets each flag to false, then sets it true when any of my roles has the same viewRoleId,
     * so flags exist for exactly the indices 0 to size-1 that getView and the click handler read.
     * Example: guest ids [A, B, C] and my ids [C, A] give {0: true, 1: false, 2: true}.
     */
    public void fillDate() {
        List<RoleInfoBean> myRoleInfoList = RelevancyRoleDao.getInstance().selectMyRoleInfoList();
        if (((AttentionActorInAuthorityAct) getActivity()).guestRoleList.size() > 0) {
            for (int j = 0; j < ((AttentionActorInAuthorityAct)getActivity()).guestRoleList.size(); j++) {
                ((AttentionActorInAuthorityAct) getActivity()).ischeckedParticularly.put(j, false);
                // 获取我拥有的角色列表,和数据库查出来的角色比对,拿出相同的,相同的角色默认选中
                for (int i = 0; i < myRoleInfoList.size(); i++) {
                    if (((AttentionActorInAuthorityAct) getActivity()).guestRoleList.get(j).viewRoleId.equals(myRoleInfoList.get(i).viewRoleId)) {
                        ((AttentionActorInAuthorityAct) getActivity()).ischeckedParticularly.put(j, true);
                    }
                }
            }
        } else {
            // With no guest roles no flags are written and the list view gets the 暂无 text through
            // stopLoadMore; the adapter is still set up below with the empty list.
            lv_particularly.stopLoadMore("暂无");
        }

        if (myParticularlyAdapter == null) {
            myParticularlyAdapter = new MyParticularlyListAdapter(getActivity(), ((AttentionActorInAuthorityAct) getActivity()).guestRoleList);
            lv_particularly.setAdapter(myParticularlyAdapter);
        } else {
            myParticularlyAdapter.setLists(((AttentionActorInAuthorityAct) getActivity()).guestRoleList);
        }

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        lv_particularly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that the list view adds around the data report a negative id and are
                // ignored.
                if (id < 0) {
                    return;
                }
                // The data index is one less than the list position, which assumes exactly one row
                // ahead of the data; list position 3 maps to guestRoleList index 2.
                position -= 1;
                // Flips the flag fillDate stored for this index; notifyDataSetChanged then lets
                // getView redraw the icon.
                Boolean isChecked = !((AttentionActorInAuthorityAct) getActivity()).ischeckedParticularly.get(position);
                ((AttentionActorInAuthorityAct) getActivity()).ischeckedParticularly.put(position, isChecked);
                myParticularlyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 演员列表适配器
     */
    private class MyParticularlyListAdapter extends MyBaseAdapter<ConcernRoleBean> {

        public MyParticularlyListAdapter(Context context, List<ConcernRoleBean> lists) {
            super(context, lists);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_actorlist_item, null);
                viewHolder.iv_icon_l = convertView.findViewById(R.id.iv_icon_l);
                viewHolder.tv_role_id = convertView.findViewById(R.id.tv_role_id);
                viewHolder.tv_role_name = convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_role_name.setText(lists.get(position).viewRoleName);
            viewHolder.tv_role_id.setText(lists.get(position).viewRoleId);
            // Only the icon tells the states apart, icon_set_true when checked and
            // icon_set_default otherwise; the name color is the same in both branches.
            if (((AttentionActorInAuthorityAct) getActivity()).ischeckedParticularly.get(position)) {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
                viewHolder.tv_role_name.setTextColor(context.getResources().getColor(R.color.zong_di_zi));
            } else {
                viewHolder.tv_role_name.setTextColor(context.getResources().getColor(R.color.zong_di_zi));
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return convertView;
        }
    }

    /**
     * Holds a row's three views in the row's tag so a recycled convertView skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;
    }
}
