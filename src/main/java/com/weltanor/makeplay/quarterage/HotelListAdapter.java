/*
 * Shows hotels in a RecyclerView in one of two modes set by tag. A tag of 0 gives a list with an
 * edit icon per row, and any other value adds a checkbox per row for multi-selection. Selection
 * state lives in map, keyed by hotel id and rebuilt from list by setCheckData. Each checkbox click
 * updates it and tells OnCheckListener whether every entry is now checked. The edit icon opens
 * HotelInfoAct in edit mode with the row's fields, and row clicks go to OnRecyclerViewListener
 * with the position.
 */
package com.weltanor.makeplay.quarterage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.HotelListBean;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择住宿酒店
 */

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.MyViewHolder>{

    private Context context;
    private Activity activity;
    private List<HotelListBean.HotelModel> list;
    /**
     * 0 means view mode; any other value means selection mode in onBindViewHolder.
     */
    private int tag;
    public interface OnCheckListener {
        void onCheck(boolean check);
    }
    private OnCheckListener listener;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Checked state per hotel id, public so callers can read the selection. Hotels that share an
     * id share one entry.
     */
    public Map<String, Boolean> map = new HashMap<>();

    public HotelListAdapter(Activity activity, Context context, List<HotelListBean.HotelModel> list, int tag, OnCheckListener listener){
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.tag = tag;
        // Fills map before any bind. onBindViewHolder unboxes map.get(id) in selection mode, so
        // every listed id needs a key.
        setCheckData(false);
        this.listener = listener;
    }

    /**
     * Resets map to exactly the ids in list, all set to isChecked. Call it again after list
     * changes so that new ids get keys.
     */
    private void setCheckData(boolean isChecked) {
        map.clear();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).id;
            map.put(key, isChecked);
        }
    }

    /**
     * Select-all or clear-all: rewrites every entry and rebinds all rows so the checkboxes show
     * the new state.
     */
    public void notifCheckData(boolean isChecked) {
        setCheckData(isChecked);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.intake_hotel_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than bind time, so it stays correct after
                // items move.
                int position = holder.getLayoutPosition();
                if (onRecyclerViewListener != null){
                    onRecyclerViewListener.onClick(position,v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HotelListBean.HotelModel hotelModel = list.get(position);
        // A missing "readonly" preference counts as read-only, so the edit icon is hidden unless
        // the flag is stored as false.
        boolean readOnly = SharedPreferencesUtils.getBoolean(context,"readonly",true);
        if (readOnly){
            //只读时隐藏修改按钮
            holder.iv_hotelAlter.setVisibility(View.GONE);
        }
        holder.tv_hotelName.setText(hotelModel.hotelName);
        holder.tv_hotelLocation.setText(hotelModel.hotelAddress);
        holder.tv_hotelPhone.setText(hotelModel.hotelPhone);
        holder.iv_hotelAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action "up" is not "add", so HotelInfoAct opens in edit mode and prefills from
                // these extras. The hotelId extra makes its save an update.
                Intent toAlterIntent = new Intent(context, HotelInfoAct.class);
                toAlterIntent.putExtra("action", "up");//修改
                toAlterIntent.putExtra("hotelId",hotelModel.id);
                toAlterIntent.putExtra("hotelName", hotelModel.hotelName);
                toAlterIntent.putExtra("hotelLocation", hotelModel.hotelAddress);
                toAlterIntent.putExtra("hotelPhone", hotelModel.hotelPhone);
                toAlterIntent.putExtra("hotelRemark", hotelModel.priceRemark);
                toAlterIntent.putExtra("hotelLatitude", hotelModel.latitude);
                toAlterIntent.putExtra("hotelLongitude", hotelModel.longitude);
                context.startActivity(toAlterIntent);
            }
        });
        if (tag == 0){//默认状态，查看用
            holder.cb_selectItem.setVisibility(View.GONE);
            holder.iv_hotelAlter.setEnabled(true);
            holder.ll_hotelContent.setClickable(false);
        } else {
            holder.iv_hotelAlter.setEnabled(false);
            holder.ll_hotelContent.setClickable(true);
            holder.cb_selectItem.setChecked(map.get(hotelModel.id));
            holder.cb_selectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so its new state is stored under the
                    // id of the row bound at this position.
                    boolean isChecked = ((CheckBox) v).isChecked();
                    map.put(list.get(position).id, isChecked);
                    // Scans all entries. The first unchecked one reports false and stops, and if
                    // none is unchecked it reports true. For example, with three hotels where two
                    // are checked, checking the third reports true and unchecking any one reports
                    // false.
                    Iterator<String> it = map.keySet().iterator();
                    while (it.hasNext()) {
                        String o = it.next();
                        if (!map.get(o)) {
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
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox cb_selectItem;
        private final TextView tv_hotelName;
        private final ImageView iv_hotelAlter;
        private final TextView tv_hotelLocation;
        private final TextView tv_hotelPhone;
        private final LinearLayout ll_hotelContent;

        /**
         * Looks up each row view once so that later binds reuse them.
         */
        public MyViewHolder(View itemView){
            super(itemView);
            cb_selectItem = (CheckBox) itemView.findViewById(R.id.cb_selectItem);
            tv_hotelName = (TextView) itemView.findViewById(R.id.tv_hotelName);
            iv_hotelAlter = (ImageView) itemView.findViewById(R.id.iv_hotelAlter);
            tv_hotelLocation = (TextView) itemView.findViewById(R.id.tv_hotelLocation);
            tv_hotelPhone = (TextView) itemView.findViewById(R.id.tv_hotelPhone);
            ll_hotelContent = (LinearLayout) itemView.findViewById(R.id.ll_hotelContent);
        }
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Row click callback; postion is the layout position at the time of the click.
     */
    public interface OnRecyclerViewListener{
        void onClick(int postion, View view);
    }
}
