/*
 * A grid in which the user reorders movable items by long-pressing and dragging. The long-press
 * listener starts a drag on a movable item and has the adapter hide it. onTouchEvent then swaps
 * that item into each movable cell under the finger. On release or cancel it has the adapter show
 * the item again. Movability is read by grid position from the list passed to setData, and without
 * that list no drag starts.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.weltanor.makeplay.bean.ApprovalDocumentsBean;

import java.util.List;

/**
 * 可拖动排序的审批人 GridView：长按可移动（isMove）的审批人后拖到别的可移动位置，adapter 为 GridViewAdapter
 */
public class DragGridView extends GridView {
    private List<ApprovalDocumentsBean.ApproverListBean> lists;
    /**
     * Grid position of the item being dragged, or INVALID_POSITION when no drag is active.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (lists == null || !lists.get(position).isMove) {
                    return false;
                }
                dragPosition = position;
                // Keeps a scrolling parent from taking over the move events that follow during the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                ((GridViewAdapter) getAdapter()).hideView(position);
                return true;
            }
        });
    }

    public void setData(List<ApprovalDocumentsBean.ApproverListBean> lists) {
        this.lists = lists;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag the grid handles touches as usual.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        GridViewAdapter adapter = (GridViewAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Only movable cells accept the dragged item, and dragPosition follows it:
                // dragging from 1 across 2 to 3 swaps 1 with 2, then 2 with 3.
                if (position != INVALID_POSITION && position != dragPosition && lists.get(position).isMove) {
                    adapter.swapView(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.showHideView();
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed during a drag, so the grid neither scrolls nor fires clicks
        // meanwhile.
        return true;
    }
}
