/*
 * Maps tree depth to a row layout and a view binder: level and view type 0 use the first-level
 * layout and binder, and 1 uses the second-level ones.
 */
package com.mellerex.smartsite.activitys.sites.tree;

import android.view.View;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.widget.treeview.base.BaseNodeViewBinder;
import com.mellerex.smartsite.widget.treeview.base.BaseNodeViewFactory;

public class MyNodeViewFactory extends BaseNodeViewFactory {
    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new FirstLevelNodeViewBinder(view);
            case 1:
                return new SecondLevelNodeViewBinder(view);
            // Any other view type gets a null binder, and any other level gets layout id 0, so
            // only levels 0 and 1 have a row.
            default:
                return null;
        }
    }

    @Override
    public int getNodeLayoutId(int level) {
        switch (level) {
            case 0:
                return R.layout.item_first_level;
            case 1:
                return R.layout.item_second_level;
            default:
                return 0;
        }
    }
}
