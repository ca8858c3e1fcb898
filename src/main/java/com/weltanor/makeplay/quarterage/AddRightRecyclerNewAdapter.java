/*
 * A RecyclerView adapter for the add-people list, which mixes group title rows and person rows
 * chosen by each bean's mold. Person rows show name, sex and role with a checkbox, and the checked
 * state is kept in map, keyed by bean, so it survives view recycling. A title row can show a
 * toggle link that asks the owning AddRoomerAct, through changData, to reload that group showing
 * either all people or only those not checked in. The beans' state field marks boxes the user has
 * clicked, so binding stops overwriting their choice with the data's isSelect.
 */
package com.weltanor.makeplay.quarterage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.AddRoomerGroupBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加人员的adapter
 */

public class AddRightRecyclerNewAdapter extends RcBaseAdapter<AddRoomerGroupBean, RecyclerView.ViewHolder> {

    public int checkable;
    /**
     * This holds each person bean's checked state. It is written on bind from isSelect and on
     * checkbox clicks, and the checkbox is drawn from it.
     */
    public Map<AddRoomerGroupBean, Boolean> map = new HashMap<>();
    /**
     * This maps an adapter position to the name TextView last bound there; a recycled holder's
     * view can appear under more than one position.
     */
    public Map<Integer, TextView> textViewMap = new HashMap<>();

    public AddRightRecyclerNewAdapter(List<AddRoomerGroupBean> datas, AddRoomerAct context) {
        super(datas, context);
        if(checkable==1) {
            for (int i = 0; i < datas.size(); i++) {
                map.put(datas.get(i), false);
            }
        }
    }

    @Override
    protected boolean areItemsTheSame(AddRoomerGroupBean oldItem, AddRoomerGroupBean newItem) {
        return oldItem.groupName == newItem.groupName;
    }

    @Override
    protected boolean areContentsTheSame(AddRoomerGroupBean oldItem, AddRoomerGroupBean newItem) {
        // Only visi decides whether contents count as unchanged, so changes to fields such as
        // isSelect or state are not seen by this check.
        return oldItem.visi == newItem.visi;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 gives a person row; every other type, including -1, inflates the title layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.addroomer_right_content, viewGroup, false);
            return new ContentHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.addroomer_right_title, viewGroup, false);
            return new TitleHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AddRoomerGroupBean roomerGroupBean = datas.get(position);
        if (roomerGroupBean.mold == 0) {
            return 1;
        } else if (roomerGroupBean.mold == 1) {
            return 0;
        } else {
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentHolder) {
            final ContentHolder contentHolder = (ContentHolder) holder;
            // A person row is filled only when isNotlivie is 1 or visi is 0.
            if (datas.get(position).isNotlivie == 1||datas.get(position).visi==0) {
                contentHolder.tv_contact_name.setText(datas.get(position).peopleName);
                textViewMap.put(position,  contentHolder.tv_contact_name);
                // isNotlivie 0 paints the name red; any other value paints it dark grey.
                if (datas.get(position).isNotlivie == 0) {
                    textViewMap.get(position).setTextColor(Color.parseColor("#ef5350"));
                } else
                    textViewMap.get(position).setTextColor(Color.parseColor("#434343"));


                // sex 0 shows "女"; any other value shows "男".
                if (datas.get(position).sex == 0) {
                    contentHolder.tv_sex.setText("女");
                } else{
                    contentHolder.tv_sex.setText("男");
                }
                contentHolder.tv_duty.setText(datas.get(position).roleName);
                //判断checkbox是否应该勾选
                if (datas.get(position).isSelect == 1&&datas.get(position).state == 0) {
                    // State 0 means the user has not touched this box, so isSelect from the data
                    // seeds the map. After a click sets state to 1, the map keeps the user's
                    // choice across rebinds.
                    map.put(datas.get(position), true);
                } else if (datas.get(position).isSelect == 0&&datas.get(position).state == 0) {
                    map.put(datas.get(position), false);
                }
                // A bean ticked before a search has state 1 but no entry in the new adapter's map,
                // so it shows unticked, as the confirm button will treat it.
                contentHolder.cb_select.setChecked(Boolean.TRUE.equals(map.get(datas.get(position))));
                // The listener is set again on every bind. It reads getAdapterPosition at click
                // time instead of the bound position, so a moved or recycled holder updates the
                // right bean, and it ignores clicks while the position is unknown.
                contentHolder.cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = contentHolder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        boolean checked = ((CheckBox) v).isChecked();
                        // Setting state to 1 stops later binds from resetting this bean's entry
                        // from isSelect.
                        datas.get(pos).state = 1;
                        map.put(datas.get(pos), checked);//复用的问题
                    }
                });
            }
        } else if (holder instanceof TitleHolder) {
            final TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tv_group_name.setText(datas.get(position).groupName);
            // AllVsUn 1 shows the toggle link with the bean's lookState text; any other value
            // hides it.
            if (datas.get(position).AllVsUn == 1) {
                titleHolder.tv_more.setVisibility(View.VISIBLE);
                titleHolder.tv_more.setText(datas.get(position).lookState);
            } else {
                titleHolder.tv_more.setVisibility(View.GONE);
            }
            titleHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current label picks the mode. "查看全部>>" switches to "查看未入住>>" and calls
                    // changData(tag, 0); any other label switches back and calls changData(tag,
                    // 1). The tag comes from the position captured at bind time.
                    if (titleHolder.tv_more.getText().toString().equals("查看全部>>")) {
                        titleHolder.tv_more.setText("查看未入住>>");
                        context.changData(datas.get(position).tag, 0);
                    } else {
                        titleHolder.tv_more.setText("查看全部>>");
                        context.changData(datas.get(position).tag, 1);
                    }
                }
            });
        }
    }

    /**
     * This holds the views of a person row, which are looked up once when the holder is created.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        private final CheckBox cb_select;
        private final TextView tv_contact_name;
        private final TextView tv_duty;
        private final TextView tv_sex;

        public ContentHolder(View itemView) {
            super(itemView);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tv_duty = (TextView) itemView.findViewById(R.id.tv_duty);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);

        }
    }

    /**
     * This holds the group name and the toggle link of a title row.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView tv_group_name;
        private final TextView tv_more;

        public TitleHolder(View itemView) {
            super(itemView);

            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);

        }
    }


}
