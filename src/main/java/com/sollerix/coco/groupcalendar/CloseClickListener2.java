package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Leaves the screen and clears the shared current group first.
 */
class CloseClickListener2 implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    CloseClickListener2(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static currentGroup is cleared on every close, whatever the source.
        GroupCalendarHints.currentGroup = null;
        // When the screen came from group creation, RESULT_OK with an empty intent tells the
        // caller to react.
        if (activity.isFromCreate) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
