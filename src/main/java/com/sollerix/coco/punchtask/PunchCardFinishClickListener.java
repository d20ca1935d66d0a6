/*
 * Closes the punch card result screen by finishing the owning activity when the attached view is
 * clicked.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchCardFinishClickListener implements View.OnClickListener {
    final PunchCardResultActivity activity;

    PunchCardFinishClickListener(PunchCardResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
