/*
 * Switches the activity's view pager to its first page, and PunchTaskPageChangeListener then
 * updates the tab bar.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchTaskFirstTabClickListener implements View.OnClickListener {
    final PunchTaskActivity activity;

    PunchTaskFirstTabClickListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.viewPager.setCurrentItem(0);
    }

}
