/*
 * Lists the child beans of one group, showing each child's name as a single text row. Tapping the
 * text passes that child's infoId to an optional LaterLeftContent listener. LaterLefTtypeAdapter
 * creates one of these adapters per outer row and relays that callback upward.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.LaterStageLeftDateBean;

import java.util.List;

public class LaterLeftJobContentAdapter extends RecyclerView.Adapter<LaterLeftJobContentAdapter.Viewholder> {



    private LaterStageAct laterStageAct;
    private List<LaterStageLeftDateBean.DataBean.InfosBeanX.ChildrenBean> mChildren;


    public LaterLeftJobContentAdapter(LaterStageAct laterStageAct, List<LaterStageLeftDateBean.DataBean.InfosBeanX.ChildrenBean> mChildren) {
        this.laterStageAct = laterStageAct;
        this.mChildren = mChildren;

    }




    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(laterStageAct, R.layout.activity_laterleftjobcontent_adapter,null);
        Viewholder viewholder = new Viewholder(contentView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // The name and the click handler sit on the text view rather than on itemView, so only
        // taps landing on the text trigger the callback.
        viewholder.laterleftjobcontenttextview.setText(mChildren.get(position).getName());

        //点击左侧内容ID回调给Activity
        viewholder.laterleftjobcontenttextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laterLeftContent!=null){
                    // Uses the position captured at bind time, so the infoId is that of the child
                    // bound to this row.
                    laterLeftContent.LaterLeftContent(mChildren.get(position).getInfoId());
                }
            }
        });
    }




    @Override
    public int getItemCount() {
        // The children list from the group bean must be non-null, or this throws.
        return mChildren.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView laterleftjobcontenttextview;
        public Viewholder(View view) {
            super(view);
            laterleftjobcontenttextview = view.findViewById(R.id.laterleft_jobcontent_textview);
        }
    }


    /**
     * 左侧内容点击的回调
     */
    public interface LaterLeftContent{
        void LaterLeftContent(String infoId);
    }

    /**
     * Stays null until setLaterLeftContent is called, and until then taps do nothing.
     */
    private LaterLeftContent laterLeftContent;

    public void setLaterLeftContent(LaterLeftContent laterLeftContent) {
        this.laterLeftContent = laterLeftContent;
    }
}
