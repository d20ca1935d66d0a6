package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

/**
 * Applies the picked date, in month or week mode to match the current view.
 */
class DatePickerCallback implements DatePickerListener {
    final DatePickerClickListener parent;

    DatePickerCallback(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {
        if (parent.activity.groupView.isAtTop()) {
            parent.activity.changeMonth(datePicker.getDate(), true);
        } else {
            // The same true, true flags are used as for the today button.
            parent.activity.changeWeek(datePicker.getDate(), true, true);
        }
    }
}
