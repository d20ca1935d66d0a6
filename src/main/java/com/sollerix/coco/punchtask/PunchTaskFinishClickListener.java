/*
 * Closes the punch task screen by finishing its owning activity when the attached view is clicked.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchTaskFinishClickListener implements View.OnClickListener {
    final PunchTaskActivity activity;

    PunchTaskFinishClickListener(PunchTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
