/*
 * TreeView asks it first for a layout and then for a binder for that layout, per node level.
 */
package com.mellerex.smartsite.widget.treeview.base;

import android.view.View;

/**
 * 按层级给出节点布局和对应的 ViewBinder
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);

    public abstract int getNodeLayoutId(int level);
}
