/*
 * A RecyclerView adapter that shows a tree of Node rows with single selection. A marker image
 * appears only on the row whose id matches the current selection. The selection starts as the
 * preselected child id from the constructor. Tapping the name of a node whose icon is -1 makes
 * that node the selection, drops the preselection, rebinds every row and reports the node's id and
 * name to the ItemClickListrener. Rows with a real icon show it as the expand indicator, and their
 * names do not respond to taps.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.budgetaccountcategory.Node;
import com.weltanor.makeplay.budgetaccountcategory.OnTreeNodeCheckedChangeListener;
import com.weltanor.makeplay.budgetaccountcategory.TreeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目列表单选 adapter
 *
 */
public class SubjectListViewAdapter extends TreeRecyclerAdapter {
    private OnTreeNodeCheckedChangeListener checkedChangeListener;
    /**
     * Id of the row the user last tapped; it only decides the marker once chlidid has been set to
     * "".
     */
    private String id = " ";
    ArrayList<String> list = new ArrayList<>();

    private int selectionMode;
    private String selectedSubject;
    // id of the preselected child node; cleared once the user picks a node
    private String chlidid;

    public void setCheckedChangeListener(OnTreeNodeCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private List<Node> datas;

    /**
     * chlidid must not be null, because onBindViewHolder calls equals on it; "" means no
     * preselected row.
     */
    public SubjectListViewAdapter(RecyclerView recyclerView, Context context, List<Node> datas,
                                  int expandedIconId, int foldedIconId, int checkedIconId, String chlidid) {
        super(recyclerView, context, datas, expandedIconId, foldedIconId, checkedIconId, chlidid);
        this.chlidid = chlidid;
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, final int position) {
        SubjectListViewAdapter.ViewHolder viewHolder = (SubjectListViewAdapter.ViewHolder) holder;
        viewHolder.tvName.setText(node.getName());
        // While a preselection exists it wins over id, so with chlidid "12" only node "12" shows
        // the marker until a tap clears it.
        if (!chlidid.equals("")) {
            if (chlidid.equals(node.getId())) {
                viewHolder.rb_danxuan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rb_danxuan.setVisibility(View.INVISIBLE);
            }
        } else {
            if (id.equals(node.getId())) {
                viewHolder.rb_danxuan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rb_danxuan.setVisibility(View.INVISIBLE);
            }
        }

        // An icon of -1 marks a node with no expand or fold state; only such rows can be selected.
        if (node.getIcon() == -1) {
            viewHolder.ivExpand.setVisibility(View.INVISIBLE);
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    id = node.getId();
                    // Clearing the preselection sends every later bind to the id branch, so the
                    // marker moves to the tapped row.
                    chlidid = ("");
                    // A full refresh is needed so that the row that was marked before hides its
                    // marker.
                    SubjectListViewAdapter.this.notifyDataSetChanged();
                    list.clear();
                    if (itemClickListrener != null) {
                        itemClickListrener.childClick(node.getId(),
                                node.getName());
                    }
                }


            });
        } else {
            viewHolder.ivExpand.setVisibility(View.VISIBLE);
            viewHolder.ivExpand.setImageResource(node.getIcon());
            // Recycled holders may still carry a listener from a leaf row, so it is removed here.
            viewHolder.tvName.setOnClickListener(null);
            viewHolder.tvName.setClickable(false);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(mContext, R.layout.adapter_subjectlistview, null);
        return new SubjectListViewAdapter.ViewHolder(itemView);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivExpand;
        private ImageView rb_danxuan;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
            rb_danxuan = (ImageView) view.findViewById(R.id.rb_danxuan);
        }
    }


    public void setItemClickListrener(ItemClickListrener itemClickListrener) {
        this.itemClickListrener = itemClickListrener;
    }

    /**
     * Optional; when it is null a tap still changes the selection but nothing is notified.
     */
    private ItemClickListrener itemClickListrener;

    public interface ItemClickListrener {
        public void childClick(String id, String name);
    }


}
