/*
 * Receives the date chosen in the title date picker and moves MyListFragment to it.
 */
package com.sollerix.coco.fragment;

import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

class DatePickerCallback implements DatePickerListener {

    final DatePickerClickListener listener;

    DatePickerCallback(DatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDatePicked(DatePicker datePicker) {

        // At the top of the info scroller the date is applied with selectMonth, anywhere else with
        // selectWeek, the same rule TodayClickListener uses.
        if (listener.fragment.infoScroller.isAtTop()) {
            listener.fragment.selectMonth(datePicker.getDate(), true);
        } else {
            listener.fragment.selectWeek(datePicker.getDate(), true, true);
        }
    }
}
