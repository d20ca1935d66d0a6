/*
 * Switches the view pager to its second page, and selecting that page triggers the sync path in
 * PunchTaskPageChangeListener.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchTaskSecondTabClickListener implements View.OnClickListener {
    final PunchTaskActivity activity;

    PunchTaskSecondTabClickListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.viewPager.setCurrentItem(1);
    }

}
