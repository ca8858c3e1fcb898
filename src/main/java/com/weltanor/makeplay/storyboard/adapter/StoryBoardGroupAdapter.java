/*
 * Builds one ListView row per scene group: a heading with the scene number followed by " 场", and a
 * horizontal RecyclerView of that group's shots driven by MyStoryboardAdapter. Tapping a shot
 * starts StoryBoardDetail with the shot's lensNo and storybordId extras.
 */
package com.weltanor.makeplay.storyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.storyboard.StoryBoardDetail;
import com.weltanor.makeplay.storyboard.bean.StoryBoardBean;

import java.util.List;

public class StoryBoardGroupAdapter extends MyBaseAdapter<StoryBoardBean.ResultListBean> {
    public StoryBoardGroupAdapter(Context context, List<StoryBoardBean.ResultListBean> list) {
        super(context, list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates a fresh row and builds a new layout
        // manager, decoration and inner adapter; as a result each RecyclerView gets the decoration
        // added only once.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_storyboard_item, null);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        RecyclerView rc_storyboard = (RecyclerView) inflate.findViewById(R.id.rc_storyboard);

        tv_num.setText(lists.get(position).seriesViewNo + " 场");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_storyboard.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration=new SpacesItemDecoration(10);
        rc_storyboard.addItemDecoration(decoration);
        // position is captured as final so the callback can find its group; childposition comes
        // from the inner adapter and indexes that group's seriesViewNoList. For example, group 2,
        // child 0 opens the first shot of the third group.
        MyStoryboardAdapter myAdapter = new MyStoryboardAdapter(context,lists.get(position).seriesViewNoList,new RvListener() {
            @Override
            public void onItemClick(int id, int childposition) {
                StoryBoardBean.ResultListBean.StoryBoardListBean storyBoardListBean = lists.get(position).seriesViewNoList.get(childposition);
                Intent intent = new Intent(context, StoryBoardDetail.class);
                intent.putExtra("lensNo",storyBoardListBean.lensNo);
                intent.putExtra("storybordId",storyBoardListBean.storybordId);
                context.startActivity(intent);
            }
        });
        rc_storyboard.setAdapter(myAdapter);

        return inflate;
    }
}
