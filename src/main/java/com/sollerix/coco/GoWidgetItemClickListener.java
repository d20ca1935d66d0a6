/*
 * List click handler for the widget theme screen. It records the tapped position as selectedTag,
 * makes that row the only selected item, and refreshes the list.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;

class GoWidgetItemClickListener implements AdapterView.OnItemClickListener {
    final GoWidgetSetup4x3 activity;

    GoWidgetItemClickListener(GoWidgetSetup4x3 activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedTag = position;
        // Every other flag is cleared, so at most one item is checked after a tap.
        for (int j = 0; j < this.activity.themeItems.size(); j++) {
            if (position == j) {
                this.activity.themeItems.get(j).selected = true;
            } else {
                this.activity.themeItems.get(j).selected = false;
            }
        }
        this.activity.adapter.notifyDataSetChanged();
    }

}
