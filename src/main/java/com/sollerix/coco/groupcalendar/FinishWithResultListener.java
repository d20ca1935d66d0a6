/*
 * Dialog button listener that sets RESULT_OK on the group detail activity and then finishes it;
 * the result has to be set before finish so the caller receives it.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.DialogInterface;

class FinishWithResultListener implements DialogInterface.OnClickListener {
    public FinishWithResultListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
