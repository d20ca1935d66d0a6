/*
 * A dialog button listener that ignores clicks; it only holds the GroupCalendarViewActivity given
 * to its constructor.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class NoOpGroupClickListener implements DialogInterface.OnClickListener {
    final GroupCalendarViewActivity activity;

    NoOpGroupClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
