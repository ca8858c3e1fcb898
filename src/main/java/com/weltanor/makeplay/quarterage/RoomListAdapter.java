/*
 * Binds room rows (number, type, formatted price, occupants) to a RecyclerView and tracks which
 * rooms are checked in a public map keyed by roomId. The constructor fills that map with false for
 * every room in the list. notifCheckData sets every entry to one value and redraws. In batch mode
 * (tag not 0), each checkbox click updates its entry and then reports through OnCheckListener
 * whether every entry is now true. Row taps go to OnRecyclerViewListener with the tapped position.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.RoomInfoBean;
import com.weltanor.makeplay.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> {

    private Context context;
    private List<RoomInfoBean.RoomListBean> mList;
    /**
     * Filled only from the list at construction or in notifCheckData. If the list changes
     * afterwards, the adapter must be rebuilt, or binding a new roomId would unbox a missing
     * value. Rooms sharing a roomId share one entry.
     */
    public Map<String, Boolean> map = new HashMap<String, Boolean>();
    /**
     * The mode given at construction: 0 hides checkboxes; any other value shows them.
     */
    private int tag;
    private OnCheckListener listener;
    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * The map is filled before the listener is stored; filling it does not call the listener.
     */
    public RoomListAdapter(Context context, List<RoomInfoBean.RoomListBean> mList, int state,OnCheckListener listener) {

        this.context = context;
        this.mList = mList;
        this.tag = state;
        this.setCheckData(false);
        this.listener = listener;
    }

    /**
     * 初始化Map集合
     * 默认全不选中
     */
    private void setCheckData(boolean flag) {
        // Clears first so entries from an earlier fill do not survive.
        map.clear();
        for (int i = 0; i < mList.size(); i++) {
            String id = mList.get(i).roomId;
            map.put(id, flag);
        }
    }

    /**
     * Sets every room to the same checked state and redraws all rows so the checkboxes match.
     */
    public void notifCheckData(boolean ischeckAll) {

        setCheckData(ischeckAll);
        notifyDataSetChanged();

    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.room_info_item, parent, false);
        final RoomViewHolder holder = new RoomViewHolder(view);
        //设置item点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than when the view was bound, so a
                // recycled holder reports the row it currently shows.
                int layoutPosition = holder.getLayoutPosition();
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onClick(layoutPosition, v);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, final int position) {

        final RoomInfoBean.RoomListBean livingM = mList.get(position);
        holder.tv_room_num.setText(livingM.roomNo);
        holder.tv_room_type.setText(livingM.roomType);
        holder.tv_money.setText(""+ CommonUtils.formatTosepara(livingM.roomPrice));
        holder.tv_name.setText("入住人员 : " +livingM.peopleNames);

        // Clickability and visibility are set in both branches because recycled holders may come
        // from a row bound in the other mode.
        if (tag == 0) {
            holder.cb_selectItem.setVisibility(View.GONE);
            holder.ll_selectContent.setClickable(false);
        } else {
            holder.cb_selectItem.setVisibility(View.VISIBLE);
            holder.ll_selectContent.setClickable(true);
            // The box is set from the map on each bind, because a recycled holder would otherwise
            // keep the previous row's check state.
            holder.cb_selectItem.setChecked(map.get(livingM.roomId));
            holder.cb_selectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    // 把当前操作对象选中与否的状态记录到Map里
                    map.put(livingM.roomId, isChecked);

                    // 根据所有对象的选中状态来修改全选按钮的状态
                    for (String key : map.keySet()) {
                        // Stops at the first unchecked room and reports false. Only when every
                        // entry is true, for example all three of three rooms, does it go on to
                        // report true.
                        if (!map.get(key)) {
                            if (listener != null) {
                                listener.onCheck(false);
                            }
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onCheck(true);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        void onCheck(boolean isAllCheck);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onClick(int pos, View view);
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox cb_selectItem;
        private final TextView tv_room_num;
        private final TextView tv_room_type;
        private final TextView tv_money;
        private final TextView tv_name;
        private final LinearLayout ll_selectContent;

        public RoomViewHolder(View itemView) {
            super(itemView);
            cb_selectItem = (CheckBox) itemView.findViewById(R.id.cb_selectItem);
            tv_room_num = (TextView) itemView.findViewById(R.id.tv_room_num);
            tv_room_type = (TextView) itemView.findViewById(R.id.tv_room_type);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ll_selectContent = (LinearLayout) itemView.findViewById(R.id.ll_selectContent);
        }
    }
}
