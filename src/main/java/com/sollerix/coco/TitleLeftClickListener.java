/*
 * Closes the schedule list activity when the left title button is tapped.
 */
package com.sollerix.coco;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener{
    final ScheduleList list;
    TitleLeftClickListener(ScheduleList scheduleList) {
        this.list = scheduleList;
    }

        public void onClick(View view) {
            list.finish();
        }
}
