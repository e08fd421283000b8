/*
 * Flattens the expanded part of a TreeNode tree into visibleNodes and shows it in a RecyclerView
 * built here. Every expand, collapse or check change rebuilds that list from the root and redraws
 * all rows. Row layouts and binders come from a BaseNodeViewFactory, keyed by node level. Checking
 * a node sets its whole subtree the same way, then recomputes each ancestor from its children.
 */
package com.mellerex.smartsite.widget.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.mellerex.smartsite.widget.treeview.base.BaseNodeViewBinder;
import com.mellerex.smartsite.widget.treeview.base.BaseNodeViewFactory;
import com.mellerex.smartsite.widget.treeview.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：RecyclerView 显示展开节点下的可见节点（深度优先）
 */
public class TreeView {

    private TreeNode root;
    private BaseNodeViewFactory factory;
    private RecyclerView recyclerView;
    private TreeAdapter adapter = new TreeAdapter();
    /**
     * Rows on screen in depth-first order; adapter positions index this list.
     */
    private List<TreeNode> visibleNodes = new ArrayList<>();

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.factory = factory;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshTreeView();
    }

    public View getView() {
        return recyclerView;
    }

    public void refreshTreeView() {
        visibleNodes.clear();
        // The root itself is never a row; only its descendants are added.
        addVisible(root);
        adapter.notifyDataSetChanged();
    }

    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> list = new ArrayList<>();
        addSelected(root, list);
        return list;
    }

    /**
     * Children always show, but a child's own children show only when it is expanded. With root →
     * A (expanded: A1, A2) and B (collapsed: B1), the rows are A, A1, A2, B.
     */
    private void addVisible(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            visibleNodes.add(child);
            if (child.isExpanded()) {
                addVisible(child);
            }
        }
    }

    /**
     * Walks every node, expanded or not, so hidden selected nodes are included, in depth-first
     * order.
     */
    private void addSelected(TreeNode node, List<TreeNode> list) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) {
                list.add(child);
            }
            addSelected(child, list);
        }
    }

    // 选中/取消节点及其所有子节点，再按“有子节点选中”更新上级
    private void selectNode(TreeNode node, boolean selected) {
        setSelectedDown(node, selected);
        TreeNode parent = node.getParent();
        // Stops at the root, so the root is never marked. Example: A has A1 and A2. Checking A1
        // selects A, and unchecking A1 while A2 is unchecked clears A.
        while (parent != null && parent != root) {
            boolean any = false;
            for (TreeNode child : parent.getChildren()) {
                any |= child.isSelected();
            }
            parent.setSelected(any);
            parent = parent.getParent();
        }
        refreshTreeView();
    }

    private void setSelectedDown(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            setSelectedDown(child, selected);
        }
    }

    private class TreeAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        @Override
        public int getItemViewType(int position) {
            // Level is the view type, so each level gets its own layout from the factory.
            return visibleNodes.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(factory.getNodeLayoutId(level), parent, false);
            return factory.getNodeViewBinder(view, level);
        }

        @Override
        public void onBindViewHolder(final BaseNodeViewBinder holder, int position) {
            final TreeNode node = visibleNodes.get(position);
            // Listeners are set on every bind because holders are reused for other nodes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a leaf does nothing.
                    if (node.hasChild()) {
                        node.setExpanded(!node.isExpanded());
                        refreshTreeView();
                        holder.onNodeToggled(node, node.isExpanded());
                    }
                }
            });
            if (holder instanceof CheckableNodeViewBinder) {
                final CheckBox checkBox = (CheckBox) holder.itemView.findViewById(
                        ((CheckableNodeViewBinder) holder).getCheckableViewId());
                checkBox.setChecked(node.isSelected());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already toggled itself when onClick runs, so isChecked
                        // is the new state.
                        selectNode(node, checkBox.isChecked());
                    }
                });
            }
            // bindView runs last, so a binder that sets its own click listener on itemView or the
            // CheckBox replaces the ones set above.
            holder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return visibleNodes.size();
        }
    }
}
