/*
 * Builds the tree from the flat node list once, in the constructor. mNodes then holds the visible
 * subset, in the same order as the input. A click on a row with children flips its state, rebuilds
 * mNodes and redraws. Subclasses fill each row through the abstract onBindViewHolder.
 */
package com.weltanor.makeplay.budgetaccountcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形 RecyclerView adapter：把按 id/父id 给出的平铺节点连成树，只显示父节点都展开的节点，点击有子节点的行展开/收起
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<Node> mAllNodes;
    protected List<Node> mNodes = new ArrayList<>();//可见的节点
    private int iconExpand;
    private int iconNoExpand;

    /**
     * @param defaultExpandLevel 默认展开的层数
     * @param chlidid            预选节点的id，它的父节点都展开
     */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand, String chlidid) {
        this.mContext = context;
        this.mAllNodes = datas;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        // Maps each id to its node; with duplicate ids, the later node is the one found as parent.
        Map<String, Node> map = new HashMap<>();
        for (Node node : datas) {
            map.put(node.getId(), node);
        }
        for (Node node : datas) {
            Node parent = map.get(node.getpId());
            // A node whose pId is not found, or whose pId is its own id, stays a root.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        // Runs only after all parents are linked, because getLevel depends on those links. With
        // defaultExpandLevel 1 only roots open, and with 0 none do.
        for (Node node : datas) {
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
            // Opens every ancestor of the preselected node so that it is visible from the start.
            if (node.getId() != null && node.getId().equals(chlidid)) {
                for (Node p = node.getParent(); p != null; p = p.getParent()) {
                    p.setExpand(true);
                }
            }
        }
        filterVisibleNode();
    }

    private void filterVisibleNode() {
        mNodes.clear();
        // Keeps the input order, so children appear under their parent only if the input list is
        // already ordered that way.
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                // Icons are recomputed on every pass so that they stay in step with the expand
                // state.
                node.setIcon(node.isLeaf() ? -1 : (node.isExpand() ? iconExpand : iconNoExpand));
                mNodes.add(node);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        // Indents each row by 30 pixels per level.
        holder.itemView.setPadding(node.getLevel() * 30, 3, 3, 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, because the visible list changes after an
                // expand or collapse.
                Node n = mNodes.get(holder.getLayoutPosition());
                if (!n.isLeaf()) {
                    n.setExpand(!n.isExpand());
                    filterVisibleNode();
                    // Uses a full refresh because one toggle can add or remove many rows at once.
                    notifyDataSetChanged();
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, final int position);
}
