/*
 * Closes the group detail screen by finishing its activity on any click.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    FinishClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
