/*
 * Shows the main roles of the hosting AttentionActorInAuthorityAct as a checkable list, where
 * tapping a row flips its checked flag. The role list majorRoleList and the map ischeckedMainActor
 * both live on that activity, and the fragment and its adapter only read and write them there. The
 * map is keyed by the role's index in majorRoleList. fillDate must run after onViewCreated,
 * because it uses the list view found there. It seeds the flags from the roles stored by
 * RelevancyRoleDao and binds or refreshes the adapter, and clicks then toggle single flags and
 * redraw.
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

public class MainActorAuthorityFg extends BaseFragment{
    private XListView lv_main_actor;
    private MyMainActorListAdapter myMainActorAdapter;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout_* attributes on its root element
        // are not applied against the container.
        View rootView = inflater.inflate(R.layout.main_actor_fg, null);
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_main_actor = (XListView) view.findViewById(R.id.lv_main_actor);
        // Both pull-to-refresh and load-more are switched off, so the list only changes when
        // fillDate runs again.
        lv_main_actor.setPullRefreshEnable(false);
        lv_main_actor.setPullLoadEnable(false);
        setListener();
    }

    /**
     * Marks a major role as checked when its viewRoleId equals the viewRoleId of any role returned
     * by selectMyRoleInfoList. For example, major ids [A, B, C] and own roles [B] give {0:false,
     * 1:true, 2:false}.
     */
    public  void fillDate(){

        List<RoleInfoBean> roleInfoList = RelevancyRoleDao.getInstance().selectMyRoleInfoList();
        if (((AttentionActorInAuthorityAct) getActivity()).majorRoleList.size() > 0) {
            for (int i = 0; i < ((AttentionActorInAuthorityAct) getActivity()).majorRoleList.size(); i++) {
                ((AttentionActorInAuthorityAct) getActivity()).ischeckedMainActor.put(i, false);
                for(int j = 0 ;j < roleInfoList.size();j++ ){
                    if( (((AttentionActorInAuthorityAct) getActivity()).majorRoleList.get(i).viewRoleId).equals(roleInfoList.get(j).viewRoleId)  ){
                        ((AttentionActorInAuthorityAct) getActivity()).ischeckedMainActor.put(i, true);
                    }
                }

            }
        }else {
            // With no major roles, no flags are written and the list's load-more footer is given
            // the fixed "暂无" text.
            lv_main_actor.stopLoadMore("暂无");
        }
        // The adapter is created and attached only once; later calls just hand it the activity's
        // list again.
        if(myMainActorAdapter == null){
            myMainActorAdapter = new MyMainActorListAdapter(getActivity(),((AttentionActorInAuthorityAct) getActivity()).majorRoleList);
            lv_main_actor.setAdapter(myMainActorAdapter);
        }else {
            myMainActorAdapter.setLists(((AttentionActorInAuthorityAct) getActivity()).majorRoleList);
        }

    }

    private  void setListener(){
        lv_main_actor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(id < 0){//点击无数据填充的空白row
                    return;
                }
                // The clicked row's position is one more than its data index, so it is lowered by
                // one before it is used as the map key. A tap at position 2 toggles the flag of
                // majorRoleList item 1.
                int  positonre = position -1;
                Boolean  Checked = !((AttentionActorInAuthorityAct) getActivity()).ischeckedMainActor.get(positonre);
                ((AttentionActorInAuthorityAct) getActivity()).ischeckedMainActor.put(positonre, Checked);
                // Redrawing makes getView reread the map, so the row's icon follows the new flag.
                myMainActorAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 主要角色的列表的Adapter
     */
    private  class MyMainActorListAdapter extends MyBaseAdapter<ConcernRoleBean>{

        public MyMainActorListAdapter(Context cxt,List<ConcernRoleBean>  lists) {
            super(cxt,lists);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainActorAuthorityFg.ViewHolder viewHolder = null;
            if(convertView != null){
                viewHolder = (MainActorAuthorityFg.ViewHolder) convertView.getTag();
            }else {
                viewHolder = new MainActorAuthorityFg.ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_actorlist_item,null);
                viewHolder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                viewHolder.tv_role_id = (TextView) convertView.findViewById(R.id.tv_role_id);
                viewHolder.tv_role_name = (TextView) convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_role_name.setText(lists.get(position).viewRoleName);
            viewHolder.tv_role_id.setText(lists.get(position).viewRoleId);
            // The adapter position is used as the map key directly, which matches because both the
            // map and the adapter's list are indexed from majorRoleList. The checked state changes
            // only the icon; both branches set the same name color.
            if(((AttentionActorInAuthorityAct) getActivity()).ischeckedMainActor.get(position)){
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
                viewHolder.tv_role_name.setTextColor(context.getResources().getColor(R.color.zong_di_zi));
            }else {
                viewHolder.tv_role_name.setTextColor(context.getResources().getColor(R.color.zong_di_zi));
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return convertView;
        }
    }
    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder
    {
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;
    }
}
