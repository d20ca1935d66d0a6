/*
 * Each click starts a new PunchCardShareInfoTask for the current task, with the result activity as
 * both owner and context.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

class PunchCardShareClickListener implements View.OnClickListener {
    final PunchCardResultActivity activity;

    PunchCardShareClickListener(PunchCardResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PunchCardShareInfoTask(this.activity, this.activity).execute2();
    }
}
