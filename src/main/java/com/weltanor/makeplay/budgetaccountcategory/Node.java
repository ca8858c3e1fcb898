/*
 * One entry of the tree list, holding its own id, parent id and name plus links to its parent and
 * children. Level and visibility are computed on demand by walking up the parent links, so they
 * always reflect the current expand states.
 */
package com.weltanor.makeplay.budgetaccountcategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点：id、父节点id、名称；层级和子节点由 TreeRecyclerAdapter 连起来
 */
public class Node {
    private String id;
    private String pId;
    private String name;
    private Node parent;
    /**
     * Filled by the adapter when it links nodes; a node with no children is a leaf.
     */
    private List<Node> children = new ArrayList<>();
    private boolean isExpand = false;
    /**
     * The adapter replaces this with one of its expand icons for nodes that have children.
     */
    private int icon = -1;//-1 表示叶子节点

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 层级，根节点为0
     */
    public int getLevel() {
        // Recurses up the parent chain; for example, in root → A → B, B is at level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 父节点都展开时可见
     */
    public boolean isVisible() {
        // Every ancestor must be expanded, so one collapsed ancestor hides the whole subtree below
        // it.
        return parent == null || (parent.isExpand() && parent.isVisible());
    }
}
