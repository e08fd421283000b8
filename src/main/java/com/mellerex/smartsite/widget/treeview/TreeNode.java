/*
 * One node of the tree TreeView shows. It holds an arbitrary value, a caller-given level and links
 * to its parent and children. Its selection and expansion flags are read and written by TreeView.
 */
package com.mellerex.smartsite.widget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：值、层级、父子关系、选中与展开状态
 */
public class TreeNode {

    private Object value;
    private int level;
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();
    private boolean selected;
    private boolean expanded;

    public TreeNode(Object value, int level) {
        this.value = value;
        // level is not derived from the parent: callers pass it, and TreeView uses it as the row's
        // view type.
        this.level = level;
    }

    // 根节点不显示，层级为 -1
    public static TreeNode root() {
        return new TreeNode(null, -1);
    }

    public void addChild(TreeNode child) {
        // Only links the child: a child added twice appears twice, and a child moved from another
        // parent stays in that parent's list too.
        child.parent = this;
        children.add(child);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
