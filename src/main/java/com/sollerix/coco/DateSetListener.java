/*
 * Receives the date chosen in the picker opened by DateClickListener, writes it into the host's
 * selectedDate and redraws the screen.
 */
package com.sollerix.coco;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

class DateSetListener implements DatePickerListener {
    final DateClickListener clickListener;

    DateSetListener(DateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {
        // Calendar.set keeps the current time of day and changes only the year, month and day.
        this.clickListener.host.selectedDate.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDay());
        this.clickListener.host.refreshDisplay();
    }
}
