/*
 * Toggles whether the picker carries a time of day. Turning the time off sets hour and minute to
 * -1. Turning it on fills in the current hour and minute. The check box drawable on timeView is
 * swapped to match before refreshView redraws.
 */
package com.sollerix.calslq.d;

import android.view.View;

import com.sollerix.coco.R;

import java.util.Calendar;

class TimeToggleClickListener implements View.OnClickListener {

    final PickedDate picker;

    TimeToggleClickListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // timeToggle 0 becomes 1 with no time and a checked box; 1 goes back to 0 with a time and
        // an unchecked box.
        if (picker.timeToggle == 0) {
            picker.timeToggle = 1;
            // timeIndex -1 routes the time through setDate with the current type and date; any
            // other value updates that index through setTime.
            if (picker.timeIndex == -1) {
                picker.setDate(picker.calendarType, picker.year, picker.month,
                        picker.day, -1, -1);
            } else {
                picker.setTime(picker.timeIndex, -1, -1);
            }
            picker.timeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                   picker.context.getResources().getDrawable(R.drawable.box_check), null);
        } else {
            picker.timeToggle = 0;
            Calendar calendar = Calendar.getInstance();
            if (picker.timeIndex == -1) {
                picker.setDate(picker.calendarType, picker.year, picker.month,
                        picker.day, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE));
            } else {
                picker.setTime(picker.timeIndex,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }
            picker.timeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    picker.context.getResources().getDrawable(R.drawable.box_uncheck), null);
        }
        picker.refreshView();
    }
}
