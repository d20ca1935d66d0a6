/*
 * Opens a bottom-anchored date-time picker seeded with the schedule's start. The chosen value goes
 * to ScheduleStartTimePickListener, which updates the schedule and its end time.
 */
package com.sollerix.coco.schedule;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.sollerix.coco.R;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

import java.util.Calendar;

class ScheduleStartTimeClickListener implements View.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleStartTimeClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(fragment.noteEdit);
        // A new Calendar is built from the start's milliseconds, so the picker gets its own
        // instance. The end-time picker, by contrast, is given the fragment's endCalendar itself.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(fragment.schedule.getStartDate().getTime());
        // The picker shows Gregorian dates only when the calendar type is "S" (solar).
        boolean gregorian = fragment.schedule.getCalendarType().equals("S");
        // The last argument is true here and false in the end-time picker. getCalendarType() above
        // must be non-null for equals not to throw.
        fragment.startTimePicker = new DateTimePicker(fragment.getActivity(), gregorian, fragment.schedule.isAllDay(), c, true);
        Window window = fragment.startTimePicker.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        fragment.startTimePicker.show();
        fragment.startTimePicker.setDateChangeListener(new ScheduleStartTimePickListener(this))
                .show();

    }
}
