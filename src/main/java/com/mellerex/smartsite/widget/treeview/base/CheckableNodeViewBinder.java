package com.mellerex.smartsite.widget.treeview.base;

import android.view.View;

/**
 * 带 CheckBox 的节点，getCheckableViewId 返回 CheckBox 的 id
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * The id must name a CheckBox in the row layout, because TreeView casts the view it finds to
     * CheckBox.
     */
    public abstract int getCheckableViewId();
}
