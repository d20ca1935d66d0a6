package com.sollerix.coco.fragment;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

class DatePickerCallback implements DatePickerListener {

    final DatePickerClickListener listener;

    DatePickerCallback(DatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker datePicker) {

        // Applies the picked date in the mode currently shown, the same way the Today button does.
        if (listener.fragment.infoScroller.isMonthMode()) {
            listener.fragment.selectMonth(datePicker.getSelectedCalendar(), true);
        } else {
            listener.fragment.selectWeek(datePicker.getSelectedCalendar(), true, true);
        }
    }
}
