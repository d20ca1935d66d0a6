package com.sollerix.coco.groupcalendar;

import android.view.View;

/**
 * Takes no action on click. Attaching it still marks the view clickable.
 */
class EmptyClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    EmptyClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
