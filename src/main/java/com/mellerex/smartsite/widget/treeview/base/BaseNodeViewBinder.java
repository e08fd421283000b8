/*
 * ViewHolder contract for one tree row: TreeView calls bindView on every bind and onNodeToggled
 * after a click expands or collapses the node.
 */
package com.mellerex.smartsite.widget.treeview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellerex.smartsite.widget.treeview.TreeNode;

/**
 * 一行节点的 ViewHolder，由 TreeView 绑定
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(TreeNode node);

    // 节点展开/收起后调用
    public abstract void onNodeToggled(TreeNode treeNode, boolean expand);
}
