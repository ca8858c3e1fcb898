/*
 * Builds a two-level list in which each outer row is one group bean showing its name, an add
 * button and a nested RecyclerView that LaterLeftJobContentAdapter fills with the group's
 * children. Clicks inside the nested list reach this adapter through that adapter's callback and
 * are passed on, with the child's infoId, to the LaterLeftjobContent listener. The add button
 * passes the group's infoId with type "0" to the LaterLeftjobContentAdd listener. Both listeners
 * are optional, set by setters and read at click time, so a null listener makes the tap do
 * nothing.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.LaterStageLeftDateBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.List;

public class LaterLefTtypeAdapter extends RecyclerView.Adapter<LaterLefTtypeAdapter.Viewholder> {

    private LaterStageAct laterStageAct;
    private List<LaterStageLeftDateBean.DataBean.InfosBeanX> mData;


    public LaterLefTtypeAdapter(LaterStageAct laterStageAct, List<LaterStageLeftDateBean.DataBean.InfosBeanX> mData) {
        this.laterStageAct = laterStageAct;
        this.mData = mData;

    }



    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(laterStageAct, R.layout.activity_laterlefttype_adapter,null);
        Viewholder viewholder = new Viewholder(contentView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {

        // Defaults to true, so if the key was never stored the add button is hidden; the
        // attachment adapter uses false for the same key.
        if(SharedPreferencesUtils.getBoolean(laterStageAct,"readonly",true)){
            viewholder.laterlefttypetvadd.setVisibility(View.GONE);
        }
        viewholder.laterlefttypetvmonth.setText(mData.get(position).getName());
        // A new layout manager and child adapter are made on every bind, so a recycled row shows
        // this group's children rather than the previous group's.
        viewholder.laterlefttyperecyclerview.setLayoutManager(new LinearLayoutManager(laterStageAct));
        LaterLeftJobContentAdapter mLaterLeftJobContentAdapter = new LaterLeftJobContentAdapter(laterStageAct,mData.get(position).getChildren());
        viewholder.laterlefttyperecyclerview.setAdapter(mLaterLeftJobContentAdapter);
        // Bridges the inner callback to this adapter's own listener; the infoId comes from the
        // clicked child, not from this group.
        mLaterLeftJobContentAdapter.setLaterLeftContent(new LaterLeftJobContentAdapter.LaterLeftContent() {
            @Override
            public void LaterLeftContent(String infoId) {
                if (laterLeftjobContent!=null){
                    laterLeftjobContent.LaterLeftjobContent(infoId);
                }
            }
        });

        //点击添加
        viewholder.laterlefttypetvadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laterLeftjobContentAdd!=null){
                    // Sends the group's own infoId, unlike the content click, which sends a
                    // child's.
                    laterLeftjobContentAdd.LaterLeftjobContentAdd(mData.get(position).getInfoId(),"0");

                }

            }
        });

    }




    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return mData.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView laterlefttypetvmonth;
        private TextView laterlefttypetvadd;
        private RecyclerView laterlefttyperecyclerview;
        public Viewholder(View view) {
            super(view);
            laterlefttyperecyclerview = view.findViewById(R.id.laterlefttype_recyclerview);

            laterlefttypetvmonth = view.findViewById(R.id.laterlefttype_tv_month);
            laterlefttypetvadd = view.findViewById(R.id.laterlefttype_tv_add);

        }
    }



    //左侧内容文本点击的接口回调
    public interface LaterLeftjobContent{
        void LaterLeftjobContent(String infoId);
    }
    private LaterLeftjobContent laterLeftjobContent;
    public void setLaterLeftjobContent(LaterLeftjobContent laterLeftjobContent){
        this.laterLeftjobContent = laterLeftjobContent;
    }

    //点击添加内容
    public interface LaterLeftjobContentAdd{
        void LaterLeftjobContentAdd(String infoId,String typeId);
    }


    private LaterLeftjobContentAdd laterLeftjobContentAdd;


    public void setLaterLeftjobContentAdd(LaterLeftjobContentAdd laterLeftjobContentAdd) {
        this.laterLeftjobContentAdd = laterLeftjobContentAdd;
    }
}
