/*
 * Binds a top-level tree row to a SiteTreeModel. The constructor caches the name, arrow and logo
 * views, bindView fills them from the node, and onNodeToggled animates the arrow when the node
 * opens or closes.
 */
package com.mellerex.smartsite.activitys.sites.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.models.site.SiteTreeModel;
import com.mellerex.smartsite.widget.treeview.TreeNode;
import com.mellerex.smartsite.widget.treeview.base.CheckableNodeViewBinder;

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;
    ImageView logoImageView;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        logoImageView = itemView.findViewById(R.id.node_logo_img);

    }

    @Override
    public void bindView(TreeNode node) {
        // If the node's value is not a SiteTreeModel, the row's views keep whatever they showed
        // before.
        if (node.getValue() instanceof SiteTreeModel) {
            SiteTreeModel siteTreeModel = (SiteTreeModel) node.getValue();
            textView.setText(siteTreeModel.showName);
            imageView.setRotation(node.isExpanded() ? 90 : 0);
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf rows and parent rows
            // stay aligned.
            imageView.setVisibility(node.hasChild() ? View.VISIBLE : View.INVISIBLE);

            // A state of -1 selects the "no" variant of the group icon; any other state gets the
            // normal icon.
            if (siteTreeModel.state == -1) {
                logoImageView.setImageResource(R.drawable.tree_group_b_no);
            } else {
                logoImageView.setImageResource(R.drawable.tree_group_b);
            }
        }
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // Animates to the same 0 and 90 degree angles that bindView sets, so a row bound later
        // matches one that was toggled.
        if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

}
