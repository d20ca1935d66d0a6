/*
 * Click handler that closes the owning GroupSingleScheduleList screen by calling finish on it,
 * whichever view was clicked.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final GroupSingleScheduleList list;

    BackClickListener3(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
