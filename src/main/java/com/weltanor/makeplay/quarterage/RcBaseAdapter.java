/*
 * Base RecyclerView adapter that animates changes with DiffUtil by comparing a snapshot list,
 * temp, with the live datas list. Subclasses change datas in place and then call notifyDiff.
 * notifyDiff diffs the snapshot against datas using the subclass's identity and content checks,
 * sends the changes to the adapter and then refreshes the snapshot.
 */
package com.weltanor.makeplay.quarterage;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RcBaseAdapter<T,V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected AddRoomerAct context;
    /**
     * The caller's list is held by reference, so changes made through it are seen at the next
     * notifyDiff.
     */
    protected final List<T> datas;
    protected final List<T> temp;

    public RcBaseAdapter(List<T> datas, AddRoomerAct context) {
        this.datas = datas;
        this.context = context;
        // The snapshot starts as a copy of the initial data, so the first notifyDiff compares
        // against what was first shown.
        temp = new ArrayList<>(datas);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected abstract boolean areItemsTheSame(T oldStudent, T newStudent);

    protected abstract boolean areContentsTheSame(T oldStudent, T newStudent);

    /**
     * Call this after every change to datas; changes made without it are not shown.
     */
    public void notifyDiff() {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return temp.size();
            }

            @Override
            public int getNewListSize() {
                return datas.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return RcBaseAdapter.this.areItemsTheSame(temp.get(oldItemPosition), datas.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return RcBaseAdapter.this.areContentsTheSame(temp.get(oldItemPosition), datas.get(newItemPosition));
            }
        }).dispatchUpdatesTo(this);
        // The snapshot is refreshed only after dispatch, so the next diff starts from what the
        // adapter now shows.
        temp.clear();
        temp.addAll(datas);
    }
}
