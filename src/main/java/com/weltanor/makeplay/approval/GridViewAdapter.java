/*
 * Feeds a grid of approvers, each shown as a name followed by an arrow except the last, with
 * approvers whose isMove is false drawn green. The list is held by reference, so removeView and
 * swapView edit the caller's list in place before refreshing. hidePosition marks one cell whose
 * text is blanked: hideView sets it, swapView moves it to the drop index, and showHideView resets
 * it to -1, so during a drag an empty slot stays where the dragged item lands.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;

import java.util.List;

/**
 * 描  述：提交申请中审批人gridView
 */
public class GridViewAdapter extends BaseAdapter {
    /* 要隐藏的位置 */
    private int hidePosition = -1;

    private Context context;
    private List<ApprovalDocumentsBean.ApproverListBean> strList;

    public GridViewAdapter(Context context, List<ApprovalDocumentsBean.ApproverListBean> strList) {
        this.context = context;
        this.strList = strList;
    }

    public void setLists(List<ApprovalDocumentsBean.ApproverListBean> strList) {
        this.strList = strList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public ApprovalDocumentsBean.ApproverListBean getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.selete_approval_per_gridview_item, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }
        // The default colour is reset on every bind because a recycled view may still be green
        // from an earlier approver.
        viewHolder.tv_name.setTextColor(context.getResources().getColor(
                R.color.hei_zi));
        if (position != hidePosition) {
            // Only the last approver gets no arrow, so the row reads as a chain: for A, B, C the
            // cells show "A    -->", "B    -->" and "C".
            if (position == strList.size() - 1) {
                viewHolder.tv_name.setText(strList.get(position).userName);
            } else {
                viewHolder.tv_name.setText(strList.get(position).userName + "    -->");
            }
        } else {
            viewHolder.tv_name.setText("");

        }
        // The TextView's id becomes the position on every bind, so later binds reach it through
        // the holder rather than by R.id.tv_name.
        viewHolder.tv_name.setId(position);
        //不允许移动的审批人显示为绿色
        if (!strList.get(position).isMove)
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.green));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }

    /* 显示隐藏的view */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /* 隐藏这个View */
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /* 移除这个View */
    public void removeView(int pos) {
        strList.remove(pos);
        notifyDataSetChanged();
    }

    /* 移动这个View */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动，其他item项前移
        if (draggedPos < destPos) {
            // Inserting after the target before removing keeps indices valid: [A,B,C,D] with
            // draggedPos 1 and destPos 3 becomes [A,B,C,D,B], then [A,C,D,B], leaving B at index
            // 3.
            strList.add(destPos + 1, getItem(draggedPos));
            strList.remove(draggedPos);
        }
        // 从后向前拖动，其他item项后移
        else if (draggedPos > destPos) {
            // The insert shifts the dragged item one place right, hence removing draggedPos + 1:
            // [A,B,C,D] with draggedPos 3 and destPos 1 becomes [A,D,B,C,D], then [A,D,B,C].
            strList.add(destPos, getItem(draggedPos));
            strList.remove(draggedPos + 1);
        }
        // The dragged item's cell stays blank at its new index until showHideView is called; equal
        // positions change nothing but still hide that cell.
        hidePosition = destPos;
        notifyDataSetChanged();
    }
}
