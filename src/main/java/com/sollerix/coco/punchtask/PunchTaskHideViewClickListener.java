/*
 * Hides the activity's help view on click and tells toggleHelper it is no longer visible, which
 * keeps the two in step.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchTaskHideViewClickListener implements View.OnClickListener {
    final PunchTaskActivity activity;

    PunchTaskHideViewClickListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.helpView.setVisibility(View.GONE);
        this.activity.toggleHelper.setVisible(false);
    }

}
