/*
 * Opens a bottom-anchored date-time picker for the schedule's end. The picker is seeded with the
 * fragment's endCalendar and the all-day state. The chosen value goes to an EndTimePickedListener
 * that holds this listener.
 */
package com.sollerix.coco.schedule;

import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.sollerix.coco.R;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

class ScheduleEndTimeClickListener implements View.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleEndTimeClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(fragment.noteEdit);
        // getCalendarType() must be non-null here, or equals throws.
        boolean gregorian = fragment.schedule.getCalendarType().equals("S");
        // The picker starts from endCalendar, with Gregorian dates only when the type is "S".
        fragment.endTimePicker = new DateTimePicker(fragment.getActivity(), gregorian, fragment.schedule.isAllDay(),
                fragment.endCalendar, false);
        // Gravity and animation are set on the window before show, so the picker appears at the
        // bottom with the dialogstyle animations.
        Window window = fragment.endTimePicker.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        fragment.endTimePicker.show();
        fragment.endTimePicker.setDateChangeListener(
                new EndTimePickedListener(this)).show();
    }
}
