/*
 * Empties the search box and hides the clear button that triggered the click.
 */
package com.sollerix.coco.schedule;

import android.view.View;

class ScheduleAMapClearSearchListener implements View.OnClickListener {
    final ScheduleAMapActivity activity;

    ScheduleAMapClearSearchListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
        activity.closeButton.setVisibility(View.GONE);
    }
}
